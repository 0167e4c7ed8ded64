package com.lzy.okgo.model;

/** Stand-in for OkGo's Response: the converted body, read by {@link #body()}; null on failure. */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
