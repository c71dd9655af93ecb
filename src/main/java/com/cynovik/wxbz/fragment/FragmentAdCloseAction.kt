/*
 * Function object that forwards each invocation to the fragment's onConfirmStatic.
 */
package com.cynovik.wxbz.fragment

internal class FragmentAdCloseAction(private val fragment: ComposingStickFragment) : () -> Unit {
    override fun invoke() {
        fragment.onConfirmStatic()
    }
}
