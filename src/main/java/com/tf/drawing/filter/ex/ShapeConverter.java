/*
 * Turns in-memory shape objects and their property maps into binary drawing records: shape
 * containers, group containers, shape records, property (OPT) records and blip store entries.
 * createShape and createGroupShape assemble containers from createSp, createOPT and the abstract
 * subclass hooks for bounds, client data and text boxes. createGroupShape recurses into nested
 * groups. Property conversion starts at convertProperties, which walks a shape's key map and hands
 * each nested format map (fill, line, shadow, blip, text, geometry text) to a private converter
 * that writes values through OptManager. The only instance state is the DocumentSession, which is
 * passed to every record created through DFUtil.createRecord.
 */
package com.tf.drawing.filter.ex;

import com.tf.awt.Color;
import com.tf.awt.Insets;
import com.tf.awt.Point;
import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.AutoShapeDefaults;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Formula;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptManager;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TFDrawingConstants;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.PathParser;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.util.VmlToBin;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * IShape 클래스 객체들을 바이너리로 바꿔주는 작업을 한다.
 * 
 */
public abstract class ShapeConverter implements TFDrawingConstants {
    
    /**
     * Session value
     */
    protected DocumentSession session;
    
    /**
     * Constructor
     * @param session
     */
    public ShapeConverter(DocumentSession session) {
        // Stored without a null check. Every record factory call in this class passes it to
        // DFUtil.createRecord.
        this.session = session;
    }

  /**
   * @param adjHandles
   * @param opt
   */
  private static void convertAdjustHandle(AdjustHandle[] adjHandles,
      MsofbtOPT opt) {
    // A null or empty array writes nothing, so the OPT keeps any adjust-handle value it already
    // has.
    if (adjHandles == null || adjHandles.length < 1) {
      return;
    }
    
    // The cast relies on VmlToBin returning an MsoBytesArray for handles; any other IMsoArray type
    // would throw ClassCastException here.
    final MsoBytesArray array = (MsoBytesArray) VmlToBin.createBinAdjustHandles(adjHandles);
    OptManager.setAdjustHandle(opt, array);
  }

  /**
   * IShape.BLIP_FORMAT 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param map
   * @param opt
   */
  private static void convertBlipFormat(Map map, MsofbtOPT opt) {
    IShape.Key key = null;
    Object value = null;
    
    // Each key is matched against the BlipFormat keys below. Keys with no branch are skipped, and
    // each value is cast to the type its setter expects, so a mismatched value type throws
    // ClassCastException.
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      value = map.get(key);
      
      if (key.equals(BlipFormat.CROP_BOUNDS)){
        RatioBounds bounds = (RatioBounds) value;
        OptManager.setCropFromLeft(opt, bounds.getLeft());
        OptManager.setCropFromTop(opt, bounds.getTop());
        // The bounds give right and bottom as positions from the left and top, while the crop
        // values count inward from the right and bottom edges. For example, a right of 0.8 becomes
        // a crop from right of 1.0 - 0.8 = 0.2.
        OptManager.setCropFromRight(opt, 1.0 - bounds.getRight());
        OptManager.setCropFromBottom(opt, 1.0 - bounds.getBottom());
        
      } else if (key.equals(BlipFormat.IMAGE_INDEX)){
        OptManager.setPib(opt, (Integer) value);
        
      } else if (key.equals(BlipFormat.TRANSPARENT_COLOR)){
        Color color = (Color) value;
        // The color is packed by DFUtil.readSInt4 from red, green, blue and a fourth byte of 0, so
        // no alpha from the Color reaches the record.
        OptManager.setPictureTransparent(opt, DFUtil.readSInt4(color.getRed(), color.getGreen(), color.getBlue(), 0));
        
      } else if (key.equals(BlipFormat.CONTRAST)){
        OptManager.setPictureContrast(opt, (Double) value);
        
      } else if (key.equals(BlipFormat.BRIGHTNESS)){
        OptManager.setPictureBrightness(opt, (Double) value);
        
      } else if (key.equals(BlipFormat.GRAYSCALE)){
        OptManager.setPictureGrayFlag(opt, (Boolean) value);
        
      } else if (key.equals(BlipFormat.BILEVEL)){
        OptManager.setPictureBiLevelFlag(opt, (Boolean) value);
      }
    }
  }

  /**
   * IShape.FILL_FORMAT 프로퍼티를 바이너리 레코드로 바꾸어준다.
   * @param map
   * @param opt
   */
  private static void convertFillFormat(Map map, MsofbtOPT opt) {
    IShape.Key key = null;
    Object value = null;
    
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      value = map.get(key);
      
      if (key.equals(FillFormat.COLOR)) {
        OptManager.setFillColor(opt, ((MSOColor) value).getData());
        
      } else if (key.equals(FillFormat.FILLED)) {
        OptManager.setFilledFlag(opt, (Boolean) value);
        
      } else if (key.equals(FillFormat.FOCUS_BOUNDS)) {
        RatioBounds bounds = (RatioBounds) value;
        OptManager.setFillToLeft(opt, bounds.getLeft());
        OptManager.setFillToTop(opt, bounds.getTop());
        OptManager.setFillToRight(opt, bounds.getRight());
        OptManager.setFillToBottom(opt, bounds.getBottom());
        
      } else if (key.equals(FillFormat.GRADIENT_ANGLE)) {
        OptManager.setFillAngle(opt, (Double) value);
        
      } else if (key.equals(FillFormat.GRADIENT_COLOR_TYPE)) {
        OptManager.setFillShadeType(opt, (Integer) value);
        
      } else if (key.equals(FillFormat.GRADIENT_COLORS)) {
        GradientColorElement[] elements = (GradientColorElement[]) value;
        // Each gradient stop becomes one Point. x holds the stop's color data and y holds its
        // position converted by DrawingUtil.makeFixedData. The array is wrapped with the id 407
        // before it is stored.
        Point[] points = new Point[elements.length];
        for (int i = 0; i < elements.length; i++) {
          points[i] = new Point();
          points[i].x = elements[i].getColor().getData();
          points[i].y = DrawingUtil.makeFixedData(elements[i].getPostion());
        }
        OptManager.setFillShadeColors(opt, new MsoPointArray(407, points));
        
      } else if (key.equals(FillFormat.GRADIENT_FOCUS)) {
        // The Double is cast to int, which truncates toward zero, so 49.9 is stored as 49.
        OptManager.setFillFocus(opt, (int) ((Double) value).doubleValue());
        
      } else if (key.equals(FillFormat.IMAGE_INDEX)) {
        OptManager.setFillBlip(opt, (Integer) value);
        
      } else if (key.equals(FillFormat.OPACITY)) {
        OptManager.setFillOpacity(opt, (Double) value);
        
      } else if (key.equals(FillFormat.SECOND_COLOR)) {
        OptManager.setFillBackColor(opt, ((MSOColor) value).getData());
        
      } else if (key.equals(FillFormat.SECOND_OPACITY)) {
        OptManager.setFillBackOpacity(opt, (Double) value);
        
      } else if (key.equals(FillFormat.TYPE)) {
        OptManager.setFillType(opt, (Integer) value); 
      }
    }
    
    // This runs after the loop, so it sees the final fill type whatever the map's iteration order.
    // It reads the type back from the OPT, so a type already on the OPT also counts. Types 1 to 8
    // set the effect flag; any other type leaves the flag as it was rather than clearing it.
    switch (OptManager.getFillType(opt)) {
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
      OptManager.setFillEffectFlag(opt, true);
      break;
      
    default:
    }
  }

  /**
   * @param formulas
   * @param opt
   */
  private static void convertFormula(Formula[] formulas, MsofbtOPT opt) {
    if (formulas == null || formulas.length < 1) {
      return;
    }
    
    final MsoBytesArray array = (MsoBytesArray) VmlToBin.createBinFormulas(formulas);
    OptManager.setFormula(opt, array);
  }

  /**
   * IShape.GEOTEXT_FORMAT 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param map
   * @param opt
   */
  private static void convertGeoTextFormat(Map map, MsofbtOPT opt) {
    IShape.Key key = null;
    Object value = null;
    
    // Same key-to-setter dispatch as the other format converters; unmatched keys are ignored.
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      value = map.get(key);
      
      if (key.equals(GeoTextFormat.ALIGN)) {
        OptManager.setGTextAlign(opt, (Integer) value);
        
      } else if (key.equals(GeoTextFormat.BOLD)) {
        OptManager.setBoldFlag(opt, (Boolean) value);
        
      } else if (key.equals(GeoTextFormat.FONT)) {
        OptManager.setGTextFont(opt, (String) value);
        
      } else if (key.equals(GeoTextFormat.ITALIC)) {
        OptManager.setItalicFlag(opt, (Boolean) value);
        
      } else if (key.equals(GeoTextFormat.KERN)) {
        OptManager.setKernFlag(opt, (Boolean) value);
        
      } else if (key.equals(GeoTextFormat.SAME_HEIGHT)) {
        OptManager.setSameHeightFlag(opt, (Boolean) value);
        
      } else if (key.equals(GeoTextFormat.SIZE)) {
        OptManager.setGTextSize(opt, (Double) value);
        
      } else if (key.equals(GeoTextFormat.SPACING)) {
        OptManager.setGTextSpacing(opt, (Double) value);
        
      } else if (key.equals(GeoTextFormat.STRING)) {
        OptManager.setGTextUNICODE(opt, (String) value);
        
      } else if (key.equals(GeoTextFormat.VERTICAL)) {
        OptManager.setVerticalFlag(opt, (Boolean) value);
      }
    }

    // Set after the loop, so the WordArt shadow flag is false on every call, overriding any
    // earlier value on the OPT.
    OptManager.setWordArtShadowFlag(opt, false);
  }

  /**
   * IShape.LINE_FORMAT 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param map
   * @param opt
   */
  private static void convertLineFormat(Map map, MsofbtOPT opt) {
    IShape.Key key = null;
    Object value = null;
    
    // Every listed LineFormat key maps to exactly one OptManager setter; colors are stored as
    // their MSOColor data, not as objects.
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      value = map.get(key);
      
      if (key.equals(LineFormat.COLOR)) {
        OptManager.setLineColor(opt, ((MSOColor) value).getData());
        
      } else if (key.equals(LineFormat.COMPOUND_STYLE)) {
        OptManager.setLineStyle(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.DASH_STYLE)) {
        OptManager.setLineDashing(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.END_ARROW_HEAD)) {
        OptManager.setLineEndArrowHead(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.END_ARROW_LENGTH)) {
        OptManager.setLineEndArrowLength(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.END_ARROW_WIDTH)) {
        OptManager.setLineEndArrowWidth(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.END_CAP_STYLE)) {
        OptManager.setLineEndCapStyle(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.IMAGE_INDEX)) {
        OptManager.setLineFillBlip(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.JOIN_STYLE)) {
        OptManager.setLineJoinStyle(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.MITER_LIMIT)) {
        OptManager.setLineMiterLimit(opt, (Double) value);
        
      } else if (key.equals(LineFormat.OPACITY)) {
        OptManager.setLineOpacity(opt, (Double) value);
        
      } else if (key.equals(LineFormat.SECOND_COLOR)) {
        OptManager.setLineBackColor(opt, ((MSOColor) value).getData());
        
      } else if (key.equals(LineFormat.START_ARROW_HEAD)) {
        OptManager.setLineStartArrowHead(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.START_ARROW_LENGTH)) {
        OptManager.setLineStartArrowLength(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.START_ARROW_WIDTH)) {
        OptManager.setLineStartArrowWidth(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.STROKED)) {
        OptManager.setLineFlag(opt, (Boolean) value);
        
      } else if (key.equals(LineFormat.TYPE)) {
        OptManager.setLineType(opt, (Integer) value);
        
      } else if (key.equals(LineFormat.WIDTH)) {
        OptManager.setLineWidth(opt, (Double) value);
      }
    }
  }

  /**
   * IShape.AutoShape.PATH 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param path
   * @param opt
   */
  private static void convertPath(ShapePath path, MsofbtOPT opt) {
    // Only a VmlPath that has a parser produces output. A null path, any other ShapePath
    // implementation, or a VmlPath without a parser writes nothing.
    if (path != null && path instanceof VmlPath) {
      PathParser parser = ((VmlPath) path).getParser();
      if (parser != null) {
        // 객체에서 경로를 만들어서
    	  IMsoArray[] pathDatas = VmlToBin.createBinPath(parser.getAllSegment());
        // 죄표와 파라매터를 설정한다.
    	  OptManager.setPVertices(opt, (MsoPointArray) pathDatas[0]);
    	  // The result array is used positionally: element 0 holds the vertices and element 1
    	  // holds the segment info, each cast to its concrete array type.
    	  OptManager.setPSegmentInfo(opt, (MsoIntegerArray) pathDatas[1]);
      }
    }
  }
  
  /**
   * 객체의 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param map 객체의 프로퍼티
   * @param opt
   */
  public static final void convertProperties(Map map, MsofbtOPT opt) {
    // Each key is handled by the first matching branch. Nested format objects are unwrapped to
    // their own maps and converted separately. SHAPE_TYPE has no branch of its own but is read by
    // the path, adjust-handle, formula and adjust-value branches.
    IShape.Key key = null;
    
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      
      if (key.equals(IShape.ROTATION)) {
        // 회전 각도
        OptManager.setRotation(opt, (Double) map.get(key));
        
      } else if (key.equals(IShape.LOCK_ASPECT_RATIO)) {
        // 종횡 고정/변경
        OptManager.setLockAspectRatioFlag(opt, (Boolean) map.get(key));
        
      } else if (key.equals(IShape.LOCK_AGAINST_GROUPING)) {
        // 그루핑 정보
        OptManager.setLockAgainstGroupingFlag(opt, (Boolean) map.get(key));
        
      } else if (key.equals(IShape.COORDINATE_SPACE)) {
        CoordinateSpace space = (CoordinateSpace) map.get(key);
        
        // The coordinate space edges are doubles rounded to the nearest int, so 21599.5 becomes
        // 21600 and 10.4 becomes 10.
        OptManager.setGeoLeft(opt, (int) Math.round(space.getLeft()));
        OptManager.setGeoTop(opt, (int) Math.round(space.getTop()));
        OptManager.setGeoRight(opt, (int) Math.round(space.getRight()));
        OptManager.setGeoBottom(opt, (int) Math.round(space.getBottom()));
        
      } else if (key.equals(IShape.BEHINDE_DOCUMENT)) {
        // Flag to specify that the shape should be behind of document
        OptManager.setBehindDocumentFlag(opt, (Boolean) map.get(key));
        
      } else if (key.equals(IShape.HIDDEN)) {
        // Specifies that this shape is not visible when the containing document is displayed
        OptManager.setHiddenFlag(opt, (Boolean) map.get(key));
        
      } else if (key.equals(IShape.WRAP_DISTANCE)) {
        // 목적알 수 없는 정보다.
        Insets insets = (Insets) map.get(key);
        // The inset values are copied unchanged, with no unit conversion, unlike the text margins
        // in convertTextFormat.
        OptManager.setWrapDistanceLeft(opt, insets.left);
        OptManager.setWrapDistanceTop(opt, insets.top);
        OptManager.setWrapDistanceRight(opt, insets.right);
        OptManager.setWrapDistanceBottom(opt, insets.bottom);
        
      } else if (key.equals(IShape.WRAP_POLYGON_VERTICES)) {
        // 목적을 알 수 없는 정보다.
        OptManager.setWrapPolygonVertices(opt, new MsoPointArray(899, (Point[]) map.get(key)));
        
      } else if (key.equals(IShape.FILL_FORMAT)) {
        convertFillFormat(((FillFormat) map.get(key)).getMap(), opt);
        
      } else if (key.equals(IShape.LINE_FORMAT)) {
        convertLineFormat(((LineFormat) map.get(key)).getMap(), opt);
        
      } else if (key.equals(IShape.SHADOW_FORMAT)) {
        convertShadowFormat(((ShadowFormat) map.get(key)).getMap(), opt);
        
      } else if (key.equals(IShape.BLIP_FORMAT)) {
        convertBlipFormat(((BlipFormat) map.get(key)).getMap(), opt);
        
      } else if (key.equals(IShape.TEXT_FORMAT)) {
        convertTextFormat(((TextFormat) map.get(key)).getMap(), opt);
        
      } else if (key.equals(IShape.GEOTEXT_FORMAT)) {
        convertGeoTextFormat(((GeoTextFormat) map.get(key)).getMap(), opt);

      } else if (key.equals(AutoShape.PATH)) {
        // The path is written when the map has no shape type at all, or when the type is a
        // polyline or custom shape.
        Integer type = (Integer) map.get(IShape.SHAPE_TYPE);
        if (type == null || ShapeTypeUtils.isPolylineShape(type) || ShapeTypeUtils.isCustomShape(type)) {
          convertPath((ShapePath) map.get(key), opt);
        }
        
      } else if (key.equals(AutoShape.ADJUST_HANDLE)) {
        // Handles, like formulas below, are written only for custom shape types.
        if (ShapeTypeUtils.isCustomShape((Integer) map.get(IShape.SHAPE_TYPE))) {
          convertAdjustHandle((AdjustHandle[]) map.get(key), opt);
        }

      } else if (key.equals(AutoShape.FORMULAS)) {
        if (ShapeTypeUtils.isCustomShape((Integer) map.get(IShape.SHAPE_TYPE))) {
          convertFormula((Formula[]) map.get(key), opt);
        }

      } else if (key.equals(IShape.PRESERVED_PROPERTIES)) {
        // Preserved entries map Integer property ids to either an Integer or an IMsoArray. Values
        // of any other type are ignored.
        Map preserved = (Map) map.get(IShape.PRESERVED_PROPERTIES);
        if (preserved != null) {
          for (Iterator i = preserved.keySet().iterator(); i.hasNext(); ) {
            Integer k = (Integer) i.next();
            Object o = preserved.get(k);
            
            if (o instanceof Integer) {
              opt.setAttrValue(k.intValue(), ((Integer) o).intValue());

            } else if (o instanceof IMsoArray) {
              IMsoArray array = (IMsoArray) o;
              opt.setComplexValue(k, array);
              // For an array, the data is stored as a complex value and the simple attribute
              // records the array's byte length with both flags true, the same flag pair
              // convertOpt uses.
              opt.setAttrValue(k.intValue(), array.getByteLength(), true, true);
            }
          }
        }

      } else {
    	// Any key not matched above is looked up in IShape.ADJUST_VALUES. A non-negative index
    	// means the key is an adjust value and the index selects which one.
    	final int index = getAdjustValueIndex(key);
        if (index >= 0) {
          // A map without SHAPE_TYPE is treated as type 0 for the checks below.
          int type = map.containsKey(IShape.SHAPE_TYPE) ? ((Integer) map.get(IShape.SHAPE_TYPE)).intValue() : 0;
          // PPTX shapes write no adjust values here. For other types, a value equal to
          // AutoShapeDefaults' default for that type and index is skipped, so only non-default
          // adjust values reach the OPT.
          if(!ShapeTypeUtils.isPPTXShape(type)) {
            Integer value = (Integer) map.get(key);
            if(!AutoShapeDefaults.isDefaultAdjustValue(type, index, value)) {
              OptManager.setAdjustValue(opt, index, value);
            }
          }
        }
      }
    }
  }

  /**
   * IShape.SHADOW_FORMAT 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param map
   * @param opt
   */
  private static void convertShadowFormat(Map map, MsofbtOPT opt) {
    IShape.Key key = null;
    Object value = null;
    
    // Straight key-to-setter mapping; SECOND_COLOR is stored through the shadow highlight setter.
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      value = map.get(key);
      
      if (key.equals(ShadowFormat.COLOR)) {
        OptManager.setShadowColor(opt, ((MSOColor) value).getData());
        
      } else if (key.equals(ShadowFormat.OFFSET_X)) {
        OptManager.setShadowOffsetX(opt, (Integer) value);
        
      } else if (key.equals(ShadowFormat.OFFSET_Y)) {
        OptManager.setShadowOffsetY(opt, (Integer) value);
        
      } else if (key.equals(ShadowFormat.OPACITY)) {
        OptManager.setShadowOpacity(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.ORIGIN_X)) {
        OptManager.setShadowOriginX(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.ORIGIN_Y)) {
        OptManager.setShadowOriginY(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.PERSPECTIVE_X)) {
        OptManager.setShadowPerspectiveX(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.PERSPECTIVE_Y)) {
        OptManager.setShadowPerspectiveY(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.SCALE_X_TO_X)) {
        OptManager.setShadowScaleXToX(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.SCALE_X_TO_Y)) {
        OptManager.setShadowScaleXToY(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.SCALE_Y_TO_X)) {
        OptManager.setShadowScaleYToX(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.SCALE_Y_TO_Y)) {
        OptManager.setShadowScaleYToY(opt, (Double) value);
        
      } else if (key.equals(ShadowFormat.SECOND_COLOR)) {
        OptManager.setShadowHighlight(opt, ((MSOColor) value).getData());
        
      } else if (key.equals(ShadowFormat.SECOND_OFFSET_X)) {
        OptManager.setShadowSecondOffsetX(opt, (Integer) value);
        
      } else if (key.equals(ShadowFormat.SECOND_OFFSET_Y)) {
        OptManager.setShadowSecondOffsetY(opt, (Integer) value);
        
      } else if (key.equals(ShadowFormat.SHADOW)) {
        OptManager.setShadowFlag(opt, (Boolean) value);
        
      } else if (key.equals(ShadowFormat.TYPE)) {
        OptManager.setShadowType(opt, (Integer) value);
      }
    }
  }

  /**
   * IShape.TEXT_FORMAT 프로퍼티를 바이너리 레코드로 바꾸어 준다.
   * @param map
   * @param opt
   */
  private static void convertTextFormat(Map map, MsofbtOPT opt) {
    IShape.Key key = null;
    Object value = null;
    
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      key = (IShape.Key) iter.next();
      value = map.get(key);
      
      if (key.equals(TextFormat.ANCHOR_TYPE)) {
        OptManager.setAnchorText(opt, (Integer) value);
        
      } else if (key.equals(TextFormat.DIRECTION)) {
        OptManager.setTextDirection(opt, (Integer) value);
        
      } else if (key.equals(TextFormat.FIT_TEXT_TO_SHAPE)) {
        OptManager.setFitTextToShapeFlag(opt, (Boolean) value);
        
      } else if (key.equals(TextFormat.FLOW_TYPE)) {
        OptManager.setTextFlow(opt, (Integer) value);
        
      } else if (key.equals(TextFormat.ID)) {
        OptManager.setTextID(opt, (Integer) value);
        
      } else if (key.equals(TextFormat.MARGIN)) {
        // Each margin side is converted from twips by MetricUtil.twipToEmu before it is stored.
        // The other inset-based property, wrap distance, is copied without conversion.
        Insets insets = (Insets) value;
        int leftEMU = MetricUtil.twipToEmu(insets.left);
        int topEMU = MetricUtil.twipToEmu(insets.top);
        int rightEMU = MetricUtil.twipToEmu(insets.right);
        int bottomEMU = MetricUtil.twipToEmu(insets.bottom);
        OptManager.setTextLeft(opt, leftEMU);
        OptManager.setTextTop(opt, topEMU);
        OptManager.setTextRight(opt, rightEMU);
        OptManager.setTextBottom(opt, bottomEMU);
        
      } else if (key.equals(TextFormat.NEXT_LINKED_SHAPE_ID)) {
        OptManager.setNextShapeID(opt, (Integer) value);
        
      } else if (key.equals(TextFormat.FONT_ROTATION)) {
        // Font rotation has no OptManager setter here; it is written directly as raw attribute
        // 137.
        opt.setAttrValue(137, ((Integer) value).intValue());
        
      } else if (key.equals(TextFormat.AUTO_TEXT_MARGIN)) {
        OptManager.setAutoTextMarginFlag(opt, (Boolean) value);
        
      } else if (key.equals(TextFormat.WRAP_MODE)) {
        OptManager.setWrapText(opt, (Integer) value);
        
      }
    }
  }
  
  /**
   * 빈 BSE 객체를 만들어 낸다.
   */
  private MsofbtBSE createEmptyBSE() {
    // A placeholder entry with only its length set to 36. createBlipContainer uses it for empty
    // blip store slots so that later images keep their positions.
    MsofbtBSE bse = (MsofbtBSE) DFUtil.createRecord(61447, this.session);
    bse.setLength(36L);
    
    return bse;
  }
  
  /**
   * 해당 속성이 AdjustValue 인지를 판별해서 해당 AdjustValue 번호를 돌려준다. AdjustValue 속성이 아닐
   * 같우 음수를 돌려준다.
   * 
   * @param key
   * @return
   */
  private static int getAdjustValueIndex(IShape.Key key) {
    // Linear search that returns the position of the first equal key in IShape.ADJUST_VALUES.
    for (int i = 0; i < IShape.ADJUST_VALUES.length; i++) {
      if (IShape.ADJUST_VALUES[i].equals(key)) {
        return i;
      }
    }
    
    // Returns -1 when the key is not an adjust value; convertProperties checks for index >= 0.
    return -1;
  }

  /**
   * 객체의 프로퍼티를 OPT 레코드에 옮겨 담는다.
   */
  protected void convertOpt(IShape shape, MsofbtOPT opt) {
    // Generic properties are written first, so the type-based value for property 771 and the PPTX
    // path below override anything convertProperties set for them.
    convertProperties(shape.getMap(), opt);

    // 객체의 타입에 따라 771 번 속성 값을 설정해 준다
    final int shapeType = shape.getShapeType();
    // Type 32 writes 0, types 33 to 36 write 1 and types 37 to 40 write 2. Any other type leaves
    // property 771 as convertProperties left it.
    switch(shapeType) {
      case 32:
        opt.setAttrValue(771, 0L);
        break;
        
      case 33:
      case 34:
      case 35:
      case 36:
        opt.setAttrValue(771, 1L);
        break;
        
      case 37:
      case 38:
      case 39:
      case 40:
        opt.setAttrValue(771, 2L);
        break;
      default:
    }
    
    // PPTX 의 경우라면 ooxml 로 정의된 path 를 fsp info list 로 변환해서 opt 에 집어 넣어 준다.
    if (ShapeTypeUtils.isPPTXShape(shapeType) && shape instanceof AutoShape) {
      AutoShape autoshape = (AutoShape) shape;
      // The resolved path is converted only if PathUtils returns a VmlPath with a parser, as
      // convertPath requires.
      ShapePath path = PathUtils.createResolvedPath(autoshape);
      convertPath(path, opt);
      // Written after the path, with value 0 and both flags true.
      opt.setAttrValue(341, 0L, true, true);
    }
  }

	/**
	 * Builds the store entry and embeds a blip record from createBlip. The filter mode from
	 * getMode and the image's reference count go into the entry's blip info.
	 */
	protected MsofbtBSE createBSE(RoBinary blip, int imageType, int reference) {
		MsofbtBSE bse = (MsofbtBSE) DFUtil.createRecord(61447, this.session);
	    bse.createBlipInfo(imageType, createBlip(imageType, blip), getMode(), reference);
		return bse;
	}

	protected MsofbtBlip createBlip(int imageType, RoBinary blip) {
		// blip type 을 결정한다.
		int fbtType = 0;
		// Maps the image type to a blip record type. Several image types share a record type: 0,
		// 3, 4 and 9 use one, and 8 and 10 use another.
		switch (imageType) {
    	    case 0:
    	    case 3:
    	    case 4:
    	    case 9:
    			fbtType = 61470;
    	        break;
    
    	    case 1:
    	    	fbtType = 61469;
    	        break;
    
    	    case 2:
    	    	fbtType = 61467;
    	        break;
    
    	    case 6:
    	    	fbtType = 61471;
    	        break;
    
    	    case 7:
    	    	fbtType = 61466;
    	        break;
    
    	    case 8:
    	    case 10:
    	    	fbtType = 61468;
    	        break;
		}

		MsofbtBlip blipRecord = (MsofbtBlip) DFUtil.createRecord(fbtType, this.session);
		// The image bytes are written into the record according to the image type, not the record
		// type.
		blipRecord.exportBlipData(imageType, blip);
		return blipRecord;
	}

	/**
	 * BlipStore 에 들어 있는 모든 그림에 대한 BSE(BloBStore Entry) 레코드를 만들어서 돌려준다.
	 * 
	 * @param dgc
	 * @return
	 */
	protected MContainer createBlipContainer(IDrawingGroupContainer dgc) {
		// The store is read with 1-based indices, and one entry is added to the container for each
		// slot visited.
		IBlipStore blipStore = dgc.getBlipStore();
		
		final MContainer container = (MContainer) DFUtil.createRecord(61441, this.session);
		
		// len starts at size() + 1 and grows by one for each empty slot, so the loop scans past
		// gaps until it has visited size() filled images. For example, with size 2 and images at
		// slots 1 and 3: slot 1 gets an entry, slot 2 is empty so len becomes 4, slot 3 gets an
		// entry, and the loop ends with three entries.
		for (int i = 1, len = blipStore.size() + 1; i < len; i++) {
			MsofbtBSE bse = null;
			if (blipStore.getImage(i) != null) {
				int type = blipStore.getImage(i).getType();
				RoBinary blip = blipStore.getImage(i).getBinary();
				bse = createBSE(blip, type, blipStore.getReferenceCount(i));
			} else {
				// no blip here
				bse = createEmptyBSE();
				// Extending the bound here is what keeps the last images from being cut off when
				// earlier slots are empty.
				len++;
			}
			container.addChildren(bse);
		}
  
    	// The header instance holds the child count above a version nibble of 0x0F. For three
    	// entries the value is (3 << 4) | 0x0F = 0x3F.
    	container.getHeader().setVerInstance((container.getChildCount() << 4) |  0x0F);
    	
    	return container;
	}

	/**
	 * 객체의 위치 정보를 담은 레코드를 만들어 낸다.
	 * 
	 * @param shape
	 *          데이터를 만들어 낼 객체
	 */
	protected abstract MRecord createBounds(IShape shape);

	/**
	 * ClientData 같이 마이크로소프트 독자 형식의 데이터를 만들어 낸다.
	 * 
	 * @param shape
	 *          데이터를 만들어 낼 객체
	 * @return shape 에 대한 MsofbtClientData 데이터 객체
	 */
	protected abstract MRecord createClientData(IShape shape);

	/**
	 * ClientTextbox 같이 마이크로소프트 독자 형식의 데이터를 만들어 낸다.
	 * 
	 * @param shape
	 *          데이터를 만들어 낼 객체
	 * @return shape 에 대한 MsofbtClientTextbox 데이터 객체
	 */
	protected abstract MRecord createClientTextbox(IShape shape);

	protected abstract MsofbtSpgr createGroupBounds(GroupShape groupshape);

	/**
	 * drawing container 안에 들어가 있는 각각의 객체를 위한 레코드를 만들어 낸다. 만약, 주어진 객체가 그룹 객체라면
	 * 그 안에 들어가 있는 또 다시 작은 객체를 처리해야 한다.
	 * 
	 * @param shape
	 * @param dc
	 * @param isTop
	 *          최상위 그룹 객체인지 여부
	 * @return
	 */
	protected MContainer createGroupShape(GroupShape shape, IDrawingContainer dc, boolean isTop) {
		// The group container holds the group header first, then one record per child in list
		// order.
		MContainer spgrContainer = (MContainer) DFUtil.createRecord(61443, this.session);

		// SpContainer, client data 들을 만들어 준다.
		spgrContainer.addChildren(createGroupHeader(shape, dc, isTop));

		final IShapeList childShapes = shape.getShapeList();
		for (int i = 0; i < childShapes.size(); i++) {
			IShape childShape = childShapes.get(i);

			// Nested groups recurse with isTop false, so their header records get the CHILD flag.
			// Other shapes go through createShape.
			MContainer childRecord = (childShape instanceof GroupShape) ? 
					createGroupShape((GroupShape) childShape, dc, false)
					: createShape(childShape);
			
			spgrContainer.addChildren(childRecord);
		}

		return spgrContainer;
	}

	/**
	 * The header is built with the same record type that createShape uses for its shape container.
	 * It holds the group bounds, the shape record and the bounds record, in that order.
	 */
	protected MContainer createGroupHeader(GroupShape groupShape, IDrawingContainer dc, boolean isTop) {
		MContainer shapeGroupHeader = (MContainer) DFUtil.createRecord(61444, this.session);

		// Spgr 레코드를 만들어 준다.
		MsofbtSpgr spgr = createGroupBounds(groupShape);
		shapeGroupHeader.addChildren(spgr);

		// Sp 레코드를 만들어 준다.
		MsofbtSp msofbtsp = (MsofbtSp) DFUtil.createRecord(61450, this.session);

		// The shape id is narrowed to int before it is stored in spid.
		int shapeGroupID = (int) groupShape.getShapeID();
		msofbtsp.spid = shapeGroupID;

		// Base flags of 513, then the flip flags from the group shape. The CHILD flag depends on
		// the isTop argument, not on the shape's own isChild.
		msofbtsp.grfPersistent = 513L;
		if (groupShape.isFlipH())
			msofbtsp.grfPersistent |= MsofbtSp.FLIP_H;
		if (groupShape.isFlipV())
			msofbtsp.grfPersistent |= MsofbtSp.FLIP_V;

		if (!isTop) {
			msofbtsp.grfPersistent |= MsofbtSp.CHILD;
		}

		shapeGroupHeader.addChildren(msofbtsp);

		// The same subclass bounds hook is used for groups and for plain shapes.
		final MRecord bounds = createBounds(groupShape);

		shapeGroupHeader.addChildren(bounds);

		return shapeGroupHeader;
	}
	
  /**
   * 객체 프로퍼티를 읽어 들여 바이너리 레코드로 만들어 내는 함수
   * @param shape
   * @return
   */
  protected MsofbtOPT createOPT(IShape shape) {
    // Always throws InternalError, so createShape completes only in subclasses that override this
    // method.
    throw new InternalError("Badly shrinked");
  }

	/**
	 * 주어진 객체에 대한 SpContainer 레코드를 만들어 낸다.
	 * 
	 * @param shape
	 * @return
	 */
	public MContainer createShape(IShape shape) {
		// All parts are built before any is added. The shape record, OPT and bounds are added in
		// that order without null checks; client data and text box follow only when the hooks
		// return non-null.
		MContainer spContainer = (MContainer) DFUtil.createRecord(61444, this.session);
		MsofbtSp sp = createSp(shape);
		MsofbtOPT opt = createOPT(shape);
		MRecord bounds = createBounds(shape);
		MRecord clientData = createClientData(shape);
		MRecord clientTextbox = createClientTextbox(shape);

		spContainer.addChildren(sp);
		spContainer.addChildren(opt);
		spContainer.addChildren(bounds);
		if (clientData != null) {
			spContainer.addChildren(clientData);
		}
		if (clientTextbox != null) {
			spContainer.addChildren(clientTextbox);
		}

		return spContainer;
	}
  
	/**
	 * 쉐이프의 속성을 설정한다
	 * 
	 * @param shape
	 */
  protected MsofbtSp createSp(IShape shape) {
    final MsofbtSp sp = (MsofbtSp) DFUtil.createRecord(61450, this.session);

    // set the drawing type
    final int type = shape.getShapeType();
    // PPTX shape types are written as instance 100 instead of their own number. The low nibble
    // holds version 2, so type 1 gives (1 << 4) | 0x02 = 0x12.
    int inst = ShapeTypeUtils.isPPTXShape(type) ? 100 : type;
    sp.getHeader().setVerInstance((inst << 4) | 0x02);

    // set the shape id
    sp.spid = shape.getShapeID();

    // set the flag as default
    sp.grfPersistent = 2560L;

    // if shape is flipped vertically / horizontally
    if (shape.isFlipH())
      sp.grfPersistent |= MsofbtSp.FLIP_H;
    if (shape.isFlipV())
      sp.grfPersistent |= MsofbtSp.FLIP_V;

    if (shape.isChild()) {
      sp.grfPersistent |= MsofbtSp.CHILD;
    }
    
    return sp;
  }
	
	/**
	 * Returns the document session.
	 */
	public final DocumentSession getDocumentSession() {
		return session;
	}
	
	/**
	 * Returns the number of drawing containers used in this document.
	 * (the workbook takes effect)
	 * @return the number of drawing containers used in this document.
	 */
	protected abstract int getDrawingContainerCount(IDrawingGroupContainer dgc);
	
	/**
	 * Returns maximum of shape id.
	 * @return
	 */
	protected abstract int getMaxShapeID (IDrawingGroupContainer dgc);
	
	/**
	 * Returns the filter mode.
	 */
	public int getMode() {
		// Constant mode value 2, which createBSE passes into every blip store entry; subclasses
		// may override it.
		return 2;
	}

	/**
	 * Returns the number of Ids clusters.
	 */
	protected abstract int getNumberOfIdClusters(IDrawingGroupContainer dgc);

	/**
	 * returns the numbers of shape ids that create each the cluster.
	 */
	protected abstract int[] getNumbersOfShapeID(IDrawingGroupContainer dgc);

	/**
	 * Returns the number of drawing shape.
	 * @return
	 */
	protected abstract int getShapeCount(IDrawingGroupContainer dgc);

	/**
	 * writes 2 byte integer to writer
	 * 
	 * @param writer
	 * @param value
	 */
	public void writeSInt2(Writer writer, int value) {
		// Little-endian: the low byte is written first, so 0x1234 writes 0x34 then 0x12.
		// Writer.write(int) writes each byte as one character, so the bytes that reach the output
		// depend on the writer's encoding.
		int b1 = value & 0xFF;
		int b2 = (value >> 8) & 0xFF;

		// Any exception from the writer is ignored, so a caller cannot tell from this method
		// whether both bytes were written.
		try {
			writer.write(b1);
			writer.write(b2);
		} catch (Exception e) {
			// ignore it
		}
	}

	/**
	 * Writes 4 byte integer to writer.
	 * 
	 * @param writer
	 * @param value
	 */
	public void writeSInt4(Writer writer, int value) {
		// Bytes run from least to most significant, so 0x01020304 writes 04, 03, 02, 01, and -1
		// writes four 0xFF bytes because the shift is arithmetic and each byte is masked.
		int b1 = value & 0xFF;
		int b2 = (value >> 8) & 0xFF;
		int b3 = (value >> 16) & 0xFF;
		int b4 = (value >> 24) & 0xFF;

		// As in writeSInt2, write failures are ignored, and an exception partway through leaves
		// only the earlier bytes written.
		try {
			writer.write(b1);
			writer.write(b2);
			writer.write(b3);
			writer.write(b4);
		} catch (Exception e) {
			// ignore it
		}
	}
}
