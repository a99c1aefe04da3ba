/*
 * Hosts a ProfileFragment in the root container under the tag "my_profile". The back action
 * finishes the activity directly instead of popping fragments.
 */
package com.veltetro.fun.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;

public class MyProfileActivity extends CCActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_my_profile);

        addFragment(new ProfileFragment(),R.id.root,"my_profile");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
