/*
 * Adds more property-driven debug switches to Debug, plus three static text buffers shared by
 * every caller. dump_print and dump_println write indented text to writer, and scrap_print appends
 * raw text to scrap. saveForDebug runs only in developer mode and works out where a result file
 * goes.
 */
package com.tf.write.filter;

import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;

public class JDebug extends Debug {

    public static boolean XTREE = Boolean.getBoolean("tfo.writefilter.xtree");

    public static boolean TEST = Boolean.getBoolean("tfo.writefilter.test");

    public static boolean BINARY = Boolean.getBoolean("tfo.writefilter.binary");

    public static boolean SAVEIMAGE = Boolean.getBoolean("tfo.writefilter.saveimage");

    public static StringWriter writer = new StringWriter();

    public static StringWriter scrap = new StringWriter();

    public static StringWriter binScrap = new StringWriter();

    private static int error_no = 0;

    /**
     * Each tab level adds five spaces, so tab 2 puts ten spaces before str; a zero or negative tab
     * adds none.
     */
    public static final void dump_println(int tab, String str) {
        for (int i = 0; i < tab; i++) {
            writer.write("     ");
        }
        writer.write(str + "\n");
    }

    public static final void dump_print(int tab, String str) {
        for (int i = 0; i < tab; i++) {
            writer.write("     ");
        }
        writer.write(str);
    }

    public static final void scrap_print(String str) {
        scrap.write(str);
    }

    public static final void saveForDebug(IWriteImporter reader, String srcPath, String savePath) {
        
        // only for developing                
        if (!Boolean.getBoolean("write.developerMode") || (srcPath == null && savePath == null)) {
            return;
        }
        
        // The guard above ensures srcPath is set here. With srcPath /docs/a.doc and / as
        // separator, the path becomes /docs/result.xml; with no separator it becomes /result.xml.
        if(savePath == null) {
            int lastIndex = srcPath.lastIndexOf(File.separator);
            String parent = (lastIndex >= 0)? srcPath.substring(0, lastIndex): "";
            savePath = parent + File.separator + "result.xml";
        }
        
        OutputStream out = null;
        try {
            out = XFUtil.getOutputStream(new XFile(savePath));
            System.out.println("call developer@support.example please");
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again in case an exception struck after the stream was opened; a failure here
            // is ignored.
            if(out != null) {
                try {
                    out.close();
                } catch(Exception e) {
                }
            }
        }
    }
}
