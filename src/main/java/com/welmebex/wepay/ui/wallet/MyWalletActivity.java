/*
 * Wallet home screen: it shows the balance and routes the recharge, withdraw, payment-password,
 * bank-card, account and order-detail entries. Each onResume reloads the bank card list and the
 * wallet info, and handleAction decides from those results. With no cards it opens card binding,
 * and recharge or withdraw first require identity validation unless validateStatus was 1. The
 * identity dialog posts name and ID number to the validation endpoint and, on success, opens the
 * face liveness screen. Face SDK and OCR are initialised once in onCreate. A receiver for
 * "upload_image" broadcasts forwards the captured face image to the server for same-person
 * verification.
 */
package com.welmebex.wepay.ui.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lzy.okgo.model.HttpParams;
import com.welmebex.wepay.ui.activity.RechargeActivity;
import com.welmebex.wepay.ui.activity.WithdrawActivity;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.BankInfoBean;
import com.sk.weichat.round.REditText;
import com.sk.weichat.round.RTextView;
import com.sk.weichat.ui.account.GravityDialog;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.ui.me.face.FaceLivenessExpActivity;
import com.sk.weichat.ui.me.redpacket.MyConsumeRecord;
import com.sk.weichat.util.CheckUtils;
import com.sk.weichat.util.FaceSdkConfig;
import com.sk.weichat.util.IdentityHolder;
import com.sk.weichat.util.LivenessSettings;
import com.sk.weichat.util.LivenessSettingsManager;
import com.sk.weichat.util.ToastUtil2;
import com.sk.weichat.util.log.LogUtils;
import com.sk.weichat.view.MergerStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.DialogHelper;
import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;

/***********************
 * 钱包界面
 *************************/
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView balanceText; //钱包余额
    private RTextView rechargeButton; //充值按钮
    private RTextView withdrawButton; //提现按钮
    private RelativeLayout orderDetailLayout; //订单明细布局
    private RelativeLayout settingsLayout; //设置操作布局
    private RelativeLayout accountLayout; //账户布局
    private RelativeLayout cardLayout;  //银行卡布局

    /**
     * Raw balance string from the last wallet-info response; an empty value is displayed as "--".
     */
    private String balance;
    /**
     * True only when the last wallet-info response carried validateStatus 1; it starts false, so a
     * recharge or withdraw tap before that response arrives opens the identity dialog.
     */
    private boolean hasValidatedCard;
    /**
     * Filled by loadBankCards; handleAction sends the user to AddBankActivity whenever it is
     * empty, including before the first response arrives.
     */
    private List<BankInfoBean> bankCards = new ArrayList<>();
    // 身份认证dialog
    private GravityDialog idCardDialog;
    // 跳转活体识别时的参数名
    final public String usernameKey = "username";
    final public String idNumberKey = "idNumber";
    private String userName = ""; //姓名
    private String certNumber = ""; //身份证号
    private boolean sdkInitialized;
    /**
     * Filled by configureFaceSdk from LivenessSettingsManager; a null value aborts face SDK setup.
     */
    private LivenessSettings livenessConfig;
    protected String logTag = getClass().getSimpleName();
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private UploadImageReceiver uploadImageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);

        balanceText = findViewById(R.id.txv_balance);
        rechargeButton = findViewById(R.id.rtxv_recharge);
        withdrawButton = findViewById(R.id.rtxv_withdraw);
        orderDetailLayout = findViewById(R.id.rl_orderDetail);
        settingsLayout = findViewById(R.id.rl_settings);
        accountLayout = findViewById(R.id.rl_account);
        cardLayout = findViewById(R.id.rl_card);

        rechargeButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        orderDetailLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // registerImageReceiver also starts face SDK initialisation, so both happen once per
        // activity creation, not on each resume.
        initViews();
        registerImageReceiver();

    }

    private void initViews() {

        initTitleBar();
    }
    /**
     * 注册人脸识别的 照片图片
     */
    private void registerImageReceiver() {
        Log.e(logTag, "初始化成功=11111 ");
        // 注册广播事件
        IntentFilter filter = new IntentFilter();
        // Action of the broadcast carrying a captured face image; the receiver reads it from the
        // "base64_image" extra.
        filter.addAction("upload_image");
        // Priority only affects ordering among receivers of ordered broadcasts for this action.
        filter.setPriority(1000);
        uploadImageReceiver = new MyWalletActivity.UploadImageReceiver();
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(uploadImageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadImageReceiver, filter);
        }
        // 人脸识别sdk初始化
        initFaceSdk();
    }


    @Override
    public void onClick(View v) {
        // Maps each clickable view to an action code for handleAction; order details skip
        // handleAction, so they open even when the user has no cards.
        int vid = v.getId();

        if (vid == R.id.rtxv_recharge) {
            handleAction(1);
        } else if (vid == R.id.rtxv_withdraw) {
            handleAction(2);
        } else if (vid == R.id.rl_orderDetail) {
            startActivity(new Intent(MyWalletActivity.this, MyConsumeRecord.class));
        } else if (vid == R.id.rl_settings) {
            handleAction(3);
        } else if (vid == R.id.rl_card) {
            handleAction(4);
        } else if (vid == R.id.rl_account) {
            handleAction(5);
        }
    }

    private String timestamp() {
        return System.currentTimeMillis() + "";
    }

    // 1 充值, 2 提现, 3 支付密码设置, 4 银行卡, 5 认证
    private void handleAction(int p) {

        // Checked before every code: for example a user with no cards who taps recharge (1) or
        // settings (3) lands on AddBankActivity and nothing else happens.
        if (bankCards.size() == 0) {
            startActivity(new Intent(MyWalletActivity.this, AddBankActivity.class));
            return;
        }

        if (p == 1) {
            // Recharge needs identity validation; while hasValidatedCard is false the ID dialog
            // opens instead.
            if (!hasValidatedCard) {
                showIdCardDialog();
            } else {
                startActivity(new Intent(MyWalletActivity.this, RechargeActivity.class));
            }
        } else if (p == 2) {

            // Same validation gate as recharge, applied to withdraw.
            if (!hasValidatedCard) {
                showIdCardDialog();
            } else {
                startActivity(new Intent(MyWalletActivity.this, WithdrawActivity.class));
            }
        } else if (p == 3) {
            startActivity(new Intent(MyWalletActivity.this, PayPasswordSetingActivity.class));

        } else if (p == 4) {

            startActivity(new Intent(MyWalletActivity.this, MyBankListActivity.class));
        } else if (p == 5) {
            startActivity(new Intent(MyWalletActivity.this, RenZhengActivity.class));
        }

    }

    private void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        findViewById(R.id.iv_title_left).setOnClickListener(view -> MyWalletActivity.this.finish());

        TextView textView = findViewById(R.id.tv_title_center);
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        // The status-bar strip is painted white to match the custom title bar.
        mergerStatus.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setText("零钱");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent together and their callbacks update bankCards and
        // hasValidatedCard independently, so handleAction can run after one has returned and
        // before the other.
        loadBankCards();
        loadWalletInfo();
    }
    /*************************
     * description 获取银行卡列表信息
     *************************/

    private void loadBankCards() {
        HttpParams params = new HttpParams();
        String userId = CoreController.getSelf(MyApplication.getInstance()).getUserId();

        params.put("userId", userId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpHelper.post(this,AppConfig.apiUrl + "/app/pay/userBankCard/selectByEntity", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {

                try {
                    int resultCode = jsonObj.getInt("resultCode");
                    // On success the card list is replaced; on any other code the old list stays
                    // and the server message is toasted. Here the list only feeds the handleAction
                    // gate and is never displayed.
                    if (resultCode == 1) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        bankCards.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jItem = jsonArray.getJSONObject(i);
                            BankInfoBean bankInfoBean = new BankInfoBean();
                            bankInfoBean.setBankName(jItem.getString("bankName"));
                            bankInfoBean.setCardNo(jItem.getString("cardNo"));
                            bankInfoBean.setDataId(jItem.getString("dataId"));
                            bankCards.add(bankInfoBean);
                        }
                    } else {
                        String resultMsg = jsonObj.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
            }
        });
    }


    /**
     * 获取钱包的余额信息
     */
    private void loadWalletInfo() {
        // Dismissed in both onSuccess and onError.
        DialogHelper.showLoading(this);
        HttpParams params = new HttpParams();
        String userId = CoreController.getSelf(MyApplication.getInstance()).getUserId();
        params.put("userId", userId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        Log.e("abc", userId + "---");
        // Keeps the MyApplication.accessToken static in step with the current session token.
        MyApplication.accessToken = coreManager.getSelfStatus().accessToken;
        HttpHelper.post(this,AppConfig.apiUrl + "/app/pay/wallet/info", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                DialogHelper.dismissLoading();
                try {
                    int resultCode = jsonObj.getInt("resultCode");
                    if (resultCode == 1) {
                        JSONObject jObj = jsonObj.getJSONObject("data");
                        balance = jObj.getString("balance");
                        // An empty or missing-content balance string is shown as "--" rather than
                        // a blank field.
                        if (TextUtils.isEmpty(balance)) {
                            balanceText.setText("--");
                        } else {
                            balanceText.setText(balance);
                        }
                        // Only 1 counts as validated; any other value, such as 0, sets
                        // hasValidatedCard false. If the field is missing, the JSONException stops
                        // here after the balance is shown and hasValidatedCard keeps its previous
                        // value.
                        int validateStatus = jObj.getInt("validateStatus"); //是否已经验证了
                        hasValidatedCard = validateStatus == 1;
                    } else {
                        String resultMsg = jsonObj.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
                DialogHelper.dismissLoading();
            }
        });

    }
    // 显示
    private void showIdCardDialog() {
        // A new dialog is built on each call; the button lambdas dismiss it through the
        // idCardDialog field, which holds the latest one.
        idCardDialog = GravityDialog.newBuilder(this)
                .setLayoutRes(R.layout.popupwindow_id_card_info)
                .setGravity(GravityDialog.CENTER)
                .setWidth(ActionBar.LayoutParams.MATCH_PARENT)
                .setHeight(ActionBar.LayoutParams.WRAP_CONTENT)
                .setCreatedListener((dialog, view) -> {
                    final REditText redt_name = view.findViewById(R.id.redt_name);
                    final REditText redt_id = view.findViewById(R.id.redt_id);
                    TextView txv_title = view.findViewById(R.id.txv_title);
                    txv_title.setText("请输入开户时身份证信息");
                    RTextView tv_confirm = view.findViewById(R.id.tv_confirm);
                    RTextView tv_cancel = view.findViewById(R.id.tv_cancel);

                    tv_confirm.setOnClickListener(v -> {

                        String name = redt_name.getText().toString().trim();
                        String IdCard = redt_id.getText().toString().trim();

                        // Checks run in order: empty name, empty ID, then ID format via
                        // CheckUtils.isIdCard; the first failure toasts and keeps the dialog open.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil2.showToast(mContext, "请输入姓名");
                            return;
                        }

                        if (TextUtils.isEmpty(IdCard)) {
                            ToastUtil2.showToast(mContext, "请输入身份证号");
                            return;
                        }

                        if (!CheckUtils.isIdCard(IdCard)) {
                            ToastUtil2.showToast(mContext, "请输入正确身份证号");
                            return;
                        }

                        // The dialog closes before the request is sent, so a validation failure is
                        // reported only by toast.
                        idCardDialog.dismiss();
                        validateIdCard(name, IdCard);

                    });
                    tv_cancel.setOnClickListener(v -> idCardDialog.dismiss());
                })
                .build();

        idCardDialog.setCancelable(true);
        idCardDialog.show();


    }

    // 开启活体人脸识别
    private void openFaceLiveness(String userName, String certNumber) {
        Intent i = new Intent();
        // Name and number are stored in IdentityHolder even when liveness checking is disabled.
        LivenessSettings configModel = LivenessSettingsManager.getInstance(mContext).getConfig();
        IdentityHolder.setUserName(userName);
        IdentityHolder.setIdNumber(certNumber);
        // With liveness checking disabled nothing is opened, so the flow ends here with no visible
        // result.
        if (configModel.isLivenessCheckEnabled()) {
            i.setClass(mContext, FaceLivenessExpActivity.class);
            i.putExtra(usernameKey, userName);
            i.putExtra(idNumberKey, certNumber);
            startActivity(i);
        }
    }

    // 初始化
    private void initFaceSdk() {

        // configureFaceSdk must run before initialize because it writes the FaceConfig the SDK
        // uses; a null liveness config stops here with a toast.
        if (!configureFaceSdk()){
            ToastUtil2.showToast(this, "初始化失败 = json配置文件解析出错");
            return;
        }
        // 初始化FaceSDK
        FaceSDKManager.getInstance().initialize(mContext, FaceSdkConfig.faceAppId,
                FaceSdkConfig.faceLicenseName, new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        // OCR is initialised only after the face SDK succeeds, so a face SDK
                        // failure also leaves OCR uninitialised.
                        Log.e(logTag, "初始化成功= ");
                        // 初始化成功
                        initOcr();
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        // The failure callback is posted to the UI thread before the toast is
                        // shown.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // 初始化失败，可能会影响人脸识别
                                Log.e(logTag, "初始化失败 = " + errCode + " " + errMsg);
                                ToastUtil2.showToast(MyApplication.getContext(), "初始化失 " + errCode
                                        + ", " + errMsg);
                                sdkInitialized = false;
                            }
                        });
                    }
                });
    }

    /*************************
     * description 验证身份证信息
     * 姓名和身份证号
     *************************/

    private void validateIdCard(String userName, String certNo) {

        HttpParams params = new HttpParams();
        params.put("userName", userName);
        params.put("certNo", certNo);
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        HttpHelper.post(this,AppConfig.apiUrl + "/app/pay/wallet/validation", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {

                try {
                    int resultCode = jsonObj.getInt("resultCode");
                    // Success hands the same name and number to openFaceLiveness.
                    if (resultCode == 1) {
                        openFaceLiveness(userName, certNo);//开启活体人脸
                    } else {
                        String resultMsg = jsonObj.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
            }
        });

    }
    //初始化 人脸识别
    private boolean configureFaceSdk() {

        // Reads the SDK's current config, overwrites its thresholds with the stored liveness
        // settings plus fixed values, then writes it back with setFaceConfig.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        livenessConfig = LivenessSettingsManager.getInstance(mContext).getConfig();//活体相关的信息
        if (livenessConfig == null)
            return false;
        config.setBlurnessValue(livenessConfig.getBlurnessValue());
        config.setBrightnessValue(livenessConfig.getBrightnessValue());
        config.setBrightnessMaxValue(livenessConfig.getBrightnessMaxValue());
        config.setOcclusionLeftEyeValue(livenessConfig.getOcclusionLeftEyeValue());
        config.setOcclusionRightEyeValue(livenessConfig.getOcclusionRightEyeValue());
        config.setOcclusionNoseValue(livenessConfig.getOcclusionNoseValue());
        config.setOcclusionMouthValue(livenessConfig.getOcclusionMouthValue());
        config.setOcclusionLeftContourValue(livenessConfig.getOcclusionLeftContourValue());
        config.setOcclusionRightContourValue(livenessConfig.getOcclusionRightContourValue());
        config.setOcclusionChinValue(livenessConfig.getOcclusionChinValue());
        config.setHeadPitchValue(livenessConfig.getHeadPitchValue());
        config.setHeadYawValue(livenessConfig.getHeadYawValue());
        config.setHeadRollValue(livenessConfig.getHeadRollValue());
        config.setLivenessTypeList(livenessConfig.getLivenessTypeList());
        config.setLivenessRandom(livenessConfig.isLivenessRandom());
        config.setSecType(livenessConfig.getSecType());
        // The values from here on are fixed in code and apply on every initialisation, whatever
        // the stored settings hold.
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setEyeClosedValue(0.7f);
        config.setCacheImageNum(3);
        // Prompt sound follows the app-wide MyApplication.soundEnabled flag.
        config.setSound(MyApplication.soundEnabled);
        config.setScale(1f);
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setOutputImageType(1);
        config.setTimeDetectModule(15000);
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1.0f);
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * 初始化OCR
     */
    private void initOcr() {
        // Success only logs; the returned AccessToken is not stored by this code.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                logAccessToken(accessToken);
            }

            private void logAccessToken(AccessToken token) {
                LogUtils.log("OCRSDK=Success", "access token received");
            }

            @Override
            public void onError(OCRError error) {
                LogUtils.log("OCRSDK", error.getErrorCode() + "----" + error.getMessage());
            }
        }, this);
    }

    /**
     * 上传人脸图片，验证是否同一个人
     */
    private void uploadFaceImage(String imageUrl) {
        // Receives the base64 image string forwarded by UploadImageReceiver.
        HttpParams params = new HttpParams();
        params.put("app", "android");
        params.put("image", imageUrl);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpHelper.post(this,AppConfig.apiUrl + "/app/pay/face/validationSame", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                try {
                    int resultCode = jsonObj.getInt("resultCode");
                    // Success is only logged; a failure code toasts the server's message.
                    if (resultCode == 1) {
                        LogUtils.log(logTag, "人脸识别认证图片上传服务器成功");
                    } else {
                        String resultMsg = jsonObj.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The face SDK is released and the receiver unregistered here; the null check skips
        // unregistering when none was registered.
        FaceSDKManager.getInstance().release();
        if (uploadImageReceiver != null) {
            unregisterReceiver(uploadImageReceiver);
        }
        super.onDestroy();
    }

    /**
     * 图片上传
     */
    class UploadImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "upload_image" action is handled; the extra is passed on to uploadFaceImage
            // as is.
            if (intent.getAction().equals("upload_image")) {
                String base64Image = intent.getStringExtra("base64_image");
                LogUtils.log(logTag, base64Image);
                // 上传服务器 验证是否同一个人
                uploadFaceImage(base64Image);
            }
        }
    }



}
