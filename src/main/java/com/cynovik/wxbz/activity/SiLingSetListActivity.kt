/*
 * Lets a logged-in user pick one entry from a list and toggle an on/off switch, saving both to a
 * preferences store. Each saved change posts an EventBusBean(100018). init wires the back button,
 * then builds the list through initRecyclerView. Only after that does it read the saved id and
 * switch state and mark the matching row. start opens the screen only for a logged-in user and
 * sends anyone else to the login screen.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.CommonModel
import com.cynovik.wxbz.entity.ListItemDecoration
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_si_ling_set_list.*
import app.bazi.core.adapter.CommonItemAdapter as SiLingSetAdapter
import core.framework.base.user.UserSession as UserManager
import app.main.module.util.PrefsStore as SpUtils
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import lib.common.base.util.data.RawJsonParser
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 人元司令分野用户自己设置
 *
 */
@SuppressLint("SetTextI18n")
class SiLingSetListActivity : AdActivity() {

    lateinit var mAdapterSiLingSet: SiLingSetAdapter
    private val sp = SpUtils(App.getInstance(), "sp_name_constant")
    /**
     * The default of 1 matches the fallback passed to getInt2 in init.
     */
    private var siLingSetId = 1

    /**
     * Scans the adapter's current list for the first item whose id equals siLingSetId and returns
     * its index. If no id matches, for example when the saved id is no longer in the list, it
     * returns 0, so the first row gets checked.
     */
    private fun findCheckedPosition(): Int {
        val data = mAdapterSiLingSet.data as List<CommonModel>
        var selectPosition = 0
        for (index in data.indices) {
            val item = data[index]
            if (siLingSetId == item.id) {
                selectPosition = index
                break
            }
        }
        return selectPosition
    }

    private fun initRecyclerView() {
        mAdapterSiLingSet = SiLingSetAdapter()

        rvSiLingBook.layoutManager = LinearLayoutManager(mContext)
        rvSiLingBook.addItemDecoration(ListItemDecoration(mContext))
        rvSiLingBook.adapter = mAdapterSiLingSet

        mAdapterSiLingSet.setOnItemClickListener { _, _, position ->
            val item = mAdapterSiLingSet.getItem(position)
            // The id is saved and the event posted only when updateCheckPosition returns true;
            // otherwise nothing is stored or sent.
            if (mAdapterSiLingSet.updateCheckPosition(position)) {
                siLingSetId = item.id
                sp.putInt2("key_si_ling_set_id", siLingSetId)
                // 通知设置已更改
                EventBus.getDefault().post(EventBusBean(100018))
            }
        }
        // The listener is attached before the data is set.
        mAdapterSiLingSet.setList(RawJsonParser.getDoubleList())
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_si_ling_set_list
    }

    override fun init() {
        topBar.setTitle("人元司令分野")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 400 毫秒内的重复点击被忽略，可勾选的控件除外
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        // This call must come before findCheckedPosition, because mAdapterSiLingSet is lateinit
        // and reading it earlier throws UninitializedPropertyAccessException.
        initRecyclerView()
        // 读取已保存的选择
        siLingSetId = sp.getInt2("key_si_ling_set_id", 1)
        val switchStatu = sp.getBoolean2("key_switch_si_ling_set", true)
        ivSwitchCheck.isSelected = switchStatu

        val commonPosition = findCheckedPosition()
        // The result of this initial check is ignored, and restoring it neither writes to the
        // store nor posts the event.
        mAdapterSiLingSet.updateCheckPosition(commonPosition)

        val switchButton = ivSwitchCheck
        switchButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 400 毫秒内的重复点击被忽略，可勾选的控件除外
            if (currentTimeMillis - getLastClickTime(switchButton) > 400L || switchButton is Checkable) {
                setLastClickTime(switchButton, currentTimeMillis)
                // The stored value is the state after the flip. With the default of true, the
                // first tap saves false.
                ivSwitchCheck.isSelected = !ivSwitchCheck.isSelected
                sp.putBoolean2("key_switch_si_ling_set", ivSwitchCheck.isSelected)
                // 通知设置已更改
                EventBus.getDefault().post(EventBusBean(100018))
            }
        }

    }

    companion object {
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<SiLingSetListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
