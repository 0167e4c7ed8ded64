/*
 * Lets the user withdraw balance through WeChat or Alipay after checking the typed amount. The
 * WeChat path stores the amount times 100 in the static withdrawAmount, sends a SendAuth
 * authorization request through the SDK and closes this screen. The Alipay path stores the amount
 * as typed and passes a callback to AlipayHelper.auth that hands the password to
 * AlipayHelper.withdraw. onCreate registers with the WeChat API, builds the views and listeners,
 * then checks the pay-password flag and may finish at once.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.redpacket.alipay.AlipayHelper;
import com.sk.weichat.util.PreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import app.monitor.net.ToastHelper;

public class QuXianActivity extends BaseActivity {
    /**
     * Public and static, so the value outlives this screen and can be read without an instance.
     * Its unit depends on the button: the typed amount times 100 for WeChat, or the typed text for
     * Alipay.
     */
    public static String withdrawAmount;

    private EditText amountInput;
    private TextView balanceText;
    private TextView withdrawAllText;
    private TextView withdrawButton;

    private IWXAPI wxApi;
    /**
     * Gives two decimals: a balance of 3 shows as "3.00" and 12.5 as "12.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    private TextView alipayWithdrawText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_xian);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initTitleBar();
        initViews();
        initListeners();

        // Runs after the views and listeners are set up. When no pay password is set, it opens the
        // setup screen and finishes this one.
        checkPayPassword();
    }

    private void checkPayPassword() {
        if (!PreferenceUtil.getBoolean(this, "isPayPasswordSet" + userSession.getUser().getUserId(), true)) {
            com.sk.weichat.util.ToastUtil2.show(this, R.string.tip_no_pay_password);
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
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.withdraw));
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

            // Only the background of both buttons changes. They stay clickable while the field is
            // empty, and checkAmount refuses the empty text.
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
                // Fills in the whole balance at two decimals. That text change runs the watcher,
                // which switches both buttons to the filled style.
                amountInput.setText("" + moneyFormat.format(userSession.getUser().getBalance()));
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountInput.getText().toString();
                if (checkAmount(amount)) {
                    // 元转换为分
                    withdrawAmount = String.valueOf(Math.round(Double.valueOf(amount) * 100));
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // The request goes out through the SDK and this screen finishes straight away;
                    // nothing here waits for a reply.
                    wxApi.sendReq(req);
                    finish();
                }
            }
        });
        alipayWithdrawText.setOnClickListener(view -> {
            String amount = amountInput.getText().toString();
            if (checkAmount(amount)) {
                // Unlike the WeChat path, the amount is kept as typed, in the same unit as the
                // balance check.
                withdrawAmount = amount;
                // The lambda given to auth receives a password and passes it, with withdrawAmount,
                // to AlipayHelper.withdraw.
                AlipayHelper.auth(this, userSession, password -> AlipayHelper.withdraw(this, userSession, withdrawAmount, password));
            }
        });
    }

    /**
     * The amount must be a number, at least 1, and not above the balance. Non-numeric text such
     * as "." is refused like an empty field.
     */
    private boolean checkAmount(String amount) {
        // The pattern accepts "12", "12.", "12.5" and ".5" but rejects "." and empty text, so
        // Double.valueOf below gets parsable input. Example: ".5" passes the pattern and is then
        // refused as below 1.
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
