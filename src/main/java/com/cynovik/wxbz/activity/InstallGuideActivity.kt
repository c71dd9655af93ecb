/*
 * Shows a fixed, read-only tutorial for allowing app installs from outside sources, with extra
 * steps for one phone brand, as a vertical list. getGuideSteps builds every row in the order it
 * appears on screen. init creates the adapter, attaches it to rVGuide with a vertical
 * LinearLayoutManager, and passes it that list once. Nothing on the screen changes after that,
 * apart from the back button closing the activity.
 */
package com.cynovik.wxbz.activity

import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.entity.InstallGuideModel
import kotlinx.android.synthetic.main.activity_install_guide.*
import lib.shared.core.adapter.InstallGuideAdapter
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class InstallGuideActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_install_guide

    override fun init() {
        topBar.setTitle("无法安装教程")
        val backButton = topBar.addLeftBackImageButton()
        // 400 毫秒内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Same debounce as other screens: checkable views bypass the time check, and only
            // accepted clicks update the stored time.
            if (currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        // 安卓安装步骤
        val androidGuideList = getGuideSteps()

        // 创建并设置适配器
        val adapter = InstallGuideAdapter()
        // The layout manager is set before the adapter and data, so the list can measure and lay
        // out its rows when data arrives.
        rVGuide.layoutManager = LinearLayoutManager(mContext)
        rVGuide.adapter = adapter

        // 设置数据
        adapter.setList(androidGuideList)
    }

    /**
     * List order is display order. Rows built with named arguments, such as desc and imgRes, leave
     * the step and title fields to InstallGuideModel's defaults, so they appear as follow-up notes
     * under the preceding numbered step. Rows with empty step and title strings carry only text
     * and serve as a divider and a section heading before the steps for that one brand. The
     * seventh step passes no image and relies on the default imgRes.
     */
    fun getGuideSteps(): ArrayList<InstallGuideModel> {
        return arrayListOf(
            InstallGuideModel("第一步", "进入设置", imgRes = R.mipmap.install_guide_18),
            InstallGuideModel(
                "第二步", "找到安全设置", "在设置中，找到并点击“安全“或”安全和隐私”选项", R.mipmap.install_guide_19
            ),
            InstallGuideModel("第三步", "更多安全设置", "点击进入安全设置中心", R.mipmap.install_guide_20),
            InstallGuideModel(
                "第四步", "外部来源应用下载",
                "将外部来源应用下载开关开启，并授权同意",
                R.mipmap.install_guide_21
            ),
            InstallGuideModel(
                desc = "系统可能会弹出提示，点击开启关闭该功能。",
                imgRes = R.mipmap.install_guide_23
            ),
            InstallGuideModel(
                "第五步", "安装外部来源应用", "安装外部来源应用",
                R.mipmap.install_guide_21
            ),
            InstallGuideModel(
                "第六步", "找到论八字排盘APP",
                "将论八字排盘APP的授权开关开启",
                R.mipmap.install_guide_24
            ),
            InstallGuideModel(desc = "点击允许安装应用", imgRes = R.mipmap.install_guide_25),
            InstallGuideModel(
                desc = "系统可能会弹出提示，点击开启关闭该功能。",
                imgRes = R.mipmap.install_guide_26
            ),
            InstallGuideModel(
                "第七步", "安装应用",
                "开启后，即可安装来自非官方渠道的应用"
            ),
            InstallGuideModel(
                "", "",
                "\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e\ufe4e"
            ),
            InstallGuideModel(
                "", "",
                "华为还是无法安装？请查看以下步骤"
            ),
            InstallGuideModel(
                "第八步",
                "打开设置并找到：系统与更新。", "",
                R.mipmap.install_guide_0
            ),
            InstallGuideModel(
                "第九步",
                "打开系统与更新找到：纯净模式。", "",
                R.mipmap.install_guide_1
            ),
            InstallGuideModel("第十步", "进入纯净模式关闭开关，即可正常下载。", "", R.mipmap.install_guide_2)
        )
    }
}
