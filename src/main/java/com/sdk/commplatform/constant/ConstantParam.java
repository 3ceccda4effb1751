/*
 * Holds the SDK's process-wide state as public static fields: app credentials, device identifiers,
 * the logged-in user's profile and balance, screen size and locale settings. Any class can read or
 * overwrite these fields directly, so values persist until they are reassigned or until reset()
 * clears the login-related subset. getLoginUserContactPath builds the local directory path for
 * contact files from the external storage root.
 */
package com.sdk.commplatform.constant;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * @ClassName: ConstantParam
 * @Description: 公共常量
 *
 */
public class ConstantParam {
    
    // /////////////////////////////////////////////////////////
    // Sdk
    // /////////////////////////////////////////////////////////
    
    public static String appKey = null;
    public static String checkSum = null; // 验证AppKey是否合法
    public static String appName; // 应用名称
    public static int appId; // 调用者的应用ID

    // /////////////////////////////////////////////////////////
    // 第三方
    // /////////////////////////////////////////////////////////
    
    public static String smsServerPhoneNum; 

    public static String phoneNum; // 手机号

    public static String phoneType; // 手机类型

    public static boolean hasAttention = false; // 是否关注

    // /////////////////////////////////////////////////////////
    // 个人信息
    // /////////////////////////////////////////////////////////
    public static String userName; // 用户名

    public static String uin; // 用户的91uin

    public static int hasPhoneNum; // 是否绑定过手机
    public static String nickName; // 用户昵称

    public static boolean isLogin = false; // 是否登录

    public static String sessionId = null; // 用户登录标识

    public static String autoLoginSign = null; // 快速登陆标识

    public static String imsi = null;

    public static String imei = null; // 设备的IMEI号

    public static byte[] desKey = null;// des key

    public static String isPayPassowrdSet; // 是否设置了支付密码

    public static String serverTime; // 服务器时间

    public static String needCheckPayPassword;

    public static String tempSessionId = null;

    public static String telphoneNumber = null;

    /**
     * Kept as a formatted string rather than a number, and holds "0.00" until something assigns
     * it.
     */
    public static String balance_virtual = "0.00";

    public static String balance_virtual_name;

    public static double balance_virtual_ratio;

    public static HashMap<String, String> payResult = null;

    public static String servicePhone;

    public static String payUin;

    public static String payUserName;

    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public static boolean hasBind91 = false;
    
    public static boolean hasSetPassword = true;
    
    public static boolean isGuestLogin = false;
    
    public static final String contactFileKey = "nd.com.cn";
    public static String lastUploadContactTime;
    
    /**
     * 是否为调试状态
     */
    public static boolean isDebug;
    
    /**
     * 是否需要外网
     */
    public static boolean isExternalNet;

    /**
     * 测试版本更新地址开关，true：测试  false：正式
     */
    public static boolean isVersionUpdateDebug = false;

    /**
     * 用来修改是否注销用户后退出还是再次启动对应界面
     */
    public static boolean sRestartWhenSwitchAccount = false;
    
    public static int maxUserCount;   
    
    /**
     * languageFlag starts at 0 and mLocale starts as Locale.US; reset() changes neither of them,
     * nor carrencyType.
     */
    public static byte languageFlag = 0; // 语言flag
    
    public static String carrencyType = "USD"; //美元
    
    /**
     * nickName becomes an empty string rather than null, needCheckPayPassword becomes "1", and
     * hasBind91 becomes true although its declared default is false; sessionId, autoLoginSign,
     * desKey, the device ids and the balance fields are left as they are.
     */
    public static void reset() {
        isLogin = false;
        uin = null;
        userName = null;
        nickName = "";
        needCheckPayPassword = "1";
        hasSetPassword = true;
        hasBind91 = true;
        isGuestLogin = false;
    }
    
    public static Locale mLocale = Locale.US;
    
    /**
     * 获取联系人本地文件保存路径
     * @return 联系人文件目录路径
     */
    public static String getLoginUserContactPath() {
    	String filePath = Environment.getExternalStorageDirectory().getPath();
    	// An empty storage path falls back to /sdcard, giving /sdcard/ndcommplatform_ND/contact.
    	if(filePath==null||filePath.equals(""))
    		filePath = "/sdcard";
    	// Example: a storage root of /storage/emulated/0 yields
    	// /storage/emulated/0/ndcommplatform_ND/contact; only the path string is built, and no
    	// directory is created here.
    	StringBuilder sb = new StringBuilder(filePath);
    	sb.append(File.separator);
    	sb.append("ndcommplatform_ND");
    	sb.append(File.separator);
    	sb.append("contact");
    	return sb.toString();

    }
}
