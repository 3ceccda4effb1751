/*
 * Shows short Android toasts for plain messages and turns SDK response codes into localized
 * messages. showResponseToast is the main path: it ignores code 0 and prefers any non-empty result
 * text carried by the listener. Otherwise it maps the code through a switch to a string resource,
 * and falls back to a not-found message with the numeric code appended. The two showToast
 * overloads are used both directly and by that fallback.
 */
package com.sdk.commplatform.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.r.R;

public class HttpToast {

    /**
     * Resolves the resource id to text with the given context before showing it for the short
     * duration.
     */
    public static void showToast(Context context, int sourceId){
        String msg = context.getString(sourceId);
        Toast toast  = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows the text as given; no null or empty check is made here.
     */
    public static void showToast(Context context, String msg){
        Toast toast  = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showWelcome(Context context){
    }

    /**
     * Builds a long-duration toast anchored at the top centre, offset down by the
     * nd_option_margin_top dimension cast to int (e.g. 20.7 becomes 20). The user info comes from
     * the ND2UITitleUserInfo singleton and is dereferenced at once, so getUserInfo must not return
     * null here.
     */
    private static void doWelcome(Context context){
        UserInfo info = ND2UITitleUserInfo.getInstance().getUserInfo();
        String name =  info.getNickName();
        if(name != null && name.length() > 0){
            name = info.getNickName();
        }
        int topMargin = (int) context.getResources().getDimension(R.dimen.nd_option_margin_top);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topMargin);
        toast.show();
    }

    /**
     * A listener with non-empty result text wins over the code, so text supplied with the response
     * is shown verbatim. Otherwise the code selects a resource id, or the not-found fallback when
     * no case matches.
     */
    public static void showResponseToast(CallbackListener<?> listener, Context context, int code){
        // -1 marks that no case matched; this is separate from the code -1 case below, which sets
        // res to a resource id.
        int res = -1;
        if(code == 0){
            return;
        }
        // TextUtils.isEmpty treats both null and an empty string as absent, so either one falls
        // through to the code mapping.
        if(listener != null && !TextUtils.isEmpty(listener.getResult())){
            showToast(context, listener.getResult());
            return;
        }
        // Cases run from the most negative code upward in bands of related codes. Each case sets
        // exactly one resource id and breaks, so mapping a new code means adding one case here
        // with its string resource.
        switch (code) {
            // E.g. code -26003 picks nd_sdk_error_uin_unvalid, and the else branch below shows
            // that resource's text for the short duration.
            case -26003:
                res = R.string.nd_sdk_error_uin_unvalid;
                break;
            case -26002:
                res = R.string.nd_sdk_error_unneet_official;
                break;
            case -26001:
                res = R.string.nd_sdk_error_contloginbyguest;
                break;
            // -25013 to -25001 is a full run of 13 consecutive codes with one case each, so no
            // code in that range reaches the fallback.
            case -25013:
            	res = R.string.nd_sdk_error_phoneno_before;
            	break;
            case -25012:
            	res = R.string.nd_sdk_error_vip_cant_find;
            	break;
            case -25011:
                res = R.string.nd_sdk_error_send_too_more;
                break;
            case -25010:
                res = R.string.nd_sdk_error_lotteryed;
                break;
            case -25009:
                res = R.string.nd_sdk_error_un_condition;
                break;
            case -25008:
                res = R.string.nd_sdk_error_not_verified;
                break;
            case -25007:
                res = R.string.nd_sdk_error_smscode_expired;
                break;
            case -25006:
                res = R.string.nd_sdk_error_smscode_error;
                break;
            case -25005:
                res = R.string.nd_sdk_error_phoneno_inconstistent;
                break;
            case -25004:
                res = R.string.nd_sdk_error_unbind_phone;
                break;
            case -25003:
                res = R.string.nd_sdk_error_has_bind;
                break;
            case -25002:
                res = R.string.nd_sdk_error_rebind;
                break;
            case -25001:
                res = R.string.nd_sdk_error_phoneno_invalid;
                break;
            // -23004 to -23001, -22003 to -22001 and -21002 to -21001 have no gaps inside each
            // run, but codes such as -22004 or -21003 are unmapped and end in the not-found
            // fallback.
            case -23004:
            	res = R.string.nd_sdk_error_goods_id_valid;
            	break;
            case -23003:
            	res = R.string.nd_sdk_error_use_valid;
            	break;
            case -23002:
            	res = R.string.nd_sdk_error_time_out;
            	break;
            case -23001:
            	res = R.string.nd_sdk_error_resend;
            	break;
            case -22003:
            	res = R.string.nd_sdk_error_not_match_account;
            	break;
            case -22002:
            	res = R.string.nd_sdk_error_can_not_unbind;
            	break;
            case -22001:
            	res = R.string.nd_sdk_error_info_unexists;
            	break;
            case -21002:
            	res = R.string.nd_sdk_error_fee_type_invalid;
            	break;
            case -21001:
            	res = R.string.nd_sdk_error_product_cate_invalid;
            	break;
            // The -19xxx band is split into three runs: -19046 to -19040, -19034 to -19030 and
            // -19004 to -19001. Codes between them, e.g. -19035 or -19020, reach the fallback with
            // their number appended.
            case -19046:
                res = R.string.nd_sdk_error_third_bind_91acc_exception;
                break;
            case -19045:
                res = R.string.nd_sdk_error_unabled_check_thirdacc_password;
                break;
            case -19044:
                res = R.string.nd_sdk_error_miss_third_login_info;
                break;
            case -19043:
                res = R.string.nd_sdk_error_binded_91account;
                break;
            case -19042:
                res = R.string.nd_sdk_error_binded_other_91account;
                break;
            case -19041:
                res = R.string.nd_sdk_error_binded_thirdplatform;
                break;
            case -19040:
                res = R.string.nd_sdk_error_nonfriend_thirdaccount;
                break;
            case -19034:
            	res = R.string.nd_sdk_error_nonfriend;
            	break;
            case -19033:
            	res = R.string.nd_sdk_error_substitue_uncurrent_user;
            	break;
            case -19032:
            	res = R.string.nd_sdk_error_unexist_order;
            	break;
            case -19031:
            	res = R.string.nd_sdk_error_repeat_share_content;
            	break;
            case -19030:
            	res = R.string.nd_sdk_error_unbind_thirdaccount;
            	break;
            case -19004:
                res = R.string.nd_sdk_error_achive_unexist;
                break;
            case -19003:
                res = R.string.nd_sdk_error_unplay_friend;
                break;
            case -19002:
                res = R.string.nd_sdk_error_leadbroad_list_unexist;
                break;
            case -19001:
                res = R.string.nd_sdk_error_leadbroad_unexist;
                break;
            // -18004 and -18003 select nd_sdk_error_cancel_pay and nd_sdk_error_pay_failure; they
            // are distinct from the plain -12 case, which selects nd_sdk_error_cancel.
            case -18004:
                res = R.string.nd_sdk_error_cancel_pay;
                break;
            case -18003:
                res = R.string.nd_sdk_error_pay_failure;
                break;
            case -18002:
            	res = R.string.nd_sdk_error_mode_param_invalid;
            	break;
            case -18001:
            	res = R.string.nd_sdk_error_modeid_invalid;
            	break;
            // -17002 to -17001, -16005 to -16001 and -15003 to -15001 are complete runs; -14001
            // stands alone, so -14002 is unmapped.
            case -17002:
                res = R.string.nd_sdk_error_too_much_account_logined;
                break;
            case -17001:
                res = R.string.nd_sdk_error_feedback_id_invalid;
                break;
            case -16005:
                res = R.string.nd_sdk_error_custom_tag_arg_not_invalid;
                break;
            case -16004:
                res = R.string.nd_sdk_error_custom_tag_arg_not_enough;
                break;
            case -16003:
                res = R.string.nd_sdk_error_invalid_content_tag;
                break;
            case -16002:
                res = R.string.nd_sdk_error_invalid_command_tag;
                break;
            case -16001:
                res = R.string.nd_sdk_error_client_tag;
                break;
            case -15003:
                res = R.string.nd_sdk_error_can_not_send_msg_to_self;
                break;
            case -15002:
                res = R.string.nd_sdk_error_not_allowed_to_send_msg;
                break;
            case -15001:
                res = R.string.nd_sdk_error_content_length_invalid;
                break;
            case -14001:
                res = R.string.nd_sdk_error_msg_not_exist;
                break;
            // -13002 to -13001, -11004 to -11002 and -10012 to -10011 are mapped, which leaves
            // -11001 and -10010 to -10001 to the fallback.
            case -13002:
                res = R.string.nd_sdk_error_activity_type_invalid;
                break;
            case -13001:
                res = R.string.nd_sdk_error_app_id_invalid;
                break;
            case -11004:
                res = R.string.nd_sdk_error_arrive_max_friend_num;
                break;
            case -11003:
                res = R.string.nd_sdk_error_note_length_invalid;
                break;
            case -11002:
                res = R.string.nd_sdk_error_already_be_your_friend;
                break;
            case -10012:
                res = R.string.nd_sdk_error_friend_not_exist;
                break;
            case -10011:
                res = R.string.nd_sdk_error_user_not_exist;
                break;
            // From -7003 to -1001 the codes fall in thousand-wide bands (-7xxx, -6xxx, -5001,
            // -4xxx, -3xxx, -2xxx, -1xxx), each numbered upward from xxx01 with no gaps.
            case -7003:
                res = R.string.nd_sdk_error_recharge_card_type_not_support;
                break;
            case -7002:
                res = R.string.nd_sdk_error_recharge_card_password_error;
                break;
            case -7001:
                res = R.string.nd_sdk_error_recharge_card_number_error;
                break;
            case -6003:
                res = R.string.nd_sdk_error_no_phone_num;
                break;
            case -6002:
                res = R.string.nd_sdk_error_sms_recharge_account_invalid;
                break;
            case -6001:
                res = R.string.nd_sdk_error_recharge_money_invalid;
                break;
            case -5001:
                res = R.string.nd_sdk_error_page_required_not_valid;
                break;
            case -4003:
                res = R.string.nd_sdk_error_order_serial_duplicate;
                break;
            case -4002:
                res = R.string.nd_sdk_error_balance_not_enough;
                break;
            case -4001:
                res = R.string.nd_sdk_error_pay_password_not_verify;
                break;
            case -3003:
                res = R.string.nd_sdk_error_pay_password_not_set;
                break;
            case -3002:
                res = R.string.nd_sdk_error_pay_account_not_actived;
                break;
            case -3001:
                res = R.string.nd_sdk_error_pay_password_error;
                break;
            case -2004:
                res = R.string.nd_sdk_error_icon_unexist;
                break;
            case -2003:
                res = R.string.nd_sdk_error_no_custom_app_icon;
                break;
            case -2002:
                res = R.string.nd_sdk_error_icon_not_changed;
                break;
            case -2001:
                res = R.string.nd_sdk_error_app_not_exist;
                break;
            case -1002:
                res = R.string.nd_sdk_error_no_custom_photo;
                break;
            case -1001:
                res = R.string.nd_sdk_error_photo_not_changed;
                break;
            // Hundred-wide bands follow: -802 and -801, -701, -602 and -601, -501, -404 to -401,
            // -303 to -301, and -201. E.g. -202 has no case and shows the not-found text followed
            // by -202.
            case -802:
                res = R.string.nd_sdk_error_image_data_invalid;
                break;
            case -801:
                res = R.string.nd_sdk_error_image_size_too_large;
                break;
            case -701:
                res = R.string.nd_sdk_error_permission_not_enough;
                break;
            case -602:
                res = R.string.nd_sdk_error_emotion_content_invalid;
                break;
            case -601:
                res = R.string.nd_sdk_error_emotion_length_too_long;
                break;
            case -501:
                res = R.string.nd_sdk_error_true_name_invalid;
                break;
            case -404:
                res = R.string.nd_sdk_error_phone_verify_code_invalid;
                break;
            case -403:
                res = R.string.nd_sdk_error_phone_send_repeated;
                break;
            case -402:
                res = R.string.nd_sdk_error_phone_has_registed;
                break;
            case -401:
                res = R.string.nd_sdk_error_has_set_phone_num;
                break;
            case -303:
                res = R.string.nd_sdk_error_old_password_error;
                break;
            case -302:
                res = R.string.nd_sdk_error_old_password_invalid;
                break;
            case -301:
                res = R.string.nd_sdk_error_new_password_invalid;
                break;
            case -201:
                res = R.string.nd_sdk_error_nickname_invalid;
                break;
            // -114, -113 and the full run -110 to -100 are mapped; -111 and -112 are not.
            case -114:
                res = R.string.nd_sdk_error_uin_token_unvalid;
                break;
            case -113:
                res = R.string.nd_sdk_error_uin_unvalid_account;
                break;
            case -110:
            	res = R.string.nd_sdk_error_ignore_upload;
            	break;
            case -109:
            	res = R.string.nd_sdk_error_param_invalid;
            	break;
            case -108:
                res = R.string.nd_sdk_error_verify_account_fail;
                break;
            case -107:
                res = R.string.nd_sdk_error_account_has_exist;
                break;
            case -106:
                res = R.string.nd_sdk_error_regist_fail;
                break;
            case -105:
                res = R.string.nd_sdk_error_too_much_account_registed;
                break;
            case -104:
                res = R.string.nd_sdk_error_account_password_error;
                break;
            case -103:
                res = R.string.nd_sdk_error_account_not_exist;
                break;
            case -102:
                res = R.string.nd_sdk_error_login_fail;
                break;
            case -101:
                res = R.string.nd_sdk_error_password_invalid;
                break;
            case -100:
                res = R.string.nd_sdk_error_account_invalid;
                break;
            // The smallest codes, -14 to -1, are all mapped, with -1 selecting
            // nd_sdk_error_unknown.
            case -14:
            	res = R.string.nd_sdk_error_sdk_valid;
            	break;
            case -13:
                res = R.string.nd_sdk_error_app_unpass_checked;
                break;
            case -12:
                res = R.string.nd_sdk_error_cancel;
                break;
            case -11:
                res = R.string.nd_sdk_error_has_not_login;
                break;
            case -10:
                res = R.string.nd_sdk_error_server_return_error;
                break;
            case -9:
                res = R.string.nd_sdk_error_no_sim;
                break;
            case -8:
                res = R.string.nd_sdk_error_app_key_invalid;
                break;
            case -7:
                res = R.string.nd_sdk_error_network_error;
                break;
            case -6:
                res = R.string.nd_sdk_error_client_app_id_invalid;
                break;
            case -5:
                res = R.string.nd_sdk_error_param;
                break;
            case -4:
                res = R.string.nd_sdk_error_sessionid_invalid;
                break;
            case -3:
                res = R.string.nd_sdk_error_package_invalid;
                break;
            case -2:
                res = R.string.nd_sdk_error_network_fail;
                break;
            case -1:
                res = R.string.nd_sdk_error_unknown;
                break;
            // Any other code leaves res at -1, including positive codes and the gaps noted above.
            default:
                break;
        }
        // E.g. code -30000 shows the nd_sdk_error_not_found text with -30000 appended directly,
        // with no separator, through the String overload of showToast.
        if(-1 == res){
            String msg = context.getString(R.string.nd_sdk_error_not_found);
            msg += code;
            showToast(context, msg);
        }else{
            String msg = context.getString(res);
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
