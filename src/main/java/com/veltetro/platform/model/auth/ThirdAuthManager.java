/*
 * Starts a login with Weixin, QQ or Weibo and turns each platform's reply into an `AuthResult`
 * passed to the registered `AuthCallback`. The constructor sets up all three SDK clients, logging
 * any failure and leaving that client null. QQ replies arrive through `qqAuthListener` only when
 * the host Activity forwards its `onActivityResult` here. Weibo replies come through
 * `WeiboAuthListener` and are posted to the UI thread. Weixin replies land in `WXEntryActivity`,
 * which stores them, so the host must call `handleStoredResult` afterwards to have them delivered.
 * The callback must be registered with `deliverResult(AuthCallback)` first; results arriving
 * earlier are dropped.
 */
package com.veltetro.platform.model.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThirdAuthManager {
	
	/**
	 * Exceptions thrown from `onAuthResult` are caught and logged by the private `deliverResult`,
	 * so they never reach the SDK listener that triggered it.
	 */
	public interface AuthCallback {
		void onAuthResult(AuthResult result);
	}
	
	/**
	 * Each SDK client stays null if its `init*` method caught an exception during construction.
	 */
	private IWXAPI wxApi;
	private Tencent tencentApi;
	private SsoHandler weiboApi;
	private Activity activity;
	/**
	 * Null until registered; while null, every result is discarded.
	 */
	private AuthCallback authCallback;
	
	public ThirdAuthManager(Activity activity) {
		this.activity = activity;
		initWxApi();
		initQqApi();
		initWeiboApi();
	}
	
	/**
	 * A platform value other than the three constants does nothing and logs nothing.
	 */
	public void startLogin(int platform) {
		if (platform == AuthResult.WEIXIN) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// Weixin echoes this value back in its response, and `WXEntryActivity` copies it into
			// `AuthResult.state`.
			req.state = "com.veltetro.flashchat.auth";
			wxApi.sendReq(req);
			
			Log.i(getClass().getName(), "Send auth request to Weixin...");
			
		} 
		
		else if (platform == AuthResult.QQ) {
			// The same `qqAuthListener` instance is passed here and in `onActivityResult`, so the
			// QQ result reaches one listener whichever path reports it.
			tencentApi.login(activity, "get_simple_userinfo", qqAuthListener);
			
			Log.i(getClass().getName(), "Send auth request to QQ...");
		}
		
		else if (platform == AuthResult.SINA) {
			// A new listener per call; each one posts its result back onto the UI thread of
			// `activity`.
			weiboApi.authorize(new WeiboAuthListener());
			
			Log.i(getClass().getName(), "Send auth request to Weibo...");
		}
	}
	
	/**
	 * The public overload only registers the callback; the private overload of the same name
	 * delivers a result.
	 */
	public void deliverResult(AuthCallback authCallback) {
		this.authCallback = authCallback;
	}
	
	/**
	 * Must be called from the host Activity's `onActivityResult`, otherwise QQ and Weibo logins
	 * never report back. Weibo is offered every result regardless of request code, and its
	 * exceptions are logged rather than thrown.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// request codes used by the QQ login flow
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, resultData, qqAuthListener);
		}
		
		if (weiboApi != null) {
			try {
				weiboApi.authorizeCallBack(requestCode, resultCode, resultData);
			} catch (Exception ge) {
				Log.e(getClass().getName(), "weibo sso callback exception", ge);
				if (isAlwaysFinishActivitiesEnabled()) {
					// nothing is done with this setting yet
				}
			}
		}
	}
	
	/**
	 * Delivers a Weixin result saved by `WXEntryActivity`. Because the store is cleared on read,
	 * each stored result is delivered at most once, and nothing happens when the store is empty.
	 */
	public void handleStoredResult() {
		AuthResult result = AuthResultStore.getInstance(activity.getApplicationContext()).readAndClear();
		if (result != null)
			deliverResult(result);
	}
	
	private void initWxApi() {
		try {
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
			wxApi.registerApp("YOUR_WX_APP_ID");
		} catch (Throwable t) {
			Log.e(getClass().getName(), "init wxApi failed", t);
		}
	}
	
	private void initQqApi() {
		try {
			tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		} catch (Throwable t) {
			Log.e(getClass().getName(), "init QQ api failed", t);
		}
	}
	
	private void initWeiboApi() {
		try {
			AuthInfo authInfo = new AuthInfo(activity,
					"YOUR_WEIBO_APP_KEY", "http://www.sina.com",
					"email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog");
			WbSdk.install(activity, authInfo);
			weiboApi = new SsoHandler(activity);
		} catch (Throwable t) {
			Log.e(getClass().getName(), "init Weibo api failed", t);
		}
	}
	
	/**
	 * Returns true only when the "always finish activities" setting is exactly 1, treating an
	 * unset value as 0. On API 17 and above it reads the `Settings.Global` key name.
	 */
	private boolean isAlwaysFinishActivitiesEnabled() {
		int alwaysFinishActivities = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			alwaysFinishActivities = Settings.System.getInt(activity.getApplicationContext().getContentResolver(), 
					Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
		} else {
			alwaysFinishActivities = Settings.System.getInt(activity.getApplicationContext().getContentResolver(), 
					Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		}
		
		return alwaysFinishActivities == 1;
	}
	
	/**
	 * Does nothing without a registered callback. Any `Throwable` from the callback is logged, not
	 * rethrown.
	 */
	private void deliverResult(AuthResult result) {
		if (authCallback != null) {
			try {
				authCallback.onAuthResult(result);
			} catch (Throwable t) {
				Log.e(getClass().getName(), "third auth callback error", t);
			}
		}
	}
	
	/**
	 * Shared by `startLogin` and `onActivityResult`; its callbacks deliver on whatever thread the
	 * QQ SDK invokes them.
	 */
	private IUiListener qqAuthListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
			Log.i(getClass().getName(), String.format(
					"[tid:%s] QQ Auth listener [onComplete]", Thread.currentThread().getId()));
			
			AuthResult authResult = new AuthResult();
			authResult.setPlatform(AuthResult.QQ);
			
			if (response == null) {
				authResult.setResultCode(AuthResult.RESULT_OTHER_FAILED);
				authResult.setResultDescription("NULL response");
				deliverResult(authResult);
				
				return;
			}
			
			// Assumes the QQ SDK hands back a `JSONObject`; an empty object is treated as a
			// failure just like `null`.
			JSONObject responseObj = (JSONObject) response;
			if (responseObj.length() == 0) {
				authResult.setResultCode(AuthResult.RESULT_OTHER_FAILED);
				authResult.setResultDescription("Zero-length response");
				deliverResult(authResult);
				return;
			}
			
			// `optString` yields `""` for a missing key, so the `isEmpty` check catches absent and
			// empty values alike. For example, a missing `openid` gives the description
			// `[][abc][3600]`.
			String accessToken = responseObj.optString("access_token");
			String expiresAt = responseObj.optString("expires_in");
			String openId = responseObj.optString("openid");
			
			if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expiresAt) || TextUtils.isEmpty(openId)) {
				authResult.setResultCode(AuthResult.RESULT_OTHER_FAILED);
				authResult.setResultDescription(String.format("[%s][%s][%s]", openId, accessToken, expiresAt));
				deliverResult(authResult);
			} else {
				// The token and openId are also kept on the shared `Tencent` instance before
				// success is reported. A QQ success carries no `code`, only `openId` and
				// `accessToken`.
				tencentApi.setAccessToken(accessToken, expiresAt);
				tencentApi.setOpenId(openId);
				
				authResult.setResultCode(AuthResult.RESULT_OK);
				authResult.setOpenId(openId);
				authResult.setAccessToken(accessToken);
				deliverResult(authResult);
			}
		}

		@Override
		public void onError(UiError error) {
			Log.i(getClass().getName(), String.format(
					"[tid:%s] QQ Auth listener [onError] with error: [%s][%s][%s]", Thread.currentThread().getId(), 
					error.errorCode, error.errorMessage, error.errorDetail));
			
			AuthResult authResult = new AuthResult();
			authResult.setPlatform(AuthResult.QQ);
			authResult.setResultCode(AuthResult.RESULT_OTHER_FAILED);
			// Only the error code and message go into the description; `errorDetail` is logged but
			// not kept.
			authResult.setResultDescription(String.format("[%s][%s]", error.errorCode, error.errorMessage));
			deliverResult(authResult);
		}

		@Override
		public void onCancel() {
			Log.i(getClass().getName(), String.format(
					"[tid:%s] QQ Auth listener [onCancel]", Thread.currentThread().getId()));
			
			AuthResult authResult = new AuthResult();
			authResult.setPlatform(AuthResult.QQ);
			authResult.setResultCode(AuthResult.RESULT_USER_CANCELED);
			deliverResult(authResult);
		}
		
	};
	
	/**
	 * Non-static so it can reach `activity` and `deliverResult`. Every callback is wrapped in
	 * `runOnUiThread`, so Weibo results always reach `AuthCallback` on the main thread.
	 */
	class WeiboAuthListener implements WbAuthListener {

		@Override
		public void onSuccess(final Oauth2AccessToken response) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i(getClass().getName(), String.format(
							"[tid:%s] Weibo Auth listener [onComplete]", Thread.currentThread().getId()));
					
					AuthResult authResult = new AuthResult();
					authResult.setPlatform(AuthResult.SINA);
					
					// An invalid session is reported as `RESULT_OTHER_FAILED` with a fixed
					// description. The bundle's `code`, if present, is only logged.
					if (response.isSessionValid()) {
						String openId = response.getUid();
						String accessToken = response.getToken();
						
						authResult.setResultCode(AuthResult.RESULT_OK);
						authResult.setOpenId(openId);
						authResult.setAccessToken(accessToken);
					}
					
					else {
						// no valid token; log the code that came instead, if any
						String errorCode = response.getBundle().getString("code");
						Log.i(getClass().getName(), String.format(
								"[tid:%s] Weibo Auth listener [onComplete] unexpected with code (no token) received: %s", 
								Thread.currentThread().getId(), errorCode));
						
						authResult.setResultCode(AuthResult.RESULT_OTHER_FAILED);
						authResult.setResultDescription("signature mismatch");
					}
					
					deliverResult(authResult);
				}
				
			});
		}

		@Override
		public void cancel() {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i(getClass().getName(), String.format(
							"[tid:%s] Weibo Auth listener [onCancel]", Thread.currentThread().getId()));
					
					AuthResult authResult = new AuthResult();
					authResult.setPlatform(AuthResult.SINA);
					authResult.setResultCode(AuthResult.RESULT_USER_CANCELED);
					deliverResult(authResult);
				}
				
			});
		}

		@Override
		public void onFailure(final WbConnectErrorMessage errorMessage) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i(getClass().getName(), String.format(
							"[tid:%s] Weibo Auth listener [onWeiboException]: %s", Thread.currentThread().getId(), errorMessage.toString()));
					
					AuthResult authResult = new AuthResult();
					authResult.setPlatform(AuthResult.SINA);
					authResult.setResultCode(AuthResult.RESULT_OTHER_FAILED);
					// The failure description embeds `errorMessage.toString()`, e.g.
					// `[WeiboException][...]`.
					authResult.setResultDescription(String.format("[WeiboException][%s]", errorMessage.toString()));
					deliverResult(authResult);
				}
				
			});
		}
		
	}
	
}
