package com.veltetro.http.model;

/**
 * Reply of a third-party login: need_bind 1 means the account has no phone yet and bind_token
 * must go with the phone binding; otherwise the user is logged in.
 */
public class SnsLoginData extends CommonLoginData {
    private int need_bind;
    private String bind_token;

    public int getNeed_bind() {
        return need_bind;
    }

    public String getBind_token() {
        return bind_token;
    }
}
