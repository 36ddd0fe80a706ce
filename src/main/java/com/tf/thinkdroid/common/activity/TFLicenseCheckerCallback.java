package com.tf.thinkdroid.common.activity;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.tf.thinkdroid.common.R;

/**
 * The Class TFLicenseCheckerCallback is license checker callback for checking valid user.
 * 
 */
class TFLicenseCheckerCallback implements LicenseCheckerCallback
{

	/** The license check activity. */
	private final LicenseCheckActivity licenseCheckActivity;

    /**
     * Instantiates a new TF license checker callback.
     * 
     * @param activity the activity
     */
	TFLicenseCheckerCallback ( LicenseCheckActivity activity)
    {
        licenseCheckActivity = activity;
    }

	public void allow ()
    {
        // The progress indicator is closed on every outcome. Results arriving while the activity
        // is finishing are then ignored.
        licenseCheckActivity.closeProgress();

        if (licenseCheckActivity.isFinishing()) {
            return;
        }

        licenseCheckActivity.licensed();
    }

    public void dontAllow ()
    {
        licenseCheckActivity.closeProgress();

        if (licenseCheckActivity.isFinishing()) {
            return;
        }

        // A denial without network access is reported as unknown rather than unlicensed.
        if(licenseCheckActivity.isNetworkConnected()){
            licenseCheckActivity.unlicensed();
        }
        else{
            licenseCheckActivity.licenseUnknown();
        }
    }
    
    public void applicationError (LicenseCheckerCallback.ApplicationErrorCode errorCode)
    {
        licenseCheckActivity.closeProgress();

        if (licenseCheckActivity.isFinishing()) {
            return;
        }

        // The message resource must take one integer format argument.
        String msg = String.format(licenseCheckActivity.getString(R.string.msg_application_error),
                getDebugErrorCode(errorCode));

        licenseCheckActivity.reportAppError(msg);
    }
    
    /**
     * Gets the special error code for debugging.
     * 
     * @param errorCode the error code
     * 
     * @return the debug error code
     */
    private int getDebugErrorCode (LicenseCheckerCallback.ApplicationErrorCode errorCode)
    {
        // Each error maps to a fixed code shown in the message. Any value not listed gives -1.
        switch (errorCode) {
        case CHECK_IN_PROGRESS:
            return 0x504;

        case INVALID_PACKAGE_NAME:
            return 0x500;

        case INVALID_PUBLIC_KEY:
            return 0x505;

        case MISSING_PERMISSION:
            return 0x506;

        case NON_MATCHING_UID:
            return 0x502;

        case NOT_MARKET_MANAGED:
            return 0x503;
        }

        return -1;
    }

}
