/*
 * Runs the launch steps in order: it initialises the environment, checks platform build fields,
 * shows the EULA screen until it is accepted, optionally runs activation, and then opens the
 * manager. Each child screen reports back through onActivityResult with its request code, 9 for
 * the EULA and 10 for activation, and in every result path this activity finishes so it does not
 * stay behind the manager.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.tf.thinkdroid.common.activity.EULAActivity;
import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.manager.Manager;
import com.tf.thinkdroid.manager.ManagerEnvironment;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;

public class StartActivity extends Activity {
    
    /**
     * Reads the static android.os.Build field with the given name by reflection and compares its
     * string form with value; an unknown name throws NoSuchFieldException.
     */
    private boolean checkBuildRequirements(String name, String value) throws Exception {
        final Class<android.os.Build> buildClass = android.os.Build.class;
        final Field f = buildClass.getDeclaredField(name);
        final Object obj = f.get(null);
        final String buildStr = obj.toString();
        return buildStr.equals(value);
    }

    /**
     * Requirements take the form "NAME=value" pairs joined by ':'; an empty string skips the
     * check. Any mismatch, or any error such as an unknown field or a pair without '=', is
     * rethrown as InvalidParameterException.
     */
    private void ensureValidPlatformBuild() throws InvalidParameterException {
        String requirements = null;
        try {
            requirements = "";
        } catch (Resources.NotFoundException exception) {
            // just pass, we can live without this
        }

        if (requirements != null && requirements.length() > 0) {
            final String[] reqs = requirements.split(":");
            try {
                for (String req : reqs) {
                    final int index = req.indexOf('=');
                    final boolean result = checkBuildRequirements(req.substring(0, index), req.substring(index + 1));
                    if (!result) {
                        throw new InvalidParameterException("Invalid OS build");
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                throw new InvalidParameterException("Falid to verify hardware");
            }
        }
    }

    /**
     * True only when checking is required and no license file exists.
     */
    private boolean requireCheckingActivation() {
        boolean requireChecking = false;
        final boolean isLicenseExist = ActivationActivity.isLicenseFileExist(this);

        return requireChecking && !isLicenseExist;
    }

    private void startActivationActivity() {
        final Intent intent = new Intent(this, ActivationActivity.class);
        // Request code 10 routes the activation result to the case that starts the manager.
        startActivityForResult(intent, 10);
    }

    private void startManager() {
        Manager.actionShowManager(this, getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result starts nothing and just finishes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // The acceptance is stored in preferences before moving on, so a later launch skips
            // the EULA screen.
            case 9:
                final boolean accepted = data.getBooleanExtra("eula_accepted", false);
                if (accepted) {
                    final ManagerPreferences pref = ManagerPreferences.getInstance(this);
                    pref.setEULAAccepted(true);
                    if (requireCheckingActivation()) {
                        startActivationActivity();
                        return;
                    }
                    startManager();
                }
                break;
            
            case 10:
                startManager();
                break;

            // Code 13 has the same effect as 10.
            case 13:
                startManager();
                break;
            }
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ManagerEnvironment.init(this);

        try {
            // A failed platform check closes the activity before anything is shown.
            ensureValidPlatformBuild();
        } catch (InvalidParameterException IPE) {
            finish();
            return;
        }

        // Acceptance counts if either the stored preference or the saved instance state says so.
        boolean eulaAccepted = ManagerPreferences.getInstance(this).isEULAAccepted();
        if (savedInstanceState != null) {
            final boolean prevPrefsEulaAccepted = savedInstanceState.getBoolean("eula_accepted");
            eulaAccepted = eulaAccepted || prevPrefsEulaAccepted;
        }

        if (!eulaAccepted) {
            Intent intent = new Intent(this, EULAActivity.class);
            startActivityForResult(intent, 9);
        } else {
            if (requireCheckingActivation()) {
                startActivationActivity();
            } else {
                startManager();
                finish();
            }
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final ManagerPreferences pref = ManagerPreferences.getInstance(this);
        savedInstanceState.putBoolean("eula_accepted", pref.isEULAAccepted());
    }
}
