package com.cynovik.wxbz.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bazi.common.util.ButtonStyler
import app.main.module.util.DateUtil
import appcore.feature.module.tools.luckyday.LuckyDayNodeAdapter
import com.app.common.base.BaseFragment
import com.chad.library.adapter.base.entity.node.BaseNode
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.CheckLuckyDayDetailActivity
import com.cynovik.wxbz.entity.CheckLuckyDayChildModel
import com.cynovik.wxbz.entity.CheckLuckyDayTypeModel

/**
 * 选吉日 tab: the 择日 categories (热门, 姻缘, …), each expanding to its matters (嫁娶, 入宅, …).
 * Tapping a matter lists its auspicious days from the given date ([CheckLuckyDayDetailActivity]).
 */
class CheckLuckyDayFragment : BaseFragment() {

    companion object {
        /** [date] as "yyyy年MM月dd日". */
        fun newInstance(date: String): CheckLuckyDayFragment {
            return CheckLuckyDayFragment().apply {
                arguments = Bundle().apply { putString("key_date", date) }
            }
        }
    }

    private var date = ""
    private lateinit var nodeAdapter: LuckyDayNodeAdapter

    override fun getLayoutId(): Int = R.layout.fragment_check_lucky_day

    override fun lazyLoad() {
        date = arguments?.getString("key_date").takeUnless { it.isNullOrEmpty() }
            ?: DateUtil.formatWithPattern("yyyy年MM月dd日")
        requireView().findViewById<TextView>(R.id.tvDate).text = date

        nodeAdapter = LuckyDayNodeAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvLuckyDay)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = nodeAdapter
        // Category rows expand through their provider (onItemClicked); matter rows open the list.
        nodeAdapter.addChildClickViewIds(R.id.tvName)
        nodeAdapter.setOnItemChildClickListener { _, _, position ->
            val item = nodeAdapter.getItem(position)
            if (item is CheckLuckyDayChildModel) {
                // The list screen splits its date on "." into year, month and day.
                CheckLuckyDayDetailActivity.start(
                    requireContext(), item.childType, DateUtil.convertDateFormat(date, "yyyy年MM月dd日", "yyyy.MM.dd")
                )
            }
        }
        nodeAdapter.setList(buildNodes())
    }

    /** One category node per ButtonStyler.almanacCategories entry; only the first starts open. */
    private fun buildNodes(): List<BaseNode> {
        return ButtonStyler.almanacCategories.mapIndexed { index, title ->
            val children = ButtonStyler.almanacCategoryItems.getOrElse(index) { arrayListOf() }
                .map { CheckLuckyDayChildModel(it) as BaseNode }
                .toMutableList()
            CheckLuckyDayTypeModel(title, ButtonStyler.almanacCategoryIcons.getOrElse(index) { 0 }, children).apply {
                isExpanded = index == 0
            }
        }
    }
}
