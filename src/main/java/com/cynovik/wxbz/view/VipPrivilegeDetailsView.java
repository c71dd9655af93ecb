/*
 * Banner of VIP privilege images, shown with a gallery effect and with automatic looping switched
 * off. setData configures the banner and installs a new Adapter on each call. The adapter's
 * holders load each model's equity image with Glide. refreshData asks that adapter to redraw the
 * selected item and its neighbours, so it works only after setData has created mAdapter.
 */
package com.cynovik.wxbz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.loginAndVip.model.VipFuncConfigModel;

import java.util.List;

import com.bumptech.glide.Glide;

public class VipPrivilegeDetailsView extends Banner<VipFuncConfigModel, VipPrivilegeDetailsView.Adapter> {
    private Adapter mAdapter;

    public VipPrivilegeDetailsView(Context context) {
        super(context);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshData(int selectedPosition) {
        // Redraws the selection and one item on each side, e.g. position 5 refreshes 4 to 6, while
        // position 0 starts at 0 and covers 0 to 2.
        int start=Math.max(0, selectedPosition-1);
        int count=3;
        mAdapter.notifyItemRangeChanged(start, count);
    }

    public void setData(List<VipFuncConfigModel> data){
        // Each call replaces mAdapter, so refreshData always acts on the most recent data list.
        isAutoLoop(false);
        setBannerGalleryEffect(25,25, 18,0.9f);
        setAdapter(mAdapter=new Adapter(this,data),false);
    }

    public static class Adapter extends BannerAdapter<VipFuncConfigModel, Adapter.Holder> {
        private final VipPrivilegeDetailsView mBannerView;

        public Adapter(VipPrivilegeDetailsView view, List<VipFuncConfigModel> datas) {
            super(datas);
            this.mBannerView=view;
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, since the RecyclerView adds the view
            // itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege_detail, parent, false));
        }

        @Override
        public void onBindView(Holder holder, VipFuncConfigModel data, int position, int size) {
            holder.onBindView(data);
        }

        public static class Holder extends RecyclerView.ViewHolder {
            private final QMUIRadiusImageView2 imageView2;

            public Holder(View itemView) {
                super(itemView);
                imageView2 = itemView.findViewById(R.id.imageView2);
            }

            public void onBindView(VipFuncConfigModel configModel) {
                // Glide is tied to the image view's context, so the load follows that context's
                // lifecycle.
                Glide.with(imageView2.getContext()).load(configModel.getEquityImg()).into(imageView2);
            }
        }

    }
}
