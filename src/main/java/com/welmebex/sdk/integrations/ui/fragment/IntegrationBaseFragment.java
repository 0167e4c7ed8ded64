/*
 * Base for fragments that load data lazily, show a loading dialog and stop a refresh layout's
 * animations. onLazyLoad runs only when the activity has been created and the fragment is visible
 * to the user, with true on the first such call and false on later ones. Subclasses register their
 * layout with setRefreshLayout so finishBaseLayout can end whichever animation is running.
 */
package com.welmebex.sdk.integrations.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenretix.sdk.wepay.ui.view.dialog.LoadingDialog;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

public abstract class IntegrationBaseFragment extends Fragment {
    /**
     * Stays null until setRefreshLayout is called, and finishBaseLayout does nothing while it is
     * null.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;

    /**
     * Set in onActivityCreated; it keeps setUserVisibleHint calls that arrive before then from
     * loading.
     */
    public boolean isPrepared;
    /**
     * Becomes true after the first lazy load, so later loads are reported with firstLazy false.
     */
    public boolean isFragmentLazy;

    //加载进度条
    public LoadingDialog mDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化进度弹框
        mDialog = new LoadingDialog(getContext());
    }

    /**
     * 结束刷新组件正在进行的刷新或加载更多动画
     */
    public void finishBaseLayout(){
        // A running refresh takes priority, so only one of the two animations is ended per call.
        if(refreshLayout != null){
            if(refreshLayout.isRefreshing){
                finishBaseRefresh();
            }else if(refreshLayout.isLoadingMore ){
                finishBaseLoadMore();
            }
        }
    }

    /**
     * 结束刷新组件的刷新动画
     */
    private void finishBaseRefresh() {
        refreshLayout.refreshContext.outer.pullListener.onFinishRefresh();
    }

    /**
     * 结束刷新组件的加载更多动画
     */
    private void finishBaseLoadMore() {
        refreshLayout.finishLoadMore();
    }

    public void setRefreshLayout(IntegrationTwinklingRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 显示加载动画
     */
    public void showLoadingDialog() {
        // The dialog is created in onCreate, so before then both show and hide do nothing; the
        // isShowing checks stop a double show or a dismiss of a hidden dialog.
        if(mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoadingDialog() {
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public abstract void onLazyLoad(boolean firstLazy);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Visibility may already be true here, in which case this call does the first load because
        // the earlier setUserVisibleHint call was blocked by isPrepared.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad(){
        boolean firstLazy = false;

        // Example: visible and prepared for the first time gives onLazyLoad(true); visible again
        // later gives onLazyLoad(false); hidden or not prepared returns without calling it.
        if(getUserVisibleHint() && isPrepared && !isFragmentLazy){
            firstLazy = true;
            isFragmentLazy = true;
        }else if(getUserVisibleHint() && isPrepared && isFragmentLazy){
            firstLazy = false;
        }else {
            return;
        }

        onLazyLoad(firstLazy);
    }

}
