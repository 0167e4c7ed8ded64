/*
 * Runs the SDK's screens through a fixed start-up order. onCreate registers the activity with
 * ActivityManager, then calls setContentView, initActionBar, initView and fetchData, and finally
 * registers for EventBus events. onDestroy undoes the registrations and dismisses the loading
 * dialog. The loading dialog is made lazily and shared by showLoadingDialog and hideLoadingDialog.
 */
package com.fenretix.sdk.wepay.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenretix.sdk.wepay.constant.Constants;
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent;
import com.fenretix.sdk.wepay.ui.view.dialog.LoadingDialog;
import com.fenretix.sdk.wepay.utlis.ActivityManager;
import com.welmebex.sdk.integrations.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the wallet's screens: sets the layout ({@link #setContentView()}), the toolbar in the SDK's colours
 * ({@link #initActionBar()}), the views ({@link #initView()}), then loads the data ({@link #fetchData()}).
 * Closes itself on an {@link ActivityRefreshEvent} for its class with isFinish.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until the first showLoadingDialog; hideLoadingDialog allows for that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before anything else, so ActivityManager can reach the screen while it is still
        // being set up.
        ActivityManager.getActivityManager().add(this);
        // The layout must be set before initActionBar, because the toolbar and title are looked up
        // in it.
        setContentView();
        initActionBar();
        initView();
        fetchData();
        // Registration comes after fetchData, so an event posted before this point does not reach
        // this screen.
        EventBus.getDefault().register(this);
    }

    protected abstract void setContentView();

    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without the toolbar skips all toolbar setup, including the title colour.
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(Color.parseColor(Constants.toolBarColor));
        TextView title = findViewById(R.id.webox_toolbar_name);
        if (title != null) {
            title.setTextColor(Color.parseColor(Constants.toolBarTextColor));
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because a toolbar was just installed as the action
        // bar.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void initView() {
    }

    protected void fetchData() {
    }

    @Subscribe
    public void onEvent(ActivityRefreshEvent event) {
        // The class must match exactly; an event naming a parent class does not close a subclass
        // screen. An event with isFinish false is left to subclasses that override this method.
        if (event.getActivity() == getClass() && event.isFinish()) {
            finish();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Repeated calls reuse the one dialog and never show a second copy.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ActivityManager.getActivityManager().remove(this);
        // The dialog is dismissed here so that no dialog outlives its activity's window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
