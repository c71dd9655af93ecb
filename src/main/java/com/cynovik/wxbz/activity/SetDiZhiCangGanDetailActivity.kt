/*
 * Lets a logged-in user edit one rule value of type TYPE_DI_ZHI_CANG_GAN by picking up to three
 * items on three wheels. Each wheel offers "-" plus BaziHelper.heavenlyStems. The tvTianGan text
 * is the hand-off between the wheels and the done button: wheel selections rewrite it, and the
 * button reads it back. On done, the value is stored in the RulesSwitchModel passed in, posted on
 * EventBus, sent to the server, and the screen closes.
 */
package com.cynovik.wxbz.activity

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class SetDiZhiCangGanDetailActivity : AdActivity() {

	/**
	 * Stays null until init reads the intent extra. The done button then changes it in place
	 * before posting it.
	 */
	private var model: RulesSwitchModel? = null

	override fun getLayoutResId(): Int = R.layout.activity_set_di_zhi_cang_gan_detail

	override fun init() {
		val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
		topBar.setTitle("地支藏干")
		val backButton = topBar.addLeftBackImageButton()
		backButton.setOnClickListener {
			// Ignore repeated clicks within 400 ms
			val currentTime = System.currentTimeMillis()
			// A Checkable view skips the 400 ms debounce.
			if (currentTime - getLastClickTime(backButton) > 400L || backButton is Checkable) {
				setLastClickTime(backButton, currentTime)
				finish()
			}
		}

		val btn = topBar.addRightTextButton("完成", 2131297665)
		btn.setTextColor(Color.WHITE)
		btn.setOnClickListener {
			// Ignore repeated clicks within 400 ms
			val currentTime = System.currentTimeMillis()
			if (currentTime - getLastClickTime(btn) > 400L || btn is Checkable) {
				setLastClickTime(btn, currentTime)
				val text = findViewById<TextView>(R.id.tvTianGan).text.toString()
				// Each character of the shown text becomes one entry, so "AB" gives "A\r\nB". If
				// every wheel shows "-", the text is empty and the toast fires instead.
				val value = text.toCharArray().map { it.toString() }.joinToString(separator = "\r\n")
				if (value.isEmpty()) {
					Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show()
				} else {
					model?.userRuleValue = value
					// The event goes out with code 100025 and the updated model before the server
					// request starts. Listeners therefore see the new value whether or not the
					// request succeeds.
					EventBus.getDefault().post(EventBusBean(100025, model))
					updateUserSetting(value)
					finish()
				}
			}
		}

		val obj = intent?.getSerializableExtra("key_model")
		// A missing or wrongly typed extra closes the screen and returns early. The wheels are
		// then never set up.
		if (obj !is RulesSwitchModel) {
			Toast.makeText(this, "未获取到地支藏干数据", Toast.LENGTH_SHORT).show()
			finish()
			return
		} else {
			model = obj
		}
		findViewById<TextView>(R.id.tvDiZhi).text = model?.ruleName
		findViewById<TextView>(R.id.tvTianGan).text = model?.ruleValueText

		setupWheels()
	}

	fun setupWheels() {
		val data = ArrayList<String>()
		data.add("-")
		data.addAll(BaziHelper.heavenlyStems)

		val wheels = arrayOf(
			findViewById<WheelView>(R.id.wheelView1),
			findViewById<WheelView>(R.id.wheelView2),
			findViewById<WheelView>(R.id.wheelView3)
		)

		// Splits on the same "\r\n" separator the done button joins with, so a saved value
		// round-trips. Blank entries are dropped. For example, "A\r\nB" puts A on wheel 1, B on
		// wheel 2 and "-" on wheel 3.
		val selected = model?.userRuleValue?.split("\r\n")?.filter { it.isNotBlank() } ?: arrayListOf()

		wheels.forEachIndexed { index, wheel ->
			wheel.setData(data)
			val def = selected.getOrNull(index) ?: "-"
			wheel.setDefaultValue(def)
			// Only a completed selection rebuilds the text; scrolling, state changes and loop
			// callbacks do nothing.
			wheel.setOnWheelChangedListener(createWheelListener())
		}
	}

	fun createWheelListener(): OnWheelChangedListener {
		return object : OnWheelChangedListener {
			override fun onWheelScrolled(view: WheelView?, offset: Int) {
			}

			override fun onWheelSelected(view: WheelView?, position: Int) {
				refreshSelectedText()
			}

			override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {
			}

			override fun onWheelLoopFinished(view: WheelView?) {
			}
		}
	}

	/**
	 * Joins the three wheels in order and skips "-". For example, "-", "B", "C" gives "BC".
	 */
	fun refreshSelectedText() {
		val sb = StringBuilder()
		val v1 = findViewById<WheelView>(R.id.wheelView1).getCurrentItem<String>() ?: "-"
		if (v1 != "-") sb.append(v1)
		val v2 = findViewById<WheelView>(R.id.wheelView2).getCurrentItem<String>() ?: "-"
		if (v2 != "-") sb.append(v2)
		val v3 = findViewById<WheelView>(R.id.wheelView3).getCurrentItem<String>() ?: "-"
		if (v3 != "-") sb.append(v3)
		findViewById<TextView>(R.id.tvTianGan).text = if (sb.isEmpty()) "" else sb.toString()
	}

	private fun updateUserSetting(ruleValue: String) {
		val request = SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/paiPan/updateUserSeting")
		request.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
		request.JhNDFĦJhNDFξĦ("userSetingId", model?.id ?: "")
		request.JhNDFĦJhNDFξĦ("ruleType", RuleType.TYPE_DI_ZHI_CANG_GAN.value)
		request.JhNDFĦJhNDFξĦ("ruleValue", ruleValue)
		// Both the success and the error callback only call dismissLoading, so the response is
		// never inspected.
		request.jQGEMXąjQGEMXதą(CommonNetResp::class.java)
			.`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
			.subscribe({
				dismissLoading()
			}, {
				dismissLoading()
			})
	}

	companion object {
		fun start(context: Context, bean: RulesSwitchModel) {
			// A user who is not logged in is sent to LoginIndexActivity instead, and the bean is
			// not passed on.
			if (UserSession.getInstance().isLogin) {
				context.startActivity<SetDiZhiCangGanDetailActivity>("key_model" to bean)
			} else {
				LoginIndexActivity.start(context, false)
			}
		}
	}
}
