/*
 * Shared base for the SDK's screens: onCreate runs a fixed series of hook methods that subclasses
 * override to read extras, set the layout, build the toolbar, wire listeners and start requests.
 * It holds a loading dialog created in setSDKContentView, and a refresh layout registered through
 * setRefreshLayout that finishBaseLayout uses to end a running refresh or load. Helpers style the
 * toolbar from shared config colors, start activities by class, and show or hide the soft
 * keyboard.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretix.sdk.wepay.ui.view.dialog.LoadingDialog;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.utlis.IntegrationStatusBarUtil;

/**
 * 钱包SDK底座
 */
public class IntegrationBaseActivity extends AppCompatActivity {

    /**
     * Set through setRefreshLayout; finishBaseLayout does nothing while it is null.
     */
    public IntegrationTwinklingRefreshLayout refreshLayout;
    /**
     * Created in setSDKContentView, and the show and hide helpers skip it while it is null, so a
     * subclass that overrides setSDKContentView must call super to get a dialog.
     */
    public LoadingDialog mDialog = null;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        // Unchecked cast to whatever type the caller assigns it to; a mismatched view type fails
        // with ClassCastException at the call site.
        return (T)findViewById(resId);
    }

    public void fetchBundleData() {}

    /**
     * Ends whichever action the refresh layout is running and checks refresh first, so when both
     * flags are set only the refresh is finished.
     */
    public void finishBaseLayout() {
        IntegrationTwinklingRefreshLayout temp = refreshLayout;
        if(temp != null) {
            if(temp.isRefreshing) {
                finishBaseRefresh();
            }else if(refreshLayout.isLoadingMore) {
                finishBaseLoadMore();
            }
        }
    }

    private void finishBaseRefresh() {
        // 通知刷新监听下拉刷新已结束
        refreshLayout.refreshContext.outer.pullListener.onFinishRefresh();
    }

    private void finishBaseLoadMore() {
        refreshLayout.finishLoadMore();
    }

    public void finishSDKActivity() {
        finish();
    }

    public void hideLoadingDialog(){
        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * 隐藏软键盘
     *
     * @param activity  页面activity
     */
    public void hideSoftInput(@NonNull final Activity activity) {
        // Delegates to the window variant so that a focused view can be found or created before
        // hiding.
        hideSoftInput(activity.getWindow());
    }

    /**
     * 隐藏软键盘
     *
     * @param view 页面工作视图
     * 当前视图焦点所在输入视图将被隐藏
     */
    public void hideSoftInput(@NonNull final View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Only the view's window token is used; flags 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param window 页面窗体
     * 被键入焦点窗体窗体将被隐藏
     */
    public void hideSoftInput(@NonNull final Window window) {
        View view = window.getCurrentFocus();

        // Without a focused view there is no token to pass, so a view tagged keyboardTagView in
        // the decor view is reused, or a zero-size EditText with that tag is added once at index 0
        // and reused on later calls; it takes focus before hiding.
        if (view == null) {
            View decorView = window.getDecorView();
            View focusView = decorView.findViewWithTag("keyboardTagView");

            if (focusView == null) {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");
                ((ViewGroup) decorView).addView(view, 0, 0);
            }
            else {
                view = focusView;
            }

            view.requestFocus();
        }

        hideSoftInput(view);
    }

    public void initCommonToolBar(String title) {
        // The layout must contain both toolbar ids. Both config colors go through
        // Color.parseColor, which accepts strings such as "#FF0000" and throws
        // IllegalArgumentException for ones it cannot parse.
        Toolbar toolbar = findViewById(R.id.integration_toolbar_content);
        int colorInt = Color.parseColor(IntegrationConfigSingleton.getInstance().getToolbarBGColor());
        toolbar.setBackground(new ColorDrawable(colorInt));
        IntegrationStatusBarUtil.compat(this, colorInt, true);
        int colorTextInt = Color.parseColor(IntegrationConfigSingleton.getInstance().getToolbarTextColor());
        TextView contentView = findView(R.id.integration_toolbar_name);
        contentView.setTextColor(colorTextInt);
        contentView.setText(title);
        // Registering the toolbar as the support action bar enables the up arrow that
        // onOptionsItemSelected handles; the built-in title is hidden because the title sits in
        // the toolbar's own TextView.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void initSDKToolBar() {}

    public void initResponseEvent() {}

    public void initStatus() {
        // The translucent status flag is set only on API 19 and 20; other levels are left
        // unchanged here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Explicit intents by class; the requestCode variants return their result to this activity's
     * onActivityResult.
     */
    public void integrationStartActivity(Class activity) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        startActivity(intent);
    }

    public void integrationStartActivity(Class activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        startActivityForResult(intent,requestCode);
    }

    public void integrationStartActivity(Class activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void integrationStartActivity(Class activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras are read first, setSDKContentView then creates the dialog and sets
        // the layout, and only after that can the toolbar and listener hooks find views;
        // requestNetWork runs last, once views exist.
        super.onCreate(savedInstanceState);
        fetchBundleData();
        setSDKContentView(savedInstanceState);
        initSDKToolBar();
        initResponseEvent();
        initStatus();
        requestNetWork();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press closes the page, and repeats from holding the
        // key are ignored. It returns false without calling super, so closing is left to
        // finishSDKActivity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishSDKActivity();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the page the same way as the back key.
        if (item.getItemId() == android.R.id.home) finishSDKActivity();
        return super.onOptionsItemSelected(item);
    }

    public void requestNetWork() {}

    public void setRefreshLayout(IntegrationTwinklingRefreshLayout layout) {
        refreshLayout = layout;
    }

    public void setSDKContentView(Bundle savedInstanceState) {
        mDialog = new LoadingDialog(this);
    }

    public void showLoadingDialog(){

        // The dialog is shown only when it is not already visible.
        if(mDialog != null && !mDialog.isShowing())
            mDialog.show();
    }

    /**
     * 显示软键盘
     *
     * @param view 页面工作视图
     *             当前视图获取焦点
     */
    public void showSoftInput(@NonNull final View view) {
        showSoftInput(view, 0);
    }

    /**
     * 显示软键盘
     *
     * @param view  页面工作视图
     *              当前视图获取焦点
     * @param flags {@link InputMethodManager#SHOW_IMPLICIT} or {@link InputMethodManager#SHOW_FORCED}
     */
    public void showSoftInput(@NonNull final View view, final int flags) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;

        // The view is made focusable and then focused so that it can take input focus before the
        // show request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // If the input method reports that the keyboard stayed hidden or became hidden, the
        // receiver toggles it as a second attempt. The receiver runs on a Handler bound to the
        // calling thread. The toggle that follows this call runs at once, whatever that result is.
        imm.showSoftInput(view, flags, new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                    toggleSoftInput();
                }
            }
        });

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 动态显示软键盘
     */
    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Flags 0 and 0 flip the keyboard between shown and hidden, so calling this while the
        // keyboard is shown hides it.
        imm.toggleSoftInput(0, 0);
    }
}
