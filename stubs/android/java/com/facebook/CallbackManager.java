// Stand-in for the Facebook SDK's CallbackManager (the real sign-in service cannot be reached here):
// the activity forwards its onActivityResult here, which hands the result to the callback
// registered for that request code (LoginManager.registerCallback).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** @return true when a registered callback took the result */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
