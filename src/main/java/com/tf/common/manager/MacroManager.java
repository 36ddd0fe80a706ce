package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A class which manages TF office macro.
 * <p>It also provides methods which converts the domain specific macro to actual text.
 * <p>This class manages all macro regardless of module or drive
 * 
 */
public class MacroManager {
    private static TFResourceBundle MACRO;

    static {
        ClassLoader cl = MacroManager.class.getClassLoader();

        TFLog.info(TFLog.Category.COMMON, "###############################################");
        TFLog.info(TFLog.Category.COMMON, "MacroManager CL = [" + cl + "]");
        TFLog.info(TFLog.Category.COMMON, "Parent CL       = [" + cl + "]");
        TFLog.info(TFLog.Category.COMMON, "###############################################");

        // The bundle is loaded once at class initialization with the default locale of that
        // moment.
        MACRO = TFResourceBundle.getBundle("com.tf.common.manager.resources.tfomacro", Locale.getDefault(), cl);
    }


    private MacroManager(){}

    /**
     * A method which converts domain specific macro to actual text.
     * <p>The domain specific macro must has the form of @@..@@, for example @@MACRO_1@@
     * 
     * @param tmp String to be interpreted
     * @return String which expanded all domain specific macros found in tmp
     */
    static public String expandMacro( String tmp ){
        // Null, empty, or text without "@@" is returned unchanged, and so is any text starting
        // with '!', even when it holds "@@" pairs.
        if (tmp == null || tmp.length()==0 || tmp.charAt(0)=='!' || tmp.indexOf("@@")<0 ){
            return tmp;
        }

        StringBuffer buf = new StringBuffer();
        int oldIdx = 0;
        int btIdx  = 0;
        int atIdx  = 0;
        while(true){
            btIdx = tmp.indexOf("@@",oldIdx);
            // indexOf gives -1 when no "@@" is left, which is below oldIdx, so the rest of the
            // text is copied and expansion ends.
            if (btIdx<oldIdx){
                buf.append(tmp.substring(oldIdx,tmp.length()));
                break;
            }
            else{
                buf.append(tmp.substring(oldIdx,btIdx));
            }
            atIdx = tmp.indexOf("@@",btIdx+2);
            // An opening "@@" with no closing pair is kept literally from that point on, so "a@@X"
            // stays "a@@X".
            if (atIdx<btIdx+2){
                buf.append(tmp.substring(btIdx,tmp.length()));
                break;
            }
            else{
                String key = tmp.substring( btIdx+2, atIdx );
                try {
                    buf.append(MACRO.getString(key));
                }
                catch (MissingResourceException e) {
                    TFLog.debug(TFLog.Category.COMMON, "[Macro]" + key + ": cannot find macro key.", e);
                    // An unknown key keeps the whole "@@key@@" text, so unresolved macros stay
                    // visible in the output.
                    buf.append(tmp.substring( btIdx, atIdx+2 ));
                }
                catch (NullPointerException e) {
                    TFLog.debug(TFLog.Category.COMMON, "[Macro]" + key + ": cannot find macro key.", e);
                    buf.append(tmp.substring( btIdx, atIdx+2 ));
                }
                // Resume after the closing "@@". For example, "x@@A@@y" becomes "x", then the
                // value for A, then "y".
                oldIdx = atIdx+2;
            }
        }
        return buf.toString();
    }
    
    /**
     * A method which replace some text within $$ sign, to new text.     
     * 
     * 
     * @param original String to be replaced.
     * @param match String to be replaced.
     * @param toAppend String to be inserted between $$ sign pairs.
     * @return String in which every $$match$$ is replaced by toAppend
     */
    public static String replaceExpandMacro(String original, String match, String toAppend) {
        // match is read as a regular expression, and '$' or '\' in toAppend are special in the
        // replacement.
        original = original.replaceAll("\\$\\$"+match+"\\$\\$", toAppend);
        
        return original;
    }
    
}
