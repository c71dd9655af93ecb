package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunDataResp
import app.bazi.core.adapter.LiuNianAdapter
import com.lib.common.adapter.LiuShiAdapter as PreferenceStore
import com.lib.common.adapter.DaYunAdapter2
import app.bazi.core.adapter.BaZiListAdapter4
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : AdBaseActivity() {
    lateinit var mModel: CSBasicModel

    var basicSelected = false

    lateinit var adapterBasic1: BaZiListAdapter4
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    lateinit var mAdapterLiuNian1: DaYunAdapter2
    lateinit var mAdapterLiuShi: PreferenceStore

    var daYunList: MutableList<DaYunDataModel>? = null

    private fun handleLiuNianResponse(resp: DaYunDataResp) {
        // The loading dialog is closed before the code check, so it closes on failure too.
        dismissLoadingDialog()
        if (resp.code == 200) {
            updateGanZhiRelations(resp.obj.ganZhiRelationsMap)
            updateLeftRightLists(resp.obj.leftDataList, resp.obj.rightDataList)
            showContent()
        } else {
            // On failure the lists already shown are left as they are, and only the message is
            // shown.
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onLiuNianItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        //点击了其中某一个
        if (view.id == R.id.rbLiuNian) {
            // Item clicks act only while basicSelected is true.
            if (basicSelected) {
                updateBasicAdapter(position)
            }
        }
    }

    /**
     * 开关流年/星运
     */
    private fun onMajorSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            //星运流年
            requireView().findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility = View.GONE
            // The star-luck list is filled only the first time it is empty. Later switches reuse
            // the data it already holds.
            if (mAdapterLiuNian2.data.isEmpty()) {
                mAdapterLiuNian2.setFormatSetting(mModel.formatSettingMap)
                mAdapterLiuNian2.setList(mModel.liuNianDataList)
            }
            val rvLiuNian: RecyclerView = requireView().findViewById(R.id.rvLiuNian)
            rvLiuNian.adapter = mAdapterLiuNian2
        } else {
            //流年
            val xingYunLiuNian = mModel.formatSettingMap.majorLiuNianXingYun == 1
            requireView().findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility = if (xingYunLiuNian) View.VISIBLE else View.GONE
            val rvLiuNian: RecyclerView = requireView().findViewById(R.id.rvLiuNian)

            rvLiuNian.adapter = mAdapterLiuNian1
            mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
            mAdapterLiuNian1.setList(mAdapterLiuNian1.data)
        }
        // Runs after either adapter is attached, so the list refreshes in both modes.
        refreshLiuNianList()
    }

    private fun handleLiuYueResponse(resp: DaYunDataResp) {
        dismissLoadingDialog()

        if (resp.code == 200) {
            updateGanZhiRelations(resp.obj.ganZhiRelationsMap)
            updateLeftRightLists(resp.obj.leftDataList, resp.obj.rightDataList)

            if (mModel.formatSettingMap.majorLiuYue == 1) {
                // daYunList keeps a copy of the full list, so it still holds the last entry that
                // the displayed list drops. For example, with 11 entries daYunList keeps 11 and 10
                // are shown.
                daYunList = resp.obj.suiYunDataList.toMutableList()
                if (resp.obj.suiYunDataList.isNotEmpty()) {
                    // The size check avoids removing from an empty list, which would throw.
                    resp.obj.suiYunDataList.removeAt(resp.obj.suiYunDataList.size -1)
                }

                setSuiYunList(resp.obj.suiYunDataList, true)
            } else {
                updateLiuNianList(null)
            }

            updateLiuYueList(null)

            updateSuiYunList(null)

            showContent()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleLiuShiResponse(resp: DaYunDataResp) {
        dismissLoadingDialog()

        if (resp.code == 200) {
            updateGanZhiRelations(resp.obj.ganZhiRelationsMap)
            updateLeftRightLists(resp.obj.leftDataList, resp.obj.rightDataList)

            if (mModel.formatSettingMap.majorLiuShi == 1) {
                updateSuiYunList(resp.obj.suiYunDataList, true)
            } else {
                updateSuiYunList(null)
            }

            showContent()
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSuiYunItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        selectSuiYunItem(position)
    }

    private fun onTmsItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Tapping an hour item always turns switchTms off, even when the checked position does not
        // change.
        requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
        val changed: Boolean = mAdapterLiuShi.updateCheckPosition(position)
        // A new request is made only when updateCheckPosition reports a change, so tapping the
        // same item again sends nothing.
        if (changed) {
            requestChangeLiuHour()
        }
    }
}
