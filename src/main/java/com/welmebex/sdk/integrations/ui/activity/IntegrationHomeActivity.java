/*
 * Wallet home screen built on the base activity's hooks: setSDKContentView picks one of three
 * layouts from the configured theme, initSDKToolBar colors the header and binds the balance and
 * agreement views, and initResponseEvent wires the item rows and pull-to-refresh.
 * requestWalletNetWork fetches wallet info and agreement texts in two independent requests and
 * stores them in walletInfo and mAgreementResult, which later clicks read. A row click opens
 * another screen, fetches a token and hands a flow to the wallet payment component, or deletes the
 * certificate after a confirmation alert.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretix.sdk.wepay.constant.Constants;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.net.bean.AuthType;
import com.fenretix.sdk.wepay.net.client.RetrofitClient;
import com.fenretix.sdk.wepay.ui.activity.H5Activity;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.api.IntegrationRequestApi;
import com.welmebex.sdk.integrations.net.bean.IntegrationAntiShake;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.net.rxjava.FailedConsumer;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.other.refreshLayout.header.SinaRefreshView;
import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;
import com.welmebex.sdk.integrations.ui.other.IntegrationHomeItemLayout;
import com.welmebex.sdk.integrations.ui.view.IntegrationDeleteAlert;
import com.welmebex.sdk.integrations.utlis.IntegrationStatusBarUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.Nullable;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

import galdalin.sdk.integrations.RefreshListener;

/**
 * 钱包首页页面
 */
public class IntegrationHomeActivity extends IntegrationBaseActivity implements View.OnClickListener{

    /**
     * This field is separate from the base field of the same name. initResponseEvent passes the
     * same instance to setRefreshLayout so that finishBaseLayout can stop the refresh.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;

    /**
     * Null until the first wallet query succeeds; withdraw and verify clicks check it and show a
     * toast instead.
     */
    public IntegrationResponseBeans.WalletQueryResult walletInfo;

    public TextView balanceV, mServiceAgreementTv, mPrivacyAgreementTv, mAgreementTipTv, mAgreementUrlTv;

    /**
     * Stays null until an agreement response with status SUCCESS arrives, and the three agreement
     * link listeners do nothing before that.
     */
    public IntegrationResponseBeans.AgreementResult mAgreementResult = null;

    /**
     * isSet true asks for the ACCESS_SAFETY flow and false for ACCESS_CARDlIST. A token is
     * requested with a new request id; the call runs on the io scheduler and its result is handled
     * on the main thread, so the dialog and the toast can touch views.
     */
    private void bankRecordOrSetViewViewClicked(boolean isSet) {
        String requestId = IntegrationValidateUtil.createRequestId();
        String accessType;
        if (isSet) {
            accessType = AuthType.ACCESS_SAFETY.name();
        }else {
            accessType = AuthType.ACCESS_CARDlIST.name();
        }
        showLoadingDialog();
        // Copied to a final local so that the anonymous consumer can capture it.
        final String businessType = accessType;
        RetrofitClient.Companion.getInstance().create(getApplicationContext(), IntegrationRequestApi.class)
                .createToken(new IntegrationRequestBean.CreateToken(requestId, accessType, true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.CreateTokenResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.CreateTokenResult b) throws Exception {
                        hideLoadingDialog();
                        // An empty or null token ends with a toast instead of starting the flow.
                        if(!TextUtils.isEmpty(b.getToken())) {
                            evokeSDKWithSafeOrCrdList(b.getToken(), businessType);
                        }else {
                            IntegrationToastUtil.showToast(IntegrationHomeActivity.this, "令牌获取失败");
                        }
                    }
                }, new FailedConsumer(this, null));
    }

    private void deleteCer() {
        // Deletion runs only from the alert's confirm callback.
        IntegrationDeleteAlert.show(this, "删除数字证书后需要重新安装", new IntegrationAlertInterface() {
            @Override
            public void confirmAlert() {
                evokeDeleteCer();
            }
        });
    }

    private void evokeDeleteCer() {
        IntegrationConfigSingleton target = IntegrationConfigSingleton.getInstance();
        // Deletes for the configured merchant and wallet ids; on success the page shows a toast
        // and finishes, and on failure it stays open.
        boolean result = target.getWalletPay().deleteCer(this, target.getMerchantID(), target.getWalletID());
        if (result) {
            IntegrationToastUtil.showToast(this, "数字证书删除成功");
            finish();
        }else {
            IntegrationToastUtil.showToast(this, "数字证书删除失败");
        }
    }

    private void evokeSDKWithSafeOrCrdList(String token, String businessType) {
        IntegrationConfigSingleton target = IntegrationConfigSingleton.getInstance();
        WalletPay walletPay = target.getWalletPay();
        // The wallet component is initialised with this activity and given a callback before
        // evoke; the callback body is empty, so the flow's outcome is not acted on here.
        walletPay.init(this);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(@Nullable String code, @Nullable String result, @Nullable String error) {}
        });
        walletPay.evoke(target.getMerchantID(), target.getWalletID(), token, businessType);
    }

    private void refreshHomePage() {
        // Called only after walletInfo is set in the wallet query consumer; the balance is
        // formatted with pointToYuan before display.
        balanceV.setText(IntegrationValidateUtil.pointToYuan(walletInfo.getBalance()));
    }

    private void verifyViewClicked() {
        if (walletInfo != null) {
            // Passes the wallet's name and ID card descriptions under the extras name and
            // idCardNo.
            Intent intent = new Intent(this, IntegrationVerifyActivity.class);
            intent.putExtra("name", walletInfo.getNameDesc());
            intent.putExtra("idCardNo", walletInfo.getIdCardNoDesc());
            startActivity(intent);
        }else {
            IntegrationToastUtil.showToast(this, "获取实名信息失败");
        }
    }

    @Override
    public void initSDKToolBar() {
        super.initSDKToolBar();
        Toolbar toolbar = findView(R.id.integration_toolbar_content);
        // The home header uses the home background color rather than the toolbar color that
        // initCommonToolBar uses, and applies it to both the toolbar and the top layout.
        int colorInt = Color.parseColor(IntegrationConfigSingleton.getInstance().getHomeBGColor());
        toolbar.setBackground(new ColorDrawable(colorInt));
        IntegrationStatusBarUtil.compat(this, colorInt, false);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        LinearLayout tempView = findView(R.id.integration_home_top_layout);
        tempView.setBackgroundColor(colorInt);
        balanceV = findView(R.id.home_wallet_balance);
        mServiceAgreementTv = findView(R.id.agreement_user_service_agreement);
        mPrivacyAgreementTv = findView(R.id.agreement_user_privacy_agreement);
        mAgreementTipTv = findView(R.id.agreement_tip);
        mAgreementUrlTv = findView(R.id.agreement_url);

        // Each agreement link opens H5Activity with a toolbar title and the matching URL from the
        // stored agreement result.
        mServiceAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAgreementResult == null )
                    return;
                Intent intent = new Intent(IntegrationHomeActivity.this, H5Activity.class);
                intent.putExtra("toolBarTitle", "云栈钱包用户服务协议");
                intent.putExtra("url", mAgreementResult.getUserServiceAgreementURL());
                startActivity(intent);
            }
        });

        mPrivacyAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAgreementResult == null )
                    return;
                Intent intent = new Intent(IntegrationHomeActivity.this, H5Activity.class);
                intent.putExtra("toolBarTitle", "云栈钱包隐私政策");
                intent.putExtra("url", mAgreementResult.getPrivacyPolicyURL());
                startActivity(intent);
            }
        });

        mAgreementUrlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAgreementResult == null )
                    return;
                Intent intent = new Intent(IntegrationHomeActivity.this, H5Activity.class);
                // The website link passes an empty toolbar title.
                intent.putExtra("toolBarTitle", "");
                intent.putExtra("url", mAgreementResult.getWebsiteURL());
                startActivity(intent);
            }
        });

        // Only the type_2 layout tints the recharge and withdraw labels with the header color.
        if (IntegrationConfigSingleton.getInstance().getWalletThemeStyle() == IntegrationHomeStyle.type_2) {
            TextView rechargeTextView = findView(R.id.home_recharge_text_view);
            TextView withdrawTextView = findView(R.id.home_withdraw_text_view);
            rechargeTextView.setTextColor(colorInt);
            withdrawTextView.setTextColor(colorInt);
        }
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        // All rows share this activity as their listener, and onClick tells them apart by view id.
        LinearLayout deleteLayout = findView(R.id.integration_toolbar_delete_layout);
        deleteLayout.setOnClickListener(this);
        LinearLayout rechargeLayout = findView(R.id.home_recharge_view);
        rechargeLayout.setOnClickListener(this);
        LinearLayout withdrawLayout = findView(R.id.home_withdraw_view);
        withdrawLayout.setOnClickListener(this);
        IntegrationHomeItemLayout transRecordLayout = findView(R.id.trans_record_view);
        transRecordLayout.setOnClickListener(this);
        IntegrationHomeItemLayout redRecordLayout = findView(R.id.red_record_view);
        redRecordLayout.setOnClickListener(this);
        IntegrationHomeItemLayout verifyNameLayout = findView(R.id.verify_name_view);
        verifyNameLayout.setOnClickListener(this);
        IntegrationHomeItemLayout bankRecordLayout = findView(R.id.bank_record_view);
        bankRecordLayout.setOnClickListener(this);
        IntegrationHomeItemLayout setLayout = findView(R.id.safe_set_view);
        setLayout.setOnClickListener(this);
        // Assigned to this class's field and also handed to the base, so that finishBaseLayout
        // sees it.
        refreshLayout = findView(R.id.integration_home_refresh);
        setRefreshLayout(refreshLayout);
        SinaRefreshView header = new SinaRefreshView(this, null);
        header.setArrowResource(R.mipmap.integration_fresh_arrow);
        header.setTextColor(getResources().getColor(R.color.home_sep_red));
        refreshLayout.setHeaderView(header);
        // Load-more is disabled, so only pull-down refresh is used, and a pull reloads both the
        // wallet info and the agreements.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(IntegrationTwinklingRefreshLayout refreshLayout) {
                requestWalletNetWork();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When the anti-shake check returns true for this id, the click is dropped.
        if(IntegrationAntiShake.check(view.getId())) {
            return;
        }
        // Rows that only open a screen set target and fall through to integrationStartActivity;
        // the others handle themselves and return.
        Class target = null;
        if (view.getId() == R.id.home_recharge_view) {
            target = IntegrationRechargeActivity.class;
        }else if (view.getId() == R.id.home_withdraw_view) {
            if (walletInfo == null) {
                IntegrationToastUtil.showToast(this, "钱包信息获取失败，无法进行提现操作！");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, IntegrationWithDrawActivity.class);
            // The current balance is sent along under the extra balance.
            intent.putExtra("balance", walletInfo.getBalance());
            startActivity(intent);
            return;
        }else if (view.getId() == R.id.trans_record_view) {
            target = IntegrationTransRecordActivity.class;
        }else if (view.getId() == R.id.red_record_view) {
            target = IntegrationRedDetailsActivity.class;
        }else if (view.getId() == R.id.verify_name_view) {
            verifyViewClicked();
            return;
        }else if (view.getId() == R.id.bank_record_view) {
            bankRecordOrSetViewViewClicked(false);
            return;
        }else if (view.getId() == R.id.safe_set_view) {
            bankRecordOrSetViewViewClicked(true);
            return;
        }else if (view.getId() == R.id.integration_toolbar_delete_layout) {
            deleteCer();
            return;
        }
        if (target != null) {
            integrationStartActivity(target);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared IntegrationSdkVersion field in Constants to an empty string when the
        // page is destroyed.
        Constants.IntegrationSdkVersion = "";
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent whose boolean extra refresh is true reloads the page data; without it, the
        // current data stays.
        if (intent.getBooleanExtra("refresh", false)) {
            requestNetWork();
        }
    }

    @Override
    public void requestNetWork() {
        super.requestNetWork();
        requestWalletNetWork();
    }

    public void requestWalletNetWork() {
        // The dialog is shown once for both requests below, and only the wallet query consumer
        // hides it.
        showLoadingDialog();
        IntegrationRequestApi api = RetrofitClient.Companion.getInstance()
                .create(getApplicationContext(), IntegrationRequestApi.class);
        // Both requests start at once and finish independently; their consumers run on the main
        // thread so that they can update views.
        api.walletQuery(new IntegrationRequestBean.WalletQuery(true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.WalletQueryResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.WalletQueryResult b) throws Exception {
                        // Ends a running pull-to-refresh before the new data is shown, so after a
                        // pull the spinner stops when this response arrives.
                        finishBaseLayout();
                        hideLoadingDialog();
                        walletInfo = b;
                        refreshHomePage();
                    }
                }, new FailedConsumer(this, null));

        api.agreement(new IntegrationRequestBean.WalletQuery(true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.AgreementResult>() {
                    @Override
                     public void accept(IntegrationResponseBeans.AgreementResult b) throws Exception {
                         // The texts and the stored result change only when the status equals
                         // SUCCESS; other statuses leave the previous texts and result in place.
                         if(b.getStatus().equals("SUCCESS")) {
                             mServiceAgreementTv.setText(b.getUserServiceAgreement());
                             mPrivacyAgreementTv.setText(b.getPrivacyPolicy());
                             mAgreementTipTv.setText(b.getStatementInformation());
                             mAgreementUrlTv.setText(b.getWebsite());
                             mAgreementResult = b;
                         }
                     }
                }, new FailedConsumer(this, null));
    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        // The wallet component is initialised here, and again before each evoke.
        IntegrationConfigSingleton.getInstance().getWalletPay().init(this);
        IntegrationHomeStyle style = IntegrationConfigSingleton.getInstance().getWalletThemeStyle();
        // Each theme style maps to one layout, and the view ids looked up in later hooks must
        // exist in whichever layout is chosen.
        if (style == IntegrationHomeStyle.type_1) {
            setContentView(R.layout.activity_integration_home);
        }else if (style == IntegrationHomeStyle.type_2) {
            setContentView(R.layout.activity_integration_home_blue);
        }else if (style == IntegrationHomeStyle.type_3) {
            setContentView(R.layout.activity_integration_home_green);
        }
    }
}
