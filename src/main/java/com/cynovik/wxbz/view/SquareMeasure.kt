package com.cynovik.wxbz.view

import android.view.View.MeasureSpec

/** Height of a view that is as tall as its [width] unless the height is given exactly. */
internal fun squareHeight(width: Int, heightMeasureSpec: Int): Int =
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else width
