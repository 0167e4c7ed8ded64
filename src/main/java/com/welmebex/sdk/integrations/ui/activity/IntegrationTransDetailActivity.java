/*
 * Shows the details of one wallet trade record, fetched from the server by its id. fetchBundleData
 * reads the record id and a direction from the launching intent. setSDKContentView and
 * initResponseEvent use that direction to pick the toolbar title, the amount sign and the amount
 * color, so both fields must be set before those run. requestNetWork sends the record id and runs
 * the call on the io scheduler. Back on the main thread, copyValueToView fills the layout and
 * reveals only the payment, refund, bank card, arrival amount and product rows that fit the
 * record's direction and trade type.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretix.sdk.wepay.net.client.RetrofitClient;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.api.IntegrationRequestApi;
import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.net.rxjava.FailedConsumer;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

import galdalin.sdk.integrations.TradeStyleNames;

public class IntegrationTransDetailActivity extends IntegrationBaseActivity {

    /**
     * Key of the record to load; it is sent unchanged in the detail request.
     */
    public String tradeRecordId;
    /**
     * Direction from the intent; only the exact value "INCREASE" counts as income, and any other
     * value is treated as expense for the title, sign and color.
     */
    public String direction;
    /**
     * Prefix "+" or "-" put in front of the formatted amount in copyValueToView; it is set in
     * setSDKContentView, so it is ready before the response arrives.
     */
    public String sign;
    public TextView amountTV;

    @Override
    public void fetchBundleData() {
        super.fetchBundleData();
        tradeRecordId = getIntent().getStringExtra("tradeRecordId");
        direction = getIntent().getStringExtra("direction");
    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_integration_trans_detail);

        // Compares the intent's direction, not the server's: "INCREASE" gives the income title and
        // "+", and every other value gives the expense title and "-".
        if (direction.equals("INCREASE")) {
            initCommonToolBar("收入详情");
            sign = "+";
        } else {
            initCommonToolBar("支出详情");
            sign = "-";
        }

    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        amountTV = (TextView) findView(R.id.integration_trans_detail_amount);

        // Same test as in setSDKContentView, so the color always agrees with the sign: income is
        // shown in the red home color and expense in black.
        if (direction.equals("INCREASE")) {
            amountTV.setTextColor(getResources().getColor(R.color.home_top_red));
        } else {
            amountTV.setTextColor(getResources().getColor(R.color.black));
        }

    }

    @Override
    public void requestNetWork() {
        super.requestNetWork();
        // The dialog is hidden only on success; the failure path is left to FailedConsumer.
        showLoadingDialog();

        // Builds the request from tradeRecordId plus a fixed true flag; subscribeOn moves the
        // network work to the io scheduler, and observeOn brings the result back to the main
        // thread, where the consumer touches views.
        RetrofitClient.Companion.getInstance().create(this, IntegrationRequestApi.class)
                .tradeRecordDetail(new IntegrationRequestBean.TradeRecordDetail(tradeRecordId, true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.TradeRecordDetailResult>() {

                    @Override
                    public void accept(IntegrationResponseBeans.TradeRecordDetailResult tradeRecordDetailResult) throws Exception {
                        hideLoadingDialog();
                        copyValueToView(tradeRecordDetailResult);
                    }
                }, new FailedConsumer(this, null));
    }

    /**
     * Looks up every detail view on each call, then chooses which optional rows to show from the
     * response's direction and trade type, and finally fills the common fields (time, request id,
     * serial number, remark) for every record.
     */
    private void copyValueToView(IntegrationResponseBeans.TradeRecordDetailResult result) {
        TextView style = (TextView) findView(R.id.integration_trans_detail_style);
        LinearLayout productLayout = (LinearLayout) findView(R.id.integration_trans_detail_product);
        TextView productName = (TextView) findView(R.id.integration_trans_detail_product_name);
        TextView time = (TextView) findView(R.id.integration_trans_detail_time);
        TextView merNo = (TextView) findView(R.id.integration_trans_detail_merNo);
        TextView water = (TextView) findView(R.id.integration_trans_detail_water);
        TextView mark = (TextView) findView(R.id.integration_trans_detail_mark);
        TextView wayTitle = (TextView) findView(R.id.integration_trans_detail_way_tip);
        TextView way = (TextView) findView(R.id.integration_trans_detail_way);
        TextView bankcardName = (TextView) findView(R.id.integration_trans_detail_bankcard_name);
        TextView bankcardNumber = (TextView) findView(R.id.integration_trans_detail_bankcard_number);
        TextView arrivalAmount = (TextView) findView(R.id.integration_trans_detail_arrival_amount);
        LinearLayout wayLayout = (LinearLayout) findView(R.id.integration_trans_detail_way_layout);
        LinearLayout bankCardNameLayout = (LinearLayout) findView(R.id.integration_trans_detail_bankcard_name_layout);
        LinearLayout bankCardNumberLayout = (LinearLayout) findView(R.id.integration_trans_detail_bankcard_number_layout);
        LinearLayout arrivalAmountLayout = (LinearLayout) findView(R.id.integration_trans_detail_arrival_amount_layout);

        // Hiding the four optional rows first gives every branch the same starting state, so a row
        // that a branch does not mention stays hidden.
        wayLayout.setVisibility(View.GONE);
        bankCardNameLayout.setVisibility(View.GONE);
        bankCardNumberLayout.setVisibility(View.GONE);
        arrivalAmountLayout.setVisibility(View.GONE);


        // An expense, for example, shows "-" followed by whatever pointToYuan returns for the raw
        // amount.
        amountTV.setText(sign + IntegrationValidateUtil.pointToYuan(result.getAmount()));

        String tradeType = result.getTradeType();

        // The layout branch follows the direction in the response, while the sign and color follow
        // the intent's direction; the two are set independently.
        if (result.getDirection().equals("INCREASE")) {
            //方向是增加
            if (tradeType.equals("WEBOX_REDPACKET_ONE_TO_ONE")
                    || tradeType.equals("WEBOX_REDPACKET_GROUP_NORMAL")
                    || tradeType.equals("WEBOX_REDPACKET_GROUP_LUCK")
                    || tradeType.equals("WEBOX_TRANSFER")) {
                //交易类型是转账或红包
                style.setText(result.getSummary());
            } else if (tradeType.equals("WEBOX_RECHARGE")) {
                //交易类型是充值，交易方式为银行卡
                style.setText(getTradeStyleChinese(tradeType));
                // Recharges always show the bank name and number rows, with the way row fixed to
                // bank card; the arrival amount row stays hidden.
                wayLayout.setVisibility(View.VISIBLE);
                bankCardNameLayout.setVisibility(View.VISIBLE);
                bankCardNumberLayout.setVisibility(View.VISIBLE);
                wayTitle.setText("交易方式");
                way.setText("银行卡");
                bankcardName.setText(result.getBankName());
                bankcardNumber.setText(result.getBankCardNumber());
            } else if (tradeType.equals("WEBOX_TRANSFER_REFUND")
                    || tradeType.equals("WEBOX_REDPACKET_REFUND")
                    || tradeType.equals("WEBOX_APP_PAY_REFUND")
                    || tradeType.equals("WEBOX_ONLINEPAY_REFUND")) {
                //退款
                //退款类交易，多了 退款方式（退回银行卡，退回余额），所以需要 判断
                style.setText(getTradeStyleChinese(tradeType));
                // A refundType of "BANK_CARD" shows the bank rows; any other value is shown as a
                // refund to balance, with the bank rows hidden.
                if (result.getRefundType().equals("BANK_CARD")) {
                    //退款方式是银行卡
                    wayLayout.setVisibility(View.VISIBLE);
                    bankCardNameLayout.setVisibility(View.VISIBLE);
                    bankCardNumberLayout.setVisibility(View.VISIBLE);
                    wayTitle.setText("退款方式");
                    way.setText("银行卡");
                    bankcardName.setText(result.getBankName());
                    bankcardNumber.setText(result.getBankCardNumber());
                } else {
                    //退款方式是 余额
                    wayLayout.setVisibility(View.VISIBLE);
                    bankCardNameLayout.setVisibility(View.GONE);
                    bankCardNumberLayout.setVisibility(View.GONE);
                    wayTitle.setText("退款方式");
                    way.setText("余额");
                }
            } else {
                // Other income types get only the mapped type name, and all optional rows stay
                // hidden.
                style.setText(getTradeStyleChinese(tradeType));
            }
        } else {
            //方向是减少
            style.setText(getTradeStyleChinese(tradeType));
            // For these six outgoing types the way row depends on paymentType: "BANK_CARD" adds
            // the bank name and number, and anything else shows balance. For example,
            // WEBOX_APP_PAY paid from balance shows way "余额" with no bank rows. Outgoing types not
            // listed here, other than WEBOX_WITHHOLDING, show only the type name.
            if (tradeType.equals("WEBOX_TRANSFER")
                    || tradeType.equals("WEBOX_REDPACKET_ONE_TO_ONE")
                    || tradeType.equals("WEBOX_REDPACKET_GROUP_NORMAL")
                    || tradeType.equals("WEBOX_REDPACKET_GROUP_LUCK")
                    || tradeType.equals("WEBOX_ONLINEPAY")
                    || tradeType.equals("WEBOX_APP_PAY")) {
                //转账，红包，线上支付，APP支付
                if (result.getPaymentType().equals("BANK_CARD")) {
                    //交易方式为银行卡
                    wayLayout.setVisibility(View.VISIBLE);
                    bankCardNameLayout.setVisibility(View.VISIBLE);
                    bankCardNumberLayout.setVisibility(View.VISIBLE);
                    wayTitle.setText("交易方式");
                    way.setText("银行卡");
                    bankcardName.setText(result.getBankName());
                    bankcardNumber.setText(result.getBankCardNumber());
                } else {
                    //交易方式为余额
                    wayLayout.setVisibility(View.VISIBLE);
                    bankCardNameLayout.setVisibility(View.GONE);
                    bankCardNumberLayout.setVisibility(View.GONE);
                    wayTitle.setText("交易方式");
                    way.setText("余额");
                }
            } else if (tradeType.equals("WEBOX_WITHHOLDING")) {
                //提现类操作需要 交易方式 + 实到金额
                arrivalAmountLayout.setVisibility(View.VISIBLE);
                wayLayout.setVisibility(View.VISIBLE);
                bankCardNameLayout.setVisibility(View.VISIBLE);
                bankCardNumberLayout.setVisibility(View.VISIBLE);
                wayTitle.setText("交易方式");
                way.setText("银行卡");
                bankcardName.setText(result.getBankName());
                bankcardNumber.setText(result.getBankCardNumber());
                // The arrival amount gets the same pointToYuan formatting as the main amount, with
                // the 元 unit appended and no sign.
                arrivalAmount.setText(IntegrationValidateUtil.pointToYuan(result.getArrivalAmount()) + "元");
            }
        }

        // The product row is kept only for online and app payments and their refunds, whose
        // summary is shown as the product name; productLayout is never set visible here, so it
        // relies on the layout's initial visibility.
        if (tradeType.equals("WEBOX_ONLINEPAY")
                || tradeType.equals("WEBOX_ONLINEPAY_REFUND")
                || tradeType.equals("WEBOX_APP_PAY")
                || tradeType.equals("WEBOX_APP_PAY_REFUND")) {
           //线上支付 和 app支付 展示商品名字
            productName.setText(result.getSummary());
        } else {
            productLayout.setVisibility(View.GONE);
        }

        //交易时间
        time.setText(result.getCompleteDateTime());
        //商户订单号
        merNo.setText(result.getRequestId());
        //流水号
        water.setText(result.getSerialNumber());
        //交易备注
        mark.setText(result.getRemark());
    }

    /**
     * Maps a raw trade type code to its display name through TradeStyleNames.names. Every case
     * uses it except incoming transfers and red packets, which show the summary instead.
     */
    private String getTradeStyleChinese(String type) {
        return TradeStyleNames.names.get(type);
    }
}
