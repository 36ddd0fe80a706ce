/*
 * Builds round-trip readers and tag handlers by loading each implementation class by name through
 * this class's loader and calling its constructor reflectively. Each factory method catches any
 * Exception from loading, construction or the cast, logs it at debug level and then returns null,
 * so callers must check for null.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.table.ShowTableShape;

import java.io.InputStream;

public class RoundTripFactory {

    public static RoundTripReader createRoundTripReader(CachedZipFile file) {

    	RoundTripReader reader = null;
        try {
            // The reader class is named only as a string, so nothing here depends on it at compile
            // time; it needs a public constructor taking exactly one CachedZipFile.
            reader = (RoundTripReader) RoundTripFactory.class.getClassLoader().loadClass(
                "com.tf.show.filter.xml.im.PptxHandler").getConstructor(new Class[] { CachedZipFile.class })
                .newInstance(new Object[] {file });

        } catch (Exception e) {

			// A missing class or constructor, or a constructor that throws, ends here and leaves
			// reader null.
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        return reader;
    }
    
    public static RoundTripTagHandler createRTBackgroundTagHandler(IShape shape, InputStream input) {
    	
    	RoundTripTagHandler handler = null;
        try {
        	// getConstructor matches exact parameter types, so the handler must declare a public
        	// (IShape, InputStream) constructor in that order.
        	handler = (RoundTripTagHandler) RoundTripFactory.class.getClassLoader().loadClass(
            "com.tf.show.filter.xml.rt.RTBackgroundTagHandler").getConstructor(new Class[] { IShape.class ,InputStream.class })
        	.newInstance(new Object[] {shape, input});

        } catch (Exception e) {

			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        return handler;
    }
    
    public static RoundTripTagHandler createRTShapeTagHandler(IShape shape, InputStream input) {
    	
    	RoundTripTagHandler handler = null;
        try {
        	handler = (RoundTripTagHandler) RoundTripFactory.class.getClassLoader().loadClass(
            "com.tf.show.filter.xml.rt.RTShapeTagHandler").getConstructor(new Class[] { IShape.class, InputStream.class })
        	.newInstance(new Object[] {shape, input});

        } catch (Exception e) {

			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        return handler;
    }
    
    public static RoundTripTagHandler createRTTableTagHandler(ShowTableShape tableShape, InputStream input) {
    	
    	RoundTripTagHandler handler = null;
        try {
        	// The table handler is looked up with ShowTableShape, so a constructor declared with
        	// IShape would not match.
        	handler = (RoundTripTagHandler) RoundTripFactory.class.getClassLoader().loadClass(
            "com.tf.show.filter.xml.rt.RTTableTagHandler").getConstructor(new Class[] { ShowTableShape.class, InputStream.class })
        	.newInstance(new Object[] {tableShape, input});

        } catch (Exception e) {

			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        return handler;
    }
}
