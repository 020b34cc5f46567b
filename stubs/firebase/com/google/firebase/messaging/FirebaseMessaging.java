// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (not served here).
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static FirebaseMessaging instance = null;
    private boolean autoInitEnabled = false;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * This stub only keeps a flag, unlike Firebase, which persists the setting.
     */
    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}
