package com.veltetro.fun;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: a logged-in user goes home, anyone else to the login screen. It shows nothing.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CCApplication app = CCApplication.getInstance();
        if (app.isLoggedIn()) {
            Navigator.openHome(this);
        } else {
            Navigator.onLoggedOut(app);
        }
        finish();
    }
}
