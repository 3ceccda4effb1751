package com.sdk.commplatform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnPlatformBackground;
import com.sdk.commplatform.MiscCallbackListener.OnSessionInvalidListener;
import com.sdk.commplatform.MiscCallbackListener.OnSwitchAccountListener;
import com.sdk.commplatform.MiscCallbackListener.OnUserInfoChangeListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BaseProductInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.CateInfo;
import com.sdk.commplatform.entry.ConfigItemEnum;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyUserInfo;
import com.sdk.commplatform.entry.MyUserInfoDetail;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.entry.ProductOwnershipInfo;
import com.sdk.commplatform.entry.ProductUseResult;
import com.sdk.commplatform.entry.PurchasedProductInfo;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ImageDownload;

import java.util.HashMap;
import java.util.List;

/**
 * Thin facade: nearly every call goes on to CommplatformShell, so the app id, login and session
 * state live there, not in this object.
 */
public class Commplatform {

	/**
	 * Icon type codes for the avatar and portrait calls; Portrait() always uses
	 * DEFAULT_ICON_TYPE_HEAD.
	 */
	public static final int DEFAULT_ICON_TYPE_HEAD = 1;
	public static final int DEFAULT_ICON_TYPE_APP = 2;

	/**
	 * Values accepted by SetScreenOrientation.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	
	public static final int UPDATESTATUS_NONE = 0;
	public static final int UPDATESTATUS_UNMOUNTED_SDCARD = 1;
	public static final int UPDATESTATUS_CANCEL_ENFORCE_UPDATE = 2;
	public static final int UPDATESTATUS_CANCEL_UPDATE = 3;
	public static final int UPDATESTATUS_CHECK_FAILURE = 4;
	public static final int UPDATESTATUS_FORCES_LOADING = 5;
	public static final int UPDATESTATUS_RECOMMEND_LOADING = 6;
	
	/**
	 * 获取玩家的基本信息
	 */
	public static final int GET_USER_BASE_INFO = 1;
	/**
	 * 获取玩家的积分信息
	 */
	public static final  int GET_USER_POINT = 2;
	/**
	 * 获取玩家的其它信息
	 */
	public static final  int GET_USER_EMOTION = 4;
	
	/**
	 * 非重设自动登录
	 */
	public static final int LOGOUT_TO_NON_RESET_AUTO_LOGIN_CONFIG = 0;
	/**
	 * 重设自动登录
	 */
	public static final int LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG = 1;
	
	/**
	 * 账号列表的最大条数
	 */
	private static final int LIMIT = 10;
	
	/**
	 * Created on first use and kept for the process. CommplatformExtends keeps its own separate
	 * field, so the two getInstance() methods return different objects that share one shell.
	 */
	private static Commplatform commplatform = null;
	
	/**
	 * Protected so CommplatformExtends can subclass it; other code goes through getInstance().
	 */
	protected Commplatform() {
		
	}

	/**
	 * 获取Sdk基类的实例
	 * 
	 * @return
	 */
	public static Commplatform getInstance() {
		// The first call also creates the CommplatformShell singleton, so the shell exists before
		// any call is passed on.
		if(commplatform == null){
			commplatform = new Commplatform();
			CommplatformShell.getInstance();
		}
		return commplatform;
	}
	/**
	 *  获取token(用于游戏服登录验证)
	 *  @return
	 */
	public byte[]  getToken(){
		return CommplatformShell.getInstance().getToken();
	}
	/**
	 * 初始化SDK,该函数用于在程序启动时执行
	 * @param nFlag
	 * @param ndAppInfo      AppInfo类
	 * @return
	 */
	public int initial(int nFlag,
			AppInfo ndAppInfo) {
		return CommplatformShell.getInstance().initial(nFlag, ndAppInfo);
	}
	
	/**
	 * 初始化SDK(子线程中运行),该函数用于在程序启动时执行
	 * @param nFlag  	
	 * @param ndAppInfo      AppInfo类
	 * @param callback       初始化结果回调
	 */
	public void Init(final int nFlag, final AppInfo ndAppInfo, final CallbackListener callback) {
		// initial() runs on a new background thread, so the callback fires on that thread, not the
		// UI thread. Its code is initial()'s return value and its data is always null. A null
		// callback simply drops the result.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				int responseCode = CommplatformShell.getInstance().initial(nFlag, ndAppInfo);
				if(callback != null) {
					callback.callback(responseCode, null);
				}
			}
		};
		new Thread(runnable).start();
	}
	
    /**
     * 设置语言环境（其他值按0处理）
     * @param language en:英文 ,zh:中文, ar:阿拉伯, fa:波斯
     */
    public void setLanguage(String language){
    	// Matching ignores case. "en", "zh", null and any unknown code all give 0; for example
    	// "AR" gives 2 and "Fa" gives 5.
    	byte flag = 0;
    	if(language != null) {
    		language = language.toLowerCase();
    		if(language.equals("en")) {
    			flag = 0;
    		} else if(language.equals("zh")) {
    			flag = 0;
    		} else if(language.equals("ar")) {
    			flag = 2;
    		} else if(language.equals("fa")) {
    			flag = 5;
    		}
    	}
    	// Kept in a static, so it affects everything that reads ConstantParam.languageFlag after
    	// this call.
    	ConstantParam.languageFlag = flag;
    }
	/**
	 * 设置不同地区的货币单位
	 *  @param carrencyType
	 *  货币单位
	 */
    public void setCarrencyType(String carrencyType){
    	// Stored as given, null included.
    	ConstantParam.carrencyType = carrencyType;
    }
    /**
     * 会话kill后重新登录前调用该函数 
     */
    public void destory() {
    	CommplatformShell.getInstance().destory();
    }
    
	/**
	 * 应用程序给CommplatformSdk设置应用ID
	 * @param id
	 */
	public void setAppId(int id){
		CommplatformShell.getInstance().setAppId(id);
	}
	
	
	/**
	 * 应用程序给CommplatformSdk设置App key
	 * @param appkey
	 */
	public void setAppKey(String appkey){
		CommplatformShell.getInstance().setAppKey(appkey);
	}
	
	/**
	 * 获取appId
	 * @return
	 */
	public int getAppId(){
		return CommplatformShell.getInstance().getAppId();
	}

	/**
	 * 返回appName
	 * @return	APPNAME
	 */
	public String getAppName() {
		return CommplatformShell.getInstance().getAppName();
	}
	
	/**
	 * 程序切到后台或者从后台切回时的回调方法
	 * @param interfaces
	 */
	public void setOnPlatformBackground(OnPlatformBackground interfaces) {
		CommplatformShell.getInstance().setOnPlatformBackground(interfaces);
	}
	
	/**
	 * 获取登录的uin
	 * @return
	 */
	public String getLoginUin() {
		return CommplatformShell.getInstance().getLoginUin();
	}
	
	/**
	 * 获取sdk服务器发过来的sessionId，可能用来与游戏服务器交互
	 * @return
	 */
	public String getSessionId() {
		return CommplatformShell.getInstance().getSessionId();
	}
	
	/**
	 * 获取sdk登录后的昵称
	 * @return
	 */
	public String getLoginNickName() {
		return CommplatformShell.getInstance().getLoginNickName();
	}
	
	/**
	 * 判断是否已经登录
	 * @return
	 */
	public boolean isLogined() {
		return CommplatformShell.getInstance().isLogined();
	}

	/**
	 *  登录sdk
	 * @param ctx
	 * @param onLoginProcessListener
	 */
	public void Login(Context ctx, final OnLoginProcessListener onLoginProcessListener) {		
		CommplatformShell.getInstance().Login(ctx, false, "", onLoginProcessListener);
	}
	
	/**
	 *  后台登录sdk
	 * @param ctx
	 * @param onLoginProcessListener
	 */
	public void LoginInBackground(Context ctx, final OnLoginProcessListener onLoginProcessListener) {		
		CommplatformShell.getInstance().LoginInBackground(ctx, onLoginProcessListener);
	}
	
	 /**
     * 用账号和密码首次登录
     * @param context 上下文
     * @param username  账号
     * @param password  密码
     * @param callback  请求结果回调
     * @param listener  登录结果回调
     */
    public void FirstLogin(Context context, String username, String password, CallbackListener callback, OnLoginProcessListener listener) {
    	// Goes to CommplatformSdk directly, not through the shell. The callback gets the request
    	// result and the listener gets the login outcome.
    	CommplatformSdk.getInstance().firstLoginReq(username, password, context, callback, listener);
    }
    
   /**
    * login by session id(SDK)
    * @param strSessionId
    * sessionId
    * @param ctx
    * context
    * @param onLoginProcessListener
    * the result callback when login
    * @return
    */
	public int LoginBySessionId(String strSessionId, Context ctx,
			OnLoginProcessListener onLoginProcessListener) {
		return CommplatformShell.getInstance().LoginBySessionId(strSessionId, ctx, onLoginProcessListener);
	}

	/**
     * 游戏停止或者退出时需要调用本方法终止SDK服务.
     */
    public void Logout(int nFlag, Context ctx){
    	CommplatformShell.getInstance().Logout(nFlag, ctx);
    }

    /**
     * 设置玩家头像
     * @param HeadId 设置头像id
     * @param ctx 上下文
     * @param callback 回调操作结果 0成功
     */
	public void setAvater(int HeadId , Context ctx, CallbackListener<String> callback){
		CommplatformShell.getInstance().SetAvatar(HeadId , ctx , callback);
	}
	/**
	 * 拉取玩家的头像并下载图片
	 * @param context 
	 * @param type  DEFAULT_ICON_TYPE_HEAD = 1 (QQ头像)   DEFAULT_ICON_TYPE_APP = 2 (系统头像)
	 * @param callback 回调操作结果 0成功
	 */
	public void getAvater(Context context,int type, CallbackListener<Icon> callback) {
		// Two-step fetch: getAvatar yields an image source string, which is then downloaded. A
		// nonzero code from either step goes to the callback with null data.
		CallbackListener<String> callback2 = new CallbackListener<String>() {
			@Override
			public void callback(int error_code, String t) {
				// Returns here so the download never starts after a failed lookup.
				if(error_code!=0){
					if(callback!=null)callback.callback(error_code, null);
					return;
				}
				ImageDownload filedown = new ImageDownload(new ImageDownload.Callback() {
					@Override
					public void callback(int ERROR_CODE, Icon obj) {
						if (ERROR_CODE != 0) {
							if (callback != null)callback.callback(ERROR_CODE, null);
						}
						// Success reports a new Icon holding the downloaded image and id, with
						// code 0. A null obj reports no success.
						if (obj != null) {
							Icon photo = new Icon();
							photo.setImg(obj.getImg());
							photo.setId(obj.getId());
							if (callback != null)callback.callback(0, photo);
						}
					}
				});
				filedown.downbinfile("0", t);
			}
		};
		CommplatformShell.getInstance().getAvatar(context, type, callback2);
	}
	
	/**
	 * 获取头像列表
	 * @param type  DEFAULT_ICON_TYPE_HEAD = 1 (QQ头像)   DEFAULT_ICON_TYPE_APP = 2 (系统头像)
	 * @param context 
	 * @param callback
	 */
	public void getAvaterList(Context context,int type, CallbackListener<HashMap<String, String>> callback) {
		CommplatformShell.getInstance().getAvatarList(context, type, callback);
	}
	
	/**
	 * 根据ID下载头像
	 * @param id  图像的编码
	 * @param context 
	 * @param callback
	 */
	public void DownloadAvater(String id,String src,Context context,CallbackListener<Icon> callback) {
		CommplatformShell.getInstance().DownAvater(id,src,context, callback);
	}
	
	
	/**
	 * 检查版本更新
	 * 
	 * @param ctx 不能为空。
	 * @param callback
	 */
	public void AppVersionUpdate(Context ctx, CallbackListener<Integer> callback) {
	        CommplatformShell.getInstance().isUpdate(ctx, callback);
	}
	
	/**
	 * 游戏调用SDK来进行消费
	 * @param order  定单信息
	 * @param ctx 上下文
	 * @param onPayProcessListener 返回值回调
	 * @return 是否成功调起支付
	 */
	public int UniPay(BuyInfo order, Context ctx, OnPayProcessListener onPayProcessListener) {
		// Differs from UniPayAsyn only in having no login check and in passing false instead of
		// true to ndPay.
		return CommplatformShell.getInstance().ndPay(order, ctx, onPayProcessListener, false);
	}
	
	/**
	 * 异步支付，未登录时提示并返回-1
	 * @param order
	 * @param ctx
	 * @param onPayProcessListener
	 * @return
	 */
	public int UniPayAsyn(BuyInfo order, Context ctx, OnPayProcessListener onPayProcessListener) {
		// Checked before the shell is called. When logged out, a toast is shown, the listener is
		// never called and -1 is returned.
		if(!Commplatform.getInstance().isLogined()) {			HttpToast.showToast(ctx, R.string.nd_account_enter_platform);
			return -1;
		}
		return CommplatformShell.getInstance().ndPay(order, ctx, onPayProcessListener, true);
	}

	/**
	 * 跳转到SDK平台的界面的入口，未登录时提示并返回-1
	 * @param ctx 上下文
	 * @param nFlag
	 * @return
	 */
	public int EnterPlatform(int nFlag, Context ctx){
		// Same login guard as UniPayAsyn: a toast, -1, and nothing is opened.
		if(!Commplatform.getInstance().isLogined()) {			HttpToast.showToast(ctx, R.string.nd_account_enter_platform);
			return -1;
		}
		return CommplatformShell.getInstance().EnterPlatform(nFlag, ctx);
	}
	
	/**
	 * 跳转到SDK平台的个人中心，未登录时提示并返回-1
	 * @param ctx 上下文
	 * @param nFlag
	 * @param aRechargeConsumeFlag 见RechargeConsumeFlag
	 * @param aItemList 个人中心菜单项
	 * @return
	 */
	public int EnterPlatform(Context ctx, int nFlag, int aRechargeConsumeFlag, List<PersonalCenterItem> aItemList){
		if(!Commplatform.getInstance().isLogined()) {
			// Same login guard as the other EnterPlatform.
			HttpToast.showToast(ctx, R.string.nd_account_enter_platform);
			return -1;
		}
		return CommplatformShell.getInstance().EnterPlatform(ctx, aRechargeConsumeFlag, aItemList);
	}
	
	/**
	 * 游戏客户端反馈当前游戏玩家等相应信息给SDK
	 * @param ctx
	 * @return
	 */
	public int UserFeedback(Context ctx){
		return CommplatformShell.getInstance().UserFeedback(ctx);
	}
	
	
	
	/**
	 * 获取玩家的的头像(注:F_Portrait的值是URL中的判断值)
	 * @param uin			SDK 的唯一标识
	 * @param F_Portrait    URL 唯一性判定参数,由服务器下传(UseInfo)
	 * @param ctx
	 * @return
	 */
	public boolean Portrait(String uin,String F_Portrait,Context ctx,CallbackListener<Icon> callback){
		// The image type is fixed at DEFAULT_ICON_TYPE_HEAD. getPortrait takes the checksum before
		// the image type.
		return CommplatformShell.getInstance().getPortrait(uin, F_Portrait, DEFAULT_ICON_TYPE_HEAD, ctx, callback);
	}
	/**
	 * 获取玩家的的头像(注:checksum的值是URL中的判断值)
	 * @param uin			SDK 的唯一标识
	 * @param imgType 		DEFAULT_ICON_TYPE_HEAD = 1 (QQ头像) ,   DEFAULT_ICON_TYPE_APP = 2 (系统头像)
	 * @param checksum      URL 唯一性判定参数,由服务器下传(UseInfo)
	 * @param ctx
	 * @return  boolean  是否调用获取头像的接口
	 * @param callback       1--- fail ：返回错误码；2---success，callback返回图片资源
	 */
	public boolean getPortraitEx(String uin,int imgType,String checksum,Context ctx,CallbackListener<Icon> callback) {
		return CommplatformShell.getInstance().getPortrait(uin, checksum, imgType, ctx, callback);
	}
	
	/**
	 * 获取玩家的的头像本地路径(注:checksum的值是URL中的判断值)
	 * @param uin			SDK 的唯一标识
	 * @param imgType 		DEFAULT_ICON_TYPE_HEAD = 1 (QQ头像) ,   DEFAULT_ICON_TYPE_APP = 2 (系统头像)
	 * @param checksum      URL 唯一性判定参数,由服务器下传(UseInfo)
	 * @param ctx
	 * @return  boolean  是否调用获取头像的接口
	 * @param callback     参数：1：错误码；2.返回头像本地存储路径
	 */
	public boolean getPortraitPath(String uin, int imgType, String checksum, Context ctx, CallbackListener<String> callback) {
		// Unlike getPortrait, getPortraitPath takes the image type before the checksum; keep each
		// call's order when editing.
		return CommplatformShell.getInstance().getPortraitPath(uin, imgType, checksum, ctx, callback);
	}
	
	/**
	 * 获取用户自己本地缓存的信息
	 * @return
	 */
	public MyUserInfo getMyInfo() {
		return CommplatformShell.getInstance().getMyInfo();
	}
	
	/**
	 * 获取自己用户的详细资料
	 * @return 返回错误码，0表示成功
	 * @param ctx
	 * @param callback
	 * 
	 */
		
	public int getMyInfoDetail(Context ctx,CallbackListener<MyUserInfoDetail> callback){
		return CommplatformShell.getInstance().getMyInfoDetail(ctx,callback);
	}
	
	/**
	 * 根据用户唯一标识查询用户信息
	 * @param uin
	 * @param type (GET_USER_BASE_INFO、GET_USER_POINT、GET_USER_EMOTION)
	 * @param ctx
	 * @param callback
	 */
	public void getUserInfoDetail(String uin,int type,Context ctx, CallbackListener<UserInfo> callback) {
		CommplatformShell.getInstance().getUserInfo(uin,type,ctx,callback);
	}
	
	/**
	 * 获取默认头像
	 * @param iconType  DEFAULT_ICON_TYPE_HEAD = 1 (QQ头像),   DEFAULT_ICON_TYPE_APP = 2 (系统头像)
	 * @return 默认头像
	 */
	public Bitmap getDefaultPhoto(int iconType, Context context){
		return CommplatformShell.getInstance().getDefaultPhoto(iconType , context);
	}
	
    /**
     * 跳转到SDK平台的充值界面
     * @param flag
     * @param payDescription          用户对此次交易的说明/描述
     * @param ctx
     * @return
     */
	public int EnterRecharge(int flag, String payDescription, Context ctx) {
   	 	return CommplatformShell.getInstance().EnterRecharge(flag, payDescription, ctx);
	}
	
	/**
     * 游戏调用SDK来进行虚拟币消费
     * @param cooOrderSerial          交易订单号
     * @param needPayCoins            需要支付的虚拟币数
     * @param payDescription          用户对此次交易的说明/描述
     * @param ctx
     * @return
     */
	public int UniPayForCoin(String cooOrderSerial, int needPayCoins,
			String payDescription, Context ctx) {
    	return CommplatformShell.getInstance().UniPayForCoin(cooOrderSerial, needPayCoins, 
    			payDescription, ctx);
	}
	
    /**
     * 设置SDK屏幕方向
     * @param screenOrientation 常量
     * 							SCREEN_ORIENTATION_PORTRAIT = 0; 
     * 							SCREEN_ORIENTATION_LANDSCAPE = 1;
     * 							SCREEN_ORIENTATION_AUTO = 2; 
     */
	public void SetScreenOrientation(int screenOrientation){
		CommplatformShell.getInstance().SetScreenOrientation(screenOrientation);
	}
	
	/**
	 * 返回当前是否自动登录
	 * @return
	 */
	public boolean isAutoLogin(Context ctx) {
		return CommplatformShell.getInstance().isAutoLogin(ctx);
	}
	
	/**
	 * 用于查询是否充值成功
	 * @param cooOrderSerial   订单号
	 * @param ctx              上下文
	 */
	public void CheckPaySuccess(String cooOrderSerial, Context ctx, CallbackListener<Boolean> callback) {
		CommplatformShell.getInstance().CheckPaySuccess(cooOrderSerial, ctx, callback);
	}
	
	/**
	 * 用于查询充值信息
	 * @param cooOrderSerial   订单号
	 * @param ctx              上下文
	 */
	public void SearchPayResultInfo(String cooOrderSerial, Context ctx, CallbackListener<PayResultInfo> callback) {
		CommplatformShell.getInstance().SearchPayResultInfo(cooOrderSerial, ctx, callback);
	}
	
	/**
	 * 分享到第三方平台
	 * @param ctx
	 * @param strParam
	 * @param mPhoto
	 */
	public void ShareToThirdPlatform(Context ctx, String strParam, Bitmap mPhoto) {
		CommplatformShell.getInstance().ShareToThirdPlatform(ctx, strParam, mPhoto);
	}
	
	/**
	 * 获取用户当前虚拟货币的余额
	 * @param ctx
	 * @param callback
	 */
	public void getVirtualBalance(Context ctx, CallbackListener<Double> callback) {
		CommplatformShell.getInstance().getVirtualBalance(ctx, callback);
	}
	
	/**
	 * 获取游戏商品类别列表
	 * @param ctx
	 * @param callback
	 */
	public void getCategoryList(Context ctx, CallbackListener<List<CateInfo>> callback) {
		// The app id is read at call time, so setAppId must be called first. The same holds for
		// the other shop calls below.
		int appId = CommplatformShell.getInstance().getAppId();
		CommplatformShell.getInstance().getVirtualGoodsCategoryList(appId, ctx, callback);
	}

	/**
	 * 获取当前用户的商品列表（MyProduct列表）
	 * @param pagination
	 * @param ctx
	 * @param callback
	 */
	public void getUserProductList(Pagination pagination, Context ctx, CallbackListener<PageList<PurchasedProductInfo>> callback) {
		int appId = CommplatformShell.getInstance().getAppId();
		CommplatformShell.getInstance().getPurchasedProductList(appId, pagination, ctx, callback);
	}
	
	/**
	 * 进入虚拟商店
	 * @param cateId
	 * @param feeType
	 * @param categoryType
	 * @param ctx
	 */
	public void EnterVirtualShop(String cateId, int feeType, int categoryType, Context ctx) {
		int appId = CommplatformShell.getInstance().getAppId();
		CommplatformShell.getInstance().EnterVirtualGoodsShop(appId, cateId, feeType, categoryType, ctx);
	}
	
	/**
	 * 使用已购买的商品
	 * @param productId
	 * @param useCnt
	 * @param extParam
	 * @param ctx
	 * @param callback
	 */
	public void UseHolding(String productId, int useCnt, String extParam, Context ctx, CallbackListener<ProductUseResult> callback) {
		int appId = CommplatformShell.getInstance().getAppId();
		CommplatformShell.getInstance().UsePurchaseProduct(appId, productId, useCnt, extParam, ctx, callback);
	}
	
	/**
	 * 获取商品图标
	 * @param url
	 * @param checksum
	 * @param type
	 * @param context
	 * @param callback
	 * @return
	 */
	public boolean getProductIcon(String url,String checksum,int type,Context context,CallbackListener<Icon> callback) {
		 return CommplatformShell.getInstance().getVirtualGoodsIcon(url, checksum, type, context, callback);
	}
	
	/**
	 * 判断productId指定的商品拥有状态
	 * @param productId
	 * @param ctx
	 * @param callback
	 */	
	public void ProductIsPayed(String productId, Context ctx, CallbackListener<ProductOwnershipInfo> callback) {
		// ProductIsPayed, ProductIsExpired and getUserProduct all make the same request; the
		// caller reads the field it needs from ProductOwnershipInfo.
		CommplatformShell.getInstance().getOwnProductStatus(getAppId(), productId, ctx, callback);
	}
	
	/**
	 * 判断productId指定的商品是否已过期
	 * @param productId
	 * @param ctx
	 * @param callback
	 */
	public void ProductIsExpired(String productId, Context ctx, CallbackListener<ProductOwnershipInfo> callback) {
		CommplatformShell.getInstance().getOwnProductStatus(getAppId(), productId, ctx, callback);
	}
	
	/**
	 * 获取productId指定的用户商品信息
	 * @param productId
	 * @param ctx
	 * @param callback
	 */
	public void getUserProduct(String productId, Context ctx, CallbackListener<ProductOwnershipInfo> callback) {
		CommplatformShell.getInstance().getOwnProductStatus(getAppId(), productId, ctx, callback);
	}
	
	/**
	 * 获取游戏商品列表
	 * @param cateId
	 * @param feeType
	 * @param categoryType
	 * @param pagination
	 * @param ctx
	 * @param callback
	 */
	public void getCommodityList(String cateId, int feeType, int categoryType, Pagination pagination, Context ctx, CallbackListener<PageList<ProductInfo>> callback) {
		final int appId = getAppId();
		CommplatformShell.getInstance().getProductInfoList(appId, cateId, feeType, categoryType, pagination, ctx, callback);
	}
	
	/**
	 * 购买游戏商品
	 * @param productId
	 * @param payDesc
	 * @param count
	 * @param ctx
	 * @param callback
	 */
	public int BuyCommodity(String productId, String payDesc, int count, Context ctx, CallbackListener<VirtualPayResult> callback) {
		// The product is built here, so it is never null; the real preconditions are count, ctx
		// and callback.
		BaseProductInfo product = new BaseProductInfo();
		product.setProductId(productId);
		product.setDesc(payDesc);
		
		final int nCount = count;
		// Accepts 1 to 10000 items with a non-null ctx and callback. For example, a count of 0 or
		// 10001 returns -5 and the callback is never called. A return of 0 only means the purchase
		// was started.
		if (product != null && nCount > 0 && ctx != null && callback != null && nCount>=1 && nCount<=10000) {
			CommplatformShell.getInstance().virtualStorePay(-1, product, count, ctx, callback);
			return 0;
		} else {
			return -5;
		}
	}
	
	/**
	 * 获取应用的推广信息
	 * @param ctx
	 * @param callback
	 */
	public void getAppPromotion(Context ctx, CallbackListener<String> callback) {
		final int appId = getAppId();
		// Goes to CommplatformSdk directly, not through the shell.
		CommplatformSdk.getInstance().getAppPromotionInfo(appId, ctx, callback);
	}
	
	/**
	 * 设置SDK debug模式
	 * @param aDebugMode
	 */
	public void SetDebugMode(int aDebugMode) {
		CommplatformShell.getInstance().setDebugMode(aDebugMode);
	}
	
	public void SendChannel(final Context ctx, final CallbackListener callback) {
		CommplatformShell.getInstance().sendChannel(ctx, callback);
	}
	
	public int EnterPlatform(final Context ctx, int aRechargeConsumeFlag, List<ConfigItemEnum> aItemList) {
		return CommplatformShell.getInstance().EnterPlatform(ctx, aItemList);
	}
	
	/**
	 * 检查更新
	 * @param ctx
	 * @param callback
	 * 返回值参数（1：错误码；2：最新版本信息实体类；）
	 */
	public void CheckVersionUpdate(Context ctx, CallbackListener<NewAppVersionInfo> callback) {
		CommplatformShell.getInstance().checkVersionUpdate(ctx, callback);
	}
	
	/**
	 * 查询用户是否已绑定手机号码
	 * @param ctx
	 * @param callback
	 * 返回值参数（1：错误码；2：是否已绑定手机号码）
	 */
	public void HasBindPhoneNumber(Context ctx, CallbackListener<Boolean> callback) {
		CommplatformShell.getInstance().HasBindPhoneNumber(ctx, callback);
	}
	
	/**
	 * 获取手机绑定短信验证码
	 * @param aPhoneNo
	 * @param ctx
	 * @param callback
	 */
	public void SendBindSMSCode(String aPhoneNo, Context ctx, CallbackListener callback) {
		CommplatformShell.getInstance().sendBindSMSCode(aPhoneNo, ctx, callback);
	}
	
	/**
	 * 获取密码问题
	 * @param aPhoneNo
	 * @param ctx
	 * @param callback
	 */
	public void getPromptQuestion(String aPhoneNo, Context ctx, CallbackListener callback) {
		CommplatformSdk.getInstance().getPromptQuestion(aPhoneNo, ctx, callback);
	}
	
	/**
	 * 绑定手机号码
	 * @param aVerifyCode
	 * @param aPhoneNo
	 * @param ctx
	 * @param callback
	 */
	public void BindPhoneNumber(String aVerifyCode, String aPhoneNo, Context ctx, CallbackListener<String> callback) {
		CommplatformShell.getInstance().bindPhoneNo(aVerifyCode, aPhoneNo, ctx, callback);
	}
	
	/**
	 * 跳转到手机绑定界面
	 * @param nFlag
	 * @param aBindPhone 手机号码
	 * @param ctx
	 */
	public int EnterBindPhoneNumber(int nFlag, String aBindPhone, Context ctx) {
		return CommplatformShell.getInstance().BindPhoneNumber(nFlag, aBindPhone, ctx);
	}
	
	/**
	 * 获取当前的登录状态
	 * @return 登录状态
	 */
	public LoginStatus getLoginStatus() {
		return CommplatformShell.getInstance().getLoginStatus();
	}
	
	/**
	 * 打开SDK的登录界面，与Login入参相同，区别在于LoginEx可能弹出游客登录界面
	 * 
	 * @param ctx
	 * @param onLoginProcessListener
	 */
	public void LoginEx(Context ctx, final OnLoginProcessListener onLoginProcessListener){
		// A user logged in with an account may not switch to guest login. A toast is shown and
		// login ends with -100; ctx and the listener must be non-null on this path.
		if(getLoginStatus() == LoginStatus.AccountLogin) {
			String tip = ctx.getResources().getString(R.string.non_vistor_login);
        	Toast toast = Toast.makeText(ctx, tip, Toast.LENGTH_SHORT);
        	toast.show();
			onLoginProcessListener.finishLoginProcess(-100);
    		return;
		}
		// Any other status, guest or logged out, goes on to guest login.
		CommplatformShell.getInstance().LoginGuest(ctx, false, onLoginProcessListener);
	}

	/**
	 * 注册游客游戏帐号
	 * @param ctx
	 * @param tips
	 * @param onLoginProcessListener
	 * @return
	 */
	public int GuestRegist(Context ctx, String tips, OnLoginProcessListener onLoginProcessListener) {
		return CommplatformShell.getInstance().GuestRegist(ctx, tips, onLoginProcessListener);
	}
	/**
	 * 切换账号
	 * @param ctx
	 * @param onLoginProcessListener
	 */
	public void SwitchAccount(Context ctx, final OnLoginProcessListener onLoginProcessListener){
		CommplatformShell.getInstance().SwitchAccount(ctx, onLoginProcessListener);
	}
	
	/**
	 * 从账号池中获取可切换的账号列表，最多LIMIT条
	 */
	public List<String> SwitchAccountzodiac(Context ctx){
		// A null or empty account becomes "", so the pool lookup never gets null. The result holds
		// at most LIMIT, that is 10, entries.
		String account = CommplatformSdk.getInstance().getLoginAccount();
		if(TextUtils.isEmpty(account)){
			account = "";
		}
		return AccountPool.getList(ctx, account, true, LIMIT);
	}

	/**
	 * 设置切换账号监听器
	 * @param listener
	 */
	public void setOnSwitchAccountListener(OnSwitchAccountListener listener) {
		CommplatformShell.getInstance().setOnSwitchAccountListener(listener);
	}
	/**
	 * 设置切换账号之后是否触发重启游戏
	 * @param restart
	 * 		true
	 */
	public void setRestartWhenSwitchAccount(boolean restart) {
		CommplatformShell.getInstance().setRestartWhenSwitchAccount(restart);
	}	
	
	/**
	 * 是否在切换账号之后重启游戏
	 * 
	 * @return
	 * 		true
	 */
	public boolean isRestartWhenSwitchAccount() {
		return CommplatformShell.getInstance().isRestartWhenSwitchAccount();
	}

	/**
	 * 设置SessionId失效监听器
	 * @param listener
	 */
	public void setOnSessionInvalidListener(OnSessionInvalidListener listener) {
		CommplatformShell.getInstance().setOnSessionInvalidListener(listener);
	}

	/**
	 * 是否显示手机绑定功能
	 * @param isShow
	 */
	public void SetShowPhoneBind(boolean isShow){
		CommplatformShell.getInstance().setShowPhoneBind(isShow);
	}
	/**
	 * 设置用户信息改变监听器
	 * */
	public void setOnUserInfoChangeListener(OnUserInfoChangeListener listener){
		CommplatformShell.getInstance().setOnUserInfoChangeListener(listener);
	}
	
	/**
	 * 跳转进设置界面
	 * @param flag
	 * @param ctx
	 * @return
	 */
	public int EnterSetting(SetEnum flag,Context ctx){
		return CommplatformShell.getInstance().EnterSetting(flag,ctx);
	}
	
	/**
	 * 跳到账号管理界面(账号登陆才能使用)
	 * @param ctx
	 * @param onLoginProcessListener
	 * @return
	 */
	public int EnterAccountManage(Context ctx,final OnLoginProcessListener onLoginProcessListener){
		// Only a logged-in account opens account management.
		if(CommplatformShell.getInstance().isLogined()) {
			return CommplatformShell.getInstance().EnterAccountManage(ctx, onLoginProcessListener);
		} else {
			// Guests get -11 and no UI. A logged-out user is sent to the normal login and 0 is
			// returned, which then means login started, not that management opened.
			if(Commplatform.getInstance().getLoginStatus() == LoginStatus.GuestLogin) {
				return -11;
			}
			else {
				Login(ctx, onLoginProcessListener);
				return 0;
			}
		}
	}
	
	/**
	 * 跳到注册界面
	 * @param ctx
	 */
	public void EnterRegister(final Context ctx) {
		UtilControlView.showRegistView(ctx,false,"");
	}
	
	/**
	 * Bit flags: EFlagAll is EFlagRecharge | EFlagConsume, that is 0x1 | 0x2 = 0x3.
	 */
	public static class RechargeConsumeFlag {
		// 无
		public static final int EFlagNone = 0x0;
		// 充值
		public static final int EFlagRecharge = 0x1;
		// 消费
		public static final int EFlagConsume = 0x2;
		// 充值 + 消费
		public static final int EFlagAll = 0x3;
	}
	
	/**
	 * Holder for a custom personal centre menu entry; all fields are public and can be changed
	 * after construction.
	 */
	public static class PersonalCenterItem {
		/***
		 * 个人中心菜单项点击监听
		 */
		public interface OnPersonalCenterItemListener {
			/**
			 * 点击菜单项目响应
			 * @param aItem
			 */
			void onClick(PersonalCenterItem aItem);
		}
		/**
		 * 图标
		 */
		public Drawable mIcon;
		/**
		 * 文本
		 */
		public CharSequence mTitle;
		/**
		 * 文本提示
		 */
		public CharSequence mTitleHint;
		/**
		 * 其他
		 */
		public Intent mIntent;
		public int mId;
		public OnPersonalCenterItemListener mListener;
		
		public PersonalCenterItem(int aId, Drawable aIcon, CharSequence aTitle, CharSequence aTitleHint,
				Intent aIntent, OnPersonalCenterItemListener aListener) {
			// Stores each argument by reference, nulls included; nothing is copied or checked.
			super();
			mId = aId;
			mIcon = aIcon;
			mTitle = aTitle;
			mTitleHint = aTitleHint;
			mIntent = aIntent;
			mListener = aListener;
		}
	}
}
