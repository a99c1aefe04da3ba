package com.veltetro.http.model;

/**
 * Reply of login and profile calls: the user, the session id and the key that signs later
 * requests.
 */
public class CommonLoginData {
    private CommonUser user;
    private String session;
    private String secret;

    public CommonUser getUser() {
        return user;
    }

    public String getSession() {
        return session;
    }

    public String getSecret() {
        return secret;
    }
}
