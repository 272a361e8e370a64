// Stand-in for the Facebook SDK's FacebookRequestError (the real sign-in service cannot be reached
// here): why a stand-in Graph request failed.
package com.facebook;

public final class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{" + errorMessage + "}";
    }
}
