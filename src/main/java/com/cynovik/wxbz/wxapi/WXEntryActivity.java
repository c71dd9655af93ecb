/*
 * Screen that the WeChat SDK opens to deliver results. It hands each incoming intent to the SDK,
 * which calls back into onReq or onResp. A response goes to the WechatAuth singleton, and then the
 * screen closes.
 */
package com.cynovik.wxbz.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.tools.core.util.WechatAuth;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "", false);

        // If handling the launch intent throws, the trace is printed and onResp never runs, so the
        // screen stays open.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // Hands the response on and closes this entry screen
    @Override
    public void onResp(BaseResp baseResp) {
        WechatAuth.getInstance().onResp(baseResp);
        finish();
    }
}
