package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.cvcalc.base.format.CellFont;

import java.awt.Color;

/**
 * Reads the text and default styling of a DrawingML chart part into ChartDoc records. Font colors
 * go through the book's font manager and palette, and theme colors are tinted according to
 * styleValue.
 */
public class DrawingMLChartImporter extends XMLPartImporter {

    protected IShape shape;
    private int styleValue;
    
	protected IDrawingMLThemeCore theme;
	protected AxisInformation axisInformation;
	protected ChartDoc chartDoc;
	protected CVBook book;
	protected CVSheet sheet;

    /**
     * Puts the current text box into the chart element named by the parent tag, or by the ancestor
     * tag for titles. Every branch that handles the box clears shape, and so does every early
     * return.
     */
    private void processText(){
        CVTextObject clientTextbox = (CVTextObject) shape.getClientTextbox();
        String ancestor;
        if (clientTextbox != null){
            ancestor = this.getAncestor();
            String parent = this.getParent();
            short fontIndex = clientTextbox.getStruns()[0].getFontIndex();
            short fontColor = (short) ((CellFont)book.getCellFontMgr().get(fontIndex)).getFontColor();            
            // For styles 41 to 48 the font is cloned and added as a new entry, so the shared font
            // at fontIndex keeps its color. The returned index then replaces fontIndex for every
            // branch below.
            if( 41 <= styleValue && styleValue <= 48){
            	// dark styles use a fixed text color
            	CellFont cloneCellFont = (CellFont)((CellFont)book.getCellFontMgr().get(fontIndex)).clone();
            	cloneCellFont.setFontColor((byte) 39);
        		fontIndex = (short) book.getCellFontMgr().add(cloneCellFont);
        		fontColor = (short) cloneCellFont.getFontColor();
            }
            if (parent.equals("chartSpace")) {
                setTextDocumentFont(clientTextbox, chartDoc.getDefaultText(), fontIndex, fontColor);
                processDefaultFontColor(fontColor);
            } else if (parent.equals("title")) {
                TextDoc currentText = null;
                if (ancestor.equals("chart")) {
                    currentText = chartDoc.getChartTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        // Link ids used here: 0x0001 for the chart title, 0x0003 for category,
                        // 0x0002 for value and 0x0007 for series axis titles.
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0001, (short) 0x0000, (short) 0x0000));
                        chartDoc.setChartTitle(currentText);
                    }
                } else if (ancestor.equals("catAx") || ancestor.equals("dateAx")) {
                	// catAx and dateAx share the category axis title of the current chart group.
                	currentText = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0003, (short) 0x0000, (short) 0x0000));
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(currentText);
                    }
                } else if (ancestor.equals("valAx")) {
                    currentText = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0002, (short) 0x0000, (short) 0x0000));
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(currentText);
                    }
                } else if (ancestor.equals("serAx")) {
                    currentText = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0007, (short) 0x0000, (short) 0x0000));
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(currentText);
                    }
                } else {
                    // A title under any other ancestor is dropped.
                    shape = null;
                    return;
                }
                currentText.getTextOption().setOptionFlag((short)0x00);
                SeriesTextRec text = currentText.getTextRec();
                if (text == null) {
                    text = new SeriesTextRec();
                    currentText.setText(text);
                }
                
                // Text from several boxes of one title is appended in order, e.g. "Sales" then "
                // 2020" gives "Sales 2020".
                String str = text.getText();
                if(str != null) {
                    str = str + clientTextbox.getText();
                } else {
                    str = clientTextbox.getText();
                }
                text.setText(str);
                setTextDocumentFont(clientTextbox, currentText, fontIndex, fontColor);
            }
            else if (parent.equals("catAx") || parent.equals("valAx") || parent.equals("serAx") || parent.equals("dateAx")) {

                FontxRec newFontxRec = new FontxRec();

                if (clientTextbox.getStruns() == null || clientTextbox.getStruns().length == 0) {
                    // no text runs: nothing to apply to the axis
                    shape = null;
                    return;
                }

                newFontxRec.setFontIndex(fontIndex);
                AxisDoc axis = null;
                if (parent.equals("catAx") || parent.equals("dateAx")) {
                	axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (parent.equals("valAx")) {
                	axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (parent.equals("serAx")) {
                	axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    shape = null;
                    return;
                }
                axis.setFontIndex(newFontxRec);
                if(axis.getTickOption()==null) {
                    // A default tick record is created only when none exists. Auto color is then
                    // switched off so that the color index takes effect.
                    axis.setTickOption(new TickRec((byte)0x02, (byte)0x00, (byte)0x03));
                }
                axis.getTickOption().setTextAutoColor(false);
                axis.getTickOption().setColorIndex(fontColor);
            }
            else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
            	  // dLbls targets the whole series (point -1) and dLbl targets the current data
            	  // point. Both apply to the last series read so far.
            	  short idx_point = getParent().equals("dLbls")?-1:axisInformation.currentDataIdx;
            	  TextDoc dataLabelText = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, idx_point);
            	    if (dataLabelText == null) {
            	      dataLabelText = makeDataLabelTextDoc((short) 4, (short)(chartDoc.getDataSeriesCount() - 1), (short)-1);
            	    }
            	  setTextDocumentFont(clientTextbox, dataLabelText, fontIndex, fontColor);
            	}
            else if (getParent().equals("legendEntry")) {
                SeriesDoc dataSeries = null;

                if(axisInformation.currentChartType == 10) {
                    dataSeries = chartDoc.getDataSeriesAt(0);
                } else {
                    if (axisInformation.currentIdx < chartDoc.getDataSeriesCount()) {
                        dataSeries = chartDoc.getDataSeriesAt(axisInformation.currentIdx);
                    } else {
                        dataSeries = (SeriesDoc) chartDoc.getTrendLineList().get(
                                axisInformation.currentIdx - chartDoc.getDataSeriesCount());
                    }
                }
                // Each legendEntry gets a new legend exception with its own text and a white solid
                // frame at position 2,2.
                LegendExceptionDoc xn = ChartModelUtils.createLegendException(chartDoc, -1);
                xn.getLegendXnRecord().setLegendEntryFormatted(true);
				TextDoc xnText = new TextDoc(chartDoc);
				xnText.setTextFrame(new FrameDoc(chartDoc));
				xnText.getTextFrame().setFrameAreaFormat(new AreaFormatRec());
				setAreaFormatDefaultParameter(xnText.getTextFrame().getFrameAreaFormat());
				xnText.setPosition(new PosRec((short) 2, (short) 2));
				xnText.getTextOption().setOptionFlag((short) 0x00);
                xnText.setAttachedInfo(new ObjectLinkRec((short) 4,
                axisInformation.currentIdx, (short) -1));
                xn.setLegendXnText(xnText);
                SeriesTextRec text = xnText.getTextRec();
                                	if (text == null) {
                		text = new SeriesTextRec();
                		xnText.setText(text);
                	}
                String str = text.getText();
                if(str != null) {
                    str = str + clientTextbox.getText();
                } else {
                    str = clientTextbox.getText();
                }
                text.setText(str);

                setTextDocumentFont(clientTextbox, xnText, fontIndex, fontColor);

                dataSeries.addLegendException(xn);
            }
            else if (parent.equals("legend")) {
                // The legend text is created on first use, linked to the series title.
                LegendDoc legend = chartDoc.getLegendDoc();
								TextDoc legendText = legend.getText();
					              	if (legendText == null) {
						legendText = new TextDoc(chartDoc, new TextRec(), new PosRec((short) 0x05, (short) 0x02),
						    new AIRec(AIRec.AI_LINKID_SERIESTITLE));
                                	    legend.setText(legendText);
                                	}
                setTextDocumentFont(clientTextbox, legendText, fontIndex, fontColor);
            }
            else if (parent.equals("dTable")) {
            	// The data table legend gets the same lazily created text as the chart legend.
            	LegendDoc dataTableLegend = chartDoc.getDataTable().getDataTableLegend();
                                	if (dataTableLegend.getText() == null) {
						TextDoc legendText = new TextDoc(chartDoc, new TextRec(), new PosRec((short) 0x05, (short) 0x02),
						    new AIRec(AIRec.AI_LINKID_SERIESTITLE));
						dataTableLegend.setText(legendText);
					}
					setTextDocumentFont(clientTextbox, dataTableLegend.getText(), fontIndex, fontColor);
            }
            else if (parent.equals("ser")) {
                // series text gets no font here
            }
            shape = null;
        }

    }
    
       /**
        * Does nothing when the box has no text runs. Otherwise it turns auto color off so that the
        * given color index is used.
        */
       private void setTextDocumentFont(CVTextObject clientTextbox, TextDoc doc, short fontIndex, short fontColor) {
        if (clientTextbox.getStruns() != null && clientTextbox.getStruns().length > 0) {
            FontxRec currentFontxRec = doc.getFontxRec();
            if (currentFontxRec == null) {
                currentFontxRec = new FontxRec();
                doc.setFontxRec(currentFontxRec);
            }
            currentFontxRec.setFontIndex(fontIndex);
            doc.getTextOption().setTextAutoColor(false);
            doc.getTextOption().setTextColorIndex(fontColor);
        }
    }
    
    /**
     * The new label is registered with chartDoc before it is returned, so callers must not add it
     * a second time.
     */
    private TextDoc makeDataLabelTextDoc(short linkID, short idx_series, short idx_point) {

	TextDoc dataLabelText = new TextDoc(chartDoc);
	applyDefaultStyleFontColorToTextDoc(dataLabelText);
	
	dataLabelText.setTextFrame(new FrameDoc(chartDoc));
	applyDefaultStyleNoLineNoFillNoEffectToFrame(dataLabelText.getTextFrame());
	dataLabelText.setPosition(new PosRec((short) 2, (short) 2));
	dataLabelText.setAttachedInfo(new ObjectLinkRec(linkID, idx_series, idx_point));

        chartDoc.addDataLabelTextDoc(dataLabelText);
        return dataLabelText;
    }
    

  /**
   * Solid pattern with white fore and back colors at palette index 0x27, the same index 39 that
   * dark styles use for text.
   */
  private void setAreaFormatDefaultParameter(AreaFormatRec areaFormatRec) {
    areaFormatRec.setAutomaticFormat(false);
    areaFormatRec.setBackColor(0xFFFFFFFF);
    areaFormatRec.setBackColorIndex((short) 0x27);
    areaFormatRec.setForeColor(0xFFFFFFFF);
    areaFormatRec.setForeColorIndex((short)0x27);
    areaFormatRec.setInvertNegative(false);
    areaFormatRec.setPattern((short) 0x01);
  }

    
    /**
     * Does nothing without an axis or a theme. It then styles the axis, major and minor grid
     * lines.
     */
    private void applyDefaultStyleToAxisLine(AxisDoc axisDoc) {
    	if (axisDoc != null && theme != null) {
    		applyDefaultStyleFontColorToAxisDoc(axisDoc);
    		applyDefaultStyleToAxisLine(axisDoc.getAxisLine());
    		applyDefaultStyleToAxisLine(axisDoc.getMajorLine());
    		applyDefaultStyleToAxisLine(axisDoc.getMinorLine());
    	}
    }
    
    /**
     * The axis font is cloned, never changed in place. When the axis has no font record, the
     * chart's default font is cloned and a new record is attached. Tick color is set only if a
     * tick record already exists.
     */
    private void applyDefaultStyleFontColorToAxisDoc(AxisDoc axis) {
        // dark styles use a fixed text color
        if( 41 <= styleValue && styleValue <= 48){
	        FontxRec fonxRec = axis.getFontIndex();
			CellFont cloneCellFont = null;
	        if(fonxRec == null){
	            cloneCellFont =(CellFont)((CellFont)book.getCellFontMgr().get(chartDoc.getDefaultFontIndex())).clone();
	        }else{
	            cloneCellFont =(CellFont)((CellFont)book.getCellFontMgr().get(fonxRec.getFontIndex())).clone();
	        }
	      	cloneCellFont.setFontColor((byte) 39);
	  		short fontIndex = (short) book.getCellFontMgr().add(cloneCellFont);
	  		if(fonxRec == null){
	            axis.setFontIndex(new FontxRec(fontIndex));
	        }else{
	            fonxRec.setFontIndex(fontIndex);
	        }
	  		
	  		if(axis.getTickOption()!=null){
	  			axis.getTickOption().setColorIndex((short) 39);
	  			axis.getTickOption().setTextAutoColor(false);
	  		}	          
      }
    }
    
    private void applyDefaultStyleToAxisLine(AxisLineDoc axisLine) {
    	Color color = null;
    	GroupColorOperation tint = null;
    	
    	// Line types 0, 1 and 2 use dk1 as the base color. Type 2 is tinted 0.5 up to style 40 and
    	// 0.9 above it.
    	if (axisLine.getType() == 0) {
    		color = styleValue <= 32 ? theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1) : theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    		tint = ColorOperationGenerator.createTint(0.75f);
    	} else if (axisLine.getType() == 1) {
    		color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    		tint = ColorOperationGenerator.createTint(0.75f);
    	} else if (axisLine.getType() == 2) {
    		color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    		if (styleValue <= 40) {
    			tint = ColorOperationGenerator.createTint(0.5f);
    		} else {
    			tint = ColorOperationGenerator.createTint(0.9f);
    		}
    	} else {
    		// Other types are left unchanged, so of the types that reach the line-format step only
    		// type 0 gets a dash pattern.
    		return;
    	}
    	
    	// dash patterns are applied only to types other than 1 and 2
    	applyDefaultStyleToLineFormatRec(axisLine.getLineFormat(), theme.getLineStyle(1), color, tint, 
    			(axisLine.getType() != 1 && axisLine.getType() != 2));
     }
    
    /**
     * Does nothing without an axis or a theme. A missing 3D line is created with type 3.
     */
    private void applyDefaultStyleToFloorAndWalls(AxisDoc axisDoc) {
    	if (axisDoc != null && theme != null) {
    		applyDefaultStyleFontColorToAxisDoc(axisDoc);
    		
    		AxisLineDoc thirdDimAxisLine = axisDoc.get3DLine();

    		if (null == thirdDimAxisLine) {
    			axisDoc.set3DLine(new AxisLineDoc((short) 3));
    			thirdDimAxisLine = axisDoc.get3DLine();
    		}

    		// Axis type 1 gets the themed line. Axis type 0 has its 3D line hidden.
    		if (axisDoc.getAxisType() == 1) {
    			applyDefaultLineStyleToFloorNChartAreaNDataTable(thirdDimAxisLine.getLineFormat(), false);
    		} else if (axisDoc.getAxisType() == 0) {
    			thirdDimAxisLine.getLineFormat().setVisible(false);
    			thirdDimAxisLine.getLineFormat().setLineAuto(false);
    		}
    		
			
    		if (axisDoc.get3DAreaFormat() == null) {
    			axisDoc.set3DAreaFormat(new AreaFormatRec());
    		}

    		// Up to style 32 the 3D area has no fill (pattern 0). Above that it gets the themed
    		// fill effect, which may be null.
    		if (styleValue <= 32) {
    			axisDoc.get3DAreaFormat().setAutomaticFormat(false);
    			axisDoc.get3DAreaFormat().setPattern((short) 0x00);
    		} else {
    			axisDoc.set3DFillFormat(makeFillEffectFormatForFloorNWallsNPlotArea2D(axisDoc.get3DAreaFormat()));
    		}

    	}
    }
    
    /**
     * Up to style 40 the line is dk1 tinted 0.75. Above style 40 without dash, the line takes the
     * lt1 color and is hidden, and the method returns without applying the theme line style.
     */
    private void applyDefaultLineStyleToFloorNChartAreaNDataTable(LineFormatRec lineFormatRec, boolean withDash) {
    	Color color = null;
    	GroupColorOperation tint = null;

    	if (theme != null) {
    		if (styleValue <= 40) {
    			color = styleValue <= 32 ? theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1) : theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    			tint = ColorOperationGenerator.createTint(0.75f);
    		} else {
    			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
    			if (!withDash) {
    				byte colorIndex = (byte) book.getPalette().getIndex(color);
    				lineFormatRec.setLineColorIndex(colorIndex);
    				lineFormatRec.setLineColor(book.getPalette().getRGB(colorIndex));
    				lineFormatRec.setVisible(false);
    				lineFormatRec.setLineAuto(false);
    				return;
    			} 
    		}

    		applyDefaultStyleToLineFormatRec(lineFormatRec, theme.getLineStyle(1), color, tint, true);
    	}
    }
    
    /**
     * Does nothing when the theme gives no line style. The line always becomes non-automatic.
     */
    private void applyDefaultStyleToLineFormatRec(LineFormatRec lineFormatRec, LineFormatContext lineFormatContext, Color baseColor, GroupColorOperation tint, boolean isDash) {

    	if (lineFormatContext != null) {
			LineFormat lineFormat = new LineFormat(false);

			lineFormatContext.applyProperties(lineFormat);

			lineFormatRec.setLineAuto(false);

			if (baseColor != null) {
				DrawingMLMSOColor originalColor = lineFormatContext.getDrawingMLMSOColor();
				DrawingMLMSOColor drawingMLMSOColor = makeDrawingMLMSOColor(baseColor, tint, originalColor);

				Color rgbColor = drawingMLMSOColor.toRGBColor(null);
				// The RGB is read back from the palette entry so that the color index and the
				// stored color agree.
				byte colorIndex = (byte) book.getPalette().getIndex(rgbColor);
				lineFormatRec.setLineColorIndex(colorIndex);
				lineFormatRec.setLineColor(book.getPalette().getRGB(colorIndex));
			}
        
			if (isDash) {
				// map the dash style to a line pattern
				switch (lineFormat.getDashStyle()) {
					// Dash styles not listed keep the existing pattern.
					case 0: {
						lineFormatRec.setLinePattern((short) 0x00);
						break;
					}
					case 1:
					case 6:
					case 7: {
						lineFormatRec.setLinePattern((short) 0x01);
						break;
					}
					case 2:
					case 5: {
						lineFormatRec.setLinePattern((short) 0x02);
						break;
					}
					case 3: 
					case 9:
					case 8: {
						lineFormatRec.setLinePattern((short) 0x03);
						break;
					}
					case 4:
					case 10: {
						lineFormatRec.setLinePattern((short) 0x04);
						break;
					}
				}

				// A line image replaces the pattern chosen from the dash style.
				if (lineFormat.getImageIndex() > 0) {
					lineFormatRec.setLinePattern(XlsxReadUtil.getFillEffectPatternIndex(book.getImageDataMgr().getImage(lineFormat.getImageIndex())));
				}
			}

			switch (lineFormat.getCompoundStyle()) {
				case 1: {
					lineFormatRec.setLineWeight((short) 0x01);
					break;
				}
				case 2: {
					lineFormatRec.setLineWeight((short) 0x01);
					break;
				}
				case 3: {
					lineFormatRec.setLineWeight((short) 0x01);
					break;
				}
				case 4: {
					lineFormatRec.setLineWeight((short) 0x02);
					break;
				}
				case 0: {
					lineFormatRec.setLineWeight((short) 0x00);
					break;
				}
			}
        
			// Width decides the final weight and overrides the compound-style result, e.g. 2.5
			// gives 1 and 0.75 gives (short) 0xffffffff, which is -1.
			if (lineFormat.getWidth() >= 3.0) {
				lineFormatRec.setLineWeight((short) 0x02);
			} else if (lineFormat.getWidth() >= 2.0) {
				lineFormatRec.setLineWeight((short) 0x01);
			} else if (lineFormat.getWidth() >= 1.0) {
				lineFormatRec.setLineWeight((short) 0x00);
			} else {
				lineFormatRec.setLineWeight((short) 0xffffffff);
			}

			// An unstroked line is hidden but keeps its color and weight.
			if (!lineFormat.isStroked()) {
	        	lineFormatRec.setVisible(false);
			}
    	}
	}

    /** Builds the default fill for floor, walls and the 2D plot area. */
    private FillEffectFormat makeFillEffectFormatForFloorNWallsNPlotArea2D(AreaFormatRec areaFormatRec) {
    	
    	// Returns null when there is no theme, no fill style 1, or no base color.
    	if (theme != null) {
    		FillFormatContext fillFormatContext = theme.getFillStyle(1);

    		if (fillFormatContext != null) {
    			Color themeColor = null;
    			GroupColorOperation tint = null;

    			// Up to style 32 the fill is lt1 without tint. Styles 33–34 use dk1, and 35–40 use
    			// accent1–accent6, all tinted 0.2. Above 40 the fill is dk1 tinted 0.95.
    			if (styleValue <= 32) {
    				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
    			} else if (styleValue <= 40) {
    				if (styleValue <= 34) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    				} else if (styleValue == 35) {
        				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
    				} else if (styleValue == 36) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
    				} else if (styleValue == 37) {
        				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
    				} else if (styleValue == 38) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);    					
    				} else if (styleValue == 39) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);    					
    				} else if (styleValue == 40) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);    					
    				}

    				tint = ColorOperationGenerator.createTint(0.2f);
    			} else {
    				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    				tint = ColorOperationGenerator.createTint(0.95f);
    			}

    			if (themeColor != null) {
    				areaFormatRec.setPattern((short) 0x01);
    				return makeFillEffectFormatNsetAreaFormatColor(fillFormatContext, themeColor, tint, areaFormatRec);
    			}
    		}

    	}

    	return null;
    }
    
    /**
     * Changes the given context in place: its color is rebased on the tinted theme color and every
     * gradient stop is regenerated from it, keeping its position.
     */
    private FillEffectFormat makeFillEffectFormatNsetAreaFormatColor(FillFormatContext fillFormatContext, Color basicColor, GroupColorOperation tint, AreaFormatRec areaFormatRec) {
    	DrawingMLMSOColor originalColor = fillFormatContext.getDrawingMLMSOColor();
    	DrawingMLMSOColor drawingMLMSOColor = makeDrawingMLMSOColor(basicColor, tint, originalColor);
    	fillFormatContext.setDrawingMLMSOColor(drawingMLMSOColor);
    	
    	GradientColorElement gradientColorElements[] = fillFormatContext.getGradientColorElements();
    	if (null != gradientColorElements) {
    		for (int i = 0; i < gradientColorElements.length; i++) {
    			DrawingMLMSOColor parent = drawingMLMSOColor;
    			DrawingMLMSOColor msoColor = ((DrawingMLMSOColor) gradientColorElements[i].getColor()).generateMSOColor(parent);
    			gradientColorElements[i] = new GradientColorElement(msoColor, gradientColorElements[i]
						.getPostion());
    		}
    	}
    	
    	FillFormat fillFormat = new FillFormat(false);
    	fillFormatContext.applyProperties(fillFormat);
		FillEffectFormat fillEffectFormat = new FillEffectFormat();
		fillEffectFormat.setShape(new DefaultShape());
		// The fill shape is attached to the current sheet.
		fillEffectFormat.getShape().setContainer(sheet);
		fillEffectFormat.getShape().setFillFormat(fillFormat);

		areaFormatRec.setAutomaticFormat(false);

		// The fill's first and second colors become the area's fore and back colors, each with its
		// palette index.
		Color c1 = fillFormat.getColor().toRGBColor(null);
		areaFormatRec.setForeColor(c1.getRGB());
		areaFormatRec.setForeColorIndex((short) book.getPalette().getIndex(c1));

		Color c2 = fillFormat.getSecondColor().toRGBColor(null);
		areaFormatRec.setBackColor(c2.getRGB());
		areaFormatRec.setBackColorIndex((short) book.getPalette().getIndex(c2));

		return fillEffectFormat;
    }

}
