/*
 * Wallet screen that shows the user's balance and links to recharge, withdrawal, transaction
 * history, pay-password change and a third-party wallet SDK. Each onResume fires two independent
 * requests: loadBalance fills the balance text and the session's stored balance, and
 * loadWalletInfo fills hasWallet, merchantId, walletId and secretKey. openWallet reads those
 * fields, so its branch depends on whether the wallet request has answered yet. Until it does,
 * hasWallet is false and a tap leads to the wallet-opening screen. Both requests send the session
 * access token.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;
import com.welmebex.wepay.ui.activity.OpenWalletActivity;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.AppConfig;
import com.sk.weichat.bean.redpacket.Balance;
import com.sk.weichat.pay.ChargeMoneyActivity;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.HttpManager;
import app.monitor.net.JsonCallback;
import app.monitor.net.ObjectCallback;

public class WxPayBlance extends BaseActivity {

    private TextView balanceText;

    private static final int REQUEST_OPEN_WALLET = 1;
    private static final int REQUEST_RECHARGE = 2;
    private TextView rechargeButton;
    private TextView withdrawButton;

    /**
     * Written by loadWalletInfo and read by openWallet to choose between starting wallet creation
     * and launching the existing wallet.
     */
    private Boolean hasWallet = false;
    private String walletId = EMPTY_STRING;
    private String merchantId = EMPTY_STRING;
    private String walletToken = EMPTY_STRING;
    private String secretKey = EMPTY_STRING;

    public static final String EMPTY_STRING = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_blance);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from recharge, withdrawal or wallet
        // setup shows fresh data. Their responses can arrive in either order.
        loadBalance();

        loadWalletInfo();
    }

    private void initTitleBar() {
        // The stock action bar is hidden because the layout's own title views supply the back
        // button, the title and the transaction-record button.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setText(getString(R.string.my_purse));
        TextView rightButton = (TextView) findViewById(R.id.tv_title_right);
        rightButton.setText("交易记录");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WxPayBlance.this, MyConsumeRecord.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        balanceText = findViewById(R.id.myblance);
        rechargeButton = findViewById(R.id.chongzhi);
        withdrawButton = findViewById(R.id.quxian);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WxPayBlance.this, ChargeMoneyActivity.class);
                startActivity(intent);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WxPayBlance.this, QuXianToWeiBaoActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tvPayPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WxPayBlance.this, ChangePayPasswordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.weibao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallet();
            }
        });

    }


    private void openWallet() {
        Log.e("aa",""+hasWallet);
        // No wallet is known, which includes any tap before loadWalletInfo has responded, so the
        // wallet-opening activity is started.
        if (!hasWallet) {
            startActivity(new Intent(this, OpenWalletActivity.class));
        }else {
            // If there is no wallet id, the info is requested again and the method returns; the
            // user has to tap again after the response arrives.
            if (walletId == null){
                loadWalletInfo();
                return;

            }
            // The SDK singleton is configured with the merchant and wallet ids from the last
            // wallet-info response, then evoked.
            IntegrationConfigSingleton singleton = IntegrationConfigSingleton.getInstance();
            singleton.merchantID = merchantId;
            singleton.token = "";
            singleton.walletID = walletId;
            singleton.evokeOpenWallet(this, new IntegrationWalletPayCallback(){
                @Override
                public void callback(String status, String jsonRespone) {
                    // Only FAIL and CANCEL produce feedback. FAIL shows the SDK's raw response
                    // text, and any other status is silent.
                    if (IntegrationWalletStatus.FAIL.name().equals(status)) {
                        Toast.makeText(WxPayBlance.this,jsonRespone,Toast.LENGTH_SHORT).show();
                    }else if (IntegrationWalletStatus.CANCEL.name().equals(status)) {
                        Toast.makeText(WxPayBlance.this,"用户主动取消",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }






    private void loadBalance() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", session.getSelfStatus().accessToken);

        HttpManager.request()
                .url(session.getConfig().balanceUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<Balance>(Balance.class) {
                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // Locale.US forces '.' as the decimal separator, so Double.parseDouble
                            // can read the formatted text on any device locale. The value is
                            // rounded to two places: for example, 3.14159 becomes "3.14", is
                            // stored in the session as 3.14 and is shown as ￥3.14.
                            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                            Balance balance = result.getData();
                            session.getSelf().setBalance(Double.parseDouble(df.format(balance.getBalance())));
                            balanceText.setText("￥" + df.format(Double.parseDouble(df.format(balance.getBalance()))));
                        } else {
                            // A result code other than 1, or missing data, shows a generic
                            // data-error toast, and the balance text keeps its previous value.
                            ToastUtil2.showErrorData(WxPayBlance.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure shows a network-error toast and leaves the balance
                        // unchanged.
                        ToastUtil2.showErrorNet(WxPayBlance.this);
                    }
                });
    }

    /**
     * 加載錢包信息
     */
    private void loadWalletInfo() {
        // The user id comes from CoreController, while the token comes from the session.
        String userId = CoreController.getSelf(MyApplication.getInstance()).getUserId();
        HttpParams params = new HttpParams();
        params.put("userId",userId);
        Log.e("abc",userId+"---");

        params.put("access_token", session.getSelfStatus().accessToken);
        // The token is also copied into the static MyApplication.accessToken each time wallet info
        // is loaded.
        MyApplication.accessToken = session.getSelfStatus().accessToken;
        String url = AppConfig.apiUrl + "/payEase/wallet/info";
        HttpHelper.post(this, url, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int resultCode = object.getInt("resultCode");
                    if (resultCode == 1) {
                        JSONObject data = object.getJSONObject("data");

                        // getBoolean runs first, so if this key is missing nothing is updated.
                        // merchantId is always stored. walletId and secretKey are stored only when
                        // the status is true, so on false the previous values remain.
                        Boolean hasWalletStatus = data.getBoolean("hasWalletStatus");
                        merchantId = data.getString("merchantId");
                        hasWallet = hasWalletStatus;
                        if (hasWalletStatus) {
                            walletId = data.getString("walletId");
                            secretKey = data.getString("secretKey");

                        }
                    } else {
                        // A failure code shows the server's resultMsg as a toast through the
                        // application context, and the wallet fields stay as they were.
                        String errMsg = object.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), errMsg);
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onError(JSONObject object) {
            }
        });
    }

}
