// Stand-in for the Facebook SDK's FacebookException (the real sign-in service cannot be reached
// here): a failure reported by the stand-in.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
