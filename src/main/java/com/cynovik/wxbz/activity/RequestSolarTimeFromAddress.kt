/*
 * Converts the picked address's coordinates to a string and passes it to the activity's
 * fetchSolarTime.
 */
package com.cynovik.wxbz.activity

import common.library.base.widget.AddressPicker

/**
 * 用所选地址的坐标请求太阳时
 */
suspend fun requestSolarTimeFromAddress(activity: ComposingStickDetailTabActivity,coordinates: AddressPicker.Coordinates) {
	 
	activity.fetchSolarTime(coordinates.getValue().toString(), "")
}
