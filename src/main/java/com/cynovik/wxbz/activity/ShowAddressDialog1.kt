/*
 * Gson type token capturing a nullable GwAddressInfoModel for JSON deserialization.
 */
package com.cynovik.wxbz.activity

import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.entity.GwAddressInfoModel

class ShowAddressDialog1 : TypeToken<GwAddressInfoModel?>() {}
