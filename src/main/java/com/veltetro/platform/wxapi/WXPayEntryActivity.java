/*
 * Receives Weixin payment responses, showing a toast when a payment does not succeed and closing
 * after every response. An incoming request only shows a toast and leaves the Activity open.
 */
package com.veltetro.platform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veltetro.platform.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, R.string.wx_request, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		// An `errCode` of 0 means success, so only pay responses with a nonzero code show the
		// failure toast; other response types close silently.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode != 0) {
			Toast.makeText(this, R.string.payfor_fail, Toast.LENGTH_SHORT).show();
		}
		finish();
	} 
	
}
