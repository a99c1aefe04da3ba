/*
 * Activity that Weixin opens to return responses to requests this app sent. It turns a login
 * response into an `AuthResult` saved in `AuthResultStore`, and a share response into a
 * `ShareResult` saved through `ThirdShareResultManager`, then closes itself. Results are persisted
 * rather than called back because the object that started the request lives in another Activity.
 * `ThirdAuthManager.handleStoredResult` later reads and clears the stored login result.
 */
package com.veltetro.platform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veltetro.platform.callback.ThirdShareResultManager;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.AuthResultStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWxApi();
		// `handleIntent` dispatches the Weixin payload to `onReq` or `onResp` on this handler;
		// `onNewIntent` repeats this when an existing instance is reused.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		// Requests initiated from Weixin are not handled; the Activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.i(getClass().getName(), String.format(
				"Received response from Weixin (in WXEntryActivity). type: %s, errCode: %s, errStr: %s", 
				baseResp.getType(), baseResp.errCode, baseResp.errStr));
		
		if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
			
			AuthResult authResult = new AuthResult();
			authResult.setResultCode(toAuthStatus(authResp.errCode));
			authResult.setPlatform(AuthResult.WEIXIN);
			
			// Only a successful response keeps the authorization code; any other outcome records
			// `[errCode][errStr]` instead. The state is copied in every case, so it matches the
			// value sent in `startLogin`.
			if (authResp.errCode == BaseResp.ErrCode.ERR_OK)
				authResult.setCode(authResp.code);
			else authResult.setResultDescription(String.format("[%s][%s]", authResp.errCode, authResp.errStr));
			
			authResult.setState(authResp.state);
			AuthResultStore.getInstance(getApplicationContext()).save(authResult);
			
		} else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
	        ShareResult sr = new ShareResult();
	        sr.setCode(toShareStatus(baseResp.errCode));
	        sr.setDescription(String.format("[%s][%s]", baseResp.errCode, baseResp.errStr));
	        sr.setState(baseResp.transaction);
	        ThirdShareResultManager.getInstance(getApplicationContext()).saveResult(sr);
			
		}
		
		// Every response closes the Activity, including response types not handled above.
		finish();
	}

	private void initWxApi() {
		try {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			wxApi.registerApp("YOUR_WX_APP_ID");
		} catch (Throwable t) {
			Log.e(getClass().getName(), "init wxApi failed", t);
		}
	}
	
	/**
	 * `ERR_OK` maps to 0, `ERR_AUTH_DENIED` to 2 and `ERR_USER_CANCEL` to 1. Any other code keeps
	 * the default `RESULT_OTHER_FAILED` (3).
	 */
	private int toAuthStatus(int errCode) {
		int status = AuthResult.RESULT_OTHER_FAILED;
		
		switch (errCode) {
		case BaseResp.ErrCode.ERR_OK:
			status = AuthResult.RESULT_OK;
			break;
			
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// denied
			status = 2;
			break;
			
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			status = AuthResult.RESULT_USER_CANCELED;
			break;
		}
		
		return status;
	}
	
	/**
	 * Uses a separate scale from `toAuthStatus`: `ERR_OK` maps to 0, cancel to 1, and every other
	 * code to 2.
	 */
	private int toShareStatus(int errCode) {
		// other failure
		int status = 2;
		
		switch (errCode) {
		case BaseResp.ErrCode.ERR_OK:
			status = 0;
			break;
			
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			status = 1;
			break;
		}
		
		return status;
	}
	
}
