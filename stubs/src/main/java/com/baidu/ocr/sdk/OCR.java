package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

/**
 * Stand-in for the Baidu OCR SDK (a vendor SDK, not served). Its access token is granted by Baidu's server for
 * the licence among the app's assets; neither can be had here, so initAccessToken reports the error.
 */
public class OCR {

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(OCRError.ACCESS_TOKEN_DATA_ERROR, "no licence: the OCR service can't be reached"));
    }
}
