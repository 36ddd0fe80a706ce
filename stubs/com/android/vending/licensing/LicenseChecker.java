/*
 * Stand-in for the Android Market licensing library (old com.android.vending.licensing API),
 * which no registry serves. Called members only. It ALWAYS refuses: there is no licence server,
 * so every check answers dontAllow().
 */
package com.android.vending.licensing;

import android.content.Context;

/** The stand-in has no licence server, so every check is refused, whatever the policy. */
public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow();
    }

    public synchronized void onDestroy() {
    }
}
