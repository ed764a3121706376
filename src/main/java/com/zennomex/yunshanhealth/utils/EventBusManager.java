/*
 * Wraps the default EventBus so all callers share one bus instance.
 */
package com.zennomex.yunshanhealth.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's access to the default EventBus.
 */
public class EventBusManager {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so with this check a second register
        // call for the same object does nothing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
