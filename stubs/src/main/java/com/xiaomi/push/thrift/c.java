package com.xiaomi.push.thrift;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Xiaomi push SDK's batch of stats events. */
public class c {
    public final List<b> events = new ArrayList<>();
}
