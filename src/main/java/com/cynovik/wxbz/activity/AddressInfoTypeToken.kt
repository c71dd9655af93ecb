/*
 * Gson type token for a nullable GwAddressInfoModel, used to deserialize JSON into it.
 */
package com.cynovik.wxbz.activity

import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.entity.GwAddressInfoModel

class AddressInfoTypeToken : TypeToken<GwAddressInfoModel?>() {
}
