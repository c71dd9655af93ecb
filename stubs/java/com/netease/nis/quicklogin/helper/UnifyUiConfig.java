// Stand-in for NetEase quick login (not served on Maven Central): the look of the login page (only the settings this app makes).
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Sizes are in dp, text sizes in sp, colours as ARGB ints; the login page is never shown by the stand-in. */
public final class UnifyUiConfig {

    private int statusBarColor;
    private boolean statusBarDarkColor;
    private int navigationHeight;
    private Drawable navigationIconDrawable;
    private String navigationTitle;
    private int navigationTitleColor;
    private Drawable logoIconDrawable;
    private int logoWidth;
    private int logoHeight;
    private int logoTopYOffset;
    private int maskNumberColor;
    private int maskNumberSize;
    private int sloganDpSize;
    private int sloganColor;
    private String loginBtnText;
    private int loginBtnWidth;
    private int loginBtnHeight;
    private int loginBtnTextSize;
    private int loginBtnTextColor;
    private String loginBtnBackgroundRes;
    private int privacyTextColor;
    private int privacyProtocolColor;
    private int privacySize;
    private int privacyBottomYOffset;
    private Drawable checkedImageDrawable;
    private Drawable unCheckedImageDrawable;
    private boolean privacyState;

    private UnifyUiConfig() {
    }

    public static final class Builder {

        private final UnifyUiConfig config = new UnifyUiConfig();

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setStatusBarDarkColor(boolean statusBarDarkColor) {
            config.statusBarDarkColor = statusBarDarkColor;
            return this;
        }

        public Builder setNavigationHeight(int navigationHeight) {
            config.navigationHeight = navigationHeight;
            return this;
        }

        public Builder setNavigationIconDrawable(Drawable navigationIconDrawable) {
            config.navigationIconDrawable = navigationIconDrawable;
            return this;
        }

        public Builder setNavigationTitle(String navigationTitle) {
            config.navigationTitle = navigationTitle;
            return this;
        }

        public Builder setNavigationTitleColor(int navigationTitleColor) {
            config.navigationTitleColor = navigationTitleColor;
            return this;
        }

        public Builder setLogoIconDrawable(Drawable logoIconDrawable) {
            config.logoIconDrawable = logoIconDrawable;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            config.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            config.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoTopYOffset(int logoTopYOffset) {
            config.logoTopYOffset = logoTopYOffset;
            return this;
        }

        public Builder setMaskNumberColor(int maskNumberColor) {
            config.maskNumberColor = maskNumberColor;
            return this;
        }

        public Builder setMaskNumberSize(int maskNumberSize) {
            config.maskNumberSize = maskNumberSize;
            return this;
        }

        public Builder setSloganDpSize(int sloganDpSize) {
            config.sloganDpSize = sloganDpSize;
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            config.sloganColor = sloganColor;
            return this;
        }

        public Builder setLoginBtnText(String loginBtnText) {
            config.loginBtnText = loginBtnText;
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            config.loginBtnWidth = loginBtnWidth;
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            config.loginBtnHeight = loginBtnHeight;
            return this;
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            config.loginBtnTextSize = loginBtnTextSize;
            return this;
        }

        public Builder setLoginBtnTextColor(int loginBtnTextColor) {
            config.loginBtnTextColor = loginBtnTextColor;
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String loginBtnBackgroundRes) {
            config.loginBtnBackgroundRes = loginBtnBackgroundRes;
            return this;
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            config.privacyTextColor = privacyTextColor;
            return this;
        }

        public Builder setPrivacyProtocolColor(int privacyProtocolColor) {
            config.privacyProtocolColor = privacyProtocolColor;
            return this;
        }

        public Builder setPrivacySize(int privacySize) {
            config.privacySize = privacySize;
            return this;
        }

        public Builder setPrivacyBottomYOffset(int privacyBottomYOffset) {
            config.privacyBottomYOffset = privacyBottomYOffset;
            return this;
        }

        public Builder setCheckedImageDrawable(Drawable checkedImageDrawable) {
            config.checkedImageDrawable = checkedImageDrawable;
            return this;
        }

        public Builder setUnCheckedImageDrawable(Drawable unCheckedImageDrawable) {
            config.unCheckedImageDrawable = unCheckedImageDrawable;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return config;
        }
    }
}
