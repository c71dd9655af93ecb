package com.cynovik.wxbz.activity

import android.widget.Toast

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.location.service.geocode.DaYunAdapter

/**
 * 处理地址选择的函数。
 * 
 * 当用户在地址选择器中完成选择（省、市、区）后，该函数会被调用：
 * 1. 将选中的省、市、区名称拼接成完整地址；
 * 2. 对该地址进行解析，获取对应的经纬度坐标；
 * 3. 若成功获取，将经纬度存入 mCaseParams，并在主线程更新界面显示；
 * 4. 若获取失败（返回 null），弹出 Toast 提示用户。
 * 
 * @param province 用户选中的省份信息
 * @param city 用户选中的城市信息
 * @param county 用户选中的区县信息
 * @param activity 当前 ComposingStickDetailTabActivity 实例，用于调用其方法和访问属性
 */
suspend fun handleAddressSelect(
    province: ProvinceEntity,
    city: CityEntity,
    county: CountyEntity,
    activity: ComposingStickDetailTabActivity
) {
    // 拼接完整地址（省 + 市 + 区）
    val inputAddress = "${province.name}${city.name}${county.name}"

    // 地址正向解析，获取经纬度
    val latlng = DaYunAdapter.getInstance().geocode(inputAddress)
    if (latlng != null) {
        // Coordinates are stored as strings and written before switching to the main thread.
        activity.caseParams.latitude = latlng.latitude.toString()
        activity.caseParams.longitude = latlng.longitude.toString()
        activity.caseParams.zone = ""

        // 切换到主线程更新UI，将经纬度写入界面
        withContext(Dispatchers.Main) {
            activity.setAddressLocation(latlng.latitude, latlng.longitude)
        }
    } else {
        // 地址解析失败时提示用户
        withContext(Dispatchers.Main) {
            // Loading is dismissed only on this failure path; the success branch above leaves it
            // to other code.
            activity.dismissLoading() // 释放 loading 状态
            // Toast needs a thread with a Looper, which is why this runs inside the Main context.
            Toast.makeText(activity, "未获取到经纬度信息", Toast.LENGTH_SHORT).apply {
                show()
            }
        }
    }
}
