package com.xiaomi.xmpush.thrift;

/** Stand-in for the Xiaomi push SDK's push message. */
public class f {
}
