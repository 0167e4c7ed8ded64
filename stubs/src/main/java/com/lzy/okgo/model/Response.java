package com.lzy.okgo.model;

/** Stand-in for OkGo's Response: the converted body, read by {@link #e()} (OkGo's body() under its short name); null on failure. */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T e() {
        return body;
    }
}
