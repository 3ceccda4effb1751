/*
 * Exposes one shared entry object through which a game drives the platform's account, login,
 * payment, virtual-store, messaging, phone-binding and third-party-account features. Nearly every
 * public method builds a fresh request object from the act packages, hands it the arguments, a
 * Context and a CallbackListener, and returns at once, so results arrive later through the
 * callback. Shared state is static: ConstantParam and Constant hold the app id and key, session,
 * login flags, language flag and server URLs, while LoginAccountPreferences and
 * GlobalAccountPreferences hold saved accounts. getInstance must run first, because its one-time
 * initialize step prunes icon caches and may replace server URLs from files on external storage.
 * initAppInfo is meant for game start and setAppId/setAppKey for before any login; login,
 * lastPasswordLogin, firstLoginReq and autoLogin all end in a LoginAct request.
 */
package com.sdk.commplatform;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nd.net.netengine.CNetHttpTransfer;
import com.sdk.commplatform.act.AccountListActNoSession;
import com.sdk.commplatform.act.Bean91BalanceAct;
import com.sdk.commplatform.act.CheckPayPasswordAct;
import com.sdk.commplatform.act.ConcernedMicblogAct;
import com.sdk.commplatform.act.ConsumRecordsAct;
import com.sdk.commplatform.act.DeleteAccountAct;
import com.sdk.commplatform.act.GuestLoginAct;
import com.sdk.commplatform.act.GuestToOfficialAct;
import com.sdk.commplatform.act.HeaderGetAct;
import com.sdk.commplatform.act.HeaderGetListAct;
import com.sdk.commplatform.act.HeaderSetAct;
import com.sdk.commplatform.act.IMEIAccountListAct;
import com.sdk.commplatform.act.InitTransportAisleAct;
import com.sdk.commplatform.act.LoginAct;
import com.sdk.commplatform.act.LoginBySessionIdAct;
import com.sdk.commplatform.act.LogoutAct;
import com.sdk.commplatform.act.FindLoginPasswordAct;
import com.sdk.commplatform.act.ModifyNickNameAct;
import com.sdk.commplatform.act.OrderStatusSearchAct;
import com.sdk.commplatform.act.PayAct;
import com.sdk.commplatform.act.ReadyRegistAccountAct;
import com.sdk.commplatform.act.RegistAct;
import com.sdk.commplatform.act.ShareMsgeToThirdPlatformAct;
import com.sdk.commplatform.act.VerifyPasswordAct;
import com.sdk.commplatform.act.VirtualRechargeRecordsAct;
import com.sdk.commplatform.bind.act.BindPhoneAct;
import com.sdk.commplatform.bind.act.GetBackPasswordAct;
import com.sdk.commplatform.bind.act.GetBindInfoAct;
import com.sdk.commplatform.bind.act.GetPromptQuestionAct;
import com.sdk.commplatform.bind.act.LotteryAct;
import com.sdk.commplatform.bind.act.ReSetPasswordAct;
import com.sdk.commplatform.bind.act.SendBindSMSCodeAct;
import com.sdk.commplatform.bind.act.SendNameAndNickAndPasswordAct;
import com.sdk.commplatform.bind.act.SendPasswordSMSCodeAct;
import com.sdk.commplatform.bind.act.SendPhoneNumberAct;
import com.sdk.commplatform.bind.act.SendPhoneNumberAndCodeAct;
import com.sdk.commplatform.bind.act.SendUnBindSMSCodeAct;
import com.sdk.commplatform.bind.act.UnbindPhoneAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.AddFriendPermission;
import com.sdk.commplatform.entry.AppServProInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.CanPayPassword;
import com.sdk.commplatform.entry.CateInfo;
import com.sdk.commplatform.entry.DetailSysMsgInfo;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.entry.LoginConfig;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyBaseInfo;
import com.sdk.commplatform.entry.MyUserInfo;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PayRecord;
import com.sdk.commplatform.entry.Permission;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.entry.ProductOwnershipInfo;
import com.sdk.commplatform.entry.ProductUseResult;
import com.sdk.commplatform.entry.PurchasedProductInfo;
import com.sdk.commplatform.entry.ReChargingRecord;
import com.sdk.commplatform.entry.ReqPurchaseResultInfo;
import com.sdk.commplatform.entry.SysMsgInfo;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.entry.ThirdPlatformConfig;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.entry.VirtualCurrencyBalance;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.inner.entry.BindResultInfo;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.inner.entry.LotteryResultInfo;
import com.sdk.commplatform.inner.entry.NdOrderStatusInfo;
import com.sdk.commplatform.term2.accountact.ChannelAct;
import com.sdk.commplatform.term2.accountact.DownloadHeadIconAct;
import com.sdk.commplatform.term2.accountact.ModifyUserEmotionAct;
import com.sdk.commplatform.term2.accountact.ModifyUserInfoAct;
import com.sdk.commplatform.term2.accountact.ND2NewAppVersionAct;
import com.sdk.commplatform.term2.accountact.SetFriendsAddPermisionAct;
import com.sdk.commplatform.term2.accountact.UploadPhotoAct;
import com.sdk.commplatform.term2.accountact.UserInfoAct;
import com.sdk.commplatform.term2.messageact.ND2AppServProInfoAct;
import com.sdk.commplatform.term2.messageact.ND2SysMsgAct;
import com.sdk.commplatform.term2.messageact.ND2SysMsgListAct;
import com.sdk.commplatform.term2.messageact.Nd2FeedBackToServProAct;
import com.sdk.commplatform.thirdparty.BindDefault91AccountAct;
import com.sdk.commplatform.thirdparty.BindOtherAccountAct;
import com.sdk.commplatform.thirdparty.GetBindedThirdAccountListAct;
import com.sdk.commplatform.thirdparty.GetThirdPartyPlatformListAct;
import com.sdk.commplatform.thirdparty.GetThirdPlatformConfigAct;
import com.sdk.commplatform.thirdparty.LoginByOtherAccountAct;
import com.sdk.commplatform.thirdparty.OtherBind91Account;
import com.sdk.commplatform.thirdparty.ReverifyThirdPlatformOAuthAct;
import com.sdk.commplatform.thirdparty.UnbindThirdPartyPlatformAct;
import com.sdk.commplatform.thirdparty321.Bind3rdAccountAct;
import com.sdk.commplatform.thirdparty321.LoginBy3rdAccountAct;
import com.sdk.commplatform.thirdparty321.Pool3rd;
import com.sdk.commplatform.thirdparty321.Verify3rdAccountAct;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.GlobalAccountPreferences;
import com.sdk.commplatform.util.LoginAccountPreferences;
import com.sdk.commplatform.util.ND2AppIconManager;
import com.sdk.commplatform.util.ND2BindPhoneBroadReceiver;
import com.sdk.commplatform.util.ND2IconPersistence;
import com.sdk.commplatform.util.ND2UserIconManager;
import com.sdk.commplatform.util.Nd3rdPlatformIconManager;
import com.sdk.commplatform.util.NdGoodsIconManager;
import com.sdk.commplatform.util.ParamCoder;
import com.sdk.commplatform.util.Util;
import com.sdk.commplatform.virtualstore.act.AppPromotionInfoAct;
import com.sdk.commplatform.virtualstore.act.BuyProductStatusAct;
import com.sdk.commplatform.virtualstore.act.ProductInfoAct;
import com.sdk.commplatform.virtualstore.act.ProductInfoListAct;
import com.sdk.commplatform.virtualstore.act.ProductTypeListAct;
import com.sdk.commplatform.virtualstore.act.PurchasedProductInfoListAct;
import com.sdk.commplatform.virtualstore.act.ReqPurchaseProductAct;
import com.sdk.commplatform.virtualstore.act.UsePurchasedProductAct;
import com.sdk.commplatform.virtualstore.act.VirtualBalanceAct;
import com.sdk.commplatform.virtualstore.act.VirtualPayAct;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CommplatformSdk {
    /**
     * Bit flags for getUserInfo, each a distinct power of two so they can be OR-ed together; for
     * example USER_BASE_INFO | USER_EMOTION = 5 asks for base info and emotion but not points.
     */
    public static final int USER_BASE_INFO = 1;
    public static final int USER_POINT = 2;
    public static final int USER_EMOTION = 4;
	
	public static final int TYPE_UPDATE_HEAD	= 1001;
	public static final int TYPE_UPDATE_EMOTION	= 1002;
	public static final int TYPE_ADD_FRIEND		= 1003;
	public static final int TYPE_DOWNLOAD_APP	= 1004;
	public static final int TYPE_RECOMMEND_APP	= 1005;
	public static final int TYPE_COMMENT_APP	= 1000;
	
	public static final int Account_Type_SinaMicroBlog = 1;
	
	// 图标类型
	public static final int Icon_Type_Leaderboard	= 0;
	public static final int Icon_Type_Achievement	= 1;
	public static final int Icon_Type_3rd_Platform	= 2;
	public static final int Icon_Type_Goods	        = 8;
	
	// 充值类型
    public static final int TYPE_RECHARGE_CARD	= 4;
    public static final int TYPE_SMS            = 2;
    public static final int TYPE_ALI            = 8;
    
    // 订单状态
    public static final int ORDER_STATUS_UNREQ            = 0;
    public static final int ORDER_STATUS_REQ              = 1;
    public static final int ORDER_STATUS_RECHARGED        = 2;
    public static final int ORDER_STATUS_SUCCESS          = 3;
    public static final int ORDER_STATUS_RECHARGE_FAILURE = 4;
    
    // 支付状态
    public static final int PAY_STATUS_FAILURE = 10;
    public static final int PAY_STATUS_SUCCESS = 11;
    
    // 代付状态
    public static final int SUBSTITUTE_PAY_UNDEAL  = 20;
    public static final int SUBSTITUTE_PAY_SUCCESS = 21;
    public static final int SUBSTITUTE_PAY_FAILURE = 22;
    public static final int SUBSTITUTE_PAY_INVALID = 23;
    public static final int SUBSTITUTE_PAY_CANCEL  = 24;
	
	/**
	 * Created on the first getInstance call and kept for the life of the process; almost all SDK
	 * state is static in ConstantParam, so this object mainly serves as the entry point.
	 */
	private static CommplatformSdk singleton = null;
	
	private boolean isInitAppInfo;
	
	/**
	 * Each directory name is used twice: as the host directory handed to an icon manager before
	 * loading, and as the directory whose cache lifecycle checkPlatformStorage checks. Renaming
	 * one changes both where icons are stored and what gets pruned.
	 */
	private static final String s3rdPlatformDirName = "3rd_platform";
	private static final String sLeaderboardDirName = "leaderboard";
	private static final String sAchievementDirName = "achievement";
    private static final String sPortraitDirName    = "portrait";
    private static final String sAppDirName         = "app";
    private static final String sGoodsDirName       = "goods";
	
	private CommplatformSdk() {
	    isInitAppInfo = false;
	}
	
	/**
	 * 在游戏启动时调用，初始化本地信息
	 * 
	 * @param ctx
	 */
	public void initAppInfo(Context ctx) {
	    // The version logged here matches the string getVersion returns; the two literals are
	    // separate and must be kept in step.
	    Log.d("SDK version", "1.1.1.0");
	    // Dropping the cached sPref reference and calling ConstantParam.reset, the same reset that
	    // reset() and logout use, keeps a new game start from carrying over login state held
	    // earlier in the same process.
	    LoginAccountPreferences.sPref = null;
	    ConstantParam.reset();
	    
	    // English, Chinese and any language not listed all give flag 0; Arabic gives 2 and Persian
	    // 5. For a device set to Persian the recharge URL later carries Language=5.
	    byte flag = (byte)0;
        String lang = ctx.getResources().getConfiguration().locale.getLanguage();
        if (lang != null) {
            // Lower-casing first lets a locale reporting "ZH" or "En" still match the comparisons
            // below.
            lang = lang.toLowerCase();
            if (lang.equals("en")) { // English
                flag = 0;
            } else if (lang.equals("zh")) { // Simple Chinese
                flag = 0;
            } else if (lang.equals("ar")) { // Arab
                flag = 2;
            } else if (lang.equals("fa")) { // Persia
                flag = 5;
            }
        }
        ConstantParam.languageFlag = flag;
	    
	    // Runs last, after the language flag is set, and turns global auto-login off when
	    // flag.json is missing from the app's files directory, which stays the case until
	    // setAutoLoginFlagFile creates it.
	    checkAutoLoginFlagFile(ctx);
	}
	
	/**
	 * 获得与第三方服务器交互的凭证
	 * 
	 * @return
	 */
	public byte[] getToken() {
		// Packs app id, app key, the current session id and the DES key into a token and lets
		// ParamCoder.boxToken serialise it. Because getSessionId returns null when the status is
		// NotLogin, a token built before login carries a null session.
		ParamCoder.Token token = new ParamCoder.Token();
		token.appid = getAppId();
		token.appKey = getInstance().getAppKey();
		token.session = getSessionId();
		token.deskey = getInstance().getDesKey();
		return ParamCoder.boxToken(token);
	}
    
    /**
     * 获得SDK单例引用，首次调用时完成初始化
     * 
     * @return SDK入口对象引用
     *  
     */
	public static CommplatformSdk getInstance() {
	    // Only the first call does the setup work; later calls return the stored instance without
	    // touching the network engine or the file system.
	    if(singleton == null)
	    {
	    	// Turns off header-field caching on the shared CNetHttpTransfer before the singleton
	    	// or any request object exists, so every later request runs with that setting.
	    	CNetHttpTransfer.getInstance().setCacheHeaderFields(false);//不缓存NET头字段
	        singleton = new CommplatformSdk();
	        // initialize runs inside this first-call branch, so the debug flag reset, cache
	        // pruning and debug URL loading happen once per process, before any caller can reach
	        // an instance method.
	        singleton.initialize();
	        
	        
	        /*
             * 删除登录用户联系人目录
             */
            try {
                // Removes the login user's contact directory once per process. Only its direct
                // children are deleted before the directory itself, and any exception, including
                // one from building the path, is printed and startup continues.
                File fContactFile = new File(ConstantParam.getLoginUserContactPath());
                if (fContactFile.isDirectory()) {
                    File[] filesChild = fContactFile.listFiles();
                    if (null != filesChild) {
                    	for(File fileChile : filesChild){
                    		fileChile.delete();
                    	}
                    }
                    fContactFile.delete();
                }
            } catch (Exception e) {  
                e.printStackTrace();  
            }
	    }
	    return singleton;
	}

    /**
     * 设置本应用的唯一标识ApplicationId
     * 必需在SDK登录之前注入
     * 
     * @param appId 为该游戏（应用程序）分配的站内id
     * 
     */
	public void setAppId(int appId) {
		// Kept in a static field, so it lives only as long as the process; onSaveInstanceState and
		// onRestoreInstanceState carry it across a process restart, and getToken and getPayRecord
		// read it.
		ConstantParam.appId = appId;
	}
    
    /**
     * 获取AppId
     * 
     * @return AppId 
     * 
     */
	public int getAppId () {
		return ConstantParam.appId;
	}
    
    /**
     * 设置应用的签名标识
     * 必需在SDK登录之前注入
     * 
     * @param appKey 站内分配的认证密钥
     * 
     */
  public void setAppKey(String appKey) {
         // Stored statically like the app id and saved and restored by the same instance-state
         // pair; getToken reads it through getAppKey.
         ConstantParam.appKey = appKey;
     }
      
     /**
      * 获取应用签名
      * 
      * @return String 站内分配的认证密钥
      * 
      */
    public String getAppKey() {
        return ConstantParam.appKey;
    }
    
    /**
     * 获取des密钥
     * 
     * @return byte[] 
     * 
     */
   public byte[] getDesKey() {
       // Returns the static array itself, so any change a caller makes to its bytes also changes
       // the key every later getToken call uses.
       return ConstantParam.desKey;
   }

    
    /**
     * SDK模块初始化入口
     * 
     * @return 始终返回0
     * 
     */
	public int init() {
	    return 0;
	}
    
    /**
     * 获取当前SDK的版本号
     * 
     * @return 版本号
     * 
     */
	public String getVersion() {
		return "1.1.1.0";
	}
    
    /**
     * 获取调用此方法的应用程序的名称
     * 
     * @return 应用程序的名称
     * 
     */
	public String getAppName() {
		return ConstantParam.appName;
	}
    
    /**
     * 获取游戏服务热线
     * 必须先进行登录，然后才能获取服务热线
     * 
     * @return String 服务热线；未登录时返回null#n
     * 
     */
	public String getPayServicePhone() {
		// Gated on isLogined, so a guest session, which does not set that flag, also gets null.
		return !isLogined() ? null : ConstantParam.servicePhone;
	}
	
    /**
     * 获取充值的URL
     * 
     * @return String 充值的URL 
     * <r/> SessionId #n
     * <r/> HasSimCard (0没有SIM卡或无短信权限，1有SIM卡 )  #n
     * <r/> Language  (语言标志)#n
     * 
     */
	public String getReChargingURL(Context ctx) {
	    // HasSimCard starts at "1" and drops to "0" when the device reports no subscriber id or
	    // when Util.isSMSPermission is false. For example, a phone with a SIM but without SMS
	    // permission still sends HasSimCard=0.
	    String isHasSimCard = "1";
	    
	    TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    String imsi = telephonyManager.getSubscriberId();
	    if (imsi == null) {
	        isHasSimCard = "0";
	    }
	    
	    if (!Util.isSMSPermission(ctx)) {
	        isHasSimCard = "0";
	    }

	    // The act number given to getUrlByAct differs between the three recharge URL methods (-1
	    // here, -3 and -2 in the other two), while the base is always Constant.webPayUrl, which
	    // initInnerNet can replace from debugUrl.xml.
	    String url = AddressActUtil.getInstance().getUrlByAct(-1, Constant.webPayUrl);
	    
	    // String.valueOf turns a null URL into the text "null" instead of throwing. With session
	    // "abc", a SIM present and flag 0 the result is the URL followed by
	    // ?SessionId=abc&HasSimCard=1&Language=0. Before login the session part reads
	    // SessionId=null.
	    StringBuilder sb = new StringBuilder(String.valueOf(url));
	    sb.append("?");
	    sb.append("SessionId=");
	    sb.append(getSessionId());
	    sb.append("&");
	    sb.append("HasSimCard=");
	    sb.append(isHasSimCard);
	    sb.append("&");
	    sb.append("Language=");
	    sb.append(ConstantParam.languageFlag);
	    
	    return sb.toString();
	}
	
    /**
     * 获取虚拟币充值的URL
     * 
     * @return String 虚拟币充值的URL
     * <r/> SessionId #n
     * <r/> HasSimCard (0没有SIM卡或无短信权限，1有SIM卡 )  #n
     * <r/> Language  (语言标志)#n
     * <r/> CurrencyTypes  (当前虚拟货币类型 )#n
     * 
     */
	public String getVirtualReChargingURL(Context ctx) {
	    // Same SIM and SMS-permission test as getReChargingURL; only the act number and the extra
	    // CurrencyTypes parameter differ.
	    String isHasSimCard = "1";
        
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (imsi == null) {
            isHasSimCard = "0";
        }
        
        if (!Util.isSMSPermission(ctx)) {
            isHasSimCard = "0";
        }
        
        String url = AddressActUtil.getInstance().getUrlByAct(-3, Constant.webPayUrl);
		
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        sb.append("?");
        sb.append("SessionId=");
        sb.append(getSessionId());
        sb.append("&");
        sb.append("HasSimCard=");
        sb.append(isHasSimCard);
        sb.append("&");
        sb.append("Language=");
        sb.append(ConstantParam.languageFlag);
        sb.append("&");
        sb.append("CurrencyTypes=");
        // Appends ConstantParam.carrencyType as-is; a null value would appear as the text "null",
        // as StringBuilder does for any null.
        sb.append(ConstantParam.carrencyType);
        
        return sb.toString();
	}
    
    /**
     * 获取使用自有渠道支付时，虚拟币充值的URL
     * 
     * @return String 使用自有渠道支付时，虚拟币充值的URL
     * <r/> SessionId #n
     * 
     */
	public String getCustomVirtualReChargingURL(Context ctx) {
        // Only the session id is appended, with no SIM or language parameters; string
        // concatenation also turns a null base URL into "null".
        String url = AddressActUtil.getInstance().getUrlByAct(-2, Constant.webPayUrl);
        
        String params = "?" + "SessionId=" + getSessionId();
        url += params;
        
        return url;
	}
	
    /**
     * 获取当前用户的登录SessionId。
     * 必须先进行登录，然后才能获取SessionId，方法可以在登录成功的回调函数中被调用
     * 
     * @return String SessionId #n 
     * 
     */
	public String getSessionId() {
	    // 未登录时没有SessionId
	    return getLoginStatus() == LoginStatus.NotLogin ? null : ConstantParam.sessionId;
	}

    /**
     * 获取传输通道
     * 
     * @param ctx
     * @param callback 通道的请求回调函数
     * 
     */
	public void initTransportAisle(final Context ctx, CallbackListener callback) {
		// autoLogin passes a callback here and only sends the login request when this reports code
		// 0, so a failed aisle setup ends that flow without a login attempt.
		InitTransportAisleAct act = new InitTransportAisleAct();
		act.req(ctx, callback);
	}
	
	/**
	 * 获取IMEI下绑定的账号列表。 请求回调函数类型：CallbackListener&lt;ArrayList&lt;String &gt; &gt; #n 
	 * 
	 * @param ctx.
     * @param callback 异步调用结果回调函数，参数为帐号列表。
	 */
	public void getImeiAccountList(Context ctx, CallbackListener<ArrayList<String>> callback) {
	    // The account list arrives only through the callback; nothing is stored on this object.
	    IMEIAccountListAct accountListAct = new IMEIAccountListAct();
	    accountListAct.req(ctx, callback);
	}
	

	/**
	 * 查询当前用户是否登录
	 * 
	 * @return true：用户已经登录；false：用户未登录
	 * 
	 */
	public boolean isLogined() {
	    // ConstantParam.isLogin is the flag most getters here check; a guest session is reported
	    // separately by isGuestLogin, and getLoginStatus checks this flag before the guest flag.
	    return ConstantParam.isLogin;
	}
    
    /**
     * 用户登录
     * 
     * @param cfg: 登录配置#n
     * 
     * @param ctx: 请求上下文#n
     * 
     * @param callback: 登录结果的请求回调函数#n
     * 
     * @param onLoginProcessListener: 用户登录过程中的回调接口
     * 
     * @return true：尝试登录；false：登录配置无效#n
     */
	public boolean login(LoginConfig cfg, Context ctx,
			CallbackListener callback, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
	    // A null or invalid config is rejected synchronously with false, and the callback is never
	    // invoked in that case.
	    if (cfg == null || !cfg.isValid()) {
	        return false;
	    }
	    
        // The listener is stored statically and only replaced when non-null, so passing null
        // leaves any listener registered by an earlier login in force.
        if(onLoginProcessListener != null){
            MiscCallbackListener.setOnLoginProcessListener(onLoginProcessListener);
        }
        
        // loginReq always returns true, so true here means only that the request was sent, not
        // that the login succeeded.
        return loginReq(cfg, ctx, callback);
	}
	
    /**
     * 注销当前帐号登录，与登录对应
     * 
     * @param ctx
     * @param callback
     * 
     */
	public void logout(Context ctx, CallbackListener callback) {
	    // When no account is logged in nothing is sent and the callback is never called. Otherwise
	    // the request is issued first and local state is cleared straight after, without waiting
	    // for the server, so by the time the callback fires isLogined may already be false.
	    if (isLogined()) {
    	    LogoutAct act = new LogoutAct();
    	    act.req(ctx, callback);
    	    
    	    reset();
    	    // The session id is nulled explicitly in addition to reset, so getSessionId and
    	    // getToken stop returning it at once.
    	    ConstantParam.sessionId = null;
	    }
	}
    
    /**
     * 重置登录状态，清除登录账户的信息
     * 
     */
	public void reset() {
	    ConstantParam.reset();
	}

	
    /**
     * 使用最后一次保存的用户进行的账号登录
     * 只有本地保存了用户帐号信息并且用户设置了保存密码，才可以使用此接口
     * 
     * @param userName:用户名#n
     * @param isSavePassword:是否保存用户密码#n
     * @param isAutoLogin:下次是否自动登录 #n
     * @param ctx #n
     * @param callback:登录结果的请求回调函数#n
     * @return true：尝试登录；false：无法登录 #n
     * 
     */
	public boolean lastPasswordLogin(String userName, boolean isSavePassword, boolean isAutoLogin, Context ctx,
	            CallbackListener callback, final MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		
		// Any of three conditions returns false without calling back: no valid saved config, the
		// saved config not marked to keep the password, or an empty stored auto-login sign.
		LoginConfig cfg = CommplatformSdk.getInstance().getLastLoginCfg(ctx);
        
        if (cfg == null || !cfg.isValid()) {
            return false;
        }
        
        if (!cfg.isSavePassword()) {
            return false;
        }
        
        String autoLoginSign = LoginAccountPreferences.getAutoLoginSign(ctx);
        if (autoLoginSign == null || autoLoginSign.equals("")) {
            return false;
        }
        
        // The user name passed in replaces the saved one after the validity check, and the stored
        // sign replaces the "********" mask that getLastLoginCfg put in the password, so the mask
        // is never sent as a credential.
        cfg.setUserName(userName);
        // The sign is read from LoginAccountPreferences even when the config itself came from the
        // global preferences.
        cfg.setPassword(autoLoginSign);
        cfg.setAutoLogin(isAutoLogin);
        cfg.setSavePassword(isSavePassword);
        
        if(onLoginProcessListener != null){
            MiscCallbackListener.setOnLoginProcessListener(onLoginProcessListener);
        }
        
        return loginReq(cfg, ctx, callback);
	}
	
    /**
     * 获取当前登录用户名称，用户需要先登录
     * 
     * @return String 当前登录用户名称；NULL：用户尚未登录 #n
     * 
     */
	public String getLoginAccount() {
	    return !isLogined() ? null : ConstantParam.userName;
	}
	
    /**
     * 获取当前登录对应的uin（用户id），用户需要先登录
     * 
     * @return String 当前登录对应的uin；NULL：用户尚未登录 
     *  
     */
	public String getLoginUin() {
	    return !isLogined() ? null : ConstantParam.uin;
	}

    /**
     * 获取当前登录用户的昵称，用户需要先登录
     * 
     * @return String 当前登录用户的昵称 #n
     * 
     */
	public String getNickName() {
	    // Unlike getLoginAccount and getLoginUin there is no login check here, so whatever
	    // nickname is held in ConstantParam is returned.
	    return ConstantParam.nickName;
	}

    /**
     * 是否绑定本地帐号，用户需要先登录
     * 
     * @return boolean  #n
     */
	public boolean hasBind91() {
	    return ConstantParam.hasBind91;
	}

    /**
     * 是否设置登录密码
     * 
     * @return boolean  #n
     */
	public boolean hasSetPassword() {
	    return ConstantParam.hasSetPassword;
	}

    /**
     * 设置是否设置登录密码
     * 
     * @param aValue
     */
	public void setHasSetPassword(boolean aValue) {
	    ConstantParam.hasSetPassword = aValue;
	}
    
    /**
     * 注册准备，获取预注册帐号
     * 
     * @param ctx.
     * @param callback
     */
    public void getPreRegisterAccount(Context ctx, CallbackListener<String> callback) {
        ReadyRegistAccountAct act = new ReadyRegistAccountAct();
        act.req(ctx, callback);
    }
    
    /**
     * 用户注册
     * 
     * @param userName  用户登录的帐号;
     * 
     * @param password  用户登录密码;
     * 
     * @param nickName  昵称;
     * 
     * @param isPreRegisterUserName  如果是预注册帐号，则设置该值为true;
     * 
     * @param sendSms  是否返回SMS指令（true/false);
     * 
     * @param ctx.
     * 
     * @param callback  注册结果的请求回调函数 #n
     * 
     */
    public void register(String userName, String password, String nickName, 
            boolean isPreRegisterUserName, boolean sendSms, Context ctx, CallbackListener callback) {
        // The sendSms flag is fixed when the request object is built; the remaining values travel
        // with the req call.
        RegistAct act = new RegistAct(sendSms);
        act.req(userName, password, nickName, isPreRegisterUserName, ctx, callback);
    }
    
    /**
     * 用户修改昵称
     * 
     * @param nickName  用户昵称 #n
     * @param ctx.
     * @param callback 
     *          请求回调函数#n
	 */
	public void changeNickName(String nickName, Context ctx, CallbackListener<String> callback) {
	    ModifyNickNameAct act = new ModifyNickNameAct();
	    act.req(nickName, ctx, callback);
	}
    
    /**
     * 修改登录密码
     * 
     * @param oldPassword 
     *          输入原密码 #n
     * @param newPassword 
     *          输入新密码#n
     * @param ctx.
     * @param callback 
     *          请求回调函数#n
	 */
	public void changePassword(String oldPassword, String newPassword, Context ctx, CallbackListener callback) {
	    // The password change goes through FindLoginPasswordAct with the old and new password in
	    // that order.
	    FindLoginPasswordAct act = new FindLoginPasswordAct();
	    act.req(oldPassword, newPassword, ctx, callback);
	}
		
    /**
     * 是否已经绑定手机号码
     * 
     * @return boolean 
     */
	public boolean hasRegisterPhoneNumber() {
	    // ConstantParam.hasPhoneNum is numeric; any non-zero value counts as bound, and
	    // hasBindPhoneNumber passes the raw number to its callback as a string.
	    return ConstantParam.hasPhoneNum != 0;
	}
	
    /**
     * 通过发送短信绑定手机号码
     * @param phoneNum
     * @param smsContent
     * @param ctx
     * @param callback
     */
	public void bindPhoneNumber(String phoneNum, final String smsContent, Context ctx, CallbackListener<Integer> callback) {
	    // The receiver for incoming SMS broadcasts is registered before the message is sent, so a
	    // reply arriving quickly is not missed; it is given the expected SMS content, the callback
	    // and the context.
	    IntentFilter filter = new IntentFilter();    
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");  
        filter.setPriority(1000); 
        ctx.registerReceiver(new ND2BindPhoneBroadReceiver(smsContent, callback, ctx), filter);
        Util.sendSMS(phoneNum, smsContent, ctx);
	}

    /**
     * 是否自动登录
     * 
     * @param ctx
     * @return boolean 
     */
	public boolean isAutoLogin(Context ctx) {
		
        // Returns false when there is no valid saved config, which includes the case where
        // getLastLoginCfg returns null because the current SIM differs from the one saved.
        LoginConfig cfg = getLastLoginCfg(ctx);
        
		return cfg != null && cfg.isValid() ? cfg.isAutoLogin() : false;
	}
	
    /**
     * 修改自动登录
     * 
     * @param flag  true:自动登录；false:不自动登录 #n
     * @param ctx
     */
	public void setAutoLogin(boolean flag, Context ctx) {
		// Turning auto-login off clears every saved login preference, not just the flag, whereas
		// cancelAutoLogin only flips the flag and keeps the saved name and sign.
		if (!flag) {
			LoginAccountPreferences.clear(ctx);
		} else {
			LoginAccountPreferences.setIsAutoLogin(ctx, flag);
		}
		// Saved in both branches, so the changed flag or the cleared state is written to the
		// global preference.
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

    /**
     * 设置用户的个人信息
     * 
     * @param userInfo  用户信息
     * @param ctx
     * @param callbak
     */
	public void setUserInfo(UserInfo userInfo, Context ctx, CallbackListener callbak) {
        ModifyUserInfoAct act = new ModifyUserInfoAct();
        act.req(userInfo, ctx, callbak);
	}
	
	   /**
     * 获取用户的个人信息
     * 
     * @param uin：需要获取的用户ID #n
     * 
     * @param flag：获取信息目标flag（USER_BASE_INFO、USER_POINT、USER_EMOTION的组合） #n
     *              #n
     * @param callback:
     *              CallbackListener<UserInfo > 请求回调函数，回调参数：返回加载的用户信息对象 
     * 
     */
	public void getUserInfo(String uin, int flag, Context ctx, CallbackListener<UserInfo> callback) {
        // Each requested bit becomes "1" and each missing one "0". For flag 3 (USER_BASE_INFO |
        // USER_POINT) the request carries "1", "1", "0".
        UserInfoAct act = new UserInfoAct();
        String getBaseInfo = "0";
        String getPoint = "0";
        String getEmotion = "0";
        
        if ((flag & USER_BASE_INFO) != 0) {
            getBaseInfo = "1";
        }
        if ((flag & USER_POINT) != 0) {
            getPoint = "1";
        }
        if ((flag & USER_EMOTION) != 0) {
            getEmotion = "1";
        }
        
        act.req(uin, getBaseInfo, getPoint, getEmotion, ctx, callback);
	}
	
    /**
     * 设置用户心情
     * 
     * @param emotion:心情内容，为null时按空字符串处理 #n
     * 
     * @param callback:请求回调函数  #n
     * 
     */
	public void setEmotion(String emotion, Context ctx, CallbackListener callback) {
	    String aEmotion = emotion == null ? "" : emotion;
        ModifyUserEmotionAct act = new ModifyUserEmotionAct();
        act.req(aEmotion, ctx, callback);
	}

    /**
     * 设置权限，注意权限为null的项目不修改本选项的值
     * 
     * @param callback:请求回调函数  #n
     * 
     */
	public void setPermission(Permission permission, Context ctx, CallbackListener callback) {
	    // When the permission or its add-friend part is null nothing is sent and the callback is
	    // never invoked. The first slot is null for the current user, and getAddFriendPermission
	    // passes a uin there instead.
	    if (permission != null) {
    	    AddFriendPermission addFriendPermission = permission.getAddFriendPermission();
    	    if (addFriendPermission != null) {
                SetFriendsAddPermisionAct act = new SetFriendsAddPermisionAct();
                
                // A missing pay-password setting is sent as null so that slot is left unchanged,
                // matching the rule that null items are not modified.
                if (permission.getCanPayPassword() != null) {
                    act.req(null, 
                            String.valueOf(addFriendPermission.getCanAddFriend()),
                            String.valueOf(permission.getCanPayPassword().value()), 
                            null, 
                            ctx, 
                            callback);
                } else {
                    act.req(null, 
                            String.valueOf(addFriendPermission.getCanAddFriend()),
                            null, 
                            null, 
                            ctx, 
                            callback);
                }
    	    }
	    }
	}
	
    /**
     * 获取权限设置
     * 
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Permission&gt;  #n
     * 
     */
	public void getPermission(Context ctx, CallbackListener<Permission> callback) {
	    // The getters send "-1" in the slots a setter would fill; this request and
	    // getUserPermission's are identical.
	    SetFriendsAddPermisionAct act = new SetFriendsAddPermisionAct();
	    act.req(null, "-1", "-1", "-1", ctx, callback);
	}
	
    /**
     * 获取是否允许设置支付密码
     * 
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Permission&gt;  #n
     * 
     */
	public void getCanPassword(Context ctx, CallbackListener<Permission> callback) {
	    SetFriendsAddPermisionAct act = new SetFriendsAddPermisionAct();
	    // Only the fourth slot is filled here, so the reply is about the pay-password setting
	    // alone.
	    act.req(null, null, null, "-1", ctx, callback);
	}
	
    /**
     * 获取某人是否允许好友添加本人
     * 
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Permission&gt;  #n
     * 
     */
	public void getAddFriendPermission(String uin, Context ctx, CallbackListener<Permission> callback) {
	    SetFriendsAddPermisionAct act = new SetFriendsAddPermisionAct();
	    act.req(uin, "-1", "-1", "-1", ctx, callback);
	}

    /**
     * 获取当前用户的权限设置
     * 
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Permission&gt;  #n
     * 
     */
	public void getUserPermission(Context ctx, CallbackListener<Permission> callback) {
	    SetFriendsAddPermisionAct act = new SetFriendsAddPermisionAct();
	    act.req(null, "-1", "-1", "-1", ctx, callback);
	}

    /**
     * 设置是否允许设置支付密码
     * 
     * @param callback:请求回调函数  #n
     * 
     */
	public void setCanPayPassword(CanPayPassword pwd, Context ctx, CallbackListener<Permission> callback) {
	    // A null setting sends nothing, so the callback is not called.
	    if (pwd != null) {
    	    SetFriendsAddPermisionAct act = new SetFriendsAddPermisionAct();
    	    act.req(null, null, String.valueOf(pwd.value()), null, ctx, callback);
	    }
	}
	
    /**
     * 设置个人头像
     * 
     * @param filename:上传头像的原文件名称 #n
     *              #n
     * @param data:头像图片数据  #n
     *              #n
     * @param callback:请求回调函数
     */
	public void setPortrait(String filename, byte[] data, Context ctx, CallbackListener<String> callback) {
	    UploadPhotoAct act = new UploadPhotoAct();
	    act.req(filename, data, ctx, callback);
	}
	
	/**
     * 获取用户的个人头像
     * 
     * @param uin:需要获取的用户ID #n
     *              #n
     * @param checkSum:用于校验头像版本 #n
     *              #n
     * @param imgType:头像属性类型 #n
     *              #n
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Icon &gt; #n
     */
	public boolean getPortrait(String uin, String checkSum, int imgType, Context ctx, CallbackListener<Icon> callback) {
	    // The host directory is set before every load so icons go to the portrait directory that
	    // checkPlatformStorage prunes; the boolean is whatever loadIcon returns.
	    ND2UserIconManager instance = ND2UserIconManager.Instance();
	    instance.setHostDir(sPortraitDirName);
	    return instance.loadIcon(uin, imgType, checkSum, ctx, callback);
	}
	
	/**
     * 下载头像的网络资源
     * 
     * @param id 头像标识#n
     *              #n
     * @param src 头像资源地址   #n
     *              #n
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Icon &gt; #n
     */
	public boolean  DownloadAvater(String id,String src, Context ctx, CallbackListener<Icon> callback)
	{
		// Always returns true once the request is issued; success or failure of the download is
		// reported only through the callback.
		DownloadHeadIconAct act = new DownloadHeadIconAct();
		act.req(id, src, ctx, callback);
		return true;
	}

    /**
     * 获取游戏或应用程序的图标
     * 
     * @param appId:需要获取的游戏ID #n
     *              #n
     * @param checkSum:用于校验图标版本 #n
     *              #n
     * @param imgType:图标属性类型 #n
     *              #n
     * @param ctx:请求上下文#n
     *              #n
     * @param callback:请求回调函数，回调函数类型：Callback&lt;Icon&gt; #n
     */
	public boolean getAppIcon(String appId, String checkSum, int imgType, Context ctx, CallbackListener<Icon> callback) {
        // Same pattern as getPortrait, with the app-icon manager and the "app" directory.
        ND2AppIconManager instance = ND2AppIconManager.Instance();
        instance.setHostDir(sAppDirName);
        return instance.loadIcon(appId, imgType, checkSum, ctx, callback);
	}
	
    /**
     * 获取虚拟币的余额
     * 
     * @param ctx.
     * @param callback
     */
	public void get91BeanBalance(Context ctx, CallbackListener<VirtualCurrencyBalance> callback) {
        // Balance as a VirtualCurrencyBalance object, whereas bean91Balance uses a different act
        // and returns a Double.
        VirtualBalanceAct virtualBalanceAct = new VirtualBalanceAct();
        virtualBalanceAct.req(ctx, callback);
	}
	
    /**
     * 获取豆的余额
     * 
     * @param ctx.
     * @param callback
     */
	public void bean91Balance(Context ctx, CallbackListener<Double> callback) {
        Bean91BalanceAct bean91BalanceAct = new Bean91BalanceAct();
        bean91BalanceAct.req(ctx, callback);
    }
    
    /**
     * 是否需要校验支付密码
     * 
     * @return bool 是否需要校验支付密码#n
     *         true:需要被校验#n
     *         false：不需要被校验#n
     */
    public boolean isVerifyPayPassword() {
        // Only the exact string "0" turns verification off; null, "1" or any other value means the
        // pay password must be checked.
        String needCheckPassword = ConstantParam.needCheckPayPassword;
        return needCheckPassword == null || !needCheckPassword.equals("0");
    }
    
    /**
     * 校验支付密码
     * 
     * @param password 支付密码 #n
     * @param ctx.
     * @param callback 
     *          校验支付密码的请求回调函数#n
     */
    public void verifyPayPassword(String password, Context ctx, CallbackListener callback) {
        CheckPayPasswordAct act = new CheckPayPasswordAct();
        act.req(password, ctx, callback);
    }
	   
    /**
     * 按订单信息进行支付
     * 
     * @param order 订单信息，详见`BuyInfo`类
     * @param ctx.
     * @param callback  请求回调函数
     */
    public void beanPay(BuyInfo order, Context ctx, CallbackListener<Double> callback) {
    	// Both prices are sent as text with exactly two decimals, so a price of 12.5 becomes
    	// "12.50" and 3 becomes "3.00"; the count is sent as plain decimal text.
    	DecimalFormat df = new DecimalFormat("0.00");
    	
        PayAct act = new PayAct();
        act.req(order.getSerial(),
                 order.getProductId(),
                 order.getProductName(),
                 df.format(order.getProductPrice()),
                 df.format(order.getProductOrginalPrice()),
                 String.valueOf(order.getCount()),
                 order.getDescription(),
                 order.getCurrencyTypes(),
                 ctx,
                 callback);
    }

    /**
     * 获取支付记录
     * 
     * @param pagination:包含请求参数的分页对象#n
     * 
     * @param callback
     *            :请求回调函数，回调参数：返回PageList&lt;PayRecord&gt;类型的对象
     */
    public void getPayRecord(Pagination pagination, Context ctx, CallbackListener<PageList<PayRecord>> callback) {
        ConsumRecordsAct act = new ConsumRecordsAct();
        // Uses the static app id, so setAppId must have run or the query is made with whatever
        // value is stored.
        act.req(ConstantParam.appId, pagination.getPageIndex(), pagination.getPageSize(), ctx, callback);
    }
	
    /**
     * 校验计费平台的支付结果
     * @param orderSerial 支付订单号
     * @param callback 回调参数为订单状态，查询失败时为-1
     */
	public void checkPayResult(String orderSerial, Context ctx, final CallbackListener<Integer> callback) {
	    // Adapts the full status object to a single int: a non-null result passes its order
	    // status, a null result passes -1, and the response code is forwarded unchanged either
	    // way.
	    CallbackListener<NdOrderStatusInfo> callbackRequest = new CallbackListener<NdOrderStatusInfo>() {
            @Override
            public void callback(int code, NdOrderStatusInfo t) {
                if (t != null) {
                    // The caller's callback is invoked unconditionally, so it must not be null.
                    callback.callback(code, t.getOrderStatus());
                } else {
                    callback.callback(code, -1);
                }
            }
        };
		OrderStatusSearchAct orderStatusSearchAct = new OrderStatusSearchAct();
		orderStatusSearchAct.req(orderSerial, ctx, callbackRequest);
	}
	
    /**
     * 查询支付结果
     * @param orderSerial 支付订单号
     * @param callback，详见NdOrderStatusInfo类，订单支付结果
     */
    public void searchPayResultInfo(String orderSerial, Context ctx, CallbackListener<NdOrderStatusInfo> callback) {
        OrderStatusSearchAct orderStatusSearchAct = new OrderStatusSearchAct();
        orderStatusSearchAct.req(orderSerial, ctx, callback);
    }

    /**
     * 获取用户的充值记录
     * 
     * @param pagination:包含请求参数的分页对象#n
     * @param year:查询记录的年份，可以是-1，或yyyy的格式，如2011 #n
     * @param month:查询记录的月份，可以是-1，或1到12的数字 #n
     * @param ctx
     * @param callback:请求回调函数，回调参数：返回PageList&lt;ReChargingRecord &gt;类型的对象
     */
    public void getReChargingRecords(Pagination pagination, int year, int month, Context ctx, CallbackListener<PageList<ReChargingRecord>> callback) {
        // Builds an optional yyyyMM filter. With year 2011 and month 3 the filter is "201103";
        // with both -1 it stays null and the request carries no month filter.
        VirtualRechargeRecordsAct act = new VirtualRechargeRecordsAct();
        
        String queryMonth = null;
        
        if (year != -1 && month != -1) {
            // An out-of-range month ends the call with no request and no callback.
            if (month < 1 || month > 12) {
                return;
            }
            queryMonth = String.format("%04d%02d", year, month);
        } else if (-1 == year && month != -1) {
            if (month < 1 || month > 12) {
                return;
            }
            // Month given, year -1: the year comes from the device clock in the default time zone,
            // so month 7 gives the current year followed by "07".
            long dateCurrtime=System.currentTimeMillis();
            Date current = new Date(dateCurrtime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String strYear = sdf.format(current);
            queryMonth = String.format("%s%02d", strYear, month);
        } else if (year != -1 && -1 == month) {
            // Year given, month -1: the current month is taken from the device clock, so year 2011
            // gives "2011" followed by the two-digit current month.
            long dateCurrtime = System.currentTimeMillis();
            Date current = new Date(dateCurrtime);
            SimpleDateFormat sdf = new SimpleDateFormat("MM");
            String strMonth = sdf.format(current);
            queryMonth = String.format("%04d%s", year, strMonth);
        }
        
        act.req(pagination.getPageIndex(), pagination.getPageSize(), queryMonth, ctx, callback);
    }

    /**
     * 批量获取公告列表
     * 
     * @param pagination:包含请求参数的分页对象#n
     * @param callback：请求回调函数，回调参数：返回PageList&lt;SysMsgInfo&gt;类型的对象
     */
    public void getAllSysMsgList(Pagination pagination, Context ctx, CallbackListener<PageList<SysMsgInfo>> callback) {
        ND2SysMsgListAct act = new ND2SysMsgListAct();
        act.req(pagination, ctx, callback);
    }
    
    /**
     * 根据公告信息的编号获取公告的详细信息
     * 
     * @param msgId:信息编号#n
     * @param callback：请求回调函数，回调参数：返回DetailSysMsgInfo类型的对象
     */
    public void getSysMsgDetail(String msgId, Context ctx, CallbackListener<DetailSysMsgInfo> callback) {
        ND2SysMsgAct act = new ND2SysMsgAct();
        act.req(msgId, ctx, callback);
    }
    
    /**
     * 检查该游戏是否有新版本
     * 
     * @param ctx.
     * @param callback
     *            :请求回调函数，回调参数：返回NewAppVersionInfo类型的对象
     */
    public void checkVersionUpdate(Context ctx, CallbackListener<NewAppVersionInfo> callback) {
        // Sends the package name, OS version and the installed versionCode as text; if the package
        // lookup throws NameNotFoundException it is only printed and the callback is never called.
        try {
            ND2NewAppVersionAct nd2NewAppVersionAct = new ND2NewAppVersionAct();
            String packageName = ctx.getPackageName();
            String osVersion = Util.getDeviVersion();
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
            String appVersion = String.valueOf(packageInfo.versionCode);
            nd2NewAppVersionAct.req(packageName, osVersion, appVersion, ctx, callback);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录用户的基础信息
     * 
     * @return 用户基础信息类型的对象
     * 
     */
    public MyUserInfo getMyInfo() {
        // A fresh object is built from the static fields on every call, with no login check, so
        // before login its fields hold whatever ConstantParam holds.
        MyUserInfo ndMyUserInfo = new MyUserInfo();
        MyBaseInfo ndMyBaseInfo = new MyBaseInfo();
        ndMyBaseInfo.setUin(ConstantParam.uin);
        ndMyBaseInfo.setNickName(ConstantParam.nickName);
        ndMyBaseInfo.setCheckSum(ConstantParam.checkSum);
        ndMyUserInfo.setMyBaseInfo(ndMyBaseInfo);

        return ndMyUserInfo;
    }

    /**
     * 取消自动登录
     * 
     */
	public void cancelAutoLogin(Context ctx) {
		// Only the flag changes; the saved user name and auto-login sign stay, unlike clearAccount
		// or the overload below with clearAutoLoginSign set.
		LoginAccountPreferences.setIsAutoLogin(ctx, false);
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

    /**
     * 获取游戏商的信息
     * 
     * @param ctx.
     * @param callback
     *             : 请求回调函数，回调参数：返回AppServProInfo类型的对象
     */
    public void getMerchantInfo(Context ctx, CallbackListener<AppServProInfo> callback) {
        ND2AppServProInfoAct appServProInfoAct = new ND2AppServProInfoAct();
        appServProInfoAct.req(ctx, callback);
    }

	
	/**
     * 反馈信息发送到服务提供商。
     * 
     * @param feedbackType 反馈类型
     * @param content 反馈内容
     * @param phoneNum 联系电话
     * @param callback 请求回调函数
     */
	public void submitFeedback(int feedbackType, String content, String phoneNum, Context ctx, CallbackListener callback) {
        Nd2FeedBackToServProAct feedBackToServProAct = new Nd2FeedBackToServProAct();
        feedBackToServProAct.req(feedbackType, content, phoneNum, ctx, callback);
	}

	/**
     * 获取是否绑定手机的信息
     * 
     * @param callback：已登录时直接回调，参数为{应用名称, 是否绑定手机}；未登录时向服务器查询#n
     */
    public void hasBindPhoneNumber(Context ctx, CallbackListener<String[]> callback) {
        // When an account is logged in the answer comes synchronously with code 0 and {app name,
        // hasPhoneNum as text}, for example {name, "1"}; otherwise a server request is made
        // instead.
        if (isLogined()) {
            if (callback != null) {
                callback.callback(0, new String[]{ConstantParam.appName, String.valueOf(ConstantParam.hasPhoneNum)});
            }
        } else {
            AccountListActNoSession reqAct = new AccountListActNoSession();
            reqAct.req(ctx, callback);
        }
    }

	/**
	 * 取消自动登录
	 * 
	 * @param clearAutoLoginSign 是否同时清除自动登录签名
	 */
	public void cancelAutoLogin(Context ctx, boolean clearAutoLoginSign) {
		// An empty string is written as the sign, which autoLogin and lastPasswordLogin treat the
		// same as no saved sign.
		if (clearAutoLoginSign) {
			LoginAccountPreferences.setAutoLoginSign(ctx, "");
		}
		LoginAccountPreferences.setIsAutoLogin(ctx, false);
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

    /**
     * 清空账号
     * 
     */
	public void clearAccount(Context ctx) {
		// Empty strings rather than null are written for the name and sign, then the changes are
		// saved to the global preference.
		LoginAccountPreferences.setUserName(ctx, "");
		LoginAccountPreferences.setAutoLoginSign(ctx, "");
		LoginAccountPreferences.setIsAutoLogin(ctx, false);
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

    /**
     * SDK初始化
     * 
     */
	private void initialize() {
	    // Debug mode is forced off first; since setDebugMode needs an instance and this runs
	    // inside the first getInstance, a later setDebugMode call is never overwritten.
	    ConstantParam.isDebug = false;
        // Cache pruning runs before the debug URLs are read; neither step depends on the other's
        // result.
        checkPlatformStorage();
        initDebugUrl();
	}
	
	
	/**
	 * 设置是否使用外网
	 */
	public static void setTextExternalNet(boolean isExternalNet) {
	    // Static so it can be called before the first getInstance; it only affects URL loading if
	    // set before then, because initInnerNet runs once, during initialize.
	    ConstantParam.isExternalNet = isExternalNet;
	}
	
	
	public boolean isVersionUpdateDebug() {
	    return ConstantParam.isVersionUpdateDebug;
	}
	
    /**
     * 从存储卡读取调试配置, 开发用
     * 
     */
	private void initDebugUrl() {
	    // 获取存储根目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Falls back to "/sdcard" when the reported storage path is null or empty.
            String sdCardRootPath = Environment.getExternalStorageDirectory().getPath();
            if (sdCardRootPath == null || sdCardRootPath.equals("")) {
                sdCardRootPath = "/sdcard";
            }
            
            // The version-update debug file is read whenever storage is mounted; the URL overrides
            // are read only when the external network is not selected.
            versionUpdateDebug(sdCardRootPath);
            
            if (!ConstantParam.isExternalNet) {
                initInnerNet(sdCardRootPath);
            }
        }
	}

	
	/**
	 * 初始化内网URL
	 */
	private void initInnerNet(String sdCardRootPath){
	    // Reads debugUrl.xml from the storage root; without that file every URL in Constant keeps
	    // its current value.
	    StringBuilder builder = new StringBuilder(sdCardRootPath);
	    builder.append(File.separator);
	    builder.append("debugUrl.xml");
        
        File file = new File(builder.toString());
        
        if (file.exists()) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // 禁止DOCTYPE，防止外部实体注入
                    try {
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        // Parsers that do not recognise the feature name throw
                        // ParserConfigurationException, and the weaker setting that stops entity
                        // expansion is applied instead.
                        dbf.setExpandEntityReferences(false);
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(file);
                
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        // Only direct child elements of the root are examined; whitespace and
                        // other non-element nodes are skipped by the type test.
                        NodeList nodeList = root.getChildNodes();
                        if (nodeList != null) {
                            int size = nodeList.getLength();
                            for (int i = 0; i < size; i++) {
                                Node aNode = nodeList.item(i);
                                int type = aNode.getNodeType();
                                if (type == Node.ELEMENT_NODE) {
                                    Element element = (Element) aNode;
                                    String name = element.getNodeName();
                                    // Each recognised element must contain text: getFirstChild is
                                    // read directly, and only parser and I/O exceptions are caught
                                    // here.
                                    String value = element.getFirstChild().getNodeValue();
                                    // Names match case-insensitively, so an element called
                                    // actpayurl sets Constant.payUrl; unknown names are ignored,
                                    // and when a name repeats the later element wins.
                                    if (name.equalsIgnoreCase("ActUserCenterUrl")) {
                                        Constant.url = value;
                                    } else if (name.equalsIgnoreCase("ActPayUrl")) {
                                        Constant.payUrl = value;
                                    } else if (name.equalsIgnoreCase("ActPayUrlTest")) {
                                        Constant.payUrlTest = value;
                                    } else if (name.equalsIgnoreCase("ActRechargeUrl")) {
                                        Constant.rechargeUrl = value;
                                    } else if (name.equalsIgnoreCase("ActFPUrl")) {
                                        Constant.fpUrl = value;
                                    } else if (name.equalsIgnoreCase("ActMessageUrl")) {
                                        Constant.mpUrl = value;
                                    } else if (name.equalsIgnoreCase("ActWebRechargeUrl")) {
                                        Constant.webPayUrl = value;
                                    } else if (name.equalsIgnoreCase("ActRankUrl")) {
                                        Constant.rankUrl = value;
                                    } else if (name.equalsIgnoreCase("ActShopUrl")) {
                                        Constant.shopUrl = value;
                                    } else if (name.equalsIgnoreCase("ActAnalystUrl")) {
                                        Constant.analystUrl = value;
                                    } else if (name.equalsIgnoreCase("ActVirtualPayUrl")) {
                                        Constant.virtualPayUrl = value;
                                    } else if (name.equalsIgnoreCase("ActCustomVirtualPayUrl")) {
                                        Constant.customVirtualPayUrl = value;
                                    }
                                }
                            }
                        }
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
	}
	private void versionUpdateDebug(String sdCardRootPath) {
        // Reads versionupdate_debug.xml from the storage root.
        StringBuilder builderVersionUpdate = new StringBuilder(sdCardRootPath);
        builderVersionUpdate.append(File.separator);
        builderVersionUpdate.append("versionupdate_debug.xml");
        
        File file = new File(builderVersionUpdate.toString());
        if (file.exists()) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // 禁止DOCTYPE，防止外部实体注入
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    dbf.setExpandEntityReferences(false);
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(file);
                
                Element root = doc.getDocumentElement();
                String name = root.getNodeName();
                String value = root.getFirstChild().getNodeValue();
                // The root must be named versionupdate_debug (any case) and its first child text
                // must trim to exactly "true"; " true " turns the flag on, "TRUE" does not.
                // Nothing here ever sets the flag back to false.
                if (name.equalsIgnoreCase("versionupdate_debug") && 
                        value != null && value.trim().equals("true")) {
                    ConstantParam.isVersionUpdateDebug = true;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
    /**
     * 处理平台存储区，检查各图标存储的生命周期
     */
    private void checkPlatformStorage() {
        // Runs only when external storage is mounted and GlobalAccountPreferences.timeout()
        // reports true; each of the six cache directories is checked, then app storage.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && GlobalAccountPreferences.timeout()) {
            ND2IconPersistence portraitPersistence = new ND2IconPersistence(sPortraitDirName);
            portraitPersistence.checkIconStorageLifeCycle();
            ND2IconPersistence appPersistence = new ND2IconPersistence(sAppDirName);
            appPersistence.checkIconStorageLifeCycle();
            ND2IconPersistence achievementPersistence = new ND2IconPersistence(sAchievementDirName);
            achievementPersistence.checkIconStorageLifeCycle();
            ND2IconPersistence platformPersistence = new ND2IconPersistence(s3rdPlatformDirName);
            platformPersistence.checkIconStorageLifeCycle();
            ND2IconPersistence leaderboardPersistence = new ND2IconPersistence(sLeaderboardDirName);
            leaderboardPersistence.checkIconStorageLifeCycle();
            ND2IconPersistence goodsPersistence = new ND2IconPersistence(sGoodsDirName);
            goodsPersistence.checkIconStorageLifeCycle();
            
            Util.checkAppStorageLifeCyle();
            // mark runs only after every check has completed.
            GlobalAccountPreferences.mark();
        }
    }
	
	
	/**
	 * Writes null rather than the "" that clearAccount writes, and does not call
	 * saveGlobalPreference; getLastLoginCfg treats a null local user name as no saved account.
	 */
	public void clearLoginUserName(Context ctx) {
		LoginAccountPreferences.setUserName(ctx, null);
	}
	


	/**
	 * Gated on isLogined, so guests also get null.
	 */
	public String getLoginServerTime() {
		return isLogined() ? ConstantParam.serverTime : null;
	}
	

	/**
	 * 判断标志文件是否存在，不存在时关闭全局自动登录
	 * 
	 * @return true:标志文件存在;false:标志文件不存在
	 */
	public boolean checkAutoLoginFlagFile(Context ctx) {
		// Checks filesDir/flag.json. When it is missing, the global preferences are loaded,
		// auto-login is switched off and they are saved, even if loading reported failure; the
		// return value only says whether the file existed.
		boolean result = false;
		File data = ctx.getFilesDir();
		String flagFile = data.getPath() + File.separator + "flag.json";
		File flag = new File(flagFile);
		if (!flag.exists()) {
			GlobalAccountPreferences gap = new GlobalAccountPreferences(null);
			gap.loadPreferences();
			gap.setIsAutoLogin(false);
			gap.savePreferences();
		} else {
			result = true;
		}
		return result;
	}
	
    /**
     * 创建自动登录标志文件
     * 
     * @param ctx
     */
	public void setAutoLoginFlagFile(Context ctx) {
		// Creates an empty flag.json when absent so the next checkAutoLoginFlagFile leaves global
		// auto-login alone; if it already exists nothing happens, and a creation failure is only
		// printed.
		File data = ctx.getFilesDir();
		String flagFile = data.getPath() + File.separator + "flag.json";
		File flag = new File(flagFile);
		if (!flag.exists()) {
			try {
				flag.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回和支付时传送的cooOrderSerial对应的支付情况 0：支付成功，-18003：支付失败，-18004：没有结果
	 * 
	 * 
	 */
	public int getUniPayResult(String cooOrderSerial) {
		// -18004 is returned when the map or serial is null, no entry exists, or the entry is
		// blank. A stored "0" gives 0, and any other non-blank text gives -18003, including " 0",
		// which is not blank after trimming but is not equal to "0".
		int resultInt = -18004;
		if(ConstantParam.payResult != null && cooOrderSerial != null){
			String result = ConstantParam.payResult.get(cooOrderSerial);
			
			if(result != null && !result.trim().equals("".trim())){
				resultInt = result != null && !result.trim().equals("".trim()) &&
				result.equals("0") ? 0 : -18003;
			}
		}
		return resultInt;
	}
	
	public void removeUniPayResultBySerial(String cooOrderSerial){
        // Results stay in ConstantParam.payResult until this removes them, so repeated
        // getUniPayResult calls for one serial keep returning the same answer.
        if(cooOrderSerial != null && ConstantParam.payResult != null){
            ConstantParam.payResult.remove(cooOrderSerial);
        }
    }
	
    /**
     * 保存游戏时需要调用的函数
     * 
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the keys "ndappid" and "ndappkey", which onRestoreInstanceState reads back.
        if (outState != null) {
            outState.putInt("ndappid", CommplatformSdk.getInstance().getAppId());
            outState.putString("ndappkey", CommplatformSdk.getInstance().getAppKey());
        }
    }
    /**
     * 恢复游戏时需要调用的函数
     * 
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 and getString returns null for absent keys, so restoring a
        // bundle saved without onSaveInstanceState sets app id 0 and a null key.
        if (savedInstanceState != null) {
            int appid = savedInstanceState.getInt("ndappid");
            String appkey = savedInstanceState.getString("ndappkey");
            CommplatformSdk.getInstance().setAppId(appid);
            CommplatformSdk.getInstance().setAppKey(appkey);
        }
    }
	/**
	 * 使用SessionId和channelId登录
	 * 
	 * @param strSessionId
	 * @param strChannelId
	 * @param ctx
	 * @param callback
	 */
	public void loginBySessionId(String strSessionId, String strChannelId, Context ctx, CallbackListener<Object> callback) {
		LoginBySessionIdAct act = new LoginBySessionIdAct();
		act.req(strSessionId, strChannelId, ctx, callback);
	}
	
	
	/**
	 * 首次登录请求
	 * 
	 * @param  username
	 * @param  password
	 * @param  ctx
	 * @param  callback
	 * @param  onLoginProcessListener
	 */
    public boolean firstLoginReq(String username, String password, Context ctx, CallbackListener callback,
          MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
        
        // The listener is registered before the request so it is in place for the whole login.
        if (onLoginProcessListener != null) {
            MiscCallbackListener.setOnLoginProcessListener(onLoginProcessListener);
        }
        
        LoginAct act = new LoginAct();
        // Following the argument order loginReq uses, false is auto-login and true is
        // save-password: a first login keeps the password but does not enable auto-login. The
        // method always returns true.
        act.req(username, password, false, true, ctx, callback);
        
        return true;
    }

    /**
     * 得到最后一次登录的帐号
     * @param ctx
     * 
     * @return LoginConfig
     */
    public LoginConfig getLastLoginCfg(Context ctx) {
        // Two sources are tried in order: the global preferences first, then the local
        // LoginAccountPreferences. In both, when the current SIM IMSI and the saved one are both
        // known and differ, null is returned so a saved account is not offered on a new SIM; if
        // either is unknown the check passes.
        String sim = Util.getSimCardIMSI(ctx);
        LoginConfig cfg = new LoginConfig();
        String globalUserName = "";
        boolean globalAutoLogin = false;
        
        GlobalAccountPreferences pref = new GlobalAccountPreferences(null);
        // A successful load with a null user name returns null at once, without trying the local
        // preferences; an empty user name falls through to the local path.
        if (pref.loadPreferences()) {
            globalUserName = pref.getUserName();
            globalAutoLogin = pref.getIsAutoLogin();
            
            String lastSim = pref.getSIMNum();
            if (sim != null && lastSim != null &&!sim.equals(lastSim)) {
                return null;
            }
            
            // 没有保存用户名
            if (globalUserName == null) {
                return null;
            }
            
            // 全局保存
            String aName = pref.getUserName();
            if (aName.length() > 0) {
                cfg.setUserName(pref.getUserName());    
                
                boolean isAutoLogin = pref.getIsAutoLogin();
                boolean isSetSavePassword = pref.getIsSavePassword();
                
                // 有保存过的密码时用掩码表示
                if (isAutoLogin || isSetSavePassword) {
                    // A non-empty saved sign is shown as the "********" mask only; autoLogin and
                    // lastPasswordLogin later overwrite it with the real sign before loginReq.
                    String sign = pref.getAutoLoginSign();
                    if (sign != null && !sign.equals("")) {
                        cfg.setPassword("********");
                    }
                }
                
                cfg.setAutoLogin(isAutoLogin);
                cfg.setSavePassword(isSetSavePassword);
                
                return cfg;
            }
        }
        
        // 本地偏好设置
        String lastSim = LoginAccountPreferences.getSIMNum(ctx);
        if (sim != null && lastSim != null &&!sim.equals(lastSim)) {
            return null;
        }
        
        String userName = LoginAccountPreferences.getUserName(ctx);
        
        // 没有保存用户名
        if (userName == null) {
            return null;
        }
        
        cfg.setUserName(userName);
        
        boolean isAutoLogin = LoginAccountPreferences.getIsAutoLogin(ctx);
        // 全局不自动登录
        if (globalUserName.length() > 0 && !globalAutoLogin) {
            isAutoLogin = false;
        }
        
        boolean isSetSavePassword = LoginAccountPreferences.getIsSavePassword(ctx);
        
        // 有保存过的密码时用掩码表示
        if (isAutoLogin || isSetSavePassword) {
            // Same masking rule as the global path, using the local sign; without a sign the
            // password stays unset.
            String sign = LoginAccountPreferences.getAutoLoginSign(ctx);
            if (sign != null && !sign.equals("")) {
                cfg.setPassword("********");
            }
        }
        
        cfg.setAutoLogin(isAutoLogin);
        cfg.setSavePassword(isSetSavePassword);
        
        return cfg;
    }
    

    /**
     * 从本地存取登录配置，自动登陆
     * @param ctx
     * @param callback
     * @param onLoginProcessListener
     * 
     * @return boolean
     */
	public boolean autoLogin(final Context ctx, final CallbackListener callback, final MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		// Returns false with no callback when there is no valid saved config, auto-login is off,
		// or the stored sign is empty; otherwise returns true and the login continues
		// asynchronously.
		final LoginConfig cfg = CommplatformSdk.getInstance().getLastLoginCfg(ctx);
        
		if (cfg == null || !cfg.isValid()) {
            return false;
        }
		
        if (!cfg.isAutoLogin()) {
            return false;
        }
        
        String autoLoginSign = LoginAccountPreferences.getAutoLoginSign(ctx);
        if (autoLoginSign == null || autoLoginSign.equals("")) {
            return false;
        }
        
        // The real sign replaces the mask before the config is captured by the callback below.
        cfg.setPassword(autoLoginSign);
        
        final LoginConfig config = cfg;
        final Context context = ctx;
        final CallbackListener callbackListener = callback;
        
        final CallbackListener loginCallback = new CallbackListener() {
            
            @Override
            public void callback(int code, Object t) {    
                if (code == 0) {   // 通道初始化成功后再登录
                    loginReq(config, context, callbackListener);
                } else {
                    // On a failed aisle setup the caller gets the same code with a null result and
                    // no login is attempted; the caller's callback must be non-null for this path.
                    callbackListener.callback(code, null);                  
                }
                
            }
        };
        
        // Registered before initTransportAisle so the listener is already set when the delayed
        // login request runs.
        if (onLoginProcessListener != null) {
            MiscCallbackListener.setOnLoginProcessListener(onLoginProcessListener);
        }
        initTransportAisle(ctx, loginCallback);
        return true;
	}

    /**
     * 按登录配置发送登录请求
     * 
     * @param cfg: 登录配置#n
     * 
     * @param ctx: 请求上下文#n
     * 
     * @param callback: 登录结果的请求回调函数#n
     * 
     * @return true#n
     */
	private boolean loginReq(LoginConfig cfg, Context ctx, CallbackListener callback) {
        // The config's user name, password, auto-login and save-password flags go to LoginAct in
        // that order; the true returned below only means the request was issued.
        LoginAct act = new LoginAct();
        act.req(
            cfg.getUserName(),
            cfg.getPassword(),
            cfg.isAutoLogin(),
            cfg.isSavePassword(),
            ctx,
            callback 
        );
        
        return true;
    }
	
	/**
	 * 使用其它帐号登录
	 * 
	 * @param accountType
	 * @param accountName
	 * @param accountPass
	 * @param autoLogin
	 * @param ctx
	 * @param callback
	 */
	public void loginByOtherAccount(int accountType, String accountName, String accountPass, boolean autoLogin,
	        Context ctx, CallbackListener callback) {
	    LoginByOtherAccountAct act = new LoginByOtherAccountAct();
	    act.req(accountType, accountName, accountPass, autoLogin, ctx, callback);
	}
	
	/**
     * 当第三方平台登陆时调用，此接口应该在用户授权成功后调用
     * 
     * @param thirdPlatformType 第三方标记
     * @param oauthParams 第三方平台授权码
     */
    public void loginBy3rdAccount(String thirdPlatformType, String oauthParams, Context ctx, CallbackListener<ThirdAccountTypeInfo> callback) {
        LoginBy3rdAccountAct act = new LoginBy3rdAccountAct();
        act.req(thirdPlatformType, oauthParams, ctx, callback);
    }
    

	/**
	 * 获取第三方平台的图标
	 * 
	 * @param pPlatformType 第三方渠道标示
	 * @param pChecksum 第三方渠道图标checksum
	 * @param ctx
	 * @param pCallback 等回调 Icon
	 * @return
	 */
	public boolean getPlatformIcon(String pPlatformType,
			String pChecksum, Context ctx,
			CallbackListener<Icon> pCallback) {
		// The image type is always 1 here, unlike getPortrait and getVirtualGoodsIcon, which take
		// it from the caller.
		Nd3rdPlatformIconManager instance = Nd3rdPlatformIconManager.Instance();
		instance.setHostDir(s3rdPlatformDirName);
		return instance.loadIcon(pPlatformType, 1, pChecksum, ctx, pCallback);
		
	}
	
	/**
     * 获取计费商品的图标
     * 
     * @param pProductId 计费商品标示
     * @param pChecksum 计费商品图标checksum
     * @param ctx
     * @param pCallback 等回调 Icon
     * @return
     */
    public boolean getVirtualGoodsIcon(String pProductId,
            String pChecksum, int imgType, Context ctx,
            CallbackListener<Icon> pCallback) {
        // Goods icons use their own manager and the "goods" directory, which checkPlatformStorage
        // also prunes.
        NdGoodsIconManager instance = NdGoodsIconManager.Instance();
        instance.setHostDir(sGoodsDirName);
        return instance.loadIcon(pProductId, imgType, pChecksum, ctx, pCallback);
        
    }
	
    /**
     * 获取第三方渠道列表。
     * 
     * @param callback CallbackListener<List<ThirdPartyPlatform>> 请求回调函数，其中每个ThirdPartyPlatform对象代表一个第三方渠道
     */
    public void getThirdPartyPlatformList(Context ctx, CallbackListener<List<ThirdPartyPlatform>> callback) {
        GetThirdPartyPlatformListAct act = new GetThirdPartyPlatformListAct();
        act.req(ctx, callback);
    }
		
	/**
     * 其它帐号绑定本地帐号
     * 
     * @param userName
     * @param password
     * @param nickName
     * @param isNewUser
     * @param isPreRegister
     * @param ctx
     * @param callback
     */
    public void otherBind91Account(String userName, String password, String nickName, boolean isNewUser,
    		boolean isPreRegister, Context ctx, CallbackListener callback) {
        OtherBind91Account act = new OtherBind91Account();
        // Only the user name and password are handed to the request.
        act.req(userName, password, ctx, callback);
    }
    
	/**
	 * 删除帐号
	 * 
	 * @param aAccountName 要删除的帐号
	 * @param ctx
	 * @param callback
	 */
    public void deleteAccount(String aAccountName, Context ctx, CallbackListener callback) {
        DeleteAccountAct act = new DeleteAccountAct();
        act.req(aAccountName, ctx, callback);
    }
    

    /**
     * 获取已绑定的第三方帐号列表。
     * 
     * @param callback CallbackListener<List<ThirdAccountTypeInfo>> 请求回调函数，其中每个ThirdAccountTypeInfo对象代表一个第三方帐号
     */
    public void getBindedThirdAccountList(Context ctx, CallbackListener<List<ThirdAccountTypeInfo>> callback) {
        GetBindedThirdAccountListAct getBindedThirdAccountListAct = new GetBindedThirdAccountListAct();
        getBindedThirdAccountListAct.req(ctx, callback);
    }
    

    /**
     * 绑定其它帐号
     * 
     * @param accountType 帐号类型
     * @param accountName
     * @param accountPass
     * @param ctx
     * @param callback
     */
    public void bindOtherAccount(String accountType, String accountName, String accountPass, Context ctx, CallbackListener callback) {
        BindOtherAccountAct act = new BindOtherAccountAct();
        act.req(accountType, accountName, accountPass, ctx, callback);
    }
   
    /**
     * 绑定第三方帐号
     * 
     * @param aAccountType 帐号类型
     * @param aToken 授权码
     * @param ctx
     * @param callback
     */
    public void bind3rdAccount(String aAccountType, String aToken, Context ctx, CallbackListener<ThirdAccountTypeInfo> callback) {
        Bind3rdAccountAct act = new Bind3rdAccountAct();
        act.req(aAccountType, aToken, ctx, callback);
    }
    
    /**
     * 将内容分享到第三方平台。
     * @param p_Msg 要分享的内容
     * @param aAccountType 第三方帐号类型
     * @param bmpBytes 图片数据
     */
	public void shareMsgeToThirdPlatform(String p_Msg,final String aAccountType, final byte[] bmpBytes,final Context ctx, CallbackListener callback) {
		ShareMsgeToThirdPlatformAct shareMsgeToThirdPlatformAct = new ShareMsgeToThirdPlatformAct();
        shareMsgeToThirdPlatformAct.req(p_Msg, aAccountType, bmpBytes, ctx, callback);
	} 
	
	
	/**
     * 获取商品分类列表
     * 
     * @param appId 输入平台定义的应用编号
     * @param ctx
     * @param callback CallbackListener 回调参数为 List&lt;CateInfo &gt;
     */
    public void getProductInfoTypeList(int appId, Context ctx, CallbackListener<List<CateInfo>> callback) {
        ProductTypeListAct productTypeListAct = new ProductTypeListAct();
        productTypeListAct.req(appId, ctx, callback);
    }
    
    /**
     * 获取应用推广信息
     * 
     * @param appId 输入平台定义的应用编号
     * @param ctx
     * @param callback CallbackListener 回调参数为 String
     */
	public void getAppPromotionInfo(int appId, Context ctx, CallbackListener<String> callback) {
        AppPromotionInfoAct appPromotionInfoAct = new AppPromotionInfoAct();
        appPromotionInfoAct.req(appId, ctx, callback);
	}
	
    /**
     * 查询特定应用下某个分类的商品列表
     * @param appId 输入平台定义的应用编号
     * @param cateId 商品分类ID
     * @param feeType 计费类型
     * @param packageId 套装ID
     * @param pagination 分页信息
     * @param ctx
     * @param callback CallbackListener 回调参数为 PageList&lt;ProductInfo &gt;
     */
    public void getProductInfoList(int appId, String cateId, int feeType, int packageId, Pagination pagination, Context ctx, CallbackListener<PageList<ProductInfo>> callback) {
        ProductInfoListAct productInfoListAct = new ProductInfoListAct();
        productInfoListAct.req(appId, cateId, feeType, packageId, pagination, ctx, callback);
    }
        
    /**
     * 请求购买商品
     * @param appId 应用编号
     * @param productId 商品编号
     * @param buyCount 购买数量
     * @param extParam 扩展参数
     * @param ctx 请求上下文
     * @param callback CallbackListener&lt;ReqPurchaseResultInfo &gt;
     */
    public void reqPurchaseProduct(int appId, String productId, int buyCount, String extParam, Context ctx, CallbackListener<ReqPurchaseResultInfo> callback) {
        ReqPurchaseProductAct reqPurchaseProductAct = new ReqPurchaseProductAct();
        reqPurchaseProductAct.req(appId, productId, buyCount, extParam, ctx, callback);
    }

    /**
     * 购买商品，进行计费
     * @param productId 商品编号
     * @param buyCount 购买数量
     * @param payDescription 支付描述
     * @param ctx
     * @param callback CallbackListener&lt;VirtualPayResult &gt;
     */
    public void purchaseProduct(String productId, int buyCount, String payDescription, Context ctx,  CallbackListener<VirtualPayResult>callback) {
        VirtualPayAct virtualPayAct = new VirtualPayAct();
        virtualPayAct.req(productId, buyCount, payDescription, ctx, callback);
    }
    
    /**
     * 使用已购买的商品
     * @param appId 应用编号
     * @param productId 商品编号
     * @param useCnt 使用数量
     * @param extParam 扩展参数
     * @param ctx
     * @param callback CallbackListener<ProductUseResult>
     */
    public void usePurchaseProduct(int appId, String productId, int useCnt, String extParam, Context ctx, CallbackListener<ProductUseResult>callback) {
        UsePurchasedProductAct usePurchasedProduct = new UsePurchasedProductAct();
        usePurchasedProduct.req(appId, productId, useCnt, extParam, ctx, callback);
    }

    /**
     * 获取已经购买成功的商品列表。
     * 
     * @param pagination 分页查询的页信息对象
     * @param callback 回调参数为 PageList&lt;PurchasedProductInfo &gt;
     */
    public void getPurchasedProductList(int appId,Pagination pagination, Context ctx, CallbackListener<PageList<PurchasedProductInfo>> callback) {
        PurchasedProductInfoListAct purchasedProductInfoListAct = new PurchasedProductInfoListAct();
        purchasedProductInfoListAct.req(appId, pagination, ctx, callback);
    }
    
    /**
     * 获取用户对商品的拥有状态
     * @param productId 输入计费平台定义的商品编号
     * @param ctx 请求上下文
     * @param callback 应用的回调接口
     */
    public void getOwnProductStatus(int appId, String productId, Context ctx, CallbackListener<ProductOwnershipInfo> callback) {
        BuyProductStatusAct act = new BuyProductStatusAct();
        act.req(appId, productId, ctx, callback);
    }

    /**
     * 获取第三方平台配置
     * 
     * @param aThirdplatformType
     */
    public void getThirdPlatformConfig(Context ctx, String aThirdplatformType, CallbackListener<ThirdPlatformConfig> callback) {
        GetThirdPlatformConfigAct act = new GetThirdPlatformConfigAct();
        act.req(aThirdplatformType, ctx, callback);
    }

    /**
     * 校验第三方平台授权
     * 
     * @param aAccountType
     * @param aToken
     */
    public void verifyThirdPlatformOAuth(Context ctx, String aAccountType, String aToken, CallbackListener<ThirdAccountTypeInfo> callback) {
        Verify3rdAccountAct act = new Verify3rdAccountAct();
        // The raw cast lets this typed callback go to the same Verify3rdAccountAct that
        // verify3rdAccount feeds a CallbackListener<Object>, so the result type is not checked by
        // the compiler.
        act.req(aAccountType, aToken, ctx, (CallbackListener) callback);
    }

    /**
     * 绑定默认帐号
     * 
     * @param ctx 请求上下文
     * @param callback 第三方授权帐号信息
     */
    public void bindDefault91Account(Context ctx, CallbackListener<ThirdAccountTypeInfo> callback) {
        BindDefault91AccountAct act = new BindDefault91AccountAct();
        act.req(ctx, callback);
    }

    /**
     * 解除第三方平台绑定
     * 
     * @param accountType 帐号类型
     * @param accountName 帐号名
     * @param callback CallbackListener&lt;String&gt;
     */
    public void unbindThirdPartyPlatform(Context ctx, String accountType, String accountName, CallbackListener<String> callback) {
        UnbindThirdPartyPlatformAct act = new UnbindThirdPartyPlatformAct();
        act.req(accountType, accountName, ctx, callback);
    }

    /**
     * 重新授权
     * 
     * @param aAccountType 第三方账号类型
     * @param aToken 授权码
     * @param aAccountName 帐号
     * @param aAccountPass 帐号密码
     * @param aAutoLogin 是否自动登录
     * @param callback
     */
    public void reverifyThirdPlatformOAuth(Context ctx, String aAccountType, String aToken, String aAccountName,
            String aAccountPass, boolean aAutoLogin, CallbackListener<Integer> callback) {
        ReverifyThirdPlatformOAuthAct act = new ReverifyThirdPlatformOAuthAct();
        act.req(aAccountType, aToken, aAccountName, aAccountPass, aAutoLogin, ctx, callback);
    }
	
	/**
     * 验证第三方平台帐号
     * 
     * @param thirdPlatformType
     * @param oauthParams
     * @param ctx
     */
    public void verify3rdAccount(String thirdPlatformType,String oauthParams, Context ctx, CallbackListener<Object> callback) {
        Verify3rdAccountAct act = new Verify3rdAccountAct();
        act.req(thirdPlatformType, oauthParams, ctx, callback);
    }
	
    /**
     *检查当前账号的密码是不是输入的密码
     *
     *@param ctx activity上下文
     *@param userName 用户名
     *@param password 用户登陆密码
     *@param callback 回调
     */
	public void verifyPassword(Context ctx, String userName, String password, CallbackListener callback) {
        VerifyPasswordAct act = new VerifyPasswordAct();
        act.req(userName, password, ctx, callback);
    }
	

    /**
     * 获取单个商品的详细信息。
     * 
     * @param productId 商品编号
     * @param ctx.
     * @param callback CallbackListener&lt;ProductInfo &gt;
     * 
     */
    public void getProductInfo(Context ctx, String productId, CallbackListener<ProductInfo> callback) {
        ProductInfoAct act = new ProductInfoAct();
        act.req(productId, ctx, callback);
    }
    
    /**
     * 开启调试模式
     * 
     * @param nFlag 未使用
     * 
     */
    public void setDebugMode(int nFlag) {
        // No method here sets isDebug back to false after initialize, so once on, debug mode stays
        // on for the rest of the process; the argument is not read.
        ConstantParam.isDebug = true;
    }
    
    public boolean isDebugMode() {
        return ConstantParam.isDebug;
    }
    
    /**
     * 是否使用外网
     */
    public boolean isExternalNet() {
        return ConstantParam.isExternalNet;
    }
    
    /**
     * 上报渠道
     * @param ctx
     * @param callback
     */
    public void sendChannel(Context ctx, CallbackListener callback){
        // Reports the channel with only the context; no parameters are taken from this object.
        ChannelAct channelAct = new ChannelAct();
        channelAct.req(ctx, callback);
    }
    
    /**
     * 绑定手机号码
     * @param verifyCode 
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void bindPhoneNo(String verifyCode, String phoneNo ,Context ctx, CallbackListener<BindResultInfo> callback){
        BindPhoneAct bindPhoneAct = new BindPhoneAct();
        bindPhoneAct.req(verifyCode, phoneNo, ctx, callback);
    }
    
    /**
     * 找回密码
     * @param phoneNo 
     * @param verifyCode 
     * @param answer 
     * @param ctx
     * @param callback
     */
    public void getBackPassword(String phoneNo, String verifyCode, String answer, Context ctx, CallbackListener callback){
        GetBackPasswordAct getBackPasswordAct = new GetBackPasswordAct();
        // Phone number, verify code and answer are passed in that order.
        getBackPasswordAct.req(phoneNo, verifyCode, answer, ctx, callback);
    }
    
    /**
     * 获取绑定状态信息
     * @param ctx
     * @param callback
     */
    public void getBindInfo(Context ctx, CallbackListener<BindStatusInfo> callback){
        GetBindInfoAct getBindInfoAct = new GetBindInfoAct();
        getBindInfoAct.req(ctx, callback);
    }
    
    /**
     * 抽奖
     * @param ctx
     * @param callback
     */
    public void lottery(Context ctx,CallbackListener<LotteryResultInfo> callback){
        LotteryAct lotteryAct = new LotteryAct();
        lotteryAct.req(ctx, callback);
    }
    
    /**
     * 重设密码
     * @param userName
     * @param validCode
     * @param newPassword
     * @param answer
     * @param ctx
     * @param callback
     */
    public void reSetPassword(String userName, String validCode, String newPassword, String answer, Context ctx, CallbackListener<String> callback){
        ReSetPasswordAct reSetPasswordAct = new ReSetPasswordAct();
        // User name, valid code, new password and answer are passed in the order the method
        // receives them.
        reSetPasswordAct.req(userName, validCode, newPassword, answer, ctx, callback);
    }
    
    /**
     * 获取绑定验证码
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void sendBindSMSCode(String phoneNo, Context ctx, CallbackListener callback){
        SendBindSMSCodeAct sendBindSMSCodeAct = new SendBindSMSCodeAct();
        sendBindSMSCodeAct.req(phoneNo, ctx, callback);
    }
    
    /**
     * 获取找回密码验证码
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void sendPasswordSMSCode(String phoneNo, Context ctx, CallbackListener callback){
        SendPasswordSMSCodeAct sendPasswordSMSCodeAct = new SendPasswordSMSCodeAct();
        sendPasswordSMSCodeAct.req(phoneNo, ctx, callback);
    }
    
    /**
     * 获取手机号对应的密码提示问题
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void getPromptQuestion(String phoneNo, Context ctx, CallbackListener callback){
        GetPromptQuestionAct getPromptQuestionAct = new GetPromptQuestionAct();
        getPromptQuestionAct.req(phoneNo, ctx, callback);
    }
    
    /**
     * 发送手机号
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void sendPhoneNumber(String phoneNo, Context ctx, CallbackListener callback){
        SendPhoneNumberAct sendPhoneNumberAct = new SendPhoneNumberAct();
        sendPhoneNumberAct.req(phoneNo, ctx, callback);
    }
    
    /**
     * 发送手机号码和验证码
     * @param phoneNo
     * @param password
     * @param verifycode
     * @param PromptQuestion
     * @param PromptAnswer
     * @param nickName
     * @param ctx
     * @param callback
     */
    public void sendPhoneNumberAndCode(String phoneNo, String password, String verifycode, String PromptQuestion, String PromptAnswer,
            String nickName, Context ctx, CallbackListener callback){
        SendPhoneNumberAndCodeAct sendPhoneNumberAndCodeAct = new SendPhoneNumberAndCodeAct();
        // All six values go to the request in the same order as this method's parameters.
        sendPhoneNumberAndCodeAct.req(phoneNo, password, verifycode, PromptQuestion, PromptAnswer, nickName, ctx, callback);
    }
    
    /**
     * 发送用户名、昵称、密码
     * @param name
     * @param nick
     * @param password
     * @param ctx
     * @param callback
     */
    public void sendNameAndNickAndPass(String name,String nick, String password, Context ctx, CallbackListener callback){
        SendNameAndNickAndPasswordAct send = new SendNameAndNickAndPasswordAct();
        // The act receives name, password, nick, which differs from this method's own parameter
        // order of name, nick, password.
        send.req(name, password, nick, ctx, callback);
    }
    
    
    /**
     * 解绑手机号获取验证码
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void sendUnBindSMSCode(String phoneNo, Context ctx, CallbackListener<BindStatusInfo> callback){
        SendUnBindSMSCodeAct sendUnBindSMSCodeAct = new SendUnBindSMSCodeAct();
        sendUnBindSMSCodeAct.req(phoneNo, ctx, callback);
    }
    
    /**
     * 解绑手机号
     * @param verifyCode
     * @param phoneNo
     * @param ctx
     * @param callback
     */
    public void unBindPhone(String verifyCode, String phoneNo, Context ctx, CallbackListener<Boolean> callback){
        UnbindPhoneAct unbindPhoneAct = new UnbindPhoneAct();
        unbindPhoneAct.req(verifyCode, phoneNo, ctx, callback);
    }
    
    /**
     * 获取头像信息
     * @param ctx
     * @param type
     * @param callback
     */
    public void getAvatar(Context ctx, int type, CallbackListener<JSONObject> callback){
        HeaderGetAct headerGetAct = new HeaderGetAct();
        // The type is passed through unchanged; getAvatarList sends it the same way but gets a
        // String result instead of a JSONObject.
        headerGetAct.req(ctx, type, callback);
    }
    
    /**
     * 选择头像，保存到服务器
     * @param ctx
     * @param callback
     */
    public void setAvatar(int HeadId, Context ctx, CallbackListener callback){
        HeaderSetAct headerSetAct = new HeaderSetAct();
        // Sends only the chosen head id; the result arrives through the raw callback.
        headerSetAct.req(HeadId, ctx, callback);
    }
    
    /**
     * 获取头像列表
     * @param ctx
     * @param type
     * @param callback
     */
    public void getAvatarList(Context ctx, int type, CallbackListener<String> callback){
        HeaderGetListAct headerGetListAct = new HeaderGetListAct();
        headerGetListAct.req(ctx, type, callback);
    }
    
    /**
     * 关注官方微博
     * @param ctx
     * @param callback
     */
    public void concernedMicblog(Context ctx, CallbackListener callback){
        ConcernedMicblogAct concernedMicblogAct =  new ConcernedMicblogAct();
        concernedMicblogAct.req(ctx, callback);
    }
    
    /**
     * 是否关注官方微博
     * @return
     */
   public boolean hasAttentionMicblog(){
       // Reads the static flag directly without a login check.
       return ConstantParam.hasAttention == true;
   }
   
   /**
    * 游客登录
    * @param uin
    * @param ctx
    * @param callback
    */
   public void guestLogin(int uin, Context ctx, CallbackListener callback){
       GuestLoginAct guestLoginAct = new GuestLoginAct();
       guestLoginAct.req(uin, ctx, callback);
   }
   
   /**
    * 游客转正式用户
    * @param userName
    * @param password
    * @param PromptQuestion
    * @param PromptAnswer
    * @param VerifyCode
    * @param NickName
    * @param ctx
    * @param callback
    */
   public void guestToOfficial(String userName, String password, String PromptQuestion, String PromptAnswer, 
           String VerifyCode, String NickName, 
           Context ctx, CallbackListener callback){
       GuestToOfficialAct guestToOfficialAct = new GuestToOfficialAct();
       // Arguments are forwarded in the order received: user name, password, prompt question,
       // prompt answer, verify code, nickname.
       guestToOfficialAct.req(userName, password, PromptQuestion, PromptAnswer, VerifyCode, NickName, ctx, callback);
   }
   
   /**
    * 是否是游客登录
    */
   public boolean isGuestLogin(){
       return ConstantParam.isGuestLogin == true;
   }
   
   /**
    * 设置切换帐号时是否重启
    */
   public void setRestartWhenSwitchAccount(boolean restart){
       // Stored statically, so it applies to the whole process and survives until changed again.
       ConstantParam.sRestartWhenSwitchAccount = restart;
   }
   
   /**
    * 切换帐号时是否重启,是返回true,否则false
    */
   public boolean isRestartWhenSwitchAccount(){
       return ConstantParam.sRestartWhenSwitchAccount;
   }
   
   /**
    * 获得登陆状态
    */
   public LoginStatus getLoginStatus() {
	   // An account login wins over a guest login. getSessionId relies on this, so guests still
	   // get a session id while getLoginAccount and getLoginUin return null for them, since those
	   // check isLogined only.
	   return isLogined() ? LoginStatus.AccountLogin :
		   isGuestLogin() ? LoginStatus.GuestLogin :
			   LoginStatus.NotLogin;
   }
   
   public String getThirdplatformId(Context context, String thirdplatformType)
   {
    // Delegates entirely to Pool3rd with the same context and platform type.
    return Pool3rd.getThirdplatformId(context, thirdplatformType);
   }
}
