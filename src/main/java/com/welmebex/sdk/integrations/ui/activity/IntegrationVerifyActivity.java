/*
 * Shows an account holder's name and ID card number, passed as intent extras, as read-only text on
 * an account information screen. fetchBundleData stores the two extras in fields and
 * initResponseEvent copies them into their TextViews, so the fields must be filled before the
 * views are bound.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welmebex.sdk.integrations.R;

public class IntegrationVerifyActivity extends IntegrationBaseActivity {

    public String name;
    public String idCardNo;

    @Override
    public void fetchBundleData() {
        super.fetchBundleData();
        name = getIntent().getStringExtra("name");
        idCardNo = getIntent().getStringExtra("idCardNo");
    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_integration_verify);
        initCommonToolBar("账户信息");
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        TextView mName = (TextView) findView(R.id.integration_verify_name);
        TextView mCardNo = (TextView) findView(R.id.integration_verify_card_no);
        mName.setText(name);
        mCardNo.setText(idCardNo);
    }
}
