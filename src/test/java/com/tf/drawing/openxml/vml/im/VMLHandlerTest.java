/*
 * Parses VML markup with SAX and forwards its events to VMLHandler. The handler reports each shape
 * through a VMLCallback, which records bounds and finished shapes here. The test then checks the
 * shape type resolved through the shape type reference, the id, the bounds in twips, the fill,
 * opacity and line, and the diamond path drawn from the shape type.
 */
package com.tf.drawing.openxml.vml.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A VML shape with a shape type read into an AutoShape, and its path drawn.
 */
public class VMLHandlerTest {

    /**
     * The shape names its shape type by '#' plus that type's id, and so takes spt 4 and the
     * diamond path in a 21600 square.
     */
    private static final String VML = "<xml xmlns:v='urn:schemas-microsoft-com:vml' xmlns:o='urn:schemas-microsoft-com:office:office'>"
            + "<v:shapetype id='_x0000_t4' o:spt='4' coordsize='21600,21600' path='m10800,l,10800,10800,21600,21600,10800xe'/>"
            + "<v:shape id='_x0000_s1025' type='#_x0000_t4' style='position:absolute;margin-left:10pt;margin-top:0;width:100pt;height:50pt;z-index:2'"
            + " fillcolor='red' strokecolor='#00f' strokeweight='2pt'><v:fill opacity='32768f'/></v:shape></xml>";

    @Test
    public void vmlShapeBecomesAutoShape() throws Exception {
        // Results come back only through the callback, so the lists are final and filled from
        // inside it.
        final ArrayList<IShape> shapes = new ArrayList<IShape>();
        final ArrayList<Rectangle> bounds = new ArrayList<Rectangle>();
        VMLCallback callback = new VMLCallback() {
            public IClientBounds createBounds(Rectangle r, GroupShape groupShape) {
                bounds.add(r);
                return new RectangularBounds(r);
            }

            public void startShape(IShape shape, int zIndex) {
                // The z-index:2 in the style reaches startShape.
                assertEquals(2, zIndex);
            }

            public void endShape(IShape shape) {
                // Only the v:shape reaches this point: the shape type yields no shape, so exactly
                // one is collected.
                shapes.add(shape);
            }

            public int addBlip(String relationId) {
                return 0;
            }

            public void addTextbox() {
            }
        };
        final VMLHandler handler = new VMLHandler(callback, new Stack<String>());
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(VML.getBytes("UTF-8")), new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                try {
                    handler.start(uri, localName, attributes);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public void endElement(String uri, String localName, String qName) {
                try {
                    handler.end(uri, localName);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        assertEquals(1, shapes.size());
        AutoShape shape = (AutoShape) shapes.get(0);
        assertEquals(4, shape.getShapeType());
        // The id '_x0000_s1025' is stored as the Long 1025 under ID_KEY.
        assertEquals(Long.valueOf(1025), shape.get(VMLHandler.ID_KEY));
        // 10pt, 100pt and 50pt in twips
        assertEquals(new Rectangle(200, 0, 2000, 1000), bounds.get(0));
        // The named colour 'red' and the short hex '#00f' give red and blue.
        assertEquals(Color.RED, shape.getFillFormat().getColor().toRGBColor(shape));
        // The suffix f marks a fraction of 65536, so 32768f is 0.5.
        assertEquals(0.5, shape.getFillFormat().getOpacity(), 1e-9);
        assertEquals(Color.BLUE, shape.getLineFormat().getColor().toRGBColor(shape));
        assertEquals(2.0, shape.getLineFormat().getWidth(), 1e-9);

        // the diamond of the shape type, mapped onto 200 x 100
        GeneralPath path = shape.getPath().createFillPath(shape, new Rectangle(0, 0, 200, 100));
        // Scaled to 200 x 100, the diamond's corners are (100, 0), (0, 50), (100, 100) and (200,
        // 50).
        assertTrue(path.contains(100, 50));
        assertTrue(path.contains(100, 2));
        // On the edge from (0, 50) to (100, 0), y at x 10 is 45, so (10, 10) lies above it and
        // outside.
        assertTrue(!path.contains(10, 10));
        // On the edge from (100, 100) to (200, 50), y at x 190 is 55, so (190, 90) lies below it
        // and outside.
        assertTrue(!path.contains(190, 90));
        assertEquals(new Rectangle(0, 0, 200, 100), path.getBounds());
    }
}
