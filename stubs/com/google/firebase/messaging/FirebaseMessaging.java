/*
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services: these machines have
 * none, so a topic subscription fails with that reason.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IllegalStateException(
                "Cannot subscribe to " + topic + ": Google Play services are not available"));
    }
}
