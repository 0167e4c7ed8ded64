package app.monitor.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Progress;
import com.sk.weichat.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkServer's store of the download tasks' progress: one record a tag, kept in the app's preferences so
 * that the tasks can be rebuilt after the app restarts.
 */
public class ProgressDao {
    private static final ProgressDao instance = new ProgressDao("okserver_download");
    private final String name;

    protected ProgressDao(String name) {
        this.name = name;
    }

    public static ProgressDao getInstance() {
        return instance;
    }

    public synchronized List<Progress> getAll() {
        List<Progress> all = new Gson().fromJson(prefs().getString("progress", "[]"), new TypeToken<List<Progress>>() {
        }.getType());
        return all == null ? new ArrayList<Progress>() : all;
    }

    public synchronized void replaceAll(List<Progress> progressList) {
        prefs().edit().putString("progress", new Gson().toJson(progressList)).commit();
    }

    /** Saves the record of the progress's tag. */
    public synchronized void update(Progress progress) {
        List<Progress> all = getAll();
        delete(all, progress.tag);
        all.add(progress);
        replaceAll(all);
    }

    public synchronized void delete(String tag) {
        List<Progress> all = getAll();
        delete(all, tag);
        replaceAll(all);
    }

    private static void delete(List<Progress> all, String tag) {
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).tag.equals(tag)) {
                all.remove(i);
            }
        }
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
