package com.cynovik.wxbz.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cynovik.wxbz.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * Registered in code for ACTION_TIME_TICK (once a minute). Every tick posts the minute-change
 * event 100017; when the hour differs from the previous tick it also posts the hour-change event
 * 10007.
 */
class HourChangeReceiver : BroadcastReceiver() {

    private var lastHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_TIME_TICK) return
        EventBus.getDefault().post(EventBusBean(100017))
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        if (hour != lastHour) {
            lastHour = hour
            EventBus.getDefault().post(EventBusBean(10007))
        }
    }
}
