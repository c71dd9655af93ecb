/*
 * Lets Gson deserialize JSON into a List of LunarCalendarModel.
 */
package com.cynovik.wxbz.dialog

import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.entity.LunarCalendarModel

class LunarCalendarListTypeToken:TypeToken<List<LunarCalendarModel>>() {

}
