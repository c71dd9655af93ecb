/*
 * Gson type token that captures the GwAddressInfoModel type for deserialization.
 */
package com.cynovik.wxbz.fragment

import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.entity.GwAddressInfoModel

internal class AddressInfoTypeToken : TypeToken<GwAddressInfoModel>()
