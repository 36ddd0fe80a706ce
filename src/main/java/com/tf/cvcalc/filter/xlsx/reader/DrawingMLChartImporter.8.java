package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartImporter extends XMLPartImporter {
    protected ChartDoc                chartDoc;
    protected IShape                  shape;
    protected boolean                 hasLineFormatInformation;
    protected boolean                 hasShadowFormatInformation;
    protected boolean                 hasNoFillInformation;
    protected boolean                 hasSolidFillFormatInformation;
    protected boolean                 hasGradPatternFormatInformation;
    protected boolean                 hasBlipFillFormatInformation;
    protected MSOColorContext         solidFillColorContext;
    protected FillFormatContext       gradPatternFillFormatContext;
    protected AxisInformation         axisInformation;
    private int                   styleValue;
    
	private class TagStyleAction extends TagAction {
		public void start(String tagName, Attributes attributes) throws SAXException {
		    String styleValueStr = attributes.getValue("val");
		    // A missing or non-numeric val makes Integer.valueOf throw NumberFormatException,
		    // which is not caught here.
		    styleValue = Integer.valueOf(styleValueStr).intValue();
		}
    }
    
	private class TagStrCacheAction extends TagAction {
		public void start(String tagName, Attributes attributes) throws SAXException {
		    if (isAnotherModuleSupported()) {
		        AIRec aiRec = null;
		        if (getAncestor().equals("tx")) {
		            // The element four places back in trace must be ser, so a tx string cache
		            // outside a series (for example under a chart or axis title) leaves aiRec null
		            // and changes nothing.
		            if (trace.size() > 4 && (trace.get(trace.size()-4)).equals("ser")) {
		                // A series must already have been added; the cache always applies to the
		                // most recently added one.
		                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesTitleAIRec();
		            }
		        } else if (getAncestor().equals("cat") || getAncestor().equals("xVal")) {
		            aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesCategoryAIRec();
		        }

		        if (aiRec != null) {
		            // Only an xVal cache under chart type 11 or 5 keeps its reference and formula;
		            // every other cache becomes direct formula-bar text with the formula cleared.
		            if (( axisInformation.currentChartType != 11   
		              && axisInformation.currentChartType != 5)
		              || !getAncestor().equals("xVal")) {
		                aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
		                aiRec.setFormula(null);
		            }
		        }
		    }
		}
    }
    
	private class TagStrLitAction extends TagAction {
		public void start(String tagName, Attributes attributes) throws SAXException {
		    // A literal always goes to the category reference of the last series, whatever element
		    // encloses it, and unlike the cache case the formula is left as it is.
		    AIRec aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesCategoryAIRec();
		    aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
		}
    }

    private class TagSpPrAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            // Shape properties of a pivot chart are ignored.
            if (!axisInformation.isPivot) {
                // create IShape instance.
                shape = new AutoShape();
                shape.setFillFormat(new FillFormat());
            }
        }
        
        public void end(String tagName) throws SAXException {
             if (!axisInformation.isPivot) {
                // Marker properties are handled whole by processMarkerFormat, and none of the
                // flags below are cleared on this path.
                if (getParent().equals("marker")) {
                    processMarkerFormat(); 
                    shape = null;
                    
                } else {
                    // convert spPr to LineFormatRec and FillFormatRec. 
                    if (hasLineFormatInformation) {
                        // Each flag is cleared right after it is processed, and its context
                        // dropped, so the next spPr starts with no leftover fill or line state.
                        // The order is line, solid, gradient or pattern, blip, shadow, then
                        // no-fill last.
                        processLineFormatInformation();
                        hasLineFormatInformation = false;
                    }
                    if (hasSolidFillFormatInformation) {
                        processSolidFillFormatInformation();
                        hasSolidFillFormatInformation = false;
                        solidFillColorContext = null;
                    }
                    if (hasGradPatternFormatInformation) {
                        processGradPatternFormatInformation();
                        hasGradPatternFormatInformation = false;
                        gradPatternFillFormatContext = null;
                    }
                    if (hasBlipFillFormatInformation) {
                        processBlipFormatInformation();
                        hasBlipFillFormatInformation = false;
                    }
                    if (hasShadowFormatInformation) {
                        processShadowFormatInformation();
                        hasShadowFormatInformation = false;
                    }
                    if (hasNoFillInformation) {
                        processNoFillInformation();
                        hasNoFillInformation = false;
                    }
                    // The shape is dropped so tags outside any spPr cannot write into it.
                    shape = null;
                }
             }
        }
    }
    
    
	private class TagStockChartAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            // The stock chart is stored as a line chart type whose connecting line is hidden.
            axisInformation.setChartGroupFormatIndex((byte)2, "col");

            ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            chartFormatDoc.setChartTypeRec(new LineRec());
            chartFormatDoc.setType((byte)2);

            DataFormatDoc datFmtDoc = new DataFormatDoc(chartDoc);
            chartFormatDoc.setChartGroupDataFormat(datFmtDoc);
            SerFmtRec serFmtRec = new SerFmtRec();

            datFmtDoc.setDataSeriesOption(serFmtRec);

            LineFormatRec lnFmtRec = new LineFormatRec();
            datFmtDoc.setDataLineFormat(lnFmtRec);

            // the line between the data points is hidden by default
            datFmtDoc.getDataLineFormat().setVisible(false);
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc); 
        }

        public void end(String tagName) throws SAXException {
            // The draw order is advanced only at the end tag, so every format opened by this
            // element shares one order value and the next chart type gets the next one.
            axisInformation.chartOrder++;
            
            // Runs at the end tag, after the series inside the chart element have been read.
            applyDefaultStyleToDataPoints_Lines_Markers();
         }
    }
  
    private class TagSurfaceChartAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte)10, null);
            
            ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            chartFormatDoc.setChartTypeRec(new SurfaceRec());

            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceFilled(true);
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceShaded(true);

            chartFormatDoc.set3DOption(create3DRec((byte)10));
            // Only the plain surface chart sets a height of 100; the 3D surface below keeps
            // whatever create3DRec gives.
            chartFormatDoc.get3DOption().setHeight((short)100);
            chartFormatDoc.set3DChart(true);

            chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());

            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc); 
        }
        
        public void end(String tagName) throws SAXException {
            axisInformation.chartOrder++;

            applyDefaultStyleToDataPoints_Fills3D();
        }
    }
    
    
    private class TagSurface3DChartAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte)10, null);
            
            ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            chartFormatDoc.setChartTypeRec(new SurfaceRec());
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceFilled(true);
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceShaded(true);

            chartFormatDoc.set3DChart(true);
            chartFormatDoc.set3DOption(create3DRec((byte)10));
            chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());

            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc); 
        }
        
        public void end(String tagName) throws SAXException {
            axisInformation.chartOrder++;

            applyDefaultStyleToDataPoints_Fills3D();
        }
    }
    
    private class TagSymbolAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
        	if(axisInformation.isPivot) {
	        	return;
	        }
	        
        	String symbolType = attributes.getValue("val");
        	if (symbolType == null || symbolType.length() == 0) {
        	    return;
        	}
        	
        	DataFormatDoc dataFormatDoc;
        	if(getAncestor().equals("ser")) {
        		dataFormatDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat();
        	} else {
        		// A data-point symbol uses the format of the current point index, creating one
        		// when the point has none yet.
        		dataFormatDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(axisInformation.currentDataIdx);
        	    if(dataFormatDoc == null) {
        	    	dataFormatDoc = makeDataPointFormat(chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1));
        	    }
        	}
        	// A default marker is created first so the type and colour flags below always have a
        	// record to write into.
        	if(dataFormatDoc.getDataMarkerFormat() == null) {
        		dataFormatDoc.setDataMarkerFormat(getDefaultMarkerFormatRec());
        	}
        	
        	if (symbolType.equals("circle")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)8);
        	} else if (symbolType.equals("dash")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)7);
        	} else if (symbolType.equals("diamond")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)2);
        	} else if (symbolType.equals("dot")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)6);
        	} else if (symbolType.equals("none")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)0);
        	    dataFormatDoc.getDataMarkerFormat().setMarkerAutoColor(false);
        	} else if (symbolType.equals("picture")) {
        	    // A picture symbol only switches on auto colour and keeps the previous marker
        	    // type.
        	    dataFormatDoc.getDataMarkerFormat().setMarkerAutoColor(true);
        	} else if (symbolType.equals("plus")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)9);
        	} else if (symbolType.equals("square")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)1);
        	} else if (symbolType.equals("star")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)5);
        	} else if (symbolType.equals("triangle")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)3);
        	} else if (symbolType.equals("x")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)4);
        	}
        	
        	// plus, star and x hide the marker back colour.
        	if (symbolType.equals("plus") || symbolType.equals("star") || symbolType.equals("x")) {
        	    dataFormatDoc.getDataMarkerFormat().setNotShowBackColor(true);
        	}
        	// Any value except none, including an unrecognised one, turns the fore colour on; an
        	// unrecognised value leaves the marker type unchanged.
        	if (!symbolType.equals("none")) {
        	    dataFormatDoc.getDataMarkerFormat().setNotShowForeColor(false);
        	}
        }
    }
    
    
    private class TagTickLblPosAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            String tickLblPos = attributes.getValue("val");
            if (tickLblPos == null || tickLblPos.length() == 0) {
                // A missing or empty val is treated as nextTo.
                tickLblPos = "nextTo";
            }

            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            AxisDoc axisDoc;

            boolean isRadarType = false;

            // The group counts as radar if any of its chart formats is a radar or radar area type.
            for(int chartTypeFormatIdx = 0; chartTypeFormatIdx <chartGroupDoc.getChartFormatList().size(); chartTypeFormatIdx++) {
                if(chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarRec
                        || chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarAreaRec) {
                    isRadarType = true;
                }
            }

            if(isRadarType) {
                if ((getParent().equals("catAx") || getParent().equals("dateAx")) // Only for CATEGORY AXIS (INCLUDING DATE)
                    && tickLblPos.equals("none"))	 {
                    // Turning off category labels affects every radar format in the group, not
                    // only one.
                    for(int chartTypeFormatIdx = 0; chartTypeFormatIdx <chartGroupDoc.getChartFormatList().size(); chartTypeFormatIdx++) {
                        if(chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarRec){
                            ((RadarRec)chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec()).setAxisLabelExist(false);						
                        }
                        else if (chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarAreaRec){
                            ((RadarAreaRec)chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec()).setAxisLabelExist(false);
                        }
                    }		
                } 
            }

            if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                axisDoc = chartGroupDoc.getCategoryAxis();
            }else if (getParent().equals("serAx")) {
                axisDoc = chartGroupDoc.getSeriesAxis();
            }else if (getParent().equals("valAx")) {
                axisDoc = chartGroupDoc.getValueAxis();
            }else {
                // Tick label position on any other parent is ignored.
                return;
            }

            if(axisDoc.getTickOption() == null) {
                // The tick record is created with default values only when the axis has none, so
                // an existing record keeps its other settings.
                TickRec tickRec = new TickRec((byte)2, (byte)0, (byte)3);
                axisDoc.setTickOption(tickRec);
            }

            // high maps to 2, low to 1, nextTo to 3 and none to 0; any other value leaves the
            // label position unchanged.
            if (tickLblPos.equals("high")) {
                axisDoc.getTickOption().setLabelPosition((byte)2);
            }else if (tickLblPos.equals("low")) {
                axisDoc.getTickOption().setLabelPosition((byte)1);
            }else if (tickLblPos.equals("nextTo")) {
                axisDoc.getTickOption().setLabelPosition((byte)3);
            }else if (tickLblPos.equals("none")) {
                axisDoc.getTickOption().setLabelPosition((byte)0);
            }
        }
    }
    
    
    private class TagTickLblSkipAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            short tickLblSkip = 0;
            try
            {
                // A missing, non-numeric or out-of-short-range val throws NumberFormatException,
                // which is logged, and the tag is then ignored.
                tickLblSkip = Short.parseShort(attributes.getValue("val"));
            } catch(NumberFormatException NFE) {
                TFLog.trace(TFLog.Category.CALC, NFE.getMessage(),NFE);
                return;
            }

            AxisDoc axisDoc = null;

            // Only category and series axes take a label skip; dateAx, valAx and others are
            // ignored.
            if(getParent().equals("catAx"))
                axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            else if(getParent().equals("serAx"))
                axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            else
                return;

            if(axisDoc.getTickOption() == null) {
                TickRec tickRec = new TickRec((byte)2, (byte)0, (byte)3);
                axisDoc.setTickOption(tickRec);
            }

            axisDoc.getCatSerRange().setLabelFrequency(tickLblSkip);

            // Any frequency other than 1 makes sure the axis has an extension record, creating one
            // if absent.
            if(tickLblSkip != 1) {
                if(axisDoc.getAxisExtDoc() == null) {
                    axisDoc.setAxisExtDoc(ChartModelUtils.createAxisExtDoc(chartDoc));				
                }
            }
        }
    }
    
}
