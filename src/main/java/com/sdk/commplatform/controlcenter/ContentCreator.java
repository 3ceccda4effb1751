/*
 * Maps a view id from ConstantView to a newly constructed screen object bound to the given
 * Activity, then sets its orientation from the current screen. Callers pass an id and receive an
 * NdFrameInnerContent, or null when the id has no case, so they must check for null before showing
 * the result. This switch is where ids are tied to classes, so a new screen needs both a
 * ConstantView constant and a case here. Several ids build classes whose names differ from the id,
 * so the constant name alone does not tell which class is built.
 */
package com.sdk.commplatform.controlcenter;

import android.app.Activity;

import com.sdk.commplatform.account.views.NDAccountBindRegisterView;
import com.sdk.commplatform.account.views.NDAccountBindView;
import com.sdk.commplatform.account.views.NDAccountLoginView;
import com.sdk.commplatform.account.views.NDAccountManageView;
import com.sdk.commplatform.account.views.NDAccountOAuthView;
import com.sdk.commplatform.account.views.NDAccountOtherLoginView;
import com.sdk.commplatform.account.views.NDAccountRegisterAgreementView;
import com.sdk.commplatform.account.views.NDAccountRegisterNickView;
import com.sdk.commplatform.account.views.NDAccountRegisterView;
import com.sdk.commplatform.account.views.NDAccountSinaView;
import com.sdk.commplatform.account.views.NDGuestOfficialView;
import com.sdk.commplatform.country.NDCountryChooseView;
import com.sdk.commplatform.goods.NdGoodsDetailView;
import com.sdk.commplatform.goods.NdGoodsListView;
import com.sdk.commplatform.message.views.ND3MessageMainView;
import com.sdk.commplatform.message.views.NdSysMsgDetailActionView;
import com.sdk.commplatform.message.views.NdSysMsgDetailNoActionView;
import com.sdk.commplatform.more.views.ND3MoreMainView;
import com.sdk.commplatform.more.views.NDAppFeedbackView;
import com.sdk.commplatform.more.views.NDMoreAboutView;
import com.sdk.commplatform.more.views.NDMoreAccountSettingView;
import com.sdk.commplatform.more.views.NDMoreAccountView;
import com.sdk.commplatform.more.views.NDMoreBeanRechargeView;
import com.sdk.commplatform.more.views.NDMoreCheckVersionView;
import com.sdk.commplatform.more.views.NDMoreConsumeDetailView;
import com.sdk.commplatform.more.views.NDMoreConsumesView;
import com.sdk.commplatform.more.views.NDMoreCustomVirtualRechargeView;
import com.sdk.commplatform.more.views.NDMoreEditInfoHeaderView;
import com.sdk.commplatform.more.views.NDMoreEditInfoView;
import com.sdk.commplatform.more.views.NDMoreEditPasswordView;
import com.sdk.commplatform.more.views.NDMoreNoPasswordView;
import com.sdk.commplatform.more.views.NDMoreOAuthView;
import com.sdk.commplatform.more.views.NDMorePasswordView;
import com.sdk.commplatform.more.views.NDMorePermissionView;
import com.sdk.commplatform.more.views.NDMoreRechargeDetailView;
import com.sdk.commplatform.more.views.NDMoreRechargesView;
import com.sdk.commplatform.more.views.NDMoreRecordsView;
import com.sdk.commplatform.more.views.NDMoreSetOtherLoginSinaView;
import com.sdk.commplatform.more.views.NDMoreSetOtherLoginView;
import com.sdk.commplatform.more.views.NDMoreVirtualRechargeView;
import com.sdk.commplatform.pay.views.NDPayConfirmView;
import com.sdk.commplatform.pay.views.NDPaySuccessView;
import com.sdk.commplatform.phone.views.NDPhoneBindLotteryView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberResultView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberTipView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberUnActivityTipView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberView;
import com.sdk.commplatform.phone.views.NDPhoneFindPasswordView;
import com.sdk.commplatform.phone.views.NDPhoneGetCodeView;
import com.sdk.commplatform.phone.views.NDPhoneSetNewPassWord;
import com.sdk.commplatform.phone.views.NDPhoneUnbindNumberView;
import com.sdk.commplatform.phone.views.NDPhoneVerifyView;
import com.sdk.commplatform.virtual91pay.views.ND91PayConfirmView;
import com.sdk.commplatform.virtual91pay.views.ND91PaySuccessView;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * @ClassName: ContentCreator
 * @Description: Using View ID to initialize Content instance which must be derived from INdFrameInnerContent
 *
 */
public class ContentCreator {
    /**
     * 根据ID初始化界面，需要根据需要添加消息处理
     * 
     * @param aContext
     *            ：界面主名
     * @param aId
     *            ：界面ID
     * @return 对应的界面，未知ID返回null
     */
    public static NdFrameInnerContent createContent(Activity aContext, int aId) {
        // ui stays null unless a case matches, and the null check after the switch relies on that.
        NdFrameInnerContent ui = null;
        // Each call builds a fresh view from the given Activity; nothing is cached or reused here.
        // Ids declared in ConstantView without a case below, such as AccountBindBindView,
        // the ND2 and SNS ids, ShareToSinaView and NDPhoneSetPasswordView, fall through to
        // default.
        switch (aId) {
            // Account
            case ConstantView.AccountBindView: {
            	// Each case builds exactly one object and breaks; the braces around some case
            	// bodies only scope the statement and change nothing.
            	ui = new NDAccountBindView(aContext);
            }
                break;
            case ConstantView.AccountBindRegisterView: {
            	ui = new NDAccountBindRegisterView(aContext);
            }
                break;
            case ConstantView.AccountLoginView: {
            	ui = new NDAccountLoginView(aContext);
            }
                break;
            case ConstantView.AccountOtherLoginView: {
            	ui = new NDAccountOtherLoginView(aContext);
            }
                break;
            case ConstantView.AccountRegisterView: {
            	ui = new NDAccountRegisterView(aContext);
            }
                break;
            case ConstantView.AccountRegisterAgreementView: {
            	ui = new NDAccountRegisterAgreementView(aContext);
            }
                break;
            case ConstantView.AccountSinaView: {
            	ui = new NDAccountSinaView(aContext);
            }
                break;
            case ConstantView.AccountCountryView: {
            	// The country id builds NDCountryChooseView from the country package, not from the
            	// account views.
            	ui = new NDCountryChooseView(aContext);
            }
                break;
            case ConstantView.AccountUserPasswordView: {
            	// AccountUserPasswordView builds NDAccountRegisterNickView, so editing the screen
            	// shown for this id means editing that class.
            	ui = new NDAccountRegisterNickView(aContext);
            }
                break;
            case ConstantView.NDGuestOfficialView : {
                ui = new NDGuestOfficialView(aContext);
            }
            break;            
            case ConstantView.AccountOAuthView : {
                ui = new NDAccountOAuthView(aContext);
            }
            break;	
            case ConstantView.AccountManageView :
            	ui = new NDAccountManageView(aContext);
                break;
            
            // More
            case ConstantView.MoreMainView: {
            	// Id 5 builds ND3MoreMainView, whose ND3 prefix differs from the NDMore prefix of
            	// the other More screens.
            	ui = new ND3MoreMainView(aContext);
            }
                break;
            case ConstantView.MoreAccountView: {
            	ui = new NDMoreAccountView(aContext);
            }
                break;
            case ConstantView.MorePasswordView: {
            	ui = new NDMorePasswordView(aContext);
            }
                break;
            case ConstantView.MorePermissionView: {
            	ui = new NDMorePermissionView(aContext);
            }
                break;
            case ConstantView.MoreRechargeDetailView: {
            	ui = new NDMoreRechargeDetailView(aContext);
            }
                break;
            case ConstantView.MoreRechargesView: {
            	ui = new NDMoreRechargesView(aContext);
            }
                break;
            case ConstantView.MoreRecordsView: {
            	ui = new NDMoreRecordsView(aContext);
            }
                break;
            case ConstantView.MoreBeanRechargeView: {
            	ui = new NDMoreBeanRechargeView(aContext);
            }
                break;
            // The two quick-login setting ids are separate cases: 1115 builds
            // NDMoreSetOtherLoginView and 1116 builds the Sina variant.
            case ConstantView.MoreSetOtherLoginView:
            	ui = new NDMoreSetOtherLoginView(aContext);
                break;
            case ConstantView.MoreSetOtherLoginSinaView:
            	ui = new NDMoreSetOtherLoginSinaView(aContext);
                break;
            case ConstantView.MoreNoPasswordView:
            	ui = new NDMoreNoPasswordView(aContext);
                break;
            case ConstantView.MoreOAuthView:
                // MoreOAuthView (1118) and AccountOAuthView (1012) build different classes,
                // NDMoreOAuthView and NDAccountOAuthView.
                ui = new NDMoreOAuthView(aContext);
                break;   
            case ConstantView.MoreAboutView: {
            	ui = new NDMoreAboutView(aContext);
            }
                break;
            case ConstantView.NDMoreCheckVersionView: {
            	ui = new NDMoreCheckVersionView(aContext);
            }
                break;
            case ConstantView.MoreVirtualRechargeView: {
            	ui = new NDMoreVirtualRechargeView(aContext);
            }
                break;
            case ConstantView.MoreCustomVirtualRechargeView: {
            	ui = new NDMoreCustomVirtualRechargeView(aContext);
            }
                break;
            case ConstantView.MoreAccountSettingView: {
            	ui = new NDMoreAccountSettingView(aContext);
            }
                break;
            // The personal center's info row (MoreInfoView) opens the personal info screen too.
            case ConstantView.MoreInfoView:
            case ConstantView.MoreEditInfoView: {
            	ui = new NDMoreEditInfoView(aContext);
            }
                break;
            case ConstantView.MoreEditPasswordView: {
            	ui = new NDMoreEditPasswordView(aContext);
            }
                break;            
            // MoreConsumesView 1107 and MoreConsumeDetailView 1106 are handled after the edit
            // screens even though their ids are lower; case order in a switch does not affect
            // which case matches.
            case ConstantView.MoreConsumesView: {
            	ui = new NDMoreConsumesView(aContext);
            }
                break;
            case ConstantView.MoreConsumeDetailView: {
            	ui = new NDMoreConsumeDetailView(aContext);
            }
                break;
                
            case ConstantView.MoreEditInfoHeaderView: {
            	ui = new NDMoreEditInfoHeaderView(aContext);
            }
                break;
                
            // Pay
            case ConstantView.PayConfirmView:
            	// The Pay and Virtual91Pay pairs build classes from separate packages; 1202/1203
            	// and 1302/1303 each select their own confirm and success screens, so swapping the
            	// ids would show the other payment flow's screen.
            	ui = new NDPayConfirmView(aContext);
                break;
            case ConstantView.PaySuccessView:
            	ui = new NDPaySuccessView(aContext);
                break;
                
            //Virtual91Pay
            case ConstantView.Virtual91PayConfirmView:
            	ui = new ND91PayConfirmView(aContext);
                break;
            case ConstantView.Virtual91PaySuccessView:
            	ui = new ND91PaySuccessView(aContext);
                break;    
            case ConstantView.MessageMainView :         
                // Message screens: id 3 builds ND3MessageMainView, and 125 and 126 build the two
                // system-message detail views.
                ui = new ND3MessageMainView(aContext);
            break;
            case ConstantView.NdSysMsgDetailNoActionView : //系统消息详情 。without动作类型
                ui = new NdSysMsgDetailNoActionView(aContext);
            break;
            case ConstantView.NdSysMsgDetailActionView :   //系统消息详情 。with 动作类型
                ui = new NdSysMsgDetailActionView(aContext);
            break;
            case ConstantView.NDAppFeedbackView:                 
                // NDAppFeedbackView 602 builds the feedback view from the more package.
                ui = new NDAppFeedbackView(aContext);
            break;
            case ConstantView.NdGoodsListView://商品列表
                ui = new NdGoodsListView(aContext);
                break;
            case ConstantView.NdGoodDetailView://商品详情
                // NdGoodDetailView (604) builds NdGoodsDetailView; the plural Goods appears only
                // in the class name.
                ui = new NdGoodsDetailView(aContext);
                break;
            case ConstantView.NDPhoneBindNumberTipView://手机绑定前提示
                // The phone cases cover ids 4000 to 4010 except 4004
                // (NDPhoneUnbindNumberResultView) and 4006, plus NDSetPhonePassword at 5000.
                ui = new NDPhoneBindNumberTipView(aContext);
            	break;
            case ConstantView.NDPhoneBindNumberView://手机绑定
                ui = new NDPhoneBindNumberView(aContext);
            	break;
            case ConstantView.NDPhoneBindNumberResultView://手机绑定结果
                ui = new NDPhoneBindNumberResultView(aContext);
            	break;
            case ConstantView.NDPhoneUnbindNumberView://手机解绑
                ui = new NDPhoneUnbindNumberView(aContext);
            	break;
            case ConstantView.NDSetPhonePassword://重置密码
                // NDSetPhonePassword (5000) builds NDPhoneSetNewPassWord, so the id and class
                // names differ.
                ui = new NDPhoneSetNewPassWord(aContext);
            	break;
            case ConstantView.NDGetPhoneCode://获取验证码
                // NDGetPhoneCode (4010) builds NDPhoneGetCodeView.
                ui = new NDPhoneGetCodeView(aContext);
            	break;
            case ConstantView.NDPhoneFindPasswordView://找回密码
                ui = new NDPhoneFindPasswordView(aContext);
            	break;
            case ConstantView.NDPhoneBindLotteryView://手机绑定抽奖
                ui = new NDPhoneBindLotteryView(aContext);
            	break;
            case ConstantView.NDPhoneVerifyView://手机验证的判断
                ui = new NDPhoneVerifyView(aContext);
            	break;
            case ConstantView.NDPhoneBindNumberUnActivityTipView://手机绑定前登录提示
                ui = new NDPhoneBindNumberUnActivityTipView(aContext);
            	break;
            // Unknown or unlisted ids leave ui null without throwing, so a wrong id shows up only
            // as a null return.
            default:
                break;
        }
        if (ui != null){
            // Orientation is applied after construction, so a view's constructor runs before
            // setPortrait and cannot rely on the portrait flag; the value is read once, at
            // creation time, so a later rotation is not reflected by this call.
            ui.setPortrait(UtilControlView.screenIsPortrait());
        }

        return ui;
    }
}
