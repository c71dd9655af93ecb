/*
 * Shows a chart of twelve palace cells around a center cell by inflating one layout into this
 * ConstraintLayout. It binds each cell to a field once, during construction. setData then sends
 * the owner model to the center view and each palace model to the cell at the same index in
 * listView.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ZiWeiMingGongModel
import com.cynovik.wxbz.entity.ZiWeiMingZhuModel

/**
 * 斗数的视图  12宫
 */
class ZiWeiDouShuGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 12个宫位视图
    private lateinit var palace0: ZiWeiDouShuChildView
    private lateinit var palace1: ZiWeiDouShuChildView
    private lateinit var palace2: ZiWeiDouShuChildView
    private lateinit var palace3: ZiWeiDouShuChildView
    private lateinit var palace4: ZiWeiDouShuChildView
    private lateinit var palace5: ZiWeiDouShuChildView
    private lateinit var palace6: ZiWeiDouShuChildView
    private lateinit var palace7: ZiWeiDouShuChildView
    private lateinit var palace8: ZiWeiDouShuChildView
    private lateinit var palace9: ZiWeiDouShuChildView
    private lateinit var palace10: ZiWeiDouShuChildView
    private lateinit var palace11: ZiWeiDouShuChildView

    /**
     * The center cell gets the ZiWeiMingZhuModel; the twelve surrounding cells get palace models.
     */
    private lateinit var centerPalace: ZiWeiDouShuCenterView

    private var listView = ArrayList<ZiWeiDouShuChildView>()

    init {
        // Running in init sets every lateinit field before any caller can reach setData.
        initViews()
    }

    private fun initViews() {
        // With a root given and attachToRoot true, inflate returns this view itself, so the
        // lookups below search this layout's children.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_zwds_pl_gridview, this, true)

        palace0 = view.findViewById(R.id.palace0)
        palace1 = view.findViewById(R.id.palace1)

        palace2 = view.findViewById(R.id.palace2)
        palace3 = view.findViewById(R.id.palace3)
        palace4 = view.findViewById(R.id.palace4)

        centerPalace = view.findViewById(R.id.centerPalace)

        palace5 = view.findViewById(R.id.palace5)
        palace6 = view.findViewById(R.id.palace6)
        palace7 = view.findViewById(R.id.palace7)
        palace8 = view.findViewById(R.id.palace8)
        palace9 = view.findViewById(R.id.palace9)

        palace10 = view.findViewById(R.id.palace10)
        palace11 = view.findViewById(R.id.palace11)

        // This order decides the mapping: palaces[0] goes to palace0, and palaces[11] goes to
        // palace11.
        listView = arrayListOf(
            palace0, palace1, palace2, palace3, palace4, palace5,
            palace6, palace7, palace8, palace9, palace10, palace11
        )
    }


    fun setData(
        model: ZiWeiMingZhuModel,
        palaces: List<ZiWeiMingGongModel>
    ) {
        centerPalace.setData(model)
        // A list of more than twelve entries throws IndexOutOfBoundsException at index 12. A
        // shorter list updates only the first cells, and the rest keep what they showed before.
        palaces.forEachIndexed { index, palace ->
            listView[index].setData(palace)
        }
    }
}
