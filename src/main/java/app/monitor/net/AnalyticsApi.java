/*
 * A thin facade that logs each call under one tag and hands it on to the update checker, the
 * exception reporter u3007Ooo or AnalyticsManager. getInstance creates the shared instance lazily,
 * checking it a second time inside a lock on the class.
 */
package app.monitor.net;

import android.app.Activity;

import com.pgyer.pgyersdk.OOu30078.u3007Ooo;

public class AnalyticsApi {
    public static AnalyticsApi getInstance(){
        if(instance == null){
            synchronized (AnalyticsApi.class){
                if(instance == null){
                    instance = new AnalyticsApi();
                }
            }
        }
        return instance;
    }
    public static AnalyticsApi instance;
    private final static  String logTag = "PGY_AnalyticsSdkApi";

    /**
     * user checks the apk version
     *
     * @param listener
     */
    public void checkVersion(Activity act,final UpdateCallback listener) {
        PgyLog.log(logTag,"user checkout apk version ");
        HttpRequest.getInstance().checkSoftwareUpdate(act,listener);
    }
    /**
     * Same as the UpdateCallback overload; only the callback type passed to checkSoftwareUpdate
     * differs.
     */
    public void checkVersion(Activity act,final UpdateListener listener) {
        PgyLog.log(logTag,"user checkout apk version ");
        HttpRequest.getInstance().checkSoftwareUpdate(act,listener);
    }

    public void reportException(Exception exception){
        PgyLog.log(logTag,"caughtException");
        u3007Ooo.a(exception);
    }
    /**
     * Passes the ExtraInfo along with the exception to u3007Ooo.a.
     */
    public void reportException(Exception exception,ExtraInfo pex){
        PgyLog.log(logTag,"caughtException");
        u3007Ooo.a(exception,pex);
    }
    public void setUserData(String data){
        PgyLog.log(logTag,"user setting User defined data");
        HttpRequest.getInstance().setUserData(data);
    }
    /**
     * Always returns true; the result does not depend on what AnalyticsManager.disable does.
     */
    public boolean disable(){
        PgyLog.log(logTag,"disable");
        AnalyticsManager.disable();
        return true;
    }


}
