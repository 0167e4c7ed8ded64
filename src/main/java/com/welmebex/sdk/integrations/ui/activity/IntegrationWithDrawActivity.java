/*
 * Lets the user enter a withdrawal amount, asks the server what will actually arrive, then places
 * a withdrawal order and hands its token to the wallet SDK. After that it polls the order until it
 * settles and opens the result page. Typing is debounced: the text watcher posts mRunnable on
 * mHandle after a second of quiet, and mRunnable sends EDIT_OK to trigger the arrival-amount
 * request. A successful answer stores createAmount and enables the confirm button, whose click
 * creates the order with that stored amount. The wallet callback starts the order queries, which
 * repeat on mHandler every two seconds while the status is PROCESS, bounded by maxCount.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenretix.sdk.wepay.interfaces.WalletPay;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

public class IntegrationWithDrawActivity extends IntegrationBaseActivity implements View.OnClickListener {

    /**
     * Withdrawable balance in yuan as text, set in fetchBundleData. It is shown in the label,
     * given to the input filter and copied into the input by the "all" button.
     */
    public String availBalance;
    public ClearEditTextView editView;
    /**
     * Remaining polling rounds for a PROCESS order; queryWalletWithDraw decrements it before each
     * retry.
     */
    public int maxCount = 5;
    /**
     * Carries the two-second polling delay; input debouncing goes through mHandle instead.
     */
    public Handler mHandler = new Handler();
    public TextView tipTV;
    public Button withbtn;
    /**
     * Message code that mHandle turns into an arrival-amount request.
     */
    public static final int EDIT_OK = 1;
    /**
     * Amount returned by the last successful arrival calculation. The order sends this value
     * unchanged instead of re-reading the input field.
     */
    public String createAmount;
    /**
     * Both colours are parsed when the activity object is constructed. Color.parseColor throws
     * IllegalArgumentException on an unparseable string, so the config must hold valid colour
     * strings before this screen starts.
     */
    public int stateColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());
    public int textColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonTextColor());

    @SuppressLint("HandlerLeak")
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only EDIT_OK starts a calculation; other message codes are ignored.
            if (EDIT_OK == msg.what) {
                caclArrivalAmount();
            }
        }
    };

    /**
     * One shared instance, so removeCallbacks(mRunnable) in the text watcher can cancel whichever
     * post is still pending.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandle.sendEmptyMessage(EDIT_OK);
        }
    };

    /**
     * 查询到账金额
     */
    private void caclArrivalAmount() {
        // Reads the field when the debounce fires, so the text of the final edit is what gets
        // converted to the unit the API takes.
        String amount = IntegrationValidateUtil.yuanToPoint(editView.getText().toString());
        // Each calculation gets a fresh request id.
        String requestId = IntegrationValidateUtil.createRequestId();
        RetrofitClient
                .Companion
                .getInstance()
                .create(getApplicationContext(), IntegrationRequestApi.class)
                .caclArrivalAmount(new IntegrationRequestBean.CaclArrivalAmount(requestId, amount, true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.CaclArrivalAmountResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.CaclArrivalAmountResult integrationResponseBeans) throws Exception {
                        // Saved for createPreOrder, which sends this server amount rather than the
                        // typed text.
                        createAmount = integrationResponseBeans.getAmount();
                        tipTV.setText(integrationResponseBeans.getTips());
                        String arrivalYuan = IntegrationValidateUtil.pointToYuan(integrationResponseBeans.getArrivalAmount());
                        // The arrival amount comes back in the API unit and is converted to yuan
                        // for the button label.
                        withbtn.setText("确定（实际到账金额：" + arrivalYuan + "元）");
                        // The watcher disabled the button on the edit, so it stays disabled until
                        // this success arrives.
                        withDrawButtonEnabled(true);
                    }
                }, new FailedConsumer(this, null) {
                    @Override
                    public void accept(@NotNull Throwable e) throws Exception {
                        // The base consumer handles the failure first. The error text then appears
                        // under the input, and the button stays disabled.
                        super.accept(e);
                        tipTV.setText(e.getLocalizedMessage());
                    }
                });
    }

    /**
     * 预下单
     */
    private void createPreOrder() {
        showLoadingDialog();
        String requestId = IntegrationValidateUtil.createRequestId();
        // Prints the new order request id to standard output.
        System.out.println("提现订单号=" + requestId);
        RetrofitClient
                .Companion
                .getInstance()
                .create(getApplicationContext(), IntegrationRequestApi.class)
                .createWithDrawOrder(new IntegrationRequestBean.CreateWithDrawOrder(requestId, createAmount, "CNY", "", true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.CreateWithDrawOrderResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.CreateWithDrawOrderResult createPreOrderResult) throws Exception {
                        hideLoadingDialog();
                        // Without a token the wallet cannot be evoked, so the flow stops with a
                        // toast.
                        if (TextUtils.isEmpty(createPreOrderResult.getToken())) {
                            IntegrationToastUtil.showToast(IntegrationWithDrawActivity.this, "预下单异常");
                            return;
                        }

                        // Passes on the request id from the response, which later identifies the
                        // order in the status queries.
                        evokeSDKWithWithDraw(createPreOrderResult.getToken(), createPreOrderResult.getRequestId());
                    }
                }, new FailedConsumer(this, null));
    }

    /**
     * 唤起钱包提现
     */
    private void evokeSDKWithWithDraw(String token, final String requestId) {
        // Hides the keyboard before the wallet UI takes over.
        hideSoftInput(this);
        IntegrationConfigSingleton integrationConfigSingleton = IntegrationConfigSingleton.getInstance();
        WalletPay walletPay = integrationConfigSingleton.getWalletPay();
        // The callback is registered after init and before evoke, so the wallet's result has a
        // receiver when it arrives.
        walletPay.init(this);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(@Nullable String tradeId, @Nullable String flag, @Nullable String message) {
                // SUCCESS and PROCESS both lead to a status query because the order may still be
                // settling. FAIL shows the wallet's message, and any other flag, including null,
                // does nothing.
                if ("SUCCESS".equals(flag) || "PROCESS".equals(flag)) {
                    queryWalletWithDraw(requestId);
                } else if ("FAIL".equals(flag)) {
                    IntegrationToastUtil.showToast(IntegrationWithDrawActivity.this, message);
                }
            }
        });
        // Merchant and wallet ids come from the shared config, with the order token and the fixed
        // mode string "WITHHOLDING".
        walletPay.evoke(integrationConfigSingleton.getMerchantID(), integrationConfigSingleton.getWalletID(), token, "WITHHOLDING");
    }

    /**
     * Packs status, a false flag, amount, bank name and card number into a serializable ResultPage
     * under the key "result" for IntegrationResultActivity.
     */
    private void goToResultPage(IntegrationResponseBeans.WithDrawQueryResult withDrawQueryResult) {
        IntegrationResponseBeans.ResultPage resultPage = new IntegrationResponseBeans.ResultPage(withDrawQueryResult.getOrderStatus(),
                false, withDrawQueryResult.getAmount(), withDrawQueryResult.getBankName(), withDrawQueryResult.getBankCardNumber());
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", resultPage);
        integrationStartActivity(IntegrationResultActivity.class, bundle);
    }

    /**
     * 提现订单查询
     */
    private void queryWalletWithDraw(String requestId) {
        // Runs on every query, including each retry; the dialog is hidden only when polling ends.
        showLoadingDialog();
        RetrofitClient
                .Companion
                .getInstance()
                .create(getApplicationContext(), IntegrationRequestApi.class)
                .withDrawQuery(new IntegrationRequestBean.WithDrawQuery(requestId, true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.WithDrawQueryResult>() {
                    @Override
                    public void accept(final IntegrationResponseBeans.WithDrawQueryResult withDrawQueryResult) throws Exception {
                        // Any status other than PROCESS ends polling, so a failed order also goes
                        // straight to the result page; only PROCESS waits.
                        if (withDrawQueryResult.getOrderStatus().equals("SUCCESS") ||
                                !withDrawQueryResult.getOrderStatus().equals("PROCESS")) {
                            hideLoadingDialog();
                            goToResultPage(withDrawQueryResult);
                        } else {
                            // Waits two seconds on mHandler before deciding whether to query
                            // again.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: maxCount starts at 5 and the first PROCESS answer
                                    // leaves 4, then a second query follows. After the fifth
                                    // PROCESS answer it reaches 0 and that PROCESS result is
                                    // shown, so there are at most five queries.
                                    maxCount--;
                                    if (maxCount <= 0) {
                                        hideLoadingDialog();
                                        goToResultPage(withDrawQueryResult);
                                    } else {
                                        // Each retry uses the request id returned in the latest
                                        // query result.
                                        queryWalletWithDraw(withDrawQueryResult.getRequestId());
                                    }
                                }
                            }, 2000);
                        }
                    }
                }, new FailedConsumer(this, null));
    }

    @Override
    public void fetchBundleData() {
        super.fetchBundleData();
        // The "balance" extra is converted to yuan with pointToYuan; a missing or empty extra
        // becomes "0.00".
        availBalance = getIntent().getStringExtra("balance");
        if (TextUtils.isEmpty(availBalance)) {
            availBalance = "0.00";
        } else {
            availBalance = IntegrationValidateUtil.pointToYuan(availBalance);
        }
    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        // The layout must be set before initResponseEvent looks up its views.
        setContentView(R.layout.activity_integration_with_draw);
        initCommonToolBar("提现");
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        // The filter is built from availBalance, so fetchBundleData must already have filled it.
        InputFilter[] inputFilters = new InputFilter[]{new IntegrationCashierInputFilter(availBalance)};
        editView = (ClearEditTextView) findView(R.id.integration_with_draw_clear_input);
        editView.setFilters(inputFilters);
        showSoftInput(editView);
        // Must be assigned before the first withDrawButtonEnabled call, because the disabled
        // branch clears this view.
        tipTV = (TextView) findView(R.id.with_draw_error_tip);

        TextView availTV = (TextView) findView(R.id.with_draw_avail_balance);
        availTV.setText("可提现金额" + availBalance + "元");

        // Reuses the variable for the "withdraw all" button, which only needs a click listener.
        availTV = (TextView) findView(R.id.with_draw_all_btn);
        availTV.setOnClickListener(this);


        withbtn = (Button) findView(R.id.integration_with_draw_btn);
        // Starts disabled until an arrival amount has been calculated.
        withDrawButtonEnabled(false);
        withbtn.setOnClickListener(this);
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending debounce so that only the last edit within one second sends
                // a request. For example, typing "1", "10" and "100" quickly yields one request
                // for "100".
                mHandle.removeCallbacks(mRunnable);
                // The amount calculated for the old text no longer holds until the new one comes.
                withDrawButtonEnabled(false);
                // Empty, non-numeric, zero or negative text schedules nothing, so no calculation
                // runs and the button stays disabled.
                if (s.toString().trim().length() > 0) {
                    String money = s.toString();
                    if (IntegrationValidateUtil.isDoubleOrFloat(money)) {
                        double amount = Double.parseDouble(money);
                        if (amount > 0){
                            // One-second quiet period before the calculation.
                            mHandle.postDelayed(mRunnable, 1000);
                        }else {
                            withDrawButtonEnabled(false);
                        }
                    }else {
                        withDrawButtonEnabled(false);
                    }
                } else {
                    withDrawButtonEnabled(false);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置立即提现按键的状态，显示
     *
     * @param enabled true为可点，false为灰色
     */
    private void withDrawButtonEnabled(boolean enabled) {
        if (enabled) {
            withbtn.setEnabled(true);
            withbtn.setBackgroundColor(stateColor);
            withbtn.setTextColor(textColor);
        } else {
            // Besides greying out, this resets the label to plain "确定" and clears the tip, wiping
            // any earlier arrival amount or error.
            withbtn.setBackgroundColor(getResources().getColor(R.color.with_draw_enabled_color));
            withbtn.setTextColor(getResources().getColor(R.color.white));
            tipTV.setText("");
            withbtn.setText("确定");
            withbtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view are dropped when IntegrationAntiShake.check reports
        // them.
        if (IntegrationAntiShake.check(v.getId())) return;
        if (v.getId() == R.id.with_draw_all_btn) {//全部提现
            // Setting the text fires the text watcher, so a debounced calculation follows just as
            // with typing.
            editView.setText(availBalance);
        } else if (v.getId() == R.id.integration_with_draw_btn) {// 立刻提现
            createPreOrder();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandle != null) {
            // Drops any pending debounce runnable and EDIT_OK message so no calculation starts
            // after destruction.
            mHandle.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused, including when another activity opens
        // over it.
        hideSoftInput(this);
    }
}
