/*
 * Wraps a chart text document as a view node whose TextFrameView painter draws it. The constructor
 * records the starting font index and the auto-color flag. calcTextInfo copies the document's
 * text, color, alignment, rotation and runs into a reusable AttributedChartText.
 * changeFontSizeScale resizes the font from that recorded starting index.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.TextFrameView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;

public class TextFrame extends AbstractNode
    implements IChartFontResizable
{
    /**
     * Null until calcTextInfo first runs, so getAttributedCharText returns null before then.
     */
    private AttributedChartText attrChartText;
    /**
     * Fetched once from the root view on the first calcTextInfo call, then kept.
     */
    private ChartTextPaintInfo chartTextPaintInfo;

    // font index at creation, used as the base for font size scaling
    private short initialFontIndex;
    /**
     * Read once in init and left false when the text document or its text option is missing.
     */
    private boolean autoColor;
    
    // what the text is used for in the chart
    private byte m_usage;

    public TextFrame(Node node, AbstractNode abstractnode)
    {
        super(node, abstractnode);
        // Runs after super so getModel already returns the node's document, which init reads.
        init();

        painter = new TextFrameView(this);
    }

    private void init()
    {
        // Captured once, so every later scale starts from this base and scales don't compound:
        // scaling by 2 and then by 1.5 gives 1.5 times the base size, not 3 times.
        initialFontIndex = getFontIndex();
        
        if(getTextDoc() != null && getTextDoc().getTextOption() != null)
        	autoColor = getTextDoc().getTextOption().isTextAutoColor();
        else
        	autoColor = false;
    }

    public AttributedChartText getAttributedCharText()
    {
        return attrChartText;
    }

    public ChartTextPaintInfo getChartTextPaintInfo()
    {
        return chartTextPaintInfo;
    }

    public void calcTextInfo()
    {
        RootView rootview = getRootView();
        TextDoc textdoc = (TextDoc)getModel();
        if(chartTextPaintInfo == null)
        {
            // Only assigned while null, so later calls keep the first paint info.
            chartTextPaintInfo = rootview.getChartTextPaintInfo();
        }
        String s = getText();
        // The existing object is reused and only its text replaced; the setters below then
        // overwrite each attribute from the document.
        if(attrChartText == null)
            attrChartText = new AttributedChartText(s);
        else
            attrChartText.setText(s);

        attrChartText.setColorIndex(getTextColorIndex());
        attrChartText.setHAlign(getHorizontalAlign());
        attrChartText.setVAlign(getVerticalAlign());
        attrChartText.setRotation(getTextRotation());
        attrChartText.setTextRuns(textdoc.getTextRuns());
        
        
        // Usage codes 6, 9, 10 and 11 count as titles and get wrapping.
        if(isUsedTitle())
        {
            attrChartText.setWrap(true);
        }
    }

    public final byte getHorizontalAlign()
    {
        // Unlike init, this assumes the text document and its text option are both non-null.
        return getTextDoc().getTextOption().getHorizontalAlign();
    }

    public final byte getVerticalAlign()
    {
        return getTextDoc().getTextOption().getVerticalAlign();
    }

    public final short getTextRotation()
    {
        return getTextDoc().getTextOption().getTextRotation();
    }

    private boolean isUsedTitle()
    {
        boolean isTitle;
        
        // The usage is whatever setUsage last stored; the field starts at 0, which is not a title.
        switch(getUsage())
        {
        	case 6 :
        	case 9 :
        	case 10 :
        	case 11 :
        		isTitle = true;
        		break;
        	default:
        		isTitle = false;
        }
        
        return isTitle;
    }

    public String getText()
    {
        return CVChartUtils.getTextString(getTextDoc(), getRootView());
    }

    public short getFontIndex()
    {
        return com.tf.cvchart.doc.TextDoc.getFontIndex(getTextDoc());
    }

    public short getTextColorIndex()
    {
        return com.tf.cvchart.doc.TextDoc.getFontColorIndex(getTextDoc());
    }

    public TextDoc getTextDoc()
    {
        return (TextDoc)getModel();
    }

    public byte getUsage()
    {
        return m_usage;
    }

    public boolean hasShadow()
    {
        return getFrameDoc().hasShadow();
    }

    /**
     * @return whether the font size scales automatically
     */
    public boolean isFontAutoScaling()
    {
        return TextDoc.isFontAutoScaling(getTextDoc());
    }

    public void setUsage(byte byte0)
    {
        m_usage = byte0;
    }

    public Rectangle getTextBounds()
    {
        return getBounds();
    }

    public FrameDoc getFrameDoc()
    {
        return getTextDoc().getTextFrame();
    }
    
    @Override
    public void changeFontSizeScale( CellFontMgr cellfontmgr,float f)
    {
        // Without auto scaling, or without a font record, the font index stays unchanged.
        if (isFontAutoScaling())
        {
            FontxRec fontxrec = ((TextDoc)getModel()).getFontxRec();
    
            if(fontxrec != null)
            {
                // Scales from the creation-time index, and the index the manager returns replaces
                // the record's current one.
                short sh = cellfontmgr.changeFontSize(getInitFontIndex(), f);
                fontxrec.setFontIndex(sh);
            }
        }
    }

	public short getInitFontIndex() {
		return initialFontIndex;
	}    
	
	public boolean isAutoColor(){
		return autoColor;
	}
	
}
