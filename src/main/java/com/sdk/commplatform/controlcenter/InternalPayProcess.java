/*
 * Tracks one pay-after-recharge workflow in static fields: the originating view id, the purchase
 * info and the last result. Start begins it, record stores an outcome, show returns to the origin
 * view, and reset clears all three fields, so only one workflow can be active at a time.
 */
package com.sdk.commplatform.controlcenter;

import com.sdk.commplatform.entry.BuyInfo;

public class InternalPayProcess {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = -1;
    public static final int PAY_FAIL = -2;
    public static final int PAY_UNKONOW = -3;


    private static BuyInfo sBuyInfo = null;
    private static int sOriginId = -1;
    private static int sResult = -1;


    // 从org页面开始进行充值(beam不足)

    /**
     * @param orgId 发起充值或者支付的页面ID
     * @param buyInfo 购买信息
     */
    public static void startInternalPayWorkflowFromOrg(int orgId, BuyInfo buyInfo) {
        // Sets a boolean extra on the current Activity's intent; resetInternalPayWorkflow does not
        // remove it.
        UtilControlView.getContext().getIntent().putExtra("SNSBalanceNoEnoughView_payAfterRecharge", true);
        sOriginId = orgId;
        sBuyInfo = buyInfo;
        sResult = -1;

    }

    public static BuyInfo getInternalPayBuyInfo() {
        return sBuyInfo;
    }

    public static BuyInfo setInternalPayBuyInfo(BuyInfo buyInfo) {
        sBuyInfo = buyInfo;
        return sBuyInfo;
    }

    public static boolean isInternalPayWorkflowState() {
        // Active only for positive ids: starting with orgId 0 or -1 leaves this false, and
        // showInternalPayWorkflowOrgView then does nothing.
        return (sOriginId > 0);
    }


    /**
     * 如果开始了充值就显示原来的界面
     */
    public static void showInternalPayWorkflowOrgView() {
        if (isInternalPayWorkflowState())
            UtilControlView.showPreView(sOriginId, null);
    }


    /**
     *
     *记住当前的充值状态
     */
    public static void recordInternalPayWorkflowResult(int buyState) {
        sResult = buyState;
    }


    /**
     * @return 返回最近一次的充值状态
     */
    public static int getInternalPayWorkflowResult() {
        // Returns -1 until a result is recorded, which is the same value as PAY_CANCEL.
        return sResult;
    }

    /**
     * 重置充值的状态
     */
    public static void resetInternalPayWorkflow() {
        sBuyInfo = null;
        sOriginId = -1;
        sResult = -1;
    }
}
