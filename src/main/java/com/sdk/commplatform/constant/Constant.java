/*
 * Holds client-wide constants: version strings, the charset, SMS timings in milliseconds, RSA key
 * parts in hex, payment method codes, control-character markers, separators and server addresses.
 * The final fields are compile-time constants. The address fields are mutable statics, each built
 * from mainUrl or mainPayUrl once, when the class is initialised.
 */
package com.sdk.commplatform.constant;

/**
 * 
 * 功能描述: 常量类
 */
public class Constant {
	// ---------客户端常量---------
	// SDK版本号
	public static final String SDK_VERSON = "1.1.1.0";
	// 编码格式utf-8
	public static final String charset = "utf-8";
	// 平台id ，和第三方交互用识别平台编号：8
	public static final String PLATFORM = "8";
	// 获取卡信息短信发送时间
	public static final long TIME_SMS = 2000;
	// 发出手机短信后等待时间 最大为30秒
	public static final long sms_send_out_time = 1000 * 30;
	// OAutth协议版本号: 2
	public static final String OAUTH_VERSION = "2";
	// 判断流量卡的IMSI前缀
	public static final String START_IMSI = "460";
	// path 路径名称
	public static final String path = "ndcommplatform_ND";
	// city csv文件名字
	public static final String city = "city.csv";
	// zip包
	public static final String nd_resZIP = "nd_res";
	// RSA RSA加密需要的exponent值
	public static final String RSA_PUBKEY_HEX = "10001";
	// RSA RSA加密需要的modulus值
	public static final String RSA_MODEL_HEX = "ac5ab60d4279344f8996f6c52802b59f77d6b8d761bcce1f7d5ca4b7a387041fac996ca1f8528190297cc06d85ab1b48dc17ebe7b48fd70b09fc17435edef20b";
	// avater_type_list 用户头像类型
	public static final int avater_type_list = 96; // 头像类型列表

	public static final int avater_type = 96; // 头像类型保存

	/**
	 * DATA_TYPE_0 to DATA_TYPE_4 are the consecutive values 0 through 4.
	 */
	public static final int DATA_TYPE_0 = 0; // 数据类型，0表示没有返回需要的数据

	public static final int DATA_TYPE_1 = 1; // 表示有数据并且那些UI随之改变 和dataType值为0一样

	public static final int DATA_TYPE_2 = 2; // 网络问题,网络异常,使用提示信息

	public static final int DATA_TYPE_3 = 3; // 网络数据为空, 无需解析使用提示信息

	public static final int DATA_TYPE_4 = 4; // 服务端拼成的错误信息

	/**
	 * The payment codes 1, 2, 4 and 8 are distinct powers of two, so they can be combined as bit
	 * flags; for example, SMS | ZFB gives 10.
	 */
	public static final int BALANCE = 1; // 从服务器获取CP参数，校正信息
	public static final int RECHARGE_CARD = 4; // 使用卡密充值
	public static final int SMS = 2; // 使用话费充值
	public static final int ZFB = 8; // 支付宝充值
	public static final String BALANCE_VALUE = "0.00";

	/**
	 * 0x01 equals 1; it is stored as a short.
	 */
	public static final short VERSON = 0x01; // 协议版本，当前代表 1.0
	public static final int PACKAGENAME4 = 19; // 判断版本

	// 由控制字符 0x03 0x04 0x05 和 0x00 0x01 0x02 组成的替换标志
	public static final String EQUEST_CHANGE = String
			.valueOf((char) 0x03)
			+ String.valueOf((char) 0x04)
			+ String.valueOf((char) 0x05);
	/**
	 * Each marker is a three-character string built from char casts. AND_CHANGE starts with char
	 * 0x00, which a Java String holds like any other character.
	 */
	public static final String AND_CHANGE = String.valueOf((char) 0x00)
			+ String.valueOf((char) 0x01) + String.valueOf((char) 0x02);
	public static final String SPLIT_SYMBOL = ";"; // 分号 服务器返回的错误代码的分隔符
	public static final String SPLIT_ITEM_SYMBOL = ",";

	// -----------服务器地址--------------
	public static String mainUrl = "http://service.platform.example";
	/**
	 * mainUrl and mainPayUrl are read only while the class initialises the fields below; assigning
	 * new values to them later leaves those derived addresses unchanged.
	 */
	public static String mainPayUrl = "https://paycenter.platform.example";
	/**
	 * This is the base address the unbind actions pass to AddressActUtil.getUrlByAct together with
	 * their action code.
	 */
	public static String url = mainUrl + "/up.aspx";
	/**
	 * The address ends with "SessionId=", so a session id has to be appended to make it complete.
	 */
	public static String paysuccess = mainPayUrl + "/Pay/RechargeSuccess?OrderType=3&SessionId=";
	public static String payUrl = mainUrl + "/CommonPay/Pay.aspx"; // 支付地址
	public static String payUrlTest = mainUrl + "/usercenter/CommonPay/PayTest.aspx"; // 选择支付方式
	public static String rechargeUrl = mainUrl + "/CommonPay/Credit.aspx"; // 充值地址
	public static String fpUrl = mainUrl + "/FP.aspx";
	public static String mpUrl = mainUrl + "/mp.aspx";
	public static String rankUrl = mainUrl + "/AL.aspx";
	public static String webPayUrl = mainUrl + "/WebPay/Recharge_Intro.aspx";
	public static String shopUrl = mainUrl + "/GP.ashx";
	public static String analystUrl = mainUrl + "/Ana.ashx";
	public static String virtualPayUrl = mainUrl + "/usercenter/VirtualPay/Recharge_Intro.aspx"; // 虚拟币充值
	public static String customVirtualPayUrl = mainUrl + "/VirtualMoneyPay/Recharge_Intro.aspx"; // 购买虚拟币
	public static String addressBaseUrl = mainUrl + "/UP.aspx";
	public static String addressUrl = mainUrl + "/Update.ashx?PlatformVersion="+SDK_VERSON;

}
