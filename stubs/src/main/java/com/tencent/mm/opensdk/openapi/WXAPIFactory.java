package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat open SDK's factory. Its API talks to the WeChat app, which is not on this device:
 * registering and sending requests fail, and say so in the log; a request also tells the user.
 */
public class WXAPIFactory {

    /**
     * registerApp and sendReq always give false here, even where WeChat is installed, which the
     * real SDK would reach.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.w("WXAPI", "registerApp: the WeChat app is not installed");
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                Log.w("WXAPI", "sendReq " + req.scope + ": the WeChat app is not installed");
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                return false;
            }
        };
    }
}
