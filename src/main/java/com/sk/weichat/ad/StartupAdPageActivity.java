/*
 * Startup splash screen that loads the server config, asks for permissions, fetches an ad
 * description, downloads its image and shows it under a countdown ring before moving on to quick
 * login, login or the main screen. onCreate runs initOnLaunch, which may finish at once; otherwise
 * it starts the config request and the permission request and registers for EventBus. Each
 * onResume resets the progress and calls loadAd. A successful ad response leads to loadAdImage,
 * then imageHandler, then startCountdown, whose delayed task calls skipAd and then proceedToNext
 * unless autoSkip has been cleared. proceedToNext only routes once hasPermissions reports success,
 * so the permission callbacks and the return from the settings screen call it again.
 */
package com.sk.weichat.ad;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.model.HttpParams;
import com.sk.weichat.AppLogger;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.UrlBuilder;
import com.sk.weichat.adapter.FinishEvent;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.account.QuickLoginAuthority;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreController;
import com.sk.weichat.util.EventBusHelper;
import com.sk.weichat.util.PermissionUtils;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil2;
import com.sk.weichat.util.VersionUtils;
import com.sk.weichat.view.TipDialog;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.net.CheckSoftModel;
import app.monitor.net.HttpHelper;
import app.monitor.net.HttpManager;
import app.monitor.net.JsonCallback;
import app.monitor.net.LoginStateChecker;
import app.monitor.net.ObjectCallback;
import app.monitor.net.UpdateListener;

public class StartupAdPageActivity extends BaseActivity implements PermissionUtils.PermissionCallback {
    /**
     * One code serves both the runtime permission request and the app settings screen opened from
     * the tip dialog; onActivityResult matches on it to retry navigation.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Keys are the permissions hasPermissions requests and values are the string resources named
     * in the tip. The two storage permissions share one string, and showPermissionTip collapses
     * them through a set. Location entries are added only in applyConfig, so the first request
     * made in initOnLaunch covers just the five entries put in the constructor.
     */
    private final Map<String, Integer> permissionStrings = new HashMap<>();
    private boolean configLoaded = false;

    // 倒计时相关变量
    private int adDurationSeconds = 5; // 默认广告持续时间5秒
    /**
     * Copied from adDurationSeconds in initProgress; ProgressRunnable counts currentProgress from
     * 0 up to this value, one step per second.
     */
    private int maxProgress; // 总进度
    private int currentProgress; // 当前进度
    /**
     * applyConfig clears this when the current version is disabled, so the delayed skip in
     * startCountdown does nothing while the disabled-version dialog is up.
     */
    private boolean autoSkip = true; // 是否自动跳过

    // UI 元素
    ImageView adImageView;
    LinearLayout skipLayout;
    TasksCompletedView progressView;
    private String landingUrl = null;
    public static boolean isAdShown = false;
    /**
     * The Handler is built with no Looper argument while the activity is being constructed, so it
     * is bound to the main thread and handleMessage may touch adImageView. msg.what carries the
     * HTTP status from loadAdImage, or -1 after an exception. Any value other than 200 shows the
     * bundled drawable instead. Both branches start the countdown, so the page leaves on its timer
     * whether or not the image loaded.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 200) {
                //网络异常、文件不存在、解析失败
                adImageView.setImageResource(R.drawable.live_backgroud3);
                startCountdown();
            } else {
                //解析成功
                Bitmap bitmap = (Bitmap) msg.obj;
                adImageView.setImageBitmap(bitmap);//把获取到的图片资源交给imageview展示
                // 图片加载完成，开始倒计时
                startCountdown();
            }
        }
    };

    /**
     * The permission table is filled here, before onCreate, so the hasPermissions call inside
     * initOnLaunch already sees these entries.
     */
    public StartupAdPageActivity() {
        noLoginRequired();
        noConfigRequired();
        permissionStrings.put("android.permission.CAMERA", R.string.permission_photo);
        permissionStrings.put("android.permission.RECORD_AUDIO", R.string.permission_microphone);
        permissionStrings.put("android.permission.READ_PHONE_STATE", R.string.permission_phone_status);
        permissionStrings.put("android.permission.READ_EXTERNAL_STORAGE", R.string.permission_storage);
        permissionStrings.put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.permission_storage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startupadpage);

        // If initOnLaunch calls finish(), onCreate still goes on to bind views and set listeners.
        // Android then skips onStart and onResume for a finished activity, so loadAd is not
        // reached.
        initOnLaunch();
        // 初始化 UI 元素
        bindViews();
        // Must follow bindViews, because initProgress writes to progressView.
        initProgress();
        // 默认自动跳过
        autoSkip = true;
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // landingUrl stays null until an ad response has been parsed, so taps before that
                // do nothing.
                if (landingUrl != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(landingUrl);
                    intent.setData(content_url);
                    StartupAdPageActivity.this.startActivity(intent);
                }
            }
        });
        // 添加点击跳过功能
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });
        // The listener only acts when CheckSoftModel reports a newer build; a failure is ignored,
        // and the splash flow goes on.
        com.pgyer.pgyersdk.b.a(this, new UpdateListener() {
            @Override
            public void onSuccess(final CheckSoftModel model) {
                if (!model.isBuildHaveNewVersion()) {
                    return;
                }
                // The dialog has a single button. Pressing it tries to open the download URL (any
                // exception is swallowed), then finishes this screen and exits the whole app.
                new android.app.AlertDialog.Builder(StartupAdPageActivity.this)
                        .setTitle("更新").setMessage(model.getBuildUpdateDescription())
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(model.getDownloadURL()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                                finish();
                                MyApplication.getInstance().exitApp();

                            }
                        }).show();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新初始化进度条，以防页面从后台返回
        initProgress();
        // Runs on every resume, so coming back from the background sends a new ad request and, if
        // it succeeds, starts another image load and countdown.
        loadAd();
    }

    /**
     * Two independent timers start here: a background thread that advances the ring once per
     * second, and a main-thread task that fires after adDurationSeconds * 1000 ms (5 → 5000 ms).
     * Neither is cancelled when the user taps skip.
     */
    private void startCountdown() {
        // 启动进度条
        new Thread(new ProgressRunnable()).start();
        // 设置定时器自动跳转
        Handler handler = new Handler();
        // Works because startCountdown is called from imageHandler on the main thread, so the new
        // Handler binds to the main Looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoSkip) {
                    skipAd();
                }
            }
        }, adDurationSeconds * 1000);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * <p>应用启动时的初始化</p>
     */
    private void initOnLaunch() {
        // 重置启动标识
        PreferenceUtil.putBoolean(StartupAdPageActivity.this, "isBoot", false);
        // 被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                != 0) {
            this.closeActivity();
            return;
        }

        // 不是任务栈的根时直接关闭
        if (!this.isTaskRoot()) {
            this.closeActivity();
            return;
        }

        // The config request is asynchronous, so the permission request on the next line runs
        // before applyConfig can add the location permissions.
        loadConfigInit();

        // 申请权限
        hasPermissions();

        //订阅事件，这个有了，就可以在其他界面直接finish开始界面
        EventBusHelper.register(this);
    }

    /**
     * 跳过广告页面，进入下一个页面
     */
    private void skipAd() {
        proceedToNext();
    }

    /**
     * <p>调取广告接口</>
     */
    private void loadAd() {
        // The request expects a response of the form statusCode "200" with data.data as an array
        // of objects holding image_url and landing_url. Only the first element is used. A
        // different statusCode, a JSONException or onError leaves the page with no image and no
        // countdown, so only the skip button or a FinishEvent moves on.
        HttpParams params = new HttpParams();
        //广告样式
        params.put("ad_show_type", "25");
        //广告位ID
        params.put("adslot_id", "17");
        //接口版本号
        params.put("api_version", "1");
        //时间戳（秒）
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        //媒体应用ID
        params.put("app_id", "YOUR_APP_ID");
        //用户id
        params.put("user_id", DeviceIdUtils.getDeviceId(StartupAdPageActivity.this));
        //User-Agent
        params.put("ua", System.getProperty("http.agent"));
        //操作系统类型
        params.put("os", "Android");
        //操作系统版本号
        params.put("os_version", DeviceInfoUtils.getSystemVersion());

        //设备制造商
        params.put("make", DeviceInfoUtils.getDeviceBrand());

        DeviceInfoUtils.getIpAddress();
        //客户端ip地址
        params.put("client_ip", "10.128.85.147");
        //设备型号
        params.put("model", DeviceInfoUtils.getSystemModel());

        //屏幕的宽度和高度  分辨率像素值
        params.put("screen_width", DeviceInfoUtils.getScreenWidth(StartupAdPageActivity.this));
        params.put("screen_height", DeviceInfoUtils.getScreenHeight(StartupAdPageActivity.this));
        //设备类型 PHONE
        params.put("device_type", "PHONE");

        //设备识别码
        params.put("imei", DeviceIdUtils.getDeviceId(StartupAdPageActivity.this));
        params.put("mac", "02:00:00:00:00:00");
        //网络连接类型
        params.put("network_type", "4G");
        //  连接运行商
        params.put("carrier", "46000");
        Log.e("param--", params.toString());
        HttpHelper.get(StartupAdPageActivity.this, UrlBuilder.baseUrl + "/HttpService/indep_ad", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("response", response.toString());
                //json解析
                try {
                    String statusCode = response.getString("statusCode");
                    if (statusCode.equals("200")) {
                        JSONObject jse = response.getJSONObject("data");
                        JSONArray dataArray = jse.getJSONArray("data");
                        // An empty ad list goes straight to navigation with no countdown.
                        if (dataArray.length() > 0) {
                            JSONObject data = dataArray.getJSONObject(0);
                            String image_url = data.getString("image_url");
                            landingUrl = data.getString("landing_url");
                            Log.e("response", image_url);
                            Log.e("response", landingUrl);
                            // Fetched on a worker thread; the result reaches imageHandler, which
                            // then starts the countdown.
                            loadAdImage(image_url);
                        } else {
                            // 没有广告数据，直接跳过
                            skipAd();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(JSONObject response) {
            }
        });
    }

    /**
     * <p>加载广告图片</>
     */
    private void loadAdImage(String image_url) {
        // HttpURLConnection is opened on a separate thread because Android forbids network I/O on
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                // A pooled Message has what = 0 and obj = null until one of the branches below
                // sets them.
                Message msg = Message.obtain();//线程要完成的任务 这里获取图片
                //开启网络流
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL uriurl = new URL(image_url);
                    conn = (HttpURLConnection) uriurl.openConnection();
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    // Only an exact 200 is decoded. Other statuses, such as 404, are passed
                    // through in what and lead to the fallback image.
                    if (code == 200) {
                        is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        msg.obj = bitmap;
                        msg.what = code;
                    } else {
                        msg.what = code;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    msg.what = -1;
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.what = -1;
                } finally {
                    // Sent in finally, so imageHandler gets exactly one message per call, whether
                    // the load succeeded, returned another status or threw. The bitmap is already
                    // decoded, so closing the stream afterwards does not affect it.
                    imageHandler.sendMessage(msg);
                    if (null != conn) {
                        conn.disconnect();
                    }
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    // 初始化UI控件
    private void bindViews() {
        adImageView = findViewById(R.id.ivAd);
        progressView = findViewById(R.id.mTasksView);
        skipLayout = findViewById(R.id.lvSkip);
    }

    /**
     * The view total and maxProgress both come from adDurationSeconds, so the ring and the
     * remaining-seconds text end together. currentProgress is reset to 0 because ProgressRunnable
     * counts up from it.
     */
    private void initProgress() {
        // 初始化进度条
        progressView.setTotalProgress(adDurationSeconds);
        maxProgress = adDurationSeconds;
        currentProgress = 0;
    }

    /**
     * Other screens post FinishEvent to close the splash; EventBus delivers it on the main thread
     * through the registration made in initOnLaunch.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFinishEvent(FinishEvent pEvent) {
        closeActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils reports back through this activity's PermissionCallback methods,
        // onPermissionDenied and showPermissionTip.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions, boolean always) {
        // Only a permanent denial retries navigation here; proceedToNext calls hasPermissions
        // again before routing.
        if (always) {
            proceedToNext();
        }
    }

    @Override
    public void showPermissionTip(int requestCode, List<String> permissions, boolean always) {
        // Maps each denied permission to its readable name and joins them with ", "; the set keeps
        // the shared storage name from appearing twice.
        if (permissions != null && permissions.size() > 0) {
            Set<String> tip = new HashSet<>();
            for (int i = 0; i < permissions.size(); i++) {
                tip.add(getString(permissionStrings.get(permissions.get(i))));
            }
            String tipWord = TextUtils.join(", ", tip);

            // If the permissions are denied for good, the confirm button opens the app settings
            // with REQUEST_CODE, and the return lands in onActivityResult; otherwise a plain tip
            // is shown.
            boolean noticeRead = PermissionUtils.deniedForever(this, permissions.toArray(new String[permissions.size()]));
            TipDialog tipDialog = new TipDialog(this);
            if (noticeRead) {
                tipDialog.setTipWithConfirm(getString(R.string.tip_reject_permission_place_holder, tipWord), new TipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.startApplicationDetailsSettings(StartupAdPageActivity.this, REQUEST_CODE);
                    }
                });
            } else {
                tipDialog.setTip(getString(R.string.tip_permission_reboot_place_holder, tipWord));
            }
            tipDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen with this code re-runs proceedToNext, whatever the
        // resultCode, so the permissions are checked again.
        switch (requestCode) {
            case REQUEST_CODE:
                proceedToNext();
                break;
            default:
                break;
        }
    }

    private void loadConfigInit() {
        // 加载网络配置
        fetchConfig();
    }

    /**
     * <p>
     * 获取网站配置
     */
    private void fetchConfig() {
        /*
           拿到服务器配置时使用并保存，失败时使用已经保存了的配置
         */
        String configUrl = UrlBuilder.getConfigUrl(mContext);

        HashMap<String, String> params = new HashMap<>();
        AppLogger.log("configUrl", configUrl);
        // Uses the server config when resultCode is 1 and data is present. A null result, null
        // data, any other code, or a network error all fall back to coreManager.readConfigBean().
        // Either way the result goes through applyConfig.
        HttpManager.newUrlBuilder()
                .url(configUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<ConfigBean>(ConfigBean.class) {
                    @Override
                    public void onResponse(ObjectResult<ConfigBean> result) {
                        Log.e("first", "aaaa");
                        if (result == null || result.getData() == null) {
                            Log.e("zq", "获取网络配置失败，使用已经保存了的配置");
                            ConfigBean localConfigBean = coreManager.readConfigBean();
                            applyConfig(localConfigBean);
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            Log.e("zq", "获取网络配置成功，使用服务端返回的配置并更新本地配置");
                            ConfigBean configBean = result.getData();
                            // 存储静态数据
                            if (!TextUtils.isEmpty(configBean.getAddress()))
                                PreferenceUtil.putString(StartupAdPageActivity.this, "cluster_area", configBean.getAddress());
                            // On success the address is stored under "cluster_area" only when it
                            // is non-empty, the bean is saved for later fallbacks, and
                            // isOpenCluster becomes true when the server value is 1.
                            coreManager.saveConfigBean(configBean);
                            MyApplication.isOpenCluster = configBean.getIsOpenCluster() == 1;
                            applyConfig(configBean);
                        } else {
                            Log.e("zq", "获取网络配置失败，使用已经保存了的配置");
                            ConfigBean localConfigBean = coreManager.readConfigBean();
                            applyConfig(localConfigBean);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("zq", "获取网络配置失败，使用已经保存了的配置");
                        ConfigBean localConfigBean = coreManager.readConfigBean();
                        applyConfig(localConfigBean);
                    }
                });
    }

    /**
     * A null bean falls back to CoreController.loadLocalConfig; if that is null too, a toast is
     * shown and the method returns, skipping both the location permissions and the version check.
     */
    private void applyConfig(ConfigBean configBean) {
        if (configBean == null) {
            configBean = CoreController.loadLocalConfig(StartupAdPageActivity.this);
            if (configBean == null) {
                ToastUtil2.showToast(this, getString(R.string.tip_get_config_failed));
                return;
            } else {
                coreManager.saveConfigBean(configBean);
            }
        }
        // Reads the config held by coreManager rather than the parameter. The location entries
        // only affect permission requests made after this point.
        if (!coreManager.getConfig().disableLocation)
        {//未禁用定位时申请定位权限
            permissionStrings.put("android.permission.ACCESS_COARSE_LOCATION", R.string.permission_location);
            permissionStrings.put("android.permission.ACCESS_FINE_LOCATION", R.string.permission_location);
        }

        configLoaded = true;
        // 检测当前版本是否被禁用
        if (!TextUtils.isEmpty(configBean.getAndroidDisable())) {
            // 版本被禁用时停止自动跳过，由提示框退出
            if (checkVersionDisabled(configBean.getAndroidDisable(), configBean.getAndroidAppUrl())) {
                autoSkip = false;
            }
        }
    }

    /**
     * When compareVersion returns a positive result for the fixed version string against the
     * configured one, the app is not disabled. Otherwise a toast and a dialog are shown.
     * Dismissing the dialog tries to open androidAppUrl, then finishes and exits the app.
     * Returning true makes applyConfig clear autoSkip.
     */
    private boolean checkVersionDisabled(String disabledVersions, final String androidAppUrl) {

        if (VersionUtils.compareVersion("2.1.5", disabledVersions) > 0) {
            return false;
        }
        ToastUtil2.showToast(StartupAdPageActivity.this, getString(R.string.tip_version_disabled));
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setOnDismissListener(dialog -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(androidAppUrl));
                startActivity(intent);
            } catch (Exception e) {
            }
            finish();
            MyApplication.getInstance().exitApp();
        });
        tipDialog.setTip(getString(R.string.tip_version_disabled));
        tipDialog.show();
        return true;
    }

    /**
     * When hasPermissions returns false, navigation waits; onPermissionDenied and onActivityResult
     * call this method again later. A launch URI with data goes to quick login; otherwise the
     * login state decides the next screen.
     */
    private void proceedToNext() {
        boolean permissionsChecked = hasPermissions();
        if (!permissionsChecked) {
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            startQuickLogin(uri);
        } else {
            routeByLoginState();
        }
    }

    private boolean hasPermissions() {
        return PermissionUtils.requestNeedPermissions(this, REQUEST_CODE, permissionStrings.keySet().toArray(new String[0]));
    }

    /**
     * Each query parameter is passed on as an extra; one that is missing from the URI arrives as
     * null.
     */
    private void startQuickLogin(Uri data) {
        String apiKey = data.getQueryParameter("apiKey");
        String appSecret = data.getQueryParameter("appSecret");
        String url = data.getQueryParameter("url");
        Intent intent = new Intent(StartupAdPageActivity.this, QuickLoginAuthority.class);
        intent.putExtra("apiKey", apiKey);
        intent.putExtra("appSecret", appSecret);
        intent.putExtra("url", url);
        Log.e("kai", "quick: " + apiKey + " , " + url);
        StartupAdPageActivity.this.startActivity(intent);
        closeActivity();
    }

    @SuppressLint("NewApi")
    private void routeByLoginState() {
        // Reached from delayed callbacks such as the countdown task, which may fire after the
        // activity has already finished. isDestroyed needs API 17, which explains the NewApi
        // suppression.
        if (isDestroyed()) {
            return;
        }
        Intent intent = new Intent();
        int loginState = LoginStateChecker.checkLoginState(mContext, coreManager);
        // State 1 and any value not listed open LoginActivity. States 2, 3 and 5 open MainActivity
        // unless the "login_conflict" preference is true, in which case LoginActivity opens
        // instead.
        switch (loginState) {
            case 1:
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
                closeActivity();
                break;
            case 2:
            case 3:
            case 5:
                boolean isConflict = PreferenceUtil.getBoolean(StartupAdPageActivity.this, "login_conflict", false);
                if (isConflict) {
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, MainActivity.class);
                }
                startActivity(intent);
                closeActivity();
                break;
            default:
                goToLogin();
                break;
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        closeActivity();
    }

    // 进度条线程内部类
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            while (currentProgress < maxProgress) {
                try {
                    currentProgress++;
                    progressView.setProgress(currentProgress);
                    Thread.sleep(1000); // 每秒更新一次进度
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
