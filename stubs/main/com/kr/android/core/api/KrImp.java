package com.kr.android.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.kr.android.core.listener.ICloseWebViewListener;
import com.kr.android.core.listener.ICustomerServiceListener;
import com.kr.android.core.listener.IDeepLinkListener;
import com.kr.android.core.listener.IExitListener;
import com.kr.android.core.listener.IGameWindowStatusListener;
import com.kr.android.core.listener.IGetSharePlatformListener;
import com.kr.android.core.listener.IInitListener;
import com.kr.android.core.listener.IKickListener;
import com.kr.android.core.listener.ILogCallback;
import com.kr.android.core.listener.ILoginListener;
import com.kr.android.core.listener.ILogoutListener;
import com.kr.android.core.listener.IOpenPostWebViewListener;
import com.kr.android.core.listener.IPayListener;
import com.kr.android.core.listener.IShareListener;
import com.kr.android.core.listener.IinitializePostWebViewListener;
import com.kr.android.core.listener.internal.ILoginInternalListener;
import com.kr.android.core.manager.LoginStateMachine;
import com.kr.android.core.model.ChannelInfo;
import com.kr.android.core.model.CustomerServiceParams;
import com.kr.android.core.model.DeviceInfo;
import com.kr.android.core.model.pay.OrderInfo;
import com.kr.android.core.model.user.RoleInfo;
import com.kr.android.core.model.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the sign-in, billing and service SDK, which talks to the game's servers and is not
 * rebuilt. Each call is logged under the tag KrImp (and handed to the app's ILogCallback) and
 * answered synchronously through the listener the app set. Channel facts come from the settings
 * file assets/kr_sdk.properties. Billing answers unpaid unless a test calls setPaid(true).
 */
public class KrImp {
    private static final String TAG = "KrImp";
    private static final KrImp INSTANCE = new KrImp();

    private Activity activity;
    private boolean initialized;
    private boolean paid;
    private String token = "";

    private IInitListener initListener;
    private ILoginListener loginListener;
    private ILogoutListener logoutListener;
    private IKickListener kickListener;
    private IPayListener payListener;
    private ICustomerServiceListener customerServiceListener;
    private IExitListener exitListener;
    private IShareListener shareListener;
    private IDeepLinkListener deepLinkListener;
    private ILogCallback logCallback;
    private ICloseWebViewListener closeWebViewListener;
    private IGameWindowStatusListener gameWindowStatusListener;

    public static KrImp getInstance() {
        return INSTANCE;
    }

    private void log(String message) {
        Log.i(TAG, message);
        if (logCallback != null) {
            logCallback.onLog(Log.INFO, message);
        }
    }

    /** The fields of a model object as "name=value" pairs, for the log. */
    private static String describe(Object model) {
        StringBuilder text = new StringBuilder();
        for (Field field : model.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Object value = field.get(model);
                text.append(field.getName()).append('=').append(value instanceof RoleInfo ? "{" + describe(value) + "}" : value).append(' ');
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.toString().trim();
    }

    private Properties settings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = activity.getAssets().open("kr_sdk.properties")) {
            settings.load(in);
        }
        return settings;
    }

    public ChannelInfo getChannelInfo() {
        try {
            return new ChannelInfo(settings());
        } catch (IOException e) {
            return new ChannelInfo(new Properties());
        }
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    // ---- lifecycle: a new game activity starts a new SDK session ----

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        initialized = false;
        paid = false;
        LoginStateMachine.getInstance().reset();
        log("onCreate " + activity.getClass().getName());
    }

    public void onStart(Activity activity) { log("onStart"); }
    public void onRestart(Activity activity) { log("onRestart"); }
    public void onStop(Activity activity) { log("onStop"); }
    public void onDestroy(Activity activity) { log("onDestroy"); }
    public void onWindowFocusChanged(boolean hasFocus) { log("onWindowFocusChanged " + hasFocus); }
    public void onSaveInstanceState(Activity activity, Bundle outState) { log("onSaveInstanceState"); }
    public void onConfigurationChanged(Activity activity, Configuration newConfig) { log("onConfigurationChanged " + newConfig.orientation); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log("onActivityResult " + requestCode + " " + resultCode); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onPause(Activity activity) {
        log("onPause");
        gameWindowStatusListener.onChanged("background");
    }

    public void onResume(Activity activity) {
        log("onResume");
        gameWindowStatusListener.onChanged("foreground");
    }

    /** A data URI in the intent is a deep link: its query goes to the listener as JSON. */
    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
        Uri uri = intent.getData();
        if (uri != null) {
            Map<String, String> query = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                query.put(name, uri.getQueryParameter(name));
            }
            deepLinkListener.onResult(uri.toString(), new JSONObject(query).toString());
        }
    }

    // ---- listeners ----

    public void setInitListener(IInitListener listener) { initListener = listener; }
    public void setLoginListener(ILoginListener listener) { loginListener = listener; }
    public void setLogoutListener(ILogoutListener listener) { logoutListener = listener; }
    public void setKickListener(IKickListener listener) { kickListener = listener; }
    public void setPayListener(IPayListener listener) { payListener = listener; }
    public void setCustomerServiceListener(ICustomerServiceListener listener) { customerServiceListener = listener; }
    public void setExitListener(IExitListener listener) { exitListener = listener; }
    public void setShareListener(IShareListener listener) { shareListener = listener; }
    public void setDeepLinkListener(IDeepLinkListener listener) { deepLinkListener = listener; }
    public void setLogCallback(ILogCallback callback) { logCallback = callback; }
    public void setCloseWebViewListener(ICloseWebViewListener listener) { closeWebViewListener = listener; }
    public void setGameWindowStatusListener(IGameWindowStatusListener listener) { gameWindowStatusListener = listener; }

    // ---- init, sign-in, billing ----

    /** Reads the settings; a successful init also takes the user's agreement to the protocol. */
    public void init(Activity activity) {
        log("init");
        try {
            settings();
            initialized = true;
            initListener.onSuccess();
        } catch (IOException e) {
            initListener.onFailed("settings unreadable: " + e.getMessage());
        }
    }

    /** A guest login through the login state machine: one login at a time, none while signed in. */
    public void login(Activity activity) {
        log("login");
        final LoginStateMachine machine = LoginStateMachine.getInstance();
        if (!machine.start()) {
            loginListener.onFailed("login refused in state " + machine.getState());
            return;
        }
        ILoginInternalListener result = new ILoginInternalListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                machine.succeed();
                token = userInfo.getToken();
                loginListener.onSuccess(userInfo);
            }

            @Override
            public void onFailed(String message) {
                machine.end();
                loginListener.onFailed(message);
            }

            @Override
            public void onCancel() {
                machine.end();
                loginListener.onCancel();
            }
        };
        String did = getDeviceInfo().getDid();
        result.onSuccess(new UserInfo(did, "guest_" + did, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        log("logout");
        if (LoginStateMachine.getInstance().reset() != LoginStateMachine.State.LOGGED_IN) {
            logoutListener.onFailed("not logged in");
            return;
        }
        token = "";
        logoutListener.onSuccess();
    }

    public String getAccessToken() {
        return LoginStateMachine.getInstance().getState() == LoginStateMachine.State.LOGGED_IN ? token : "";
    }

    /** Plays the game's server kicking the player off; for tests and runs only. */
    public void kick(int code, String message) {
        log("kick " + code + " " + message);
        kickListener.onKick(code, message);
    }

    public void notifyKickResult(String result) { log("notifyKickResult " + result); }

    /** Switches the billing stand-in to paid; for a test's own call only. */
    public void setPaid(boolean paid) { this.paid = paid; }

    public void pay(Activity activity, OrderInfo order, RoleInfo role) {
        log("pay " + describe(order) + " role {" + describe(role) + "}");
        if (paid) {
            payListener.onSuccess(getChannelInfo().getChannelName(), order.getCpOrderId(), order.getExtraParams());
        } else {
            payListener.onFailed(order.getCpOrderId(), "unpaid");
        }
    }

    public void exitGame() {
        log("exitGame");
        exitListener.onSuccess();
    }

    // ---- roles, events, settings ----

    public void updateRoleInfo(RoleInfo role, int selectType) {
        log("updateRoleInfo " + selectType + " " + describe(role));
    }

    public void logMarketingEvent(String eventName, Map<String, Object> eventParams) { log("logMarketingEvent " + eventName + " " + eventParams); }
    public void uploadEventWithJSONString(String json) { log("uploadEventWithJSONString " + json); }
    public void setFontPath(int systemId, String path) { log("setFontPath " + systemId + " " + path); }

    // ---- customer service, user center, protocol ----

    /** Opening the customer-service view reads its messages: its unread count becomes 0. */
    public void showCustomerService(CustomerServiceParams params) {
        log("showCustomerService " + describe(params));
        customerServiceListener.onUnreadMessageUpdate(String.valueOf(params.getFrom()), 0);
    }

    public boolean isCustomerServiceAvailable() { return initialized; }
    public boolean isUserCenterAvailable() { return initialized; }
    public void showUserCenter() { log("showUserCenter"); }
    public void showSDKAgreementSetting() { log("showSDKAgreementSetting"); }

    public boolean getIsAgreeProtocol(Activity activity) { return initialized; }

    public JSONObject getProtocolResult(Activity activity) {
        if (!initialized) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("agree", true);
        return new JSONObject(result);
    }

    // ---- share ----

    public void getSharePlatform(IGetSharePlatformListener listener) {
        log("getSharePlatform");
        if (!initialized) {
            listener.onError("not initialized");
            return;
        }
        listener.onSuccess(getChannelInfo().getSharePlatforms());
    }

    public void share(String content, byte[] data) {
        log("share " + content + " " + (data == null ? 0 : data.length) + " bytes");
        if ((content == null || content.isEmpty()) && (data == null || data.length == 0)) {
            shareListener.onError(1, "nothing to share");
        } else {
            shareListener.onSuccess(0);
        }
    }

    // ---- announcements and web views ----

    /** The post data is the params themselves when they are a JSON object, else null. */
    private static String postData(String params) {
        try {
            return new JSONObject(params).toString();
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public void openPostWebView(String params, IOpenPostWebViewListener listener) {
        log("openPostWebView " + params);
        String data = postData(params);
        listener.onPostWebViewData(data == null ? 1 : 0, data == null ? "" : data);
    }

    public void initializePostWebView(String params, IinitializePostWebViewListener listener) {
        log("initializePostWebView " + params);
        String data = postData(params);
        listener.onPostWebViewData(data == null ? 1 : 0, data == null ? "" : data);
    }

    public int openURL(String url) {
        log("openURL " + url);
        Uri uri = Uri.parse(url == null ? "" : url);
        if (uri.getScheme() == null) {
            return 1;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return 0;
    }

    public int openWebView(String title, String url, boolean isLandscape, boolean transparent, boolean webAccelerated,
                           String identifier, boolean refreshButtonShowed, boolean transparentCloseButtonAlwaysShowed,
                           boolean showInDialog) {
        log("openWebView " + identifier + " " + title + " " + url);
        return url == null || url.isEmpty() ? 1 : 0;
    }

    public void closeWebView(String identifier) {
        log("closeWebView " + identifier);
        closeWebViewListener.onWebViewCloseCB();
    }

    public void closeAnnouncement() {
        log("closeAnnouncement");
        closeWebViewListener.onWebViewCloseCB();
    }
}
