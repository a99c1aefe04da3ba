/*
 * Holds the intent extra key for the user account screen's mode.
 */
package com.veltetro.fun.base;

public class ExtraKeys {
    public static String userAccountModeKey = "com.veltetro.fun.ui.setting.UserAccountActivity_mode_key";
}
