package com.veltetro.fun.base;

/**
 * Where the app's server lives. One setting, the server's base URL, gives the API, web and share
 * addresses: the system property {@value #SERVER_URL_PROPERTY} read at class load, or
 * setServerUrl before the HTTP client is built; the default is this machine.
 */
public class ApiEndpoints {

    public static final String SERVER_URL_PROPERTY = "veltetro.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8088/";

    /** Signing key of requests sent before login; the server checks them with the same key. */
    public static final String API_KEY = "veltetro-local-api-key";

    public static String CIRCLE_PAGE_URL;
    public static String FEED_PAGE_URL;

    private static String serverUrl;

    static {
        setServerUrl(System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL));
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
        CIRCLE_PAGE_URL = serverUrl + "share/circle/";
        FEED_PAGE_URL = serverUrl + "share/feed/";
    }

    public static String getApiBaseUrl() {
        return serverUrl + "api/";
    }

    public static String getWebBaseUrl() {
        return serverUrl;
    }

    public static String getApiKey() {
        return API_KEY;
    }

    public static boolean isOfflineMode() {
        return false;
    }
}
