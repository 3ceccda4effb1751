/*
 * Non-cancelable dialog that shows an order's amount and the payment channels it offers, and hands
 * the chosen channel to the host activity. Construction inflates the layout, binds the order
 * fields, fills icons from every category of type 2, and then adds a wallet row when a wallet
 * channel was found. A tap on an icon starts the payment and closes the dialog unless the
 * channel's code is in keepDialogChannelCodes. A tap on the dismiss view, an invalid order or an
 * invalid selection reports an error code through the SDK callback and finishes the activity.
 * Opening the list and cancelling are both recorded as analytics operations.
 */
package com.prinevia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.PrineVia;
import com.prinevia.paysdk.PrineViaMainActivity;
import com.prinevia.paysdk.Order;
import com.prinevia.paysdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaymentChannelDialog extends Dialog implements DialogInterface.OnCancelListener {

    private View dismissView;

    /**
     * The channel-specific view built by createChannelView; the back key resets it when it reports
     * an online payment.
     */
    private BasePaymentView channelView;

    private TextView currencyText;
    private TextView amountText;
    private TextView productNameText;
    private View channelsContainer;
    private Order order;
    private PayInfo payInfo;
    private Activity activity;
    private ImageLoader channelIconLoader;
    /**
     * Each icon's tag is its PaymentChannel, set in fillChannelList.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PaymentChannel channel = (PaymentChannel) v.getTag();
            payWithChannel(channel);

        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logged before finishing, so the cancel becomes part of the session operations.
            Operation operation = new Operation(106);
            AnalyticsSession.getInstance().addOperation(operation);

            finishWithError(PaymentErrorCode.USER_CANCELED);
        }
    };
    private TextView balanceText;
    /**
     * Attached only in addWalletPayment, which runs only when walletChannel is set, so
     * walletChannel is non-null here.
     */
    private View.OnClickListener balanceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            double amount = payInfo.getAccountInfo().getPayAmount();
            // Example: a balance of 5.0 against a pay amount of 9.99 shows the not-enough toast,
            // while 10.0 against 9.99 starts the wallet payment. The activity must be the SDK's
            // main activity class, or the cast throws.
            if (walletBalance == 0 || walletBalance < amount) {
                Toast.makeText(getContext(), ResourceUtils.getStringId(getContext(), "com_prinevia_paysdk_balance_not_enough"), Toast.LENGTH_LONG).show();

            } else {
                ((PrineViaMainActivity) activity).startPayment(walletChannel, payInfo);
            }

        }
    };
    /**
     * Channels of the last type-2 category seen. selectChannel indexes this list, which still
     * includes the wallet entry and any hidden local-payment entry, so a position counts list
     * entries, not visible icons.
     */
    private List<PaymentChannel> channelList;
    // channels whose choice keeps this dialog open
    private static final ArrayList<String> keepDialogChannelCodes = new ArrayList<String>() {
        {
            // Codes are stored as text, so contains matches a channel code only when it is the
            // same decimal string.
            add(String.valueOf(46));
            add(String.valueOf(13));
            add(String.valueOf(12));
            add(String.valueOf(9));
            add(String.valueOf(8));
            add(String.valueOf(15));
            add(String.valueOf(43));
            add(String.valueOf(41));
            add(String.valueOf(42));
            add(String.valueOf(40));
            add(String.valueOf(10));
        }
    };
    private PaymentChannel walletChannel;
    /**
     * Starts at zero; set from account info in addWalletPayment and refreshed by loadBalance.
     */
    private double walletBalance = 0.0f;

    public PaymentChannelDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "com_mobogenie_paysdk_dialog_payment_channels"));
        // Back presses and outside touches cannot cancel; the back key is handled in onKeyDown
        // instead.
        setCancelable(false);

        initViews();
    }

    private void initViews() {
        // Views are looked up once here, so bindOrderInfo and fillChannelList must run after this.
        setContentView(ResourceUtils.getLayoutId(getContext(), "com_prinevia_paysdk_dialog_channels"));

        dismissView = findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_dialog_dismiss"));
        currencyText = (TextView) findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_currency"));
        amountText = (TextView) findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_amount"));
        productNameText = (TextView) findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_product_name"));
        channelsContainer = findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_channels_info"));

        dismissView.setOnClickListener(cancelClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the dialog stays open; it only resets a channel view
        // that reports an online payment.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (channelView != null) {
                if (channelView.isOnlinePayment()) {
                    channelView.onReset();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void bindOrderInfo() {
        currencyText.setText(payInfo.getOrderSummary().getCurrency());
        // String.valueOf on a double gives, for example, 10.0 for 10 and 9.9 for 9.9.
        amountText.setText(String.valueOf(payInfo.getOrderSummary().getAmount()));
        productNameText.setText(order.getProductName());
    }

    @SuppressLint("NewApi")
    private void fillChannelList() {
        // Recorded in both branches; the failure branch adds an exception message first.
        Operation operation = new Operation(102);

        if (payInfo != null && payInfo.getOrderSummary() != null) {
            AnalyticsSession.getInstance().addOperation(operation);

            List<ChannelCategory> categories = payInfo.getOrderSummary().getCategories();
            for (ChannelCategory category : categories) {
                if (category.getCategoryType() == 2) {
                    // Overwritten for each type-2 category, so only the last one remains for
                    // selectChannel.
                    channelList = category.getChannels();

                    // Inflated without attaching and then added explicitly, so one list view per
                    // category is appended in category order.
                    View view = getLayoutInflater().inflate(ResourceUtils.getLayoutId(getContext(), "com_prinevia_paysdk_channel_list"), (ViewGroup) channelsContainer, false);
                    ((ViewGroup) channelsContainer).addView(view);
                    // This local LinearLayout shadows the channelView field, which is left
                    // untouched here.
                    LinearLayout channelView = (LinearLayout) view.findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_channels_1"));
                    TextView groupView = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_category_info"));
                    groupView.setText(category.getName());

                    for (PaymentChannel channel : channelList) {
                        String code = channel.getChannelCode();
                        // the wallet channel is shown separately with its balance
                        if(code.equals(String.valueOf(-1))){
                            walletChannel = channel;
                            continue;
                        }

                        // this channel is only offered where local payment is available
                        if (code.equals(String.valueOf(17))) {
                            if(!isLocalPaymentAvailable()){
                                continue;
                            }
                        }

                        ImageView imageView = (ImageView) getLayoutInflater().inflate(ResourceUtils.getLayoutId(getContext(), "com_prinevia_dialog_imageview_channel"), null);
                        imageView.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "com_mobogenie_paysdk_bg_pressed"));
                        // The tag carries the channel to channelClickListener.
                        imageView.setTag(channel);
                        imageView.setContentDescription(channel.getLabel());
                        imageView.setOnClickListener(channelClickListener);
                        channelView.addView(imageView);

                        channelIconLoader.loadImage(channel.getIconUrl(), imageView);
                    }
                }
            }

        } else {
            operation.putParam(EventKey.ExceptionMsg, "fillChannelList exception");
            AnalyticsSession.getInstance().addOperation(operation);
            finishWithError(PaymentErrorCode.PAYMENT_FAILED);

        }


    }

    private boolean isLocalPaymentAvailable() {
        // All three must hold: a SIM is available; the SIM country ISO is non-empty and equals the
        // order's country ignoring case, so in matches IN; and the named payment activity class
        // can be loaded.
        boolean available = Utils.isSimCardAvailable(activity);
        
        String countryCode = Utils.getCountryIso(activity, "");
        boolean countryValid = !TextUtils.isEmpty(countryCode) && countryCode.toUpperCase().equals(order.getCountry().toUpperCase());

        return available && countryValid && Utils.isClassAvailable("mp.PaymentActivity");
    }

    private void addWalletPayment() {
        if(walletChannel != null) {
            // With a root given, inflate attaches the layout and returns the container itself, so
            // the lookups below search the whole container.
            View view = getLayoutInflater().inflate(ResourceUtils.getLayoutId(getContext(), "com_prinevia_paysdk_wallet_payment"), (ViewGroup) channelsContainer);
            View banlenceView = view.findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_banlance_root"));
            banlenceView.setOnClickListener(balanceClickListener);
            balanceText = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_banlenth"));
            // The balance shown comes from account info until loadBalance replaces it.
            this.walletBalance = payInfo.getAccountInfo().getBalance();
            double payWalletBalance = payInfo.getAccountInfo().getPayAmount();
            String txt = this.getContext().getResources().getString(ResourceUtils.getStringId(getContext(), "com_mobogenie_paysdk_channels_item_balance"));
            balanceText.setText(txt + " " + walletBalance);
        }
    }

    public PaymentChannelDialog(Activity activity, Order order, PayInfo payInfo, ImageLoader channelIconLoader) {
        // Sets the style, the cancel policy and the views first. The fields must then be assigned
        // before the binding steps, which read order, payInfo and activity.
        this(activity);

        this.activity = activity;
        this.order = order;
        this.payInfo = payInfo;
        this.channelIconLoader = channelIconLoader;

        bindOrderInfo();
        fillChannelList();
        // Runs after fillChannelList because that call is what sets walletChannel.
        addWalletPayment();
    }

    private void payWithChannel(PaymentChannel channel) {


        ((PrineViaMainActivity) activity).startPayment(channel, payInfo);

        // The payment is started before the dialog decides whether to close.
        String channelCode = channel.getChannelCode();
        // A code outside the keep list cancels the dialog once the payment has been handed off.
        if (!keepDialogChannelCodes.contains(channelCode)) {
            cancel();
        }


    }

    public void selectChannel(int position) {
        // A position at or past the list size does nothing; the position must not be negative,
        // since only the upper bound is checked.
        if (channelList != null && channelList.size() > position) {
            // Status 0 is required; any other status ends the payment with PAYMENT_FAILED.
            if (channelList.get(position).getStatus() == 0) {
                PaymentChannel channel = channelList.get(position);

                String channelCode = channel.getChannelCode();

                // For code 17 the local-payment check is repeated, and the payment fails when it
                // no longer holds.
                if (channelCode.equals(String.valueOf(17))) {
                    boolean available = isLocalPaymentAvailable();
                    if(!available){
                        finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                    } else {
                        payWithChannel(channel);
                    }
                } else {
                    payWithChannel(channel);
                }
            } else {
                finishWithError(PaymentErrorCode.PAYMENT_FAILED);

            }
        }
    }



    public void createChannelView(Bundle bundle) {
        // The bundle must carry the channel under the key channel.
        PaymentChannel channel = (PaymentChannel) bundle.getSerializable("channel");
        String channelCode = channel.getChannelCode();

        // A code not matched by any branch leaves channelView as it was.
        if (channelCode.equals(String.valueOf(46))) {
            channelView = new PrimaryChannelView(activity, findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_channels_area")), bundle);
        } else if (channelCode.equals(MimopayAirtimeView.CHANNEL_SEVELIN) ||
                channelCode.equals(MimopayAirtimeView.CHANNEL_SMARTFREN) ||
                channelCode.equals(MimopayAirtimeView.CHANNEL_UPOINT) ||
                channelCode.equals(MimopayAirtimeView.CHANNEL_XL_AIRTIME) ||
                channelCode.equals(MimopayAirtimeView.CHANNEL_XL_HRN)) {
            channelView = new MimopayAirtimeView(activity, findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_channels_area")), bundle);
        } else if (channelCode.equals(String.valueOf(40)) ||
                channelCode.equals(String.valueOf(42)) ||
                channelCode.equals(String.valueOf(41)) ||
                channelCode.equals(String.valueOf(43))) {
            channelView = new OperatorChannelView(activity, findViewById(ResourceUtils.getViewId(getContext(), "com_prinevia_paysdk_channels_area")), bundle);
        } else if (channelCode.equals(String.valueOf(10))) {
            channelView = new WebChannelView(activity, findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_channels_area")), bundle);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private void finishWithError(PaymentErrorCode errorCode) {
        Intent intent = new Intent();
        // The error code goes into the extra ec before the callback runs, and the host activity is
        // finished afterwards.
        intent.putExtra("ec", errorCode);
        PrineVia.getInstance().ensurePaymentCallback(1000, 201, intent);
        activity.finish();
    }


    public void loadBalance() {
        // Queries the balance for the account's open id in the order's currency.
        BalanceRequest request = new BalanceRequest();
        request.setOpenId(payInfo.getAccountInfo().getOpenId());
        request.setCurrency(order.getCurrency());
        BalanceTask task = new BalanceTask(activity) {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(Double result) {
                super.onSuccess(result);
                // The new balance feeds balanceClickListener's check. balanceText is null when no
                // wallet row was added, so in that case only the stored value changes.
                walletBalance = result.doubleValue();
                String txt = getContext().getResources().getString(ResourceUtils.getStringId(getContext(), "com_mobogenie_paysdk_channels_item_balance"));
                if (balanceText != null) {
                    balanceText.setText(txt + " " + result.doubleValue());
                }
            }

            @Override
            protected void onError(TaskException error) {
                // On failure the previous balance and text are kept.
                super.onError(error);

            }
        };
        task.execute(new BalanceRequest[]{request});
    }
}
