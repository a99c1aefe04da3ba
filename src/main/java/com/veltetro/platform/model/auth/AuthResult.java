/*
 * Holds the outcome of one third-party login: a result code, the platform it came from, and the
 * returned credentials. On success, Weixin fills `code` and `state`, while QQ and Weibo fill
 * `openId` and `accessToken`. The object is a plain mutable bean filled through its setters. It is
 * built by `ThirdAuthManager` and `WXEntryActivity`, and round-tripped through `AuthResultStore`.
 */
package com.veltetro.platform.model.auth;

public class AuthResult {
	
	/**
	 * Auth result: successful.
	 */
	public static final int RESULT_OK = 0;
	
	/**
	 * Auth result: user canceled.
	 */
	public static final int RESULT_USER_CANCELED = 1;
	
	/**
	 * Auth result: other failure.
	 */
	public static final int RESULT_OTHER_FAILED = 3;
	
	/**
	 * Auth platform: Weixin.
	 */
	public static final int WEIXIN = 1;
	
	/**
	 * Auth platform: QQ.
	 */
	public static final int QQ = 2;
	
	/**
	 * Auth platform: WeiBo.
	 */
	public static final int SINA = 3;
	
	/**
	 * `resultCode` holds a `RESULT_*` value and `platform` holds `WEIXIN`, `QQ` or `SINA`; both
	 * default to 0 until set.
	 */
	private int resultCode;
	private String resultDescription;
	private int platform;
	private String code;
	private String state;
	private String openId;
	private String accessToken;
	
	public int getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public String getResultDescription() {
		return resultDescription;
	}
	
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}
	
	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getOpenId() {
		return openId;
	}
	
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		sb.append(platform);
		sb.append(',');
		
		sb.append(resultCode);
		sb.append(',');
		if (resultDescription != null)
			sb.append(resultDescription);
		
		sb.append(',');
		if (code != null)
			sb.append(code);
		
		sb.append(',');
		if (openId != null)
			sb.append(openId);
		
		sb.append(',');
		if (accessToken != null)
			sb.append(accessToken);
		
		sb.append(',');
		if (state != null)
			sb.append(state);
		
		sb.append(')');
		return sb.toString();
	}
	
}
