/*
 * Recharge form: a title bar with a back button and an amount field. The next button rejects an
 * empty field with a toast; otherwise it opens the bank selection screen, passing the typed text
 * as the "amount" extra.
 */
package com.sk.weichat.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil2;
import com.welmebex.wepay.ui.wallet.ChongZhiSelectBankActivity;

/** Recharge: the amount, then the bank card that pays it. */
public class ChargeMoneyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        // The layout's own title bar (iv_title_left, tv_title_center) stands in for the action
        // bar.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText("充值");
        EditText amount = findViewById(R.id.charge_amount);
        findViewById(R.id.charge_next).setOnClickListener(v -> {
            // Only emptiness is checked. Text such as "0" or "." passes, and the amount is sent on
            // unparsed, as a string.
            if (TextUtils.isEmpty(amount.getText())) {
                ToastUtil2.showToast(this, R.string.need_input_money);
                return;
            }
            startActivity(new Intent(this, ChongZhiSelectBankActivity.class).putExtra("amount", amount.getText().toString()));
        });
    }
}
