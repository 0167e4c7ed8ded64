/*
 * Collects a bank name and card number and posts them, with the session's access token, to the
 * card-binding endpoint. The add button sends nothing if either field is empty. The reply's
 * resultMsg is shown as a toast, and the screen closes only when resultCode is 1.
 */
package com.welmebex.wepay.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;
import app.monitor.net.LoadingHelper;

/** Binds a bank card (its bank and number) to the user's wallet. */
public class AddBankActivity extends BaseActivity {

    private EditText bankNameEdit, cardNoEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        // The support action bar is hidden; the layout's own title row gives the back icon and the
        // title.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText("添加银行卡");
        bankNameEdit = findViewById(R.id.edt_bankName);
        cardNoEdit = findViewById(R.id.edt_cardNo);
        findViewById(R.id.txv_add).setOnClickListener(v -> {
            // Only emptiness is checked here; spaces and any card number go to the server as
            // typed.
            if (TextUtils.isEmpty(bankNameEdit.getText()) || TextUtils.isEmpty(cardNoEdit.getText())) {
                ToastUtil2.showToast(this, "请填写银行和卡号");
                return;
            }
            bindCard();
        });
    }

    private void bindCard() {
        LoadingHelper.showLoading(this);
        HttpParams params = new HttpParams();
        params.put("bankName", bankNameEdit.getText().toString());
        params.put("cardNo", cardNoEdit.getText().toString());
        params.put("access_token", SessionManager.getUserStatus().accessToken);
        HttpHelper.post(this, AppConfig.apiUrl + "/app/pay/userBankCard/bind", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                LoadingHelper.hideLoading();
                try {
                    // The message is shown before resultCode is read, so a failed bind still tells
                    // the user why. If either key is missing, the JSONException is caught and
                    // nothing more happens.
                    ToastUtil2.showToast(AddBankActivity.this, response.getString("resultMsg"));
                    if (response.getInt("resultCode") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(JSONObject response) {
                // On error only the loading indicator is hidden, and the screen stays open.
                LoadingHelper.hideLoading();
            }
        });
    }
}
