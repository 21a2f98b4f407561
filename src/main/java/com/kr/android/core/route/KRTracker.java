/*
 * Process-wide singleton that wraps an injected IDataTracker to record analytics events for the
 * game. Each public track variant first drops repeated "server_error" events through
 * verifyServerError and tags known names with an event_id from NAME_ID_MAP. It then hands the
 * event to a worker thread, where getJsonObject merges device, app, user, role and channel fields
 * into the properties. The result goes to the tracker, and, for names in the Kafka event list, is
 * also posted base64-encoded by reportToKafka. Until initTracker has finished and protocol consent
 * and SDK init both hold, handleTrack caches events instead of sending them. userId and puid are
 * shared state: setUserId sets them, and getJsonObject overwrites them from event properties.
 */
package com.kr.android.core.route;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.kr.android.base.tool.SignUtils;
import com.kr.android.base.tool.code.CodeUtils;
import com.kr.android.base.tool.global.AppGlobals;
import com.kr.android.base.tool.http.CpNetUtils;
import com.kr.android.base.tool.thread.ThreadManager;
import com.kr.android.common.route.KRLogger;
import com.kr.android.common.route.bridge.KRTrackerBridge;
import com.kr.android.common.route.service.IDataTracker;
import com.kr.android.common.route.service.net.exception.base.KrDefaultException;
import com.kr.android.core.bridge.CoreBridge;
import com.kr.android.core.constant.KRConstants;
import com.kr.android.core.constant.KRTrackConstants;
import com.kr.android.core.manager.KRManager;
import com.kr.android.core.manager.ProtocolManager;
import com.kr.android.core.model.KRConfig;
import com.kr.android.core.model.main.BaseResult;
import com.kr.android.core.model.user.RoleInfo;
import com.kr.android.core.service.KrHttpCommonCallback;
import com.kr.android.core.utils.CpLogger;
import com.kr.android.krouter.launcher.KRouter;
import com.kr.android.krouter.utils.PackageUtils;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具类
 */
public class KRTracker {
    private static final String TAG = "KRTracker";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile KRTracker INSTANCE;

    /**
     * One-shot gate for "server_error" events: true lets the next one through, verifyServerError
     * closes it, and resetReportError reopens it.
     */
    private boolean reportServerError = true;
    /**
     * Sent in every payload; a user_id or puid found in an event's properties replaces these
     * values for all later events.
     */
    private String userId = "";
    private String puid = "";
    /**
     * Filled from the game activity's PackageInfo the first time getJsonObject runs with an
     * activity; until then payloads carry "" and "0.0.0".
     */
    private String packageName = "";
    private String appName = "";
    private String appVersionName = "0.0.0";

    /**
     * Set only as the last step of initTracker; canReportToServer requires it, so events tracked
     * earlier are cached.
     */
    private boolean mTrackerInitialed = false;

    /**
     * Filled by the KRouter injection in the constructor; while it is null, every tracking method
     * returns without doing anything.
     */
    IDataTracker tracker;

    private KRTracker() {
        KRouter.getInstance().inject(this);
    }

    public static KRTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (KRTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KRTracker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化姬数封装组件
     *
     * @param shushuSwitch
     */
    public void initTracker(long timeFromServer, boolean shushuSwitch, boolean krDataSwitch) {
        // Without a tracker, init is skipped and mTrackerInitialed stays false.
        if (tracker == null) {
            return;
        }
        JSONObject config = new JSONObject();
        // A JSONException here leaves the remaining keys out of the config, but tracker.init still
        // runs.
        try {
            config.put("KR_TE_HOST", KRConfig.getInstance().getKrTEHost());
            config.put("KR_TE_APPID", KRConfig.getInstance().getKrTEAppId());
            config.put("KR_DATA_HOST", KRConfig.getInstance().getKrDataHost());
            config.put("KR_DATA_APPID", KRConfig.getInstance().getKrDataAppId());
            config.put("KR_TE_DEBUG", KRConfig.getInstance().isKrTEDebug());
            config.put("KR_DEVICE_ID", KRDeviceFingerprint.getInstance().getDeviceID());
            config.put("timeFromServer", timeFromServer);
        } catch (JSONException e) {
            KRLogger.getInstance().e(e);
        }
        tracker.init(KRManager.getInstance().getGameActivity(), config, new KRTrackerBridge() {
            @Override
            public void injectSensitiveData(JSONObject sendObj) {
                // Device id and network type are added only when privacy tracking is enabled.
                if (!KRManager.getInstance().isPrivacyTrackEnabled()) {
                    return;
                }
                try {
                    // optString returns "" for a missing key, so values are filled only when
                    // absent or empty and existing values are never overwritten.
                    if (sendObj.optString("did").isEmpty()) {
                        sendObj.put("did", KRDeviceFingerprint.getInstance().getDeviceID());
                    }
                    if (sendObj.optString("net_type").isEmpty()) {
                        sendObj.put("net_type", CpNetUtils.getInstance().getCurrentNetType(AppGlobals.getApplication()));
                    }
                } catch (JSONException e) {
                    KRLogger.getInstance().e(e);
                }
            }

            @Override
            public JSONObject getPublicParams() {
                return genPublicParams();
            }

            @Override
            public void reportToKrServer(String eventName, JSONObject jsonObject) {
                // Events that the tracker forwards pass through the same event-name filter in
                // reportToKafka.
                reportToKafka(eventName, jsonObject);
            }
        }, shushuSwitch, krDataSwitch);
        String ssDid = tracker.getSsDid();
        // A non-empty ssDid produces one first_ssdid event on every initTracker call.
        if (!TextUtils.isEmpty(ssDid)) {
            trackFirstSsDid(ssDid);
        }
        // Set last, so canReportToServer can pass only after init has returned.
        mTrackerInitialed = true;
    }


    /**
     * 设置userid
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // A null or empty userId also clears puid and the stored role, so later payloads carry
        // empty role fields.
        if (TextUtils.isEmpty(userId)){
            this.puid = "";
            KRManager.getInstance().setRoleInfo(null);
        }
    }

    /**
     * 上报事件
     *
     * @param eventName 事件名称
     */
    public void track(String eventName) {
        if (tracker == null) {
            return;
        }
        // Called after the tracker check, so a "server_error" consumes the one-shot gate only when
        // it can actually be handled.
        if (!verifyServerError(eventName)) {
            return;
        }
        // Unknown names are sent with null properties, and getJsonObject then builds a new object
        // that has no event_id key.
        if (KRTrackConstants.NAME_ID_MAP.containsKey(eventName)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", KRTrackConstants.NAME_ID_MAP.get(eventName));
            } catch (JSONException e) {
                KRLogger.getInstance().openLog(getClass().getName() + " " + e);
            }
            handleTrack(eventName, jsonObject);
        } else {
            handleTrack(eventName, null);
        }
    }

    /**
     * 上报错误事件
     *
     * @param eventName 事件名称
     * @param code      错误码
     * @param msg       错误信息
     */
    public void track(String eventName, String code, String msg) {
        if (tracker == null) {
            return;
        }
        if (!verifyServerError(eventName)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null code becomes "-1" and a null msg becomes "". Both branches send the same
            // object; the known-name branch adds event_id first.
            jsonObject.put("code", code == null ? "-1" : code);
            jsonObject.put("msg", msg == null ? "" : msg);
            if (KRTrackConstants.NAME_ID_MAP.containsKey(eventName)) {
                jsonObject.put("event_id", KRTrackConstants.NAME_ID_MAP.get(eventName));
                handleTrack(eventName, jsonObject);
            } else {
                handleTrack(eventName, jsonObject);
            }
        } catch (JSONException e) {
            // If a put throws, handleTrack is never reached and the event is dropped.
            KRLogger.getInstance().openLog(getClass().getName() + " " + e);
        }
    }

    /**
     * 上报事件
     *
     * @param eventName  事件名称
     * @param properties 自定义属性
     */
    public void track(String eventName, JSONObject properties) {
        if (tracker == null) {
            return;
        }
        if (!verifyServerError(eventName)) {
            return;
        }
        // The caller's properties object is changed in place; null properties pass through and are
        // built fresh later.
        addEventId(eventName, properties);
        handleTrack(eventName, properties);
    }

    /**
     * 上报指定时间的事件
     *
     * @param eventName  事件名称
     * @param properties 属性
     * @param date       时间
     * @param timeZone   时区
     */
    public void trackExact(String eventName, JSONObject properties, Date date, TimeZone timeZone) {
        if (tracker == null) {
            return;
        }
        if (!verifyServerError(eventName) ) {
            return;
        }
        addEventId(eventName, properties);
        // Unlike track, this path goes through handleTrackExact, which never checks
        // canReportToServer and never caches.
        handleTrackExact(eventName, properties, date, timeZone);
    }

    /**
     * 添加事件id
     *
     * @param eventName
     * @param properties
     */
    private void addEventId(String eventName, JSONObject properties) {
        // Overwrites any event_id that the caller already set, but only for names in NAME_ID_MAP.
        if (properties != null && KRTrackConstants.NAME_ID_MAP.containsKey(eventName)) {
            try {
                properties.put("event_id", KRTrackConstants.NAME_ID_MAP.get(eventName));
            } catch (JSONException e) {
                KRLogger.getInstance().openLog(getClass().getName() + " " + e);
            }
        }
    }

    /**
     * 设置当前用户登录标记ID
     *
     * @param loginId 登录标记id
     */
    public void login(String loginId) {
        if (tracker != null) {
            // Super properties are regenerated right after the login id changes, so the tracker's
            // common fields reflect the new state.
            tracker.login(loginId);
            freshSuperProperties();
        }
    }

    /**
     * 清除登录标记ID
     */
    public void logout() {
        if (tracker != null) {
            tracker.logout();
            freshSuperProperties();
        }
    }

    private void handleTrack(String eventName, JSONObject properties) {
        // Payload assembly runs on the worker thread, so the caller's properties object is still
        // being changed after track returns.
        ThreadManager.getInstance().runOnWorkThread(() -> {
            JSONObject json = getJsonObject(eventName, properties);
            // The gate is checked when the worker runs, not when track is called; cached events
            // are flushed later by tryReportCacheEvent.
            if (canReportToServer()) {
                tracker.track(eventName, json);
                reportToKafka(eventName, json);
            } else {
                // Only the JSON is cached; the event name travels inside it as event_name when
                // getJsonObject added it.
                tracker.cacheEvent(json);
            }
        });
    }

    /**
     * 指定时间上报
     *
     * @param eventName
     * @param properties
     * @param date
     * @param timeZone
     */
    private void handleTrackExact(String eventName, JSONObject properties, Date date, TimeZone timeZone) {
        ThreadManager.getInstance().runOnWorkThread(() -> {
            JSONObject json = getJsonObject(eventName, properties);
            // Sent immediately with the given date and time zone, even before init or consent.
            tracker.trackExact(eventName, json, date, timeZone);
            reportToKafka(eventName, json);
        });
    }

    private void reportToKafka(String eventName, JSONObject jsonObject) {
        List<String> kafkaEvents = KRTrackConstants.getKafkaEvents();
        // Only names in the Kafka list are posted; for example, an event absent from
        // getKafkaEvents() returns here without a request.
        if (!kafkaEvents.contains(eventName)) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        String eventUuid;
        try {
            // getString throws when event_uuid is missing, which happens if the payload already
            // had event_time_ms before assembly; such events are skipped with a log.
            eventUuid = jsonObject.getString("event_uuid");
        } catch (Throwable e) {
            CpLogger.e(TAG, "reportToKafka get event_uuid error");
            return;
        }
        JSONObject kafkaObject;
        try {
            // The toString round trip copies the payload, so adding _device_id does not change the
            // object that was also given to the tracker. On failure the original is sent without
            // the id.
            kafkaObject = new JSONObject(jsonObject.toString());
            kafkaObject.put("_device_id", getKuroDataDeviceId());
        } catch (JSONException e) {
            CpLogger.e(TAG, Log.getStackTraceString(e));
            kafkaObject = jsonObject;
        }
        map.put("eventUuid", eventUuid);
        // Name and data are each UTF-8 encoded and then passed through
        // CodeUtils.encodeBase64String before posting.
        map.put("eventName", CodeUtils.encodeBase64String(eventName.getBytes(StandardCharsets.UTF_8)));
        map.put("eventData", CodeUtils.encodeBase64String(kafkaObject.toString().getBytes(StandardCharsets.UTF_8)));
        // The outcome is only logged; there is no retry or caching on failure.
        KRequest.getInstance().postWithNoCommon(KRConstants.KRSdkUrl.SEND_EVENT)
                .addParams(map)
                .build()
                .execute(new KrHttpCommonCallback<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Success requires a non-null result with code 0; anything else is logged
                        // as a failure.
                        if (baseResult != null && baseResult.code == 0) {
                            CpLogger.i(TAG, eventName + " reportToKafka success");
                        } else {
                            CpLogger.e(TAG, eventName + " reportToKafka failed error: " + (baseResult == null ? null : baseResult.msg));
                        }
                    }

                    @Override
                    public void onError(int errorCode, KrDefaultException e) {
                        CpLogger.e(TAG, eventName + "  reportToKafka failed error errorCode: " + errorCode + " msg: " + e.getMessage());
                    }
                });
    }

    /**
     * 获取sdk上报给kuro_data的deviceId
     */
    public String getKuroDataDeviceId() {
        // Never returns null: "" is returned when there is no tracker or when the tracker has no
        // id.
        if (tracker == null) {
            return "";
        }
        String kuroDataDid = tracker.getKuroDataDid();
        if (kuroDataDid == null) {
            kuroDataDid = "";
        }
        return kuroDataDid;
    }

    /**
     * 禁止连续上报serverError错误
     *
     * @param eventName
     * @return
     */
    private synchronized boolean verifyServerError(String eventName) {
        // synchronized makes the check and clear atomic across threads. For example, three
        // "server_error" calls: the first returns true, and the next two return false until
        // resetReportError runs.
        if ("server_error".equals(eventName)) {
            if (reportServerError) {
                reportServerError = false;
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 恢复reportServerError
     */
    public void resetReportError() {
        // A plain, unsynchronized write that reopens the gate for the next "server_error".
        reportServerError = true;
    }

    public JSONObject genPublicParams() {
        // An empty name means no event_name key, and null properties mean a fresh object; a new
        // uuid and timestamp are made on each call.
        return getJsonObject("", null);
    }


    /**
     * 获取公共参数，拼装jsonObject
     *
     * @param event_name 事件名称
     * @param properties 自定义属性
     * @return JSONObject
     */
    public JSONObject getJsonObject(String event_name, JSONObject properties) {
        JSONObject jsonObject = new JSONObject();
        if (properties != null) {
            // The caller's properties object itself becomes the result, so every field below is
            // written into it.
            jsonObject = properties;
        }
        // Objects that already carry event_time_ms are returned untouched, so an assembled payload
        // passed back in keeps its uuid and timestamp.
        if (properties != null && properties.has("event_time_ms")) {
            return jsonObject;
        }
        Activity activity = KRManager.getInstance().getGameActivity();
        try {
            if (properties != null) {
                // Side effect on shared state: with {"user_id":"42"}, this event and every later
                // one without a user_id send "42".
                userId = properties.optString("user_id", userId);
                puid = properties.optString("puid", puid);
                String event_id = properties.optString("event_id", "");
                // When properties exist, event_id is always written, as "" if it was absent.
                jsonObject.put("event_id", event_id);
            }
            // Epoch milliseconds stored as a string.
            jsonObject.put("event_time_ms", "" + System.currentTimeMillis());
            if (!TextUtils.isEmpty(event_name)) {
                jsonObject.put("event_name", event_name);
            }
            // 增加事件唯一ID
            jsonObject.put("event_uuid", UUID.randomUUID().toString());
            if (KRManager.getInstance().isPrivacyTrackEnabled()) {
                jsonObject.put("did", KRDeviceFingerprint.getInstance().getDeviceID());
                Application application = AppGlobals.getApplication();
                jsonObject.put("net_type", CpNetUtils.getInstance().getCurrentNetType(application));
            }
            // Estimated boot time: wall clock minus time since boot. With elapsedRealtime at
            // 3,600,000 ms, the value is the wall time one hour earlier.
            jsonObject.put("last_phone_open_ts", "" + (System.currentTimeMillis() - SystemClock.elapsedRealtime()));
            jsonObject.put("device_name", Build.MODEL);
            jsonObject.put("user_id", userId);
            jsonObject.put("puid", puid);

            if (activity != null) {
                // Package data is read only once; if the label lookup throws, appName stays "".
                if (TextUtils.isEmpty(packageName)) {
                    PackageInfo packageInfo = PackageUtils.getPackageInfo(activity);
                    packageName = packageInfo.packageName;
                    appVersionName = packageInfo.versionName;
                    try {
                        ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        appName = info == null ? "" : String.valueOf(activity.getPackageManager().getApplicationLabel(info));
                    } catch (Exception ignore) {
                    }
                }
                // The signature md5 is recomputed for every event that has an activity.
                jsonObject.put("md5", SignUtils.getSignMd5Str(activity));
            }
            jsonObject.put("pkg_name", packageName);
            jsonObject.put("game_name", appName);
            jsonObject.put("game_version", appVersionName);
            jsonObject.put("sdk_version", KRManager.getInstance().getVersionName());
            jsonObject.put("game_id", KRConfig.getInstance().getKrGameId());
            jsonObject.put("pkg_id", KRConfig.getInstance().getKrPkgId());
            jsonObject.put("current_pkgid", KRConfig.getInstance().getKrCurrentPkgId());
            jsonObject.put("channel_id", KRConfig.getInstance().getKrChannelId());
            jsonObject.put("channel_name", KRManager.getInstance().getChannelName());
            jsonObject.put("ad_number", CoreBridge.getAdNumber());
            jsonObject.put("ua", getUserAgent());
            String channelOP = KRConfig.getInstance().getKrChannelOP();
            // An empty channel OP is sent as "0".
            if (TextUtils.isEmpty(channelOP)) {
                channelOP = "0";
            }
            jsonObject.put("channel_op", channelOP);
            RoleInfo roleInfo = KRManager.getInstance().getRoleInfo();
            // Role keys are always present and set to "" when no role is stored.
            if (roleInfo != null) {
                jsonObject.put("role_id", roleInfo.getRoleId());
                jsonObject.put("role_name", roleInfo.getRoleName());
                jsonObject.put("server_id", roleInfo.getServerId());
                jsonObject.put("server_name", roleInfo.getServerName());
            } else {
                jsonObject.put("role_id", "");
                jsonObject.put("role_name", "");
                jsonObject.put("server_id", "");
                jsonObject.put("server_name", "");
            }
            jsonObject.put("login_id", KRManager.getInstance().getLoginId());


            // Both maps are flattened to strings. Because put replaces existing keys, their
            // entries can override fields set above, and fingerprint keys are written last.
            Map<String, ?> systemInfo = KRSystemInformation.getInstance().getInformationMap();
            if (systemInfo != null) {
                for (String key : systemInfo.keySet()) {
                    jsonObject.put(key, String.valueOf(systemInfo.get(key)));
                }
            }

            Map<String, ?> deviceFingerprint = KRDeviceFingerprint.getInstance().getFingerprintMap();
            if (null != deviceFingerprint) {
                for (String key : deviceFingerprint.keySet()) {
                    jsonObject.put(key, String.valueOf(deviceFingerprint.get(key)));
                }
            }
        } catch (JSONException e) {
            // A JSONException stops filling early, and the partly built object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 尝试上报缓存事件
     */
    public void tryReportCacheEvent() {
        // Cached events are flushed only under the same three conditions that live sending needs.
        if (!canReportToServer()) {
            return;
        }
        if (tracker != null) {
            tracker.tryReportCache();
        }
    }

    public boolean canReportToServer() {
        // Needs completed tracker init, protocol agreement and SDK init; if any one is missing,
        // handleTrack caches.
        return mTrackerInitialed &&
                ProtocolManager.getInstance().isAgree() &&
                KRManager.getInstance().isInited();
    }

    /**
     * 特征id
     *
     * @param ssdid
     */
    private void trackFirstSsDid(String ssdid) {
        JSONObject object = new JSONObject();
        try {
            // Builds gameId_channelId_ssdid; for example, game 10, channel 2 and ssdid "abc" give
            // "10_2_abc".
            String uid = String.format("%s_%s_%s", KRConfig.getInstance().getKrGameId(), KRConfig.getInstance().getKrChannelId(), ssdid);
            object.put("#first_check_id", uid);
        } catch (JSONException e) {
            //ignore
        }
        // Goes through the public track, so an event_id is added if first_ssdid is mapped, and the
        // send waits on the worker thread.
        KRTracker.getInstance().track("first_ssdid", object);
    }

    /**
     * 刷新公共属性
     */
    public void freshSuperProperties() {
        if (tracker != null) {
            // Pushes a fresh public-parameter snapshot, with its own uuid and timestamp, as the
            // tracker's super properties.
            tracker.setSuperProperties(genPublicParams());
        }
    }

    private String getUserAgent() {
        String ua = "";
        try {
            // Any Throwable from the WebView user-agent lookup is logged, and "" is returned
            // instead.
            ua = WebSettings.getDefaultUserAgent(AppGlobals.getApplication());
        } catch (Throwable e) {
            CpLogger.e(TAG, "getUserAgent error: " + e.getMessage());
        }
        return ua;
    }
}
