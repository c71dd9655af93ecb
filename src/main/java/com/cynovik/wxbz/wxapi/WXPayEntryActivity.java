/*
 * Screen that the WeChat SDK opens with a payment result. It shows a layout, passes the intent to
 * the SDK, and sends the result code to the WechatPay singleton before closing.
 */
package com.cynovik.wxbz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.loginAndVip.wechatpay.WechatPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The layout is set before the intent is handled.
		setContentView(R.layout.paypsayfail);

    	api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    	setIntent(intent);
        // Unlike onCreate, a later intent is stored with setIntent before it is handled.
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only errCode is passed on; the rest of the response is not used.
		WechatPay.getInstance().onResp(resp.errCode);

		// The code is logged at error level whatever its value.
		Log.e("onPayFinish","errCode = "+resp.errCode);
		finish();
	}
}
