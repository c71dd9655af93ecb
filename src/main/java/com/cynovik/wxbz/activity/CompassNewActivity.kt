/*
 * Turns rotation-vector readings into a compass heading and shows it on screen. onSensorChanged
 * converts each reading into an azimuth in degrees. showHeading then turns the dial image and
 * writes the degree and the 坐/向 pair. The listener is registered in onResume and removed in
 * onPause, so readings only arrive while the screen is in front. sensorManager is lateinit and is
 * read in both of those callbacks, so init has to have set it first.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.util.FuncEnum
import app.main.module.util.FuncUsageStore

/**
 * 高级罗盘: the luopan dial turns with the phone's heading (rotation-vector sensor), and the
 * heading is shown in degrees with its 二十四山 mountain, as 坐 (the back) and 向 (the facing).
 */
@SuppressLint("SetTextI18n")
class CompassNewActivity : AdActivity(), SensorEventListener {

    /** 二十四山 clockwise from north (子 at 0°), 15° each. */
    private val mountains = arrayOf(
        "子", "癸", "丑", "艮", "寅", "甲", "卯", "乙", "辰", "巽", "巳", "丙",
        "午", "丁", "未", "坤", "申", "庚", "酉", "辛", "戌", "乾", "亥", "壬"
    )

    private lateinit var sensorManager: SensorManager
    private var rotationSensor: Sensor? = null
    /**
     * Buffers reused on every sensor event, so no new arrays are made per reading.
     */
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    override fun getLayoutResId(): Int = R.layout.activity_compass_new

    override fun init() {
        // Each opening spends one of the day's free uses that the 高级罗盘 gate counts.
        FuncUsageStore.recordUse(FuncEnum.FUNC_GAO_JI_LUO_PAN)
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("罗盘")
        val back = topBar.addLeftBackImageButton()
        back.setOnClickListener {
            val now = System.currentTimeMillis()
            // Ignores taps within 400 ms of the last accepted one; a Checkable view always passes.
            if (now - back.lastClickTime > 400L || back is Checkable) {
                back.lastClickTime = now
                finish()
            }
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // Without the sensor the texts explain why, and onResume's let registers nothing, so no
        // events arrive.
        if (rotationSensor == null) {
            findViewById<TextView>(R.id.tvDegree).text = "--"
            findViewById<TextView>(R.id.tvDirection).text = "本机没有方向传感器，无法使用罗盘"
        } else {
            showHeading(0f)
        }
    }

    override fun onResume() {
        super.onResume()
        rotationSensor?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    override fun onPause() {
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientation)
        // getOrientation gives azimuth in radians from -π to π; adding 360 and taking the
        // remainder maps it to 0-360, e.g. -90° becomes 270°.
        val azimuth = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
        showHeading(azimuth)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /** The dial turns against the heading so that its 子 mark keeps pointing north. */
    private fun showHeading(azimuth: Float) {
        // Negative rotation, so when the phone faces 90° the dial turns back 90°.
        findViewById<ImageView>(R.id.ivCompass).rotation = -azimuth
        findViewById<TextView>(R.id.tvDegree).text = "${azimuth.toInt()}°"
        // Adding 7.5 centres each 15° sector on its mountain: 352.5° gives 360 % 360 / 15 = 0 (子),
        // 7.4° still gives 0 (子), and 7.5° gives 1 (癸); the final % 24 keeps the index in range.
        val facing = mountains[(((azimuth + 7.5f) % 360f) / 15f).toInt() % 24]
        // The sitting mountain is the opposite one, 180° further on: heading 0° gives 187.5 / 15 =
        // 12 (午), shown as 坐午向子.
        val sitting = mountains[(((azimuth + 187.5f) % 360f) / 15f).toInt() % 24]
        findViewById<TextView>(R.id.tvDirection).text = "坐${sitting}向${facing}"
    }
}
