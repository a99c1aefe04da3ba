/*
 * Receives Weixin SDK results for login authorization and for sharing, stores them, and closes
 * without showing anything. Each intent, whether from creation or from onNewIntent when the
 * activity is reused, goes through handleIntent, which calls back onReq or onResp. An auth
 * response becomes an AuthResult saved in AuthResultStore. A share response becomes a ShareResult
 * saved in ThirdShareResultManager.
 */
package com.veltetro.fun.wxapi;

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
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(getClass().getName(),String.format("Received response from Weixin (in WXEntryActivity). type: %s, errCode: %s, errStr: %s",
                resp.getType(), resp.errCode, resp.errStr));
        // Responses of any other type are only logged before the activity finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // App 授权登陆
            SendAuth.Resp resp0 = (SendAuth.Resp) resp;
            AuthResult result = new AuthResult();
            result.setResultCode(mapAuthErrCode(resp0.errCode));
            result.setPlatform(AuthResult.WEIXIN);
            if (resp0.errCode == BaseResp.ErrCode.ERR_OK) {
                // The authorization code is stored only on success; failures get a description
                // instead.
                result.setCode(resp0.code);
            } else {
                result.setResultDescription(
                        String.format(
                                "",
                                resp0.errCode,resp0.errStr));
            }
            // The state from the response is stored in both the success and the failure case.
            result.setState(resp0.state);
            AuthResultStore.getInstance(getApplicationContext()).save(result);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            //微信分享
            ShareResult result = new ShareResult();
            result.setCode(mapPayErrCode(resp.errCode));
            result.setDescription(String.format("",
                    resp.errCode, resp.errStr));
            // The response's transaction value is stored as the share result's state.
            result.setState(resp.transaction);
            ThirdShareResultManager.getInstance(getApplicationContext()).saveResult(result);
        }
        finish();
    }

    private void initWxApi() {
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "", true);
            wxApi.registerApp("");
        } catch (Throwable e) {
            Log.e(getClass().getName(), "init wxApi failed", e);
        }
    }

    /**
     * Maps the result as success 0, cancel 1 and denied 2, with every other error mapped to 3.
     */
    private int mapAuthErrCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return 2;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 1;
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            default:
                return 3;
        }

    }

    /**
     * Maps the result as success 0 and cancel 1; denied and every other error map to 2.
     */
    private int mapPayErrCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 1;
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            default:
                return 2;
        }
    }
}
