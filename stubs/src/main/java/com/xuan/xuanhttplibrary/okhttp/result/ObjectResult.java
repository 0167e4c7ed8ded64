package com.xuan.xuanhttplibrary.okhttp.result;

/** Stand-in for the chat server's HTTP library result (not served): resultCode (1 = success), resultMsg and data. */
public class ObjectResult<T> {
    private int resultCode;
    private String resultMsg;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getData() {
        return data;
    }
}
