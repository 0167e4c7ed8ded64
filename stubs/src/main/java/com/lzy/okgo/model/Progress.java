package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress: the state of one transfer task (0 none, 1 waiting, 2 loading, 3 paused). */
public class Progress {
    public String tag;
    public int status;
}
