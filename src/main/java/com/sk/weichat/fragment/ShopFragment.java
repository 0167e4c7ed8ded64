/*
 * Fetches the user's shop list from the server and shows it as a vertical list, where tapping a
 * row opens that shop's link in a web page. initView finds the RecyclerView before calling
 * loadShopList. The request's success callback parses each entry of data into a ShopBean appended
 * to shopList, and only then attaches a layout manager and a ShopAdapter over that same list. The
 * click handler reads shopList by the tapped position, so rows and list entries share one order.
 */
package com.sk.weichat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.adapter.BaseQuickAdapter;
import com.sk.weichat.adapter.BaseViewHolder;
import com.sk.weichat.bean.ShopBean;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.ui.contacts.BaseWebActivity;
import com.sk.weichat.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.HttpHelper;
import app.monitor.net.JsonCallback;

public class ShopFragment extends EasyFragment {
    private RecyclerView recyclerView;
    /**
     * Backing list for both the adapter and the click handler; the shown code never clears it, so
     * each successful load appends after the entries already held.
     */
    private List<ShopBean> shopList = new ArrayList<ShopBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.framgment_shop;
    }

    @Override
    protected void initView(Bundle savedInstanceState, boolean viewCreated) {
        // Assigned before loadShopList because the request callback uses this field to attach the
        // adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupTitleBar();
        loadShopList();
    }

    private void setupTitleBar() {
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_center)).setText("购物");
    }


    private void loadShopList() {
        HttpParams params = new HttpParams();
        String userId = CoreController.getSelf(
                MyApplication.getInstance()).getUserId();
        // The request carries the current user's id and the session access token; the same token
        // is copied to MyApplication.accessToken before the call is made.
        params.put("userId", userId);
        params.put("access_token", AccountSession.getInstance().accessToken);
        Log.e("abc", userId + "---");
        MyApplication.accessToken = AccountSession.getInstance().accessToken;
        HttpHelper.request(getActivity(), AppConfig.apiUrl + "/app/shop/mall/list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    int resultCode = obj.getInt("resultCode");
                    // A resultCode of 1 marks success and the entries come from data; any other
                    // code shows the server's resultMsg as a toast and leaves the list as it was.
                    if (resultCode == 1) {
                        JSONArray data = obj.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            ShopBean shopBean = new ShopBean();
                            shopBean.setIdStr(json.getString("idStr"));
                            shopBean.setName(json.getString("name"));
                            shopBean.setShowName(json.getString("showName"));
                            shopBean.setIcon(json.getString("icon"));
                            shopBean.setLink(json.getString("link"));
                            //                商店的描述
                            shopBean.setDesc(json.getString("desc"));
                            shopBean.setStar(json.getString("star"));
                            shopBean.setPraise(json.getString("praise"));
                            shopList.add(shopBean);
                        }
                    } else {
                        String resultMsg = obj.getString("resultMsg");
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg);
                    }
                } catch (JSONException e) {
                    // a malformed entry ends the parsing; the entries parsed before it are still shown
                }

                // Reached after both branches and after a parse error, so the adapter is attached
                // even when shopList is empty or holds only some entries.
                recyclerView.setLayoutManager(new LinearLayoutManager((getContext())));
                ShopAdapter shopAdapter = new ShopAdapter(shopList);
                recyclerView.setAdapter(shopAdapter);

                shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                        // position indexes shopList, the same list the adapter renders, so it
                        // picks the tapped shop's link for BaseWebActivity.
                        intent.putExtra("link", shopList.get(position).getLink());
                        intent.putExtra("title", "购物");
                        startActivity(intent);
                    }
                });
            }

            // With this handler empty, no adapter is attached on the error path, so the
            // RecyclerView stays blank.
            @Override
            public void onError(JSONObject obj) {

            }
        });
    }

    /**
     * Binds each ShopBean into an item_shop row, showing only the display name and the icon.
     */
    public class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {


        public ShopAdapter(@Nullable List<ShopBean> data) {
            super(R.layout.item_shop, data);
        }

        @Override
        protected void convert(BaseViewHolder itemView, ShopBean data, int position) {
            ImageView imageView = (ImageView) itemView.getView(R.id.iv_icon);
            TextView txvName = (TextView) itemView.getView(R.id.txv_name);
            txvName.setText(data.getShowName());
            // The same gray drawable stands in while the icon loads and replaces it if loading
            // fails.
            Glide.with(getContext()).load(data.getIcon()).placeholder(R.drawable.default_gray).error(R.drawable.default_gray).into(imageView);
        }
    }
}
