package com.tf.write.model;

import com.tf.awt.Color;
import com.tf.awt.Dimension;
import com.tf.awt.Point;
import com.tf.awt.Rectangle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.constant.IPaperValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.util.Converter;
import java.io.IOException;
import java.util.StringTokenizer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads WordprocessingML elements from the pull parser into the Document held here.
 */
public final class DocumentReader {

	/** DOCUMENT */
	private Document doc;

	/**
	 * When true, read_shape looks up shapes already created for a spid instead of creating new
	 * ones.
	 */
	private final boolean isVMLPreprocessed;

	/** light weight xml reader */
	private XmlPullParser parser;

	/**
	 * Builds one SectionProperties from the children of w:sectPr, registers it in the properties
	 * pool and returns what the pool returns. Each handled child is closed after reading, and
	 * unknown children are skipped.
	 */
	private int read_sectPr() throws IOException, XmlPullParserException {
		// create a section property.
		SectionProperties sectionProp = new SectionProperties();
		String strVal;
		int depth = parser.getDepth();
		while (nextAndCheck(depth, XML.Tag.w_sectPr)) {
			String ns = parser.getNamespace();
			String nm = parser.getName();

			if (XML.Tag.w_hdr.equals(ns, nm)) {
				int id = read_hdr();
				// set hdr reference id in section property.
				setHdrFtrInSectPr(sectionProp, id);
				close();
			} else if (XML.Tag.w_ftr.equals(ns, nm)) {
				int id = read_ftr();
				// set ftr reference id in section property.
				setHdrFtrInSectPr(sectionProp, id);
				close();
			} else if (XML.Tag.w_footnotePr.equals(ns, nm)) {
				int footnoteProp = read_footNoteProp();
				sectionProp.setFootNoteProp(footnoteProp);
				close();
			} else if (XML.Tag.w_endnotePr.equals(ns, nm)) {
				int endNoteProp = read_endNoteProp();
				sectionProp.setEndNoteProp(endNoteProp);
				close();
			} else if (XML.Tag.w_type.equals(ns, nm)) {
				strVal = getAttributeValue(XML.Attr.w_val);
				if(strVal != null){
					for (int i = 0; i < ISectionValue.TYPE_STR.length; i++) {
						if (ISectionValue.TYPE_STR[i].equals(strVal)) {
							sectionProp.setType(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgSz.equals(ns, nm)) {
				// Only attributes that are present are applied, so SectionProperties keeps its own
				// defaults for the rest. The default is only the fallback passed to parseInteger.
				if (isAttributeDefined(XML.Attr.w_w)) {
					int width = ((Integer) SectionProperties.WIDTH.defaultValue).intValue();
					width = parseInteger(XML.Attr.w_w, width);
					sectionProp.setWidth(width);
				}

				if (isAttributeDefined(XML.Attr.w_h)) {
					int defaultHeight = ((Integer) SectionProperties.HEIGHT.defaultValue).intValue();
					int height = parseInteger(XML.Attr.w_h, defaultHeight);
					sectionProp.setHeight(height);
				}

				if (isAttributeDefined(XML.Attr.w_orient)) {
					strVal = getAttributeValue(XML.Attr.w_orient);
					boolean isDefined = false;
					for (int i = 0; i < IPaperValue.ORIENT_NAME.length; i++) {
						// Orientation is matched case-insensitively, and an unmatched value falls
						// back to index 0.
						if (IPaperValue.ORIENT_NAME[i].equalsIgnoreCase(strVal)) {
							sectionProp.setOrient(i);
							isDefined = true;
							break;
						}
					}
					if (!isDefined) {
						sectionProp.setOrient(0);
					}
				}

				if (isAttributeDefined(XML.Attr.w_code)) {
					String codeStr = getAttributeValue(XML.Attr.w_code);
					// Integer.parseInt throws NumberFormatException on a non-numeric code, unlike
					// the parseInteger reads.
					sectionProp.setCode(Integer.parseInt(codeStr));
				}
				close();
			} else if (XML.Tag.w_pgMar.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_top)) {
					int defaultTop = ((Integer) SectionProperties.PGMAR_TOP.defaultValue).intValue();
					int top = parseInteger(XML.Attr.w_top, defaultTop);
					sectionProp.setTop(top);
				}
				if (isAttributeDefined(XML.Attr.w_left)) {
					int defaultLeft = ((Integer) SectionProperties.PGMAR_LEFT.defaultValue).intValue();
					int left = parseInteger(XML.Attr.w_left, defaultLeft);
					sectionProp.setLeft(left);
				}
				if (isAttributeDefined(XML.Attr.w_bottom)) {
					int defaultBottom = ((Integer) SectionProperties.PGMAR_BOTTOM.defaultValue).intValue();
					int bottom = parseInteger(XML.Attr.w_bottom, defaultBottom);
					sectionProp.setBottom(bottom);
				}
				if (isAttributeDefined(XML.Attr.w_right)) {
					int defaultRight = ((Integer) SectionProperties.PGMAR_RIGHT.defaultValue).intValue();
					int right = parseInteger(XML.Attr.w_right, defaultRight);
					sectionProp.setRight(right);
				}
				if (isAttributeDefined(XML.Attr.w_footer)) {
					int defaultFooter = ((Integer) SectionProperties.PGMAR_FOOTER.defaultValue).intValue();
					int footer = parseInteger(XML.Attr.w_footer, defaultFooter);
					sectionProp.setFooteMargin(footer);
				}
				if (isAttributeDefined(XML.Attr.w_gutter)) {
					int defaultGutter = ((Integer) SectionProperties.PGMAR_GUTTER.defaultValue).intValue();
					int gutter = parseInteger(XML.Attr.w_gutter, defaultGutter);
					sectionProp.setGutterMargin(gutter);
				}
				close();
			} else if (XML.Tag.w_paperSrc.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_first)) {
					int first = parseInteger(XML.Attr.w_first);
					sectionProp.setPaperSrcFirst(first);
				}
				if (isAttributeDefined(XML.Attr.w_other)) {
					int other = parseInteger(XML.Attr.w_other);
					sectionProp.setPaperSrcOther(other);
				}
				close();
			} else if (XML.Tag.w_pgBorders.equals(ns, nm)) {
				read_pgBorders(sectionProp);
				close();
			} else if (XML.Tag.w_lnNumType.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_count_by)) {
					int countBy = parseInteger(XML.Attr.w_count_by);
					sectionProp.setLnNumCountBy(countBy);
				}
				if (isAttributeDefined(XML.Attr.w_start)) {
					int start = parseInteger(XML.Attr.w_start);
					sectionProp.setLnNumStart(start);
				}
				if (isAttributeDefined(XML.Attr.w_distance)) {
					int distance = parseInteger(XML.Attr.w_distance);
					sectionProp.setLnNumDistance(distance);
				}

				strVal = getAttributeValue(XML.Attr.w_restart);
				if(strVal != null){
					for (int i = 0; i < ISectionValue.LINE_NUM_RESTART_STR.length; i++) {
						if (ISectionValue.LINE_NUM_RESTART_STR[i].equals(strVal)) {
							sectionProp.setLnNumReStart(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgNumType.equals(ns, nm)) {
				strVal = getAttributeValue(XML.Attr.w_fmt);
				if(strVal != null){
					for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; i++) {
						if (INumberFormatValue.FMT_VALUES[i].equals(strVal)) {
							sectionProp.setPageNumTypeFormat(i);
							break;
						}
					}
				}
				
				// -1 is taken as "not given", so a start of -1 is never stored.
				if (parseInteger(XML.Attr.w_start) != -1) {
					sectionProp.setPageNumTypeStart(parseInteger(XML.Attr.w_start));
				}

				if (parseInteger(XML.Attr.w_chap_style) != -1) {
					sectionProp.setPageNumTypeChapStyle(parseInteger(XML.Attr.w_chap_style));
				}

				strVal = getAttributeValue(XML.Attr.w_chap_sep);
				if(strVal != null){
					for (int i = 0; i < ISectionValue.CHAP_SEP_VALUES.length; i++) {
						if (ISectionValue.CHAP_SEP_VALUES[i].equals(strVal)) {
							sectionProp.setPageNumTypeChapSep(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_cols.equals(ns, nm)) {
				Cols cols = new Cols();

				if (parseInteger(XML.Attr.w_num) != -1) {
					cols.setNum(parseInteger(XML.Attr.w_num));

				}
				cols.setSep(parseOnOffType(XML.Attr.w_sep, false));
				if (parseInteger(XML.Attr.w_space) != -1) {
					cols.setSpace(parseInteger(XML.Attr.w_space));
				}

				cols.setEqualWidth(parseOnOffType(XML.Attr.w_equalWidth, false));
				while (nextAndCheck(depth, XML.Tag.w_cols)) {
					ns = parser.getNamespace();
					nm = parser.getName();
					if (XML.Tag.w_col.equals(ns, nm)) {
						Col col = new Col();
						// Column width and space are stored even when parseInteger returns -1.
						col.setW(parseInteger(XML.Attr.w_w));
						col.setSpace(parseInteger(XML.Attr.w_space));
						cols.addCol(col);
						close();
					}
				}
				sectionProp.setCols(cols);
				close();
			} else if (XML.Tag.w_formProt.equals(ns, nm)) {
				sectionProp.setFormProt(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_vAlign.equals(ns, nm)) {
				strVal = getAttributeValue(XML.Attr.w_val);
				boolean isDefined = false;
				if(strVal != null){
					for (int i = 0; i < IVerticalJc.VERTICAL_JC_NAME.length; i++) {
						if (strVal.equals(IVerticalJc.VERTICAL_JC_NAME[i])) {
							sectionProp.setVAlign(i);
							isDefined = true;
							break;
						}
					}
				}
				// A missing or unmatched vAlign value falls back to index 3.
				if (!isDefined) {
					sectionProp.setVAlign(3);
				}
				close();
			} else if (XML.Tag.w_noEndnote.equals(ns, nm)) {
				sectionProp.setNoEndNote(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_titlePg.equals(ns, nm)) {
				// Unlike the other on/off elements here, a titlePg with no usable val is read as
				// on.
				sectionProp.setTitlePg(parseOnOffType(XML.Attr.w_val, true));
				close();
			} else if (XML.Tag.w_textFlow.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_val)) {
					strVal = getAttributeValue(XML.Attr.w_val);
					for (int i = 0; i < ITextDirectionValue.TEXT_DIRECTION_NAME.length; i++) {
						if (strVal.equals(ITextDirectionValue.TEXT_DIRECTION_NAME[i])) {
							sectionProp.setTextFlow(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_bidi.equals(ns, nm)) {
				sectionProp.setBidi(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_rtlGutter.equals(ns, nm)) {
				sectionProp.setRtlGutter(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_docGrid.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_type)) {
					strVal = getAttributeValue(XML.Attr.w_type);
					for (int i = 0; i < ISectionValue.GRIDTYPE_NAME.length; i++) {
						if (strVal.equals(ISectionValue.GRIDTYPE_NAME[i])) {
							sectionProp.setDocGridType(i);
							break;
						}
					}
				}
				if (parseInteger(XML.Attr.w_line_pitch) != -1) {
					sectionProp.setDocGridLine(parseInteger(XML.Attr.w_line_pitch));
				}
				if (parseInteger(XML.Attr.w_char_space) != -1) {
					sectionProp.setDocGridChar(parseInteger(XML.Attr.w_char_space));
				}
				close();
			} else if (XML.Tag.aml_annotation.equals(ns, nm)) {
				read_aml_annotation(sectionProp);
			} else {
				skip(ns, nm);
			}
		}
		return doc.getPropertiesPool().addSectionProperties(sectionProp);
	}

	private long read_shape(IDrawingContainer container, XML.Tag tag, int shapeType, RunProperties rp)
		throws IOException, XmlPullParserException {
	String shapeID = getAttributeValue(XML.Attr.id);
	// The id attribute is tried first and o:spid second. If neither parses, -1 is returned before
	// any shape is created and before the children are read.
	long spid = parseShapeID(shapeID);
	if (spid == -1) {
		shapeID = getAttributeValue(XML.Attr.o_spid);
		spid = parseShapeID(shapeID);
		if (spid == -1) {
			return -1;
		}
	}

	IShape shape = null;
	// When VML has been preprocessed, a shape with this spid already sits in the container, so it
	// is reused and not added again; otherwise a new shape is built, filled from the attributes
	// and appended to the container's list.
	if(isVMLPreprocessed && container.findShape(spid) != null){	//if vml is preprocessed, shape is created already.
		shape = container.findShape(spid);
	}else{
		if (tag == XML.Tag.v_group) {
			GroupShape groupShape = new GroupShape();
			shape = groupShape;
		} else {
			shape = new AutoShape();
		}
			
		shape.setShapeType(shapeType);
		read_shape_attrs(shape, container);  //container maybe null

		if (container != null) {
			shape.setContainer(container);
			container.getShapeList().add(shape);
		}
	}

	// check connector (shape types 32 to 40 are the connector shapes)
	if(shape != null && shape.getShapeType() >= 32 && shape.getShapeType() <= 40){ 
		SolverContainer solver = shape.getContainer().getSolverContainer();
		if(solver.getConnectorRuleByConnector(shape.getShapeID()) == null){
			
			// A new connector rule takes the next ID after the solver's last one. The rule is
			// added only when this connector has none, so reading an already registered connector
			// again does not duplicate it.
			int ruleID = solver.getLastRuleID();
			ruleID = ruleID + 1;
			Rule.ConnectorRule connectorRule = new Rule.ConnectorRule(ruleID);
			connectorRule.setConnectorID(shape.getShapeID());
			solver.addRule(connectorRule);
		}
	}

	// A group becomes the container for its own children; other shapes pass the outer container
	// down unchanged.
	if (tag == XML.Tag.v_group) {
		read_shapelist(tag, shape, (IDrawingContainer) shape, rp);
	} else {
		read_shapelist(tag, shape, container, rp);
	}

	return spid;
}

/**
 * It reads shape's base attributes that are specified in the shape attribute.
 * This method must be used with read_shapelist method and its parent must be
 * set after processing this method.
 * 
 * @param drawingShape
 *            shape object
 * @param container
 *            container of the shape, may be null
 */
private void read_shape_attrs(IShape drawingShape, IDrawingContainer container) {
	String strType = getAttributeValue(XML.Attr.type);
	String strID = getAttributeValue(XML.Attr.id);
	String strSpid = getAttributeValue(XML.Attr.o_spid);
	String strCoordSize = getAttributeValue(XML.Attr.coordsize);
	String strCoordOrigin = getAttributeValue(XML.Attr.coordorigin);
	String strWrapCoords = getAttributeValue(XML.Attr.wrapcoords);
	String strOpacity = getAttributeValue(XML.Attr.opacity);
	String strStroked = getAttributeValue(XML.Attr.stroked);
	String strStrokecolor = getAttributeValue(XML.Attr.strokecolor);
	String strStrokeweight = getAttributeValue(XML.Attr.strokeweight);
	String strFilled = getAttributeValue(XML.Attr.filled);
	String strFillcolor = getAttributeValue(XML.Attr.fillcolor);
	String strAdj = getAttributeValue(XML.Attr.adj);
	String strPath = getAttributeValue(XML.Attr.path);
	
	if (strType != null) {
		drawingShape.setShapeType(parseShapeType(strType));
	}
	
	if (ShapeTypeUtils.isPictureShape(drawingShape.getShapeType())) {
		LineFormat temp = new LineFormat();
		temp.setStroked(false);
		drawingShape.setLineFormat(temp);
	}

	// o:spid is preferred over id here, but only when id is present. A shape with only o:spid
	// keeps the ID it already had.
	if (strID != null) {
		if (strSpid != null) {
			drawingShape.setShapeID(parseShapeID(strSpid));
		} else {
			drawingShape.setShapeID(parseShapeID(strID));
		}
	}

	read_shape_style(drawingShape, container);	//container maybe null

	// The coordinate space defaults to 0,0 21600x21600. Origin and size are replaced separately,
	// and an unparsable value keeps its default. For example, coordsize "1000,500" with no origin
	// gives (0,0,1000,500).
	Rectangle coordSpace = new Rectangle(0, 0, 21600, 21600);
	if (strCoordOrigin != null) {
		Point coordOrigin = DrawingVmlStyleUtils.convertPoint(strCoordOrigin);
		if (coordOrigin != null) {
			coordSpace.setLocation(coordOrigin);
		}
	}
	if (strCoordSize != null) {
		Dimension coordSize = DrawingVmlStyleUtils.convertDimension(strCoordSize);
		if (coordSize != null) {
			coordSpace.setSize(coordSize);
		}
	}
	drawingShape.setCoordinateSpace(new CoordinateSpace(coordSpace));

	if (strWrapCoords != null) {
		// A new TextFormat is created when the shape has none and is stored back after the wrap
		// polygon is set.
		TextFormat textFormat = drawingShape.getTextFormat();
		if (textFormat == null) {
			textFormat = new TextFormat();
		}

		StringTokenizer st = new StringTokenizer(strWrapCoords);
		// Tokens are read as x,y pairs, so an odd trailing token is dropped: "10 20 30" gives one
		// point. A non-numeric token throws NumberFormatException.
		Point[] wrapCoordsArray = new Point[st.countTokens() / 2];
		int x = 0;
		int y = 0;
		for (int i = 0; i < wrapCoordsArray.length; i++) {
			if (st.hasMoreTokens()) {
				x = Integer.parseInt(st.nextToken());
				y = Integer.parseInt(st.nextToken());
				wrapCoordsArray[i] = new Point(x, y);
			} else {
				break;
			}
		}
		drawingShape.setWrapPolygonVertices(wrapCoordsArray);
		drawingShape.setTextFormat(textFormat);
	}

	LineFormat lineFormat = new LineFormat();
	lineFormat.setDefaultValuePreserved(true);

	if (strStroked != null) {
		lineFormat.setStroked(DrawingVmlStyleUtils.convertBoolean(strStroked));
	}
	// A missing stroke color defaults to black and a missing fill color to white.
	if (strStrokecolor != null) {
		lineFormat.setColor(DrawingVmlStyleUtils.convertColor(strStrokecolor));
	} else {
		lineFormat.setColor(new MSOColor(Color.BLACK));
	}
	if (strStrokeweight != null) {
		// A stroke weight without an explicit stroked attribute turns the stroke on.
		if (strStroked == null) {
			lineFormat.setStroked(true);
		}

		float twip = DrawingVmlStyleUtils.convertTwip(strStrokeweight);
		// The cast truncates: 15 gives 20 and 16 gives 21, before the Converter step.
		int width = (int) (twip * 4.0f / 3.0f);
		width = Converter.convert(0, width, 2);
		lineFormat.setWidth(width);
	}

	FillFormat fillFormat = new FillFormat();
	if (strFilled != null) {
		fillFormat.setFilled(DrawingVmlStyleUtils.convertBoolean(strFilled));
	}
	if (strFillcolor != null) {
		fillFormat.setColor(DrawingVmlStyleUtils.convertColor(strFillcolor));
	} else {
		fillFormat.setColor(new MSOColor(Color.WHITE));
	}
	if (strOpacity != null) {
		// Values of 1.0 or more are scaled by 65535, so 32768 becomes about 0.5. Values below 1.0
		// are used as given.
		if (DrawingVmlStyleUtils.convertFloat(strOpacity) >= 1.0f) {
			fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(strOpacity) / 65535.0f);
		} else {
			fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(strOpacity));
		}
	}
	drawingShape.setFillFormat(fillFormat);
	
	drawingShape.setLineFormat(lineFormat);

	if (strAdj != null) {
		int[] adj = DrawingVmlStyleUtils.convertIntArray(strAdj);

		// Adjust values are stored by position, in the order they appear in adj.
		for (int i = 0; i < adj.length; i++) {
			drawingShape.setAdjustValue(i, adj[i]);
		}
	}

	if (strPath != null) {
		VmlPath vmlPath = new VmlPath(strPath);
		// Assumes the shape is an AutoShape whenever a path attribute is present.
		AutoShape autoshape = (AutoShape) drawingShape;
		autoshape.setPath(vmlPath);
	}
}

}
