package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.drawing.RtfPathToVmlPath;
import com.tf.write.filter.rtf.drawing.SPArray;

import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class ImportShapeCapsule
    implements ShapeConstant
{
    /** Geometry left side. */
    private int geoLeft = 0;

    /** Geometry top side. */
    private int geoTop = 0;

    /** Geometry right side. */
    private int geoRight = 21600;

    /** Geometry bottom side. */
    private int geoBottom = 21600;

    /** the shape */
    private IShape shape;

    /** text format */
    private TextFormat textFormat;

    /** fill format */
    private FillFormat fillFormat;

    /** the line format */
    private LineFormat lineFormat;

    /** shadow format */
    private ShadowFormat shadowFormat;

    /** geometry text format */
    private GeoTextFormat geoTextFormat;

    /** position format */
    private PositionFormat positionFormat;

    /** extra format */
    private ExtraFormat extraFormat;

    /** blip format */
    private BlipFormat blipFormat;

    /** shape bounds */
    private RectangularBounds bounds;

    /** preserved properties */
    private Map preservedProperties;
    
    /** path segment info. */
    private SPArray pSegmentInfo;

    /** path vertices. */
    private SPArray pVertices;

    
    /**
     * ImportShapeCapsule creator.
     * 
     * @param shape shape abstraction object
     */
    public ImportShapeCapsule(IShape shape)
    {
        // default wrap distances
        int wrapLeft =  MetricUtil.emuToTwip(114305);
        int wrapTop = MetricUtil.emuToTwip(0);
        int wrapRight = MetricUtil.emuToTwip(114305);
        int wrapBottom = MetricUtil.emuToTwip(0);
        
        this.shape = shape;
        
        // 114305 EMU is about 180 twips at 635 EMU per twip; top and bottom are 0. Insets takes
        // top, left, bottom, right.
        this.shape.setWrapDistance(new com.tf.awt.Insets(wrapTop, wrapLeft, wrapBottom, wrapRight));
        
        // Text format
        textFormat = new TextFormat(false);
        // 91440 EMU is 144 twips and 45720 EMU is 72 twips.
        int margin_left = MetricUtil.emuToTwip(91440);
        int margin_right = MetricUtil.emuToTwip(91440);
        int margin_top = MetricUtil.emuToTwip(45720);
        int margin_bottom = MetricUtil.emuToTwip(45720);
        textFormat.setMargin(new Insets(margin_top, margin_left, margin_bottom, margin_right));
        textFormat.setWrapMode(0);
        textFormat.setAnchorType(0);
        textFormat.setFlowType(0);
        textFormat.setID(0);
        textFormat.setFitTextToShape(false);
        
        // fill format
        fillFormat = new FillFormat(false);
        fillFormat.setType(0);
        fillFormat.setColor(DEFAULT_fillColor);
        fillFormat.setSecondColor(DEFAULT_fillBackColor);
        fillFormat.setSecondOpacity(1.0);
        fillFormat.setGradientAngle(0.0);
        fillFormat.setGradientFocus(0.0);
        fillFormat.setFocusBounds(new RatioBounds(0, 0, 0, 0));

        // line format
        lineFormat = new LineFormat(false);
        lineFormat.setColor(DEFAULT_lineColor);
        lineFormat.setSecondColor(DEFAULT_lineBackColor);
        lineFormat.setType(0);
        lineFormat.setWidth(0.75);
        lineFormat.setCompoundStyle(0);
        lineFormat.setDashStyle(0);
        lineFormat.setStartArrowHead(0);
        lineFormat.setEndArrowHead(0);
        lineFormat.setStartArrowWidth(1);
        lineFormat.setStartArrowLength(1);
        lineFormat.setEndArrowWidth(1);
        lineFormat.setEndArrowLength(1);
        lineFormat.setEndCapStyle(2);
        lineFormat.setJoinStyle(2);
        lineFormat.setMiterLimit(8.0);
        lineFormat.setOpacity(1.0);

        // shadow format
        shadowFormat = new ShadowFormat(false);
        shadowFormat.setType(0);
        shadowFormat.setColor(new MSOColor(0x808080));
        shadowFormat.setOpacity(1.0);
        shadowFormat.setOffsetX(25400);
        shadowFormat.setOffsetY(25400);
        shadowFormat.setSecondOffsetX(0);
        shadowFormat.setSecondOffsetY(0);
        shadowFormat.setScaleXToX(1.0);
        shadowFormat.setScaleXToY(0);
        shadowFormat.setScaleYToX(0);
        shadowFormat.setScaleYToY(1.0);
        shadowFormat.setPerspectiveX(0);
        shadowFormat.setPerspectiveY(0);
        shadowFormat.setOriginX(0);
        shadowFormat.setOriginY(0);
        shadowFormat.setShadowed(false);

        // geometric text format
        geoTextFormat = new GeoTextFormat(false);
        geoTextFormat.setAlign(1);
        geoTextFormat.setSize(36.0);
        geoTextFormat.setSpacing(1.0);

        // position format
        positionFormat = new PositionFormat(false);
        positionFormat.setAllowincell(false);
        positionFormat.setAllowoverlap(true);

        // extra format
        extraFormat = new ExtraFormat(false);
        extraFormat.setPositionAbsolute(true);

        // blip format
        blipFormat = new BlipFormat(false);

        // bounds
        bounds = new RectangularBounds();

        // preservedProperties
        preservedProperties = new HashMap();
        
    }
    
    /**
     * blip format.
     * 
     * @return blip format
     */
    public BlipFormat getBlipFormat()
    {
        return blipFormat;
    }

    /**
     * extra format
     * 
     * @return extra format.
     */
    public ExtraFormat getExtraFormat()
    {
        return extraFormat;
    }

    /**
     * return fill format.
     * 
     * @return fill format for read / write.
     */
    public FillFormat getFillFormat()
    {
        return fillFormat;
    }

    /**
     * geometric text format
     * 
     * @return geometric text format
     */
    public GeoTextFormat getGeoTextFormat()
    {
        return geoTextFormat;
    }

    /**
     * return line format .
     * 
     * @return line format
     */
    public LineFormat getLineFormat()
    {
        return lineFormat;
    }

    /**
     * position format
     * 
     * @return position format.
     */
    public PositionFormat getPositionFormat()
    {
        return positionFormat;
    }

    /**
     * shadow format
     * 
     * @return shadow format 
     */
    public ShadowFormat getShadowFormat()
    {
        return shadowFormat;
    }

    /**
     * shape
     * 
     * @return shape
     */
    public IShape getShape()
    {
        return shape;
    }

    /**
     * text format
     * 
     * @return text format
     */
    public TextFormat getTextFormat()
    {
        return textFormat;
    }
    
    /**
     * Returns the bounds of the shape.
     * 
     * @return bounds instance
     */
    public RectangularBounds getBounds()
    {
        return bounds;
    }
    
    /**
     * Sets the path segment info.
     * @param sPSegmentInfoArr the path segment info
     */    
    public void setPSegmentInfo(SPArray sPSegmentInfoArr)
    {
        pSegmentInfo = sPSegmentInfoArr;
    }

    /**
     * Sets the path vertices.
     * 
     * @param sPVerticesArr path vertices
     */    
    public void setPVertices(SPArray sPVerticesArr)
    {
        pVertices = sPVerticesArr;
    }
    
    /**
     * the preserved property map is returned.
     * 
     * @return property map
     */
    public Map getPreservedProperties()
    {
        return preservedProperties;
    }
    
    /**
     * Applies the collected formats to the shape and returns it.
     * 
     * @return shape 
     */
    public IShape makeCompleteShape()
    {
        // A horizontal position code of 1 without a relative base drops the horizontal position
        // and resets X to 0; the vertical block does the same for Y.
        if(positionFormat.getPosHorz() == 1 &&
              !positionFormat.isDefined(PositionFormat.POSITION_HORIZONTAL_RELATIVE))
        {
            positionFormat.remove(PositionFormat.POSITION_HORIZONTAL);
            bounds.setX(0);
        }
        if(positionFormat.getPosVert() == 1 &&
                  !positionFormat.isDefined(PositionFormat.POSITION_VERTICAL_RELATIVE))
        {
            positionFormat.remove(PositionFormat.POSITION_VERTICAL);
            bounds.setY(0);
        }
        
        // The coordinate space is 0,0 to 21600,21600 unless the setGeo methods were called.
        shape.setCoordinateSpace(new CoordinateSpace(geoLeft, geoTop, geoRight, geoBottom));
        shape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);
        // Only an absent value is replaced; an explicit stroked or filled value in the property
        // map is kept.
        if(lineFormat.getMap().get(LineFormat.STROKED) == null
            && shape.getShapeType() == 75)
        {
            // a picture frame without a stroked value is not stroked
            lineFormat.setStroked(false);
        }
        if(!fillFormat.isDefined(FillFormat.FILLED)
                && shape.getShapeType() == 75)
        {
            // a picture frame without a filled value is not filled
            fillFormat.setFilled(false);
        }
        
        // The adjustments above must run before the formats are handed to the shape.
        shape.setLineFormat(lineFormat);
        shape.setFillFormat(fillFormat);
        shape.setTextFormat(textFormat);
        shape.setShadowFormat(shadowFormat);
        shape.setBlipFormat(blipFormat);
        shape.setGeoTextFormat(geoTextFormat);
        shape.put(WordDrawingConstants.MSO_POSITION, positionFormat);
        shape.setBounds(bounds);
        shape.setPreservedProperties(preservedProperties);
        
        // A custom path is built only for an AutoShape and only when both vertices and segment
        // info were set.
        if (shape instanceof AutoShape&& pVertices != null && pSegmentInfo != null)
        {          
            VmlPathParser vmlPathParser = new VmlPathParser(RtfPathToVmlPath.getVmlPathString(pVertices,
                pSegmentInfo));
            ((AutoShape)shape).setPath(new VmlPath(vmlPathParser));
        }
        
        if (shape instanceof GroupShape) {
            if (Debug.DEBUG) {
                System.out.println("Group Shape Bounds : " + shape.getBounds());
            }
        }
        
        return shape;
    }

    /**
     * gemoetry bottom set.
     * 
     * @param i bottom
     */
    public void setGeoBottom(int i)
    {
        geoBottom = i;
    }

    /**
     * geo left set.
     * 
     * @param i left
     */
    public void setGeoLeft(int i)
    {
        geoLeft = i;
    }

    /**
     * geo right set.
     * 
     * @param i right
     */
    public void setGeoRight(int i)
    {
        geoRight = i;
    }

    /**
     * geo top set.
     * 
     * @param i the top
     */
    public void setGeoTop(int i)
    {
        geoTop = i;
    }
}
