/*
 * Stand-in for the Android Market licensing library (old com.android.vending.licensing API),
 * which no registry serves. Called members only. It ALWAYS refuses: there is no licence server,
 * so every check answers dontAllow().
 */
package com.android.vending.licensing;

/** Hears the outcome of LicenseChecker.checkAccess. */
public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    enum ApplicationErrorCode {
        INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS, INVALID_PUBLIC_KEY,
        MISSING_PERMISSION
    }
}
