/*
 * Handles SAX events for chart references in a DrawingML stream and renders each referenced chart
 * part into an image. The constructor picks a platform-specific image maker by reflection. Callers
 * then set the current stream's relationships and theme before parsing. For each chart element,
 * start resolves its r:id against those relationships and hands the part path, theme and shape
 * linker to the maker.
 */
package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.base.TFLog;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.TFSystemInfo;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.lang.reflect.Constructor;
import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartHander implements NSHandler {

	/** creates the chart image */
	private IChartImageMaker imageMaker;
	private CachedZipFile archive;
	private IChartShapeInfoLinker infoLinker;
	private CT_Relationships currentStreamRels;
	private IDrawingMLThemeCore currentTheme;
	
	public DrawingMLChartHander(CachedZipFile archive, IChartShapeInfoLinker infoLinker, DocumentSession session) {
		// If loading or construction fails, the error is only logged and imageMaker stays null, so
		// start then ignores every element.
		String clsName = TFSystemInfo.isAndroidSystem() ? "com.tf.thinkdroid.calc.view.filter.xlsx.AndroidChartImageMaker" : "com.tf.cvcalc.view.filter.xlsx.ChartImageMaker";
		try {
			Constructor<?> constructor = Class.forName(clsName).getConstructor(DocumentSession.class);
			this.imageMaker = (IChartImageMaker) constructor.newInstance(session);
		} catch (Throwable th) {
			TFLog.warn(TFLog.Category.DRAWING, th.getMessage(), th);
		}
		this.archive = archive;
		this.infoLinker = infoLinker;
	}
	
	public void setCurrentStreamRels(CT_Relationships currentStreamRels) {
		this.currentStreamRels = currentStreamRels;
	}
	
	public void setCurrentTheme(IDrawingMLThemeCore currentTheme) {
		this.currentTheme = currentTheme;
	}
	
	@Override
	public void start(String uri, String local, Attributes attrs) throws SAXException {
		if (imageMaker != null && local.equals("chart")) {
			// gets the relationship
			CT_Relationships relations = currentStreamRels;
			
			// Requires setCurrentStreamRels to have been called with relationships containing this
			// r:id.
			URI partName = relations.getByID(attrs.getValue("r:id")).toPartName(relations);
			
			imageMaker.makeChartImage(archive, partName.toString(), currentTheme, infoLinker);
		}
	}
	@Override
	public void characters(String chs) throws SAXException {
	}
	@Override
	public void end(String uri, String local) throws SAXException {
	}
}
