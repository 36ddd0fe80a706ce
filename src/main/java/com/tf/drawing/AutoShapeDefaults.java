/*
 * Builds one defaults AutoShape per shape type on first request and keeps it in DEFAULTS for all
 * later calls. A type with a line in the properties resource is parsed from that line; any other
 * type starts as a blank shape that AutoShapeInitializer fills. The class lock and the building
 * flag keep builds from overlapping, and while a build runs, requests for uncached types get null.
 */
package com.tf.drawing;

import com.tf.base.TFLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * The default geometry of each preset shape type. A type listed in
 * /com/tf/drawing/resources/autoshape-defaults.properties (shape type = the '|' separated fields
 * that {@link AutoShapeDefaultsPropertyParser} reads) is built from that line; the other types get
 * the defaults of {@link AutoShapeInitializer}.
 */
public class AutoShapeDefaults {

    private static final HashMap<Integer, AutoShape> DEFAULTS = new HashMap<Integer, AutoShape>();

    private static Properties properties;

    /**
     * Set for the length of a build, so that lookups reached from the build itself return null
     * instead of starting a nested build.
     */
    private static boolean building;

    /**
     * Returns the shape that holds the defaults of the type, or null while the defaults are being built.
     */
    public static synchronized AutoShape getDefaultShape(int shapeType) {
        AutoShape shape = DEFAULTS.get(shapeType);
        if (shape == null && !building) {
            building = true;
            try {
                // Properties are keyed by the decimal shape type; for example, type 5 is looked up
                // as "5".
                String prop = getProperties().getProperty(String.valueOf(shapeType));
                shape = prop != null ? AutoShapeDefaultsPropertyParser.parse(prop) : new AutoShape();
                // The type is set after parsing, so the cached shape always carries the requested
                // type whatever the parsed line holds.
                shape.setShapeType(shapeType);
                if (prop == null) {
                    AutoShapeInitializer.initTypeDefault(shape);
                }
                DEFAULTS.put(shapeType, shape);
            } finally {
                // Reset even when the build throws. Nothing is cached in that case, so the next
                // request tries again.
                building = false;
            }
        }
        return shape;
    }

    public static int getDefaultAdjustValue(int shapeType, int index) {
        AutoShape shape = getDefaultShape(shapeType);
        return shape == null ? 0 : shape.getAdjustValue(index);
    }

    public static boolean isDefaultAdjustValue(int shapeType, int index, int value) {
        AutoShape shape = getDefaultShape(shapeType);
        // True only when the defaults shape defines this adjust value itself, not when
        // getAdjustValue merely falls back to a superclass value.
        return shape != null && shape.isDefined(IShape.ADJUST_VALUES[index])
                && shape.getAdjustValue(index) == value;
    }

    private static Properties getProperties() {
        // Loaded only once. A missing resource or a failed load leaves the properties empty or
        // partial and is not retried, so the types it lacks come from AutoShapeInitializer.
        if (properties == null) {
            properties = new Properties();
            InputStream in = AutoShapeDefaults.class.getResourceAsStream("/com/tf/drawing/resources/autoshape-defaults.properties");
            try {
                if (in != null) {
                    properties.load(in);
                    in.close();
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
            }
        }
        return properties;
    }
}
