/*
 * Static helpers for the PDF viewer's Android screens: converting sizes to pixels, drawing a
 * centered message on a page canvas, reading the app version, the storage path and the brightness
 * mode, substituting text in strings, showing the app's dialogs, and turning link text into a URI.
 * Several helpers cast the given Context to Activity, so callers must pass an Activity there. The
 * dialogs that act on a document go through RenderView and its RenderState: the color-mode dialog
 * changes the renderer's ColorMode and then redraws, and the password dialog either reloads the
 * current path with the typed password or closes the document. Brightness is kept in two places,
 * the window attributes and Prefs. The brightness dialog changes the window level as the slider
 * moves and writes Prefs only on OK.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.ColorMode;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Treats the value as scale-independent pixels and converts it with the activity's display
     * metrics, rounding to the nearest int. For example, 10 at a scaled density of 1.5 gives 15. A
     * Context that is not an Activity makes the cast throw ClassCastException.
     */
    public static int calcScaledPixelSize(Context ctx, int pixel) {
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity)ctx;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);        
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixel, metrics));
    }    
    
    /**
     * Each message line is centered horizontally on rpage. The block of lines is centered
     * vertically, one font spacing apart. The first baseline is half the block's height above the
     * rect's center. With 3 lines, a spacing of 20 and a centerY of 300, the baselines are 270,
     * 290 and 310.
     */
    public static void drawMsg(Canvas canvas, Rect rpage, String message) {
        Pattern pttrn = Pattern.compile("\n");
        // String.split drops trailing empty strings, so "a\n\n" gives a single token, and an empty
        // message gives one empty token.
        String[] token = pttrn.split(message);
        Paint paint = new Paint();
        paint.setColor(0xffcccccc);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        
        float height = paint.getFontSpacing();
        float x = rpage.centerX();        
        float y = rpage.centerY() - height*token.length/2.0f;        
        for (int i = 0; i < token.length; i++) {
            canvas.drawText(token[i], x, y+height*i, paint);
        }
    }
    
    // --------------------------------------------------------------------------------------------
    // version name
    // --------------------------------------------------------------------------------------------     
    public static String getAppVersionName(Context ctx) {
        // Stays "?" only when the package manager cannot find this package. The platform's
        // versionName can be null if the manifest sets none.
        String versionName = "?";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException exc) {}
        return versionName;
    }

    // --------------------------------------------------------------------------------------------
    // SD card path
    // --------------------------------------------------------------------------------------------     
    public static String getSDCardPath() {
        File sdcard =Environment.getExternalStorageDirectory();
        return sdcard.getPath();
    }
    
    // --------------------------------------------------------------------------------------------
    // brightness
    // --------------------------------------------------------------------------------------------     
    public static boolean isAutoBrightnessEnabled(Context ctx) {
        // Returns false both for the manual mode and when the setting cannot be read; in the
        // second case the exception is only logged.
        boolean retVal = false;
        try{
          int value = android.provider.Settings.System.getInt(
            ctx.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
          retVal = (value == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
  
        return retVal;
    }
    
    /**
     * Changes only this window's brightness override, which the platform reads as 0 to 1, or as a
     * negative value meaning the system level. It takes effect when the attributes are set back on
     * the window. ctx must be an Activity.
     */
    public static void setBrightness(Context ctx, float brightness) {
        Activity activity = (Activity)ctx;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.screenBrightness = brightness;
        window.setAttributes(layout);
    }
    
    // --------------------------------------------------------------------------------------------
    // multi-touch
    // --------------------------------------------------------------------------------------------     
    public static boolean isMultitouchSupported() {
        // ECLAIR is API level 5, so any older platform reports false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }
    
    // --------------------------------------------------------------------------------------------
    // string replace function
    // --------------------------------------------------------------------------------------------        
    public static String replace(Context ctx, String key, String src, String dst) {
        // Looks up the string resource whose name is key through ResourceHelper, then substitutes
        // within it.
        Resources res = ctx.getResources();
        return replace(res.getString(ResourceHelper.getStringId(key)), src, dst);
    }
    /**
     * Replaces every non-overlapping occurrence of src, scanning left to right; a null str gives
     * "". For example, replace("a%sb%s", "%s", "X") returns "aXbX". src must be non-empty, because
     * an empty src is found at startIndex on every pass and startIndex would never move.
     */
    public static String replace(String str, String src, String dst) {
        if (str == null) return "";
        int lenSrc = src.length();
        int startIndex = 0;
        int endIndex = 0;
        StringBuffer strbuff = new StringBuffer();
        while (true) {
            endIndex = str.indexOf(src, startIndex);
            if (endIndex == -1) {
                strbuff.append(str.substring(startIndex));
                break;
            }
            strbuff.append(str.substring(startIndex, endIndex));
            strbuff.append(dst);
            // Resumes just past the matched text, so inserted dst text is never scanned again.
            // Replacing "aa" with "b" in "aaa" gives "ba".
            startIndex = endIndex + lenSrc;
        }
        return strbuff.toString();
    }
    
    // --------------------------------------------------------------------------------------------
    // dialog
    // --------------------------------------------------------------------------------------------
    public static void showColorModeDlg(Context ctx, final RenderView renderView) {
        // Lists three fixed color modes as a single choice. The entry preselected is the one equal
        // to the renderer's current mode, and any mode that is neither the positive nor the
        // negative preset counts as entry 0.
        Resources res = ctx.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(res.getString(ResourceHelper.getStringId("tfp_menu_display_mode")));
        String[] items = {
            res.getString(ResourceHelper.getStringId("tfp_misc_original_display")),
            res.getString(ResourceHelper.getStringId("tfp_misc_positive_display")),
            res.getString(ResourceHelper.getStringId("tfp_misc_negative_display"))
        };
        
        final CpdfRender pdfRender = renderView.getRenderState().pdfRender;
        ColorMode colorMode = pdfRender.getColorMode();  // current color mode
        final ColorMode cmOriginal = new ColorMode();
        // The presets are matched against the current mode with equals, so a stored mode is
        // recognized only if its colors match one of these pairs exactly.
        final ColorMode cmPositive = new ColorMode(Color.rgb(0xbd, 0xb5, 0xa0), Color.rgb(0x21, 0x21, 0x21));
        final ColorMode cmNegative = new ColorMode(Color.rgb(0x19, 0x18, 0x16), Color.rgb(0xb8, 0xb3, 0xa2));

        final int checkedItem;
        if (colorMode.equals(cmPositive)) {
            checkedItem = 1;
        } else if (colorMode.equals(cmNegative)) {
            checkedItem = 2;
        } else {
            checkedItem = 0;
        }
        
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();    
                // Picking the entry that is already checked just closes the dialog, with no
                // redraw.
                if (item == checkedItem) return;
                if (item == 0) {
                    pdfRender.setColorMode(cmOriginal);
                } else if (item == 1) {
                    pdfRender.setColorMode(cmPositive);
                } else {
                    pdfRender.setColorMode(cmNegative);
                }
                // After the mode changes, rc is reset with true and the view is invalidated so the
                // pages draw again.
                renderView.getRenderState().rc.reset(true);
                renderView.invalidate();
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * A slider that sets the window brightness while it moves; OK keeps and saves the level,
     * Cancel goes back to the level the dialog started with.
     */
    public static void showBrightnessDlg(final Context ctx) {
        // Captures the window level before any change so that Cancel can restore it; the value may
        // be negative when the window follows the system level.
        final float original = ((Activity)ctx).getWindow().getAttributes().screenBrightness;
        float saved = Prefs.getBrightness(ctx);
        final SeekBar seekBar = new SeekBar(ctx);
        seekBar.setMax(100);
        // The slider runs from 0 to 100 and maps to brightness progress/100. A stored value of 0
        // or less starts the slider at 50, while a stored 0.73 starts it at 73. The listener is
        // attached only after this call, so this initial setProgress does not change the window.
        seekBar.setProgress(saved > 0 ? Math.round(saved * 100) : 50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress is floored at 5, so any position from 0 to 5 sets 0.05 and 60 sets
                // 0.60.
                setBrightness(ctx, Math.max(progress, 5) / 100f);
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ResourceHelper.getStringId("tfp_menu_brightness"));
        builder.setView(seekBar);
        builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Saves the same floored value the listener already applied to the window.
                Prefs.setBrightness(ctx, Math.max(seekBar.getProgress(), 5) / 100f);
            }
        });
        builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Puts the window back to its level from before the dialog; Prefs is left
                // unchanged.
                setBrightness(ctx, original);
            }
        });
        builder.create().show();
    }
    
    /**
     * Shows a password entry in the inflated tfp_password layout. OK reloads the document at the
     * current pathName with the typed text, and Cancel calls closeDoc(true).
     */
    public static void showPasswordDlg(Context ctx, final RenderView renderView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);    
        View layout = inflater.inflate(ResourceHelper.getLayoutId("tfp_password"), null);    
        final EditText passwordEdit = (EditText)layout.findViewById(ResourceHelper.getViewId("tfp_password_edit"));
        builder.setView(layout);

        builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                renderView.loadDoc(renderView.getRenderState().pathName, passwordEdit.getText().toString());
            }
        });
        builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               renderView.closeDoc(true);
            }
        });
        
        final AlertDialog dlg = builder.create();
        // The dialog is created before this listener so the listener can refer to it. The buttons
        // are looked up only when a key arrives, because they are found through the dialog's views
        // after it is shown, and a null lookup is skipped. Enter is acted on at key up and Back at
        // key down. Both keys are reported as handled even when no button was found.
        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // android.R.id.button1 and button2 are the AlertDialog's positive and
                        // negative buttons, so these clicks run the OK and Cancel listeners above.
                        Button positiveButton = (Button)dlg.findViewById(android.R.id.button1);
                        if (positiveButton != null) {
                            positiveButton.performClick();
                        }
                        handled = true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Button negativeButton = (Button)dlg.findViewById(android.R.id.button2);
                        if (negativeButton != null) {
                            negativeButton.performClick();
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });
        
        dlg.show();
    }
    
    /**
     * Fills the properties layout from the renderer's title, author, subject, keywords and
     * modification date. A null field leaves whatever text the layout already holds.
     */
    public static void showPropertiesDlg(Context ctx, RenderState renderState, Uri uri) {
        AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        LayoutInflater factory = LayoutInflater.from(ctx);
        View ll = factory.inflate(ResourceHelper.getLayoutId("tfp_properties"), null);
        TableLayout tl = (TableLayout)ll.findViewById(ResourceHelper.getViewId("tfp_prop_table"));
        // Column 1 is made shrinkable so long values wrap instead of widening the table past the
        // dialog.
        tl.setColumnShrinkable(1, true);
        
        TextView text = (TextView)ll.findViewById(ResourceHelper.getViewId("tfp_prop_title"));
        String val = renderState.pdfRender.getTitle();
        if (val != null) text.setText(val);
        
        text = (TextView)ll.findViewById(ResourceHelper.getViewId("tfp_prop_author"));
        val = renderState.pdfRender.getAuthor();
        if (val != null) text.setText(val);
            
        text = (TextView)ll.findViewById(ResourceHelper.getViewId("tfp_prop_subject"));
        val = renderState.pdfRender.getSubject();
        if (val != null) text.setText(val);
        
        text = (TextView)ll.findViewById(ResourceHelper.getViewId("tfp_prop_keywords"));
        val = renderState.pdfRender.getKeywords();
        if (val != null) text.setText(val);
        
        text = (TextView)ll.findViewById(ResourceHelper.getViewId("tfp_prop_modified"));
        GregorianCalendar cal = renderState.pdfRender.getModDate();
        if (cal != null) {
            Date date = new Date(cal.getTimeInMillis());
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            df.format(date);        
            // The text shown uses the device's own date and time formats from
            // android.text.format.DateFormat, joined by one space.
            text.setText(android.text.format.DateFormat.getDateFormat(ctx).format(date)
                    +" "+android.text.format.DateFormat.getTimeFormat(ctx).format(date));
        }
        
        dlg.setTitle(ResourceHelper.getStringId("tfp_menu_properties"));
        dlg.setIcon(android.R.drawable.ic_dialog_info);
        dlg.setView(ll);        
        dlg.show();
    }
    
    public static void showRotateDlg(Context ctx, RenderView view) {
    }
    
    public static void showAboutDlg(Context ctx) {
        // Starts whatever activity handles this custom action and passes the product name and
        // version as extras. If no activity handles it, an alert shows the exception text and the
        // caller is left open (false).
        Intent intent = new Intent("com.tf.intent.action.VIEW_ABOUT");
        Resources res = ctx.getResources();
        intent.putExtra("product", res.getString(ResourceHelper.getStringId("tfp_app_name")));
        intent.putExtra("version", getAppVersionName(ctx));
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            Utils.showAlertDlg(ctx, exc.toString(), false);
        }
    }
    
    public static void showUpdatesDlg(Context ctx) {
    }    
    
    /**
     * Resolves msgId to its text and then shows the same alert as the String form.
     */
    public static void showAlertDlg(final Context ctx, int msgId, final boolean finActivity) {
        Resources res = ctx.getResources();
        String msg = res.getString(msgId);
        showAlertDlg(ctx, msg, finActivity);
    }
    
    /**
     * A titled alert with one OK button. When finActivity is true, OK also finishes ctx, which
     * must then be an Activity.
     */
    public static void showAlertDlg(final Context ctx, String msg, final boolean finActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
        builder.setMessage(msg);
        builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_ok"), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                if (finActivity) {
                    Activity activity = (Activity)ctx;
                    activity.finish();
                }
            }
        });
        builder.show();
    }    
    
    public static void showWaitPageLoad(Context ctx) {
        // A short toast centered on the screen, using the string resource id directly.
        Toast toast = Toast.makeText(ctx, ResourceHelper.getStringId("tfp_wait_page_load"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();        
    }
    
    // --------------------------------------------------------------------------------------------
    // hyper link    
    // --------------------------------------------------------------------------------------------
    public static String verifyURIScheme(String uri) {
        String resultURI = null;
        String temp = uri.toLowerCase();
        if (temp.startsWith("http:")) {
            return uri;
        } else if (temp.startsWith("https:")) {
            return uri;
        } else if (temp.startsWith("mailto:")) {
            return uri;
        } else if (temp.startsWith("tel:")) {
            return uri;
        } else if (uri.indexOf(':') != -1) {
            return resultURI;
        } 
        
        if (uri.indexOf('@') != -1) {
            return "mailto:"+uri;
        }
                
        // The text counts as a phone number only if every character is a digit, a space, '-', '.',
        // '(' or ')'. An empty uri skips the loop and so stays a phone number.
        boolean telNumber = true; 
        for(int i = 0, length = uri.length(); i < length; i++) {
            char c = uri.charAt(i);
            if (Character.isDigit(c) || c == ' ' || c == '-' || c == '.' || c == '(' || c == ')') {
                continue;
            } else {
                telNumber = false;
                break;
            }
        }
        
        if (telNumber) {
            resultURI = "tel:"+uri;
        } else {
            resultURI = "http://"+uri;
        }
        
        return resultURI;
    }        

}
