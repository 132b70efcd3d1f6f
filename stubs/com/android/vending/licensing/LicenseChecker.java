// Stand-in for the market's licensing library (outside code that cannot be had here).
// It always refuses: there is no licence server, and nothing here can make it allow.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers every check with dontAllow(), posted to the main looper a little later, as the real
 * service answers from its own connection.
 */
public class LicenseChecker {
    /** How long the refusal takes to come back, in milliseconds. */
    static final long ANSWER_DELAY = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        }, ANSWER_DELAY);
    }

    /** Drops answers that have not come yet. */
    public synchronized void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
