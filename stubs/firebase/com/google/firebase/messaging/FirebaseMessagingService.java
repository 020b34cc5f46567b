// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (not served here):
// a plain Service; a push is delivered by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // This stub gives null, unlike Firebase's service, which returns its own binder.
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
