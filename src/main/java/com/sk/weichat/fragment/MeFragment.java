/*
 * Builds the "me" tab. It binds a profile header and a menu of rows, sends row taps to other
 * screens, and keeps the header current. initData binds the views and sets up the wallet SDK only
 * on first creation. onResume, and a return from the profile edit, call refreshUserInfo, which
 * reads the signed-in user from coreController and starts two background count queries. The wallet
 * and security rows first post the user id and access token to the wallet info endpoint, and the
 * reply decides which screen opens: the wallet, the verification screen or the wallet-opening
 * screen.
 */
package com.sk.weichat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.wepay.ui.wallet.MyWalletActivity;
import com.welmebex.wepay.ui.wallet.OpenWalletNewActivity;
import com.welmebex.wepay.ui.wallet.RenZhengActivity;
import com.sk.weichat.AppConfig;
import com.sk.weichat.AppLogger;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.account.DeviceInfo;
import com.sk.weichat.ui.account.FindPwdActivity;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.ui.contacts.BlackActivity;
import com.sk.weichat.ui.contacts.ContactsActivity;
import com.sk.weichat.ui.contacts.label.LabelActivity;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.tool.SingleImagePreviewActivity;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil2;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;
import app.monitor.net.FriendDao;
import app.monitor.net.ImageLoader;

/**
 * The fragment is the click listener for every menu row, so onClick picks the action by view id.
 */
public class MeFragment extends EasyFragment implements View.OnClickListener {
    private TextView versionTv;
    private String placeholderA = "";
    private String placeholderB = "";
    private String placeholderC = "";
    private String placeholderD = "";
    /**
     * Friends of the signed-in user, loaded once in initViews and never null after that; the
     * customer service row opens a chat with its first entry.
     */
    private List<Friend> friends;

    private ImageView avatarImg;
    private TextView nickNameTv;
    private TextView phoneNumberTv;

    /**
     * Set from hasWalletStatus in each successful wallet info reply.
     */
    private Boolean hasWallet = false;
    /**
     * Balance string from the same reply, passed to MyWalletActivity as the balance extra.
     */
    private String balance;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean fromCreate) {
        // Views are looked up and listeners attached only when the fragment is first created, so a
        // later initData call does not bind them again.
        if (fromCreate) {
            initViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume, so changes made on other screens show when the user
        // comes back.
        refreshUserInfo();
    }

    private void initViews() {
        friends = FriendDao.getInstance().getFriends(coreController.getSelf().getUserId());
        // A null result from the DAO becomes an empty list, so the customer service branch can
        // call isEmpty without a null check.
        if(friends == null){
            friends = new ArrayList<Friend>();
        }
        versionTv = (TextView) findViewById(R.id.txv_versionCode);

        findViewById(R.id.info_rl).setOnClickListener(this); // 详细资料
        findViewById(R.id.lingqian).setOnClickListener(this); // 钱包
        findViewById(R.id.ll_anquan).setOnClickListener(this); // 账号安全
        findViewById(R.id.ll_biaoqian).setOnClickListener(this); // 标签管理
        findViewById(R.id.ll_kefu).setOnClickListener(this); // 客服
        findViewById(R.id.ll_shoujilianxiren).setOnClickListener(this); // 手机联系人
        findViewById(R.id.ll_heimingdan).setOnClickListener(this); // 黑名单
        findViewById(R.id.ll_denglumima).setOnClickListener(this); // 找回登录密码
        findViewById(R.id.setting_rl).setOnClickListener(this); // 设置

        avatarImg = (ImageView) findViewById(R.id.avatar_img);
        nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        phoneNumberTv = (TextView) findViewById(R.id.phone_number_tv);

        String userId = coreController.getSelf().getUserId();
        // The first avatar draw passes the nickname as well as the user id; refreshUserInfo later
        // redraws with the id alone.
        ImageLoader.getInstance().displayAvatar(coreController.getSelf().getNickName(),userId,avatarImg,false);
        nickNameTv.setText(coreController.getSelf().getNickName());
        avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SingleImagePreviewActivity.class);
                // The preview screen gets the user id, not a file URI, under the image_uri key.
                intent.putExtra("image_uri", coreController.getSelf().getUserId());
                startActivity(intent);
            }
        });

        String versionCode = DeviceInfo.getVersionName(MyApplication.getContext());
        versionTv.setText("版本:v" + versionCode);

        // The wallet SDK singleton is set up here, before any wallet screen can be opened from the
        // rows bound above.
        initWalletSdk();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.canClick rejects for this view are dropped before any screen opens.
        if(!ClickUtil.canClick(v)) return;
        switch (v.getId()) {
            case R.id.info_rl: // 详细资料
                // Request code 1 marks the profile edit, so onActivityResult can refresh the
                // header when the edit returns.
                startActivityForResult(new Intent(getActivity(), BasicInfoEditActivity.class),1);
                break;

            case R.id.setting_rl: // 设置
                // 进入设置界面
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_heimingdan: // 黑名单
                Intent blackList = new Intent(getActivity(), BlackActivity.class);
                getActivity().startActivity(blackList);
                break;
            case R.id.ll_anquan: // 账号安全
                // Type 2 asks for the verification screen, which opens only if a wallet already
                // exists.
                openWalletOrVerify(2);
                break;
            case R.id.lingqian: // 钱包
                // Type 1 asks for the wallet screen, which receives the balance.
                openWalletOrVerify(1);
                break;
            case R.id.ll_shoujilianxiren: // 手机联系人
                Intent contacts = new Intent(getActivity(), ContactsActivity.class);
                getActivity().startActivity(contacts);
                break;
            case R.id.ll_denglumima: // 找回登录密码
                startActivity(new Intent(getActivity(), FindPwdActivity.class));
                break;
            case R.id.ll_kefu: // 客服
                // With no friends loaded the tap does nothing; otherwise a chat opens with the
                // first friend in the list.
                if (friends.isEmpty()) {
                    break;
                }
                Friend friend = friends.get(0);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("friend", friend);
                startActivity(intent);
                break;
            case R.id.ll_biaoqian: // 标签管理
                LabelActivity.start(requireContext());
                break;
            default:
                break;
        }
    }

    /**
     * 初始化SDK
     */
    public void initWalletSdk(){
        // Settings go onto a shared singleton, so they apply to every wallet screen launched
        // afterwards.
        IntegrationConfigSingleton payConfig=IntegrationConfigSingleton.getInstance();
        //设置主页样式
        payConfig.setWalletThemeStyle(IntegrationHomeStyle.type_1);
        payConfig.setKeyRandom(true);
        //是否是测试环境
        payConfig.getWalletPay().setDebug(false);


        //主页背景色
        payConfig.setHomeBGColor("#008000");

        //页面title配置
        payConfig.setToolbarBGColor("");
        payConfig.setToolbarTextColor("");


        //页面内部确定按钮配置
        payConfig.setButtonBGColor("");
        payConfig.setButtonTextColor("");

    }

    /**
     * Looks up the user's wallet status and opens a screen based on it. With a wallet, type 1
     * opens MyWalletActivity and type 2 opens RenZhengActivity. Without a wallet, either type
     * opens OpenWalletNewActivity. Any other type with an existing wallet opens nothing.
     */
    private void openWalletOrVerify(int type) {
        HttpParams params = new HttpParams();
        // The user id comes from CoreController.loadSelf, while the token comes from the status
        // held by coreController.
        String userId = CoreController.loadSelf(MyApplication.getInstance()).getUserId();
        params.put("userId", userId);
        params.put("access_token", coreController.getSelfStatus().accessToken);
        Log.e("abc", userId + "---");
        // The token is also copied into MyApplication.accessToken before the request is sent.
        MyApplication.accessToken = coreController.getSelfStatus().accessToken;


        HttpHelper.post(getActivity(), AppConfig.apiBaseUrl+"/app/pay/wallet/info", params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The reply can arrive after the fragment has been detached, when there is
                        // no host to start screens from, so the reply is ignored then.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // A resultCode of 1 means success; any other code shows the server's
                            // resultMsg as a toast and opens nothing.
                            if (object.getInt("resultCode") == 1) {
                                JSONObject data = object.getJSONObject("data");
                                hasWallet = data.getBoolean("hasWalletStatus");

                                if (hasWallet) {
                                    if (type == 1) {
                                        balance = data.getString("balance");
                                        Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                                        intent.putExtra("balance", balance);
                                        startActivity(intent);
                                    } else if (type == 2) {
                                        Intent intent = new Intent(getActivity(), RenZhengActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), OpenWalletNewActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                String resultMsg = object.getString("resultMsg");
                                ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onError(JSONObject object) {

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when the request code is 1 or when any started screen returns RESULT_OK.
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }

    /**
     * Redraws the header from the signed-in user, then starts the friend and group count queries.
     * Each view field stays null until initViews has run, so the checks skip drawing rather than
     * fail.
     */
    private void refreshUserInfo() {
        // refresh avatar,nickName...
        if (avatarImg != null) {
            ImageLoader.getInstance().displayAvatar(coreController.getSelf().getUserId(), avatarImg, true);
        }
        if (nickNameTv != null) {
            nickNameTv.setText(coreController.getSelf().getNickName());
        }
        if (phoneNumberTv != null) {
            String telephone = coreController.getSelf().getTelephone();
            // A missing areCode preference gives -1, so the prefix is the string "-1". With 86
            // stored, the telephone 8612345678901 is shown as 12345678901.
            final String areaCode = String.valueOf(PreferenceUtil.getInt(getContext(), "areCode", -1));
            if (telephone.startsWith(areaCode)) {
                telephone = telephone.substring(areaCode.length());
            }
            phoneNumberTv.setText(telephone);
        }

        // Update friend count and group count
        RequestUtil.doAsync(this, e -> {
                    // A failure is logged and, while a host activity exists, reported by a toast
                    // posted through runOnUiThread.
                    AppLogger.error("获取好友数量失败，", e);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastUtil2.showToast(requireContext(), R.string.tip_me_query_friend_failed));
                    }
                },
                result -> {
                    // The count is read inside the background task for the signed-in user, and
                    // postToUi then hands control back to the UI thread.
                    FriendDao.getInstance().getFriendCount(coreController.getSelf().getUserId());
                    result.postToUi(nil -> {
                    });
                });
        // A second, separate request does the same for the group count; its failure shows the same
        // toast string as the friend query.
        RequestUtil.doAsync(this, e -> {
                    AppLogger.error("获取群组数量失败，", e);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastUtil2.showToast(requireContext(), R.string.tip_me_query_friend_failed));
                    }
                },
                result -> {
                    FriendDao.getInstance().getGroupCount(coreController.getSelf().getUserId());
                    result.postToUi(nil -> {
                    });
                });
    }
}
