package com.cynovik.wxbz.activity

import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.entity.GwAddressInfoModel

/**
 * GwAddressInfoModel 的 Gson 类型令牌
 */
class GwAddressInfoTypeToken : TypeToken<GwAddressInfoModel>()
