// Stand-in for AndroidPicker's LinkageWheelLayout (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Three linked wheels fed by a {@link LinkageProvider}: choosing a first-level item refills the
 * second wheel, and choosing a second-level item refills the third.
 */
public class LinkageWheelLayout extends BaseWheelLayout {
    private final WheelView firstWheelView;
    private final WheelView secondWheelView;
    private final WheelView thirdWheelView;
    private final ProgressBar loadingView;
    private LinkageProvider provider;

    public LinkageWheelLayout(Context context) {
        this(context, null);
    }

    public LinkageWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstWheelView = addWheel(new WheelView(context));
        secondWheelView = addWheel(new WheelView(context));
        thirdWheelView = addWheel(new WheelView(context));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        firstWheelView.setOnWheelChangedListener(new DateWheelLayout.WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                fillSecond(0);
                fillThird(0);
            }
        });
        secondWheelView.setOnWheelChangedListener(new DateWheelLayout.WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                fillThird(0);
            }
        });
    }

    @Override
    protected List<WheelView> provideWheelViews() {
        return Arrays.asList(firstWheelView, secondWheelView, thirdWheelView);
    }

    public void setData(LinkageProvider provider) {
        this.provider = provider;
        firstWheelView.setVisibility(provider.firstLevelVisible() ? VISIBLE : GONE);
        thirdWheelView.setVisibility(provider.thirdLevelVisible() ? VISIBLE : GONE);
        firstWheelView.setData(provider.provideFirstData());
        firstWheelView.setDefaultPosition(0);
        fillSecond(0);
        fillThird(0);
    }

    /** Selects the items matching each value (an item or its name); a null value keeps the first item. */
    public void setDefaultValue(Object first, Object second, Object third) {
        if (provider == null) {
            return;
        }
        firstWheelView.setDefaultPosition(provider.findFirstIndex(first));
        int firstIndex = firstWheelView.getCurrentPosition();
        fillSecond(provider.findSecondIndex(firstIndex, second));
        int secondIndex = secondWheelView.getCurrentPosition();
        fillThird(provider.findThirdIndex(firstIndex, secondIndex, third));
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public WheelView getFirstWheelView() {
        return firstWheelView;
    }

    public WheelView getSecondWheelView() {
        return secondWheelView;
    }

    public WheelView getThirdWheelView() {
        return thirdWheelView;
    }

    private void fillSecond(int position) {
        if (provider == null) {
            return;
        }
        secondWheelView.setData(provider.linkageSecondData(firstWheelView.getCurrentPosition()));
        secondWheelView.setDefaultPosition(position);
    }

    private void fillThird(int position) {
        if (provider == null) {
            return;
        }
        if (!provider.thirdLevelVisible()) {
            thirdWheelView.setData(null);
            return;
        }
        thirdWheelView.setData(provider.linkageThirdData(firstWheelView.getCurrentPosition(), secondWheelView.getCurrentPosition()));
        thirdWheelView.setDefaultPosition(position);
    }
}
