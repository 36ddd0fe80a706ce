package com.tf.drawing.openxml.drawingml.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A DrawingML picture (a:graphic with pic:pic) read into a shape: its transform, fill and line.
 */
public class DrawingMLImportHandlerTest {

    private static final String XML = "<a:graphic xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'>"
            + "<a:graphicData uri='http://schemas.openxmlformats.org/drawingml/2006/picture'>"
            + "<pic:pic xmlns:pic='http://schemas.openxmlformats.org/drawingml/2006/picture'>"
            + "<pic:nvPicPr><pic:cNvPr id='1' name='Picture 1'/><pic:cNvPicPr/></pic:nvPicPr>"
            + "<pic:spPr><a:xfrm rot='5400000' flipH='1'><a:off x='127000' y='254000'/><a:ext cx='1270000' cy='635000'/></a:xfrm>"
            + "<a:prstGeom prst='rect'><a:avLst/></a:prstGeom>"
            + "<a:solidFill><a:srgbClr val='FF0000'/></a:solidFill>"
            + "<a:ln w='25400'><a:solidFill><a:srgbClr val='0000FF'/></a:solidFill></a:ln>"
            + "</pic:spPr></pic:pic></a:graphicData></a:graphic>";

    @Test
    public void pictureShapeIsRead() throws Exception {
        ShapeContext context = read(XML).getResultShapeContext();
        assertNotNull(context);
        AutoShape shape = context.getResultShape();
        assertEquals(75, shape.getShapeType());
        // a flipped shape turns the other way in the drawing model
        assertEquals(270.0, shape.getRotation(), 1e-9);
        assertEquals(true, shape.isFlipH());
        RectangularBounds bounds = (RectangularBounds) shape.getBounds();
        // EMU in twips: 127000 EMU = 10pt = 200 twips
        assertEquals(new java.awt.Rectangle(200, 400, 2000, 1000), bounds.toRectangle());
        assertEquals(Color.RED, shape.getFillFormat().getColor().toRGBColor(shape));
        assertEquals(Color.BLUE, shape.getLineFormat().getColor().toRGBColor(shape));
        assertEquals(2.0, shape.getLineFormat().getWidth(), 1e-9);
    }

    @Test
    public void customGeometryArcsFollowOnClockwise() throws Exception {
        // two quarter arcs of positive swing from the top centre: the right half of a circle
        String xml = XML.replace("<a:prstGeom prst='rect'><a:avLst/></a:prstGeom>",
                "<a:custGeom><a:avLst/><a:gdLst/><a:pathLst><a:path w='200' h='200'>"
                + "<a:moveTo><a:pt x='100' y='0'/></a:moveTo>"
                + "<a:arcTo wR='100' hR='100' stAng='16200000' swAng='5400000'/>"
                + "<a:arcTo wR='100' hR='100' stAng='0' swAng='5400000'/>"
                + "</a:path></a:pathLst></a:custGeom>");

        AutoShape shape = read(xml).getResultShapeContext().getResultShape();
        GeneralPath path = shape.getPath().createFillPath(shape, new java.awt.Rectangle(0, 0, 200, 200));
        Rectangle2D bounds = path.getBounds2D();
        double r = bounds.getHeight() / 2;
        assertEquals(r, bounds.getX(), r / 100);
        assertEquals(r, bounds.getWidth(), r / 100);
        assertEquals(0, bounds.getY(), r / 100);
        assertEquals(r, path.getCurrentPoint().getX(), r / 100);
        assertEquals(2 * r, path.getCurrentPoint().getY(), r / 100);
    }

    @Test
    public void customGeometryPathTakesBuiltInNames() throws Exception {
        // a triangle whose corners are the shape's own edges and centre
        String xml = XML.replace("<a:prstGeom prst='rect'><a:avLst/></a:prstGeom>",
                "<a:custGeom><a:avLst/><a:gdLst/><a:pathLst><a:path>"
                + "<a:moveTo><a:pt x='l' y='b'/></a:moveTo><a:lnTo><a:pt x='hc' y='t'/></a:lnTo>"
                + "<a:lnTo><a:pt x='r' y='b'/></a:lnTo><a:close/></a:path></a:pathLst></a:custGeom>");

        AutoShape shape = read(xml).getResultShapeContext().getResultShape();
        GeneralPath path = shape.getPath().createFillPath(shape, new java.awt.Rectangle(0, 0, 200, 100));
        assertFalse(path.contains(20, 20));
        assertTrue(path.contains(100, 90));
    }

    @Test
    public void systemColorWithNoAwtCounterpartIsRead() throws Exception {
        String xml = XML.replace("<a:srgbClr val='FF0000'/>", "<a:sysClr val='menuBar' lastClr='F0F0F0'/>");

        AutoShape shape = read(xml).getResultShapeContext().getResultShape();
        assertEquals(new Color(java.awt.SystemColor.menu.getRGB()), shape.getFillFormat().getColor().toRGBColor(shape));
    }

    @Test
    public void gradientTileRectGivesTheSameFocusEachTime() throws Exception {
        // a vertical gradient whose tile starts half way down and stops a tenth short of the bottom
        String xml = XML.replace("<a:solidFill><a:srgbClr val='FF0000'/></a:solidFill>",
                "<a:gradFill><a:gsLst><a:gs pos='0'><a:srgbClr val='FF0000'/></a:gs>"
                + "<a:gs pos='100000'><a:srgbClr val='0000FF'/></a:gs></a:gsLst>"
                + "<a:lin ang='5400000' scaled='0'/><a:tileRect t='50000' b='10000'/></a:gradFill>");

        ShapeContext context = read(xml).getResultShapeContext();
        assertEquals(-50.0, context.getResultShape().getFillFormat().getGradientFocus(), 1e-9);
        assertEquals(-50.0, context.getResultShape().getFillFormat().getGradientFocus(), 1e-9);
    }

    /** Reads the XML through the handler as the SAX parser hands it its elements. */
    private static DrawingMLImportHandler read(String xml) throws Exception {
        final DrawingMLImportHandler handler = new DrawingMLImportHandler(
                new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new DefaultHandler() {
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
        return handler;
    }
}
