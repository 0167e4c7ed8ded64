package com.sk.weichat.util;

import de.greenrobot.event.EventBus;

/** Subscribes an object to the app's EventBus once. */
public class EventBusHelper {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so a repeat call here does nothing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }
}
