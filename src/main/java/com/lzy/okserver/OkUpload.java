/*
 * Keeps one process-wide registry of generic transfer tasks keyed by tag, each typed by its
 * request's result type, with a shared GenericTaskDispatcher. Building the single instance
 * rewrites stored progress records through GenericProgressDao and saves them back. The static
 * request and restore methods get or create a task by tag, so one tag always maps to one task
 * object. The bulk start, restart and stop methods walk the registry. Whole-batch end listeners
 * live on the dispatcher.
 */
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.task.XExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.monitor.net.GenericDownloadTask;
import app.monitor.net.GenericProgressDao;
import app.monitor.net.GenericTaskDispatcher;
import app.monitor.net.Logger;

public class OkUpload
{

    /**
     * Holder idiom: the JVM creates the instance once, on the first call to getInstance().
     */
    private static class OkUploadHolder
    {
        private static final OkUpload instance = new OkUpload();
    }

    public static OkUpload getInstance()
    {
        return OkUploadHolder.instance;
    }

    /**
     * Creates no folder. It uses a LinkedHashMap, so startAll and restartAll visit tasks in the
     * order they were first registered.
     */
    private OkUpload()
    {
        threadPool = new GenericTaskDispatcher();

        taskMap = new LinkedHashMap<>();

        //重启恢复任务
        List<Progress> progressList = GenericProgressDao.getInstance().getAll();
        for (Progress progress : progressList)
        {
            // statuses 1, 2 and 3 are reset to 0
            if (progress.status == 1 || progress.status == 2 || progress.status == 3)
            {
                progress.status = 0;
            }
        }
        // Saves the whole list back, including records the loop did not change.
        GenericProgressDao.getInstance().replaceAll(progressList);
    }

    /**
     * Get-or-create by tag; an existing task is returned and request is not used. The cast to
     * GenericDownloadTask<T> is unchecked. If the tag was registered with another result type,
     * nothing fails here, and a ClassCastException can surface later where T values are used.
     */
    public static <T> GenericDownloadTask<T> request(String tag, Request<T, ? extends Request> request)
    {
        Map<String, GenericDownloadTask<?>> downloadTaskMap = getInstance().getTaskMap();
        GenericDownloadTask<T> downloadTask = (GenericDownloadTask<T>) downloadTaskMap.get(tag);
        if (downloadTask == null)
        {
            downloadTask = new GenericDownloadTask<T>(tag, request);
            downloadTaskMap.put(tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * Same rule, keyed by progress.tag, with the same unchecked cast. T is inferred from the call
     * site, not from the stored progress.
     */
    public static <T> GenericDownloadTask<T> restore(Progress progress)
    {
        Map<String, GenericDownloadTask<?>> downloadTaskMap = getInstance().getTaskMap();
        GenericDownloadTask<T> downloadTask = (GenericDownloadTask<T>)downloadTaskMap.get(progress.tag);
        if (downloadTask == null)
        {
            downloadTask = new GenericDownloadTask<T>(progress);
            downloadTaskMap.put(progress.tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * Uses wildcard types, so no cast is needed. The output follows input order, and duplicate
     * tags give the same task twice.
     */
    public static List<GenericDownloadTask<?>> restore(List<Progress> progressList)
    {
        Map<String, GenericDownloadTask<?>> downloadTaskMap = getInstance().getTaskMap();
        List<GenericDownloadTask<?>> result = new ArrayList<>();
        for (Progress progress : progressList)
        {
            GenericDownloadTask<?> downloadTask = downloadTaskMap.get(progress.tag);
            if (downloadTask == null)
            {
                downloadTask = new GenericDownloadTask<>(progress);
                downloadTaskMap.put(progress.tag, downloadTask);
            }
            result.add(downloadTask);
        }
        return result;
    }

    private GenericTaskDispatcher threadPool;

    private Map<String, GenericDownloadTask<?>> taskMap;

    /**
     * Calls start on each registered task in registration order, whatever its status.
     */
    public void startAll()
    {
        for (Map.Entry<String, GenericDownloadTask<?>> entry : taskMap.entrySet())
        {
            GenericDownloadTask<?> downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            downloadTask.start();
        }
    }
    /**
     * Makes two passes: tasks whose status is not 2, then those whose status is 2. Example: A with
     * status 0, B with 2 and C with 3 restarts A and C in registration order, then B.
     */
    public void restartAll()
    {
        // tasks in status 2 are handled after all others
        for (Map.Entry<String, GenericDownloadTask<?>> entry : taskMap.entrySet())
        {
            GenericDownloadTask<?> downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status != 2)
                downloadTask.restart();
        }
        for (Map.Entry<String, GenericDownloadTask<?>> entry : taskMap.entrySet())
        {
            GenericDownloadTask<?> downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status == 2)
                downloadTask.restart();
        }
    }

    /**
     * Iterates a HashMap copy, so changes to taskMap during stopping do not affect the visit. The
     * copy drops the registration order, so the order within each pass is unspecified.
     */
    public void stopAll()
    {
        Map<String, GenericDownloadTask<?>> allTasks = new HashMap<>(taskMap);
        // tasks in status 2 are handled after all others
        for (Map.Entry<String, GenericDownloadTask<?>> entry : allTasks.entrySet())
        {
            GenericDownloadTask<?> downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status != 2)
                downloadTask.stop();
        }
        for (Map.Entry<String, GenericDownloadTask<?>> entry : allTasks.entrySet())
        {
            GenericDownloadTask<?> downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(downloadTask.progress.status == 2)
                downloadTask.stop();
        }
    }

    public GenericTaskDispatcher getThreadPool()
    {
        return threadPool;
    }

    /**
     * Returns the live map, not a copy. Changes through it affect every other method here.
     */
    public Map<String, GenericDownloadTask<?>> getTaskMap()
    {
        return taskMap;
    }

    public GenericDownloadTask<?> getTask(String tag)
    {
        return taskMap.get(tag);
    }

    public boolean hasTask(String tag)
    {
        return taskMap.containsKey(tag);
    }
    /**
     * Returns the removed task, or null for an unknown tag, without stopping it.
     */
    public GenericDownloadTask<?> removeTask(String tag)
    {
        return taskMap.remove(tag);
    }


    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener taskListener)
    {
        threadPool.getListeners().addOnAllTaskEndListener(taskListener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener taskListener)
    {
        threadPool.getListeners().removeOnAllTaskEndListener(taskListener);
    }
}
