/*
 * Resets the pay password. The user enters the ID number and a new password, the button checks
 * both locally, and they are posted with the access token to the reset endpoint. A resultCode of 1
 * shows a toast and closes the screen; any other code shows the server's message.
 */
package com.welmebex.wepay.ui.wallet;

import android.os.Bundle;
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

/** A forgotten pay password: the wallet owner's ID number proves who asks, then a new six-digit password is set. */
public class ForgetPayPassWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity; returning then skips building
        // a screen that will not be shown.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_forget_pay_password);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText("找回支付密码");
        EditText idCardEt = findViewById(R.id.id_card_et);
        EditText newPasswordEt = findViewById(R.id.new_password_et);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // The ID number is trimmed before the empty check, so one made only of spaces counts
            // as empty. The password is not trimmed.
            String idCard = idCardEt.getText().toString().trim();
            String newPassword = newPasswordEt.getText().toString();
            if (idCard.isEmpty()) {
                ToastUtil2.showToast(this, "请输入身份证号");
                return;
            }
            // matches needs the whole string to be exactly six digits: 123456 passes, while 12345
            // or 12345a fail.
            if (!newPassword.matches("\\d{6}")) {
                ToastUtil2.showToast(this, "请输入6位数字密码");
                return;
            }
            HttpParams params = new HttpParams();
            params.put("access_token", SessionManager.getUserStatus().accessToken);
            params.put("idCard", idCard);
            params.put("payPassword", newPassword);
            HttpHelper.post(this, AppConfig.apiUrl + "/user/reset/payPassword", params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        if (result.getInt("resultCode") == 1) {
                            ToastUtil2.showToast(ForgetPayPassWordActivity.this, "支付密码已重置");
                            finish();
                        } else {
                            ToastUtil2.showToast(ForgetPayPassWordActivity.this, result.getString("resultMsg"));
                        }
                    } catch (JSONException e) {
                        // A reply missing resultCode or resultMsg is treated like a network
                        // failure by reusing onError.
                        onError(result);
                    }
                }

                @Override
                public void onError(JSONObject result) {
                    // Every failure shows this same network message; the server's own text is not
                    // used on this path.
                    ToastUtil2.showToast(ForgetPayPassWordActivity.this, "网络错误");
                }
            });
        });
    }
}
