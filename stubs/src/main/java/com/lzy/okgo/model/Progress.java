package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Progress: the state of one transfer task (0 none, 1 waiting, 2 loading, 3 paused, 4 error,
 * 5 finished), what it moves, where, and how far it is.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public int status;
    public String url;
    public String filePath;
    public long currentSize;
}
