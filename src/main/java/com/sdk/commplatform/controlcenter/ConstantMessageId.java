/*
 * Defines integer ids for messages passed between SDK screens, grouped in numeric blocks: the
 * 1000s for consume and recharge detail, the 3000s for social and system-message views, the 4000s
 * for third-party login and phone binding, and the 10000s and 11000s for phone and account
 * screens. Every value in this class is distinct, so each can serve as a unique message key. These
 * numbers overlap the view ids in ConstantView: 1001 is ConsumeDetail here but AccountBindView
 * there, so a message id must never be passed where a view id is expected.
 */
package com.sdk.commplatform.controlcenter;

public class ConstantMessageId {
    public static final int ConsumeDetail = 1001;
    public static final int RechargeDetail = 1002;
    
    public static final int PayForAnotherOrderSerial = 5001;
    public static final int PayForAnotherProductInfo = 5002;
    public static final int PayForRecharge = 5003;
    
    public static final int MoreMainConfig = 6001;
    
    public static final int PayVirtualCallback_Params = 8001;
    
    public static final int CustomVirtualRecharge_Params = 9001;
    
    /**
     * The phone block is not in numeric order: the two ids without the _Params suffix, 10008 and
     * 10009, are declared first, followed by 10000 to 10007.
     */
    public static final int NDPhoneNumber = 10008;
    public static final int NDPhoneCountryInfo = 10009;
    /**
     * Ids ending in _Params share their stem with view names in ConstantView, for example
     * NDPhoneBindNumberView_Params 10006 here against NDPhoneBindNumberView 4001 there; the two
     * numbers are unrelated, so the pairing exists only in the names.
     */
    public static final int NDPhoneBindNumberTipView_Params = 10000;
    public static final int NDPhoneBindNumberResultView_Params = 10001;
    public static final int NDPhoneUnbindNumberResultView_Params = 10002;
    public static final int NDPhoneBindNumberLotteryView_Params = 10003;
    public static final int NDPhoneSetPasswordView_Params = 10004;
    public static final int NDPhoneFindPasswordView_Params = 10005;
    public static final int NDPhoneBindNumberView_Params = 10006;
    public static final int NDPhoneBindNumberUnActivityTipView_Params = 10007;
    
    
    public static final int AccountRegisterView_Params_Title = 11009;
    public static final int AccountRegisterView_Params = 11008;
    public static final int AccountLoginView_Params = 11007;
    public static final int NDGuestOfficialView_Params = 11006;
    /**
     * 九游官方------->游客登录
     */
    public static final int GUESTTOREGIST = 120;
    
    public static final int NdPayBalanceNotEnoughView_Params = 7050;
    public static final int NdMoreEditInfoHeader = 7010;
    //商品列表、商品详情
    public static final int NdGoodsListView_Params = 7060;
    public static final int NdGoodDetailView_Params = 7061;

    
    public static final int Login3rdPlatformList = 4001;
    public static final int Login3rdPlatform = 4002;
    public static final int SetLogin3rdPlatformList = 4003;
    public static final int SetLogin3rdPlatform = 4004;
    public static final int BindPhoneNumber = 4005;//绑定手机 
    public static final int SetLogin3rdPlatformSuccess = 4006;     
    public static final int NDMoreBindNumberView_param = 4007;    
    public static final int HEADER_BITMAP = 4008;
    
    public static final int NdNormalSearchFriendView_NormalSearchType = 3001;
    public static final int NdLeaderBoardSwitcherView_LeaderboardId = 3002;
    public static final int NdAchievementDetailView_AppAchieve = 3003;
    public static final int NdTaFriendView_Params = 3004;
    public static final int NdTaAppView_Params = 3005;
    public static final int NdStrangerHomeView_Params = 3006;
    public static final int NdAchievementView_Params = 3007;
    public static final int NdLeaderBoardCategoryView_Params = 3008;
    public static final int PersonInfoView_Params = 3009;
    public static final int ND3GameMainView_Params = 3010;
    /** 消息列表 */
    public static final int FriendMessageListView_Params = 3011;
    /** 高级搜索 */
    public static final int NdAdvanceSearchFriendView_Params = 3012;
    public static final int SendMessageView_Params = 3013;
    
    public static final int FriendMainView_Params = 3014;
    
    public static final int NdMyOneFriendAllFangleView_Params=3015;
    public static final int NdActivityDetailView_Params = 3016;
    public static final int NdActivityDetailPlusImage_Params = 3017;
    /** 活动参与详情 */
    public static final int NdActivityDetailPlusListView_Params = 3018;
    /** 系统消息没有动作类型的详情 */
    public static final int NdSysMsgDetailNoActionView_Params = 3019;
    /** 系统消息有动作类型的详情*/
    public static final int NdSysMsgDetailActionView_Params = 3020;
    
    
    /**
     * The low ids from 104 to 120 are declared out of numeric order (110 after 111, 116 after
     * 118); once sorted, each value still appears exactly once.
     */
    public static final int AddFriendView_Uin = 104;
    public static final int FriendView_uin = 105;
    public static final int SendFriendMsgeView_uin = 106;
    public static final int FriendResourcesView_uin = 107;
    public static final int FriendResourcesView_remark = 108;
    public static final int SendInviteSinaFriendView_Params = 109;
    public static final int NdInviteSinaMicroBlogFriendView_Params = 111;
    public static final int SendInvite91FriendView_Params = 110;
    public static final int Invite91FriendView_invitedesc = 117;
    public static final int NdWhoPlayView_Params = 118; 
    public static final int SendInvite91FriendView_invitedesc = 116;
    public static final int EditFriendRemarkView_Params = 112;
    
    public static final int ShareToSinaView_Params = 113;
    public static final int NdAccountBindThirdPlatformView_Params = 114;
            
    public static final int NdAccountBindThirdPlatformView_hashmap = 115;
    
    public static final int BBSView_Params = 119;
}
