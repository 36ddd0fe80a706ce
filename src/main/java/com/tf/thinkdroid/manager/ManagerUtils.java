/*
 * Static helpers for the file manager. They cover guarded wake-lock acquire and release,
 * locale-aware date and time text, hidden-file rules read from an asset, file-name validation,
 * storage checks and license checks. State lives in static fields, so isHiddenFile matches nothing
 * until initHiddenFileRules has loaded the rules. The date and time formats are built on first use
 * and then reused.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ManagerUtils {

    /**
     * Filled by initDateTimeFormat, either on the first formatDateAndTime call or when it is
     * called directly; later calls reuse the same instances.
     */
    private static DateFormat dateFormat;
    private static DateFormat timeFormat;
    private static final char[] ILLEGAL_CHARACTERS = { '/', '\\', ':', '*', '?', '"', '<', '>', '|' };
    /**
     * Stays null until the asset loads successfully; while it is null, isHiddenFile returns false
     * for every name.
     */
    private static ArrayList<String> hiddenRules = null;
    /**
     * Read once, when the class loads.
     */
    private static String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory()
            .getPath();

    public static void acquireWakeLock(WakeLock lock) {
        Log.i("com.tf.thinkdroid", "acquire wakelock");
        // The isHeld guard keeps at most one acquire outstanding from these helpers, so one
        // release frees a reference-counted lock.
        if (!lock.isHeld()) {
            lock.acquire();
        }
    }

    public static Intent createIntentForDiectoryChooser(String packageName, String title) {
        Intent intent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
        intent.putExtra("dir_tag", packageName);
        intent.putExtra("title", title);
        return intent;
    }

    public static WakeLock createWakeLock(Context context, String name) {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is allowed to turn off.
        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
    }

    private static boolean existPackageDirectory(String packageName) {
        // Resolves to <data directory>/data/<package name>.
        File file = new File(Environment.getDataDirectory(), "/data/" + packageName);
        return file.exists();
    }

    public static String formatDateAndTime(Context context, Date date) {
        // If either format is missing, both are rebuilt.
        if (dateFormat == null || timeFormat == null)
            initDateTimeFormat(context);

        // Date and time are joined by a single space, each in the user's chosen format.
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    public static void initDateTimeFormat(Context context) {
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public static void initHiddenFileRules(Context context) {
        ArrayList<String> rules = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        // Each byte read becomes one char, so only single-byte characters come through unchanged.
        try {
            AssetManager am = context.getAssets();
            InputStream is;
            is = am.open("hidden_rules.txt");

            int b = -1;
            while ((b = is.read()) != -1) {
                buffer.append((char) b);
            }
        } catch (IOException e) {
            // On a read failure the method returns early and leaves hiddenRules as it was, which
            // is null on a first attempt.
            return;
        }
        String bufStr = buffer.toString();
        bufStr = bufStr.replaceAll("@@EXTERNAL_STORAGE@@", EXTERNAL_STORAGE_PATH);
        // Splits on newlines; StringTokenizer skips runs of delimiters, so blank lines add no
        // empty rules.
        StringTokenizer tk = new StringTokenizer(bufStr, "\n");
        while (tk.hasMoreTokens()) {
            rules.add(tk.nextToken());
        }

        // The list is published only after it is fully built, so readers see either the old rules
        // or the complete new set.
        hiddenRules = rules;
    }

    public static boolean isHiddenFile(String fileName) {
        boolean result = false;
        if (hiddenRules != null) {
            Iterator<String> itr = hiddenRules.iterator();
            while (itr.hasNext()) {
                String rule = itr.next();
                // Matching is by prefix: a rule "/x/." hides "/x/.a" and "/x/.b/c" but not "/x/a".
                if (fileName.startsWith(rule)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * The check passes when the package string is null or empty; otherwise it passes only if that
     * package's data directory exists.
     */
    public static boolean isValidCalcLicense(Context context) {
        boolean result = false;
        String calcLicesneDirIntegrity = "";
        if (calcLicesneDirIntegrity != null && !("").equalsIgnoreCase(calcLicesneDirIntegrity)) {
            result = existPackageDirectory(calcLicesneDirIntegrity);
        } else
            result = true;
        return result;
    }

    /**
     * Null or empty names are invalid, as is any name containing one of the nine listed
     * characters; "a:b" is rejected and "a-b" is accepted.
     */
    public static boolean isValidFileName(String name) {
        boolean result = false;
        if (name != null && !name.equals("")) {
            result = true;

            for (char nameChar : ILLEGAL_CHARACTERS) {
                if (name.indexOf(nameChar) > -1) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same rule as isValidCalcLicense, applied to the show package string.
     */
    public static boolean isValidShowLicense(Context context) {
        boolean result = false;
        String showLicenseDirIntegrity = "";
        if (showLicenseDirIntegrity != null
                && !("").equalsIgnoreCase(showLicenseDirIntegrity)) {
            result = existPackageDirectory(showLicenseDirIntegrity);
        } else
            result = true;
        return result;
    }

    public static boolean isValidSuiteLicense(Context context) {
        boolean result = false;
        String suiteLicensePckIntegrity = "";
        if (suiteLicensePckIntegrity != null
                && !("").equalsIgnoreCase(suiteLicensePckIntegrity)) {
            result = existPackageDirectory(suiteLicensePckIntegrity);
        } else
            result = true;
        return result;
    }

    public static boolean isValidWriteLicense(Context context) {
        boolean result = false;
        String writeLicensePckIntegrity;
        writeLicensePckIntegrity = "";
        if (writeLicensePckIntegrity != null
                && !("").equalsIgnoreCase(writeLicensePckIntegrity)) {
            result = existPackageDirectory(writeLicensePckIntegrity);
        } else
            result = true;
        return result;
    }

    public static void releaseWakeLock(WakeLock lock) {
        Log.i("com.tf.thinkdroid", "release wakelock");
        // The guard avoids the exception Android raises when a reference-counted lock that is not
        // held is released.
        if (lock.isHeld()) {
            lock.release();
        }
    }

}
