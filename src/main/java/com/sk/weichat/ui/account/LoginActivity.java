package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.R;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.FriendDao;
import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;

/** Login with phone number and password; the server's user, their contacts and access token are kept, then the main screen. */
public class LoginActivity extends BaseActivity {
    private EditText phoneEt;
    private EditText passwordEt;

    /**
     * Set in the constructor because BaseActivity.onCreate reads the flag; set any later, this
     * screen would send itself to login.
     */
    public LoginActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEt = findViewById(R.id.phone_numer_edit);
        passwordEt = findViewById(R.id.password_edit);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // The phone number is trimmed; the password is not, so leading or trailing spaces are part
        // of it.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToast(this, R.string.tip_phone_number_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil2.showToast(this, R.string.tip_password_empty);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("telephone", phone);
        params.put("password", password);
        HttpHelper.post(this, AppConfig.apiUrl + "/user/login", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // resultCode 1 is success; any other code shows the server's resultMsg.
                    if (result.getInt("resultCode") == 1) {
                        JSONObject data = result.getJSONObject("data");
                        // The contact list is kept as raw JSON text under the user's id.
                        FriendDao.getInstance().saveFriends(data.getString("userId"), data.getJSONArray("friends").toString());
                        coreManager.login(new Gson().fromJson(data.toString(), User.class), data.getString("access_token"));
                        // The session is written before the main screen starts; otherwise
                        // BaseActivity would send the main screen back to login.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        ToastUtil2.showToast(LoginActivity.this, result.getString("resultMsg"));
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field in the reply is handled like a failed request.
                    onError(result);
                }
            }

            @Override
            public void onError(JSONObject result) {
                ToastUtil2.showToast(LoginActivity.this, R.string.tip_login_failed);
            }
        });
    }
}
