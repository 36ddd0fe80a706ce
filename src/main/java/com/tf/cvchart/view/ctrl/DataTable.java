/*
 * Builds the view node for a chart's data table. The constructor reads the auto-color flag once
 * from the legend document's text option and installs a DataTableView painter. loadChildren then
 * replaces every child with a single Legend and prepares the shared text attributes from that
 * legend. The public rectangles and string arrays start empty or null for painting or layout code
 * to fill, and the getters hand out those same instances. getLegend assumes child 0 is the Legend,
 * so loadChildren must run before any legend-based call.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.DataTableView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.spreadsheet.doc.format.Format;

import java.awt.Rectangle;

/** The DataTable represents the datatable in a chart. */
public class DataTable extends CompositeNode {

    public Rectangle rectOfCategory   = new Rectangle();
    public Rectangle rectOfContent    = new Rectangle();
    public Rectangle rectOfLegend     = new Rectangle();
    public Rectangle rectOfTempText   = new Rectangle();

    public String[][] strData;
    public String[] strHeaderData;
    public boolean[][] isContentWrap; // content의 wrap 여부

    public ChartTextPaintInfo textPaintInfo;
    public AttributedChartText atText;

    private boolean autoColor;
    
    public Rectangle CLIP_RECT	= new Rectangle();

    /** Creates a new instance of DataTable */
    public DataTable(Node model, AbstractNode parent) {
    	
    	super(model, parent);
    	
    	painter = new DataTableView(this);
        
        // autoColor stays false when the legend doc, its text or its text option is missing. It is
        // read only here, so later document changes do not update it.
        LegendDoc legendDoc = ((DataTableDoc)model).getDataTableLegend();
        if (legendDoc != null && legendDoc.getText() != null && legendDoc.getText().getTextOption() != null) {
        	autoColor = legendDoc.getText().getTextOption().isTextAutoColor();
        } else {
        	autoColor = false;
        }
        
    }

    @Override
    public void loadChildren() {

    	// Clearing the children first keeps repeated loads at exactly one child, the Legend at
    	// index 0 that getLegend casts.
    	removeAll();

        Legend legend = new Legend(getDataTableDoc().getDataTableLegend(), this);
        legend.setEntryKeyShowing(isLegendKeyShowing());
        add(legend);
        legend.loadChildren();

        // This must follow add(legend), because it reads the font index, font color and rotation
        // through getLegend.
        recalcTextPaintInfo();
    }

    private void recalcTextPaintInfo() {
        // The paint info is fetched from the root view only on the first call, and atText is
        // created only once with empty text. After that, each load only resets atText's
        // attributes.
        if (null == textPaintInfo) {
            textPaintInfo = getRootView().getChartTextPaintInfo();
        }

        if (null == atText) {
            atText = new AttributedChartText("");
        }

        atText.setTextAttr(getLegend().getFontIndex(), getLegend().getFontColorIndex(), (byte) 2, (byte) 2, getLegend().getRotation(), true);
    }

    public boolean isCategoryReversed() {
        // Reversal follows axis 0 of the first group view, and a missing axis counts as not
        // reversed.
        AxisGroup axisGroup = ((Context) getParent()).getGroupViewAt(0);

        return (axisGroup.getAxis((byte) 0) != null && axisGroup.getAxis((byte) 0).isReversePlotOrder());
    }

    public String getDisplayString(RootView rv, int formatIndex, double value) {
        // The format is looked up by index in the root view's format manager. The workbook's 1904
        // date-system flag is passed so that date serials format under the same date system.
        Format format = (Format)rv.getFormatStrMgr().get(formatIndex);
        boolean is1904DateSystem = rv.is1904Date();
        return new String(rv.getFormatHandler().format(format.getFormat(), value, is1904DateSystem));
    }

    public int getFormatIndex(RootView rv, int seriesIndex, int categoryIndex) {
        // The index comes from the formula of the value record of the series at seriesIndex,
        // paired with the category.
        return rv.getSeriesFormatStrIndex(
                rv.getChartDoc().getDataSeriesAt(seriesIndex).getSeriesValueAIRec().getFormula(), categoryIndex);
    }

    public int getMaxCategoryCount() {
        return getRootView().getChartController().getMaxCategoryCount();
    }

    public Rectangle getRectOfCateogry() {
        return rectOfCategory;
    }

    public Rectangle getRectOfContent() {
        return rectOfContent;
    }

    public Rectangle getRectOfTempText() {
        return rectOfTempText;
    }

    public Rectangle getRectOfLegend() {
        return rectOfLegend;
    }

    public String[][] getStrData() {
        return strData;
    }

    public String[] getStrHeaderData() {
        return strHeaderData;
    }

    public boolean[][] getIsContentWrap() {
        return isContentWrap;
    }

    public ChartTextPaintInfo getChartTextPaintInfo() {
        return textPaintInfo;
    }

    public AttributedChartText getAttributedChartText() {
        return atText;
    }

    private DataTableDoc getDataTableDoc() {
        return (DataTableDoc) getModel();
    }

    public Legend getLegend() {
        return (Legend) getChild(0);
    }

    public Rectangle getLegendRect() {
        return getLegend().getBounds();
    }

    public int getGroupCategoryCount() {
        return ((AxisGroup) ((Context) getParent()).getGroups().getChild(0)).getGroupCategoryCount();
    }

    public FrameDoc getFrameDoc() {
    	LegendDoc legendDoc = (LegendDoc)getLegend().getModel();
    	return legendDoc.getFrame();
    }

    public boolean isDrawOutline() {
        return getDataTableDoc().hasBorderOutline();
    }

    public boolean isDrawVerticalBorder() {
        return getDataTableDoc().hasVerticalBorder();
    }

    public boolean isDrawHorizontalBorder() {
        return getDataTableDoc().hasHorizontalBorder();
    }

    public boolean isLegendKeyShowing() {
        return getDataTableDoc().isShowSeriesKey();
    }
    
    @Override
    public Rectangle getClipRect() {

    	// 프레임 선 두께만큼 영역을 넓힌다.
        FrameDoc frameDoc = ((LegendDoc)getLegend().getModel()).getFrame();
        // With no frame, the record is null and counts as weight 0, which gives 1 pixel.
        LineFormatRec frameLFRec = frameDoc != null ? frameDoc.getFrameLineFormat() : null;
        int lineWidth = getLineWeightPixel(frameLFRec);
    	
    	// CLIP_RECT is one shared instance that every call overwrites, so a rectangle returned
    	// earlier changes too. For example, frame weight 2 on 100x50 bounds gives 103x53.
    	CLIP_RECT.setBounds( this.getBounds() );
    	CLIP_RECT.width += lineWidth;
    	CLIP_RECT.height += lineWidth;
    	return CLIP_RECT;    	
    }
    
	private int getLineWeightPixel(LineFormatRec lineFormat) {
		// Weights -1 and 0 map to 1 pixel, 1 maps to 2 and 2 maps to 3. Any other weight falls
		// back to 1 pixel.
		short lineWeight = lineFormat == null ? 0 : lineFormat.getLineWeight();
		int pixel;
		switch(lineWeight) {
		case -1:
		case 0:
			pixel = 1;
			break;
		case 1:
			pixel = 2;
			break;
		case 2:
			pixel = 3;
			break;
		default:
			pixel = 1;
			break;			
		}
		return pixel;
	}
	
	public boolean isAutoColor() {
		return autoColor;
	}

}
