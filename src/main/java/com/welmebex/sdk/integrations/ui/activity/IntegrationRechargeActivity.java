/*
 * Takes a top-up amount, creates a recharge order on the server, hands the returned token to the
 * wallet payment SDK, then polls the order status and opens the result page. Typing in the amount
 * field enables or disables the button. A click runs rechargeConfirm, whose success calls
 * evokeSDKToRecharge. That method's SUCCESS or PROCESS callback starts queryWalletRecharge, which
 * reschedules itself on mHandler while the order is still PROCESS, spending the shared maxCount
 * budget, and ends in goToResultPage.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.net.bean.AuthType;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.net.client.RetrofitClient;
import com.fenretix.sdk.wepay.ui.view.ClearEditTextView;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.api.IntegrationRequestApi;
import com.welmebex.sdk.integrations.net.bean.IntegrationAntiShake;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.net.rxjava.FailedConsumer;
import com.welmebex.sdk.integrations.utlis.IntegrationCashierInputFilter;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.Nullable;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

public class IntegrationRechargeActivity extends IntegrationBaseActivity implements View.OnClickListener{

    /**
     * 充值按钮
     */
    public Button rechargeBtn;

    /**
     * 充值金额的输入框
     */
    public ClearEditTextView editView;

    /**
     * 查询充值结果的次数
     * 每次查询2秒，一共10秒之后
     */
    public int maxCount = 5;

    /**
     * Created with no looper argument while the activity is being built, so it uses that thread's
     * looper, normally the main one; the delayed re-queries posted from queryWalletRecharge
     * therefore run where they may touch views and maxCount.
     */
    public Handler mHandler = new Handler();

    /**
     * Parsed once when the activity object is built, so the config singleton must already hold a
     * valid colour string, or Color.parseColor throws IllegalArgumentException. Used for the
     * enabled button; textColor below has the same precondition.
     */
    public int stateColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());

    public int textColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonTextColor());

    /**
     * 调用SDK执行充值
     * @param result 充值请求结果
     */
    private void evokeSDKToRecharge(final IntegrationResponseBeans.RechargeCreateResult result){
        hideSoftInput(this);
        IntegrationConfigSingleton config = IntegrationConfigSingleton.getInstance();
        WalletPay walletPay = config.getWalletPay();
        // The SDK is initialised with this activity and the callback is attached before evoke, so
        // the callback is in place when this payment reports back.
        walletPay.init(this);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(@Nullable String source, @Nullable String status, @Nullable String errorMessage) {
                // SUCCESS and PROCESS both lead to a server query rather than straight to the
                // result page; FAIL shows the SDK's message, and any other status is ignored.
                if(status.equals(Status.SUCCESS.name()) || status.equals(Status.PROCESS.name())){
                    queryWalletRecharge(result.getRequestId());
                }else if(status.equals(Status.FAIL.name())){
                    IntegrationToastUtil.showToast(IntegrationRechargeActivity.this,errorMessage);
                }
            }
        });

        String merchantID = config.getMerchantID();
        String walletKey = config.getWalletID();

        // The token from the create call drives the SDK flow, tagged with the RECHARGE auth type
        // name.
        walletPay.evoke(merchantID,walletKey,result.getToken(), AuthType.RECHARGE.name());
    }

    /**
     * 跳转到结果页面
     * @param result 充值查询结果
     */
    private void goToResultPage(IntegrationResponseBeans.RechargeQueryResult result){
        // The second argument true marks the page as a recharge, which IntegrationResultActivity
        // uses to choose its titles and labels.
        IntegrationResponseBeans.ResultPage resultPage = new IntegrationResponseBeans.ResultPage(
                result.getOrderStatus(),
                true,
                result.getAmount(),
                result.getBankName(),
                result.getBankCardNumber()
        );

        Bundle bundle = new Bundle();
        // The key "result" must match the one IntegrationResultActivity.fetchBundleData reads.
        bundle.putSerializable("result",resultPage);
        integrationStartActivity(IntegrationResultActivity.class,bundle);
    }

    /**
     * 充值查询
     * @param requestID 订单ID
     */
    private void queryWalletRecharge(String requestID){
        // Shown again on every polling round; it is hidden only when polling ends at the result
        // page.
        showLoadingDialog();

        RetrofitClient.Companion.getInstance().create(getApplicationContext(),IntegrationRequestApi.class)
                .rechargeQuery(new IntegrationRequestBean.RechargeQuery(requestID,true))
                .subscribeOn(SchedulerProvider.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.RechargeQueryResult>() {
                    @Override
                    public void accept(final IntegrationResponseBeans.RechargeQueryResult s) throws Exception {
                        String finalStatus = s.getOrderStatus();
                        // Any status other than PROCESS ends polling at once; only PROCESS
                        // schedules another round.
                        if(finalStatus.equals(Status.SUCCESS.name()) || !finalStatus.equals(Status.PROCESS.name())){
                            hideLoadingDialog();
                            goToResultPage(s);
                        }else {
                            // Each PROCESS answer waits 2000 ms, then spends one of maxCount.
                            // Starting from 5, answers one to four drop it to 4, 3, 2 and 1 and
                            // query again; the fifth PROCESS answer drops it to 0, so the result
                            // page opens still showing PROCESS after five queries, about ten
                            // seconds plus network time.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    maxCount--;
                                    if(maxCount <= 0){
                                        hideLoadingDialog();
                                        goToResultPage(s);
                                    }else {
                                        queryWalletRecharge(s.getRequestId());
                                    }
                                }
                            },2000);
                        }
                    }
                },new FailedConsumer(this, null));
    }

    /**
     * 充值按钮状态
     * @param enabled 激活
     */
    private void rechargeButtonEnabled(boolean enabled){

        // Enabled uses the configured colours; disabled uses fixed resource colours whatever the
        // config says.
        if(enabled) {
            rechargeBtn.setBackgroundColor(stateColor);
            rechargeBtn.setTextColor(textColor);
        }else {
            rechargeBtn.setTextColor(getResources().getColor(R.color.white));
            rechargeBtn.setBackgroundColor(getResources().getColor(R.color.with_draw_enabled_color));
        }
        rechargeBtn.setEnabled(enabled);
    }

    /**
     * 执行充值
     */
    private void rechargeConfirm(){
        // A new request id is made on each confirmed click, so each press that passes the
        // IntegrationAntiShake check in onClick creates a separate order.
        String requestID = IntegrationValidateUtil.createRequestId();
        // The typed text goes through yuanToPoint before being sent with the currency "CNY".
        String amount = IntegrationValidateUtil.yuanToPoint(editView.getText().toString());
        showLoadingDialog();
        RetrofitClient.Companion.getInstance().create(getApplicationContext(),IntegrationRequestApi.class)
                .rechargeCreate(new IntegrationRequestBean.RechargeCreate(requestID,amount,"CNY", true))
                .subscribeOn(SchedulerProvider.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.RechargeCreateResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.RechargeCreateResult s) throws Exception {
                        // The loading dialog closes before the SDK screen opens; failures go to
                        // FailedConsumer instead of this consumer.
                        hideLoadingDialog();
                        evokeSDKToRecharge(s);
                    }
                },new FailedConsumer(this, null));
    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_integration_recharge);
        initCommonToolBar("充值");
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        // The cashier filter is applied to each edit before onTextChanged sees the text.
        InputFilter[] filters = {new IntegrationCashierInputFilter("999999999")};
        //输入金额
        editView = findView(R.id.integration_recharge_clear_input);
        editView.setFilters(filters);
        showSoftInput(editView);

        //充值按钮
        rechargeBtn = findView(R.id.integration_recharge_btn);
        // Starts disabled until an amount is typed.
        rechargeButtonEnabled(false);
        rechargeBtn.setOnClickListener(this);

        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean state = false;
                // Example: blank text keeps the button disabled; "12.5" passes isDoubleOrFloat and
                // parses above zero, enabling it; text that fails isDoubleOrFloat never reaches
                // parseDouble, so no NumberFormatException is thrown here.
                if(s.toString().trim().length() > 0 ){
                    String amount = s.toString();
                    if(IntegrationValidateUtil.isDoubleOrFloat(amount)) {
                        Double money = Double.parseDouble(amount);
                        // Zero or a negative amount disables the button.
                        state = money > 0;
                    }
                }
                rechargeButtonEnabled(state);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click that IntegrationAntiShake.check flags for this view id is dropped before any
        // request is made.
        if (IntegrationAntiShake.check(v.getId())) return;
        if(v.getId() == R.id.integration_recharge_btn){
            rechargeConfirm();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including when the payment
        // SDK or the result page opens.
        hideSoftInput(this);
    }
}
