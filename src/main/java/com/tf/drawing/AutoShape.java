/*
 * Resolves a path-drawn shape's geometry by taking each value from this shape first and otherwise
 * from the shared defaults shape of the same shape type, which getDefaults fetches from
 * AutoShapeDefaults. Formulas, adjust handles, the text box rectangle and connection points are
 * inherited only while this shape defines no PATH of its own. Adjust values and the fill, arrow
 * and rotate flags fall back whether or not a PATH is set. The defaults shape has no fallback of
 * its own, so the chain is at most one level deep.
 */
package com.tf.drawing;

import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

import java.awt.Rectangle;

/**
 * A shape drawn from a path: a preset shape type, or a free form with its own path, formulas and
 * adjust handles. Whatever the shape does not hold itself comes from the defaults of its shape
 * type ({@link AutoShapeDefaults}).
 */
@SuppressWarnings("serial")
public class AutoShape extends DefaultShape {

    /**
     * Whether this key is defined on the shape decides if several other getters may fall back to
     * the type defaults.
     */
    public static final Key PATH = new Key("ShapeProperty", "Path");

    public static final Key FORMULAS = new Key("ShapeProperty", "Formulas");

    public static final Key ADJUST_HANDLE = new Key("ShapeProperty", "AdjustHandle");

    public AutoShape() {
        super();
    }

    /**
     * The type must be set before any getter runs, because every fallback looks up its defaults by
     * this type.
     */
    public AutoShape(int shapeType) {
        this();
        setShapeType(shapeType);
    }

    /**
     * The shape of the same type that holds the type's defaults, or null when this is it.
     */
    protected AutoShape getDefaults() {
        // While AutoShapeDefaults is still building a type that is not yet cached, this lookup
        // yields null, so fallbacks made during that build find no defaults.
        AutoShape defaults = AutoShapeDefaults.getDefaultShape(getShapeType());
        // The identity check stops the defaults shape from falling back to itself, which would
        // recurse without end.
        return defaults == this ? null : defaults;
    }

    public ShapePath getPath() {
        ShapePath path = (ShapePath) get(PATH);
        if (path == null) {
            AutoShape defaults = getDefaults();
            path = defaults == null ? null : defaults.getPath();
        }
        // Never returns null: when neither this shape nor the defaults hold a path, the rectangle
        // path is used.
        return path != null ? path : ShapePath.RECTANGLE_PATH;
    }

    public void setPath(ShapePath path) {
        put(PATH, path);
    }

    public Formula[] getFormulas() {
        Formula[] formulas = (Formula[]) get(FORMULAS);
        // Formulas are inherited only when no PATH is set here, so a shape with its own path and
        // no formulas gets null.
        if (formulas == null && !isDefined(PATH)) {
            AutoShape defaults = getDefaults();
            formulas = defaults == null ? null : defaults.getFormulas();
        }
        return formulas;
    }

    public void setFormulas(Formula[] formulas) {
        put(FORMULAS, formulas);
    }

    /**
     * Evaluates the formula at the given index (an argument @index).
     */
    public double getFormulaValue(int index, boolean isX, Rectangle bounds) {
        Formula[] formulas = getFormulas();
        // An index outside the array, an empty slot or a formula without an equation gives 0
        // instead of failing. For example, index 5 on a shape with three formulas returns 0.
        if (formulas == null || index < 0 || index >= formulas.length || formulas[index] == null
                || formulas[index].getEquation() == null) {
            return 0;
        }
        return formulas[index].getResult(this, isX, bounds);
    }

    public AdjustHandle[] getAdjustHandles() {
        AdjustHandle[] handles = (AdjustHandle[]) get(ADJUST_HANDLE);
        if (handles == null && !isDefined(PATH)) {
            AutoShape defaults = getDefaults();
            handles = defaults == null ? null : defaults.getAdjustHandles();
        }
        return handles;
    }

    public void setAdjustHandles(AdjustHandle[] handles) {
        put(ADJUST_HANDLE, handles);
    }

    public int getAdjustValue(int index) {
        // The index must be valid for ADJUST_VALUES, or the array access throws. Unlike formulas,
        // this fallback does not check whether a PATH is set.
        if (!isDefined(ADJUST_VALUES[index])) {
            AutoShape defaults = getDefaults();
            if (defaults != null) {
                return defaults.getAdjustValue(index);
            }
        }
        return super.getAdjustValue(index);
    }

    public TextBoxRect getTextboxRect() {
        if (!isDefined(TEXTBOX_RECT) && !isDefined(PATH)) {
            AutoShape defaults = getDefaults();
            if (defaults != null) {
                return defaults.getTextboxRect();
            }
        }
        return super.getTextboxRect();
    }

    public boolean isFillOK() {
        // A flag set on this shape wins. Otherwise the defaults' flag is used, and the superclass
        // value only when there are no defaults.
        AutoShape defaults = isDefined(FILL_OK) ? null : getDefaults();
        return defaults != null ? defaults.isFillOK() : super.isFillOK();
    }

    public boolean isArrowOK() {
        AutoShape defaults = isDefined(ARROW_OK) ? null : getDefaults();
        return defaults != null ? defaults.isArrowOK() : super.isArrowOK();
    }

    public boolean isRotateOK() {
        AutoShape defaults = isDefined(ROTATE_OK) ? null : getDefaults();
        return defaults != null ? defaults.isRotateOK() : super.isRotateOK();
    }

    public ArgumentPoint[] getConnectLocation() {
        ArgumentPoint[] points = super.getConnectLocation();
        if (points == null && !isDefined(PATH)) {
            AutoShape defaults = getDefaults();
            points = defaults == null ? null : defaults.getConnectLocation();
        }
        return points;
    }
}
