// Stand-in for the Facebook SDK's FacebookSdk (the real sign-in service cannot be reached here):
// initialisation only remembers the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
