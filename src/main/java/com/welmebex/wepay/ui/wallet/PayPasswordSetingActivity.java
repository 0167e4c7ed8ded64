/*
 * Security settings menu with one row that opens ChangePayPasswordActivity and another that opens
 * ForgetPayPassWordActivity. The forget row's visibility follows a stored per-user flag that is
 * re-read on every resume.
 */
package com.welmebex.wepay.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.util.PreferenceUtil;

public class PayPasswordSetingActivity extends BaseActivity {

    private RelativeLayout forgetPasswordLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_seting);
        initTitleBar();
        findViewById(R.id.rl_settingPassWord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayPasswordSetingActivity.this, ChangePayPasswordActivity.class);
                startActivity(intent);
            }
        });

        forgetPasswordLayout = findViewById(R.id.rl_forgetPassWord);
        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayPasswordSetingActivity.this, ForgetPayPassWordActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Doing this in onResume rather than onCreate makes the row reflect the flag's current value
     * each time the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The key joins "isPayPasswordSet" with the user id, so each user has a separate flag; for
        // example, user "1001" reads "isPayPasswordSet1001". When the flag was never stored, the
        // default true keeps the row visible.
        boolean ispasswordset = PreferenceUtil.getBoolean(this, "isPayPasswordSet" + SessionManager.getUser().getUserId(), true);
        if (ispasswordset) {
            forgetPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            forgetPasswordLayout.setVisibility(View.GONE);
        }

    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setText("安全设置");
    }
}
