/*
 * Parses a line-properties element into a new DrawingMLCTLineProperties. start reads the w, cap,
 * cmpd and algn attributes; getNewHandler hands out child handlers; notifyElementEnd takes each
 * finished child back. When the import context type is PICTURE, start also builds a
 * LineFormatContext, and child results are merged into it rather than stored on the model object.
 * In that mode the model object keeps only the attributes. start must run before any child ends,
 * because the picture branch of notifyElementEnd uses the context that start creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

import org.xml.sax.Attributes;

/**
 * CT_LineProperties
 * 
 */
public class DrawingMLCTLinePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLineProperties> {

	/**
	 * Created only in start and only for PICTURE imports, so it stays null for every other context
	 * type and getLineFormatContext then returns null.
	 */
	private LineFormatContext lineFormatContext = null;

	/**
	 * @return LineFormatContext
	 */
	public LineFormatContext getLineFormatContext() {
		return lineFormatContext;
	}

	/**
	 * Each flag is set once its child handler has been handed out and is never reset. A second
	 * element of the same kind is therefore not offered that handler again by this instance.
	 */
	private boolean isRead_EG_LineFillProperties = false;
	private boolean isRead_EG_LineDashProperties = false;
	private boolean isRead_EG_LineJoinProperties = false;
	private boolean isReadHeadEnd = false;
	private boolean isReadTailEnd = false;
	private boolean isReadExtLst = false;

	/**
	 * DrawingMLCTLinePropertiesTagHandler
	 */
	public DrawingMLCTLinePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		// A fresh model object is made on every start, and any attribute that is absent leaves its
		// field unset.
		object = new DrawingMLCTLineProperties();

		// w
		if (attributes.getValue("w") != null) {
			object.setW(DrawingMLSTLineWidth.createObjectFromString(attributes.getValue("w")));
		}

		// cap
		if (attributes.getValue("cap") != null) {
			object.setCap(attributes.getValue("cap"));
		}

		// cmpd
		if (attributes.getValue("cmpd") != null) {
			object.setCmpd(attributes.getValue("cmpd"));
		}

		// algn
		if (attributes.getValue("algn") != null) {
			object.setAlgn(attributes.getValue("algn"));
		}

		// The picture path converts the parsed attributes into LineFormatContext values; a cap or
		// cmpd value outside the cases below leaves that setting untouched.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {

			lineFormatContext = new LineFormatContext();

			// The width is converted from EMU to points at 12700 EMU per point, so w="25400" gives
			// 25400 / 12700.0 = 2.0 points; intValue drops any fraction before the division.
			if (object.getW() != null) {
				DrawingMLSTLineWidth lineWidth = object.getW();
				// Convert EMU to points.
				getLineFormatContext().setWidth(lineWidth.getValue().getValue().intValue() / 12700.0);
			}

			// Cap codes are flat → 2, rnd → 0 and sq → 1; a missing cap gives null, which matches
			// no case.
			String capStyle = object.getCap();
			if ("flat".equals(capStyle)) {
				getLineFormatContext().setEndCapStyle(2);
			} else if ("rnd".equals(capStyle)) {
				getLineFormatContext().setEndCapStyle(0);
			} else if ("sq".equals(capStyle)) {
				getLineFormatContext().setEndCapStyle(1);
			}

			// Compound codes are sng → 0, dbl → 1, thickThin → 2, thinThick → 3 and tri → 4; a
			// missing cmpd matches no case.
			String compoundLineType = object.getCmpd();
			if ("sng".equals(compoundLineType)) {
				getLineFormatContext().setCompoundStyle(0);
			} else if ("dbl".equals(compoundLineType)) {
				getLineFormatContext().setCompoundStyle(1);
			} else if ("thickThin".equals(compoundLineType)) {
				getLineFormatContext().setCompoundStyle(2);
			} else if ("thinThick".equals(compoundLineType)) {
				getLineFormatContext().setCompoundStyle(3);
			} else if ("tri".equals(compoundLineType)) {
				getLineFormatContext().setCompoundStyle(4);
			}

		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
		// The group names checked here are the same names that getNewHandler passes to each group
		// handler's start. Each cast assumes the child handler for that name is the type created
		// in getNewHandler.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (qname.compareTo("_EG_LineFillProperties") == 0) {
				// _EG_LineFillProperties
				DrawingMLEGLineFillPropertiesTagHandler theHandler = (DrawingMLEGLineFillPropertiesTagHandler) childHandler;
				// Fill, dash and join results each reach lineFormatContext only through merge,
				// using the context that the group handler built.
				lineFormatContext.merge(theHandler.getLineFormatContext());
			} else if (qname.compareTo("_EG_LineDashProperties") == 0) {
				// _EG_LineDashProperties
				DrawingMLEGLineDashPropertiesTagHandler theHandler = (DrawingMLEGLineDashPropertiesTagHandler) childHandler;
				lineFormatContext.merge(theHandler.getLineFormatContext());
			} else if (qname.compareTo("_EG_LineJoinProperties") == 0) {
				// _EG_LineJoinProperties
				DrawingMLEGLineJoinPropertiesTagHandler theHandler = (DrawingMLEGLineJoinPropertiesTagHandler) childHandler;
				lineFormatContext.merge(theHandler.getLineFormatContext());
			} else if (qname.compareTo("headEnd") == 0) {
				// headEnd
				DrawingMLCTLineEndPropertiesTagHandler theHandler = (DrawingMLCTLineEndPropertiesTagHandler) childHandler;
				// The line-end settings are copied one by one from the end handler's getters, so
				// head and tail ends fill separate fields of the same context.
				lineFormatContext.setHeadEndType(theHandler.getEndType());
				lineFormatContext.setHeadEndWidth(theHandler.getEndWidth());
				lineFormatContext.setHeadEndLength(theHandler.getEndLength());
			} else if (qname.compareTo("tailEnd") == 0) {
				// tailEnd
				DrawingMLCTLineEndPropertiesTagHandler theHandler = (DrawingMLCTLineEndPropertiesTagHandler) childHandler;
				lineFormatContext.setTailEndType(theHandler.getEndType());
				lineFormatContext.setTailEndWidth(theHandler.getEndWidth());
				lineFormatContext.setTailEndLength(theHandler.getEndLength());
			}
		} else {
			// Outside PICTURE imports, each child's parsed model object is stored on the matching
			// setter; extLst is stored only on this path.
			if (qname.compareTo("_EG_LineFillProperties") == 0) {
				// _EG_LineFillProperties
				object.setEGLineFillProperties((DrawingMLEGLineFillProperties) childHandler.getObject());
			} else if (qname.compareTo("_EG_LineDashProperties") == 0) {
				// _EG_LineDashProperties
				object.setEGLineDashProperties((DrawingMLEGLineDashProperties) childHandler.getObject());
			} else if (qname.compareTo("_EG_LineJoinProperties") == 0) {
				// _EG_LineJoinProperties
				object.setEGLineJoinProperties((DrawingMLEGLineJoinProperties) childHandler.getObject());
			} else if (qname.compareTo("headEnd") == 0) {
				// headEnd
				object.setHeadEnd((DrawingMLCTLineEndProperties) childHandler.getObject());
			} else if (qname.compareTo("tailEnd") == 0) {
				// tailEnd
				object.setTailEnd((DrawingMLCTLineEndProperties) childHandler.getObject());
			} else if (qname.compareTo("extLst") == 0) {
				// extLst
				object.setExtLst((DrawingMLCTOfficeArtExtensionList) childHandler.getObject());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		// The three element groups are tried in a fixed order (fill, dash, join). A group
		// handler's getHandler returns a non-null handler when the name belongs to that group, and
		// that inner handler is returned to the caller. Returning null means this element is not
		// handled here.
		DrawingMLTagHandler handler = null;

		if (isRead_EG_LineFillProperties == false) {
			DrawingMLEGLineFillPropertiesTagHandler parser = new DrawingMLEGLineFillPropertiesTagHandler(getContext());
			handler = parser.getHandler(name);
			if (handler != null) {
				parser.setParent(this);
				// The group is started with a fixed name and null attributes, because an EG_
				// element group has no XML element of its own. That name is the qname matched
				// later in notifyElementEnd.
				parser.start("_EG_LineFillProperties", null);
				// Once a fill group has been started, later names are no longer tried against a
				// new fill group and fall through to the next checks.
				isRead_EG_LineFillProperties = true;
				return handler;
			}
		}

		if (isRead_EG_LineDashProperties == false) {
			DrawingMLEGLineDashPropertiesTagHandler parser = new DrawingMLEGLineDashPropertiesTagHandler(getContext());
			handler = parser.getHandler(name);
			if (handler != null) {
				parser.setParent(this);
				parser.start("_EG_LineDashProperties", null);
				isRead_EG_LineDashProperties = true;
				return handler;
			}
		}

		if (isRead_EG_LineJoinProperties == false) {
			DrawingMLEGLineJoinPropertiesTagHandler parser = new DrawingMLEGLineJoinPropertiesTagHandler(getContext());
			handler = parser.getHandler(name);
			if (handler != null) {
				parser.setParent(this);
				parser.start("_EG_LineJoinProperties", null);
				isRead_EG_LineJoinProperties = true;
				return handler;
			}
		}

		// headEnd, tailEnd and extLst are each accepted once; a repeated or unknown name leaves
		// handler null.
		if (name.compareTo("headEnd") == 0 && !isReadHeadEnd) {
			handler = new DrawingMLCTLineEndPropertiesTagHandler(getContext());
			handler.setParent(this);
			isReadHeadEnd = true;
		} else if (name.compareTo("tailEnd") == 0 && !isReadTailEnd) {
			handler = new DrawingMLCTLineEndPropertiesTagHandler(getContext());
			handler.setParent(this);
			isReadTailEnd = true;
		} else if (name.compareTo("extLst") == 0 && !isReadExtLst) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			handler.setParent(this);
			isReadExtLst = true;
		}

		return handler;
	}
}
