/*
 * Shows a non-cancelable dialog that lists the coupons of a VIP activity model next to a
 * countdown, with a buy button and a close button that report back through VipTipListener. The
 * constructor only stores its inputs, and views are looked up in onCreate, which runs on the first
 * show, so every view field is null before then. When the countdown ends, the time row and the
 * coupon list are hidden but the dialog stays open. Only the two buttons dismiss it.
 */
package com.cynovik.wxbz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynovik.wxbz.R;
import com.cynovik.wxbz.loginAndVip.model.CouponModel;
import com.cynovik.wxbz.loginAndVip.model.VipActivityModel;
import com.cynovik.wxbz.view.MaxLimitRecyclerView;
import com.cynovik.wxbz.view.countdowntime.CountDownTimerView;

import java.util.List;

import core.common.base.adapter.CouponAdapter;

public class BuyExitCouponTipsDialog extends Dialog {
    private CouponAdapter mAdapter;
    private ImageView      btnBuy;
    private View           viewTime;
    /**
     * Duration passed unchanged to CountDownTimerView.setDownTime when the dialog is created.
     */
    private long           countDownTime;
    private TextView       btnClose;
    private TextView       tvTimeTitle;
    public  MaxLimitRecyclerView rvCoupon;
    private VipActivityModel     activityConfigModel;
    /**
     * Stays null when the activity model is null; initView treats null and empty alike.
     */
    private List<CouponModel>    listCoupon;
    private CountDownTimerView   downTimeView;
    public  VipTipListener       mListener;

    public interface VipTipListener {
        void doBuy();

        void doClose();
    }

    public BuyExitCouponTipsDialog(Context context, VipActivityModel activityModel, long time, VipTipListener listener) {
        super(context, R.style.progress_dialog);
        mListener = listener;
        countDownTime = time;
        activityConfigModel = activityModel;
        if (activityConfigModel != null) {
            listCoupon = activityConfigModel.getCouponList();
        }
    }

    private void onCountDownFinish() {
        doFinishTime();
    }

    /**
     * Notifies the listener before dismissing, so the callback runs while the dialog is still
     * showing.
     */
    private void onBuyClick(View view) {
        if (mListener != null) {
            mListener.doBuy();
        }
        dismiss();
    }

    /**
     * Runs when the timer reaches its end; the buy and close buttons stay visible.
     */
    private void doFinishTime() {
        viewTime.setVisibility(View.GONE);
        tvTimeTitle.setVisibility(View.GONE);
        rvCoupon.setVisibility(View.GONE);
    }

    private void initAdapter() {
        mAdapter = new CouponAdapter();
        rvCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoupon.setAdapter(mAdapter);
        mAdapter.setList(listCoupon);
    }

    private void initEvent() {
        btnBuy.setOnClickListener(this::onBuyClick);
        btnClose.setOnClickListener(this::onCloseClick);
    }

    private void initView() {
        btnBuy = (ImageView) findViewById(R.id.btn_buy);
        btnClose = (TextView) findViewById(R.id.btn_close);
        tvTimeTitle = findViewById(R.id.tv_time_title);
        downTimeView = (CountDownTimerView) findViewById(R.id.down_time_view);
        viewTime = findViewById(R.id.v_time);
        rvCoupon = (MaxLimitRecyclerView) findViewById(R.id.rv_coupon);
        // With no coupons, the timer title and row are hidden from the start, while the recycler
        // view keeps its layout visibility.
        if (listCoupon == null || listCoupon.isEmpty()) {
            tvTimeTitle.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the countdown first so its finish callback does not run after the close.
     */
    private void onCloseClick(View view) {
        if (downTimeView != null) {
            downTimeView.cancelDownTimer();
        }
        if (mListener != null) {
            mListener.doClose();
        }
        dismiss();
    }

    private void setWidth() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Eighty percent of the display width, e.g. a 1080 px display gives 864; the height is
        // left as it was.
        wl.width = (int) (size.x * 0.8);// 宽度设置
        getWindow().setAttributes(wl);
    }

    /**
     * Builds and shows in one step; the instance is not returned, so callers act only through the
     * listener.
     */
    public static void showDialog(Context context, VipActivityModel activityModel, long time, VipTipListener listener) {
        new BuyExitCouponTipsDialog(context, activityModel, time, listener).show();
    }

    private void startCountDownTime() {
        downTimeView.setDownTime(countDownTime);
        downTimeView.setDownTimerListener(this::onCountDownFinish);
        downTimeView.startDownTimer();
    }

    /**
     * The content view must be set before views are found, and initView must run before the
     * adapter, click handlers and timer use those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_exit_coupon_layout);
        setWidth();
        setCanceledOnTouchOutside(false); // 外部点击取消
        // Together with the line above, this disables both back press and outside taps.
        setCancelable(false);
        initView();
        initAdapter();
        initEvent();
        startCountDownTime();
    }
}
