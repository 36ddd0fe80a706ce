package com.tf.write.model;
import com.tf.awt.Point;
import com.tf.awt.Rectangle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordClientBounds;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;
import java.io.IOException;
import java.util.StringTokenizer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

    //------------------------------------------------------------------------
    // Member Variables

    private Document doc;

    private XmlPullParser parser;

    //------------------------------------------------------------------------
    // Shape reading

    /**
     * Read style.
     */
    private void read_shape_style(IShape shape, IDrawingContainer threeDContainer) {
        // With no style attribute the shape is left untouched: no bounds are created and no
        // formats are stored back.
        String style = getAttributeValue(XML.Attr.style);
        if (style == null) {
            return;
        }

        // default.
        if (shape.getBounds() == null) {
            WordClientBounds wordClientBounds = new WordClientBounds();
            shape.setBounds(wordClientBounds);
        }

        // A missing or constant format is replaced by a new instance before any setter runs. Only
        // that working instance is stored back at the end, so a constant one is never modified.
        PositionFormat pf = (PositionFormat)shape.get(WordDrawingConstants.MSO_POSITION);
        if (pf == null || pf.isConstant()) {
            pf = new PositionFormat();
        }

        TextFormat tf = shape.getTextFormat();
        if (tf == null || tf.isConstant()) {
            tf = new TextFormat();
        }

        ExtraFormat ef = (ExtraFormat)shape.get(WordDrawingConstants.EXTRA_ATTRI);
        if (ef == null || ef.isConstant()) {
            ef = new ExtraFormat();
        }

        StringTokenizer tokenizer = new StringTokenizer(style, ";");
        String token;

        // Overlap is reset to false on every call. Only "mso-wrap-style:none" turns it back on, so
        // a style without that token always ends up disallowing overlap.
        pf.setAllowoverlap(false);
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            int pos = token.indexOf(":");
            // Tokens without a colon are ignored. Keys are matched exactly, so a space around the
            // key or value falls through to the unhandled branch.
            if (pos != -1) {
                String s1 = token.substring(0, pos);
                String s2 = token.substring(pos + 1);
                if (s1.equals("position")) {
                    if (s2.equals("absolute")) {
                        ef.setPositionAbsolute(true);
                    }
                } else if (s1.equals("left")) {
                    // These casts require the shape's bounds to be a WordClientBounds. Bounds of
                    // any other type throw ClassCastException here.
                    int x = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setX(x);
                } else if (s1.equals("top")) {
                    int y = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setY(y);
                } else if (s1.equals("width")) {
                    int w = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setWidth(w);
                } else if (s1.equals("height")) {
                    int h = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setHeight(h);
                } else if (s1.equals("z-index")) {
                    // A non-numeric value throws NumberFormatException and aborts the whole style.
                    // A positive index puts the shape above the text; zero or negative puts it
                    // below.
                    int i = Integer.parseInt(s2);
                    if (i > 0) {
                        ef.setBelowText(false);
                    } else {
                        ef.setBelowText(true);
                    }
                } else if (s1.equals("rotation")) {
                    // A value with an "fd" suffix is divided by 65536, so "5898240fd" gives 90.0.
                    // A value without the suffix is used as it stands.
                    int position = s2.indexOf("fd");
                    if (position != -1)
                        shape.setRotation(Integer.parseInt(s2.substring(0, position)) / 65536.0);
                    else
                        shape.setRotation(Integer.parseInt(s2));
                } else if (s1.equals("flip")) {
                    // This is a substring test, so "xy" sets both flips. Flips are only ever set
                    // here, never cleared.
                    if (s2.indexOf("y") != -1)
                        shape.setFlipV(true);

                    if (s2.indexOf("x") != -1)
                        shape.setFlipH(true);
                } else if (s1.equals("mso-next-textbox")) {
                    tf.setNextLinkedShapeID((int)parseShapeID(s2));
                } else if (s1.equals("mso-fit-shape-to-text")) {
                    tf.setFitTextToShape(DrawingVmlStyleUtils.convertBoolean(s2));
                } else if (s1.equals("mso-position-horizontal-relative")) {
                    if (pf == null)
                        pf = createPositionFormat();

                    if (s2.equals("margin")) {
                        pf.setPosHorzRelative(0);
                    } else if (s2.equals("page")) {
                        pf.setPosHorzRelative(1);
                    } else if (s2.equals("column")) {
                        pf.setPosHorzRelative(2);
                    } else if (s2.equals("char")) {
                        pf.setPosHorzRelative(3);
                    } else if (s2.equals("text")) {
                        // "text" shares the value used for "column", just as vertical "text"
                        // shares the value used for "para".
                        pf.setPosHorzRelative(2);
                    } else {
                        System.err.println("unknown mso-position-horizontal-relative value : " + s2);
                    }
                } else if (s1.equals("mso-position-vertical-relative")) {
                    if (pf == null)
                        pf = createPositionFormat();

                    if (s2.equals("margin")) {
                        pf.setPosVertRelative(0);
                    } else if (s2.equals("page")) {
                        pf.setPosVertRelative(1);
                    } else if (s2.equals("para")) {
                        pf.setPosVertRelative(2);
                    } else if (s2.equals("line")) {
                        pf.setPosVertRelative(3);
                    } else if (s2.equals("text")) {
                        pf.setPosVertRelative(2);
                    } else {
                        System.err.println("unknown mso-position-vertical-relative value : " + s2);
                    }
                } else if (s1.equals("margin-left")) {
                    // This writes the same X as "left", so whichever of the two keys comes later
                    // in the style wins. The same holds for "margin-top" and "top".
                    int x = DrawingVmlStyleUtils.convertTwip(s2);
                    if (pf == null) {
                        pf = createPositionFormat();
                    }
                    // set position
                    ((WordClientBounds)shape.getBounds()).setX(x);
                } else if (s1.equals("margin-top")) {
                    int y = DrawingVmlStyleUtils.convertTwip(s2);
                    if (pf == null) {
                        pf = createPositionFormat();
                    }
                    // set position
                    ((WordClientBounds)shape.getBounds()).setY(y);
                } else if (s1.equals("mso-wrap-distance-left")) {
                    shape.getWrapDistance().left = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-wrap-distance-right")) {
                    shape.getWrapDistance().right = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-wrap-distance-top")) {
                    shape.getWrapDistance().top = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-wrap-distance-bottom")) {
                    shape.getWrapDistance().bottom = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-position-horizontal")) {
                    if (s2.equals("absolute")) {
                        pf.setPosHorz(0);
                    } else if (s2.equals("left")) {
                        pf.setPosHorz(1);
                    } else if (s2.equals("center")) {
                        pf.setPosHorz(2);
                    } else if (s2.equals("right")) {
                        pf.setPosHorz(3);
                    } else if (s2.equals("inside")) {
                        pf.setPosHorz(4);
                    } else if (s2.equals("outside")) {
                        pf.setPosHorz(5);
                    } else {
                        System.err.println("unknown mso-position-horizontal : " + s2);
                    }
                } else if (s1.equals("mso-position-vertical")) {
                    if (s2.equals("absolute")) {
                        pf.setPosVert(0);
                    } else if (s2.equals("top")) {
                        pf.setPosVert(1);
                    } else if (s2.equals("center")) {
                        pf.setPosVert(2);
                    } else if (s2.equals("bottom")) {
                        pf.setPosVert(3);
                    } else if (s2.equals("inside")) {
                        pf.setPosVert(4);
                    } else if (s2.equals("outside")) {
                        pf.setPosVert(5);
                    } else {
                        System.err.println("unknown mso-position-vertical : " + s2);
                    }
                } else if (s1.equals("mso-wrap-style")) {
                    if (s2.equals("none")) {
                        tf.setWrapMode(2);
                        pf.setAllowoverlap(true);
                    }
                } else {
                    System.err.println(s1 + " = " + s2 + " 처리 되지 않았따");
                }
            }
        }

        shape.put(WordDrawingConstants.MSO_POSITION, pf);
        shape.put(WordDrawingConstants.TEXT_FORMAT, tf);
        shape.put(WordDrawingConstants.EXTRA_ATTRI, ef);

        // This conversion must stay after the token loop so it sees the final X, Y, width and
        // height. Group children end up with bounds relative to the group's coordinate rectangle,
        // replacing the absolute client bounds.
        if (threeDContainer instanceof GroupShape) {
            // Child of a group: bounds are relative to the group's coordinate space.
            RatioBounds rBounds = DrawingUtil.createRatioBounds(((GroupShape)threeDContainer).getCoordinateSpace().getCooridnateRectangle(),
                    ((WordClientBounds)shape.getBounds()).toRectangle());
            shape.setBounds(new ChildBounds(rBounds));
        }
    }

    //........................................................................

    private long read_shapelist(XML.Tag container, IShape rt, IDrawingContainer drawingContainer, RunProperties runProperties)
            throws IOException, XmlPullParserException {
        // Returns the ID of the last shape read, or -1 when the container holds no shapes. Nested
        // stroke, fill, imagedata, textbox and binData elements apply to rt rather than to a shape
        // read in this loop.
        int depth = parser.getDepth();

        long lastShapeID = -1;
        while (nextAndCheck(depth, container)) {
            String ns = parser.getNamespace();
            String tn = parser.getName();

            if (XML.Tag.v_shape.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_shape, 0, runProperties);
            } else if (XML.Tag.v_group.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_group, 0, runProperties);
            } else if (XML.Tag.v_rect.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_rect, 1, runProperties);
            } else if (XML.Tag.v_oval.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_oval, 3, runProperties);
            } else if (XML.Tag.v_arc.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_arc, 19, runProperties);
            } else if (XML.Tag.v_curve.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_curve, 0, runProperties);
            } else if (XML.Tag.v_line.equals(ns, tn)) {
                // from and to must be read before read_shape, because the pull parser only exposes
                // attributes while it sits on this start tag.
                String fromStr = getAttributeValue(XML.Attr.from);
                String toStr = getAttributeValue(XML.Attr.to);
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_line, 20, runProperties);

                if (fromStr != null && toStr != null) {
                    IShape sh = drawingContainer.findShape(lastShapeID);
                    Rectangle bounds = null;

                    if (sh != null) {
                        Point f = DrawingVmlStyleUtils.convertPointTwip(fromStr);
                        Point t = DrawingVmlStyleUtils.convertPointTwip(toStr);

                        // The line's bounds are the smallest rectangle holding both endpoints. For
                        // example, from 100,50 to 20,80 gives x 20, y 50, width 80, height 30.
                        bounds = new Rectangle(f);
                        bounds.add(t);

                        sh.setBounds(new WordClientBounds(bounds));
                    }
                    if (drawingContainer instanceof GroupShape) {
                        RatioBounds rBounds = DrawingUtil.createRatioBounds(((IShape)drawingContainer)
                                        .getCoordinateSpace().getCooridnateRectangle(),
                                bounds);
                        sh.setBounds(new ChildBounds(rBounds));
                    } else {
                        // Compute shape position when this shape is a top level shape.
                        WordClientBounds wordClientBounds = new WordClientBounds();
                        wordClientBounds.setBounds(bounds);
                        sh.setBounds(wordClientBounds);
                    }
                }
            } else if (XML.Tag.v_polyline.equals(ns, tn)) {
                Point[] points = null;

                // As with the line attributes, points must be read before read_shape moves the
                // parser past the start tag. Without the attribute, a default segment from 0,0 to
                // 150,150 is used.
                if (isAttributeDefined(XML.Attr.points)) {
                    points = getPoints(getAttributeValue(XML.Attr.points));
                }

                if (points == null) {
                    points = new Point[] {
                            new Point(0, 0), new Point(150, 150)
                    };
                }

                // The bounds span the extreme coordinates of all points. For example, 10,20 and
                // 30,60 give x 10, y 20, width 20, height 40.
                Rectangle bounds = new Rectangle();
                bounds.x = minX(points);
                bounds.y = minY(points);
                bounds.width = maxX(points) - bounds.x;
                bounds.height = maxY(points) - bounds.y;

                lastShapeID = read_shape(drawingContainer, XML.Tag.v_polyline, 0, runProperties);
                IShape sh = drawingContainer.findShape(lastShapeID);

                if (sh != null) {
                    if (drawingContainer instanceof GroupShape) {
                        RatioBounds rBounds = DrawingUtil.createRatioBounds(((IShape)drawingContainer).getCoordinateSpace().getCooridnateRectangle(),
                                bounds);
                        sh.setBounds(new ChildBounds(rBounds));
                    } else {
                        // Compute shape position when this shape is a top level shape.
                        WordClientBounds wordClientBounds = new WordClientBounds();
                        wordClientBounds.setBounds(bounds);
                        sh.setBounds(wordClientBounds);
                    }

                    // The points are shifted so the path is relative to the bounds' top-left
                    // corner. The bounds themselves carry the absolute position.
                    for (int i = 0; i < points.length; i++) {
                        points[i].x -= bounds.x;
                        points[i].y -= bounds.y;
                    }

                    // The path takes the form "m x0,y0 l x1,y1,x2,y2 ... e". For the example above
                    // it reads "m0,0l20,40e".
                    StringBuffer sb = new StringBuffer();
                    sb.append("m");
                    sb.append(points[0].x + "," + points[0].y);
                    sb.append("l");

                    for (int i = 1; i < points.length; i++) {
                        if (i != 1) {
                            sb.append(',');
                        }

                        sb.append(points[i].x + "," + points[i].y);
                    }

                    // A polyline whose first and last points are equal gets an "x" before the "e",
                    // which closes the path.
                    if (points[0].equals(points[points.length - 1])) {
                        sb.append("xe");
                    } else {
                        sb.append("e");
                    }

                    ((AutoShape)sh).setPath(new VmlPath(sb.toString()));
                }
            } else if (XML.Tag.v_roundrect.equals(ns, tn)) {
                String arcsize = getAttributeValue(XML.Attr.arcsize);
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_roundrect, 2, runProperties);

                if (arcsize != null) {
                    IShape sh = drawingContainer.findShape(lastShapeID);

                    if (sh != null) {
                        float sz = DrawingVmlStyleUtils.convertFloat(arcsize);

                        // An arcsize of at most 1 is treated as a fraction, and anything larger as
                        // a value scaled by 65536. Both 0.25 and 16384 give an adjust value of
                        // 5400.
                        sh.setAdjustValue(0, (sz <= 1) ? (int)(sz * 21600) : (int)(sz / 65536 * 21600));
                    }
                }
            } else if (XML.Tag.v_stroke.equals(ns, tn)) {
                read_stroke(rt);
                close();
            } else if (XML.Tag.w_binData.equals(ns, tn)) {
                read_binData();
                close();
            } else if (XML.Tag.v_imagedata.equals(ns, tn)) {
                read_imagedata(rt);
                close();
            } else if (XML.Tag.v_fill.equals(ns, tn)) {
                read_fill(rt);
                close();
            } else if (XML.Tag.v_textbox.equals(ns, tn)) {
                read_textbox(rt, runProperties);
                close();
            } else {
                skip(ns, tn);
            }
        }

        return lastShapeID;
    }

    private Shade read_shd() throws IOException, XmlPullParserException {
        int pct = 0;

        String valAttr = getAttributeValue(XML.Attr.w_val);
        if (valAttr != null) {
            // "pct-25" gives 25. A named value gives 100 plus its index in Shade.VAL_NAMES. An
            // unknown name or a missing attribute leaves 0, and a non-numeric pct suffix throws
            // NumberFormatException.
            if (valAttr.startsWith("pct-")) {
                pct = Integer.parseInt(valAttr.substring("pct-".length()));
            } else {
                for (int i = 0; i < Shade.VAL_NAMES.length; i++) {
                    if (valAttr.equals(Shade.VAL_NAMES[i])) {
                        pct = 100 + i;

                        break;
                    }
                }
            }
        }

        // Colours are parsed whether or not each attribute is present.
        AutoableColor color = AutoableColor.parse(getAttributeValue(XML.Attr.w_color));
        AutoableColor fill = AutoableColor.parse(getAttributeValue(XML.Attr.w_fill));
        AutoableColor bgColor = AutoableColor.parse(getAttributeValue(XML.Attr.wx_bgcolor));

        return new Shade(pct, color, fill, bgColor);
    }

    //------------------------------------------------------------------------
    // Story reading

    /**
     * Reads a story.
     */
    private void read_story(int storyType) throws IOException, XmlPullParserException {
        read_story(doc.getStory(storyType));
    }

    private void read_story(Story story) throws IOException, XmlPullParserException {
        // The depth is taken on the story's start tag, and the loop ends when the parser leaves
        // that element.
        int guard = parser.getDepth(); // 가드 깊이.

        while (nextAndCheck(guard, story.getRootElement().getTag())) {
            // This runs before every child element so that each child is added to a ready content
            // root.
            story.prepareContentRootElement();
            String ns = parser.getNamespace();
            String tn = parser.getName();

            if (XML.Tag.w_p.equals(ns, tn)) {
                read_p(story.getContentRootElement());
            } else if (XML.Tag.w_r.equals(ns, tn)) {
                read_r(story.getContentRootElement());
            } else if (XML.Tag.w_tbl.equals(ns, tn)) {
                read_tbl(story.getContentRootElement());
            } else if (XML.Tag.w_sectPr.equals(ns, tn)
                    && (story.getContentRootElement().getTag() == XML.Tag.wx_sect)) {
                story.getContentRootElement().setAttributes(read_sectPr());
            } else if (XML.Tag.aml_annotation.equals(ns, tn)) {
                read_aml_annotation(story.getContentRootElement(), null);
            } else {
                skip(ns, tn);
            }
        }
    }
}
