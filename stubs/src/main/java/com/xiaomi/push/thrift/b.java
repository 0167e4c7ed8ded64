package com.xiaomi.push.thrift;

/** Stand-in for the Xiaomi push SDK's stats event: type, channel, value, count and annotation. */
public class b {
    public int type;
    public byte channel;
    public int value;
    public int count;
    public String annotation;

    public void a(int type) {
        this.type = type;
    }

    public void a(byte channel) {
        this.channel = channel;
    }

    public void b(int value) {
        this.value = value;
    }

    public void b(String annotation) {
        this.annotation = annotation;
    }

    public void c(int count) {
        this.count = count;
    }
}
