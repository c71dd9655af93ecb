// Extension functions on the served QMUITopBarLayout (QMUI 2.0.1), under the names the app's callers use.
package com.qmuiteam.qmui.widget

import android.widget.Button
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.qqface.QMUIQQFaceView

/** Sets the title text; returns the title view (callers go on to set its colour). */
fun QMUITopBarLayout.H9SjYĘH9SjYǪĘ(title: String?): QMUIQQFaceView = setTitle(title)

/** Adds the standard back arrow on the left; returns it so callers can make it close the page. */
fun QMUITopBarLayout.Bie5hČBie5hƆČ(): QMUIAlphaImageButton = addLeftBackImageButton()

/** Adds an image button with the given drawable and view id on the left (the callers' back or close icon). */
fun QMUITopBarLayout.`sectWĒsectWူĒ`(drawableResId: Int, viewId: Int): QMUIAlphaImageButton =
    addLeftImageButton(drawableResId, viewId)

/** Adds a text button with the given view id on the right (such as "完成"). */
fun QMUITopBarLayout.ctsNpėctsNpྊė(text: String?, viewId: Int): Button = addRightTextButton(text, viewId)

/** Sets the bar's background alpha, 0 (transparent) to 255. */
fun QMUITopBarLayout.`Jw9vcĉJw9vcൗĉ`(alpha: Int) = setBackgroundAlpha(alpha)
