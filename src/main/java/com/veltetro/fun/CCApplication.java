/*
 * Acts as the process-wide singleton that wires up the app: it loads the saved user and session,
 * builds the HTTP client with a custom Gson, and starts push, crash reporting, image loading and
 * location helpers. Login state is derived from the cached uid and token and decides whether push
 * is bound, the chat socket connects and per-user preferences are used. Foreground transitions,
 * connectivity broadcasts and refreshUser all feed that same state, and refreshUser announces each
 * change on a private EventBus. onCreate must set instance and eventBus before anything calls
 * getInstance or getEventBus.
 */
package com.veltetro.fun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.veltetro.base.AppConfig;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.DeviceSettings;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.api.FunApi;
import com.veltetro.fun.api.deserializer.UserDeserializer;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.base.AppEventSubscriber;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.DevicePermissionReqDone;
import com.veltetro.fun.data.event.LocationChangedEvent;
import com.veltetro.fun.data.event.OverdueSession;
import com.veltetro.fun.data.event.UserInfoChangeEvent;
import com.veltetro.fun.push.PushReceiver;
import com.veltetro.fun.socket.SocketManager;
import com.veltetro.http.ApiService;
import com.veltetro.http.HttpClient;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.location.CommonLocation;
import com.veltetro.location.LocationCallback;
import com.veltetro.location.LocationHelper;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.config.PictureServiceConfig;
import com.veltetro.push.PushManager;
import com.crashlytics.android.Crashlytics;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import org.greenrobot.eventbus.EventBus;

public class CCApplication extends BaseApplication {


    /**
     * Set only in onCreate; getInstance and getApp return null before that.
     */
    private static CCApplication instance;
    private EventBus eventBus;
    /**
     * Zero means not yet measured; getScreenWidth uses that to trigger initScreenMetrics lazily.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float screenDensity;

    private static SocketManager socketManager;
    /**
     * user, uid, ucode and token are snapshots copied from AppPreferences by refreshUser and are
     * stale until it runs again.
     */
    private User user;
    private long uid;
    private int ucode;
    private String token;

    /**
     * The HttpClient is kept here and the ApiService it produces is kept in httpClient; the
     * getters keep this same pairing.
     */
    private HttpClient apiService;
    private ApiService httpClient;
    private FunApi apiInterface;

    /**
     * Opened lazily per uid by getUserPreferences and cleared on logout, so the next login opens
     * the file for the new uid.
     */
    private SharedPreferences userPreferences;

    private LocationHelper locationManager;
    /**
     * Guards against starting location updates twice; the callbacks and stopLocationListening
     * reset it.
     */
    private boolean listeningLocation = false;


    /**
     * The chat socket's login type: -1 means not logged in; isSocketAuthenticated is true only
     * after setSocketAuthType(2).
     */
    private int socketAuthType = -1;

    static {

        // Runs once when the class loads, before onCreate, so logging, app config and
        // picture-service debugging are fixed before any component uses them.
        AppLog.setEnabled(false);
        AppConfig.init(false, ApiEndpoints.isOfflineMode(), ApiEndpoints.getWebBaseUrl());

        PictureServiceConfig.debugEnabled = false;
    }

    private AppEventSubscriber appHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        // instance and eventBus must be set before refreshUser, which posts through getEventBus()
        // and so through getInstance().
        instance = this;
        eventBus = new EventBus();
        socketManager = new SocketManager();

        // refreshUser reads uid and token, which checkLoginState needs; initNetwork must come
        // before checkLoginState because onLogin calls setCredentials on apiService, which is null
        // until then.
        PictureLoader.getImageLoader();
        BigImageViewer.initialize(FrescoImageLoader.with(this));

        refreshUser();
        initNetwork();
        checkLoginState();


        locationManager = new LocationHelper(this);
        appHelper = new AppEventSubscriber();

        registerNetworkReceiver();

        // Runs after refreshUser because it reads uid and the user's nickname for crash reports.
        initSdks();

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before any class that may live in them is loaded.
        MultiDex.install(this);
    }

    private void initSdks() {


        PushManager.init(this, AppLog.enabled, new PushReceiver());

        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // 全局默认刷新布局参数
                layout.setHeaderHeight(67f);
                layout.setHeaderMaxDragRate(2f);
            }
        });


        // Crash reporting is debuggable only when AppLog is enabled, which the static block turns
        // off.
        Fabric fabric = new Fabric.Builder(this).kits(new Kit[]{new Crashlytics()}).debuggable(AppLog.enabled).build();
        Fabric.with(fabric);

        Crashlytics.setBool("debug", AppLog.enabled);
        Crashlytics.setString("device_id", CommonUtils.getDeviceId(this));
        // Only logged-in sessions tag crash reports with the uid and nickname; otherwise only the
        // device id is attached.
        if (this.isLoggedIn()) {
            Crashlytics.setUserIdentifier("" + uid);
            Crashlytics.setUserName(getUser2().getNick_name());
        }

    }


    /**
     * Delegates to BaseApplication.getClient for the shared video cache proxy.
     */
    public static com.danikula.videocache.HttpProxyCacheServer createClient() {
        return BaseApplication.getClient();
    }


    private void initNetwork() {
        GsonBuilder builder = new GsonBuilder();
        // Every User or User subclass in API responses is parsed by UserDeserializer; the same
        // Gson goes to GsonUtils and to Retrofit so both parse alike.
        builder.registerTypeHierarchyAdapter(User.class, new UserDeserializer());
        Gson gson = builder.create();


        GsonUtils.setGson(gson);
        // The client starts with the stored secret key and session; onLogin and logout replace
        // these credentials later.
        apiService = HttpClient.getInstance(AppPreferences.getSecretKey(),
                AppPreferences.getSession(),
                ApiEndpoints.getApiBaseUrl(),
                retrofit2.converter.gson.GsonConverterFactory.create(gson));

        httpClient = apiService.getApiService();
        apiInterface = apiService.getService(FunApi.class);
    }

    @Override
    public void onAppBackground() {

    }


    /**
     * Pulls fresh user info and, when logged in, reconnects the chat socket each time the app
     * returns to the foreground.
     */
    @Override
    public void onAppForeground() {

        fetchUserInfo();

        if (this.isLoggedIn()) {
            connectSocket();
        }
    }

    @Override
    public void onInit() {

        super.onInit();

        // Tells EventBus subscribers to deal with an overdue session once the base class has
        // initialised.
        CCApplication.getEventBus().post(new OverdueSession());
    }


    public static SocketManager getSocketManager() {
        return socketManager;
    }


    /**
     * Checks login again, so callers such as onForeground and onNetworkChanged never connect
     * anonymously.
     */
    public void connectSocket() {
        if (this.isLoggedIn()) {
            getSocketManager().connect();
        }
    }


    /**
     * Logged in with uid 42 gives the file "user.data_42"; logged out falls back to the shared
     * getPrefs store.
     */
    public SharedPreferences getUserPreferences() {
        if (this.isLoggedIn()) {
            if (userPreferences == null) {
                userPreferences = getSharedPreferences("user.data_" + uid, Context.MODE_PRIVATE);
            }
            return userPreferences;
        } else {
            return getPrefs();
        }
    }

    public static EventBus getEventBus() {
        return getInstance().eventBus;
    }

    public static CCApplication getInstance() {
        return instance;
    }

    public static CCApplication getApp() {
        return instance;
    }


    public ApiService getHttpClient() {
        return httpClient;
    }

    public HttpClient getApiService() {
        return apiService;
    }


    public FunApi getApiInterface() {
        return apiInterface;
    }

    /**
     * Reloads user and session from AppPreferences and posts UserInfoChangeEvent so subscribers
     * re-read getUser2 and getUid; it needs eventBus set first.
     */
    public void refreshUser() {
        user = AppPreferences.getMyUserInfo();
        uid = user.getUid();
        ucode = user.getUcode();
        token = AppPreferences.getSession();
        getEventBus().post(new UserInfoChangeEvent());
    }

    /**
     * Both conditions are required: uid 42 with token "abc" is logged in, while uid -1 or an empty
     * token is not.
     */
    public boolean isLoggedIn() {
        return uid != -1L && !TextUtils.isEmpty(token);
    }

    private void checkLoginState() {
        AppLog.debug("isunserlogin:" + this.isLoggedIn());
        if (isLoggedIn()) {
            onLogin();
        }
    }

    /**
     * Binds push to the uid, pushes the stored credentials into the HTTP client, refreshes the
     * upload token via clearCache and connects the socket.
     */
    public void onLogin() {

        PushManager.bindUser(this, "" + uid);
        apiService.setCredentials(AppPreferences.getSecretKey(), AppPreferences.getSession());
        clearCache();
        connectSocket();
    }

    public void logout() {
        // Unbinds with the old uid before refreshUser overwrites it.
        PushManager.unbindUser(getInstance(), "" + getUid());
        AppPreferences.setSecretKey("");
        AppPreferences.setSession("");
        AppPreferences.clearMyUserInfo();
        // The session is now empty, so isLoggedIn is false afterwards whatever uid was restored.
        refreshUser();

        // Resets the HTTP client to the now-empty key and session so later requests go out without
        // the old credentials.
        apiService.setCredentials(AppPreferences.getSecretKey(), AppPreferences.getSession());

        Navigator.onLoggedOut(this);
        userPreferences = null;
    }

    public User getUser2() {
        return user;
    }


    public void clearCache() {
        UploadHelper.refreshQiniuToken();
    }

    public void fetchUserInfo() {
        if (isLoggedIn()) {
            // The request runs on the io scheduler and the callbacks run on the main thread, so
            // refreshUser posts its event from the main thread.
            getHttpClient().getUserInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new ResponseObserver<CommonRsp<CommonLoginData>>() {
                        @Override
                        public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                            // Only code 0 updates the stored user; any other code, and any error
                            // through showError, leaves the cached user unchanged.
                            if (rsp.getCode() == 0) {
                                AppPreferences.saveMyUserInfo(new User(rsp.getData().getUser()));
                                CCApplication.getInstance().refreshUser();
                            }
                        }

                        @Override
                        public void showError(String error) {
                        }
                    });
        }
    }

    public long getUid() {
        return uid;
    }

    /**
     * Compares against the cached uid, so while logged out it matches whatever uid refreshUser
     * last loaded.
     */
    public boolean isCurrentUser(long uid) {
        return uid == this.uid;
    }

    public void initScreenMetrics() {
        // Reads through getInstance's base context, so onCreate must have set instance first.
        DisplayMetrics dm = getInstance().getBaseContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            initScreenMetrics();
        }
        return screenWidth;
    }

    /**
     * Requests updates once; each provider callback records location permission as granted and
     * posts DevicePermissionReqDone so waiting screens can continue.
     */
    public void startLocationListening() {
        AppLog.debug("geo", "startListenLoaction:" + listeningLocation);
        if (!listeningLocation) {
            try {
                locationManager.startUpdates(new LocationCallback() {
                    @Override
                    public void onLocation(CommonLocation location) {
                        DeviceSettings.setDevicePermission("location", true);
                        CCApplication.getEventBus().post(new DevicePermissionReqDone(DevicePermissionReqDone.TYPE_LOCATION));
                        AppLog.debug("geo", "onLocationChanged:");
                        CCApplication.getEventBus().post(new LocationChangedEvent(location));
                        // The first fix stops updates, making each start a one-shot request.
                        stopLocationListening();
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        DeviceSettings.setDevicePermission("location", true);
                        CCApplication.getEventBus().post(new DevicePermissionReqDone(DevicePermissionReqDone.TYPE_LOCATION));
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        DeviceSettings.setDevicePermission("location", true);
                        CCApplication.getEventBus().post(new DevicePermissionReqDone(DevicePermissionReqDone.TYPE_LOCATION));
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        DeviceSettings.setDevicePermission("location", true);
                        CCApplication.getEventBus().post(new DevicePermissionReqDone(DevicePermissionReqDone.TYPE_LOCATION));
                    }

                    // Failure to start records the permission as denied and clears the flag so a
                    // later call can retry.
                    @Override
                    public void onStartFailed(String error) {
                        DeviceSettings.setDevicePermission("location", false);
                        CCApplication.getEventBus().post(new DevicePermissionReqDone(DevicePermissionReqDone.TYPE_LOCATION));

                        listeningLocation = false;
                    }
                });
                listeningLocation = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLocationListening() {
        AppLog.debug("stopListenLocation:" + listeningLocation);
        if (listeningLocation) {
            // Clears the flag before stopping, so the stop runs only once however many times this
            // is called.
            listeningLocation = false;
            locationManager.stopUpdates();
        }
    }


    public void setSocketAuthType(int socketAuthType) {
        this.socketAuthType = socketAuthType;
    }

    /**
     * Only type 2 counts; the initial -1 and any other value read as not authenticated.
     */
    public boolean isSocketAuthenticated() {
        return socketAuthType == 2;
    }

    private void onNetworkChanged() {
        // Reconnects only when a network is available, the user is logged in and the socket is
        // down, so a connectivity broadcast does not disturb a live connection.
        if (CommonUtils.isNetworkAvailable(this) && isLoggedIn() && !getSocketManager().isConnected()) {
            connectSocket();
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than connectivity changes.
            if (intent != null) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    onNetworkChanged();
                }
            }
        }
    };

    private void registerNetworkReceiver() {
        try {
            // Registration errors are printed and swallowed, leaving the app without automatic
            // socket reconnection.
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
