/*
 * Moves part of the balance out through the server's transfer-out endpoint, with an Alipay
 * withdrawal as a second route. The main button checks the amount, normalizes it with BigDecimal,
 * asks for the pay password in PayPasswordDialog, then calls requestTransfer, which posts the
 * amount with the session access token. On success a loading view shows for ten seconds before a
 * toast and finish. On a failure code the server message, or a fallback text, is shown. onCreate
 * also registers with the WeChat API and finishes early when no pay password is set.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.UrlBuilder;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.redpacket.alipay.AlipayHelper;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import app.monitor.net.HttpManager;
import app.monitor.net.ObjectCallback;
import app.monitor.net.ToastHelper;

public class QuXianToWeiBaoActivity extends BaseActivity {
    /**
     * Public and static, so it keeps the last amount after this screen finishes. Both buttons
     * store it in the units of the typed text, with no scaling.
     */
    public static String withdrawAmount;

    private EditText amountInput;
    private TextView balanceText;
    private TextView withdrawAllText;
    private TextView withdrawButton;

    private IWXAPI wxApi;
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    private TextView alipayWithdrawText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_xian_to_weibao);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initTitleBar();
        initViews();
        initListeners();

        // Called last, after the views exist. When the flag is false it opens the setup screen and
        // finishes this one.
        checkPayPassword();
    }

    private void checkPayPassword() {
        if (!PreferenceUtil.getBoolean(this, "isPayPasswordSet" + userSession.getUser().getUserId(), true)) {
            ToastUtil2.show(this, R.string.tip_no_pay_password);
            startActivity(new Intent(this, ChangePayPasswordActivity.class));
            finish();
        }
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText("提现到微包");
    }

    private void initViews() {
        amountInput = (EditText) findViewById(R.id.tixianmoney);
        balanceText = (TextView) findViewById(R.id.blance_weixin);
        balanceText.setText("￥" + moneyFormat.format(userSession.getUser().getBalance()));
        withdrawAllText = (TextView) findViewById(R.id.tixianall);
        withdrawButton = (TextView) findViewById(R.id.tixian);
        alipayWithdrawText = (TextView) findViewById(R.id.withdraw_alipay);
    }

    private void initListeners() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The two buttons only change background; an empty field is still refused by
            // checkAmount on click.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(amountInput.getText().toString())) {
                    withdrawButton.setBackgroundResource(R.drawable.weixin_text_yuanjiao);
                    alipayWithdrawText.setBackgroundResource(R.drawable.weixin_text_yuanjiao);
                } else {
                    withdrawButton.setBackgroundResource(R.drawable.weixin_text_yuanjiao_no);
                    alipayWithdrawText.setBackgroundResource(R.drawable.weixin_text_yuanjiao_no);
                }
            }
        });
        withdrawAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the whole balance at two decimals; the watcher then switches both buttons
                // to the filled style.
                amountInput.setText("" + moneyFormat.format(userSession.getUser().getBalance()));
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountInput.getText().toString();
                if (checkAmount(amount)) {
                    // BigDecimal keeps the decimal text exact and drops leading zeros: "01.50"
                    // becomes "1.50" and "12." becomes "12".
                    withdrawAmount = new java.math.BigDecimal(amount).toPlainString();
                    // The listener uses this final copy rather than the static field, which any
                    // later click can overwrite before the password is entered.
                    final String transferAmount = withdrawAmount;
                    PayPasswordDialog dialog = new PayPasswordDialog(QuXianToWeiBaoActivity.this);
                    dialog.setTip(getString(R.string.withdraw));
                    // The dialog shows the raw typed text, while the request sends the normalized
                    // copy.
                    dialog.setMoney(amount);
                    dialog.setOnInputFinishListener(new PayPasswordDialog.OnInputFinishListener() {
                        @Override
                        public void onInputFinish(String payPassword) {
                            // Runs only after a password is entered; closing the dialog sends
                            // nothing.
                            requestTransfer(transferAmount, payPassword);
                        }
                    });
                    dialog.show();
                }
            }
        });
        alipayWithdrawText.setOnClickListener(view -> {
            String amount = amountInput.getText().toString();
            if (checkAmount(amount)) {
                withdrawAmount = amount;
                AlipayHelper.auth(this, userSession, password -> AlipayHelper.withdraw(this, userSession, withdrawAmount, password));
            }
        });
    }

    /**
     * 账号互转
     */
    public void requestTransfer(String amount, String password) {
        // Without a login nothing is sent and no message is shown.
        if (!userSession.isLogin()) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("access_token", userSession.getLoginInfo().accessToken);
        // The amount goes out in the typed units, not multiplied by 100 as on the WeChat path of
        // QuXianActivity. The password reaches the request only through addSecret, together with
        // this amount.
        paramsMap.put("amount", amount);
        Log.e("ee", "amount=" + amount);
        // /skTransfer/transferOut
        HttpManager.newUrlBuilder()
                .url(UrlBuilder.baseUrl + "/skTransfer/transferOut")
                .params(paramsMap)
                .addSecret(password, amount)
                .build()
                .execute(new ObjectCallback<String>(String.class) {
                    // Result code 1 is treated as success. Any other code shows the server
                    // message, or a fixed fallback text when the message is null.
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Log.e("abc--", "" + result.getResultCode());
                        if (result.getResultCode() == 1) {
                            showLoading();
                            // Posting to the main looper keeps hideLoading, the toast and finish
                            // on the UI thread. The loading view stays up for the 10000 ms delay
                            // before the screen closes.
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    // Uses the application context, so the toast does not depend
                                    // on this activity, which finishes right after.
                                    ToastUtil2.show(MyApplication.getContext(), "3分钟后生效");
                                    finish();
                                }
                            }, 10000);
                        } else {
                            if (result.getResultMsg() != null) {
                                ToastUtil2.show(MyApplication.getContext(), result.getResultMsg());
                            } else {
                                ToastUtil2.show(MyApplication.getContext(), "系统错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed call is only logged. No toast appears, and the screen stays
                        // open with the amount still typed.
                        Log.e("ee", e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Same rules as the other withdrawal screen: amount at least 1 and not above the balance. An
     * empty or unparsable field only shows a toast.
     */
    private boolean checkAmount(String amount) {
        // The pattern passes "12", "12." and ".5" but not "." or empty text, so Double.valueOf
        // below gets a parsable number. For example, "0.99" passes the pattern and is refused as
        // below 1.
        if (TextUtils.isEmpty(amount) || !amount.matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastHelper.show(this, getString(R.string.tip_withdraw_empty));
        } else if (Double.valueOf(amount) < 1) {
            ToastHelper.show(this, getString(R.string.tip_withdraw_too_little));
        } else if (Double.valueOf(amount) > userSession.getUser().getBalance()) {
            ToastHelper.show(this, getString(R.string.tip_balance_not_enough));
        } else {
            return true;
        }
        return false;
    }
}
