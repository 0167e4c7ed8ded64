package com.welmebex.sdk.integrations.net.rxjava;

import app.monitor.net.ErrorConsumer;

import com.welmebex.sdk.integrations.ui.activity.IntegrationBaseActivity;
import com.welmebex.sdk.integrations.ui.fragment.IntegrationBaseFragment;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;

import io.reactivex.functions.Consumer;

/**
 * The error consumer of the integration screens' requests: hides the loading dialog and ends the refresh or
 * load-more of the fragment when there is one, else of the activity, and tells the user what went wrong.
 */
public class FailedConsumer implements Consumer<Throwable> {

    private final IntegrationBaseActivity activity;
    private final IntegrationBaseFragment fragment;

    /**
     * One of the two must be non-null: with fragment null, the activity's methods are called.
     */
    public FailedConsumer(IntegrationBaseActivity activity, IntegrationBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable e) throws Exception {
        if (fragment != null) {
            fragment.hideLoadingDialog();
            fragment.finishBaseLayout();
        } else {
            activity.hideLoadingDialog();
            activity.finishBaseLayout();
        }
        // The toast always goes through activity, even when the fragment branch ran.
        IntegrationToastUtil.showToast(activity, ErrorConsumer.message(e));
    }
}
