/*
 * Shows a single on/off rule setting whose kind comes from the integer "type" extra, which
 * Launcher.start passes in. Kind 1 is the zodiac rule, kind 2 is true solar time, and any other
 * value is the early/late zi hour rule. init picks the title, description text and preference key
 * for that kind, then reads the stored state into btn_check's selected flag. Each accepted tap
 * flips that flag and writes it back under the same key. Only kind 2 also posts an event, and only
 * kind 1 asks for confirmation before switching off.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.entity.event.EventBusBean
import kotlinx.android.synthetic.main.activity_rule_switch.*
import com.qmuiteam.qmui.widget.Bie5hČBie5hƆČ
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import org.greenrobot.eventbus.EventBus as EventBusProvider
import org.jetbrains.anko.internals.AnkoInternals as ActivityLauncher
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class RuleSwitchActivity : AdActivity() {

    /**
     * Kind read from the "type" extra in init; it is 0 until then, and values other than 1 and 2
     * are handled like 0.
     */
    private var switchType = 0
    private var title: String = "早晚子时"
    /**
     * All three kinds share this one store and differ only by prefKey.
     */
    private val prefs = PrefsStore(App.getInstance(), "sp_name_constant")
    /**
     * Every branch in init replaces this, so the initial value only holds before init runs.
     */
    private var prefKey: String = "key_switch_zi_shi"

    override fun getLayoutResId() = R.layout.activity_rule_switch

    override fun init() {
        switchType = intent.getIntExtra("type", 0)
        when (switchType) {
            1 -> {
                title = "生肖计算"
                tv_desc.setText("默认按照立春交接时刻计算，开启后按照农历新年计算")
                tv_desc.gravity = Gravity.CENTER
                prefKey = "key_switch_zodiac_li_chun"
            }
            2 -> {
                title = "真太阳时"
                // Passed through Html.fromHtml so the headings and paragraphs in
                // solarTimeDescription are rendered rather than shown as raw tags.
                tv_desc.setText(Html.fromHtml(solarTimeDescription))
                tv_desc.gravity = Gravity.START
                tv_desc.setTextColor(Color.BLACK)
                prefKey = "key_switch_solar_time"
            }
            else -> {
                title = "早晚子时"
                tv_desc.setText(Html.fromHtml(ziShiDescription))
                tv_desc.gravity = Gravity.START
                tv_desc.setTextColor(Color.BLACK)
                prefKey = "key_switch_zi_shi"
            }
        }
        tv_switch.setText(title)
        topBar.H9SjYĘH9SjYǪĘ(title)
        // The back control finishes the screen, and it uses the same 400 ms guard as btn_check so
        // that a quick double tap is handled only once.
        topBar.Bie5hČBie5hƆČ().setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val currentTime = System.currentTimeMillis()
                //距上次点击超过400毫秒，或为可勾选控件时才响应
                if (currentTime - view.getLastClickTime() > 400 || view is Checkable) {
                    //保存这次点击时间
                    view.setLastClickTime(currentTime)
                    finish()
                }
            }
        })
        // A missing key reads as true, so every kind starts switched on until the user turns it
        // off; the button's selected flag, not a checked state, carries the value.
        btn_check.isSelected = prefs.getBoolean2(prefKey, true)
        btn_check.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val currentTime = System.currentTimeMillis()
                // Example: taps at 1000 and 1300 ms leave a gap of 300, so the second tap is
                // ignored and the stored time stays 1000. A tap at 1450 leaves a gap of 450 and is
                // accepted. A Checkable view passes whatever the gap.
                if (currentTime - view.getLastClickTime() > 400 || view is Checkable) {
                    view.setLastClickTime(currentTime)
                    when (switchType) {
                        2 -> {
                            btn_check.isSelected = !btn_check.isSelected
                            prefs.putBoolean(prefKey, btn_check.isSelected)
                            // Receivers get code 100016 with the new state, and the event is
                            // posted after the preference is written, so a receiver that reads the
                            // store sees the same value.
                            EventBusProvider.getDefault().post(
                                EventBusBean(
                                    100016,
                                    btn_check.isSelected
                                )
                            )
                        }
                        1 -> {
                            // Only switching off needs confirmation. The flip and save happen
                            // inside doRightEvent, so choosing the left button leaves both the
                            // button and the stored value unchanged.
                            if (btn_check.isSelected) {
                                CommonTipsDialog.showDialog(
                                    mContext,
                                    "系统提醒",
                                    "关闭之后生肖按照立春交接时刻来进行计算。",
                                    iconRes = 2131231111,
                                    rightTextColor = 2131100027,
                                    listener = object : CommonTipsDialog.TipListener {
                                        // Makes no change to the switch or the store.
                                        override fun doLeftEvent(dialog: CommonTipsDialog) {
                                        }

                                        override fun doRightEvent(dialog: CommonTipsDialog) {
                                            // Runs only from the right button, and reads the
                                            // current selected flag at that moment instead of a
                                            // value captured when the dialog opened.
                                            btn_check.isSelected = !btn_check.isSelected
                                            prefs.putBoolean(prefKey, btn_check.isSelected)
                                        }
                                    },
                                    rightBackground = R.drawable.zjpt_selector_dialog_bg_right_button
                                )
                            } else {
                                // Switching this kind on applies at once, with no dialog and no
                                // event.
                                btn_check.isSelected = !btn_check.isSelected
                                prefs.putBoolean(prefKey, btn_check.isSelected)
                            }
                        }
                        else -> {
                            // Zi hour rule: a plain toggle and save, with no event posted.
                            btn_check.isSelected = !btn_check.isSelected
                            prefs.putBoolean(prefKey, btn_check.isSelected)
                        }
                    }
                }
            }
        })
    }

    companion object Launcher {
        /**
         * Puts type into the "type" extra that init reads; any Int is accepted, and unknown values
         * fall back to the zi hour screen.
         */
        fun start(mContext: Context, type: Int) {
            ActivityLauncher.internalStartActivity(
                mContext,
                RuleSwitchActivity::class.java,
                arrayOf("type" to type)
            )
        }
    }

    /**
     * HTML body for the default kind, rendered through Html.fromHtml in init.
     */
    private val ziShiDescription = "<div style=\"font-size: 14px;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">一、定义与核心争议</h1>\n" +
            "<p>在八字命理中，“子时”对应现代时间的23:00至次日1:00。传统命理以子时中点（0:00）为一日之始，无需细分早晚。但现代部分命理师提出“早晚子时”概念：</p>\n" +
            "<p>晚子时：23:00-24:00，属当日，日柱按当天计算；</p>\n" +
            "<p>早子时：0:00-1:00，属次日，日柱按次日计算。</p>\n" +
            "<p>争议焦点：</p>\n" +
            "<p>传统命理认为子时本就是一日之始（如《新唐书·历表》载“古历分日，起于子半”），现代划分源于对24小时制与古代时辰制的混淆。例如，明代《三命通会》明确反对细分子时，强调“子时跨两日，但以0点为界”。</p>\n" +
            "</div>\n" +
            "<div style=\"font-size: 14px;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">二、历史起源与文献依据</h1>\n" +
            "<p>1、汉代伏生：</p>\n" +
            "<p>《尚书大传》提到“以夜半为朔”，暗示0点为时间起点。</p>\n" +
            "<p>2、唐代李淳风：</p>\n" +
            "<p>制定《麟德历》时指出“子时中点（0点）为一日之始”，奠定传统计时基础。</p>\n" +
            "<p>3、宋代赵缘督：</p>\n" +
            "<p>《革象新书》提出“子时上半属昨日，下半属今日”，支持传统整体观。</p>\n" +
            "<p>4、明代《三命通会》：</p>\n" +
            "<p>重申子时跨两日，但反对细分早晚，强调“子时之气连贯，不可割裂”。</p>\n" +
            "</div>\n" +
            "<div style=\"font-size: 14px;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">三、实际应用与影响</h1>\n" +
            "<p>1、八字排盘差异：</p>\n" +
            "<p>若按早晚子时划分，同一时辰出生者的日柱可能不同（如23:30按当日，0:30按次日），导致五行强弱、十神组合变化，进而影响命运分析。</p>\n" +
            "<p>例如，早子时出生者可能木气较旺，晚子时则因时柱变化导致五行平衡改变。</p>\n" +
            "<p>2、案例验证：</p>\n" +
            "<p>有命理师通过实际案例发现，不区分早晚子时的排盘更符合命主经历。例如，23:15分出生者，按传统子时排盘（日柱属当日）与命主性格、经历更吻合。</p>\n" +
            "</div>"

    /**
     * HTML body for kind 2, rendered the same way.
     */
    private val solarTimeDescription = "<div style=\"font-size: 14;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">说明</h1>\n" +
            "<h3>真太阳时：</h3>\n" +
            "<p>因地球时区差异，平太阳时（如北京时间）与真实太阳位置存在偏差。真太阳时通过地理经度修正，确保出生时辰与太阳视运动精确对应，避免因时区导致四柱错误。</p>\n" +
            "<h3>示例：</h3>\n" +
            "<p>新疆与广州同属东八区，但太阳位置差异可达2小时以上，需用真太阳时重新划分时辰。</p>\n" +
            "</div>"
}
