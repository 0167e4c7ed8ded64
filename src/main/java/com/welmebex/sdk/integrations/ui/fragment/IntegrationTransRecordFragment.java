/*
 * Shows a month's trade records in a pull-to-refresh list that pages through a remote API and lets
 * the user open or delete a record. The direction, month and trade type arrive as fragment
 * arguments and go with every page request. A pull resets pageIndex to 1 and replaces tradeList; a
 * load-more asks for the next page and appends to it. Adapter callbacks lead either to the detail
 * screen or to a confirmed delete request, whose success removes the row and reports a code to the
 * host activity. Every request is held in one CompositeDisposable that onDestroy clears, and a
 * query change made while the fragment is hidden waits for onLazyLoad.
 */
package com.welmebex.sdk.integrations.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenretix.sdk.wepay.net.client.RetrofitClient;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.api.IntegrationRequestApi;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.net.rxjava.FailedConsumer;
import com.welmebex.sdk.integrations.other.refreshLayout.Footer.LoadingView;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.other.refreshLayout.header.SinaRefreshView;
import com.welmebex.sdk.integrations.ui.activity.IntegrationTransDetailActivity;
import com.welmebex.sdk.integrations.ui.activity.IntegrationTransRecordActivity;
import com.welmebex.sdk.integrations.ui.adapter.IntegrationTransAdapter;
import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;
import com.welmebex.sdk.integrations.ui.other.IntegrationTransInterface;
import com.welmebex.sdk.integrations.ui.view.IntegrationDeleteAlert;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

import galdalin.sdk.integrations.RefreshListener;

/**
 * The host is cast to IntegrationTransRecordActivity in several places, so this fragment must live
 * in that activity or a ClassCastException follows.
 */
@SuppressWarnings("ConstantConditions")
public class IntegrationTransRecordFragment extends IntegrationBaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use these same
     * constants.
     */
    public static final String ARG_PARAM1 = "direction";
    public static final String ARG_PARAM2 = "queryMonth";
    public static final String ARG_PARAM3 = "tradeType";  //类型

    /**
     * Sent as a string with every page request.
     */
    public String pageSize = "20";
    public int pageIndex;                             //当前的页码, 最小值1
    /**
     * Collects the page and delete requests so that clearing it in onDestroy disposes any that are
     * still pending.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public String direction;
    public String queryMonth;                         //查询月份
    public String tradeType;
    public IntegrationTransAdapter transAdapter;
    public IntegrationTwinklingRefreshLayout refreshLayout;

    /**
     * Set by changeQueryMonthOrTradeType while hidden; onLazyLoad reads it and resets it to false
     * in every case.
     */
    public boolean isRequestData = false;             //是否需要加载Data，
    /**
     * Handed to the adapter at creation and then changed in place, each change followed by a
     * notify call on transAdapter.
     */
    public final ArrayList<IntegrationResponseBeans.TradeRecordBill> tradeList = new ArrayList<>(0);


    /**
     * 传递进来的参数，并存储到Argument中
     * @param direction  交易方向
     * @param queryMonth 查询月份
     * @param tradeType  类型
     */
    public static IntegrationTransRecordFragment newInstance(String direction, String queryMonth, String tradeType) {

        // The values travel in the arguments Bundle rather than plain fields, so Android can
        // restore them when it recreates the fragment.
        IntegrationTransRecordFragment fragment = new IntegrationTransRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, direction);
        args.putString(ARG_PARAM2, queryMonth);
        args.putString(ARG_PARAM3, tradeType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            direction = getArguments().getString(ARG_PARAM1);
            queryMonth = getArguments().getString(ARG_PARAM2);
            tradeType = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_integration_trans_record, container, false);
        return view;
    }

    @Override
    public void onLazyLoad(boolean isVisibleToUser) {       //是否显示状态 + 是否需要重新请求

        // Either condition starts a refresh, which the listener turns into a page-1 request; the
        // flag is then cleared so a deferred request runs once. refreshLayout is assigned in
        // initRefreshLayout, so the view must already exist.
        if (isVisibleToUser || isRequestData) {      //可以进行网络请求了
            refreshLayout.startRefresh();
        }
        isRequestData = false;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The host activity is cast here too; wallet-pay is set up before the list and refresh
        // layout are built.
        IntegrationConfigSingleton.getInstance().getWalletPay().init(((IntegrationTransRecordActivity) getActivity()));

        initOrderView();
    }


    /**
     * 初始化View, 先设置Adapter，再设置刷新
     */
    private void initOrderView() {

        RecyclerView moreOrderRecycle = getView().findViewById(R.id.integration_trans_record_recycle);
        moreOrderRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports row positions through these two callbacks, which lead to delete
        // confirmation and the detail page.
        transAdapter = new IntegrationTransAdapter(getContext(), tradeList, new IntegrationTransInterface() {
            @Override
            public void deleteAnItem(int position) {

                deleteTransItem(position);
            }

            @Override
            public void goToDetails(int position) {

                goToDetailPage(position);
            }
        });
        moreOrderRecycle.setAdapter(transAdapter);

        // Runs after the adapter exists because every successful load ends in parseRequestData,
        // which notifies transAdapter.
        initRefreshLayout();

    }


    /**
     * 进行刷新布局初始化
     */
    private void initRefreshLayout() {

        refreshLayout = getView().findViewById(R.id.integration_trans_record_refresh);
        SinaRefreshView headerView = new SinaRefreshView(getContext(), null);
        headerView.setArrowResource(R.mipmap.integration_fresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.home_sep_red));

        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(getContext(), null);
        refreshLayout.setBottomView(footerView);

        setRefreshLayout(refreshLayout);

        // Pull-down and pull-up share refreshOrLoadMoreTransPageData and differ only in the flag.
        refreshLayout.setOnRefreshListener(new RefreshListener() {


            /**
             * 下拉时触发的回调
             */
            @Override
            public void onRefresh(IntegrationTwinklingRefreshLayout refreshLayout) {
                refreshOrLoadMoreTransPageData(false);
            }

            /**
             * 上拉时触发的回调
             */
            @Override
            public void onLoadMore(IntegrationTwinklingRefreshLayout refreshLayout) {

                super.onLoadMore(refreshLayout);
                refreshOrLoadMoreTransPageData(true);
            }
        });

    }

    /**
     * 刷新或者加载下一页
     */
    private void refreshOrLoadMoreTransPageData(boolean isLoadMore) {

        if (isLoadMore) {
            // pageIndex is raised before the request; a failed load-more takes it back, while an
            // empty one still skips that page next time.
            pageIndex++;
        }
        else {
            // A refresh restarts at page 1 whatever was loaded; after pages 1 to 3, pageIndex
            // returns to 1 and the list is replaced.
            pageIndex = 1;
        }
        netRequestPageData(isLoadMore);
    }

    /**
     * 进行网络请求数据
     */
    private void netRequestPageData(final boolean isLoadMore) {

        // The loading dialog is closed here on success. Failures are handled by FailedConsumer.
        showLoadingDialog();
        final String requestId = IntegrationValidateUtil.createRequestId();
        // The call runs on the io scheduler and is observed on the main thread, so both handlers
        // may touch views and tradeList.
        requests.add(RetrofitClient.Companion.getInstance().create(getContext(), IntegrationRequestApi.class).tradeRecordBill(
                new IntegrationRequestBean.TradeRecordBill(requestId, String.valueOf(pageIndex), pageSize, queryMonth, tradeType, direction, true))
                .subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.TradeRecordBillResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRecordBillResult result) throws Exception {

                        hideLoadingDialog();
                        finishBaseLayout();
                        // isLoadMore is captured from the call, so each result is appended or
                        // replaces the list according to the request that produced it.
                        parseRequestData(isLoadMore, result);
                    }
                }, new FailedConsumer(((IntegrationTransRecordActivity) getActivity()), this) {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The base failure handling runs first; a failed load-more then takes back
                        // its increment, e.g. 3 back to 2, so the same page is asked for next.
                        super.accept(e);
                        if (isLoadMore) {
                            pageIndex--;
                        }
                    }
                }));

    }


    /**
     * 解析网络数据, 刷新新的数据, 或者添加数据
     */
    private void parseRequestData(boolean isLoadMore, IntegrationResponseBeans.TradeRecordBillResult billResult) {

        if (isLoadMore) {
            int startCount = tradeList.size();
            if (billResult.getRecords() != null && billResult.getRecords().size() > 0) {
                tradeList.addAll(billResult.getRecords());
                // Insertion starts at the old size: with 20 rows and 20 new records, positions 20
                // to 39 are announced.
                transAdapter.notifyItemRangeInserted(startCount, billResult.getRecords().size());
            }
            else {
                // An empty or missing page leaves the list untouched and shows only a fixed toast.
                IntegrationToastUtil.showToast(getContext(), "\u4eb2\uff0c\u5230\u5e95\u4e86\u5440\uff01\uff01\uff01");
            }

        }
        else {

            // A null or empty refresh result leaves the list empty; the full notify redraws every
            // row.
            tradeList.clear();
            if (billResult.getRecords() != null && billResult.getRecords().size() > 0) {
                tradeList.addAll(billResult.getRecords());
            }
            transAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 转到详情页
     */
    private void goToDetailPage(int position) {

        // position must index tradeList; the bill there supplies the id and direction passed as
        // extras.
        IntegrationResponseBeans.TradeRecordBill bill = tradeList.get(position);

        Intent intent = new Intent();
        intent.putExtra("tradeRecordId", bill.getTradeRecordId());
        intent.putExtra("direction", bill.getDirection());
        intent.setClass(getContext(), IntegrationTransDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 进行交易记录的删除
     */
    private void deleteTransItem(final int position) {

        // removePositionItem runs only from this alert's confirmAlert.
        IntegrationDeleteAlert.show(getContext(), "\u662f\u5426\u5220\u9664\u8be5\u8bb0\u5f55\uff1f", new IntegrationAlertInterface() {
            @Override
            public void confirmAlert() {

                removePositionItem(position);
            }
        });
    }





    /**
     * 网络请求，并进行删除交易记录
     * 如果成功的id中包括这个就从列表中删除
     */
    private void removePositionItem(final int position) {

        showLoadingDialog();

        // The bill is captured before the request, so the success check and the refresh use the
        // record chosen at confirm time.
        final IntegrationResponseBeans.TradeRecordBill transDetail = tradeList.get(position);
        final String requestId = IntegrationValidateUtil.createRequestId();

        requests.add(RetrofitClient.Companion.getInstance().create(getContext(), IntegrationRequestApi.class)
                .tradeRecordDelete(new IntegrationRequestBean.TradeRecordDelete(requestId, transDetail.getTradeRecordId(), true))
                .subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.TradeRecordDeleteResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRecordDeleteResult deleteBean) throws Exception {

                        hideLoadingDialog();

                        // A delete counts only if successRecordIds contains this id; otherwise a
                        // failure toast is shown and the list is left as it is.
                        if (deleteBean.getSuccessRecordIds().contains(transDetail.getTradeRecordId())) {              //而且成功的ID中包含这个deleteId;
                            deleteItemSuccessPostRefresh(position, transDetail.getDirection());
                        }
                        else {
                            IntegrationToastUtil.showToast(getContext(), "\u4ea4\u6613\u8bb0\u5f55\u5220\u9664\u5931\u8d25");
                        }
                    }
                }, new FailedConsumer(((IntegrationTransRecordActivity) getActivity()), this)));

    }

    @Override
    public void onDestroy() {
        requests.clear();
        super.onDestroy();
    }

    /**
     * 删除成功后，进行刷新
     */
    private void deleteItemSuccessPostRefresh(int position, String direction) {

        // After the success toast the activity gets a code: when this fragment's direction equals
        // "", the record's direction picks it, "2" for "DECREASE" and "1" otherwise; any other
        // fragment direction always sends "0".
        IntegrationToastUtil.showToast(getContext(), "\u4ea4\u6613\u8bb0\u5f55\u5220\u9664\u6210\u529f");
        ((IntegrationTransRecordActivity) getActivity()).changeValueToFragment(this.direction.equals("") ? direction.equals("DECREASE") ? "2" : "1" : "0");

        // The row is removed by position after the activity is told, then the whole list is
        // redrawn.
        tradeList.remove(position);
        transAdapter.notifyDataSetChanged();
    }


    /**
     * 修改这个类，进行交易记录的布局修改，请求
     *
     * @param newTradeType  类型
     * @param newQueryMonth 查询月份
     */
    public void changeQueryMonthOrTradeType(String newTradeType, String newQueryMonth) {

        // Trade type comes first and month second; direction is left unchanged.
        this.queryMonth = newQueryMonth;
        this.tradeType = newTradeType;

        // If visible, refresh now with the new values; if hidden, defer through isRequestData
        // until onLazyLoad.
        if (getUserVisibleHint()) {             //可以直接处理网络请求了
            refreshLayout.startRefresh();
        }
        else {
            isRequestData = true;
        }
    }


}
