/*
 * Shows a dialog listing three format settings, each under its own label. newInstance stores the
 * three texts in the fragment's arguments Bundle, and onCreateDialog reads them back from there,
 * so the texts are still present when Android recreates the fragment. The single button has no
 * listener and only closes the dialog.
 */
package com.cynovik.wxbz.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 高级排盘表头的格式说明：列出当前启用的天干关系、地支关系与神煞（CSBasicModel.ganZhi…FormatSetting）。
 */
class CSFormatSettingFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the fragment has no arguments, so building it any way but
        // through newInstance fails here.
        val args = requireArguments()
        // An empty setting reads as "无" so each line keeps its label.
        val message = "天干关系：" + args.getString(KEY_TIAN_GAN).orEmpty().ifEmpty { "无" } +
            "\n\n地支关系：" + args.getString(KEY_DI_ZHI).orEmpty().ifEmpty { "无" } +
            "\n\n神煞：" + args.getString(KEY_SHEN_SHA).orEmpty().ifEmpty { "无" }
        return AlertDialog.Builder(requireContext())
            .setTitle("排盘格式")
            .setMessage(message)
            .setPositiveButton("知道了", null)
            .create()
    }

    companion object {
        /**
         * The keys are private, so newInstance is the one place that writes them and
         * onCreateDialog the one place that reads them.
         */
        private const val KEY_TIAN_GAN = "key_tian_gan_format_setting"
        private const val KEY_DI_ZHI = "key_di_zhi_format_setting"
        private const val KEY_SHEN_SHA = "key_shen_sha_format_setting"

        @JvmStatic
        fun newInstance(tianGanFormatSetting: String, diZhiFormatSetting: String, shenShaFormatSetting: String): CSFormatSettingFragment {
            return CSFormatSettingFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TIAN_GAN, tianGanFormatSetting)
                    putString(KEY_DI_ZHI, diZhiFormatSetting)
                    putString(KEY_SHEN_SHA, shenShaFormatSetting)
                }
            }
        }
    }
}
