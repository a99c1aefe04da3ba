/*
 * Static settings that init overwrites: the debug flag, which also turns AppLog on or off, the
 * test-server flag and the base URL; the getters return the defaults until init runs.
 */
package com.veltetro.base;

import com.veltetro.base.util.AppLog;

public class AppConfig {

    private static boolean debug = false;
    private static boolean testServer = false;
    private static String baseUrl = "https://www.chatapp.example";


    public static void init(boolean debug, boolean testServer, String baseUrl) {
        AppConfig.debug = debug;
        AppConfig.testServer = testServer;
        AppLog.setEnabled(AppConfig.debug);

        AppConfig.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    // domain suffix of the server in use
    public static String getDomainSuffix() {
        // Only the testServer flag picks the suffix; baseUrl plays no part in it.
        return testServer ? ".testapp.example" : ".chatapp.example";
    }


}
