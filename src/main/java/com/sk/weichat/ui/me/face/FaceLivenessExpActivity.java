package com.sk.weichat.ui.me.face;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.ExtrasActivity;
import com.sk.weichat.util.FaceSdkConfig;
import com.sk.weichat.util.ToastUtil2;

/**
 * The face liveness check of the real-name verification, for the name and ID number in its extras. It runs on the
 * Baidu face SDK, whose licence check decides; its refusal is reported on the screen.
 */
public class FaceLivenessExpActivity extends ExtrasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised each time this screen is created; success changes nothing on
        // screen.
        FaceSDKManager.getInstance().initialize(this, FaceSdkConfig.faceAppId, FaceSdkConfig.faceLicenseName,
                new IInitCallback() {
                    @Override
                    public void initSuccess() {
                    }

                    @Override
                    public void initFailure(int errCode, String errMsg) {
                        // The failure, with the SDK's code and message, is both appended below the
                        // extras and shown as a toast.
                        String message = "人脸识别初始化失败：" + errCode + " " + errMsg;
                        ((TextView) findViewById(R.id.extras_tv)).append(message);
                        ToastUtil2.showToast(FaceLivenessExpActivity.this, message);
                    }
                });
    }
}
