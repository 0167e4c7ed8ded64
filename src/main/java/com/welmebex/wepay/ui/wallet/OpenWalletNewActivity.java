/*
 * Collects a name, ID number and phone number and checks them locally. It then posts them with the
 * session access token to the wallet-create endpoint. Every parsed reply shows its message as a
 * toast. A reply that reports an existing wallet closes this screen and opens MyWalletActivity.
 */
package com.welmebex.wepay.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;
import app.monitor.net.LoadingHelper;

public class OpenWalletNewActivity extends BaseActivity {

    private EditText nameEdit, cardNumberEdit, phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openwallet_new);

        nameEdit = findViewById(R.id.edt_name);
        cardNumberEdit = findViewById(R.id.edt_number);
        phoneEdit = findViewById(R.id.edt_phone);
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast, and createWallet runs only when every check passes.
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil2.showToast(OpenWalletNewActivity.this, "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
                    ToastUtil2.showToast(OpenWalletNewActivity.this, "请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil2.showToast(OpenWalletNewActivity.this, "请填写手机号");
                    return;
                }
                // Only the length is checked, not the characters, so any 11-character entry passes
                // this step.
                if (phoneEdit.getText().toString().length() != 11) {
                    ToastUtil2.showToast(OpenWalletNewActivity.this, "请填写正确的手机号");
                    return;
                }
                createWallet();
            }
        });
        initTitleBar();
    }

    private void createWallet() {
        // The indicator is hidden in both onSuccess and onError, so every finished request clears
        // it.
        LoadingHelper.showLoading(this);
        HttpParams params = new HttpParams();
        String userId = CoreController.getUser(MyApplication.getInstance()).getUserId();
        params.put("userName", nameEdit.getText().toString());
        params.put("certNo", cardNumberEdit.getText().toString());
        params.put("mobile", phoneEdit.getText().toString());
        params.put("access_token", SessionManager.getUserStatus().accessToken);
        // Writes the same token onto the application object as well as sending it as a request
        // parameter.
        MyApplication.accessToken = SessionManager.getUserStatus().accessToken;
        HttpHelper.post(this, AppConfig.baseUrl + "/app/pay/wallet/create", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                LoadingHelper.hideLoading();
                try {
                    int resultCode = response.getInt("resultCode");
                    String resultMsg = response.getString("resultMsg");
                    ToastUtil2.showToast(OpenWalletNewActivity.this, resultMsg);
                    // The screen navigates away only when resultCode is 1 and hasWalletStatus is
                    // true. Any other code, or false, leaves the form open for another try. A
                    // missing "data" or "hasWalletStatus" key throws JSONException, which the
                    // empty catch swallows, so nothing further happens.
                    if (resultCode == 1) {
                        JSONObject data = response.getJSONObject("data");
                        boolean hasWalletStatus = data.getBoolean("hasWalletStatus");
                        if (hasWalletStatus) {
                            // finish() only marks this activity for closing, so the startActivity
                            // call below still runs from this context; the balance extra is an
                            // empty string.
                            finish();
                            Intent intent = new Intent(OpenWalletNewActivity.this,MyWalletActivity.class);
                            intent.putExtra("balance","");
                            startActivity(intent);
                        }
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

    /**
     * Hides the action bar in favour of the layout's own title row, whose left icon closes the
     * screen.
     */
    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setText("开户");
    }
}
