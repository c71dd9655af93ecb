/*
 * Response wrapper holding a status code, message and one price configuration.
 */
package com.cynovik.wxbz.entity.event

class ServerPriceConfigResp {
    var code: Int = 0
    var msg: String = ""
    var data: ServerPriceConfigModel = ServerPriceConfigModel()
}
