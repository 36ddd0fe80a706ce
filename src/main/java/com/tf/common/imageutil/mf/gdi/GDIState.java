/*
 * Holds the drawing state that playback code reads and changes: pen, brush, font, colours, modes,
 * window and viewport rectangles, world transform and the table of object handles. The mapPoint,
 * mapWidth, mapHeight and mapRectangle methods turn logical coordinates into output coordinates.
 * They apply the world transform first, then a formula chosen by mappingMode and by whether the
 * instance runs in EMF mode. saveDC pushes a deep copy made through the subclass factory
 * createInstance, and restoreDC reapplies a saved copy with setState. Handles live in a HashMap in
 * EMF mode and in an array otherwise; get falls back to stock objects that getStockObject creates
 * lazily and caches.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.data.Xform;

import java.util.HashMap;
import java.util.Stack;

/**
 * Save and handle GDI state.
 */
public abstract class GDIState<T> {
    /**
     * Divisor applied last in the EMF mode-8 and default-mode width and height mapping; it starts
     * at 1 through the instance initializer and is changed at most once, inside mapPoint.
     */
    private int DENOMINATOR;

    {
        DENOMINATOR = 1;
    }

    /**
     * Handle table used outside EMF mode, and in EMF mode for puts with a negative index; it stays
     * null until initGDIObjectContainer or setGDIObjects runs.
     */
    private GDIObject[] gdiObjects;
    private int saveCount;
    private int mappingMode;
    private MFRectF viewSize;
    private MFRectF orgSize;
    private MFRectF window;
    private MFRectF viewport;
    private MFRectF frameSize;
    private GDIObject pen;
    private GDIObject brush;
    private GDIObject font;
    private MFPointF currentPosition;
    private int arcDirection;
    private int polyFillMode;
    private int bkMode;
    private MFColor bkColor;
    private MFColor textColor;
    private int textAlign;
    private int stretchBltMode;
    private int rop2;
    /**
     * Clip region of the subclass's own type; copies for saved states go through copyClip.
     */
    protected T clip;
    boolean drawShadow;
    MFColor shadowColor;
    private int characterExtra;
    private int breakExtra;
    private int breakCount;
    /**
     * EMF handle map keyed by boxed Integer handle numbers.
     */
    private HashMap gdiObjectHash;
    /**
     * Holds GDIState snapshots pushed by saveDC; a clone made by saveDC keeps a reference to this
     * same Stack object.
     */
    protected Stack savedDC;
    private boolean isEMF;
    private int dpi;
    /**
     * World transform applied before any mapping-mode step; it starts as the identity (1, 0, 0, 1,
     * 0, 0).
     */
    private Xform xform;
    private Dim pixelResolution;
    private Dim milliResolution;
    private boolean originalXaxis;
    private boolean originalYaxis;
    private Dim device;
    private Dim millimeters;
    private boolean adjusted;
    /**
     * Lazy cache of stock objects with 16 slots; getStockObject fills only indices 0 to 8.
     */
    private GDIObject[] stockObjects;

    /**
     * Sets every default before taking the dpi argument, so -1 keeps the default of 165. The
     * creation calls here go to the subclass factories, which must therefore work before the
     * subclass's own fields are set.
     */
    public GDIState(int dpi) {
        mappingMode = 8;
        viewSize = new MFRectF(0, 0, 100, 100);
        orgSize = new MFRectF(0, 0, 100, 100);
        window = new MFRectF(0, 0, 1, 1);
        viewport = new MFRectF(0, 0, 1, 1);
        frameSize = new MFRectF(0, 0, 1, 1);
        pen = createGDIPen(0, 1, MFColor.black);
        brush = createGDIBrush(MFColor.white);
        font = createGDIFont(12, 0, 0, 400, false, false, false, 1, (byte) 32,
                "SansSerif");
        currentPosition = new MFPointF(0, 0);
        arcDirection = 1;
        polyFillMode = 1;
        bkMode = 2;
        bkColor = MFColor.white;
        textColor = MFColor.black;
        textAlign = 0;
        stretchBltMode = 1;
        rop2 = 13;
        clip = null;
        drawShadow = false;
        shadowColor = MFColor.gray;
        characterExtra = -1;
        breakExtra = -1;
        breakCount = -1;
        gdiObjectHash = new HashMap();
        savedDC = new Stack();
        isEMF = false;
        this.dpi = 165;
        xform = new Xform(1, 0, 0, 1, 0, 0);
        pixelResolution = new Dim(100, 100);
        milliResolution = new Dim(1, 1);
        originalXaxis = true;
        originalYaxis = true;
        device = new Dim(1, 1);
        millimeters = new Dim(1, 1);
        adjusted = false;
        if (dpi != -1)
            this.dpi = dpi;
        stockObjects = new GDIObject[16];
    }

    /**
     * Same as passing 165, which also matches the default kept for -1.
     */
    public GDIState() {
        this(165);
    }

    /**
     * isEMF is set after the delegated constructor, so the default pen, brush and font are built
     * while isEMF is still false.
     */
    public GDIState(int dpi, boolean isEMF) {
        this(dpi);
        this.isEMF = isEMF;
    }

    /**
     * Must return a fresh instance; saveDC fills it through cloneState, and the copy always starts
     * with isEMF false and default sizes.
     */
    protected abstract GDIState createInstance(int dpi);

    protected abstract GDIFont createGDIFont(int height, int width, int angle, int weight, boolean useItalic, boolean useUnderline, boolean useStrikeout, int charset, byte familyAndPitch, String fontName);

    protected abstract GDIPen createGDIPen(int style, double thickness, MFColor color);

    protected abstract GDIBrush createGDIBrush(MFColor color);

    /**
     * Used by cloneState on the source state, so it must return a copy that later clip changes on
     * the source do not reach.
     */
    public abstract T copyClip(T t);

    /**
     * Adopts the other state's objects by reference. In-place changes made later, such as
     * setWindowOrg or moveTo(double, double), therefore also change the other instance's rectangle
     * or point. Only the listed fields move across; sizes, resolutions, isEMF and DENOMINATOR stay
     * those of this instance.
     */
    public final void setState(GDIState gdistate) {
        setArcDirection(gdistate.getArcDirection());
        setBKColor(gdistate.getBKColor());
        setBKMode(gdistate.getBKMode());
        setBrush(gdistate.getBrush());
        setClip((T) gdistate.getClip());
        setCurrentPosition(gdistate.getCurrentPosition());
        setDCStack(gdistate.getDCStack());
        setDPI(gdistate.getDPI());
        setFont(gdistate.getFont());
        setGDIObjects(gdistate.getGDIObjects());
        setMappingMode(gdistate.getMappingMode());
        setPen(gdistate.getPen());
        setPolyFillMode(gdistate.getPolyFillMode());
        setROP2(gdistate.getROP2());
        setTextAlign(gdistate.getTextAlign());
        setTextColor(gdistate.getTextColor());
        setWindow(gdistate.getWindow());
        setViewport(gdistate.getViewport());
        setStretchBltMode(gdistate.getStretchBltMode());
        setTextCharacterExtra(gdistate.getTextCharacterExtra());
        setTextJustification(gdistate.getTextJustificationBreakExtra(),
                gdistate.getTextJustificationBreakCount());
        setWorldTransform(gdistate.getWorldTransform());
    }

    /**
     * Unlike setState, this copies the position, rectangles, transform and colours and clones the
     * pen, brush and font, so the result can change independently. The DC stack and the handle
     * array are still shared with the source. The pen, brush and font of the source must be
     * non-null.
     */
    public final void cloneState(GDIState gdistate) {
        setArcDirection(gdistate.getArcDirection());
        setBKMode(gdistate.getBKMode());
        setDPI(gdistate.getDPI());
        setPolyFillMode(gdistate.getPolyFillMode());
        setROP2(gdistate.getROP2());
        setTextAlign(gdistate.getTextAlign());
        setStretchBltMode(gdistate.getStretchBltMode());
        setTextCharacterExtra(gdistate.getTextCharacterExtra());
        setTextJustification(gdistate.getTextJustificationBreakExtra(),
                gdistate.getTextJustificationBreakCount());
        setMappingMode(gdistate.getMappingMode());
        setDCStack(gdistate.getDCStack());
        setGDIObjects(gdistate.getGDIObjects());
        setCurrentPosition(copyPoint2DDouble(gdistate.getCurrentPosition()));
        setWindow(copyRectangle2DDouble(gdistate.getWindow()));
        setViewport(copyRectangle2DDouble(gdistate.getViewport()));
        setWorldTransform(gdistate.copyWorldTransform());
        setBKColor(copyColor(gdistate.getBKColor()));
        setTextColor(copyColor(gdistate.getTextColor()));
        setFont((GDIObject) gdistate.getFont().clone());
        setBrush((GDIObject) gdistate.getBrush().clone());
        setPen((GDIObject) gdistate.getPen().clone());
        setClip((T) gdistate.copyClip(gdistate.getClip()));
    }

    public final MFPointF copyPoint2DDouble(MFPointF point2ddouble) {
        return new MFPointF(point2ddouble.x, point2ddouble.y);
    }

    public final MFRectF copyRectangle2DDouble(MFRectF rectangle2ddouble) {
        return new MFRectF(rectangle2ddouble);
    }

    /**
     * Reads this instance's transform; cloneState calls it on the source so that the receiver gets
     * an independent copy.
     */
    public final Xform copyWorldTransform() {
        return new Xform(xform.getEM11(), xform.getEM12(), xform.getEM21(),
                xform.getEM22(), xform.getEDx(), xform.getEDy());
    }

    /**
     * Copies through the packed ARGB value, so alpha is kept along with the colour.
     */
    public final MFColor copyColor(MFColor color) {
        return new MFColor(color.argb());
    }

    /**
     * The snapshot shares savedDC with this instance, so restoring it with setState leaves the
     * same Stack object in place.
     */
    public final void saveDC() {
        GDIState gs = createInstance(dpi);
        gs.cloneState(this);
        savedDC.push(gs);
    }

    /**
     * -1 pops the most recent snapshot. Any other value is taken as a 0-based index from the
     * bottom after Math.abs. The snapshot at that index is applied, and it is removed together
     * with every snapshot above it. Example: with three saved states, 1 or -1 would differ; 1
     * restores index 1 and leaves one entry. An empty stack does nothing.
     */
    public final void restoreDC(int saveCount) {
        if (!savedDC.empty()) {
            GDIState gs;
            if (saveCount == -1) {
                gs = (GDIState) savedDC.pop();
            } else {
                saveCount = Math.abs(saveCount);
                // An index at or above the stack size falls back to popping the top, so a count
                // that is too large restores the latest save.
                if (saveCount < savedDC.size()) {
                    gs = (GDIState) savedDC.get(saveCount);
                    while (saveCount < savedDC.size())
                        savedDC.remove(saveCount);
                } else {
                    gs = (GDIState) savedDC.pop();
                }
            }
            if (gs != null)
                setState(gs);
        }
    }

    /**
     * After an EMF delete, get for the same handle returns the black stock pen and stores it under
     * that handle. Outside EMF mode, the cleared slot becomes the next one saveObject can reuse.
     */
    public final void deleteObject(int i) {
        if (isEMF)
            gdiObjectHash.remove(new Integer(i));
        else if (gdiObjects != null && i >= 0 && i < gdiObjects.length)
            gdiObjects[i] = null;
    }

    /**
     * Outside EMF mode this requires that the handle array exists. An empty slot is filled with
     * stock object 7 and that object is returned; an index out of range returns null.
     */
    public final GDIObject get(int i) {
        // The high bit marks a stock object index
        if ((i & 0x80000000) == 0x80000000)
            return getStockObject(0x7fffffff & i);
        // A handle that is missing in EMF mode is bound to stock object 7, so later lookups return
        // that same object until put replaces it.
        if (isEMF) {
            GDIObject go = (GDIObject) gdiObjectHash.get(new Integer(i));
            if (go == null) {
                go = getStockObject(7);
                gdiObjectHash.put(new Integer(i), go);
            }
            return go;
        }
        if (i >= 0 && i < gdiObjects.length) {
            if (gdiObjects[i] == null)
                gdiObjects[i] = getStockObject(7);
            return gdiObjects[i];
        } else {
            return null;
        }
    }

    public final MFRectF getWindow() {
        return window;
    }

    public final void setWindow(MFRectF window) {
        this.window = window;
    }

    /**
     * Moves the window so its top-left is at (x, y), keeping its size.
     */
    public final void setWindowOrg(double x, double y) {
        window.offset((float) x - window.left, (float) y - window.top);
    }

    /**
     * In EMF mode only mapping modes 7 and 8 accept a new extent; other modes ignore the call. A
     * zero width or height leaves that side unchanged. Example: left 10 and width 50 give right
     * 60.
     */
    public final void setWindowExt(double width, double height) {
        if (isEMF) {
            switch (mappingMode) {
                case 7:
                case 8:
                    if (width != 0.0)
                        window.right = window.left + (float) width;
                    if (height != 0.0)
                        window.bottom = window.top + (float) height;
                    break;
            }
        } else {
            if (width != 0.0)
                window.right = window.left + (float) width;
            if (height != 0.0)
                window.bottom = window.top + (float) height;
        }
    }

    /**
     * Moves the origin and the far edges together, so the extent does not change. The offsets are
     * also printed to standard error.
     */
    public final void offsetWindowOrg(double dx, double dy) {
        System.err.printf("offsetWindowOrg(%f, %f)", new Object[] {
            new Double(dx), new Double(dy)
        });
        window.offset((float) dx, (float) dy);
    }

    /**
     * New width is width * xNum / xDenom, and new height is height * yNum / yDenom. Example:
     * width 100 with 3/2 becomes 150. A zero result keeps the old extent.
     */
    public final void scaleWindowExt(double xNum, double xDenom, double yNum, double yDenom) {
        double extent = (window.width() * xNum) / xDenom;
        if (extent != 0.0)
            window.right = (float) extent + window.left;
        extent = (window.height() * yNum) / yDenom;
        if (extent != 0.0)
            window.bottom = (float) extent + window.top;
    }

    public final MFRectF getViewport() {
        return viewport;
    }

    public final void setViewport(MFRectF viewport) {
        this.viewport = viewport;
    }

    /**
     * Like setWindowOrg, this keeps the viewport size while moving its top-left corner to (x, y).
     */
    public final void setViewportOrg(double x, double y) {
        viewport.offset((float) x - viewport.left, (float) y - viewport.top);
    }

    /**
     * Follows the same mode and zero rules as setWindowExt, with the viewport as the target.
     */
    public final void setViewportExt(double width, double height) {
        if (isEMF) {
            switch (mappingMode) {
                case 7:
                case 8:
                    if (width != 0.0)
                        viewport.right = viewport.left + (float) width;
                    if (height != 0.0)
                        viewport.bottom = viewport.top + (float) height;
                    break;
            }
        } else {
            if (width != 0.0)
                viewport.right = viewport.left + (float) width;
            if (height != 0.0)
                viewport.bottom = viewport.top + (float) height;
        }
    }

    public final void offsetViewportOrg(double dx, double dy) {
        viewport.offset((float) dx, (float) dy);
    }

    /**
     * Unlike scaleWindowExt, a zero result is applied, so the viewport can collapse to zero width
     * or height.
     */
    public final void scaleViewportExt(double xNum, double xDenom, double yNum,
                                       double yDenom) {
        viewport.right = viewport.left + (float) ((viewport.width() * xNum) / xDenom);
        viewport.bottom = viewport.top + (float) ((viewport.height() * yNum) / yDenom);
    }

    /**
     * orgSize is the divisor that mapWidth and mapHeight use outside EMF mode when the viewport
     * and window widths are equal. A negative origin clears an axis flag, and nothing here sets it
     * back to true.
     */
    public final void setOriginalSize(double x, double y, double width, double height) {
        orgSize = new MFRectF(
                (float) x,
                (float) y,
                (float) (x + width), (float) (y + height));
        if (x < 0.0)
            originalXaxis = false;
        if (y < 0.0)
            originalYaxis = false;
        // Outside EMF mode the window and viewport both become this rectangle, which gives a 1:1
        // mapping. Each origin is set before its extent because the extent is measured from left
        // and top.
        if (!isEMF) {
            setWindowOrg(x, y);
            setWindowExt(width, height);
            setViewportOrg(x, y);
            setViewportExt(width, height);
        }
    }

    /**
     * frameSize is the source range of the final EMF rescaling in mapPoint, mapWidth and
     * mapHeight; a zero-width frame makes those divisions yield infinity or NaN.
     */
    public void setFrameSize(MFRectF frameSize) {
        this.frameSize = frameSize;
    }

    public final MFRectF getSize() {
        return viewSize;
    }

    /**
     * viewSize is the target range of the EMF rescaling; outside EMF mode the viewport and window
     * are reset to it as well, viewport first.
     */
    public final void setViewSize(double x, double y, double width, double height) {
        viewSize = new MFRectF(
                (float) x,
                (float) y,
                (float) (x + width), (float) (y + height));
        if (!isEMF) {
            setViewportOrg(x, y);
            setViewportExt(width, height);
            setWindowOrg(x, y);
            setWindowExt(width, height);
        }
    }

    public void setDeviceResolutionByPixel(Dim resolution) {
        pixelResolution = resolution;
    }

    public void setDeviceResolutionByMilli(Dim resolution) {
        milliResolution = resolution;
    }

    /**
     * Maps the argument in place and returns that same object, so callers that need the original
     * must pass a copy.
     */
    public final MFPointF mapPoint(MFPointF point2ddouble) {
        double d = 0.0;
        double d1 = 0.0;
        double srcX = point2ddouble.x;
        double srcY = point2ddouble.y;
        // Row-vector world transform: x' = eM11*x + eM21*y + eDx and y' = eM12*x + eM22*y + eDy.
        double x = xform.getEM11() * srcX + xform.getEM21() * srcY + xform.getEDx();
        double y = srcX * xform.getEM12() + srcY * xform.getEM22() + xform.getEDy();
        if (isEMF) {
            switch (mappingMode) {
                case 1:
                    // Mode 1 adds no viewport offset. It converts units with
                    // millimeters*100/device; for example, 320 mm over 1280 px gives 25 output
                    // units for each logical unit.
                    d = ((x - window.left) * millimeters.width * 100.0) / device.width;
                    d1 = ((y - window.top) * millimeters.height * 100.0) / device.height;
                    break;
                // Modes 2 to 5 invert y by computing window.top - y. Example in mode 3: top 100, y
                // 30 and viewport top 0 give 70.
                case 2:
                    d = (x - window.left) * 10D + viewport.left;
                    d1 = (window.top - y) * 10D + viewport.top;
                    break;
                case 3:
                    d = x - window.left + viewport.left;
                    d1 = window.top - y + viewport.top;
                    break;
                case 4:
                    d = (x - window.left) * 25.4 + viewport.left;
                    d1 = (window.top - y) * 25.4 + viewport.top;
                    break;
                case 5:
                    d = (x - window.left) * 2.54 + viewport.left;
                    d1 = (window.top - y) * 2.54 + viewport.top;
                    break;
                default:
                // Modes other than 1 to 5 and 8 scale window to viewport and then apply the
                // millimetre-per-device factor, with no DENOMINATOR.
                if (mappingMode != 8) {
                    d = ((x - window.left) / window.width()) * viewport.width() + viewport.left;
                    d = (d * millimeters.width * 100.0) / device.width;
                    d1 = ((y - window.top) / window.height()) * viewport.height() + viewport.top;
                    d1 = (d1 * millimeters.height * 100.0) / device.height;
                } else {
                    if (window.width() != 1.0F && x > window.width()) {
                        if (!adjusted) {
                            // DENOMINATOR belongs to this GDIState, so a value set here divides only
                            // its own EMF output. The `adjusted` flag lets each
                            // instance set it at most once. The 1.0F test skips the initial
                            // 0,0,1,1 window. Example: window width 1000 and x 2500 give (int) 2.5
                            // = 2, halving later results.
                            DENOMINATOR = (int) (x / window.width());
                            adjusted = true;
                        }
                    }
                    // Window-to-viewport ratio followed by the unit factor and DENOMINATOR.
                    // Example: with a window width of 1000, a viewport width of 500 and x 200 at
                    // left 0, d is 100 before the unit factor.
                    d = (x - window.left) * (viewport.width() / window.width()) + viewport.left;
                    d1 = (y - window.top) * (viewport.height() / window.height()) + viewport.top;
                    d = d * millimeters.width * 100.0 / device.width / DENOMINATOR;
                    d1 = d1 * millimeters.height * 100.0 / device.height / DENOMINATOR;
                }
                break;
            }

            // Every EMF result is rescaled from frameSize to viewSize. Example: frame 0 to 1000
            // and view 0 to 500 turn 400 into 200.
            d = ((d - frameSize.left) / frameSize.width()) * viewSize.width() + viewSize.left;
            d1 = ((d1 - frameSize.top) / frameSize.height()) * viewSize.height() + viewSize.top;

            // Negative EMF coordinates are mirrored to positive, so a y axis inverted by modes 2
            // to 5 still ends up at non-negative values.
            d = d < 0 ? -d : d;
            d1 = d1 < 0 ? -d1 : d1;
        } else {
            // Outside EMF mode, modes 2 to 6 scale by a fixed factor over dpi. Example in mode 2:
            // at dpi 96, an offset of 96 adds 254 to viewport.left.
            switch (mappingMode) {
                case 2:
                    d = viewport.left + ((x - window.left) * 254D) / (double) dpi;
                    d1 = viewport.top + ((y - window.top) * 254D) / (double) dpi;
                    break;
                case 3:
                    d = viewport.left + ((x - window.left) * 2540D) / (double) dpi;
                    d1 = viewport.top + ((y - window.top) * 2540D) / (double) dpi;
                    break;
                case 4:
                    d = viewport.left + ((x - window.left) * 100D) / (double) dpi;
                    d1 = viewport.top + ((y - window.top) * 100D) / (double) dpi;
                    break;
                case 5:
                    d = viewport.left + ((x - window.left) * 1000D) / (double) dpi;
                    d1 = viewport.top + ((y - window.top) * 1000D) / (double) dpi;
                    break;
                case 6:
                    d = viewport.left + ((x - window.left) * 1440D) / (double) dpi;
                    d1 = viewport.top + ((y - window.top) * 1440D) / (double) dpi;
                    break;
                // Modes 7 and 8 reuse mapWidth and mapHeight, so the world transform's scale
                // enters twice: once in x and y above and once inside those methods.
                case 7:
                case 8:
                    d = viewport.left + mapWidth(x - window.left);
                    d1 = viewport.top + mapHeight(y - window.top);
                    break;
                // Any other mode only shifts between origins with no scaling. Example: viewport
                // left 10, x 50 and window left 20 give 40.
                default:
                    d = viewport.left + x - window.left;
                    d1 = y + viewport.top - window.top;
                    break;
            }
        }
        point2ddouble.x = (float) d;
        point2ddouble.y = (float) d1;
        return point2ddouble;
    }

    /**
     * Maps a horizontal length. It takes the length of the transformed vector (d, 0) and keeps the
     * sign of d. Example: eM11 0, eM12 2 and d -3 give -6.
     */
    public double mapWidth(double d) {
        double d1 = 0.0;
        double x = xform.getEM11() * d;
        double y = xform.getEM12() * d;
        d1 = Math.sqrt(x * x + y * y);
        d1 = d < 0 ? d1 * -1 : d1;
        // In EMF mode a zero window width gives 0 instead of dividing; the other branches match
        // mapPoint's modes without the origin offsets and the absolute value.
        if (isEMF) {
            if (window.width() != 0) {
                switch (mappingMode) {
                    case 1:
                        d1 = ((d1 * millimeters.width) * 100) / device.width;
                        break;

                    case 2:
                        d1 *= 10D;
                        break;

                    case 3:
                        break;

                    case 4:
                        d1 *= 25.4;
                        break;

                    case 5:
                        d1 *= 2.54;
                        break;

                    default:
                        d1 = d1 / window.width() * viewport.width();
                        d1 = (d1 * millimeters.width * 100) / device.width / DENOMINATOR;
                        break;
                }
                d1 = d1 / frameSize.width() * viewSize.width();
            } else {
                d1 = 0.0;
            }
        } else if (window.width() != 0 && orgSize.width() != 0) {
            // Uses the viewport-to-window ratio when the widths differ, and otherwise the
            // viewport-to-orgSize ratio. Example: viewport 200, window 100 and d 10 give 20. A
            // zero window or orgSize width gives 0.
            if (viewport.width() != window.width()) {
                d1 = (viewport.width() * d) / window.width();
            } else {
                d1 = (viewport.width() * d) / orgSize.width();
            }
        } else {
            d1 = 0.0;
        }

        return d1;
    }

    /**
     * Vertical counterpart of mapWidth. It takes the length of the transformed vector (0, d),
     * built from eM21 and eM22, and uses heights, with the same zero and sign rules.
     */
    public double mapHeight(double d) {
        double d1 = 0.0;
        double x = xform.getEM21() * d;
        double y = xform.getEM22() * d;
        d1 = Math.sqrt(x * x + y * y);
        d1 = d < 0 ? d1 * -1 : d1;
        if (isEMF) {
            if (window.height() != 0) {
                switch (mappingMode) {
                    case 1:
                        d1 = ((d1 * millimeters.height) * 100) / device.height;
                        break;

                    case 2:
                        d1 *= 10D;
                        break;

                    case 3:
                        break;

                    case 4:
                        d1 *= 25.4;
                        break;

                    case 5:
                        d1 *= 2.54;
                        break;

                    default:
                        d1 = d1 / window.height() * viewport.height();
                        d1 = (d1 * millimeters.height * 100) / device.height / DENOMINATOR;
                        break;
                }
                d1 = d1 / frameSize.height() * viewSize.height();
            } else {
                d1 = 0.0;
            }
        } else if (orgSize.height() != 0 && window.height() != 0) {
            if (viewport.height() != window.height()) {
                d1 = (viewport.height() * d) / window.height();
            } else {
                d1 = (viewport.height() * d) / orgSize.height();
            }
        } else {
            d1 = 0.0;
        }

        return d1;
    }

    /**
     * Only the top-left corner goes through mapPoint. Width and height pass through mapWidth and
     * mapHeight, so they get scaling but no translation.
     */
    public final MFRectF mapRectangle(MFRectF rectangle2ddouble) {
        MFPointF point2ddouble = new MFPointF(rectangle2ddouble.left, rectangle2ddouble.top);
        point2ddouble = mapPoint(point2ddouble);
        return new MFRectF(
                point2ddouble.x, point2ddouble.y,
                point2ddouble.x + (float) mapWidth(rectangle2ddouble.width()),
                point2ddouble.y + (float) mapHeight(rectangle2ddouble.height()));
    }

    public final MFRectF mapRectangle(double left, double top, double right, double bottom) {
        return mapRectangle(new MFRectF((float) left, (float) top, (float) right, (float) bottom));
    }

    public final MFPointF getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Stores the point by reference; moveTo(double, double) later writes into this same object.
     */
    public final void setCurrentPosition(MFPointF point2ddouble) {
        currentPosition = point2ddouble;
    }

    public final void moveTo(MFPointF point2ddouble) {
        currentPosition = point2ddouble;
    }

    /**
     * Changes the existing point in place instead of replacing it, so any state sharing that point
     * through setState sees the move.
     */
    public final void moveTo(double x, double y) {
        currentPosition.set((float) x, (float) y);
    }

    public final int getArcDirection() {
        return arcDirection;
    }

    public final void setArcDirection(int i) {
        arcDirection = i;
    }

    public final MFColor getBKColor() {
        return bkColor;
    }

    public final void setBKColor(MFColor color) {
        bkColor = color;
    }

    public final int getBKMode() {
        return bkMode;
    }

    public final void setBKMode(int i) {
        bkMode = i;
    }

    public final int getPolyFillMode() {
        return polyFillMode;
    }

    public final void setPolyFillMode(int i) {
        polyFillMode = i;
    }

    public final int getROP2() {
        return rop2;
    }

    public final void setROP2(int i) {
        rop2 = i;
    }

    public final int getTextAlign() {
        return textAlign;
    }

    public final void setTextAlign(int i) {
        textAlign = i;
    }

    public final MFColor getTextColor() {
        return textColor;
    }

    public final void setTextColor(MFColor color) {
        textColor = color;
    }

    public final int getMappingMode() {
        return mappingMode;
    }

    public final void setMappingMode(int i) {
        mappingMode = i;
    }

    public final GDIObject getPen() {
        return pen;
    }

    public final void setPen(GDIObject go) {
        pen = go;
    }

    public final GDIObject getBrush() {
        return brush;
    }

    public final void setBrush(GDIObject go) {
        brush = go;
    }

    public final GDIObject getFont() {
        return font;
    }

    /**
     * A null font is ignored, so the current font stays in place.
     */
    public final void setFont(GDIObject go) {
        if (go != null)
            font = go;
    }

    public T getClip() {
        return clip;
    }

    public void setClip(T clip) {
        if (clip != null)
            this.clip = clip;
        else
            this.clip = null;
    }

    public int getStretchBltMode() {
        return stretchBltMode;
    }

    public void setStretchBltMode(int i) {
        stretchBltMode = i;
    }

    public int getTextCharacterExtra() {
        return characterExtra;
    }

    public void setTextCharacterExtra(int i) {
        characterExtra = i;
    }

    public void setTextJustification(int i, int j) {
        breakExtra = i;
        breakCount = j;
    }

    public int getTextJustificationBreakExtra() {
        return breakExtra;
    }

    public int getTextJustificationBreakCount() {
        return breakCount;
    }

    public void setWorldTransform(Xform xform) {
        this.xform = xform;
    }

    /**
     * Mode 1 resets to the identity. Mode 2 left-multiplies the current transform by the argument,
     * and mode 3 right-multiplies it. Any other mode replaces the transform outright.
     */
    public void modifyWorldTransform(Xform xform2, int i) {
        switch (i) {
            case 1:
                xform = new Xform(1, 0, 0, 1, 0, 0);
                break;

            case 2:
            case 3:
                Xform xform0;
                Xform xform1;
                if (i == 2) {
                    xform0 = xform2;
                    xform1 = xform;
                } else {
                    xform0 = xform;
                    xform1 = xform2;
                }
                // 2x3 affine product in row-vector form. Example: a current translation eDx 5 with
                // a scale of 2 gives eE 10 under mode 3 and 5 under mode 2.
                float eA = xform0.getEM11() * xform1.getEM11() + xform0.getEM12() * xform1.getEM21();
                float eB = xform0.getEM11() * xform1.getEM12() + xform0.getEM12() * xform1.getEM22();
                float eC = xform0.getEM21() * xform1.getEM11() + xform0.getEM22() * xform1.getEM21();
                float eD = xform0.getEM21() * xform1.getEM12() + xform0.getEM22() * xform1.getEM22();
                float eE = xform0.getEDx() * xform1.getEM11() + xform0.getEDy() * xform1.getEM21() + xform1.getEDx();
                float eF = xform0.getEDx() * xform1.getEM12() + xform0.getEDy() * xform1.getEM22() + xform1.getEDy();

                xform = new Xform(eA, eB, eC, eD, eE, eF);
                break;

            default:
                xform = xform2;
                break;
        }
    }

    public Xform getWorldTransform() {
        return xform;
    }

    public final Stack getDCStack() {
        return savedDC;
    }

    /**
     * Replaces the stack reference; setState and cloneState use this, so snapshots end up sharing
     * one stack.
     */
    public final void setDCStack(Stack stack) {
        savedDC = stack;
    }

    public final int getDPI() {
        return dpi;
    }

    public final void setDPI(int i) {
        dpi = i;
    }

    public final GDIObject[] getGDIObjects() {
        return gdiObjects;
    }

    public final void setGDIObjects(GDIObject go[]) {
        gdiObjects = go;
    }

    /**
     * Requires the current font to be a GDIFont; the cast fails for any other GDIObject.
     */
    public final double getTextAngle() {
        return font != null ? ((GDIFont) font).getAngle() : 0.0D;
    }

    /**
     * Must run before get, deleteObject or saveObject are used outside EMF mode; calling it again
     * drops every stored handle.
     */
    public final void initGDIObjectContainer(int i) {
        gdiObjects = new GDIObject[i];
    }

    /**
     * Stores into the first empty slot and returns its index. When the table is full nothing is
     * stored and the table length is returned.
     */
    public int saveObject(GDIObject go) {
        int i = 0;
        for (i = 0; i < gdiObjects.length; i++) {
            if (gdiObjects[i] == null) {
                gdiObjects[i] = go;
                break;
            }
        }
        return i;
    }

    /**
     * Outside EMF mode the handle argument is ignored and the object takes the first free slot, so
     * handle numbers depend on the order of puts and deletes.
     */
    public final void put(int i, GDIObject go) {
        if (isEMF) {
            if (i < 0)
                saveObject(go);
            else
                gdiObjectHash.put(new Integer(i), go);
        } else {
            saveObject(go);
        }
    }

    /**
     * Creates each stock object on first request and caches it; an index out of range returns
     * null.
     */
    private GDIObject getStockObject(int i) {
        GDIObject go;
        if (i < 0 || i >= stockObjects.length) {
            return null;
        }
        if (stockObjects[i] != null) {
            go = stockObjects[i];
        } else {
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    switch (i) {
                        case 0:
                            stockObjects[i] = createGDIBrush(MFColor.white);
                            break;

                        case 1:
                            stockObjects[i] = createGDIBrush(MFColor.lightGray);
                            break;

                        case 2:
                            stockObjects[i] = createGDIBrush(MFColor.gray);
                            break;

                        case 3:
                            stockObjects[i] = createGDIBrush(MFColor.darkGray);
                            break;

                        case 4:
                            stockObjects[i] = createGDIBrush(MFColor.black);
                            break;

                        case 5:
                            // Brush with a null colour, which the subclass factory must accept.
                            stockObjects[i] = createGDIBrush(null);
                            break;
                    }
                    break;

                case 6:
                case 7:
                case 8:
                    switch (i) {
                        case 6:
                            stockObjects[i] = createGDIPen(0, 1, MFColor.white);
                            break;

                        case 7:
                            stockObjects[i] = createGDIPen(0, 1, MFColor.black);
                            break;

                        case 8:
                            // Zero-width pen built with style PS_NULL.
                            stockObjects[i] = createGDIPen(GDIPen.PS_NULL, 0, MFColor.white);
                            break;
                    }
                    break;

                // Indices 9 to 15 are never created, so they always return null.
                default:
                    break;
            }
            go = stockObjects[i];
        }
        return go;
    }

    /**
     * Clears the handles, saved states and clip, and resets the window and viewport to 0,0,1,1.
     * The pen, brush, font, transform, sizes and DENOMINATOR are kept.
     */
    public final void flush() {
        if (gdiObjects != null) {
            for (int i = 0; i < gdiObjects.length; i++) {
                gdiObjects[i] = null;
            }

        }
        if (gdiObjectHash != null) gdiObjectHash.clear();
        savedDC.clear();
        window = new MFRectF(0.0F, 0.0F, 1.0F, 1.0F);
        viewport = new MFRectF(0.0F, 0.0F, 1.0F, 1.0F);
        clip = null;
        // EMF mode restarts in mapping mode 1 after a flush; other instances keep their current
        // mode.
        if (isEMF)
            mappingMode = 1;
    }

    /**
     * Device size in pixels, used as the divisor of the millimetre-per-device factor in EMF
     * mapping.
     */
    public void setRefPix(Dim size) {
        device = size;
    }

    /**
     * Reference size in millimetres, multiplied by 100 in the EMF factor.
     */
    public void setRefMill(Dim size) {
        millimeters = size;
    }

    public boolean isEMF() {
        return isEMF;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public int getSaveCount() {
        return saveCount;
    }
}
