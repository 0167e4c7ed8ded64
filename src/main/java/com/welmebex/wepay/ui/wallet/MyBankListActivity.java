/*
 * Shows the signed-in user's bound bank cards, lets them delete one and, when opened with a
 * non-empty "formPage" extra, lets them pick one to hand back to the caller. Every onResume calls
 * loadBankCards. It posts the user id and access token to the card-list endpoint, refills bankList
 * from the "data" array and attaches a fresh BankCardAdapter to the RecyclerView. Each row's
 * delete button opens a confirmation dialog that calls deleteBankCard. A successful unbind calls
 * loadBankCards again, so the shown list is always refetched from the server, not edited locally.
 */
package com.welmebex.wepay.ui.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.adapter.BaseQuickAdapter;
import com.sk.weichat.adapter.BaseViewHolder;
import com.sk.weichat.bean.BankInfoBean;
import com.sk.weichat.round.RTextView;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.util.ToastUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.DialogHelper;
import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;

public class MyBankListActivity extends BaseActivity {
    //返回码
    private static final int RESULT_CODE = 1001;
    /**
     * Taken from the launching intent in onCreate; null or empty means the list is browse-only and
     * a row tap does nothing.
     */
    private String formPage = "";
    private RecyclerView recyclerView;
    /**
     * The adapter renders this list and onItemClick reads bankList.get(position), so both must see
     * the same instance; that is why loading clears and refills it instead of replacing it.
     */
    private List<BankInfoBean> bankList = new ArrayList<>();
    BankCardAdapter bankCardAdapter;//adapter

    /**
     * Only index 1 is used, as the label of the dialog button that closes without deleting.
     */
    String[] buttonLabels = new String[]{"确定", "取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbank_list);
        recyclerView = findViewById(R.id.recyclerView);
        initTitleBar();
        // Read once here; the value is only consulted later, inside onItemClick.
        formPage = getIntent().getStringExtra("formPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a card just added in AddBankActivity, which the title
        // bar's right button opens.
        loadBankCards();
    }

    /*************************
     * description 获取银行卡列表信息
     *************************/

    private void loadBankCards() {
        HttpParams params = new HttpParams();
        String userId = CoreController.getSelf(MyApplication.getInstance()).getUserId();
        params.put("userId", userId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpHelper.post(this,AppConfig.apiUrl + "/app/pay/userBankCard/selectByEntity", params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {

                        try {
                            int resultCode = jsonObj.getInt("resultCode");
                            // resultCode 1 is treated as success; any other value toasts the
                            // server's resultMsg and leaves bankList as it was.
                            if (resultCode == 1) {
                                JSONArray jsonArray = jsonObj.getJSONArray("data");
                                // Cleared only on success, so a failed response keeps showing the
                                // previously loaded cards; on a JSONException mid-loop the list
                                // keeps the items added before the bad one.
                                bankList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jItem = jsonArray.getJSONObject(i);
                                    BankInfoBean bankInfoBean = new BankInfoBean();
                                    bankInfoBean.setBankName(jItem.getString("bankName"));
                                    bankInfoBean.setCardNo(jItem.getString("cardNo"));
                                    bankInfoBean.setDataId(jItem.getString("dataId"));
                                    bankList.add(bankInfoBean);
                                }
                            } else {
                                String resultMsg = jsonObj.getString("resultMsg");
                                ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                            }
                        } catch (JSONException e) {

                        }
                        /*加载列表*/
                        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
                        // The layout manager and a new adapter are set up after every response,
                        // even a failed one, so the list always shows whatever bankList currently
                        // holds.
                        bankCardAdapter = new BankCardAdapter(bankList);
                        recyclerView.setAdapter(bankCardAdapter);
                        bankCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Picking only happens when formPage is non-empty; for example a
                                // tap on row 0 then returns bankList.get(0) and closes this
                                // screen.
                                if (!TextUtils.isEmpty(formPage)) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The caller reads the card back under the key "bankInfoBean"
                                    // inside the "iBundle" bundle extra.
                                    bundle.putSerializable("bankInfoBean", (Serializable) bankList.get(position));
                                    intent.putExtra("iBundle", bundle);
                                    setResult(RESULT_CODE, intent);
                                    finish();//关闭列表
                                }
                            }
                        });
                        bankCardAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                    }
                });
    }
    //adapter
    public class BankCardAdapter extends BaseQuickAdapter<BankInfoBean, BaseViewHolder> {

        public BankCardAdapter(@Nullable List<BankInfoBean> data) {
            super(R.layout.item_bankinfo, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, BankInfoBean item, int p) {
            TextView txvBankName = helper.getView(R.id.txv_bankName);
            TextView txvBankNum = helper.getView(R.id.txv_bankNum);
            RTextView txvBankDelete = helper.getView(R.id.txv_bankDelete);
            txvBankName.setText(item.getBankName());
            txvBankNum.setText(item.getCardNo());
            txvBankDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation showing the row's card number. Only the negative button,
                    // labelled as confirm, calls deleteBankCard; the positive button uses
                    // buttonLabels[1] and just closes the dialog.
                    new AlertDialog.Builder(MyBankListActivity.this)
                            .setTitle("提示")
                            .setMessage("确认要删除卡号为" + item.getCardNo() + "的银行卡么？")
                            .setCancelable(true)
                            .setPositiveButton(buttonLabels[1], new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // dataId is the server-side identifier of the card, taken from
                                    // the list response.
                                    deleteBankCard(item.getDataId());
                                }
                            })
                            .show();

                }
            });

        }


    }

    //删除 银行信息
    private void deleteBankCard(String bankId) {
        // The loading dialog is dismissed in both onSuccess and onError, so each callback path
        // closes it.
        DialogHelper.showLoading(this);
        HttpParams params = new HttpParams();
        params.put("dataId", bankId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Also copies the current token into the MyApplication.accessToken static, where other
        // code can read it.
        MyApplication.accessToken = coreManager.getSelfStatus().accessToken;
        HttpHelper.post(this,AppConfig.apiUrl + "/app/pay/userBankCard/unbind", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                DialogHelper.dismissLoading();
                try {
                    int resultCode = jsonObj.getInt("resultCode");
                    String resultMsg = jsonObj.getString("resultMsg");
                    if (resultCode == 1) {
                        ToastUtil2.showToast(MyBankListActivity.this, "删除成功");
                        // Refetches the whole list after a successful unbind instead of removing
                        // the row locally.
                        loadBankCards();
                    } else {
                        ToastUtil2.showToast(MyBankListActivity.this, resultMsg);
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



    private void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        // The default action bar is hidden because the layout supplies its own title bar with
        // back, title and add-card views.
        actionBar.hide();

        findViewById(R.id.iv_title_left).setOnClickListener(view -> MyBankListActivity.this.finish());

        TextView textView = findViewById(R.id.tv_title_center);
        TextView tv_title_right = findViewById(R.id.tv_title_right);
        textView.setText("我的银行卡");
        tv_title_right.setText("添加银行卡");
        tv_title_right.setOnClickListener(view -> startActivity(new Intent(MyBankListActivity.this, AddBankActivity.class)));
    }


}
