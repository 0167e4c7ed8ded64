/*
 * Shows one month's red-packet bills for one direction as a paged list with pull-to-refresh and
 * load-more. newInstance stores direction and month as arguments, and onViewCreated builds the
 * adapter over redList and sets up the refresh layout. The base lazy load starts a refresh the
 * first time the page is visible, or later if the month changed while it was hidden. Each refresh
 * or load-more requests page pageIndex with 20 rows and replaces or appends redList. A long press,
 * once confirmed, sends a delete request; on success the row is removed and the host activity
 * reloads. Pending requests are held in one CompositeDisposable that onDestroy clears.
 */
package com.welmebex.sdk.integrations.ui.fragment;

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
import com.welmebex.sdk.integrations.ui.activity.IntegrationRedDetailsActivity;
import com.welmebex.sdk.integrations.ui.adapter.IntegrationRedAdapter;
import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;
import com.welmebex.sdk.integrations.ui.other.IntegrationRedInterface;
import com.welmebex.sdk.integrations.ui.view.IntegrationDeleteAlert;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

import galdalin.sdk.integrations.RefreshListener;

public class IntegrationRedFragment extends IntegrationBaseFragment {

    public static final String ARG_PARAM1 = "direction";
    public static final String ARG_PARAM2 = "queryMonth";

    public String direction;
    public String queryMonth;
    /**
     * Sent as the page size string in every page request.
     */
    public String pageSize = "20";
    /**
     * Starts at 0; a refresh sets it to 1 and each load-more adds 1.
     */
    public int pageIndex;
    /**
     * Holds the page and delete subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Hides the base class field of the same name; initRefreshLayout passes the layout to
     * setRefreshLayout so the base field is set too.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;
    /**
     * The same list object the adapter reads; it is only cleared and appended to, never replaced,
     * so the adapter always sees current data.
     */
    public final ArrayList<IntegrationResponseBeans.TradeRedBill> redList = new ArrayList<>(0);
    public IntegrationRedAdapter transAdapter;
    /**
     * Marks a month change made while the page was hidden, so the next onLazyLoad refreshes;
     * onLazyLoad resets it.
     */
    public boolean isRequestData = false;

    public IntegrationRedFragment() {
    }

    public static IntegrationRedFragment newInstance(String direction, String queryMonth) {
        IntegrationRedFragment fragment = new IntegrationRedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, direction);
        args.putString(ARG_PARAM2, queryMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            direction = getArguments().getString(ARG_PARAM1);
            queryMonth = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_integration_red, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be an IntegrationRedDetailsActivity, or this cast throws
        // ClassCastException; the same cast is used for FailedConsumer and after a delete.
        IntegrationConfigSingleton.getInstance().getWalletPay().init((IntegrationRedDetailsActivity)getActivity());

        initOrderView();
    }

    private void initOrderView(){
        RecyclerView recentRecycle = getView().findViewById(R.id.integration_red_record_recycle);
        recentRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        transAdapter = new IntegrationRedAdapter(getContext(), redList, new IntegrationRedInterface() {
            @Override
            public void deleteAnItem(int position) {
                deleteTransItem(position);
            }
        });
        recentRecycle.setAdapter(transAdapter);

        initRefreshLayout();
    }

    private void initRefreshLayout(){
        refreshLayout = getView().findViewById(R.id.integration_red_record_refresh);

        SinaRefreshView headerView=new SinaRefreshView(getContext(),null);
        headerView.setArrowResource(R.mipmap.integration_fresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.home_sep_red));
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getContext(), null);
        refreshLayout.setBottomView(loadingView);

        // Registers the layout with the base class so finishBaseLayout can stop its animations
        // when a page arrives.
        setRefreshLayout(refreshLayout);

        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(IntegrationTwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                refreshOrLoadMoreTransPageData(true);
            }

            @Override
            public void onRefresh(IntegrationTwinklingRefreshLayout refreshLayout) {
                refreshOrLoadMoreTransPageData(false);
            }
        });
    }

    /**
     * Example: a refresh requests page 1, the next load-more requests page 2, and a failure of
     * that load-more returns pageIndex to 1.
     */
    private void refreshOrLoadMoreTransPageData(boolean isLoadMore){
        if(isLoadMore){
            // The page index is advanced before the request; a load-more ending in failure takes it
            // back.
            pageIndex++;
        }else {
            pageIndex = 1;
        }

        netRequestPageData(isLoadMore);
    }

    /**
     * On success the dialog is hidden and the running animation ended before the result is parsed.
     * Failure handling is left to FailedConsumer, with only the page rollback added here.
     */
    private void netRequestPageData(final boolean isLoadMore){
        showLoadingDialog();

        String requestId = IntegrationValidateUtil.createRequestId();

        // The request carries the current month and direction, so after changeQueryMonth the next
        // refresh queries the new month.
        requests.add(RetrofitClient.Companion.getInstance().create(getContext(), IntegrationRequestApi.class)
                .tradeRedBill(new IntegrationRequestBean.TradeRedBill(requestId, String.valueOf(pageIndex), pageSize, queryMonth, direction, true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.TradeRedBillResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRedBillResult result) throws Exception {
                        hideLoadingDialog();
                        finishBaseLayout();

                        parseRequestData(isLoadMore, result);
                    }
                }, new FailedConsumer((IntegrationRedDetailsActivity)getActivity(), IntegrationRedFragment.this) {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (isLoadMore) {
                            pageIndex--;
                        }
                    }
                }));
    }

    /**
     * Load-more appends and notifies only the inserted range: with 20 rows and 20 new records,
     * positions 20 to 39 are inserted. An empty or null page shows a toast and leaves the list as
     * it was. A refresh clears the list first, so an empty result shows an empty list.
     */
    private void parseRequestData(boolean isLoadMore, IntegrationResponseBeans.TradeRedBillResult result){
        if(isLoadMore){
            int insertStartPosition = redList.size();
            if (result.getRecords() != null && result.getRecords().size() > 0) {
                redList.addAll(result.getRecords());
                transAdapter.notifyItemRangeInserted(insertStartPosition, result.getRecords().size());
            }else {
                IntegrationToastUtil.showToast(getContext(), "亲，到底了呀！！！");
            }
        }else {
            redList.clear();
            if(result.getRecords() != null && result.getRecords().size() > 0) {
                redList.addAll(result.getRecords());
            }
            transAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the view to have been created, because refreshLayout is assigned in initRefreshLayout.
     * When visible, startRefresh leads to onRefresh and page 1 of the new month; when hidden, the
     * refresh waits for onLazyLoad.
     */
    public void changeQueryMonth(String queryMonth){
        this.queryMonth = queryMonth;
        if(getUserVisibleHint()){
            refreshLayout.startRefresh();
        }else {
            isRequestData = true;
        }
    }

    /**
     * The record is removed only if the user confirms the alert; cancelling does nothing.
     */
    public void deleteTransItem(final int position){
        IntegrationDeleteAlert.show(getContext(), "是否删除该记录？",
                new IntegrationAlertInterface() {
                    @Override
                    public void confirmAlert() {
                        removePositionItem(position);
                    }
                });
    }

    private void removePositionItem(final int position){
        showLoadingDialog();

        // The bill is read before the request so the success check compares against this record's
        // id.
        final IntegrationResponseBeans.TradeRedBill bill = redList.get(position);

        String requestId = IntegrationValidateUtil.createRequestId();

        requests.add(RetrofitClient.Companion.getInstance().create(getContext(), IntegrationRequestApi.class)
                .tradeRecordDelete(new IntegrationRequestBean.TradeRecordDelete(requestId, bill.getTradeRecordId(), true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.TradeRecordDeleteResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRecordDeleteResult result) throws Exception {
                        hideLoadingDialog();

                        // Deletion counts as done only when the server's list of successful ids
                        // contains this record's id; otherwise a failure toast is shown and the
                        // list is left unchanged.
                        if(result.getSuccessRecordIds().contains(bill.getTradeRecordId())){
                            deleteItemSuccessPostRefresh(position);
                        }else {
                            IntegrationToastUtil.showToast(getContext(),"交易记录删除失败");
                        }
                    }
                }, new FailedConsumer((IntegrationRedDetailsActivity)getActivity(), IntegrationRedFragment.this)));
    }

    @Override
    public void onDestroy() {
        // Clearing disposes every pending request so no callback touches this fragment after it is
        // destroyed.
        requests.clear();
        super.onDestroy();
    }

    private void deleteItemSuccessPostRefresh(int position){
        IntegrationToastUtil.showToast(getContext(),"交易记录删除成功");

        ((IntegrationRedDetailsActivity)getActivity()).requestNetWork();

        // The row is removed by the position captured when the long press happened, and then the
        // whole list is redrawn.
        redList.remove(position);
        transAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLazyLoad(boolean firstLazy) {
        // Refreshes on the first visible load or when a month change is pending; the flag is reset
        // in every case.
        if(firstLazy || isRequestData){
            refreshLayout.startRefresh();
        }

        isRequestData = false;
    }
}
