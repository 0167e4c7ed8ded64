/*
 * Lets the user set or change a six-digit pay password and posts it to the server's payPassword
 * update endpoint. onCreate reads the per-user flag to choose the mode, and in change mode it
 * shows the old-password field, whose value is then sent too. submit checks the digits locally,
 * then posts with the session's access token. A resultCode of 1 stores the flag as true and closes
 * the screen; any other code shows the server's resultMsg.
 */
package com.sk.weichat.ui.me.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;

/**
 * Sets the pay password (six digits) that the pay-password dialog asks for, or changes it with the old one when
 * one is set; the flag isPayPasswordSet&lt;userId&gt; follows it.
 */
public class ChangePayPasswordActivity extends BaseActivity {
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private boolean passwordSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base screen's onCreate has already ended this screen, no layout is built.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_change_pay_password);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // A user with no saved flag is treated as already having a password, so the old one is
        // asked for.
        passwordSet = PreferenceUtil.getBoolean(this, flag(), true);
        ((TextView) findViewById(R.id.tv_title_center)).setText(passwordSet ? "修改支付密码" : "设置支付密码");
        oldPasswordEt = findViewById(R.id.old_password_et);
        oldPasswordEt.setVisibility(passwordSet ? View.VISIBLE : View.GONE);
        newPasswordEt = findViewById(R.id.new_password_et);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> submit());
    }

    private String flag() {
        // The flag is per account: user 42 reads and writes isPayPasswordSet42.
        return "isPayPasswordSet" + coreManager.getSelf().getUserId();
    }

    private void submit() {
        String oldPassword = oldPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();
        // Both fields must be exactly six digits: "123456" passes, while "12345" or "12a456" shows
        // the prompt. The old field is checked only in change mode.
        if ((passwordSet && !oldPassword.matches("\\d{6}")) || !newPassword.matches("\\d{6}")) {
            ToastUtil2.showToast(this, "请输入6位数字密码");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (passwordSet) {
            params.put("oldPayPassword", oldPassword);
        }
        params.put("payPassword", newPassword);
        HttpHelper.post(this, AppConfig.apiUrl + "/user/update/payPassword", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("resultCode") == 1) {
                        // After a first setting this turns the flag on, so the next visit asks for
                        // the old password.
                        PreferenceUtil.putBoolean(ChangePayPasswordActivity.this, flag(), true);
                        ToastUtil2.showToast(ChangePayPasswordActivity.this, "支付密码已设置");
                        finish();
                    } else {
                        ToastUtil2.showToast(ChangePayPasswordActivity.this, result.getString("resultMsg"));
                    }
                } catch (JSONException e) {
                    // A reply without resultCode or resultMsg is reported the same way as a
                    // network failure.
                    onError(result);
                }
            }

            @Override
            public void onError(JSONObject result) {
                ToastUtil2.showToast(ChangePayPasswordActivity.this, "网络错误");
            }
        });
    }
}
