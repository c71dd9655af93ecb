/*
 * Blocking loading dialog that shows an animated GIF, a status text and an optional underlined
 * close link. The layout is set and views are bound in the constructor, so they exist before show
 * is called.
 */
package com.cynovik.wxbz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovik.wxbz.R;

import com.bumptech.glide.Glide;

public class ReportLoadingDialog extends Dialog {
    private ImageView mImageView;
    private TextView  tvLoadingTips;
    private TextView  tvClose;

    public ReportLoadingDialog(Context context) {
        // Uses the report-generation text and closeStatus 1, so the close link is shown.
        this(context, "案例解析正在生成中……", 1);
    }

    public ReportLoadingDialog(Context context, String tips, int closeStatus) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.report_loading_layout);
        setCanceledOnTouchOutside(false); // 外部点击取消
        setCancelable(false);
        mImageView = findViewById(R.id.iv_load_report);
        tvLoadingTips = findViewById(R.id.tv_loading_status_tips);
        tvClose = findViewById(R.id.tv_close);
        tvLoadingTips.setText(tips);
        // Only the value 1 shows and wires the close link; any other value hides it, leaving no
        // way to dismiss from the UI because back and outside taps are disabled.
        if (closeStatus == 1) {
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvClose.setOnClickListener(this::onCloseClick);

        } else {
            tvClose.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void show() {
        // The GIF is loaded from app assets after super.show(), and again on every call to show.
        super.show();
        Glide.with(getContext())
                .load("file:///android_asset/gif_loaging_report.gif")
                .into(mImageView);
    }
}
