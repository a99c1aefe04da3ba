/*
 * Receives Weixin payment callbacks through handleIntent, called from both onCreate and
 * onNewIntent. An incoming request shows a toast. A pay response with a nonzero error code shows a
 * failure toast, and the activity finishes after any response.
 */
package com.veltetro.fun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veltetro.fun.R;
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

        wxApi = WXAPIFactory.createWXAPI(this, "");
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
        // Unlike onResp, this leaves the activity open.
        Toast.makeText(this, R.string.wx_request, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 is ERR_OK, so a successful payment shows nothing before finishing.
            if(resp.errCode != 0) {
                Toast.makeText(this, R.string.payfor_fail, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
