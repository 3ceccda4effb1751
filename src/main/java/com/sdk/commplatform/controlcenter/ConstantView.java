/*
 * Lists view ids as constants in an interface, so each field is implicitly public, static and
 * final and can be used as a case label, as ContentCreator's switch does. Ids are grouped loosely
 * by feature: the 1000s for account screens, the 1100s for the More section, the 1200s and 1300s
 * for payment, the 4000s for phone binding, and small numbers for the main, message and feedback
 * views.
 */
package com.sdk.commplatform.controlcenter;

/**
 * @ClassName: ConstantView
 * @Description: View IDs
 *
 */
public interface ConstantView {
    boolean isalmanac = true;
    int AccountBindView = 1001;
    int AccountBindBindView = 1002;
    int AccountBindRegisterView = 1003;
    int AccountLoginView = 1004;
    int AccountOtherLoginView = 1005;
    int AccountRegisterView = 1006;
    int AccountRegisterAgreementView = 1007;
    int AccountSinaView = 1008;
    int AccountCountryView = 1009;
    int AccountUserPasswordView = 1010;
    /**
     * 忘记用户名
     */
    int AccountOAuthView = 1012;
    int NDGuestOfficialView = 1014;
    /**
     * 账户管理
     */
    int AccountManageView = 1015;
    
    /**
     * MoreMainView is 5 and MessageMainView is 3, far below the other blocks. A new id must avoid
     * every existing value, because two equal ids used as case labels in ContentCreator's switch
     * fail to compile.
     */
    int MoreMainView = 5; //更多主界面
    int MoreAccountView = 1102; //更多账号主界面
    int MoreInfoView = 1108;
    int MorePasswordView = 1109; //更多修改密码界面
    int MorePermissionView = 1110; //更多修改权限界面
    int MoreRechargeDetailView = 1111; //更多充值详情界面
    int MoreRechargesView = 1112; //更多充值记录列表界面
    int MoreRecordsView = 1113; //更多交易记录界面
    int MoreBeanRechargeView = 1114; //更多Bean充值界面
    int MoreSetOtherLoginView = 1115; //更多账号快速登录账号设置界面
    int MoreSetOtherLoginSinaView = 1116;     

    int MoreNoPasswordView = 1117; //更多账号无账号界面
    int MoreOAuthView = 1118; //更多找回用户名界面
    int MoreAboutView = 1119; //更多关于界面
    int NDMoreCheckVersionView = 1120; //更多版本检测界面
    int MoreVirtualRechargeView = 1121;     //更多虚拟平台充值界面
    int MoreCustomVirtualRechargeView = 1122; //更多自定义虚拟平台充值界面
    int MoreAccountSettingView = 1123; //更多账号设置界面
    int MoreEditInfoView = 1124; //更多个人信息编辑界面
    int MoreEditPasswordView = 1125; //更多修改密码界面
    int MoreEditInfoHeaderView = 1126; //更多个人信息的头像编辑界面
    
    /**
     * MoreConsumeDetailView and MoreConsumesView take 1106 and 1107, below MoreInfoView, instead
     * of following on after 1126.
     */
    int MoreConsumeDetailView = 1106;
    int MoreConsumesView = 1107;
    
    //支付页面
    int PayConfirmView = 1202;
    int PaySuccessView = 1203;

    int Virtual91PayConfirmView = 1302;
    int Virtual91PaySuccessView = 1303;
    
    /**
     * NDSetPhonePassword at 5000 is a different id from NDPhoneSetPasswordView at 4006;
     * ContentCreator builds NDPhoneSetNewPassWord only for 5000.
     */
    int NDSetPhonePassword = 5000;
    
    int ND2AppCenterView = 512;
    int ND2AppFeedbackView = 507;
    int ND2BatchAddFriendView = 510;
    int ND2Bean91ManageView = 514;
    int ND2BindPhoneNumView = 508;
    int ND2FriendCenter  = 511;
    int ND2InviteFriendView = 509;
    int ND2RequstAddFriendView = 505;
    int ND2UserCenterView = 504;
    int ND2UserSettingView = 513;
    int ND2ViewFriendDetail = 506;
    
    int MessageMainView = 3;
    /** 系统消息没有动作类型的详情*/
    int NdSysMsgDetailNoActionView = 125;
    /** 系统消息有动作类型的详情*/
    int NdSysMsgDetailActionView = 126;
    
    /** SNS 界面 */
    /** 九游官方登录 */
    int SNSLoginView= 501;
    /** Bean 不足的充值界面 */
    int SNSBalanceNoEnoughView =  502;
    /** SNS 确认支付界面 */
    int SNSConfirmPayView = 503;
    
    /** 手游 */
    int NDAppFeedbackView = 602;
    int ShareToSinaView = 603;    
    
    /** 新版手机绑定相关界面 */
    int NDPhoneBindNumberTipView = 4000;
    int NDPhoneBindNumberView = 4001;
    int NDPhoneBindNumberResultView = 4002;
    int NDPhoneUnbindNumberView = 4003;
    int NDPhoneUnbindNumberResultView = 4004;
    int NDPhoneFindPasswordView = 4005;
    int NDPhoneSetPasswordView = 4006;
    int NDPhoneBindLotteryView = 4007;
    int NDPhoneBindNumberUnActivityTipView = 4008;
    int NDPhoneVerifyView = 4009;
    int NDGetPhoneCode = 4010;
    
    //商品列表、商品详情
    int NdGoodsListView = 605;
    int NdGoodDetailView = 604;
}
