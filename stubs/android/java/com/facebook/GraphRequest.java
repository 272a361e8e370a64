// Stand-in for the Facebook SDK's GraphRequest (the real sign-in service cannot be reached here):
// the "me" request answered from the signed-in account's settings (JVM system properties
// facebook.<field>, e.g. facebook.name), on the main looper as the real request calls back.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** The fields the Graph API gives for "me" when none are asked for. */
    private static final String DEFAULT_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Answers on the main looper; idle it (Robolectric) to get the callback. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /**
     * The "me" object holds "id" and each asked field whose facebook.&lt;field&gt; setting is set
     * (fields without a value are left out, as the Graph API leaves out what the user did not
     * share). A token of an account that is no longer the configured one is refused.
     */
    private GraphResponse execute() {
        String currentId = System.getProperty("facebook.id");
        if (accessToken == null || currentId == null || currentId.trim().isEmpty()
                || !currentId.trim().equals(accessToken.getUserId())) {
            return new GraphResponse(null,
                    new FacebookRequestError("Error validating access token: the session is invalid"));
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            String fields = parameters.getString("fields");
            if (fields == null || fields.trim().isEmpty()) {
                fields = DEFAULT_FIELDS;
            }
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (name.isEmpty() || name.equals("id")) {
                    continue;
                }
                String value = System.getProperty("facebook." + name);
                if (value != null) {
                    me.put(name, value);
                }
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
