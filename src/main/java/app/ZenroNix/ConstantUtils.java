/*
 * Defines the integer codes that DjGamePayMentsUtils sends to a Handler as message what-values,
 * plus English prompt strings for them. The codes run without gaps from 20001 to 20025, so each is
 * distinct and a receiving Handler can switch on it directly. The first block mirrors
 * DPayResultCode names one for one; the second block covers recharge outcomes and logout.
 */
package app.ZenroNix;

public interface ConstantUtils {

	// ============DjPayMent 结果码==============
	int APPUNUSED = 20001;// APP_UNUSED 这个应用在平台上没有被使用
	/**
	 * Each code here is posted when a recharge status query returns the DPayResultCode of the same
	 * name.
	 */
	int BALANCENOTENOUGH = 20002;// BALANCE_NOT_ENOUGH 用户余额不足
	int GOODSNOTENOUGH = 20003;// GOODS_NOT_ENOUGH 可卖物品数量不足
	int GOODSNOTEXIST = 20004;// GOODS_NOT_EXIST 物品不存在
	int GOODS_PURCHASED = 20005;// GOODS_PURCHASED 用户购买的物品重复了
	int ILLEGAL_REQUEST = 20006;// ILLEGAL_REQUEST 非法请求
	int INTERFACE_HAS_DEACTIVATED = 20007;// INTERFACE_HAS_DEACTIVATED 接口被废弃
	int NET_ERROR = 20008;// NET_ERROR 网络异常
	int OTHER_ERROR = 20009;// OTHER_ERROR 其他异常，未知异常
	int PASSWORD_NULL = 20010;// PASSWORD_NULL 密码为空
	int PAYMENT_FAILURE_ORDERED = 20011;// PAYMENT_FAILURE_ORDERED 用户未付款成功（订单失败）
	int PAYMENT_ID_NOT_EXIST = 20012;// PAYMENT_ID_NOT_EXIST 订单id不存在
	int RECHARGE_ID_NOT_EXIST = 20013;// RECHARGE_ID_NOT_EXIST 订单id不存在
	int REQUEST_DATA_LENGTH_IS_TOO_LONG = 20014;// REQUEST_DATA_LENGTH_IS_TOO_LONG 请求数据过长
	int SERVER_ERROR = 20015;// SERVER_ERROR 服务器异常
	int SERVER_MAINTENANCE = 20016;// SERVER_MAINTENANCE 服务器维护中
	int SUCCESS = 20017;// SUCCESS 成功
	int USER_CANCELED = 20018;// USER_CANCELED 用户取消操作
	int USER_NAME_NULL = 20019;// USER_NAME_NULL 用户名为空
	//==========增加充值回调码==============
	int TRANSFERED = 20020;//充值已到账
	int UNTRANSFERED = 20021;//充值未到账
	int TRANSFER_FAILED = 20022;//充值失败
	int USERCANCELTRANSFERED = 20023;//取消充值
	/**
	 * Comes from the SDK exit listener, not from a DPayResultCode.
	 */
	int USERLOGGOUT = 20024;//注销登录
	int YOUMIPOINTSCALLBACK = 20025;//查询积分回调
	
	
	// 提示语
	String USERAPPUNUSEDMSG = "The application is not available...";
	String USERBALANCENOTENOUGHMSG = "Sorry, your credit is running low...";
	String USERGOODSNOTENOUGHMSG = "The number of goods is not enough...";
	String USERINTERFACE_HAS_DEACTIVATEDMSG = "The interface has been disabled, the need to upgrade SDK...";
	String USERGOODSNOTEXISTMSG = "Product does not exist...";
	String USERGOODS_PURCHASEDMSG = "Goods purchased...";
	String USERILLEGAL_REQUESTMSG = "Illegal access...";
	String USERNET_ERRORMSG = "Network anomaly...";
	String USEROTHER_ERRORMSG = "The other exception, unknown exception...";
	String USERPASSWORD_NULLMSG = "The password is blank...";
	String USERPAYMENT_FAILURE_ORDEREDMSG = "Place an order of success...";
	String USERRECHARGE_ID_NOT_EXISTMSG = "Order does not exist...";
	String USERREQUEST_DATA_LENGTH_IS_TOO_LONGMSG = "Request data sent too long...";
	String USERSERVER_ERRORMSG = "Server exception...";
	String USERSERVER_MAINTENANCEMSG = "Server maintenance...";
	String USERSUCCESSMSG = "Success...";
	String USERUSER_CANCELEDMSG = "The user to cancel the operation...";
	String USERUSER_NAME_NULLMSG = "The user name is empty...";
	String USERRECHARGESUCCESSMSG = "Recharge success...";
	String USERRECHARGEFAILEDMSG = "Recharge failure...";
	String USERUNTRANSFEREDMSG = "Recharge the uncollected...";
	String USERCANCELMSG = "Thank you for using our platform to recharge, hope to see you soon!";
	String USERLOGGOUTMSG = "You already logged out～";

}
