package com.google.firebase.messaging;

import android.util.Log;

/**
 * Stand-in for Firebase's topic subscriptions, which can't be had here: a subscription is noted in
 * the Android log under the tag "FirebaseMessaging".
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Unlike Firebase, subscribes to nothing and returns no Task.
     */
    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
