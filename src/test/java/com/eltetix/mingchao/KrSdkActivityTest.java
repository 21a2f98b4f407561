/*
 * Robolectric tests call the SDK bridge methods on GameActivity as the game does and check two
 * sides: the UE4 callback lines read by Ue4.last and Ue4.calls, and the lines KrImp logs for each
 * call it receives. The ANDROID_ID is set to dev1 before setup, so device id, guest name and SDK
 * params all derive from it. Order matters across calls: init turns on customer service, share
 * platforms and protocol agreement, and login fills the access token that logout clears.
 */
package com.eltetix.mingchao;

import static com.eltetix.mingchao.Ue4.calls;
import static com.eltetix.mingchao.Ue4.last;
import static com.eltetix.mingchao.Ue4.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.epicgames.ue4.GameActivity;
import com.kr.android.core.api.KrImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The SDK bridge, called on GameActivity as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class KrSdkActivityTest {
    /**
     * Order with a numeric price; payParsesNestedObjectsOrJsonStrings replaces its 6 with the
     * string "6.5" to test string values.
     */
    private static final String ORDER = "{\"cpOrderId\":\"o1\",\"product_id\":\"p1\",\"price\":6,\"extraParams\":\"x\"}";
    private static final String ROLE = "{\"roleId\":\"r1\",\"setBalanceLevelOne\":\"10\",\"setBalanceLevelTwo\":\"20\"}";
    /**
     * Customer-service request; %s fills FromLogin, and tests rewrite the IsLogin or IsLandscape
     * value in the formatted text.
     */
    private static final String CS = "{\"IsLogin\":\"1\",\"FromLogin\":\"%s\",\"IsLandscape\":\"1\",\"RoleId\":\"r1\"}";

    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void createGame() {
        controller = Robolectric.buildActivity(GameActivity.class);
        // The id goes through the not-yet-created activity's resolver so it is in place when setup
        // runs onCreate.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        game = controller.setup().get();
    }

    /**
     * Reads the SDK side rather than the UE4 side, so asserts see the arguments the bridge passed
     * on.
     */
    private static String lastSdkCall(String name) {
        return Ue4.lastLine("KrImp", name);
    }

    @Test
    public void sdkParamsListEveryValueWithATrailingComma() {
        // Every key=value pair ends with a comma, including the last, and empty values such as
        // oaid still appear with nothing after the equals sign.
        assertEquals("gameId=1,channelId=1,channelName=official,appChannelId=1,did=dev1,oaid=,jyDid=,accessToken=,channelOp=0,",
                game.GetSdkParam());
        assertEquals("com.eltetix.mingchao", game.getPackageId());
        game.login();
        // After login the token sits between commas in the params and is 36 characters long.
        assertTrue(game.GetSdkParam().contains(",accessToken=" + game.getAccessToken() + ","));
        assertEquals(36, game.getAccessToken().length());
    }

    @Test
    public void initReportsItsState() {
        game.init();
        assertEquals("KuroInitStateCallBack true", last("KuroInitStateCallBack"));
    }

    @Test
    public void loginLogoutAndKick() {
        game.login();
        // A first login reports 1, the device id, a guest name built from it and the token; a
        // second login while logged in reports 0 in every field.
        assertEquals("KuroLoginCallBack 1 dev1 guest_dev1 " + game.getAccessToken(), last("KuroLoginCallBack"));
        game.login();
        assertEquals("KuroLoginCallBack 0 0 0 0", last("KuroLoginCallBack"));
        // Logout clears the token and calls back once; a second logout while logged out calls back
        // nothing, so the count stays 1.
        game.logout();
        assertEquals(1, calls("KuroLogoutCallBack").size());
        assertEquals("", game.getAccessToken());
        game.logout();
        assertEquals(1, calls("KuroLogoutCallBack").size());

        // Kick code -1 is answered to the SDK with -1 and never reaches the game, while code 2
        // calls KuroKickCallBack once and is answered with 1.
        KrImp.getInstance().kick(-1, "relogin");
        assertTrue(calls("KuroKickCallBack").isEmpty());
        assertEquals("notifyKickResult -1", lastSdkCall("notifyKickResult"));
        KrImp.getInstance().kick(2, "banned");
        assertEquals(1, calls("KuroKickCallBack").size());
        assertEquals("notifyKickResult 1", lastSdkCall("notifyKickResult"));
    }

    @Test
    public void payAnswersUnpaidUnlessSetPaid() {
        String payment = "{\"OrderInfo\":" + ORDER + ",\"RoleInfo\":" + ROLE + "}";
        // Without setPaid the bridge reports order o1 with status 2, an empty extra and 0 where
        // the channel goes.
        game.pay(payment);
        assertEquals("KuroPayCallBack o1 2  0", last("KuroPayCallBack"));
        KrImp.getInstance().setPaid(true);
        game.pay(payment);
        // The SDK's (channel, order, extra) arrive as (order, 1, extra, channel).
        assertEquals("KuroPayCallBack o1 1 x official", last("KuroPayCallBack"));
    }

    @Test
    public void payParsesNestedObjectsOrJsonStrings() {
        // Both objects arrive as JSON strings instead of nested objects and the price as the
        // string 6.5; the logged pay call shows they parse into the same fields.
        String asStrings = "{\"OrderInfo\":" + JSON.toJSONString(ORDER.replace("6", "\"6.5\""))
                + ",\"RoleInfo\":" + JSON.toJSONString(ROLE) + "}";
        game.pay(asStrings);
        String sdkCall = lastSdkCall("pay");
        // product_id in the input arrives as productId, and callbackUrl is null because the order
        // gives none.
        assertTrue(sdkCall, sdkCall.contains("cpOrderId=o1 productId=p1 callbackUrl=null price=6.5"));
        assertTrue(sdkCall, sdkCall.contains("roleId=r1") && sdkCall.contains("balanceLevelOne=10 balanceLevelTwo=20"));
        // A payment without RoleInfo throws NullPointerException instead of calling back.
        assertThrows(NullPointerException.class, () -> game.pay("{\"OrderInfo\":" + ORDER + "}"));
    }

    @Test
    public void customerServiceAndUserCenter() {
        // Customer service reports unavailable until init, so the checks must come in this order.
        assertFalse(game.isCustomerServiceAvailable());
        game.init();
        assertTrue(game.isCustomerServiceAvailable());
        assertTrue(game.isUserCenterAvailable());
        // FromLogin 2 is echoed in the callback, followed by 0.
        game.openCustomerService(String.format(CS, "2"));
        assertEquals("KuroCustomerServiceCallBack 2 0", last("KuroCustomerServiceCallBack"));
        game.showUserCenter();
        game.showSDKAgreementSetting();
        assertEquals(1, lines("KrImp", "showUserCenter").size());
        assertEquals(1, lines("KrImp", "showSDKAgreementSetting").size());
    }

    @Test
    public void customerServiceMapsItsFlags() {
        // IsLogin 3 reaches the SDK as isLogin=0 and FromLogin 7 as from=0, while 1 and 3 pass
        // through unchanged; IsLandscape 1 and 0 become true and false.
        game.openCustomerService(String.format(CS, "7").replace("\"IsLogin\":\"1\"", "\"IsLogin\":\"3\""));
        assertTrue(lastSdkCall("showCustomerService"), lastSdkCall("showCustomerService")
                .startsWith("showCustomerService isLogin=0 from=0 roleInfo={roleId=r1 "));
        assertTrue(lastSdkCall("showCustomerService").contains("isLandscape=true"));
        game.openCustomerService(String.format(CS, "3").replace("\"IsLandscape\":\"1\"", "\"IsLandscape\":\"0\""));
        assertTrue(lastSdkCall("showCustomerService").startsWith("showCustomerService isLogin=1 from=3 "));
        assertTrue(lastSdkCall("showCustomerService").contains("isLandscape=false"));
        // A non-numeric FromLogin throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> game.openCustomerService(String.format(CS, "game")));
    }

    @Test
    public void roleReportsCarryTheirSelectType() {
        // Keys match case-sensitively: the lowercase roleName is ignored and RoleName "Ann" is
        // used.
        String role = "{\"RoleId\":\"r1\",\"RoleName\":\"Ann\",\"RoleLevel\":\"3\",\"BalanceLevelOne\":\"1\","
                + "\"BalanceLevelTwo\":\"2\",\"SumPay\":\"30\",\"roleName\":\"lower\"}";
        // Create, select and level-up send updateRoleInfo with types 0, 1 and 2 in that order;
        // ServerId and ServerName are absent, so they log as null.
        game.reportCreateRole(role);
        game.reportSelectRole(role);
        game.reportLevelUpRole(role);
        List<String> reports = lines("KrImp", "updateRoleInfo");
        assertEquals(3, reports.size());
        for (int type = 0; type < 3; type++) {
            assertTrue(reports.get(type), reports.get(type).startsWith("updateRoleInfo " + type
                    + " roleId=r1 roleName=Ann serverId=null serverName=null roleLevel=3 "));
            assertTrue(reports.get(type).endsWith("balanceLevelOne=1 balanceLevelTwo=2 sumPay=30"));
        }
        // RoleId alone throws NumberFormatException, so the numeric fields must be present.
        assertThrows(NumberFormatException.class, () -> game.reportCreateRole("{\"RoleId\":\"r1\"}"));
    }

    @Test
    public void marketingAndChannelEvents() {
        // eventParams given as a JSON string is parsed into a map printed as {n=3}; given as a
        // nested object, or when the input isn't JSON, nothing reaches the SDK, leaving one logged
        // call.
        game.logMarketingEvent("{\"eventName\":\"level\",\"eventParams\":\"{\\\"n\\\":3}\"}");
        assertEquals("logMarketingEvent level {n=3}", lastSdkCall("logMarketingEvent"));
        game.logMarketingEvent("{\"eventName\":\"level\",\"eventParams\":{\"n\":3}}");
        game.logMarketingEvent("not json");
        assertEquals(1, lines("KrImp", "logMarketingEvent").size());
        // Channel events pass the raw JSON text through unchanged.
        game.UpdateChannelEvent("{\"e\":1}");
        assertEquals("uploadEventWithJSONString {\"e\":1}", lastSdkCall("uploadEventWithJSONString"));
    }

    @Test
    public void exitGameCallsBack() {
        // exitGame calls back exactly once, even without init.
        game.exitGame();
        assertEquals(1, calls("KuroExitCallBack").size());
    }

    @Test
    public void protocolIsAgreedAtInit() {
        // Before init nothing is agreed and the result is empty; init records agreement as
        // {"agree":true}.
        assertFalse(game.getIsAgreeProtocol());
        assertEquals("", game.getProtocolResult());
        game.init();
        assertTrue(game.getIsAgreeProtocol());
        assertEquals("{\"agree\":true}", game.getProtocolResult());
    }

    @Test
    public void sharePlatformsAndShare() {
        // Before init the query answers 1 with "not initialized"; after init it answers 0 with
        // platform "system".
        game.getSharePlatform();
        assertEquals("KuroGetSharePlatform 1 not initialized ", last("KuroGetSharePlatform"));
        game.init();
        game.getSharePlatform();
        assertEquals("KuroGetSharePlatform 0 system ", last("KuroGetSharePlatform"));
        // Text with no image succeeds with 0 0, while empty text with an empty byte array fails
        // with 1 1 and "nothing to share".
        game.share("hello", null);
        assertEquals("KuroShareResult 0 0 ", last("KuroShareResult"));
        game.share("", new byte[0]);
        assertEquals("KuroShareResult 1 1 nothing to share", last("KuroShareResult"));
    }

    @Test
    public void fontPathNeedsANumericId() {
        // The font id is parsed as an integer, so a name like "main" throws NumberFormatException.
        game.setFontPath("2", "fonts/a.ttf");
        assertEquals("setFontPath 2 fonts/a.ttf", lastSdkCall("setFontPath"));
        assertThrows(NumberFormatException.class, () -> game.setFontPath("main", "fonts/a.ttf"));
    }

    @Test
    public void announcementsAndWebViews() {
        // OpenPostWebView echoes its JSON after 0; InitializePostWebView passes valid JSON to
        // KuroRedPointCallBack and drops text that isn't JSON.
        game.OpenPostWebView("{\"id\":1}");
        assertEquals("KuroOpenPostWebViewCallBack 0 {\"id\":1}", last("KuroOpenPostWebViewCallBack"));
        game.InitializePostWebView("{\"red\":2}");
        assertEquals("KuroRedPointCallBack {\"red\":2}", last("KuroRedPointCallBack"));
        game.InitializePostWebView("not json");
        assertEquals(1, calls("KuroRedPointCallBack").size());
        // ClosePostWebView and CloseWebView both report through KuroWebViewCloseCallBack, so the
        // count reaches 2 below.
        game.ClosePostWebView();
        assertEquals(1, calls("KuroWebViewCloseCallBack").size());

        // OpenURL starts an ACTION_VIEW activity for the address and answers 0; an empty address
        // answers nonzero.
        assertEquals(0, game.OpenURL("https://example.com/news"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertTrue(game.OpenURL("") != 0);
        // OpenWebView needs a url in its JSON; a title alone gives a nonzero result.
        assertEquals(0, game.OpenWebView("{\"title\":\"t\",\"url\":\"https://example.com\",\"isLandscape\":true}"));
        assertTrue(game.OpenWebView("{\"title\":\"t\"}") != 0);
        game.CloseWebView("w1");
        assertEquals(2, calls("KuroWebViewCloseCallBack").size());
    }

    @Test
    public void sdkEventsReachTheGame() {
        // newIntent delivers a deep link to the running activity, and its query parameters reach
        // the game as a JSON object with string values.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kuro://event?id=7")));
        assertEquals("KuroDeepLinkCallBack kuro://event?id=7 {\"id\":\"7\"}", last("KuroDeepLinkCallBack"));
        // Pause and resume report background and foreground through ElteTixWinStateChangeCallBack.
        controller.pause();
        assertEquals("ElteTixWinStateChangeCallBack background", last("ElteTixWinStateChangeCallBack"));
        controller.resume();
        assertEquals("ElteTixWinStateChangeCallBack foreground", last("ElteTixWinStateChangeCallBack"));
        // Stopping and destroying send KuroLogCallBack with 4 and onDestroy to the game, and pass
        // onStop to the SDK exactly once.
        controller.pause().stop().destroy();
        assertEquals("KuroLogCallBack 4 onDestroy", last("KuroLogCallBack"));
        assertEquals(1, lines("KrImp", "onStop").size());
    }
}
