/*
 * Debug switches read once from system properties when the class loads, plus assertion and message
 * helpers. Each ASSERT returns its condition unchanged, so it can sit inside an if; on failure it
 * prints a marker and may print a stack trace through ASSERT_HERE.
 */
package com.tf.write.filter;

public class Debug {

    /**
     * DEBUG and DUMP are on only when the base debug mode is also on; DUMP is not final, so code
     * may switch it at runtime.
     */
    public static final boolean DEBUG = com.tf.base.Debug.isDebug() && Boolean.getBoolean("tfo.writefilter.debug");
    public static boolean DUMP = com.tf.base.Debug.isDebug() && Boolean.getBoolean("tfo.writefilter.dump");
    public static final boolean NOPROGID = Boolean.getBoolean("tfo.writefilter.noprogid");
    /**
     * Unlike Boolean.getBoolean, which ignores case, this matches only the exact lowercase text
     * true.
     */
    public static final boolean MEMORY_DUMP = System.getProperty("tfo.writefilter.memorydump", "false").equals("true");


    /**
     * Throwing and catching at once captures the caller's stack, which is printed only when
     * bStackTrace is set.
     */
    public static final void ASSERT_HERE(boolean bStackTrace) {
        try {
            throw new Exception();
        } catch (Exception e) {
            if (bStackTrace) {
                e.printStackTrace();
            }
        }
    }

    public static final boolean ASSERT(boolean x) {
        if (!x) {
            System.out.println("myassert");
            ASSERT_HERE(false);
        }

        return x;
    }

    public static final boolean ASSERT(boolean x, String y) {
        if (!x) {
            System.out.println("myassert(" + y + ")");
            ASSERT_HERE(false);
        }

        return x;
    }

    public static final boolean ASSERT(boolean x, String y, boolean bStack) {
        if (!x) {
            System.out.println("myassert(" + y + ")");
            ASSERT_HERE(bStack);
        }

        return x;
    }

    public static final boolean ASSERT(boolean x, boolean bStack) {
        if (!x) {
            ASSERT_HERE(bStack);
        }

        return x;
    }

    public static final void NOTIFY(String str) {
        System.err.println(str);
    }

    public static final void NOT_YET(String str, String filename) {
        System.err.println(">>Not yet : " + str + "\t\t(in " + filename + ")");
    }

    public static final void UNSUPPORED(String str) {
        System.out.println(">>Unsupported : " + str);
    }

    public static final void UNDEFINED(String str) {
        System.err.println(">>Undefined : " + str);
    }
}
