// Stand-in for the market's licensing library (outside code that cannot be had here).
package com.android.vending.licensing;

/**
 * Receives the answer of a licence check: allow, refusal or an error.
 */
public interface LicenseCheckerCallback {

    public void allow();

    public void dontAllow();

    public void applicationError(ApplicationErrorCode errorCode);

    /** Errors the activity tells apart. */
    public enum ApplicationErrorCode {
        OFFLINE,
        CONTACTING_SERVER,
        SERVER_FAILURE,
        INVALID_PACKAGE_NAME,
        NON_MATCHING_UID,
        NOT_MARKET_MANAGED
    }
}
