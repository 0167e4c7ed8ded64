/*
 * Read-only identity screen that, once the views are bound, posts the user id and access token to
 * the wallet user-info endpoint. A reply with resultCode 1 fills three text views with the
 * returned name, ID number and mobile. Any other code shows the server message. Network errors and
 * malformed replies leave the views as the layout left them.
 */
package com.welmebex.wepay.ui.wallet;

import android.os.Bundle;
import android.util.Log;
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

public class RenZhengActivity extends BaseActivity {

    /**
     * Bound in onCreate before loadUserInfo sends the request, so they are set by the time the
     * callback writes to them.
     */
    TextView holderNameView,identityCodeView,mobileView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        initTitleBar();
        holderNameView = findViewById(R.id.edt_holderName);
        identityCodeView = findViewById(R.id.edt_identityCode);
        mobileView = findViewById(R.id.edt_mobileNo);
        loadUserInfo();
    }
    
    private void loadUserInfo(){
        HttpParams params = new HttpParams();
        String userId = CoreController.getUser(MyApplication.getInstance()).getUserId();
        params.put("userId", userId);
        params.put("access_token", SessionManager.getUserStatus().accessToken);
        HttpHelper.post(this, AppConfig.baseUrl + "/app/pay/wallet/userinfo", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt yields 0 when resultCode is absent, so this log line cannot throw, unlike
                // the getInt call below.
                Log.e("response", "" + response.optInt("resultCode"));
                try {
                    int resultCode = response.getInt("resultCode");
                    // All three getString calls run before any setText, so a single missing field
                    // throws and leaves every view unchanged, and the empty catch swallows the
                    // error.
                    if (resultCode == 1) {
                        JSONObject data = response.getJSONObject("data");
                        String mobile = data.getString("mobile");
                        String userName = data.getString("userName");
                        String certNo = data.getString("certNo");
                        holderNameView.setText(userName);
                        identityCodeView.setText(certNo);
                        mobileView.setText(mobile);
                    } else {
                        String resultMsg = response.getString("resultMsg");
                        // The application context keeps the toast independent of this activity's
                        // lifecycle.
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onError(JSONObject response) {

            }

        });
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setText("实名认证");
    }
}
