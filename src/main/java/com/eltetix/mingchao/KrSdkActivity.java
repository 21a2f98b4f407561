/*
 * Bridges native game code to a platform SDK reached through the KrImp singleton. Native code
 * calls the public Java methods, often passing JSON strings, which fastjson parses into SDK model
 * objects such as OrderInfo, RoleInfo and CustomerServiceParams before they are forwarded. Results
 * travel back the other way: onCreate registers one listener per SDK event, and each listener
 * calls a matching native method. Every lifecycle override calls the superclass first and then
 * passes the same event to KrImp, so the SDK follows the activity's state.
 */
package com.eltetix.mingchao;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.kr.android.core.api.KrImp;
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
import com.kr.android.core.model.CustomerServiceParams;
import com.kr.android.core.model.pay.OrderInfo;
import com.kr.android.core.model.user.RoleInfo;
import com.kr.android.core.model.user.UserInfo;

import java.util.Map;

public class KrSdkActivity extends NativeActivity
{
	/**
	 * Log tag used by every Log.d call in this class.
	 */
	private String Tag = "KuroSDKActivity";
	/**
	 * Starts false and changes only in KuroSetUseDisplayCutout; while false, the window layout is
	 * left untouched.
	 */
	private boolean UseDisplayCutout = false;
	/**
	 * Becomes true on the first successful init callback; the failure callback leaves it as it is.
	 */
	private boolean InitState = false;
//==========================================跟合作方对接的接口==========================================
	//sdk参数
	public String GetSdkParam()
	{
		// Builds comma-separated key=value pairs, each followed by a comma, the last one included,
		// e.g. "gameId=G,channelId=C,...,channelOp=O,". Values are not escaped, so a comma or '='
		// inside a value is passed through as is, and a null value appears as "null" through
		// string concatenation.
		String sdkParam = "gameId=" + getGameId() + ",";
		sdkParam += "channelId=" + getChannelId() + ",";
		sdkParam += "channelName=" + getChannelName() + ",";
		sdkParam += "appChannelId=" + getAppChannelId() + ",";
		sdkParam += "did=" + getDid() + ",";
		sdkParam += "oaid=" + getOaId() + ",";
		sdkParam += "jyDid=" + getJyDid() + ",";
		sdkParam += "accessToken=" + getAccessToken() + ",";
		sdkParam += "channelOp=" + getChannelOp() + ",";
		return sdkParam;
	}

	//sdk 初始化
	public void init()
	{
		// The outcome is reported through the IInitListener set in initListener, which calls
		// KuroInitStateCallBack with true or false.
		KrImp.getInstance().init(this);
	}

	//初始化状态回调
	public native void KuroInitStateCallBack(boolean InitState);

	//拉起登陆
	public void login()
	{
		// The login listener answers success with KuroLoginCallBack(1, uid, userName, token) and
		// failure with (0, "0", "0", "0"); a cancel is only logged and never reaches native code.
		KrImp.getInstance().login(this);
	}

	//登陆结果回调
	public native void KuroLoginCallBack(int Success, String UserId, String UserName, String Token);

	//拉起登出
	public void logout()
	{
		// Only a successful logout reaches native code, through KuroLogoutCallBack; a failure is
		// just logged.
		KrImp.getInstance().logout(this);
	}

	//登出结果回调
	public native void KuroLogoutCallBack();

	//被踢下线回调
	public native void KuroKickCallBack();

	//拉起支付
	public void pay(String paymentstr)
	{
		// Expects a JSON object with "OrderInfo" and "RoleInfo" members. There is no try/catch, so
		// malformed JSON, a missing member (null.toString()) or a wrong field type throws to the
		// caller, and pay is not called.
		Log.d(Tag, "paymentSteventParameter:  " + paymentstr);
		JSONObject paymentSt = JSON.parseObject(paymentstr);
		Log.d(Tag, "paymentSt:  " + paymentSt.toString());
		// The member is turned back into text and parsed again, so it works whether it arrives as
		// a nested object or as a JSON string.
		Object orderInfostr = paymentSt.get("OrderInfo");
		Log.d(Tag, "OrderInfo:  " + orderInfostr.toString());
		JSONObject orderInfoJson = JSON.parseObject(orderInfostr.toString());
		//支付信息组建（commodity info）
		OrderInfo myorder = new OrderInfo();
		// Each cast requires a JSON string; a number in one of these fields throws
		// ClassCastException, and a missing field gives null.
		myorder.setCpOrderId((String) orderInfoJson.get("cpOrderId"));
		myorder.setProductId((String) orderInfoJson.get("product_id"));
		myorder.setCallbackUrl((String) orderInfoJson.get("callbackUrl"));
		// Going through toString accepts a number or a numeric string, e.g. 6 or "6.00" both
		// become 6.0.
		myorder.setPrice(Double.parseDouble(orderInfoJson.get("price").toString()));//金额
		myorder.setGoodsName((String) orderInfoJson.get("goodsName"));//商品名字
		myorder.setGoodsDesc((String) orderInfoJson.get("goodsDesc"));//商品描述
		myorder.setCurrency((String) orderInfoJson.get("currency"));//货币类型
		myorder.setExtraParams((String) orderInfoJson.get("extraParams"));//额外自定义参数
		//角色信息 (role info ）
		Object roleInfostr = paymentSt.get("RoleInfo");
		RoleInfo roleInfo = new RoleInfo();
		// Role keys here are lower camelCase, unlike the capitalised keys read by ParseRoleInfo.
		JSONObject roleInfoJson = JSON.parseObject(roleInfostr.toString());
		roleInfo.setRoleId((String) roleInfoJson.get("roleId"));//角色id
		roleInfo.setRoleName((String) roleInfoJson.get("roleName"));//角色名称
		roleInfo.setServerId((String) roleInfoJson.get("serverId"));//区服Id
		roleInfo.setServerName((String) roleInfoJson.get("serverName"));//区服名字
		roleInfo.setRoleLevel((String) roleInfoJson.get("roleLevel"));//角色等级
		roleInfo.setVipLevel((String) roleInfoJson.get("vipLevel"));//VIP等级
		roleInfo.setPartyName((String) roleInfoJson.get("partyName"));//帮派名字
		// The cast requires the balance as a JSON string such as "120", which Long.parseLong turns
		// into 120; a missing key makes parseLong throw NumberFormatException.
		roleInfo.setBalanceLevelOne(Long.parseLong((String) roleInfoJson.get("setBalanceLevelOne")));//第一级协议币账户余额
		roleInfo.setBalanceLevelTwo(Long.parseLong((String) roleInfoJson.get("setBalanceLevelTwo")));//第二级协议币账户余额
		Log.d(Tag, "setBalanceLevelOne:  " + roleInfoJson.get("setBalanceLevelOne").toString());
		// Parsing through toString accepts both a string and a number; the value set here replaces
		// the one set just above.
		roleInfo.setBalanceLevelOne(Long.parseLong(roleInfoJson.get("setBalanceLevelOne").toString()));
		Log.d(Tag, "setBalanceLevelTwo:  " + roleInfoJson.get("setBalanceLevelTwo"));
		roleInfo.setBalanceLevelTwo(Long.parseLong(roleInfoJson.get("setBalanceLevelTwo").toString()));

		//调用支付
		KrImp.getInstance().pay(this, myorder, roleInfo);
	}

	//支付回调
	public native void  KuroPayCallBack(String CpOrderId, int Result,String  ExtParam, String ChannelInMapstring);

	//客服红点刷新回调
	public native void KuroCustomerServiceCallBack(String Type, int Count);

	//拉起客服中心
	public void openCustomerService(String customerServiceParamsStr)
	{
		// Expects JSON with string-valued keys IsLogin, FromLogin, RoleId, ServerId, IsLandscape
		// and ExtendsInfo.
		CustomerServiceParams param = new CustomerServiceParams();

		JSONObject customerServiceParams = JSON.parseObject(customerServiceParamsStr);
		//拉起客服时是否登录  =1为登录，=0为未登录
		int isLogin = Integer.valueOf((String)customerServiceParams.get("IsLogin"))== 1?1:0;
		//从哪里拉起客户界面   //1从游戏中  2从登录界面 3 账号绑定界面
		int from = Integer.valueOf((String)customerServiceParams.get("FromLogin"))==1?1 :
				   Integer.valueOf((String)customerServiceParams.get("FromLogin"))==2?2:
				   Integer.valueOf((String)customerServiceParams.get("FromLogin"))==3?3:0;
		// isLogin is 1 only when IsLogin parses to 1, and every other integer gives 0; from keeps
		// 1, 2 or 3 and maps anything else to 0, e.g. "5" gives 0. A missing or non-numeric flag
		// makes Integer.valueOf throw NumberFormatException.
		param.setIsLogin(isLogin);
		param.setFrom(from);

		//当前游戏角色信息
		RoleInfo roleInfo = new RoleInfo();
		// Only the role id and server id are filled in for this request.
		roleInfo.setRoleId((String)customerServiceParams.get("RoleId"));
		roleInfo.setServerId((String)customerServiceParams.get("ServerId"));
		param.setRoleInfo(roleInfo);

		//是否为横屏拉起
		int tempInt = Integer.valueOf((String)customerServiceParams.get("IsLandscape"));
		// "1" selects landscape; any other integer selects portrait.
		if (tempInt == 1)
		{
			param.setIsLandscape(true);
		}
		else
		{
			param.setIsLandscape(false);
		}
		//扩展信息
		param.setExtendsInfo((String)customerServiceParams.get("ExtendsInfo"));


		KrImp.getInstance().showCustomerService(param);
	}

	//判断客服中心配置的CB版本是否可用。
	public boolean isCustomerServiceAvailable()
	{
		return KrImp.getInstance().isCustomerServiceAvailable();
	}

	//判断用户中心配置的CB版本是否可用。
	public boolean isUserCenterAvailable()
	{
		return KrImp.getInstance().isUserCenterAvailable();
	}

	//上报游戏事件
	public void logMarketingEvent(String params)
	{
		// The whole body is inside try, so malformed JSON, a missing key or a wrong type is only
		// logged and the event is not sent.
		try
		{
			JSONObject MarketingEventSt = JSON.parseObject(params);
			Log.d(Tag, params);
			String eventName = (String) MarketingEventSt.get("eventName");
			Log.d(Tag, eventName);
			// eventParams must itself be a JSON string nested in the outer object, e.g.
			// {"eventName":"x","eventParams":"{\"k\":1}"}; a nested object fails the String cast
			// and ends up in the catch.
			String marketing = (String) MarketingEventSt.get("eventParams");
			Log.d(Tag, marketing);
			// The anonymous TypeReference subclass keeps the generic type, so fastjson builds a
			// Map<String, Object> rather than a bare JSONObject.
			Map<String, Object> eventParams = JSON.parseObject(marketing, new TypeReference<Map<String, Object>>()
			{
			});

			Log.d(Tag, eventParams.toString());
			KrImp.getInstance().logMarketingEvent(eventName, eventParams);
		}
		catch (Exception e)
		{
			Log.d(Tag, "logMarketingEvent error:  " + e.getMessage());
		}
	}

	//登入后上报 ，创角，选角，升级后上报
	//创角  标识   selectType=0
	public void reportCreateRole(String RoleInfoStr)
	{
		// selectType 0 marks role creation for updateRoleInfo.
		updateRoleInfo(RoleInfoStr, 0);
	}

	//选角  标识  selectType=1
	public void reportSelectRole(String RoleInfoStr)
	{
		// selectType 1 marks role selection.
		updateRoleInfo(RoleInfoStr, 1);
	}

	//升级  标识 selectType=2
	public void reportLevelUpRole(String RoleInfoStr)
	{
		// selectType 2 marks a level-up.
		updateRoleInfo(RoleInfoStr, 2);
	}


	/**
	 * Parse errors from ParseRoleInfo are not caught and reach the caller before any report is
	 * made.
	 */
	public void updateRoleInfo(String RoleInfoStr, int selectType)
	{
		//角色信息
		RoleInfo roleInfo = ParseRoleInfo(RoleInfoStr);
		//调用上报
		KrImp.getInstance().updateRoleInfo(roleInfo, selectType);
	}

	// KuroRoleInfoJson 转成RoleInfo
	private RoleInfo ParseRoleInfo(String KuroRoleInfoJson)
	{

		// Reads capitalised keys. Balances go through Long.parseLong and SumPay through
		// Integer.valueOf, so those values must be numeric JSON strings; a number fails the cast,
		// and a missing key throws NumberFormatException.
		RoleInfo roleInfo = new RoleInfo();
		JSONObject RoleInfoJson = JSON.parseObject(KuroRoleInfoJson);
		roleInfo.setRoleId((String) RoleInfoJson.get("RoleId"));//角色ID
		roleInfo.setRoleName((String) RoleInfoJson.get("RoleName"));//名称
		roleInfo.setServerId((String) RoleInfoJson.get("ServerId"));//区服Id
		roleInfo.setServerName((String) RoleInfoJson.get("ServerName"));//区服名称
		roleInfo.setRoleLevel((String) RoleInfoJson.get("RoleLevel"));//等级
		roleInfo.setVipLevel((String) RoleInfoJson.get("VipLevel"));//VIP等级
		roleInfo.setPartyName((String) RoleInfoJson.get("PartyName"));//帮派名字
		roleInfo.setRoleCreateTime((String) RoleInfoJson.get("RoleCreateTime"));//角色创建的时间
		roleInfo.setBalanceLevelOne(Long.parseLong((String) RoleInfoJson.get("BalanceLevelOne")));//第一级协议币账户余额
		roleInfo.setBalanceLevelTwo(Long.parseLong((String) RoleInfoJson.get("BalanceLevelTwo")));//第二级协议币账户余额
		roleInfo.setSumPay(Integer.valueOf((String) RoleInfoJson.get("SumPay")));//累计支付
		return roleInfo;
	}

	//退出游戏
	public void exitGame()
	{
		// Posts the call to the UI thread instead of running it on the calling thread; a
		// successful exit is reported back through KuroExitCallBack.
		KrSdkActivity.this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				KrImp.getInstance().exitGame();
			}
		});

	}
	//退出游戏回调
	public native void KuroExitCallBack();

	//environmentGet
	public String getPackageId()
	{
		// Each getter asks KrImp again on every call; nothing is cached here.
		return KrImp.getInstance().getChannelInfo().getPkgId();
	}

	public String getGameId()
	{
		return  KrImp.getInstance().getChannelInfo().getGameId();
	}

	public String getAppChannelId()
	{
		return  KrImp.getInstance().getChannelInfo().getAppChannelId();
	}

	public String getChannelName()
	{
		return  KrImp.getInstance().getChannelInfo().getChannelName();
	}

	public String getChannelOp()
	{
		// Prefixing "" turns whatever getChannelOp returns into a String, and a null into "null".
		return  ""+KrImp.getInstance().getChannelInfo().getChannelOp();
	}

	public String getChannelId()
	{
		// Same string conversion as getChannelOp.
		return  ""+KrImp.getInstance().getChannelInfo().getChannelId();
	}

	public String getDid()
	{
		Log.d(Tag, "TestGetDid:  " + KrImp.getInstance().getDeviceInfo().getDid());
		// Logs the device id, then queries it again for the return value.
		return KrImp.getInstance().getDeviceInfo().getDid();	
	}

	public String getOaId()
	{

		return  KrImp.getInstance().getDeviceInfo().getOaId();
	}

	public String getJyDid()
	{
		return  KrImp.getInstance().getDeviceInfo().getJyDid();
	}

	public String getAccessToken()
	{
		return  KrImp.getInstance().getAccessToken();
	}

	//运营配置接口

	public boolean  getIsAgreeProtocol()
	{
		return  KrImp.getInstance().getIsAgreeProtocol(this);
	}

	// 协议结果的JSON字符串，结果为null时返回空串
	public String getProtocolResult()
	{
		// Uses the Android org.json.JSONObject, fully qualified because the fastjson JSONObject is
		// already imported.
		org.json.JSONObject jsonObject = KrImp.getInstance().getProtocolResult(this);
		if(jsonObject != null)
		{
			Log.d(Tag, " KuroGetProtocalResult "+ jsonObject.toString());
			return jsonObject.toString();
		}
		else
		{
			return "";
		}
	}

	//获取可用分享渠道
	public void getSharePlatform()
	{
		// Both outcomes send the SDK string as the second argument and an empty third argument;
		// the first argument is 0 on success and 1 on error.
		KrImp.getInstance().getSharePlatform(new IGetSharePlatformListener()
		{
			@Override
			public void onError(String s)
			{
				KuroGetSharePlatform(1,s,"");
			}

			@Override
			public void onSuccess(String s)
			{
				KuroGetSharePlatform(0,s,"");
			}
		});
	}

	public native void KuroGetSharePlatform(int success, String errorCode, String errorMessage);

	//分享文字或图片+文字
	public void share(String content,byte[] data) {
		// The outcome arrives through the share listener set in initListener, which calls
		// KuroShareResult.
		KrImp.getInstance().share(content,data);
	}

	public native void KuroShareResult(int code, String codeText, String errorMessage);

	//sdk内部日志接口
	public native void KuroLogCallBack(int kuroLogLevel, String logStrContent);


    //==========================================跟合作方对接的接口==========================================

	//sdk字体表接口
	public void setFontPath(String systemId, String path)
	{
		// A non-numeric systemId throws NumberFormatException before the SDK is called.
		int ID = Integer.parseInt(systemId);
		Log.d(Tag, "setFontPath " + ID + "  fontPath " + path);
		KrImp.getInstance().setFontPath(ID, path);
	}

	//cb计费接口
	public native void KuroProductCallBack(String productId);

	//sdk公告接口
	public void OpenPostWebView(String params)
	{
		// The listener passes the code and data through to native code unchanged.
		KrImp.getInstance().openPostWebView(params, new IOpenPostWebViewListener()
		{
			@Override
			public void onPostWebViewData(int kuroCbPostCode, String PostData)
			{
				KuroOpenPostWebViewCallBack(kuroCbPostCode, PostData);
			}
		});
	}

	public native void KuroOpenPostWebViewCallBack(int kuroCbPostCode, String PostData);

	public void InitializePostWebView(String params)
	{
		KrImp.getInstance().initializePostWebView(params, new IinitializePostWebViewListener()
		{
			@Override
			public void onPostWebViewData(int kuroCbPostCode, String PostData)
			{
				// Only code 0 forwards the data to KuroRedPointCallBack; any other code is logged,
				// and native code gets no callback.
				if (kuroCbPostCode != 0)
				{
					Log.d(Tag, "InitializePostWebView Fail");
				}
				else
				{
					KuroRedPointCallBack(PostData);
				}
			}
		});
	}

	public int OpenURL(String url)
	{
		// Returns the SDK's int result unchanged.
		return KrImp.getInstance().openURL(url);
	}

	public int OpenWebView(String params)
	{
		Log.d(Tag, "OpenWebView data: " + params);
		// fastjson's getString gives null for a missing key and getBooleanValue gives false, e.g.
		// {"url":"u"} opens with a null title and identifier and every flag false.
		JSONObject openWebViewSt = JSON.parseObject(params);
		String title = openWebViewSt.getString("title");
		String url = openWebViewSt.getString("url");
		boolean isLandscape = openWebViewSt.getBooleanValue("isLandscape");
		boolean transparent = openWebViewSt.getBooleanValue("transparent");
		boolean webAccelerated = openWebViewSt.getBooleanValue("webAccelerated");
		String identifier = openWebViewSt.getString("identifier");
		boolean refreshButtonShowed = openWebViewSt.getBooleanValue("refreshButtonShowed");
		boolean transparentCloseButtonAlwaysShowed = openWebViewSt.getBooleanValue("transparentCloseButtonAlwaysShowed");
		boolean showInDialog = openWebViewSt.getBooleanValue("showInDialog");
		Log.d(Tag, "OpenWebView title: " + title + " url: " + url+ " isLandscape: "+isLandscape+" transparent: "+transparent+" webAccelerated: "+webAccelerated+" identifier: "+identifier+" refreshButtonShowed: "+refreshButtonShowed+" transparentCloseButtonAlwaysShowed: "+transparentCloseButtonAlwaysShowed+ " showInDialog: "+showInDialog);
		return KrImp.getInstance().openWebView(title, url, isLandscape, transparent, webAccelerated, identifier, refreshButtonShowed, transparentCloseButtonAlwaysShowed, showInDialog);
	}

	public void CloseWebView(String identifier)
	{
		// Passes the identifier straight to the SDK.
		KrImp.getInstance().closeWebView(identifier);
	}

	public void ClosePostWebView()
	{
		KrImp.getInstance().closeAnnouncement();
	}

	//数盟数据化事件提交
	public void UpdateChannelEvent(String channelEvent)
	{
		// The JSON string is forwarded unparsed.
		KrImp.getInstance().uploadEventWithJSONString(channelEvent);
	}

	//具体公告回调
	public native void KuroRedPointCallBack(String redPointData);



	//Deeplaunch回调
	public native void KuroDeepLinkCallBack(String identifier, String deepLinkData);

	//公告webview关闭回调
	public native void KuroWebViewCloseCallBack();

	//游戏窗体前后台状态回调（包括webview）
	public native void ElteTixWinStateChangeCallBack(String status);




	//==========================================KuroSDK生命周期函数==========================================

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		// Order: the superclass first, then the SDK's own onCreate hook, then listener
		// registration, then the cutout setting.
		super.onCreate(savedInstanceState);
		KrImp.getInstance().onCreate(this ,savedInstanceState);
		initListener();
		KuroSetUseDisplayCutout();
	}


	/**
	 * Each listener maps one SDK event onto a native method, sometimes with a fixed result code.
	 */
	private void initListener()
	{
		KrImp.getInstance().setInitListener(new IInitListener()
		{
			@Override
			public void onFailed(String errorCode)
			{
				Log.d(Tag, "SDK setInitListener failed");
				// A failure reports false and leaves InitState unchanged.
				KuroInitStateCallBack(false);
			}

			@Override
			public void onSuccess()
			{
				InitState = true;
				Log.d(Tag, "SDK setInitListener success");
				KuroInitStateCallBack(true);
			}
		});

		KrImp.getInstance().setLoginListener(new ILoginListener()
		{
			@Override
			public void onCancel()
			{
				Log.d(Tag, "SDK cancel login");
			}

			@Override
			public void onFailed(String errorCode)
			{
				Log.d(Tag, "SDK login failed");
				KuroLoginCallBack(0,"0","0","0");
			}

			@Override
			public void onSuccess(UserInfo userInfo)
			{
				String uid = userInfo.getUid();
				String userName = userInfo.getUserName();
				String token = userInfo.getToken();
				Log.d(Tag, "uid:  "+uid + " username: "+userName);
				KuroLoginCallBack(1,uid,userName,token);
			}
		});

		KrImp.getInstance().setLogoutListener(new ILogoutListener()
		{
			@Override
			public void onFailed(String errorCode)
			{
				Log.d(Tag, "setLogoutListener onFailed:  "+ errorCode);
			}

			@Override
			public void onSuccess()
			{
				KuroLogoutCallBack();
			}
		});

		KrImp.getInstance().setKickListener(new IKickListener()
		{
			@Override
			public void onKick(int i, String s)
			{
				// A code of -1 is acknowledged with "-1" and never reaches native code; any other
				// code first calls KuroKickCallBack and then acknowledges with "1".
				if (i == -1)
				{

					KrImp.getInstance().notifyKickResult("-1");
				}
				else
				{

					KuroKickCallBack();
					KrImp.getInstance().notifyKickResult("1");
				}

			}
		});

		KrImp.getInstance().setPayListener(new IPayListener()
		{
			@Override
				public void onCancel(String s)
				{
					// Result codes sent to native: 1 success, 2 failure, 3 cancel. Cancel and
					// failure send an empty ExtParam and "0" for the last argument.
					KuroPayCallBack(s,3,"","0");
				}

			@Override
			public void onFailed(String s, String s1)
			{
				KuroPayCallBack(s,2,"","0");
			}

			@Override
			public void onSuccess(String s, String s1, String s2)
			{
				// On success the arguments are reordered: s1 goes in as the order id, s2 as
				// ExtParam and s as ChannelInMapstring.
				KuroPayCallBack(s1,1,s2,s);
			}
		});

		KrImp.getInstance().setCustomerServiceListener(new ICustomerServiceListener()
		{
			//客服未读消息数更新
			@Override
			public void onUnreadMessageUpdate(String redPointType,int unreadMessageCount)
			{
				// Passes the red-point type and unread count through unchanged.
				KuroCustomerServiceCallBack(redPointType,unreadMessageCount);
			}
		});

		KrImp.getInstance().setExitListener(new IExitListener()
		{
			@Override
			public void onFailed(String errorCode)
			{
				// A failed exit is only logged; native code is told nothing.
				Log.d(Tag, "doExitGameEvent onFailed" +  errorCode);
			}

			@Override
			public void onSuccess()
			{
				Log.d(Tag, "doExitGameEvent onSuccess" );
				KuroExitCallBack();
			}
		});

		KrImp.getInstance().setShareListener(new IShareListener() {
			@Override
			public void onSuccess(int i) {
				// Success sends 0, error sends 1; the SDK's int code is passed as text.
				KuroShareResult(0, i+"", "");
			}

			@Override
			public void onError(int i, String s) {
				Log.d(Tag, "setShareListener onFailed:  "+ s);
				KuroShareResult(1, i+"", s);
			}
		});

		KrImp.getInstance().setDeepLinkListener(new IDeepLinkListener()
		{
			@Override
			public void onResult(String deepLinkUrl, String dataJson)
			{
				// Forwards the deep link URL as the identifier together with its data JSON.
				KuroDeepLinkCallBack(deepLinkUrl, dataJson);
			}
		});

		KrImp.getInstance().setLogCallback(new ILogCallback()
		{
			@Override
			public void onLog(int i, String s)
			{
				// Every SDK log line is sent to native code with its level.
				KuroLogCallBack(i,s);
			}
		});

		KrImp.getInstance().setCloseWebViewListener(new ICloseWebViewListener()
		{
			@Override
			public void onWebViewCloseCB()
			{
				Log.d(Tag, "onWebViewCloseCB");
				// Tells native code that a web view was closed.
				KuroWebViewCloseCallBack();
			}
		});

		KrImp.getInstance().setGameWindowStatusListener(new IGameWindowStatusListener()
		{
			@Override
			public void onChanged(String s)
			{
				Log.d(Tag, "onGameWindowStatusChange" + s);
				// Forwards the window status string unchanged.
				ElteTixWinStateChangeCallBack(s);
			}
		});

	}

	/**
	 * Each lifecycle method below calls the superclass first, then hands the same event and
	 * arguments to KrImp.
	 */
	protected void onPause()
	{
		super.onPause();
		KrImp.getInstance().onPause(this);
	}

	public void onResume()
	{
		super.onResume();
		KrImp.getInstance().onResume(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		KrImp.getInstance().onDestroy(this);
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		KrImp.getInstance().onRestart(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		KrImp.getInstance().onStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		KrImp.getInstance().onStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		KrImp.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		KrImp.getInstance().onNewIntent(this,intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		KrImp.getInstance().onSaveInstanceState(this, outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		KrImp.getInstance().onConfigurationChanged(this,newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		KrImp.getInstance().onActivityResult(this,requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Unlike the other forwards, this one passes no activity reference.
		KrImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	public void showUserCenter()
	{
		// Opens the SDK user center directly; isUserCenterAvailable can be checked first.
		KrImp.getInstance().showUserCenter();
	}

	//隐私设置界面
	public void showSDKAgreementSetting()
	{
		// Opens the SDK privacy settings screen.
		KrImp.getInstance().showSDKAgreementSetting();
	}

	@SuppressLint("InlinedApi")
	private void KuroSetUseDisplayCutout()
	{
		try
		{
			// If the application has no meta-data, metaData is null and containsKey throws
			// NullPointerException, which is caught; a missing key leaves UseDisplayCutout false.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData.containsKey("com.epicgames.ue4.GameActivity.bUseDisplayCutout"))
			{
				UseDisplayCutout = metaData.getBoolean("com.epicgames.ue4.GameActivity.bUseDisplayCutout");
				Log.d(Tag, "Display cutout set to " + UseDisplayCutout);
			}
			else
			{
				Log.d(Tag, "Display cutout not found. Leaving as " + UseDisplayCutout);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.d(Tag, "Failed to load meta-data: NameNotFound: " + e.getMessage());
		}
		catch (NullPointerException e)
		{
			Log.d(Tag, "Failed to load meta-data: NullPointer: " + e.getMessage());
		}

		// layoutInDisplayCutoutMode exists only from API 28 (P), hence the version check;
		// SHORT_EDGES lets the window extend into a cutout on the screen's short edges.
		if (UseDisplayCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			// If we are configured to use cutout areas (notches), then use them.
			WindowManager.LayoutParams WindowAttributes = getWindow().getAttributes();
			WindowAttributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(WindowAttributes);
		}
	}
}
