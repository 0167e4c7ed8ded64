package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.monitor.net.GenericDownloadTask;
import app.monitor.net.GenericProgressDao;
import app.monitor.net.GenericTaskDispatcher;
import app.monitor.net.Logger;

/**
 * Registry of generic download tasks keyed by tag, shared by the whole process and built lazily
 * through the holder class.
 */
public class c
{

    /**
     * Holder idiom: the JVM creates the instance once, on the first call to a().
     */
    private static class a
    {
        private static final c a = new c();
    }

    public static c a()
    {
        return a.a;
    }

    private c()
    {
        b = new GenericTaskDispatcher();

        // Insertion-ordered, so start, restart and stop visit tasks in the order they were
        // registered.
        a_4 = new LinkedHashMap<>();

        //重启恢复任务
        List<Progress> progressList = GenericProgressDao.getInstance().getAll();
        // After a restart nothing is running, so these states are cleared before tasks are rebuilt
        // from the records.
        for (Progress progress : progressList)
        {
            // statuses 1, 2 and 3 are reset to 0
            if (progress.status == 1 || progress.status == 2 || progress.status == 3)
            {
                progress.status = 0;
            }
        }
        GenericProgressDao.getInstance().replaceAll(progressList);
    }

    /**
     * Returns the task already under tag and ignores request; otherwise it creates and registers a
     * new one.
     */
    public static <T> GenericDownloadTask<T> a(String tag, Request<T, ? extends Request> request)
    {
        Map<String, GenericDownloadTask<?>> downloadTaskMap = a().f();
        // Unchecked cast: the type argument is not verified. A tag first registered with another T
        // comes back as-is.
        GenericDownloadTask<T> downloadTask = (GenericDownloadTask<T>) downloadTaskMap.get(tag);
        if (downloadTask == null)
        {
            downloadTask = new GenericDownloadTask<T>(tag, request);
            downloadTaskMap.put(tag, downloadTask);
        }
        return downloadTask;
    }

    public static <T> GenericDownloadTask<T> a(Progress progress)
    {
        Map<String, GenericDownloadTask<?>> downloadTaskMap = a().f();
        GenericDownloadTask<T> downloadTask = (GenericDownloadTask<T>)downloadTaskMap.get(progress.tag);
        if (downloadTask == null)
        {
            downloadTask = new GenericDownloadTask<T>(progress);
            downloadTaskMap.put(progress.tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * The result keeps the input order. Duplicate tags yield the same task object.
     */
    public static List<GenericDownloadTask<?>> a(List<Progress> progressList)
    {
        Map<String, GenericDownloadTask<?>> downloadTaskMap = a().f();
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

    private GenericTaskDispatcher b;

    private Map<String, GenericDownloadTask<?>> a_4;

    public void b()
    {
        for (Map.Entry<String, GenericDownloadTask<?>> entry : a_4.entrySet())
        {
            // This map accepts null values, so a tag registered with null is logged and skipped.
            GenericDownloadTask<?> downloadTask = entry.getValue();
            if (downloadTask == null)
            {
                Logger.debug("can't find task with tag = " + entry.getKey());
                continue;
            }
            downloadTask.start();
        }
    }
    public void c()
    {
        // tasks in status 2 are handled after all others
        for (Map.Entry<String, GenericDownloadTask<?>> entry : a_4.entrySet())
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
        // Second pass: restarts only the status-2 tasks left by the first loop.
        for (Map.Entry<String, GenericDownloadTask<?>> entry : a_4.entrySet())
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

    public void d()
    {
        // Iterating a snapshot means changes to the live map during stopping don't alter which
        // tasks both passes visit.
        Map<String, GenericDownloadTask<?>> allTasks = new HashMap<>(a_4);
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

    public GenericTaskDispatcher e()
    {
        return b;
    }

    /**
     * Returns the live map, not a copy. The static factories put new tasks into it.
     */
    public Map<String, GenericDownloadTask<?>> f()
    {
        return a_4;
    }

    public GenericDownloadTask<?> a(String tag)
    {
        return a_4.get(tag);
    }

    public boolean b(String tag)
    {
        return a_4.containsKey(tag);
    }
    /**
     * Removes the entry without stopping the task. Returns null for an unknown tag.
     */
    public GenericDownloadTask<?> c(String tag)
    {
        return a_4.remove(tag);
    }


    public void a(com.lzy.okserver.task.c.a taskListener)
    {
        b.getListeners().a(taskListener);
    }

    public void b(com.lzy.okserver.task.c.a taskListener)
    {
        b.getListeners().b(taskListener);
    }
}
