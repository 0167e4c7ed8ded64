/*
 * Keeps one process-wide registry of download tasks keyed by tag, with a shared TaskDispatcher and
 * a default target folder. The single instance is built on first use. Building it creates the
 * folder and rewrites every stored progress record through ProgressDao before any task is
 * restored. The static request and restore methods get or create a task by tag. Because they reuse
 * an existing task, repeated calls with one tag give back the same object. The bulk start, restart
 * and stop methods walk the registry. Whole-batch end listeners are kept on the dispatcher.
 */
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.monitor.net.DownloadTask;
import app.monitor.net.FileUtil;
import app.monitor.net.Logger;
import app.monitor.net.ProgressDao;
import app.monitor.net.TaskDispatcher;

public class OkDownload
{

    /**
     * Holder idiom: the JVM creates the instance once, on the first call to getInstance().
     */
    private static class OkDownloadHolder
    {
        private static final OkDownload instance = new OkDownload();
    }

    public static OkDownload getInstance()
    {
        return OkDownloadHolder.instance;
    }

    /**
     * Runs once, from the holder. Besides building the dispatcher and the registry, it saves the
     * status-reset records through ProgressDao, so tasks later rebuilt by restore read the reset
     * statuses and not the ones last saved.
     */
    private OkDownload()
    {
        // Field initializers run before this body, so folder already holds the default folder here.
        FileUtil.createDirectory(folder);

        threadPool = new TaskDispatcher();

        taskMap = new ConcurrentHashMap<>();

        //重启恢复任务
        List<Progress> progressList = ProgressDao.getInstance().getAll();
        for (Progress progress : progressList)
        {
            // statuses 1, 2 and 3 are reset to 0
            if (progress.status == 1 || progress.status == 2 || progress.status == 3)
            {
                progress.status = 0;
            }
        }
        // replaceAll receives the full list, including records the loop left unchanged.
        ProgressDao.getInstance().replaceAll(progressList);
    }

    /**
     * Get-or-create by tag. When a task already exists under tag, it is returned and the request
     * argument is not used. Otherwise a new task is built from request and registered. Nothing is
     * started here.
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request)
    {
        Map<String, DownloadTask> downloadTaskMap = getInstance().getTaskMap();
        DownloadTask downloadTask = downloadTaskMap.get(tag);
        if (downloadTask == null)
        {
            downloadTask = new DownloadTask(tag, request);
            downloadTaskMap.put(tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * Same get-or-create rule, keyed by progress.tag. An existing task keeps its own progress, and
     * the record passed in is ignored.
     */
    public static DownloadTask restore(Progress progress)
    {
        Map<String, DownloadTask> downloadTaskMap = getInstance().getTaskMap();
        DownloadTask downloadTask = downloadTaskMap.get(progress.tag);
        if (downloadTask == null)
        {
            downloadTask = new DownloadTask(progress);
            downloadTaskMap.put(progress.tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * The result has one entry per input record, in input order. Two records with the same tag
     * yield the same task twice, built from the first of them. An empty list returns an empty
     * list.
     */
    public static List<DownloadTask> restore(List<Progress> progressList)
    {
        Map<String, DownloadTask> downloadTaskMap = getInstance().getTaskMap();
        List<DownloadTask> result = new ArrayList<>();
        for (Progress progress : progressList)
        {
            DownloadTask downloadTask = downloadTaskMap.get(progress.tag);
            if (downloadTask == null)
            {
                downloadTask = new DownloadTask(progress);
                downloadTaskMap.put(progress.tag, downloadTask);
            }
            result.add(downloadTask);
        }
        return result;
    }

    private TaskDispatcher threadPool;

    /**
     * Live registry. getTaskMap() hands out this same map, and the static factories write into it.
     */
    private ConcurrentHashMap<String, DownloadTask> taskMap;

    /**
     * Default target folder. It ends with a separator, so a file name can be appended directly.
     * The constructor creates this path.
     */
    private String folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;

    /**
     * Calls start on every registered task, whatever its status. The loop walks the live
     * ConcurrentHashMap, whose iterator is weakly consistent: tasks added or removed meanwhile may
     * or may not be visited, and no ConcurrentModificationException is thrown.
     */
    public void startAll()
    {
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet())
        {
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            downloadTask.start();
        }
    }
    /**
     * Makes two passes over the live map: first it restarts tasks whose status is not 2, then
     * those whose status is 2. Example: A with status 0, B with 2 and C with 4 restarts A and C
     * (in map order), then B.
     */
    public void restartAll()
    {
        // tasks in status 2 are handled after all others
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet())
        {
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status != 2)
                downloadTask.restart();
        }
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet())
        {
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status == 2)
                downloadTask.restart();
        }
    }

    public void stopAll()
    {
        // Stops every task with isDelete false.
        stopAll(false);
    }

    /**
     * Walks a HashMap snapshot of the registry, so registry changes made while tasks stop do not
     * change which tasks are visited. isDelete is passed unchanged to each stop call.
     */
    public void stopAll(boolean isDelete)
    {
        Map<String, DownloadTask> allTasks = new HashMap<>(taskMap);
        // tasks in status 2 are handled after all others
        for (Map.Entry<String, DownloadTask> entry : allTasks.entrySet())
        {
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status != 2)
                downloadTask.stop(isDelete);
        }
        for (Map.Entry<String, DownloadTask> entry : allTasks.entrySet())
        {
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status == 2)
                downloadTask.stop(isDelete);
        }
    }

    public String getFolder()
    {
        return folder;
    }

    /**
     * Only stores the string and returns this for chaining. No directory is created here.
     */
    public OkDownload setFolder(String downloadFolder)
    {
        this.folder = downloadFolder;
        return this;
    }

    public TaskDispatcher getThreadPool()
    {
        return threadPool;
    }

    /**
     * Returns the live registry, not a copy. Puts and removes through it change what getTask,
     * hasTask and the bulk methods see.
     */
    public Map<String, DownloadTask> getTaskMap()
    {
        return taskMap;
    }

    public DownloadTask getTask(String tag)
    {
        return taskMap.get(tag);
    }

    public boolean hasTask(String tag)
    {
        return taskMap.containsKey(tag);
    }
    /**
     * Returns the removed task, or null when no task has the tag. The task itself is not stopped
     * by this call.
     */
    public DownloadTask removeTask(String tag)
    {
        return taskMap.remove(tag);
    }

    /**
     * Delegates to the dispatcher's listener set, the same one reachable through getThreadPool().
     */
    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener taskListener)
    {
        threadPool.getListeners().addOnAllTaskEndListener(taskListener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener taskListener)
    {
        threadPool.getListeners().removeOnAllTaskEndListener(taskListener);
    }
}
