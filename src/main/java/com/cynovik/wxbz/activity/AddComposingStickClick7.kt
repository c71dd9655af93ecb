/*
 * Gson type token capturing List<GwAddressModel?>? for generic-aware JSON parsing.
 */
package com.cynovik.wxbz.activity

import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.entity.GwAddressModel

class AddComposingStickClick7 : TypeToken<List<GwAddressModel?>?>() {}
