/*
 * Builds shapes from VML start and end events. Each shape, shapetype or group element pushes an
 * object on a stack, and the fill, stroke, shadow, imagedata, path, formulas and handles elements
 * that follow change whatever is on top. Shape types are kept by id, and their properties are
 * copied into later shapes that name them in a type attribute, so a shapetype must come before the
 * shapes that use it. The callback receives startShape once a shape's attributes and bounds are
 * set, and endShape after the shape has been added to any enclosing group. Formulas and handles
 * are gathered in lists and set on the current AutoShape when their container element closes.
 */
package com.tf.drawing.openxml.vml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.NSHandler;
import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Equation;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Formula;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.Stroke;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the shapes of a VML part (namespace urn:schemas-microsoft-com:vml): shape types, shapes,
 * rectangles, ovals, lines, pictures and groups with their fill, stroke, shadow, picture, path,
 * formulas and handles, and hands each shape to a {@link VMLCallback}.
 */
public class VMLHandler implements NSHandler {

    /** The numeric id of a shape, taken from its o:spid or id ("_x0000_s1025" gives 1025). */
    public static final IShape.Key ID_KEY = new IShape.Key("VMLProperty", "ID", false);

    private static final String R_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    private static final String O_NS = "urn:schemas-microsoft-com:office:office";

    protected VMLCallback callback;

    protected Stack<String> tagContext;

    /** The shape types read so far, by id. */
    private final HashMap<String, AutoShape> shapeTypes = new HashMap<String, AutoShape>();

    /** The shapes (and shape types) whose elements are open. */
    private final Stack<IShape> shapes = new Stack<IShape>();

    /**
     * Holds only the open groups, innermost on top; it decides whether a shape gets a container
     * and which bounds branch setCommonShapeAttrs takes.
     */
    private final Stack<GroupShape> groups = new Stack<GroupShape>();

    /**
     * Non-null only between the start and end of a formulas element, so f elements anywhere else
     * are ignored; handles follows the same rule for h.
     */
    private ArrayList<Formula> formulas;

    private ArrayList<AdjustHandle> handles;

    public VMLHandler(VMLCallback callback, Stack<String> tagContext) {
        this.callback = callback;
        this.tagContext = tagContext;
    }

    /** The shape whose elements are being read, or null. */
    public IShape getCurrentShape() {
        // While a shapetype element is open, this returns the shape type itself, so its fill,
        // path, formulas and handles land on the type.
        return shapes.isEmpty() ? null : shapes.peek();
    }

    /** The number at the end of a VML shape id: "_x0000_s1025" gives 1025; -1 when there is none. */
    public static long getLongID(String id) {
        // Scans back over trailing digits: "_x0000_s1025" stops before "1025" and gives 1025, and
        // "abc" gives -1. A digit run too long for a long makes Long.parseLong throw.
        int end = id.length();
        int start = end;
        while (start > 0 && Character.isDigit(id.charAt(start - 1))) {
            start--;
        }
        return start == end ? -1 : Long.parseLong(id.substring(start, end));
    }

    /**
     * The result is both the type given to the new AutoShape and, by being non-negative, the test
     * that an element opens a shape; group, shapetype and all sub-elements give -1.
     */
    private static int shapeTypeOf(String element) {
        if (element.equals("rect")) {
            return 1;
        } else if (element.equals("roundrect")) {
            return 2;
        } else if (element.equals("oval")) {
            return 3;
        } else if (element.equals("line")) {
            return 20;
        } else if (element.equals("image")) {
            return 75;
        } else if (element.equals("arc")) {
            return 19;
        } else if (element.equals("shape") || element.equals("polyline") || element.equals("curve")) {
            return 0;
        }
        return -1;
    }

    /**
     * Shape-opening elements are checked before the null-shape test, so they are always handled;
     * any other element that arrives when no shape is open is dropped.
     */
    public void start(String namespace, String name, Attributes attrs) throws SAXException {
        IShape current = getCurrentShape();
        int type = shapeTypeOf(name);
        if (name.equals("shapetype")) {
            AutoShape shapeType = new AutoShape();
            String spt = attrs.getValue(O_NS, "spt");
            if (spt == null) {
                spt = attrs.getValue("o:spt");
            }
            if (spt != null) {
                shapeType.setShapeType((int) DrawingVmlStyleUtils.convertFloat(spt));
            }
            // Pushed before its geometry and formats are read, but it is never passed to the
            // callback and gets no bounds; it only serves as the source for shapes that reference
            // it.
            shapes.push(shapeType);
            setGeometry(shapeType, attrs);
            setFormats(shapeType, attrs);
            String id = attrs.getValue("id");
            if (id != null) {
                // A later shapetype with the same id replaces the earlier one for the shapes read
                // after it.
                shapeTypes.put(id, shapeType);
            }
        } else if (type >= 0) {
            AutoShape shape = new AutoShape(type);
            shapes.push(shape);
            // Only a line element (type 20) takes its bounds from its from and to points.
            setCommonShapeAttrs(attrs, parseStyle(attrs.getValue("style")), type != 20);
        } else if (name.equals("group")) {
            GroupShape group = new GroupShape();
            shapes.push(group);
            setCommonShapeAttrs(attrs, parseStyle(attrs.getValue("style")), true);
            // Pushed on groups only after setCommonShapeAttrs, so while the group's own bounds are
            // computed, groups.peek is the enclosing group and the bounds use that group's space.
            groups.push(group);
        } else if (current == null) {
            return;
        } else if (name.equals("fill")) {
            setFill(current, attrs);
        } else if (name.equals("stroke")) {
            setStroke(current, attrs);
        } else if (name.equals("shadow")) {
            setShadow(current, attrs);
        } else if (name.equals("imagedata")) {
            // A result of 0, from a missing id or a failed read, leaves the shape's picture unset.
            int index = addBlip(attrs);
            if (index > 0) {
                BlipFormat blip = new BlipFormat();
                blip.setImageIndex(index);
                current.setBlipFormat(blip);
            }
        } else if (name.equals("textbox")) {
            callback.addTextbox();
        } else if (name.equals("path") && current instanceof AutoShape) {
            // The path element applies only to AutoShapes; a v attribute replaces any path set
            // from the shape's attributes or its shape type.
            if (attrs.getValue("v") != null) {
                ((AutoShape) current).setPath(new VmlPath(attrs.getValue("v")));
            }
            if (attrs.getValue("textboxrect") != null) {
                current.put(IShape.TEXTBOX_RECT, new TextBoxRect(attrs.getValue("textboxrect")));
            }
        } else if (name.equals("formulas")) {
            formulas = new ArrayList<Formula>();
        } else if (name.equals("f") && formulas != null && attrs.getValue("eqn") != null) {
            // An f element without eqn is skipped, so the formulas after it move up one index in
            // the list.
            formulas.add(new Formula(Equation.create(attrs.getValue("eqn"))));
        } else if (name.equals("handles")) {
            handles = new ArrayList<AdjustHandle>();
        } else if (name.equals("h") && handles != null) {
            handles.add(createHandle(attrs));
        }
    }

    public void end(String namespace, String name) throws SAXException {
        if (name.equals("shapetype")) {
            // A shape type is popped without any callback and stays available in shapeTypes.
            shapes.pop();
        } else if (shapeTypeOf(name) >= 0 || name.equals("group")) {
            // Returns when nothing is open, so an unmatched end tag cannot pop an empty stack.
            if (shapes.isEmpty()) {
                return;
            }
            IShape shape = shapes.pop();
            // The group leaves groups before the parent is looked up, so it attaches to its
            // enclosing group rather than to itself.
            if (name.equals("group")) {
                groups.pop();
            }
            GroupShape parent = groups.isEmpty() ? null : groups.peek();
            if (parent != null) {
                shape.setContainer(parent);
                parent.addChild(shape);
            }
            // endShape comes after the shape is attached to its parent group, and a group's
            // endShape comes after all of its children's.
            callback.endShape(shape);
        } else if (name.equals("formulas") && formulas != null) {
            // The formulas are set on whatever shape is on top when formulas closes, including a
            // shape type; if a group is on top, they are left unset.
            if (getCurrentShape() instanceof AutoShape) {
                ((AutoShape) getCurrentShape()).setFormulas(formulas.toArray(new Formula[formulas.size()]));
            }
            formulas = null;
        } else if (name.equals("handles") && handles != null) {
            if (getCurrentShape() instanceof AutoShape) {
                ((AutoShape) getCurrentShape()).setAdjustHandles(handles.toArray(new AdjustHandle[handles.size()]));
            }
            handles = null;
        }
    }

    public void characters(String text) throws SAXException {
    }

    /** The properties of a "style" attribute ("width:10pt;height:5pt"), names in lower case. */
    protected static HashMap<String, String> parseStyle(String style) {
        // Splits on ';' and then at the first colon. Items with no colon or an empty name are
        // skipped, and a repeated name keeps its last value. Example: "Width: 10pt;z-index:3"
        // gives width=10pt and z-index=3; values keep their case.
        HashMap<String, String> map = new HashMap<String, String>();
        if (style != null) {
            for (String item : style.split(";")) {
                int colon = item.indexOf(':');
                if (colon > 0) {
                    map.put(item.substring(0, colon).trim().toLowerCase(), item.substring(colon + 1).trim());
                }
            }
        }
        return map;
    }

    /**
     * Returns a style length in twips, with a bare number counting as pixels: "10" is 10 * 9525 =
     * 95250 EMU, which is 150 twips, and "72pt" is 1440. Missing, empty, "auto" or unparsable
     * values give 0.
     */
    private static float length(Map<String, String> style, String key) {
        String value = style.get(key);
        if (value == null || value.length() == 0 || value.equals("auto")) {
            return 0;
        }
        try {
            return CSS2UnitValue.twip(value, CSS2UnitValue.Unit.px);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads a style value as a plain number, used for rotation, z-index and child bounds; missing,
     * empty or unparsable values give 0.
     */
    private static float number(Map<String, String> style, String key) {
        String value = style.get(key);
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return (float) DrawingVmlStyleUtils.convertNumber(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The attributes every shape has: its id and shape type, geometry, formats, style (rotation,
     * flips, visibility) and bounds; then the shape is announced to the callback.
     * @param use2DVML true when the bounds come from the style; false for a line, whose bounds are
     *            its from and to points
     */
    protected void setCommonShapeAttrs(Attributes attrs, HashMap<String, String> localAttrs, boolean use2DVML)
            throws SAXException {
        IShape shape = getCurrentShape();
        // The id is looked for in o:spid by namespace, then in o:spid by prefixed name, then in
        // id; ID_KEY is set only when the id ends in digits.
        String id = attrs.getValue(O_NS, "spid");
        if (id == null) {
            id = attrs.getValue("o:spid");
        }
        if (id == null) {
            id = attrs.getValue("id");
        }
        if (id != null && getLongID(id) >= 0) {
            shape.put(ID_KEY, Long.valueOf(getLongID(id)));
        }
        String type = attrs.getValue("type");
        if (type != null && shape instanceof AutoShape) {
            // A leading '#' is stripped before the lookup, and an unknown type is ignored. The
            // type's properties are copied before the shape's own attributes are read below, so
            // the shape's own attributes override them.
            AutoShape shapeType = shapeTypes.get(type.startsWith("#") ? type.substring(1) : type);
            if (shapeType != null) {
                shape.putAll(shapeType.getMap());
            }
        }
        // An AutoShape keeps an inherited coordinate space unless it gives its own; a group
        // without coordsize or coordorigin gets 0,0 to 1000,1000.
        if (shape instanceof AutoShape) {
            setGeometry((AutoShape) shape, attrs);
        } else if (attrs.getValue("coordsize") != null || attrs.getValue("coordorigin") != null) {
            shape.setCoordinateSpace(createCoordinateSpace(attrs));
        } else {
            shape.setCoordinateSpace(new CoordinateSpace(0, 0, 1000, 1000));
        }
        setFormats(shape, attrs);

        // Rotation, flips and hidden are set only when the style gives them; a visibility other
        // than hidden changes nothing.
        if (localAttrs.containsKey("rotation")) {
            shape.setRotation(number(localAttrs, "rotation"));
        }
        String flip = localAttrs.get("flip");
        if (flip != null) {
            // flip may hold x, y or both, as in "x y"; an x or y anywhere in the value counts.
            shape.setFlipH(flip.indexOf('x') >= 0);
            shape.setFlipV(flip.indexOf('y') >= 0);
        }
        if ("hidden".equals(localAttrs.get("visibility"))) {
            shape.setHidden(true);
        }

        GroupShape group = groups.isEmpty() ? null : groups.peek();
        Rectangle bounds;
        // A line without a from attribute falls through to the style bounds. Example: from
        // (100,200) and to (40,300) give the rectangle (40,200,60,100) with FlipH set. The from/to
        // test can set a flip but never clears one set by the flip style.
        if (!use2DVML && attrs.getValue("from") != null) {
            com.tf.awt.Point from = DrawingVmlStyleUtils.convertPointTwip(attrs.getValue("from"));
            com.tf.awt.Point to = DrawingVmlStyleUtils.convertPointTwip(attrs.getValue("to") == null ? "0,0" : attrs.getValue("to"));
            bounds = new Rectangle(Math.min(from.x, to.x), Math.min(from.y, to.y), Math.abs(to.x - from.x),
                    Math.abs(to.y - from.y));
            if (to.x < from.x) {
                shape.setFlipH(true);
            }
            if (to.y < from.y) {
                shape.setFlipV(true);
            }
        } else if (group != null) {
            // a child's style is in the group's coordinate units
            bounds = new Rectangle(Math.round(number(localAttrs, "left")), Math.round(number(localAttrs, "top")),
                    Math.round(number(localAttrs, "width")), Math.round(number(localAttrs, "height")));
        } else {
            // Top-level position adds left and margin-left, and likewise top and margin-top; for
            // example, margin-left:10pt with no left gives 200 twips.
            bounds = new Rectangle(Math.round(length(localAttrs, "left") + length(localAttrs, "margin-left")),
                    Math.round(length(localAttrs, "top") + length(localAttrs, "margin-top")),
                    Math.round(length(localAttrs, "width")), Math.round(length(localAttrs, "height")));
        }
        IClientBounds clientBounds = callback.createBounds(bounds, group);
        if (clientBounds != null) {
            shape.setBounds(clientBounds);
        }
        // startShape is the last step, so the callback sees the shape with its id, inherited type,
        // geometry, formats and bounds already set; a missing z-index gives 0.
        callback.startShape(shape, Math.round(number(localAttrs, "z-index")));
    }

    private static CoordinateSpace createCoordinateSpace(Attributes attrs) {
        com.tf.awt.Point origin = attrs.getValue("coordorigin") == null ? new com.tf.awt.Point(0, 0)
                : DrawingVmlStyleUtils.convertPoint(attrs.getValue("coordorigin"));
        com.tf.awt.Dimension size = attrs.getValue("coordsize") == null ? new com.tf.awt.Dimension(1000, 1000)
                : DrawingVmlStyleUtils.convertDimension(attrs.getValue("coordsize"));
        // Right and bottom are origin plus size: coordorigin (-500,0) with coordsize (1000,500)
        // gives the space -500,0 to 500,500. Either attribute alone takes the other's default, 0,0
        // or 1000,1000.
        return new CoordinateSpace(origin.x, origin.y, origin.x + size.width, origin.y + size.height);
    }

    /** The path, adjust values and coordinate space of an AutoShape or shape type. */
    private void setGeometry(AutoShape shape, Attributes attrs) {
        // Each part is set only when its attribute is present, so a shape keeps what it copied
        // from its shape type.
        if (attrs.getValue("coordsize") != null || attrs.getValue("coordorigin") != null) {
            shape.setCoordinateSpace(createCoordinateSpace(attrs));
        }
        if (attrs.getValue("path") != null) {
            shape.setPath(new VmlPath(attrs.getValue("path")));
        }
        if (attrs.getValue("adj") != null) {
            String[] values = DrawingVmlStyleUtils.getStringArray(attrs.getValue("adj"), ",");
            // At most IShape.ADJUST_VALUES.length values are read; an entry that is blank after
            // trimming leaves the value at that index unchanged while later entries keep their
            // positions.
            for (int i = 0; i < values.length && i < IShape.ADJUST_VALUES.length; i++) {
                if (values[i].trim().length() > 0) {
                    shape.setAdjustValue(i, (int) Math.round(DrawingVmlStyleUtils.convertNumber(values[i])));
                }
            }
        }
        // Applies only when the shape type is 2, the type a roundrect element gets; an arcsize of
        // 0.25 becomes round(0.25 * 21600) = 5400 as adjust value 0.
        if (attrs.getValue("arcsize") != null && shape.getShapeType() == 2) {
            // arcsize is the corner radius as a fraction of the shorter side
            double arc = DrawingVmlStyleUtils.convertNumber(attrs.getValue("arcsize"));
            shape.setAdjustValue(0, (int) Math.round(arc * 21600));
        }
    }

    /** The fill and stroke attributes of a shape element. */
    private void setFormats(IShape shape, Attributes attrs) {
        // A fill or line format is set only when at least one of its attributes is present, and it
        // then holds just those attributes.
        String filled = attrs.getValue("filled");
        String fillColor = attrs.getValue("fillcolor");
        if (filled != null || fillColor != null) {
            FillFormat fill = new FillFormat();
            if (filled != null) {
                fill.setFilled(DrawingVmlStyleUtils.convertBoolean(filled));
            }
            if (fillColor != null) {
                fill.setColor(DrawingVmlStyleUtils.convertColor(fillColor));
            }
            shape.setFillFormat(fill);
        }
        String stroked = attrs.getValue("stroked");
        String strokeColor = attrs.getValue("strokecolor");
        String weight = attrs.getValue("strokeweight");
        if (stroked != null || strokeColor != null || weight != null) {
            LineFormat line = new LineFormat();
            if (stroked != null) {
                line.setStroked(DrawingVmlStyleUtils.convertBoolean(stroked));
            }
            if (strokeColor != null) {
                line.setColor(DrawingVmlStyleUtils.convertColor(strokeColor));
            }
            if (weight != null) {
                // Twips divided by 20 give points, so a weight converted to 20 twips becomes a
                // width of 1.0.
                line.setWidth(DrawingVmlStyleUtils.convertTwip(weight) / 20d);
            }
            shape.setLineFormat(line);
        }
    }

    /**
     * Builds a new FillFormat from this fill element's attributes and picture alone, not from the
     * shape element's filled or fillcolor attributes.
     */
    private void setFill(IShape shape, Attributes attrs) throws SAXException {
        FillFormat fill = new FillFormat();
        if (attrs.getValue("on") != null) {
            fill.setFilled(DrawingVmlStyleUtils.convertBoolean(attrs.getValue("on")));
        }
        if (attrs.getValue("type") != null) {
            fill.setType(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("type"), Fill.FILL_STR));
        }
        if (attrs.getValue("color") != null) {
            fill.setColor(DrawingVmlStyleUtils.convertColor(attrs.getValue("color")));
        }
        if (attrs.getValue("color2") != null) {
            fill.setSecondColor(DrawingVmlStyleUtils.convertColor(attrs.getValue("color2")));
        }
        if (attrs.getValue("opacity") != null) {
            fill.setOpacity(DrawingVmlStyleUtils.convertNumber(attrs.getValue("opacity")));
        }
        if (attrs.getValue("angle") != null) {
            fill.setGradientAngle(DrawingVmlStyleUtils.convertNumber(attrs.getValue("angle")));
        }
        int index = addBlip(attrs);
        if (index > 0) {
            fill.setImageIndex(index);
        }
        shape.setFillFormat(fill);
    }

    /**
     * Like setFill, builds a new LineFormat from the stroke element's attributes alone; weight
     * uses the same twips-to-points division as strokeweight.
     */
    private void setStroke(IShape shape, Attributes attrs) {
        LineFormat line = new LineFormat();
        if (attrs.getValue("on") != null) {
            line.setStroked(DrawingVmlStyleUtils.convertBoolean(attrs.getValue("on")));
        }
        if (attrs.getValue("color") != null) {
            line.setColor(DrawingVmlStyleUtils.convertColor(attrs.getValue("color")));
        }
        if (attrs.getValue("weight") != null) {
            line.setWidth(DrawingVmlStyleUtils.convertTwip(attrs.getValue("weight")) / 20d);
        }
        if (attrs.getValue("opacity") != null) {
            line.setOpacity(DrawingVmlStyleUtils.convertNumber(attrs.getValue("opacity")));
        }
        if (attrs.getValue("dashstyle") != null) {
            line.setDashStyle(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("dashstyle"), Stroke.DASH_STR));
        }
        if (attrs.getValue("linestyle") != null) {
            line.setCompoundStyle(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("linestyle"), Stroke.STYLE_STR));
        }
        if (attrs.getValue("joinstyle") != null) {
            line.setJoinStyle(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("joinstyle"), Stroke.JOIN_STR));
        }
        if (attrs.getValue("endcap") != null) {
            line.setEndCapStyle(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("endcap"), Stroke.CAP_STR));
        }
        if (attrs.getValue("startarrow") != null) {
            line.setStartArrowHead(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("startarrow"), Stroke.ARROW_STR));
        }
        if (attrs.getValue("endarrow") != null) {
            line.setEndArrowHead(DrawingVmlStyleUtils.getIndexOfString(attrs.getValue("endarrow"), Stroke.ARROW_STR));
        }
        shape.setLineFormat(line);
    }

    private void setShadow(IShape shape, Attributes attrs) {
        ShadowFormat shadow = new ShadowFormat();
        if (attrs.getValue("on") != null) {
            shadow.setShadowed(DrawingVmlStyleUtils.convertBoolean(attrs.getValue("on")));
        }
        if (attrs.getValue("color") != null) {
            shadow.setColor(DrawingVmlStyleUtils.convertColor(attrs.getValue("color")));
        }
        if (attrs.getValue("opacity") != null) {
            shadow.setOpacity(DrawingVmlStyleUtils.convertNumber(attrs.getValue("opacity")));
        }
        if (attrs.getValue("offset") != null) {
            // Example: an offset converted to (40,40) twips is stored as 25400 EMU on each axis.
            com.tf.awt.Point offset = DrawingVmlStyleUtils.convertPointTwip(attrs.getValue("offset"));
            // offsets are kept in EMU, 635 to a twip
            shadow.setOffsetX(offset.x * 635);
            shadow.setOffsetY(offset.y * 635);
        }
        shape.setShadowFormat(shadow);
    }

    /** The picture of an r:id or o:relid attribute, stored through the callback; 0 for none. */
    private int addBlip(Attributes attrs) {
        // The picture id is tried as r:id by namespace, then o:relid by namespace, then the same
        // two by prefixed name; if none is found, the result is 0.
        String id = attrs.getValue(R_NS, "id");
        if (id == null) {
            id = attrs.getValue(O_NS, "relid");
        }
        if (id == null) {
            id = attrs.getValue("r:id");
        }
        if (id == null) {
            id = attrs.getValue("o:relid");
        }
        if (id == null) {
            return 0;
        }
        try {
            return callback.addBlip(id);
        } catch (Throwable e) {
            TFLog.warn(TFLog.Category.DRAWING, "picture " + id + " not read", e);
            return 0;
        }
    }

    private static AdjustHandle createHandle(Attributes attrs) {
        AdjustHandle handle = new AdjustHandle();
        // position gives the handle's x and optional y. The handle type is chosen with polar
        // first, then both ranges, then x range only, then y range only; a handle with none of
        // these gets the same type as one with both ranges.
        String position = attrs.getValue("position");
        if (position != null) {
            com.tf.drawing.Argument[] args = DrawingVmlStyleUtils.convertParams(position, ",");
            handle.setX(args[0]);
            if (args.length > 1) {
                handle.setY(args[1]);
            }
        }
        if (attrs.getValue("switch") != null) {
            handle.setSwitching(DrawingVmlStyleUtils.convertBoolean(attrs.getValue("switch")));
        }
        String xrange = attrs.getValue("xrange");
        String yrange = attrs.getValue("yrange");
        if (attrs.getValue("polar") != null) {
            com.tf.drawing.Argument[] args = DrawingVmlStyleUtils.convertParams(attrs.getValue("polar"), ",");
            handle.setHandleType(3);
            handle.setCenterX(args[0]);
            if (args.length > 1) {
                handle.setCenterY(args[1]);
            }
        } else if (xrange != null && yrange != null) {
            handle.setHandleType(2);
            handle.setXRange(DrawingVmlStyleUtils.convertRange(xrange));
            handle.setYRange(DrawingVmlStyleUtils.convertRange(yrange));
        } else if (xrange != null) {
            handle.setHandleType(0);
            handle.setXRange(DrawingVmlStyleUtils.convertRange(xrange));
        } else if (yrange != null) {
            handle.setHandleType(1);
            handle.setYRange(DrawingVmlStyleUtils.convertRange(yrange));
        } else {
            handle.setHandleType(2);
        }
        return handle;
    }
}
