package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.cvcalc.base.format.CellFont;

import java.awt.Color;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartImporter extends XMLPartImporter {
	/**
	 * Highest series index seen. Plus one, it serves as the series count for color fading. It is
	 * reset to 0 after each styling pass.
	 */
	private int highestIdxOfAllSeriesOnAllGraphs = 0;

	/** The chart style value. */    
    private int styleValue;
    
    /** The total width of this chart in the worksheet. */
    protected int chartWidth;
    
    /** The total height of this chart in the worksheet. */
    protected int chartHeight;
    
	/** A color together with the operations applied to it. */
	private class ColorInfo {
		/**
		 * May be null when styleValue matches no style case.
		 */
		private Color color;
		/**
		 * May be null when the fade value works out to zero.
		 */
		private GroupColorOperation colorOperation;
		public ColorInfo(Color color, GroupColorOperation colorOperation) {
			this.color = color;
			this.colorOperation = colorOperation;
		}
		
		protected Color getColor() {
			return this.color;
		}
		
		protected GroupColorOperation getColorOperation() {
			return this.colorOperation;
		}
	}
    
    /** Theme object */
    protected IDrawingMLThemeCore theme;
    
    /** The workbook that owns the chart. */
    protected CVBook book;
    
    /** The base worksheet. */
    protected CVSheet sheet;
    
    protected AxisInformation axisInformation;
    
    protected ChartDoc chartDoc;
    
    /** Child XMLPartImporters */
    protected ArrayList<XMLPartImporter> childImporters;
    
    /**
     * Applying default chart style to small parts.
     *
     * Load theme, use styleValue
     */
    private void applyDefaultStyleToDataPoints_Lines_Markers() {
        for (int i = 0; i < chartDoc.getDataSeriesCount(); ++i) {
            DataFormatDoc dataFormatDoc = chartDoc.getDataSeriesAt(i).getSeriesFormat();
            ColorInfo colorInfo = null;

            LineFormatRec lineFormat = dataFormatDoc.getDataLineFormat();
            if (lineFormat == null || (lineFormat != null && lineFormat.isLineDefault())) {
                // Set default color - LineStyle[1]
                if (lineFormat == null) {
                    // A missing line format is created so the weight below always has a record to
                    // write to.
                    dataFormatDoc.setDataLineFormat(new LineFormatRec());
                    lineFormat = dataFormatDoc.getDataLineFormat();
                }
                if (theme != null) {
                    // Positions are one-based, and highestIdxOfAllSeriesOnAllGraphs + 1 serves as
                    // the number of series.
                    colorInfo = makeColorInfo(dataFormatDoc.getDataFormatRec().getSeriesIndex() + 1, highestIdxOfAllSeriesOnAllGraphs + 1);
                    applyDefaultStyleToLineFormatRec(lineFormat, theme.getLineStyle(1), colorInfo.getColor(), colorInfo.getColorOperation(), true);
                }

                // set default lineWeight
                if (styleValue <= 8) {
                    lineFormat.setLineWeight((short)1);
                } else {
                    lineFormat.setLineWeight((short)2);
                }
            }

            // marker
            MarkerFormatRec markerFormat = dataFormatDoc.getDataMarkerFormat();
            if (    markerFormat.getMarkerType() == 0 ||
                    markerFormat.isMarkerAutoColor()) {

                // No marker, or marker with automatic color
                markerFormat.setForeColor(-16777216);
                markerFormat.setForeColorIndex((short)0);
                markerFormat.setBackColor(-16777216);
                markerFormat.setBackColorIndex((short)0);
                markerFormat.setMarkerSize(100);
                // A type-0 marker gets both show flags turned off. An automatic-color marker with
                // another type is switched to type 0 without touching those flags.
                if (markerFormat.getMarkerType() == 0) {
                    markerFormat.setNotShowForeColor(true);
                    markerFormat.setNotShowBackColor(true);
                } else if (markerFormat.isMarkerAutoColor()){
                    markerFormat.setMarkerType((short) 0);
                }
            } else {
                // Marker is shown and has no automatic color.

                // set foreColor and foreColorIndex at first, then backColor and backColorIndex
                if ( markerFormat.getForeColor() == -1 && markerFormat.getForeColorIndex() == -1) {

                    // the line color has just been taken from the theme
                    if (colorInfo != null) {
                        // colorInfo is set only when the line was just styled from the theme, so
                        // the marker takes the same color and index as the line.
                        markerFormat.setForeColorIndex(dataFormatDoc.getDataLineFormat().getLineColorIndex());
                        markerFormat.setForeColor(dataFormatDoc.getDataLineFormat().getLineColor());

                    } else if (theme != null) {
                        // Fore and back colors both come from the same color info, so they get the
                        // same palette index.
                        byte index = makeMarkerColorIndex(makeColorInfo(dataFormatDoc.getDataFormatRec().getSeriesIndex() + 1, highestIdxOfAllSeriesOnAllGraphs + 1));
                        markerFormat.setForeColorIndex(index);
                        // Reads the color back from the palette at the chosen index, so color and
                        // index agree.
                        markerFormat.setForeColor(book.getPalette().getRGB(index));
                    } else {
                        // -16777216 is 0xFF000000 as a signed int.
                        markerFormat.setForeColor(-16777216);
                        markerFormat.setForeColorIndex((short)0);
                    }
                }
                if ( markerFormat.getBackColor() == -1 && markerFormat.getBackColorIndex() == -1) {
                    if (theme != null) {
                        byte index = makeMarkerColorIndex(makeColorInfo(dataFormatDoc.getDataFormatRec().getSeriesIndex() + 1, highestIdxOfAllSeriesOnAllGraphs + 1));
                        markerFormat.setBackColorIndex(index);
                        markerFormat.setBackColor(book.getPalette().getRGB(index));
                    } else {
                        markerFormat.setBackColor(-16777216);
                        markerFormat.setBackColorIndex((short)0);
                    }
                }

                // Marker type
                if (markerFormat.getMarkerType() == -1) {
                    // Cycles nine marker types by series index, so series 9 repeats series 0. A
                    // negative series index gives a negative remainder, falls to default and
                    // leaves the type at -1.
                    switch (dataFormatDoc.getDataFormatRec().getSeriesIndex() % 9) {
                        case 0:
                            markerFormat.setMarkerType((short) 2);
                            break;
                        case 1:
                            markerFormat.setMarkerType((short) 1);
                            break;
                        case 2:
                            markerFormat.setMarkerType((short) 3);
                            break;
                        case 3:
                            markerFormat.setMarkerType((short) 4);
                            break;
                        case 4:
                            markerFormat.setMarkerType((short) 5);
                            break;
                        case 5:
                            markerFormat.setMarkerType((short) 8);
                            break;
                        case 6:
                            markerFormat.setMarkerType((short) 9);
                            break;
                        case 7:
                            markerFormat.setMarkerType((short) 6);
                            break;
                        case 8:
                            markerFormat.setMarkerType((short) 7);
                            break;
                        default:
                            break;
                    }

                    // Types 9, 5 and 4 have their back color hidden.
                    if (markerFormat.getMarkerType() == 9 || markerFormat.getMarkerType() == 5 || markerFormat.getMarkerType() == 4) {
                        markerFormat.setNotShowBackColor(true);
                    }
                }

                // Marker size
                if (markerFormat.getMarkerSize() == -1) {
                    // Marker size by style: up to 8 gives 140, 25 to 32 gives 260, and all others
                    // give 180.
                    if (styleValue <= 8) {
                        markerFormat.setMarkerSize(140);
                    } else if (25 <= styleValue && styleValue <= 32) {
                        markerFormat.setMarkerSize(260);
                    } else {
                        markerFormat.setMarkerSize(180);
                    }
                }
            }

            // Runs for every series, whichever marker branch was taken.
            applyDefaultEffectStyle(dataFormatDoc);
        }
        // Reset once every series is styled, so a later pass does not reuse this count.
        highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Returns the palette index of the marker color built from the given color info.
     *
     * @param colorInfo color and operations
     * @return palette index
     */
    private byte makeMarkerColorIndex(ColorInfo colorInfo) {
        // Requires theme to be non-null, and the callers check this first. The color's own
        // operations come first, then those of line style 1.
        DrawingMLMSOColor drawingMLMSOColor = makeDrawingMLMSOColor(colorInfo.getColor(), colorInfo.getColorOperation(), theme.getLineStyle(1).getDrawingMLMSOColor());
        return book.getPalette().getIndex(drawingMLMSOColor.toRGBColor(null));
    }
    
    /**
     * Apply default style value to effect of series
     *
     * @param dataFormatDoc dataFormatDoc
     */
    private void applyDefaultEffectStyle(DataFormatDoc dataFormatDoc) {
        // && binds tighter than ||, so this covers styles 9 to 32 and 41 and above. Styles 1 to 8
        // and 33 to 40 get no shadow.
        if (9 <= styleValue && styleValue <= 32 || 41 <= styleValue ) {
            if (dataFormatDoc.getDataSeriesOption() == null) {
                dataFormatDoc.setDataSeriesOption(new SerFmtRec());
            }
            dataFormatDoc.getDataSeriesOption().setShadowExist(true);
        }
    }
    
    /**
     * @param color base color
     * @param colorOperation operations set on the color, may be null
     * @param defaultcolor color whose operations are added, may be null
     * @return the combined color
     */
    private DrawingMLMSOColor makeDrawingMLMSOColor(Color color, GroupColorOperation colorOperation, DrawingMLMSOColor defaultcolor) {
        DrawingMLMSOColor ret = new DrawingMLMSOColor(color);
        if (colorOperation != null) {
            ((DrawingMLMSOColor) ret).setColorOperation(colorOperation);
        }
        
        // The default color's operations are appended after the given ones, so the given
        // operations are applied first.
        if (defaultcolor != null) {
            ((DrawingMLMSOColor) ret).addColorOperation(defaultcolor.getColorOperation());
        }
        
        return ret;
    }
    
    /**
     * @param position position of the series
     * @param numberOfData number of series
     * @return color info for the current style value
     */
    private ColorInfo makeColorInfo(int position, int numberOfData) {
        Color color = null;
        GroupColorOperation colorOperation = new GroupColorOperation();
        // Styles 1 to 48 repeat in rows of eight. Any other value matches no case and leaves color
        // null.
        switch (styleValue) {
            case 1:
            case 9:
            case 17:
            case 25:
            case 33:
                color = makePatternColor(1, colorOperation, position, numberOfData);
                break;

            case 2:
            case 10:
            case 18:
            case 26:
            case 34:
            case 42:
                color = makePatternColor(2, colorOperation, position, numberOfData);
                break;

            case 41:
                color = makePatternColor(4, colorOperation, position, numberOfData);
                break;

            case 3:
            case 11:
            case 19:
            case 27:
            case 35:
            case 43:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
                break;

            case 4:
            case 12:
            case 20:
            case 28:
            case 36:
            case 44:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
                break;

            case 5:
            case 13:
            case 21:
            case 29:
            case 37:
            case 45:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
                break;

            case 6: case 14: case 22: case 30: case 38: case 46:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
                break;

            case 7: case 15: case 23: case 31: case 39: case 47:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
                break;

            case 8: case 16: case 24: case 32: case 40: case 48:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
                break;

            default:
                break;
        }
        
        // single-accent styles get a fade effect instead.
        {
            if (    (3 <= styleValue && styleValue <= 8) ||
                    (11 <= styleValue && styleValue <= 16) ||
                    (19 <= styleValue && styleValue <= 24) ||
                    (27 <= styleValue && styleValue <= 32) ||
                    (35 <= styleValue && styleValue <= 40) ||
                    (43 <= styleValue && styleValue <= 48) ) {
                // For single-accent styles this replaces the operation group built above. It
                // passes position and numberOfData straight in as repeat and division. Position 1
                // of 3 gives -70+140*(1/4)=-35, a shade of 0.65. The result may be null.
                colorOperation = makeFadePattern(position, numberOfData);
            }
        }
        
        ColorInfo colorInfo = new ColorInfo(color, colorOperation);
        
        return colorInfo;
    }
    
    /**
     * @param patternId pattern kind
     * @param colorOperation receives the operations of the pattern
     * @param position position of the series
     * @param numberOfData number of series
     * @return the base color of the pattern
     */
    private Color makePatternColor(int patternId, GroupColorOperation colorOperation, int position, int numberOfData) {
        Color color = null;
        // Patterns 1 and 4 tint the dark-1 color by position. Other patterns take one accent per
        // position. Pattern 4 uses lighter tints than pattern 1 at positions 1 and 4.
        if (patternId == 1 || patternId == 4) {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
        } else if (patternId == 3) {
            colorOperation.add(ColorOperationGenerator.createShade(0.5f));
        }
        
        // Position is one-based from the callers, so the first series lands in case 1 and the
        // sixth in case 0.
        switch (position % 6) {
            case 0:
                if ((patternId == 1) || (patternId == 4)) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.3f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
                }
                break;
                
            case 1:
                if (patternId == 1) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.885f));
                } else if (patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.05f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
                }
                break;
                
            case 2:
                if (patternId == 1 || patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.55f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
                }
                break;
                
            case 3:
                if (patternId == 1 || patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.78f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
                }
                break;
                
            case 4:
                if (patternId == 1) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.925f));
                } else if (patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.15f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
                }
                break;
                
            case 5:
                if (patternId == 1 || patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.7f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
                }
                break;
                
            default:
                break;
        }
        
        int repeat = 1;
        // Repeat is the smallest value of at least 1 with repeat*6 >= position. Positions 1 to 6
        // give 1 and positions 7 to 12 give 2, so each block of six series moves one fade step.
        while ((repeat * 6) < position) {
            ++repeat;
        }
        int division = 1;
        // Division is the smallest value of at least 1 with division*6 > numberOfData. One to 5
        // series give 1, and 6 to 11 series give 2.
        while ((division * 6) <= numberOfData) {
            ++division;
        }
        
        GroupColorOperation fadeOperation = makeFadePattern(repeat, division);
        if (fadeOperation != null) {
            // The fade is added after the position tint, so it acts on the tinted color.
            colorOperation.add(fadeOperation);
        }
        
        return color;
    }
    
    /**
     * @param repeat
     * @param division
     * @return a shade or tint operation, or null when no fade applies
     */
    private GroupColorOperation makeFadePattern(int repeat, int division) {
        GroupColorOperation pattern = null;
        // Fade on a -70 to 70 scale. Repeat 1 with division 1 gives -70+140*(1/2)=0, so there is
        // no fade. Repeat 1 with division 2 gives about -23.3, a shade of 0.767. Repeat 2 with
        // division 2 gives about 23.3, a tint of 0.767. The float literal keeps the ratio from
        // being truncated to an integer.
        float fadeValue = -70 + ((140.f * (repeat / (division + 1.f))));
        if (fadeValue < 0) {
            pattern = ColorOperationGenerator.createShade((100.f - Math.abs(fadeValue)) / 100.f);
        } else if (fadeValue > 0) {
            pattern = ColorOperationGenerator.createTint((100.f - fadeValue) / 100.f);
        } else {
            // Exactly zero yields null, so callers must accept a null operation.
            pattern = null;
        }
        
        return pattern;
    }

    /**
     * If some random-type is selected, These are applied to font-color.
     *
     * @param chartFormatDoc chartFormatDoc
     */
    private void applyDefaultStyleFontColorToChartFormatDoc(ChartFormatDoc chartFormatDoc) {
        // Only styles 41 to 48 restyle fonts, and the callee checks the same range.
        if (41 <= styleValue && styleValue <= 48) {
            if (chartFormatDoc.getLabelDefaultText() != null && chartFormatDoc.getLabelDefaultText().getTextDoc() != null) {
                applyDefaultStyleFontColorToTextDoc(chartFormatDoc.getLabelDefaultText().getTextDoc());
            }
            if (chartFormatDoc.getValueDefaultText() != null && chartFormatDoc.getValueDefaultText().getTextDoc() != null) {
                applyDefaultStyleFontColorToTextDoc(chartFormatDoc.getValueDefaultText().getTextDoc());
            }
        }
    }
    
    /**
     * If some random-type is selected, These are applied to font color.
     *
     * @param textDoc textDoc
     */
    private void applyDefaultStyleFontColorToTextDoc(TextDoc textDoc) {
        if (41 <= styleValue && styleValue <= 48) {
            CellFont cellFont = null;
            FontxRec fontxRec = textDoc.getFontxRec();
            if (fontxRec == null) {
                // The font is cloned so the shared entry in the font manager is left unchanged.
                // The changed copy is added as a new entry.
                cellFont = (CellFont) ((CellFont) book.getCellFontMgr().get(TextDoc.getFontIndex(textDoc))).clone();
            } else {
                cellFont = (CellFont) ((CellFont) book.getCellFontMgr().get(fontxRec.getFontIndex())).clone();
            }
            cellFont.setFontColor((byte)39);
            
            // The new entry's index replaces the old one in the text's font record. A record is
            // created when the text had none.
            short fontIndex = (short) book.getCellFontMgr().add(cellFont);
            if (fontxRec == null) {
                textDoc.setFontxRec(new FontxRec(fontIndex));
            } else {
                textDoc.getFontxRec().setFontIndex(fontIndex);
            }
            
            // Auto color is turned off so that color index 39, which is also set on the font,
            // takes effect.
            textDoc.getTextOption().setTextAutoColor(false);
            textDoc.getTextOption().setTextColorIndex((short) 39);
        }
     }
    
    /**
     * return default marker format records
     * 
     * For chart type 2 when not 3D, and for chart types 5 and 9, the record has
     * its numeric properties set to -1 and its flags set to false; otherwise
     * the default MarkerFormatRec is returned.
     * 
     * @return MarkerFormatRec
     */
    private MarkerFormatRec getDefaultMarkerFormatRec() {
        MarkerFormatRec markerFormatRec = null;
        // The -1 fields mark properties as unset. applyDefaultStyleToDataPoints_Lines_Markers then
        // fills those from the style value.
        if ((axisInformation.currentChartType == 2 && !axisInformation.is3d)
                || axisInformation.currentChartType == 5
                || axisInformation.currentChartType == 9) {
            markerFormatRec = new MarkerFormatRec(-1, -1, (short)-1, (short)-1, (short)-1, -1, false, false, false);
        } else {
            markerFormatRec = new MarkerFormatRec();
        }
        return markerFormatRec;
    }

    /**
     * @return true if this importer is a DrawingMLChartImporter2
     */
    private boolean isAnotherModuleSupported() {
        return (this instanceof DrawingMLChartImporter2);
    }

    private boolean haveNoXLSX() {
        return !book.isXlsx();
    }

    @Override
    public boolean doImport() {
        // The chart formula is added only when this importer's own import succeeds. Children are
        // imported regardless, and any failing child makes the result false.
        boolean result = super.doImport();
        if (result) {
            sheet.addChartFormula(chartDoc);
        }
        for (int i = 0; i < childImporters.size(); i++) {
            result &= childImporters.get(i).doImport();
            if (childImporters.get(i) instanceof DrawingMLChartDrawingImporter) {
                // Runs after each drawing child's import, so it sees the shapes that import
                // produced.
                XlsxReadUtil.convertShapesSchemeColorToRGB(((DrawingMLChartDrawingImporter) childImporters.get(i))
                        .getDrawingContainer().getShapeList());
            }
        }
        return result;
    }

    public void setTheme(IDrawingMLThemeCore theme) {
        this.theme = theme;
    }

    public void setChartWidth(int chartWidth) {
        this.chartWidth = chartWidth;
    }

    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }
     
    private class TagYModeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            String value = atts.getValue("val");
            if (value == null || value.length() == 0) {
                return;
            }
            
            // Any value other than edge or factor leaves isYEdge as it was.
            if (value.equals("edge")) { // set absolute value
                axisInformation.isYEdge = true;
            } else if (value.equals("factor")) { // set relative value
                axisInformation.isYEdge = false;
            }
        }
    }
    
    private class TagYAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
           double d = 0.0;
           try {
               d = Double.parseDouble(atts.getValue("val"));
           } catch (NumberFormatException e) {
               // A value that does not parse is logged and leaves y unchanged.
               TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
               return;
           }
           
           axisInformation.y = d;
        }
    }
    
    private class TagXModeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            String value = atts.getValue("val");
            if (value == null || value.length() == 0) {
                return;
            }
            
            // Any value other than edge or factor leaves isXEdge as it was.
            if (value.equals("edge")) { // set absolute value
                axisInformation.isXEdge = true;
            } else if (value.equals("factor")) { // set relative value
                axisInformation.isXEdge = false;
            }
        }
    }
    
    private class TagXAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
           double d = 0.0;
           try {
               d = Double.parseDouble(atts.getValue("val"));
           } catch (NumberFormatException e) {
               // A value that does not parse is logged and leaves x unchanged.
               TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
               return;
           }
           
           axisInformation.x = d;
        }
    }
    
    private class TagWModeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            String value = atts.getValue("val");
            if (value == null || value.length() == 0) {
                return;
            }
            
            // Any value other than edge or factor leaves isWEdge as it was.
            if (value.equals("edge")) { // set absolute value
                axisInformation.isWEdge = true;
            } else if (value.equals("factor")) { // set relative value
                axisInformation.isWEdge =false;
            }
        }
    }
    
    private class TagWAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
           double d = 0.0;
           try {
               d = Double.parseDouble(atts.getValue("val"));
           } catch (NumberFormatException e) {
               // A value that does not parse is logged and leaves w unchanged.
               TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
               return;
           }
           
           axisInformation.w = d;
        }
    }
    
    private class TagWireframeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            boolean value = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            
            //Wireframe is opposite concept of surfaceRec.fSurface
            value = !value;
            
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // Applies to the last chart format of the current group. Its type record must be a
            // SurfaceRec, or the cast fails.
            ChartFormatDoc chartFormatDoc = chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1);
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceFilled(value);
        }
    }
    
    
    private class TagView3DAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            // Set before the axes are built, so later calls to getDefaultMarkerFormatRec treat the
            // chart as 3D.
            axisInformation.is3d = true;
            
            //Add CategoryAxis and ValueAxis
            {
                // Always targets chart group 0 and replaces its category and value axes.
                AxisDoc categoryAxis = new AxisDoc(chartDoc, (short) 0, null);
                chartDoc.getChartGroupAt(0).setCategoryAxis(categoryAxis);

                AxisDoc valueAxis = new AxisDoc(chartDoc, (short) 1, null);
                chartDoc.getChartGroupAt(0).setValueAxis(valueAxis);

                categoryAxis.set3DAreaFormat(new AreaFormatRec());
                categoryAxis.set3DLine(new AxisLineDoc((short) 3));
                categoryAxis.get3DAreaFormat().setAutomaticFormat(false);
                categoryAxis.get3DAreaFormat().setPattern((short) 0);
                categoryAxis.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

                valueAxis.set3DAreaFormat(new AreaFormatRec());
                valueAxis.set3DLine(new AxisLineDoc((short) 3));
                valueAxis.get3DAreaFormat().setAutomaticFormat(false);
                valueAxis.get3DAreaFormat().setPattern((short) 0);
                valueAxis.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

                applyDefaultStyleToFloorAndWalls(categoryAxis);
                applyDefaultStyleToFloorAndWalls(valueAxis);
            }
        }
    }
    
    private class TagVaryColorsAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            boolean varyColor = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            // Vary colors is set on the chart format at axisInformation.chartOrder.
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartFormatOption().setVaryColor(varyColor);
        }
    }
    
    private class TagValAxAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            // Each value axis element raises the axis count by one.
            chartDoc.getAxesUsed().setAxesNumber((short) (chartDoc.getAxesUsed().getAxesNumber() + 1));
        }
    }
    
}
