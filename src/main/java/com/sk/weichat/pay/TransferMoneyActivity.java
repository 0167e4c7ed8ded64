/*
 * Lets the signed-in user send money to another user. onCreate reads the recipient's id and
 * nickname from the launching intent, builds the screen around a custom amount keyboard, and
 * starts two requests that fill the sender's and the recipient's wallet fields. The transfer
 * button checks the amount, asks for the pay password, and then calls submitTransferToServer with
 * that password. When the server reports success, sendTransferMessage builds a type-29 chat
 * message from the money, remark and returned id, posts it on the event bus as an EventTransfer
 * and closes the screen. evokeWalletPay, submitTransfer and submitTransferLegacy are other routes
 * that end in the same kind of message, and evokeWalletPay reads the wallet fields filled by the
 * two loaders.
 */
package com.sk.weichat.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretix.sdk.wepay.utlis.DebugLogUtils;
import com.lzy.okgo.model.HttpParams;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletEvokeType;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.EventTransfer;
import com.sk.weichat.bean.Transfer;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.PayPasswordDialog;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil2;
import com.sk.weichat.view.InputDialog;
import com.sk.weichat.view.window.AmountKeyboardWindow;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.HttpUtils;
import app.monitor.net.JsonCallback;
import app.monitor.net.ObjectCallback;
import app.monitor.net.ImageLoader;

/**
 * 转账的界面
 */

public class TransferMoneyActivity extends BaseActivity {

    /**
     * Custom amount keyboard that writes into etTransfer. It is created in initViews, so the
     * listeners set up afterwards can use it.
     */
    private AmountKeyboardWindow keyboardWindow;
    /**
     * Stays false until the first onWindowFocusChanged call and then stays true. The focus
     * listener only drives the keyboard once it is true.
     */
    private boolean windownFocused = false;
    /**
     * Payer wallet id. It stays empty unless loadWalletInfo gets a successful response that
     * reports a wallet, and evokeWalletPay passes it to the wallet SDK.
     */
    private String walletId = "";//支付钱包ID
    private String recipientUserId; //收款人ID
    /**
     * Set by loadRecipientWallet on every successful response, even when the recipient has no
     * wallet. evokeWalletPay sends it as the merchant id.
     */
    private String recipientMerchantId = "";//收款人商户号
    private String recipientNeckName;//收款人姓名
    /**
     * Filled only when the recipient's wallet info says a wallet exists.
     */
    private String recipientWalletId = "";//收款人钱包ID
    private String spareRemark = "";
    private String spareText = "";

    /**
     * Read and normalised when the transfer button is pressed, then captured by the password
     * listener.
     */
    private String amountText;//转账金额
    /**
     * Null until the remark dialog returns text. It is sent as it is in the request params; only
     * the message body turns null into an empty string.
     */
    private String remarkText;//添加转账描述

    private String payPassword = "";

    /**
     * Written by the two wallet loaders from the response's hasWalletStatus flag.
     */
    private Boolean hasWalletStatus = false;
    private Boolean recipientHasWalletStatus = false;

    private TextView amountTextView;
    private TextView remarkTextView;
    private TextView remarkEditView;

    private EditText etTransfer;
    private ImageView avatarView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_money);
        recipientUserId = getIntent().getStringExtra("userId");
        recipientNeckName = getIntent().getStringExtra("nickName");
        initTitleBar();
        initViews();
        initClickListeners();
        initInputListeners();
        checkPayPasswordSet();
        loadWalletInfo();
        loadRecipientWallet(recipientUserId);
    }


    /**
     * The default of true treats a missing preference as "password set". Only an explicit false
     * for this user's key sends them to the password screen and closes this one. For example, user
     * "100" is checked under the key "isPayPasswordSet100".
     */
    private void checkPayPasswordSet() {
        if (!PreferenceUtil.getBoolean(this, "isPayPasswordSet" + userSession.getSelf().getUserId(), true)) {
            ToastUtil2.showToast(this, R.string.tip_no_pay_password);
            Intent intent = new Intent(this, ChangePayPasswordActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The action bar is hidden and the layout's own title bar is used instead; its left icon
     * closes the screen.
     */
    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView textView = (TextView) findViewById(R.id.tv_title_center);
        textView.setText(getString(R.string.transfer_money));
    }

    /**
     * The keyboard window is attached to the decor view and fills etTransfer, so the recipient's
     * views and the amount field must be found first.
     */
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.tm_iv);
        nameView = (TextView) findViewById(R.id.tm_tv);
        ImageLoader.getInstance().displayAvatar(recipientUserId, avatarView);
        nameView.setText(this.recipientNeckName);
        amountTextView = (TextView) findViewById(R.id.transfer_je_tv);
        amountTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        remarkTextView = (TextView) findViewById(R.id.transfer_desc_tv);
        remarkEditView = (TextView) findViewById(R.id.transfer_edit_desc_tv);
        etTransfer = findViewById(R.id.et_transfer);
        keyboardWindow = new AmountKeyboardWindow(this, getWindow().getDecorView(), etTransfer);
    }

    private void initClickListeners() {
        // Opens a remark dialog that is prefilled with the current remark and limited to 10
        // characters. The custom keyboard is dismissed first, and the system keyboard is forced
        // visible for typing text.
        remarkEditView.setOnClickListener(v -> {
            InputDialog inputDialog = new InputDialog(context);
            inputDialog.setup(getString(R.string.transfer_money_desc), getString(R.string.transfer_desc_max_length_10),
                    remarkText, 10, new InputDialog.OnSendListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void send(String s) {
                            // An empty result clears the remark and restores the "add description"
                            // label. Any other result shows the remark and switches the label to
                            // "modify". In both cases the amount keyboard comes back.
                            remarkText = s;
                            if (TextUtils.isEmpty(remarkText)) {
                                remarkTextView.setText("");
                                remarkTextView.setVisibility(View.GONE);
                                remarkEditView.setText(getString(R.string.transfer_money_desc));
                            } else {
                                remarkTextView.setText(s);
                                remarkTextView.setVisibility(View.VISIBLE);
                                remarkEditView.setText(getString(R.string.transfer_modify));
                            }
                            keyboardWindow.showKeyboard();
                        }
                    });
            inputDialog.setSureText(R.string.sure);
            keyboardWindow.dismiss();
            Window window = inputDialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            inputDialog.show();
        });

        findViewById(R.id.transfer_btn).setOnClickListener(view -> {
            amountText = etTransfer.getText().toString().trim();
            // Empty or non-positive amounts such as "0" or "0.00" are rejected with a toast, and
            // no dialog opens.
            if (TextUtils.isEmpty(amountText) || Double.parseDouble(amountText) <= 0) {
                Toast.makeText(context, getString(R.string.transfer_input_money),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Drops a trailing decimal point, so "12." becomes "12" before it is shown in the
            // dialog and sent.
            if (amountText.endsWith(".")) {
                amountText = amountText.replace(".", "");
            }

            // 输入支付密码的窗口
            PayPasswordDialog payPasswordDialog = new PayPasswordDialog(TransferMoneyActivity.this);
            payPasswordDialog.setTip(getString(R.string.transfer_money_to_someone, recipientNeckName));
            payPasswordDialog.setMoney(amountText);
            // When password entry finishes, the password is stored and submitted together with the
            // amount and the current remark, which may be null.
            payPasswordDialog.setOnInputFinishListener(s -> {
                payPassword = s;
                submitTransferToServer(amountText, remarkText, payPassword);
            });
            // 显示密码输入窗口
            payPasswordDialog.show();
        });
    }

    private void initInputListeners() {
        // Once the window has been focused, refreshState gets the inverse of the field's focus.
        // Gaining focus also hides the system keyboard, so only the custom keyboard appears.
        etTransfer.setOnFocusChangeListener((view, isFocus) -> {
            if (keyboardWindow != null && windownFocused) {
                keyboardWindow.refreshState(!isFocus);
            } else if (windownFocused) {
                keyboardWindow.showKeyboard();
            }
            if (isFocus) {
                // 隐藏系统键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etTransfer.getWindowToken(), 0);
            }
        });

        etTransfer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Normalises leading characters: ".5" becomes "0.5" and "05" becomes "5", while
                // "0" and "0.5" are kept. Each setText fires this watcher again. For example,
                // "007" becomes "07", then "7", and the third pass changes nothing, which ends the
                // chain.
                String moneyText = s.toString();
                if (moneyText.startsWith(".")) {
                    moneyText = "0" + moneyText;
                    etTransfer.setText(moneyText);
                } else {
                    if (moneyText.startsWith("0") && !moneyText.contains(".") && moneyText.length() > 1) {
                        moneyText = moneyText.substring(1, moneyText.length());
                        etTransfer.setText(moneyText);
                    }
                }
            }
        });

        // Tapping the field while it already has focus fires no focus change, so the click handler
        // reopens the keyboard itself.
        etTransfer.setOnClickListener(view -> {
            if (keyboardWindow != null) {
                keyboardWindow.showKeyboard();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The flag is set on any focus change, including a loss of focus, and is never cleared.
        super.onWindowFocusChanged(hasWindowFocus);
        windownFocused = true;
    }

    /**
     * Posts the user's own id and access token to the wallet info endpoint, and also copies the
     * token into MyApplication.accessToken. On resultCode 1 it records the wallet flag and, if a
     * wallet exists, its id. Other codes, error callbacks and parse failures leave the fields at
     * their defaults and show nothing.
     */
    private void loadWalletInfo() {
        String userId = CoreController.requireSelf(MyApplication.getInstance()).getUserId();
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("access_token", userSession.getSelfStatus().accessToken);
        MyApplication.accessToken = userSession.getSelfStatus().accessToken;
        HttpHelper.post(TransferMoneyActivity.this, AppConfig.baseUrl + "/payEase/wallet/info", params,
                new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("resultCode") == 1) {
                        JSONObject data = result.getJSONObject("data");
                        Boolean hasWallet = data.getBoolean("hasWalletStatus");
                        TransferMoneyActivity.this.hasWalletStatus = hasWallet;
                        // getString throws when merchantId is absent, which skips the walletId
                        // read below through the empty catch.
                        data.getString("merchantId");
                        if (hasWallet) {
                            String walletId = data.getString("walletId");
                            TransferMoneyActivity.this.walletId = walletId;
                        }
                    } else {
                        String resultMsg = result.getString("resultMsg");
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(JSONObject result) {
            }
        });
    }

    /**
     * Mirrors loadWalletInfo for the recipient, sending toUserId to the per-user endpoint. The
     * merchant id is stored whether or not the recipient has a wallet.
     */
    private void loadRecipientWallet(String userId) {
        HttpParams params = new HttpParams();
        params.put("toUserId", userId);
        params.put("access_token", userSession.getSelfStatus().accessToken);
        MyApplication.accessToken = userSession.getSelfStatus().accessToken;
        HttpHelper.post(TransferMoneyActivity.this, AppConfig.baseUrl + "/payEase/wallet/info/user", params,
                new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("resultCode") == 1) {
                        JSONObject data = result.getJSONObject("data");
                        Boolean hasWallet = data.getBoolean("hasWalletStatus");
                        String merchantId = data.getString("merchantId");
                        TransferMoneyActivity.this.recipientMerchantId = merchantId;
                        TransferMoneyActivity.this.recipientHasWalletStatus = hasWallet;
                        if (hasWallet) {
                            String walletId = data.getString("walletId");
                            TransferMoneyActivity.this.recipientWalletId = walletId;
                        }
                    } else {
                        String resultMsg = result.getString("resultMsg");
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(JSONObject result) {
            }
        });
    }

    /**
     * WePay支付转账
     */
    private void evokeWalletPay(String token, final HashMap<String, String> params) {
        // Writes the recipient's merchant id, the payer's wallet id and the token into the shared
        // SDK config, then starts a TRANSFER operation. SUCCESS and PROCESS both lead to the
        // transfer message; FAIL and any other status show the SDK's message text and keep the
        // screen open.
        IntegrationConfigSingleton mIntegrationConfig = IntegrationConfigSingleton.getInstance();
        // Only "***" is logged when a token is present, never the token itself.
        DebugLogUtils.i("转账token" + (TextUtils.isEmpty(token) ? "" : "***"));
        mIntegrationConfig.merchantID = recipientMerchantId;
        mIntegrationConfig.walletID = walletId;
        mIntegrationConfig.token = token;
        mIntegrationConfig.evokeOperation(this, token, IntegrationWalletEvokeType.TRANSFER.name(), new IntegrationWalletPayCallback() {
            @Override
            public void callback(String result, String mag) {
                if (result.equals(IntegrationWalletStatus.SUCCESS.name())
                        || result.equals(IntegrationWalletStatus.PROCESS.name())) {
                    sendTransferMessage(params);
                } else if (result.equals(IntegrationWalletStatus.FAIL.name())) {
                    ToastUtil2.showToast(TransferMoneyActivity.this, mag);
                } else {
                    ToastUtil2.showToast(TransferMoneyActivity.this, mag);
                }
            }
        });
    }

    private void sendTransferMessage(HashMap<String, String> params) {
        // Expects the keys money, remark and objectId. Money goes into the content, the remark
        // into filePath and the transfer id into objectId of a type-29 message. After
        // CoreController.refresh the event is posted, and then the screen closes.
        ChatMessage message = new ChatMessage();
        message.setType(29);
        message.setFromUserId(userSession.getSelf().getUserId());
        message.setFromUserName(userSession.getSelf().getNickName());
        message.setToUserId(recipientUserId);
        message.setContent(params.get("money"));
        message.setFilePath(params.get("remark"));
        message.setObjectId(params.get("objectId"));
        CoreController.refresh();
        EventBus.getDefault().post(new EventTransfer(message));
        finish();
    }

    /**
     * Returns silently when nobody is logged in. Otherwise it sends the token, recipient, money
     * and remark to the configured transferUrl, with the password added through addPayPassword
     * together with the amount.
     */
    public void submitTransfer(final String payMoney, final String payRemark, String payPassword) {
        if (!userSession.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userSession.getSelfStatus().accessToken);
        params.put("toUserId", recipientUserId);
        params.put("money", payMoney);
        params.put("remark", payRemark);
        HttpUtils.get().url(userSession.getConfig().transferUrl)
                .params(params)
                .addPayPassword(payPassword, payMoney)
                .build()
                .execute(new ObjectCallback<Transfer>(Transfer.class) {
                    @Override
                    public void onResponse(ObjectResult<Transfer> result) {
                        // The data is read before the code check but is used only in the success
                        // branch, where its id becomes the message's objectId.
                        Transfer data = result.getData();
                        if (result.getResultCode() != 1) {
                            ToastUtil2.showToast(context, result.getResultMsg());
                        } else {
                            String objectId = data.getId();
                            ChatMessage message = new ChatMessage();
                            message.setType(29);
                            message.setFromUserId(userSession.getSelf().getUserId());
                            message.setFromUserName(userSession.getSelf().getNickName());
                            message.setToUserId(recipientUserId);
                            message.setContent(payMoney);
                            message.setFilePath(payRemark);
                            message.setObjectId(objectId);
                            CoreController.refresh();
                            EventBus.getDefault().post(new EventTransfer(message));
                            finish();
                        }

                    }


                    // Network failures are ignored here, so the screen stays open with no
                    // feedback.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * The handler used by the password dialog. It sends the same fields as submitTransfer, but to
     * a path under apiUrl, and expects the response data as a JSON string.
     */
    public void submitTransferToServer(final String payMoney, final String payRemark, String payPassword) {
        if (!userSession.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userSession.getSelfStatus().accessToken);
        params.put("toUserId", recipientUserId);
        params.put("money", payMoney);
        params.put("remark", payRemark);

        HttpUtils.get().url(userSession.getConfig().apiUrl + "skTransfer/sendTransferAppTest")
                .params(params)
                .addPayPassword(payPassword, payMoney)
                .build()
                .execute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Log.e("onResponse", result.getResultCode() + "");
                        // Any code but 1 is shown as an error; only a success's data is parsed.
                        if (result.getResultCode() != 1) {
                            ToastUtil2.showToast(context, result.getResultMsg());
                        } else {
                            Log.e("onResponse", result.getData());
                            try {
                                JSONObject object = new JSONObject(result.getData());
                                // The numeric status is turned into text for the comparison, so
                                // {"status":1,"id":"x"} goes ahead with objectId "x". Any other
                                // status shows nothing and keeps the screen open. A non-numeric
                                // status or a missing id throws and is only printed.
                                String status = object.getInt("status") + "";
                                if (status.equals("1")) {
                                    String objectId = object.getString("id");
                                    HashMap<String, String> payBody = new HashMap<>();
                                    payBody.put("money", payMoney);
                                    payBody.put("remark", payRemark == null ? "" : payRemark);
                                    payBody.put("objectId", objectId);
                                    sendTransferMessage(payBody);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures show the generic network error toast.
                        ToastUtil2.showErrorNet(context);
                    }
                });
    }


    /**
     * Uses the same transferUrl and fields as submitTransfer but reads the data as a JSON string.
     * It does not look at resultCode; the data is parsed directly.
     */
    public void submitTransferLegacy(final String payMoney, final String payRemark, String payPassword) {
        if (!userSession.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userSession.getSelfStatus().accessToken);
        params.put("toUserId", recipientUserId);
        params.put("money", payMoney);
        params.put("remark", payRemark);
        // 日志中不输出访问令牌
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("access_token");
        Log.e("ee", logParams.toString() + "--" + userSession.getConfig().transferUrl);
        HttpUtils.get().url(userSession.getConfig().transferUrl)
                .params(params)
                .addPayPassword(payPassword, payMoney)
                .build()
                .execute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Log.e("abc11--", result.getResultMsg());
                        try {
                            JSONObject object = new JSONObject(result.getData());
                            // org.json getString converts a numeric 1 into "1", so both numeric
                            // and text status values match.
                            String status = object.getString("status");
                            Log.e("abcd--", "status---->" + status);
                            if (status.equals("1")) {
                                String objectId = object.getString("id");
                                HashMap<String, String> payBody = new HashMap<>();
                                payBody.put("money", payMoney);
                                payBody.put("remark", payRemark == null ? "" : payRemark);
                                payBody.put("objectId", objectId);
                                Log.e("evokeWalletTransfer", payBody.toString());
                                sendTransferMessage(payBody);
                            } else {
                                // Any status other than "1" shows a transfer-failed toast. Parse
                                // errors are only printed.
                                ToastUtil2.showToast(context, "转账失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network errors are only logged, with no message to the user.
                        Log.e("abc11--", e.toString());
                    }
                });
    }

}
