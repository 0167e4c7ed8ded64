/*
 * Creates a single instance when the class loads, using the application context, and clears the
 * "StartupAdPage" SharedPreferences file on request.
 */
package com.sk.weichat.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.sk.weichat.MyApplication;

public class StartupAdPreferences {

  private static final String PREFS_NAME = "StartupAdPage";
  /**
   * Static, so any direct constructor call replaces the context that the shared instance uses.
   */
  private static Context context;
  private static StartupAdPreferences instance = new StartupAdPreferences(MyApplication.getInstance());
  public StartupAdPreferences(Context context){
    this.context = context;
  }

  public static synchronized StartupAdPreferences getInstance(){
    return instance;
  }

  public void clearAll() {
    // Mode 0 is MODE_PRIVATE; apply() writes to disk asynchronously.
    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.clear();
    editor.apply();
  }

}
