/*
 * Confirms a withdrawal of the amount passed in the intent. It loads the user's bank cards and
 * preselects the first one, and it lets the user pick another card through MyBankListActivity. It
 * then asks for the pay password and posts a signed withdraw request. bankCardId is shared state
 * written by both the card load and the picker result and read at submit. On success it posts
 * WithdrawSuccessEvent on the default EventBus and closes.
 */
package com.welmebex.wepay.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.BankInfoBean;
import com.sk.weichat.round.RConstraintLayout;
import com.sk.weichat.round.RTextView;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.ui.me.redpacket.PayPasswordDialog;
import com.sk.weichat.util.Md5Util;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.HttpManager;
import app.monitor.net.JsonCallback;
import app.monitor.net.LoadingHelper;

public class TiXianSelectBankActivity extends BaseActivity {

    /**
     * Read from the "amount" extra as text and used unchanged for display, signing and the request
     * body, so the signed value matches the sent one.
     */
    private String amount;
    private TextView bankNameView;
    private TextView bankNumView;
    private TextView amountView;
    private RConstraintLayout bankInfoLayout;
    private RTextView affirmView;
    /**
     * Only loadBankCards adds to this list, and it appends; onCreate triggers a single load.
     */
    private List<BankInfoBean> bankList = new ArrayList<>();
    /**
     * Holds the dataId of the card shown in the two bank views; it stays null until a card loads
     * or one is picked.
     */
    private String bankCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_selectbank);
        initTitleBar();
        amount = getIntent().getStringExtra("amount");
        bankNameView = findViewById(R.id.txv_bankName);
        bankNumView = findViewById(R.id.txv_bankNum);
        amountView = findViewById(R.id.txv_amount);
        bankInfoLayout = findViewById(R.id.cl_bankInfo);
        affirmView = findViewById(R.id.txv_affirm);
        amountView.setText("¥ " + amount);

        // Request code 1001 ties this launch to onActivityResult, and the formPage extra names
        // this screen as the caller.
        bankInfoLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyBankListActivity.class);
            intent.putExtra("formPage","TiXianSelectBankActivity");
            startActivityForResult(intent, 1001);
        });

        affirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWithdrawDialog();
            }
        });
        initData();
    }

    /**
     * Nothing is sent until the dialog reports a completed password entry through the listener.
     */
    private void showWithdrawDialog() {
        PayPasswordDialog payDialog = new PayPasswordDialog(this);
        payDialog.setTip("提现");
        payDialog.setMoney(amount);
        payDialog.setOnInputFinishListener(new PayPasswordDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                submitWithdraw(password);
            }
        });
        payDialog.show();
    }


    private void initData() {
        loadBankCards();
    }

    private void loadBankCards(){
        LoadingHelper.showLoading(this);
        HttpParams params = new HttpParams();
        String userId = CoreController.getUser(MyApplication.getInstance()).getUserId();
        params.put("userId", userId);
        params.put("access_token", SessionManager.getUserStatus().accessToken);
        HttpHelper.post(this, AppConfig.baseUrl + "/app/pay/userBankCard/selectByEntity", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                LoadingHelper.hideLoading();
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 1) {
                        JSONArray data = response.getJSONArray("data");
                        // Each entry must carry bankName, cardNo and dataId. A missing key throws
                        // mid-loop, keeping the cards added so far but skipping the preselection
                        // below.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            BankInfoBean rsbanklistBean = new BankInfoBean();
                            rsbanklistBean.setBankName(item.getString("bankName"));
                            rsbanklistBean.setCardNo(item.getString("cardNo"));
                            rsbanklistBean.setDataId(item.getString("dataId"));
                            bankList.add(rsbanklistBean);
                        }
                        // a user without bank cards gets an empty list
                        if (!bankList.isEmpty()) {
                            // The first card in the reply's order becomes the default selection
                            // for display and submission.
                            bankNameView.setText(bankList.get(0).getBankName());
                            bankNumView.setText(bankList.get(0).getCardNo());
                            bankCardId = bankList.get(0).getDataId();
                        }
                    } else {
                        String resultMsg = response.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 1001 with non-null data is used, whatever its result code. The picker
        // must put a Serializable BankInfoBean under "bankInfoBean" inside an "iBundle" bundle
        // extra.
        if (requestCode == 1001 && data != null) {
            Bundle bundle = data.getBundleExtra("iBundle");
            BankInfoBean bankInfoBean = (BankInfoBean) bundle.getSerializable("bankInfoBean");
            bankNameView.setText(bankInfoBean.getBankName());
            bankNumView.setText(bankInfoBean.getCardNo());
            bankCardId = bankInfoBean.getDataId();
        }
    }

    private void submitWithdraw(String paypassword) {
        LoadingHelper.showLoading(this);
        // The signature nests MD5 hashes. With time T and amount "50", amountHash is md5(T +
        // "50"). psecret is md5(amountHash + userId + accessToken + md5(password)), so the
        // password itself is never sent, only its hash inside psecret.
        String timestamp = String.valueOf(TimeUtil.getTimestamp());
        // The signature uses the token from CoreController, while the access_token parameter below
        // is read from SessionManager.
        String accessToken = CoreController.getUserStatus(MyApplication.getInstance()).accessToken;
        String userId = CoreController.getUser(MyApplication.getInstance()).getUserId();
        String amountHash = Md5Util.md5(timestamp + amount);
        String passwordHash = Md5Util.md5(paypassword);
        String psecret = Md5Util.md5(amountHash + userId + accessToken + passwordHash);
        // Logs the signing formula with the token and password shown as "***".
        Log.d(HttpManager.PROTOCOL, String.format(Locale.CHINA, "addSecret: md5(md5(%s+%s+%s)+%s+%s+md5(%s)) = %s", "", timestamp, amount, userId, "***", "***", psecret));
        HttpParams params = new HttpParams();
        // The timestamp travels with the request because amountHash, and so psecret, depends on
        // it.
        params.put("time", timestamp);
        params.put("psecret", psecret);
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        params.put("access_token", SessionManager.getUserStatus().accessToken);
        HttpHelper.post(this, AppConfig.baseUrl + "/app/pay/withdraw/create", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int resultCode = response.getInt("resultCode");
                    String resultMsg = response.getString("resultMsg");
                    ToastUtil2.showToast(TiXianSelectBankActivity.this, resultMsg);
                    // The event is posted before finish(), so default-bus subscribers hear of the
                    // withdrawal as this screen closes. Other codes keep the screen open after the
                    // toast.
                    if (resultCode == 1) {
                        EventBus.getDefault().post(new WithdrawSuccessEvent());
                        finish();
                    }
                } catch (JSONException e) {

                }
                // Reached after a caught JSONException as well, because the catch block does not
                // return, so the indicator is always hidden on a parsed reply.
                LoadingHelper.hideLoading();
            }

            @Override
            public void onError(JSONObject response) {
                LoadingHelper.hideLoading();
            }
        });
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setText("提现");
    }
}
