/*
 * Builds a product list from a JSON file bundled in the app's assets and shows each item with its
 * title, picture, coupon, list price and price after the coupon. initView reads the asset and
 * walks tbk_dg_optimus_material_response, result_list and map_data. It copies each entry's fields
 * and images into a MapDataBean, appends that bean to mapDataList, and then attaches a
 * TaoBaoAdapter over the list. Tapping a row sends the selected bean, serialized in a Bundle, to
 * TaoBaoDetailActivity.
 */
package com.sk.weichat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.sk.weichat.R;
import com.sk.weichat.fragment.taobao.ActivityHelper;
import com.sk.weichat.fragment.taobao.TaoBaoBean;
import com.sk.weichat.fragment.taobao.TaoBaoDetailActivity;
import com.sk.weichat.round.RTextView;
import com.sk.weichat.ui.base.EasyFragment;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：商城界面）
 */
public class TaoBaoFragment extends EasyFragment {

    /**
     * Asset name that initView reads through ActivityHelper.readAsset, so the list comes from
     * bundled data and not from a request.
     */
    public static final String JSON_FILE_NAME = "taobao.json";

    private RecyclerView recyclerView;

    /**
     * Shared by the adapter's rows and its click handler; the shown code never clears it, so each
     * run of initView appends to it.
     */
    private List<TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean> mapDataList = new ArrayList<>();

    /**
     * Pattern with no required integer digit and exactly two decimals, so 29.9 formats as 29.90
     * and 0.5 as .50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###.00");

    @Override
    protected int getLayoutId() {
        return R.layout.framgment_taobao;
    }

    @Override
    protected void initView(Bundle savedInstanceState, boolean viewCreated) {
        setupTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        String json = ActivityHelper.readAsset(getContext(), JSON_FILE_NAME);
        new TypeToken<TaoBaoBean>(){}.getType();
        // All parsing and the adapter setup share this try, so any missing key or wrong type stops
        // the whole build and no adapter is attached.
        try {
            JSONObject object = new JSONObject(json);
            JSONObject tbk_dg_optimus_material_response = object.getJSONObject("tbk_dg_optimus_material_response");
            JSONObject result_list = tbk_dg_optimus_material_response.getJSONObject("result_list");
            JSONArray map_data = result_list.getJSONArray("map_data");

            for (int i = 0; i < map_data.length(); i++) {

                JSONObject jsonObject = map_data.getJSONObject(i);
                TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean mapDataBean = new TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean();
                mapDataBean.setTitle(jsonObject.getString("title"));
                mapDataBean.setPict_url(jsonObject.getString("pict_url"));
                mapDataBean.setZk_final_price(jsonObject.getString("zk_final_price"));
                mapDataBean.setCoupon_amount(jsonObject.getString("coupon_amount"));
                mapDataBean.setCoupon_start_fee(jsonObject.getString("coupon_start_fee"));
                mapDataBean.setVolume(jsonObject.getString("volume"));
                mapDataBean.setNick(jsonObject.getString("nick"));
                mapDataBean.setLevel_one_category_name(jsonObject.getString("level_one_category_name"));
                mapDataBean.setCoupon_total_count(jsonObject.getString("coupon_total_count"));
                mapDataBean.setCoupon_remain_count(jsonObject.getString("coupon_remain_count"));

                // Each image URL is a plain string in the array small_images.string, gathered in
                // document order.
                JSONObject small_images = jsonObject.getJSONObject("small_images");
                JSONArray string = small_images.getJSONArray("string");

                List<String> imgList = new ArrayList<>();
                // Each pass wraps the same growing imgList in a new SmallImagesBean and replaces
                // the previous one, so after the loop the bean holds every image; with an empty
                // array setSmall_images is never called.
                for (int j = 0; j < string.length(); j++) {
                    imgList.add(string.getString(j));
                    TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean.SmallImagesBean smallImagesBean = new TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean.SmallImagesBean();
                    smallImagesBean.setString(imgList);
                    mapDataBean.setSmall_images(smallImagesBean);
                }

                mapDataList.add(mapDataBean);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter keeps the same list object as mapDataList, so its rows and the click
            // handler index the same entries.
            TaoBaoAdapter taoBaoAdapter = new TaoBaoAdapter(mapDataList);
            recyclerView.setAdapter(taoBaoAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupTitleBar() {
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_center)).setText("购物");
    }

    public class TaoBaoAdapter extends RecyclerView.Adapter {

        private List<TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean> dataList;

        public TaoBaoAdapter(List<TaoBaoBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public TaoBaoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(getContext());
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still passed so the row's layout params apply.
            View itemView = from.inflate(R.layout.item_taobao_main, viewGroup, false);
            TaoBaoViewHolder holder = new TaoBaoViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder itemView, int position) {
            TaoBaoViewHolder viewHolder = (TaoBaoViewHolder) itemView;
            viewHolder.titleView.setText(dataList.get(position).getTitle());
            // Coupon and list price are shown as the raw strings from the data.
            viewHolder.couponView.setText(dataList.get(position).getCoupon_amount() + "元券");
            viewHolder.priceView.setText("淘宝¥: " + dataList.get(position).getZk_final_price());
            Glide.with(getActivity()).load("http://" +dataList.get(position).getPict_url()).into(viewHolder.iconView);
            // Price after the coupon is the list price minus the coupon amount, e.g. 39.90 - 10 =
            // 29.9, shown as 29.90; Double.valueOf throws NumberFormatException for a non-numeric
            // string, and nothing here catches it.
            double zkFinalPrice = Double.valueOf(dataList.get(position).getZk_final_price());
            double couponAmount = Double.valueOf(dataList.get(position).getCoupon_amount());
            double finalPrice = zkFinalPrice - couponAmount;
            viewHolder.arrivalPriceView.setText("到手¥: " + priceFormat.format(finalPrice));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaoBaoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // position is the one captured at bind time; the bean goes into a Bundle under
                    // taobaoList, and that Bundle into the intent under iBundle.
                    bundle.putSerializable("taobaoList", (Serializable) mapDataList.get(position));
                    intent.putExtra("iBundle", bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Looks up the row's views once at creation, so binding only sets text and images.
         */
        public class TaoBaoViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView, priceView, arrivalPriceView;
            private RTextView couponView;

            private ImageView iconView;

            public TaoBaoViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.txv_title);
                iconView = view.findViewById(R.id.imv_icon);
                couponView = view.findViewById(R.id.rtxv_coupon);

                priceView = view.findViewById(R.id.txv_taobaoAmount);
                arrivalPriceView = view.findViewById(R.id.txv_amount);
            }
        }
    }
}
