/*
 * Moves what one shape's records say onto a shape object, which callers build first with
 * createShapeInstance. convertSp copies the id, type and flips. convertOpt collects the property
 * table into a map of keys and format objects, then hands the whole map to the shape at once. The
 * static convertOpt gathers fill, line, shadow, picture, text and word-art values into working
 * format objects while it walks the table. It adds a format to the map only when something set it.
 * Anchors, client data, text boxes and extended tables are left to the subclass's abstract
 * methods.
 */
package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.TFDrawingConstants;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.util.BinToVml;
import com.seltatec.io.DocumentSession;

import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the records of one OfficeArt shape into a shape: the host-independent part (the shape
 * record and the property table, [MS-ODRAW] 2.2.40 and 2.3) is done here; anchors, client data
 * and text boxes belong to the host (Word, Excel, PowerPoint) and to its subclass.
 */
public abstract class RecordConverter {

    /**
     * Kept for subclasses, which read it through getDocumentSession; the instance convertOpt also
     * passes it to the static one.
     */
    protected DocumentSession session;

    public RecordConverter(DocumentSession session) {
        this.session = session;
    }

    public DocumentSession getDocumentSession() {
        return session;
    }

    /** The drawing group record; the default keeps nothing of it. */
    public void convertDgg(MsofbtDgg dgg, IDrawingGroupContainer dgc) {
    }

    /** The drawing record; the default keeps nothing of it. */
    public void convertDg(MsofbtDg dg, IDrawingContainer dc) {
    }

    /**
     * Creates the shape of a shape container: a group for a group shape, otherwise an AutoShape of
     * the record's shape type; null for the patriarch and deleted shapes.
     */
    public IShape createShapeInstance(MContainer spContainer) {
        MsofbtSp sp = (MsofbtSp) spContainer.searchRecord(0xF00A);
        if (sp == null || !sp.isShape()) {
            return null;
        }
        // The group test comes before the type, so a group record's shape type is never passed to
        // a constructor here.
        if (sp.isGroup()) {
            return new GroupShape();
        }
        return new AutoShape(sp.getShapeType());
    }

    /**
     * Always a new, empty group: the container is not read.
     */
    public GroupShape createGroupShapeInstance(MContainer spgrContainer) {
        return new GroupShape();
    }

    /** The shape id, the type and the flips of the shape record. */
    public void convertSp(MsofbtSp sp, IShape shape) {
        shape.setShapeID(sp.getSPID());
        // The type is only rewritten on non-group shapes, and only when it differs. Flips are only
        // ever set to true, so a shape already flipped stays flipped when the record's flag is
        // clear.
        if (!(shape instanceof GroupShape) && shape.getShapeType() != sp.getShapeType()) {
            shape.setShapeType(sp.getShapeType());
        }
        if (sp.isFlipH()) {
            shape.setFlipH(true);
        }
        if (sp.isFlipV()) {
            shape.setFlipV(true);
        }
    }

    public void convertOpt(MsofbtOPT opt, IShape shape) {
        // Properties go into a fresh map first, so the shape receives them in a single putAll
        // call.
        Map<IShape.Key, Object> props = new HashMap<IShape.Key, Object>();
        convertOpt(opt, props, session);
        // formats first, so that their flags (FILL_OK ...) are checked against the new type
        shape.putAll(props);
    }

    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {
        // The host's createBounds computes the bounds, which then replace whatever bounds the
        // shape had.
        shape.setBounds(createBounds(anchor, shape));
    }

    /** The bounds an anchor record gives the shape. */
    public abstract IClientBounds createBounds(MsofbtAnchor anchor, IShape shape);

    /**
     * Turns the bounds of a child of a group into bounds relative to the group: the child holds
     * the bounds of its child anchor when this is called, groupBounds are those of the group's
     * coordinate space (its group record).
     */
    public abstract void convertChildBounds(IShape childShape, IClientBounds groupBounds);

    public abstract void convertData(MRecord clientData, IShape shape);

    public abstract void convertTextbox(MRecord clientTextbox, IShape shape);

    public abstract void convertExOpt(MsofbtExOPT opt, IShape shape);

    /**
     * Only the low 32 bits of op reach makeFloatData.
     */
    private static double fixed(long op) {
        return DrawingUtil.makeFloatData((int) op);
    }

    /** The state of a flag in a boolean property: 1 set, 0 cleared, -1 not given. */
    private static int flag(MsofbtOPT opt, int pid, int bit) {
        // Bit b's "given" flag is bit b + 16. For bit 4: op 0x00100010 gives 1, op 0x00100000
        // gives 0, and op 0x10 gives -1 because bit 20 is clear. A value of -1 counts as not given
        // before any bit is tested.
        long op = opt.getAttrValue(pid);
        if (op == -1 || (op & (1L << (bit + 16))) == 0) {
            return -1;
        }
        return (op & (1L << bit)) != 0 ? 1 : 0;
    }

    private static IShape.Key adjustKey(int index) {
        // pids 327-334 arrive here as indexes 0-7, so ADJUST_VALUES must hold at least eight keys.
        return IShape.ADJUST_VALUES[index];
    }

    /**
     * Puts the shape properties of a property table into a map of shape keys: geometry,
     * fill, line, shadow, picture, text and word art.
     */
    public static void convertOpt(MsofbtOPT opt, Map props, DocumentSession session) {
        Fopte[] fopte = opt.getAttrArray();
        // A missing table adds nothing to props.
        if (fopte == null) {
            return;
        }
        FillFormat fill = new FillFormat();
        LineFormat line = new LineFormat();
        ShadowFormat shadow = new ShadowFormat();
        BlipFormat blip = new BlipFormat();
        TextFormat text = new TextFormat();
        GeoTextFormat geoText = new GeoTextFormat();
        // These defaults fill the coordinate-space fields that the table leaves out. If only 322 =
        // 1000 is given, the space becomes (0, 0, 1000, 21600).
        double[] geo = { 0, 0, 21600, 21600 };
        boolean geoDefined = false;
        double[] crop = { 0, 0, 0, 0 };
        boolean cropDefined = false;
        // -1 marks a margin as not given; later each one is replaced by its default only if at
        // least one margin was given.
        int[] margin = { -1, -1, -1, -1 };
        for (int i = 0; i < fopte.length; i++) {
            // Null entries and complex entries are skipped, except 192 and 197, whose strings come
            // from getComplexValue. The array properties 325 and 326 are read after the loop.
            if (fopte[i] == null || fopte[i].fComplex && fopte[i].PID != 192 && fopte[i].PID != 197) {
                continue;
            }
            int pid = fopte[i].PID;
            long op = fopte[i].op;
            switch (pid) {
                case 4: props.put(IShape.ROTATION, new Double(fixed(op))); break;
                case 128: text.setID((int) op); break;
                case 129: margin[0] = (int) op; break;
                case 130: margin[1] = (int) op; break;
                case 131: margin[2] = (int) op; break;
                case 132: margin[3] = (int) op; break;
                case 133: text.setWrapMode((int) op); break;
                case 135: text.setAnchorType((int) op); break;
                case 136: text.setFlowType((int) op); break;
                case 137: text.setDirection((int) op); break;
                case 138: text.setNextLinkedShapeID((int) op); break;
                case 192: {
                    Object s = opt.getComplexValue(192);
                    if (s instanceof String) {
                        geoText.setString((String) s);
                    }
                    break;
                }
                case 194: geoText.setAlign((int) op); break;
                case 195: geoText.setSize(fixed(op)); break;
                case 196: geoText.setSpacing(fixed(op)); break;
                case 197: {
                    Object s = opt.getComplexValue(197);
                    if (s instanceof String) {
                        geoText.setFont((String) s);
                    }
                    break;
                }
                // Indexes follow the order of RatioBounds: 258 is index 0, 256 is 1, 259 is 2, 257
                // is 3.
                case 256: crop[1] = fixed(op); cropDefined = true; break;
                case 257: crop[3] = fixed(op); cropDefined = true; break;
                case 258: crop[0] = fixed(op); cropDefined = true; break;
                case 259: crop[2] = fixed(op); cropDefined = true; break;
                case 260: blip.setImageIndex((int) op); break;
                case 264: blip.setContrast(fixed(op)); break;
                case 265: blip.setBrightness(fixed(op)); break;
                // The coordinate space keeps the raw integers and does not pass them through
                // fixed.
                case 320: geo[0] = (int) op; geoDefined = true; break;
                case 321: geo[1] = (int) op; geoDefined = true; break;
                case 322: geo[2] = (int) op; geoDefined = true; break;
                case 323: geo[3] = (int) op; geoDefined = true; break;
                case 384: fill.setType((int) op); break;
                case 385: fill.setColor(new MSOColor((int) op)); break;
                case 386: fill.setOpacity(fixed(op)); break;
                case 387: fill.setSecondColor(new MSOColor((int) op)); break;
                case 388: fill.setSecondOpacity(fixed(op)); break;
                case 390: fill.setImageIndex((int) op); break;
                case 395: fill.setGradientAngle(fixed(op)); break;
                case 396: fill.setGradientFocus((int) op); break;
                case 448: line.setColor(new MSOColor((int) op)); break;
                case 449: line.setOpacity(fixed(op)); break;
                case 450: line.setSecondColor(new MSOColor((int) op)); break;
                case 452: line.setType((int) op); break;
                case 453: line.setImageIndex((int) op); break;
                // The raw value is divided by 12700, so 25400 gives a width of 2.0.
                case 459: line.setWidth(op / 12700d); break;
                case 460: line.setMiterLimit(fixed(op)); break;
                case 461: line.setCompoundStyle((int) op); break;
                case 462: line.setDashStyle((int) op); break;
                case 464: line.setStartArrowHead((int) op); break;
                case 465: line.setEndArrowHead((int) op); break;
                case 466: line.setStartArrowWidth((int) op); break;
                case 467: line.setStartArrowLength((int) op); break;
                case 468: line.setEndArrowWidth((int) op); break;
                case 469: line.setEndArrowLength((int) op); break;
                case 470: line.setJoinStyle((int) op); break;
                case 471: line.setEndCapStyle((int) op); break;
                case 512: shadow.setType((int) op); break;
                case 513: shadow.setColor(new MSOColor((int) op)); break;
                case 516: shadow.setOpacity(fixed(op)); break;
                case 517: shadow.setOffsetX((int) op); break;
                case 518: shadow.setOffsetY((int) op); break;
                default:
                    // An adjust value goes in directly as an Integer: 329 lands on
                    // ADJUST_VALUES[2]. Any other pid not listed is dropped.
                    if (pid >= 327 && pid <= 334) {
                        props.put(adjustKey(pid - 327), new Integer((int) op));
                    }
            }
        }

        // the path of a free form: pVertices and pSegmentInfo
        Object vertices = opt.getComplexValue(325);
        // A path is built only from a non-empty vertex array. When property 326 is absent or not
        // an array, null is passed for the segments.
        if (vertices instanceof IMsoArray && !((IMsoArray) vertices).isEmpty()) {
            Object segments = opt.getComplexValue(326);
            props.put(AutoShape.PATH, new VmlPath(BinToVml.createPath((IMsoArray) vertices,
                    segments instanceof IMsoArray ? (IMsoArray) segments : null)));
        }
        if (geoDefined) {
            props.put(IShape.COORDINATE_SPACE, new CoordinateSpace(geo[0], geo[1], geo[2], geo[3]));
        }
        if (cropDefined) {
            // Right and bottom become edges measured from 1: a right crop that fixed turns into
            // 0.25 puts the right edge at 0.75.
            blip.setCropBounds(new RatioBounds(crop[0], crop[1], 1 - crop[2], 1 - crop[3]));
        }
        // Insets take (top, left, bottom, right), while margin[] is ordered 129 left, 130 top, 131
        // right, 132 bottom. If only 130 = 45720 is given, the result is (45720,
        // DEFAULT_TEXT_LEFT, DEFAULT_TEXT_BOTTOM, DEFAULT_TEXT_RIGHT); a negative value counts as
        // not given.
        if (margin[0] >= 0 || margin[1] >= 0 || margin[2] >= 0 || margin[3] >= 0) {
            text.setMargin(new Insets(margin[1] < 0 ? TFDrawingConstants.DEFAULT_TEXT_TOP : margin[1],
                    margin[0] < 0 ? TFDrawingConstants.DEFAULT_TEXT_LEFT : margin[0],
                    margin[3] < 0 ? TFDrawingConstants.DEFAULT_TEXT_BOTTOM : margin[3],
                    margin[2] < 0 ? TFDrawingConstants.DEFAULT_TEXT_RIGHT : margin[2]));
        }

        // the boolean properties: fFilled, fLine, fShadow, fHidden, fBehindDocument, fFitShapeToText
        int state = flag(opt, 447, 4);
        // A state of -1 leaves the format's own default alone, so a missing flag never clears
        // anything.
        if (state >= 0) {
            fill.setFilled(state == 1);
        }
        state = flag(opt, 511, 3);
        if (state >= 0) {
            line.setStroked(state == 1);
        }
        state = flag(opt, 575, 1);
        if (state >= 0) {
            shadow.setShadowed(state == 1);
        }
        // Hidden and behind-document are both bits of property 959, at bits 1 and 5.
        state = flag(opt, 959, 1);
        if (state >= 0) {
            props.put(IShape.HIDDEN, Boolean.valueOf(state == 1));
        }
        state = flag(opt, 959, 5);
        if (state >= 0) {
            props.put(IShape.BEHINDE_DOCUMENT, Boolean.valueOf(state == 1));
        }
        state = flag(opt, 191, 1);
        if (state >= 0) {
            text.setFitTextToShape(state == 1);
        }
        // Grayscale and bi-level picture flags are both read from property 319, at bits 2 and 1.
        state = flag(opt, 319, 2);
        if (state >= 0) {
            blip.setGrayscale(state == 1);
        }
        state = flag(opt, 319, 1);
        if (state >= 0) {
            blip.setBiLevel(state == 1);
        }

        // Formats that nothing set stay out of the map, so the shape keeps its own fill, line and
        // other formats for them.
        putFormat(props, IShape.FILL_FORMAT, fill);
        putFormat(props, IShape.LINE_FORMAT, line);
        putFormat(props, IShape.SHADOW_FORMAT, shadow);
        putFormat(props, IShape.BLIP_FORMAT, blip);
        putFormat(props, IShape.TEXT_FORMAT, text);
        putFormat(props, IShape.GEOTEXT_FORMAT, geoText);
    }

    private static void putFormat(Map props, IShape.Key key, com.tf.drawing.Format format) {
        if (!format.isEmpty()) {
            props.put(key, format);
        }
    }
}
