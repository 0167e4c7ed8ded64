package com.sk.weichat.adapter;

/** Posted on the EventBus to close the start screen. */
public class FinishEvent {
}
