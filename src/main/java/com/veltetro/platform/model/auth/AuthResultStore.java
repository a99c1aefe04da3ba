/*
 * Keeps at most one `AuthResult` in a private `SharedPreferences` file. A result produced in
 * `WXEntryActivity` can then be picked up later by `ThirdAuthManager.handleStoredResult`. `save`
 * overwrites the slot, and `readAndClear` hands it out once and empties it.
 */
package com.veltetro.platform.model.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthResultStore {

	private SharedPreferences prefs;
	/**
	 * Lazily created singleton that holds the first `Context` it was given; callers here pass the
	 * application context.
	 */
	private static AuthResultStore instance;
	
	private AuthResultStore(Context ctx) {
		prefs = ctx.getSharedPreferences("third.auth.result", Context.MODE_PRIVATE);
	}
	
	public static final AuthResultStore getInstance(Context ctx) {
		if (instance == null) 
			instance = new AuthResultStore(ctx);
		
		return instance;
	}
	
	/*
	 * Get the stored result, and clears the store.
	 */
	public AuthResult readAndClear() {
		AuthResult result = null;
		
		// A missing `resultCode` reads as -1, which is how "nothing stored" is detected and `null`
		// returned. After a clear, the next call returns `null` again.
		int resultCode = prefs.getInt("resultCode", -1);
		if (resultCode >= 0) {
			result = new AuthResult();
			
			result.setResultCode(resultCode);
			String resultDescription = prefs.getString("resultDescription", null);
			result.setResultDescription(resultDescription);
			
			int platform = prefs.getInt("platform", -1);
			result.setPlatform(platform);
			
			// The credential keys are only read for `RESULT_OK`, mirroring `save`, which only
			// writes them in that case.
			if (resultCode == AuthResult.RESULT_OK) {
				String code = prefs.getString("code", null);
				result.setCode(code);
				
				String openId = prefs.getString("openId", null);
				result.setOpenId(openId);
				
				String accessToken = prefs.getString("accessToken", null);
				result.setAccessToken(accessToken);
			}
			
			String state = prefs.getString("state", null);
			result.setState(state);
			
			// `apply` empties the in-memory preferences at once, so a second immediate call
			// already sees no result even before the disk write finishes.
			prefs.edit().clear().apply();
		}
		
		return result;
	}
	
	/**
	 * Keys are written into the existing file without clearing it first. Credential keys left over
	 * from an earlier `RESULT_OK` save stay in the file but are ignored, because `readAndClear`
	 * skips them for non-OK codes.
	 */
	public void save(AuthResult result) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("resultCode", result.getResultCode());
		editor.putString("resultDescription", result.getResultDescription());
		editor.putInt("platform", result.getPlatform());
		
		if (result.getResultCode() == AuthResult.RESULT_OK) {
			editor.putString("code", result.getCode());
			editor.putString("openId", result.getOpenId());
			editor.putString("accessToken", result.getAccessToken());
		}
		
		editor.putString("state", result.getState());
		
		editor.apply();
	}
	
}
