// Stand-in for the Facebook SDK's LoginManager (the real sign-in service cannot be reached here):
// "signs in" as the account in the JVM system property facebook.id (cancelled when it is unset) and
// returns the outcome, like the real login screen, through the activity's onActivityResult, which
// the app forwards to its CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows no login screen: logInWithReadPermissions decides the outcome from the facebook.id
 * property at call time, and the result reaches the callback registered under LOGIN_REQUEST_CODE
 * only after the main looper runs and the activity forwards its onActivityResult.
 */
public final class LoginManager {

    /** The request code of the stand-in login's activity result. */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;

    private static final String EXTRA_USER_ID = "com.facebook.login.standin.USER_ID";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.standin.PERMISSIONS";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("CallbackManager not made by CallbackManager.Factory");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> deliver(resultCode, data, callback));
    }

    /**
     * Reads facebook.id now; on the main looper (idle it in Robolectric) the activity then gets
     * onActivityResult(LOGIN_REQUEST_CODE, RESULT_OK or RESULT_CANCELED, data).
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        String userId = System.getProperty("facebook.id");
        final Intent data = new Intent();
        final int resultCode;
        if (userId != null && !userId.trim().isEmpty()) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_USER_ID, userId.trim());
            data.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions == null
                    ? new ArrayList<String>() : new ArrayList<String>(permissions));
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                sendActivityResult(activity, resultCode, data);
            }
        });
    }

    private static void sendActivityResult(Activity activity, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String userId = data != null ? data.getStringExtra(EXTRA_USER_ID) : null;
        if (resultCode != Activity.RESULT_OK || userId == null) {
            callback.onCancel();
            return true;
        }
        Set<String> granted = new LinkedHashSet<String>();
        ArrayList<String> asked = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (asked != null) {
            granted.addAll(asked);
        }
        // The token string is built from the account id, and every permission asked for counts as
        // granted with none declined, unlike the real SDK, where the server issues the token and
        // the user may decline permissions.
        AccessToken token = new AccessToken("standin-token-" + userId, userId, granted);
        callback.onSuccess(new LoginResult(token, granted, Collections.<String>emptySet()));
        return true;
    }
}
