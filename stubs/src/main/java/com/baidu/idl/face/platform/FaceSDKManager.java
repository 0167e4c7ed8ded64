package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Baidu face SDK (a vendor SDK, not served). Its licence check stays in force: initialize needs
 * the licence file among the app's assets, none is made here, so it reports the failure; with a file present it
 * still refuses, as the stand-in can't verify one.
 */
public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        try (InputStream license = context.getAssets().open(licenseFileName)) {
            callback.initFailure(-2, "license invalid: " + licenseFileName);
        } catch (IOException e) {
            callback.initFailure(-1, "license file not found: " + licenseFileName);
        }
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public void release() {
    }
}
