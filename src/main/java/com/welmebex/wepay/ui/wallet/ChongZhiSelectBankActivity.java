/*
 * Finishes a recharge whose amount arrives as an intent extra. Tapping the bank row opens
 * MyBankListActivity for a result with request code 1001, and the returned card's name and number
 * are shown and its id kept. The confirm button sends nothing until a card id is set.
 * submitRecharge posts the amount, card id and access token. On resultCode 1 it opens
 * EndingActivity as type 1 with the same amount and closes this screen; any other code shows
 * resultMsg.
 */
package com.welmebex.wepay.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.R;
import com.sk.weichat.bean.BankInfoBean;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil2;
import com.welmebex.wepay.ui.activity.EndingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;
import app.monitor.net.LoadingHelper;

/** Recharge: the amount from the previous screen, paid from the bank card picked here; then the result page. */
public class ChongZhiSelectBankActivity extends BaseActivity {

    private String amount;
    private String bankCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_selectbank);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText("充值");
        // The amount stays the string it arrived as and is sent unchanged, so whatever the
        // previous screen passed is what the server gets.
        amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.txv_amount)).setText("¥ " + amount);
        // The formPage extra names the screen that asked, and 1001 is matched again in
        // onActivityResult.
        findViewById(R.id.cl_bankInfo).setOnClickListener(v -> startActivityForResult(
                new Intent(this, MyBankListActivity.class).putExtra("formPage", "ChongZhiSelectBankActivity"), 1001));
        findViewById(R.id.txv_affirm).setOnClickListener(v -> {
            if (bankCardId == null) {
                ToastUtil2.showToast(this, "请选择银行卡");
                return;
            }
            submitRecharge();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return that carries data is taken, whatever its result code. A return without data
        // leaves the card chosen before, or none.
        if (requestCode == 1001 && data != null) {
            // The card arrives as a serializable bankInfoBean inside the iBundle bundle extra.
            BankInfoBean bankInfoBean = (BankInfoBean) data.getBundleExtra("iBundle").getSerializable("bankInfoBean");
            ((TextView) findViewById(R.id.txv_bankName)).setText(bankInfoBean.getBankName());
            ((TextView) findViewById(R.id.txv_bankNum)).setText(bankInfoBean.getCardNo());
            bankCardId = bankInfoBean.getDataId();
        }
    }

    private void submitRecharge() {
        LoadingHelper.showLoading(this);
        HttpParams params = new HttpParams();
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        params.put("access_token", SessionManager.getUserStatus().accessToken);
        HttpHelper.post(this, AppConfig.apiUrl + "/app/pay/recharge/create", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                LoadingHelper.hideLoading();
                try {
                    if (response.getInt("resultCode") == 1) {
                        startActivity(new Intent(ChongZhiSelectBankActivity.this, EndingActivity.class)
                                .putExtra("type", 1).putExtra("amount", amount));
                        // Closing here means going back from the result page skips this screen.
                        finish();
                    } else {
                        ToastUtil2.showToast(ChongZhiSelectBankActivity.this, response.getString("resultMsg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(JSONObject response) {
                LoadingHelper.hideLoading();
            }
        });
    }
}
