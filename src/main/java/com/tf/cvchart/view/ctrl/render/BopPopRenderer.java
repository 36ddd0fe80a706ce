/*
 * Splits the first series' categories into a main pie and a secondary pie or bar, lays both out
 * side by side in the plot area, and adds one element per slice. makeElements runs four steps in a
 * fixed order. divideData fills m_firstData and m_secondData, calcEachRectsAndPlotArea sizes
 * m_firstRect and m_secondRect, and calcEachShapes and calcEmptyShape read those four fields to
 * build pie, rectangle or placeholder elements. The main pie's last entry is a summary slice
 * holding the absolute sum of the secondary values. The static getAutoPosition and calcOtherData
 * let other code compute the same split from a ChartFormat without a renderer.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.ElementEmptyShape;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.PieShape;
import com.tf.cvchart.view.ctrl.util.PieShapeMaker;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Builds a two-part pie: one main pie plus a detail pie or stacked bar for the split-off
 * categories.
 */
public class BopPopRenderer extends Renderer {
	/**
	 * Main-pie entries in category order; the last slot is the summary entry whose position equals
	 * the category count. It is left unchanged when no split rule applies.
	 */
	private PieData m_firstData[];
	/**
	 * Entries moved to the secondary pie or bar; an empty array makes calcEmptyShape draw a
	 * placeholder.
	 */
	private PieData m_secondData[];
	/**
	 * Square bounds of the main pie inside the plot area, recomputed on each layout pass.
	 */
	private Rectangle m_firstRect;
	/**
	 * Bounds of the secondary pie, or for pie type 2 a bar twice as tall as it is wide.
	 */
	private Rectangle m_secondRect;
	
	//===============================================================================
    // constructor START
    //===============================================================================
	public BopPopRenderer(GroupOfElements elements) {
		super(elements);
		// Both rectangles are created once and later reshaped with setBounds, so they never need a
		// null check.
		m_firstRect = new Rectangle();
		m_secondRect = new Rectangle();
	}
	
    //===============================================================================
    // constructor FINISH
    //===============================================================================

    
    //===============================================================================
    // Override FUNCTION START
    //===============================================================================
	public void makeElements() {
		recalcBopPop();
	}
	
    //===============================================================================
    // Override FUNCTION FINISH
    //===============================================================================
	
    //===============================================================================
    // PRIVATE FUNCTION START
    //===============================================================================
	
	private void recalcBopPop() {
	    // Order matters: the layout step needs nothing from the data, but both shape steps read
	    // the arrays and rectangles filled by the two steps before them.
	    divideData();
	    calcEachRectsAndPlotArea();
	    calcEachShapes();
	    calcEmptyShape();
	}

    /**
     * Adds a single placeholder element in the secondary area when no category was split off, so
     * the layout still shows that area. It uses style and category index m_firstData.length.
     */
    private void calcEmptyShape()
    {
        // if there is no second data, make an empty shape
        if (m_secondData == null || m_secondData.length == 0) {
            ElementEmptyShape emptyShape;
            ChartFormat renderView = getRenderView();
            BopPopRec bopPopRec = getBopPopRec();

            // if the pie type is stack, the empty shape must not be pie type.
            if (bopPopRec.getPieType() == 2) {
                emptyShape = new ElementEmptyShape(renderView.getElementStyle(0, m_firstData.length), getElements());
                emptyShape.setShape(m_secondRect);
            } else {
                // get the relativeSlicePosition. Because the pie slice region size is different from the proportion set in charttypePage,
                // we need to calculate the second pie size according to the proportion,
                // to make the second pie size same when the second pie is drawn and when it is changed into the empty shape. 
                short relativeSlicePosition = getChartFormatDoc().getChartGroupDataFormat() != null && getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat() != null ? getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() : 0;
                // Shrinks the diameter so a placeholder matches a real secondary pie whose slices
                // are pushed out by the explode percentage. For example, width 120 and
                // relativeSlicePosition 20 give 120 / 1.2 = 100.
                float pieDiameter = m_secondRect.width / (1 + (float)relativeSlicePosition / 100);

                emptyShape = new ElementEmptyShape(renderView.getElementStyle(0, m_firstData.length), getElements());
                // make ellipse shape
                Ellipse2D ellipse2D = new Ellipse2D.Float(m_secondRect.x + (m_secondRect.width - pieDiameter) / 2, m_secondRect.y + (m_secondRect.height - pieDiameter) / 2, pieDiameter, pieDiameter);
                emptyShape.setShape(ellipse2D);
            }

            emptyShape.setSeriesIndex(0);
            emptyShape.setCategoryIndex(m_firstData.length);
            getElements().add(emptyShape);
        }
    }
	
	private BopPopRec getBopPopRec() {
		ChartFormatDoc doc = getChartFormatDoc();
		// The chart type record is cast without a check, so this renderer must only be used when
		// the chart type record is a BopPopRec.
		return (BopPopRec) doc.getChartTypeRec();
	}
	
	private void calcEachShapes() {
	    // 현재 버전은 하나의 SERIES밖에 지원하지 못하므로...
		BopPopRec bopPopRec = getBopPopRec();
		// The main pie is built from the angle-0 reference of calcStartAngleForBopPop and is
		// flagged as first, so its elements can be told apart from the secondary ones.
		createPieFromData(m_firstData, m_firstRect, false);
		if( bopPopRec.getPieType() == 2)
		    createRectFromData(m_secondData, m_secondRect);
		else
		    createPieFromData(m_secondData, m_secondRect, true);
	}
	
	/**
	 * Fits the main square and the secondary shape side by side, separated by a gap, into the plot
	 * area's width. For a secondary pie, take height 200, width 500, pie2Size 50 and gap 100. Then
	 * w = 100, gap = 100 and sum = 400, which fits, so firstSize is 200 and x = 50. With width 300
	 * instead, sum 400 exceeds it, so firstSize = 300 / 400 * 200 = 150, gap = 75 and w = 75. That
	 * makes sum 300, x = 0 and y = 25.
	 */
	private void calcEachRectsAndPlotArea() {
		// The cast assumes the render view's grandparent is an AxisGroup.
		AxisGroup axisGroup = (AxisGroup) getRenderView().getParent().getParent();
		PlotArea m_plotArea = axisGroup.getPlotArea();
		BopPopRec bopPopRec = getBopPopRec();

		float gapPercent = bopPopRec.getGap() / 100F;
		float pieSizePercent = bopPopRec.getPie2Size() / 100F;
		
		// Type 2 selects the stacked-bar secondary shape, whose width is based on half the height
		// and whose gap is based on a quarter of the height.
		boolean type = (bopPopRec.getPieType() == 2)? true : false;
		
		int width = m_plotArea.getWidth();
		int height = m_plotArea.getHeight();
		int w, gap;
		

		if (type) { 
			w = (int) ((height / 2F) * pieSizePercent);

			gap = (int) ((height / 4F) * gapPercent);
		} else {
		    w = (int) (height * pieSizePercent);
		    gap = (int)((height/2f)* gapPercent);
		}
		
		int sum = (w + gap) + height;
		int firstSize;
		
		if (sum > width) {
			firstSize = (int) ((float) width / sum * height);

			if (type) {
				// Scales the secondary size and gap from the reduced firstSize; the integer
				// division truncates first, so firstSize 150 / 4 becomes 37 before the gap
				// percentage is applied.
				w = (int) (pieSizePercent * (firstSize / 2));
				gap = (int) (gapPercent * (firstSize / 4));
			}else {
				gap = (int) (gapPercent * (firstSize / 2));
			    w = (int) (pieSizePercent * firstSize);
			}

			sum = (w + gap) + firstSize;
		} else {
			firstSize = height;
		}
		
		// Centers the whole group horizontally and the main pie vertically.
		int x = (width - sum) / 2;
		int y = (height - firstSize) / 2;

				
		m_firstRect.setBounds(x, y, firstSize, firstSize);

		if (type) {
            int barHeight = m_firstRect.height - (w * 2); // in order to align the bar pie with the 1-st pie's center, 
            barHeight = (int)(barHeight / 2f); 
			// The bar is w wide and 2w tall, offset so its middle lines up with the main pie's
			// middle.
			m_secondRect.setBounds(x + firstSize + gap, y + barHeight, w, w * 2);
		}else {
			int pieDiff = (int)((m_firstRect.height - w) / 2f);  // in order to align the pie with the 1-st pie's center            
			m_secondRect.setBounds(x + firstSize + gap, y + pieDiff, w, w);
		}
	}
	
	/**
	 * Default split count for auto-split: a third of the categories, rounded up. For example 7
	 * categories give 3, and 0 categories give 0.
	 */
	public static short getAutoPosition(ChartFormat chartFormat) {
	    int size = chartFormat.getRenderData().getCategoryCountAt(0);
	    float f = (float) size / 3F;
	    return (short) Math.ceil(f);
	}
	
	private void divideData() {
	    // If getDeviedResult returns null, both arrays keep their earlier contents.
	    PieDataCollection data = getDeviedResult(getRenderView());
	    if (data != null) {
	        m_firstData = data.firstData;
            m_secondData = data.secondData;
	    }
	}

	/**
	 * Returns the summary slice's value, the absolute sum of the split-off categories. It returns
	 * 0 when no split result or main data exists.
	 */
	public static double calcOtherData(ChartFormat chartFormat) {
	    PieDataCollection data = getDeviedResult(chartFormat);
	    double otherData = 0;
	    // last data is a Summarized value. Summarized value was saved in value field using the (category index of categories).
	    if (data != null) {
            PieData[] firstDatas = data.firstData;
            if (firstDatas != null && firstDatas.length != 0) {
                otherData = firstDatas[firstDatas.length - 1].value;
            }
        }

	    return otherData;
	}
	
	/**
	 * Picks the split rule: auto-split overrides the split type, and a split type outside 0 to 3
	 * yields null.
	 */
	private static PieDataCollection getDeviedResult(ChartFormat chartFormat) {

	    ChartFormatDoc chartFormatDoc = (ChartFormatDoc) chartFormat.getModel();

	    BopPopRec bopPopRec = (BopPopRec) chartFormatDoc.getChartTypeRec();
        PieDataCollection result = null;
        if (bopPopRec.isAutoSplit()) {
            int autoPos = getAutoPosition(chartFormat);
            result = divideDataByPosition(chartFormat, (short) autoPos);
        } else {
            switch (bopPopRec.getSplitType()) {
                case 0 :
                    result = divideDataByPosition(chartFormat, bopPopRec.getSplitPosition());
                    break;
                case 1 :
                    result = divideDataByValue(chartFormat, bopPopRec.getSplitValue());
                    break;
                case 2 :
                    result = divideDataByPercentage(chartFormat, bopPopRec.getSplitPercent());
                    break;
                case 3:
                    result = divideDataByCustom(chartFormat);
                    break;
            }
        }
        
        return result;
	}

    /**
     * Moves the last `position` categories to the secondary group; a position larger than the
     * category count is clamped to it. For example, 5 categories and position 2 put categories 3
     * and 4 in secondData. firstData then holds categories 0 to 2 plus a summary entry at index 5.
     * Null cells count as 0.
     */
    private static PieDataCollection divideDataByPosition(ChartFormat chartFormat, short position) {
        RenderData renderData = chartFormat.getRenderData();
        int categoryCount = renderData.getCategoryCountAt(0);
        if (categoryCount - position < 0) {
            position = (short) categoryCount;
        }

        PieDataCollection result = new PieDataCollection();
        result.firstData = new PieData[categoryCount - position + 1];
        result.secondData = new PieData[position];
        double otherValue = 0;
        for (int i = categoryCount - position, k = 0; i < categoryCount; i++, k++) {
            result.secondData[k] = new PieData(i, renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue());
            otherValue += Math.abs(renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue());
        }
        for (int i = 0, k = 0; i < categoryCount - position; i++, k++) {
            result.firstData[k] = new PieData(i, renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i)
                    .doubleValue());
        }

        // last one value store otherValue. the other value use a index value that increase categoryCount value.
        result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherValue);
        return result;
    }

    /**
     * Sends each category whose value is strictly below splitValue to the secondary group; equal
     * values stay in the main pie. The first pass only counts to size the arrays, and the second
     * fills them in category order. Negative values fall below a positive splitValue, and the
     * summary adds their absolute values.
     */
    private static PieDataCollection divideDataByValue(ChartFormat chartFormat, double splitValue) {
        RenderData renderData = chartFormat.getRenderData();
        int categoryCount = renderData.getCategoryCountAt(0);
        double otherValue = 0;
        double data = 0;

        int position = 0;
        for (int i = 0; i < categoryCount; i++) {

            data = renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue();
            if (splitValue > data) {
                ++position;
                otherValue += Math.abs(data);
            }
        }

        PieDataCollection result = new PieDataCollection();
        result.firstData = new PieData[categoryCount - position + 1];
        result.secondData = new PieData[position];
        int k = 0, l = 0;
        for (int i = 0; i < categoryCount; i++) {
            data = renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue();
            if (splitValue > data) {
                result.secondData[l] = new PieData(i, data);
                l++;
            } else {
                result.firstData[k] = new PieData(i, data);
                k++;
            }

        }
        // last one value store otherValue.
        result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherValue);
        return result;
    }

    /**
     * Same two-pass split as by value, but it compares each value's share of the series' absolute
     * sum with `percent`. For example, values 50, 30, 15 and 5 with percent 10 send only 5 (5%) to
     * the secondary group.
     */
    private static PieDataCollection divideDataByPercentage(ChartFormat chartFormat, short percent) {
        RenderData renderData = chartFormat.getRenderData();
        int categoryCount = renderData.getCategoryCountAt(0);
        double allValue = renderData.getAbsSumOfSeriesData(0);
        double otherValue = 0;
        double data = 0;
        int position = 0;
        for (int i = 0; i < categoryCount; i++) {
            data = renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue();

            // calculate percentage value
            double p = (data / allValue) * 100;
            if (percent > p) {
                ++position;
                otherValue += Math.abs(data);
            }
        }

        PieDataCollection result = new PieDataCollection();
        result.firstData = new PieData[categoryCount - position + 1];
        result.secondData = new PieData[position];
        int k = 0, j = 0;
        for (int i = 0; i < categoryCount; i++) {
            data = renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue();
            if (percent > ((data / allValue) * 100)) {
                result.secondData[j] = new PieData(i, data);
                j++;
            } else {
                result.firstData[k] = new PieData(i, data);
                k++;
            }
        }
        // last one value store otherValue.
        result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherValue);
        return result;
    }

    /**
     * Splits by a bit mask in the custom record. It walks categories from last to first, starting
     * in the last byte of the mask, and a set bit sends the category to the secondary group.
     */
    private static PieDataCollection divideDataByCustom(ChartFormat chartFormat) {
        ChartFormatDoc chartFormatDoc = (ChartFormatDoc) chartFormat.getModel();
        BopPopCustomRec bopPopCustomRec = chartFormatDoc.getBopPopCustom();

        RenderData renderData = chartFormat.getRenderData();
        int categoryCount = renderData.getCategoryCountAt(0);
        short sliceCount = bopPopCustomRec.getPieSliceCount();
        byte pieSliceArray[] = bopPopCustomRec.getPieSliceArray();

        // calc array total cell
        int arrayCount = (int) Math.round(((float) sliceCount / 8) + 0.5);
        int arrayPosition = arrayCount - 1;
        byte temp = pieSliceArray[arrayPosition];

        double otherValue = 0;
        byte shiftByte = 0x01;
        int firstCount = 0, secondCount = 0;
        for (int i = categoryCount - 1; i >= 0; i--) {
            // The mask shifts before it is tested, so the last category tests bit 0x02. After bit
            // 0x80 (Byte.MIN_VALUE) the walk steps to the previous byte, and the next category
            // resets to bit 0x01.
            if (shiftByte == Byte.MIN_VALUE) shiftByte = 0x01;
            else shiftByte <<= 1;

            if ((byte) (shiftByte & temp) == shiftByte) {
                secondCount++;
                otherValue += Math.abs(renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue());
            } else
                firstCount++;

            if (shiftByte == Byte.MIN_VALUE && i > 0) {
                arrayPosition--;
                temp = pieSliceArray[arrayPosition];
            }

        }

        PieDataCollection result = new PieDataCollection();
        // One extra slot is reserved for the summary entry, which is written after the loop.
        result.firstData = new PieData[firstCount + 1];
        result.secondData = new PieData[secondCount];

        shiftByte = 0x01;
        // The second pass fills both arrays from the back, matching the reverse walk, so entries
        // end up in ascending category order. The first-array index starts one before the last
        // slot to skip the summary entry.
        int firstArrayIndex = result.firstData.length - 2, secondArrayIndex = result.secondData.length - 1;
        arrayPosition = arrayCount - 1;
        temp = pieSliceArray[arrayPosition];
        for (int i = categoryCount - 1; i >= 0; i--) {
            if (shiftByte == Byte.MIN_VALUE) shiftByte = 0x01;
            else shiftByte <<= 1;

            double data = renderData.isNullData(0, i) ? 0 : renderData.get((byte) 0, 0, i).doubleValue();
            if ((byte) (shiftByte & temp) == shiftByte) {
                result.secondData[secondArrayIndex] = new PieData(i, data);
                secondArrayIndex--;
            } else {
                result.firstData[firstArrayIndex] = new PieData(i, data);
                firstArrayIndex--;
            }

            if (shiftByte == Byte.MIN_VALUE && i > 0) {
                arrayPosition--;
                temp = pieSliceArray[arrayPosition];
            }

        }

        result.firstData[result.firstData.length - 1] = new PieData(categoryCount, otherValue);
        return result;
    }

	/**
	 * Sum of absolute values; a null array gives 0.
	 */
	private double getAbsSumOfPieData(PieData[] datas) {
		double result=0;
		if( datas==null )
			return result;
		
		for (int i = 0; i < datas.length; i++)
			result+=Math.abs(datas[i].value);
		return result;
	}

    /**
     * Start angle that lines the two pies up on their shared side. The secondary pie uses 270
     * minus half its first slice, and the main pie uses 90 plus half its last (summary) slice. For
     * example, an absolute sum of 200 and a first value of 50 give a scale of 1.8, a 90 degree
     * slice and a start of 225. The signed value is used here, not the absolute one.
     */
    private short calcStartAngleForBopPop(PieData[] datas, boolean isSecondData) {
        double scale = 360.0 / getAbsSumOfPieData(datas);
        if (isSecondData) {
            return (short) (270 - (scale * datas[0].value) / 2);
        } else
            return (short) (90 + (scale * datas[datas.length - 1].value) / 2);

    }
	
	/**
	 * Creates one pie element per entry, each spanning its share of 360 degrees, starting where
	 * the previous slice ended. An empty or null array adds nothing.
	 */
	private void createPieFromData(PieData[] datas, Rectangle rect, boolean isSecondData) {
	    if (datas == null || datas.length == 0) {
	        return;
	    }
		double startAngle = 0;
		double scale = 360.0 / getAbsSumOfPieData(datas);
		short distance = getGroupDistance();
        short relativeSlicePosition = getChartFormatDoc().getChartGroupDataFormat() != null && getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat() != null ? getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() : 0;
		PieShapeMaker shapeMaker = new PieShapeMaker(rect, distance);
		shapeMaker.setStartAngle(calcStartAngleForBopPop(datas, isSecondData));
		shapeMaker.setup(getRenderView().is3DChart());

		for (int i = 0; i < datas.length; i++) {
			double data = datas[i].value;
            // A slice's own explode percentage wins over the chart group's, and 0 is used when
            // neither is set.
            DataFormatDoc dataFormatDoc = getRenderView().getElementStyle(0, datas[i].position);

            //use itself's relativeSlicePosition, otherwise use the ChartGroup's, else the default.
            PieFormatRec dataPieFormat = null;
            if(dataFormatDoc != null){
                dataPieFormat = dataFormatDoc.getDataPieFormat();
            }
            short relativeSlicePositionTemp;
            if(dataPieFormat != null) {
                relativeSlicePositionTemp = dataPieFormat.getRelativeSlicePosition();
            }else{
                relativeSlicePositionTemp = relativeSlicePosition;
            }
			PieShape shape = shapeMaker.createShape(startAngle, Math.abs(data) * scale,
					relativeSlicePositionTemp, i, false);
			addPieShapes(shape, 0, datas[i].position, !isSecondData);
			startAngle += Math.abs(data) * scale;
		}
	}

	/**
	 * Stacks the entries top to bottom inside the bar, each height proportional to its absolute
	 * value. Heights are truncated, so the stack can end a few pixels short of rect.height. startX
	 * holds the running y coordinate.
	 */
	private void createRectFromData(PieData[] datas, Rectangle rect) {
	    double scale = rect.height / getAbsSumOfPieData(datas);
	    int startX = rect.y;
	    for (int i = 0; i < datas.length; i++) {
	        int height = (int)(Math.abs(datas[i].value) * scale);
	        Rectangle r2 = new Rectangle(rect.x, startX, rect.width, height);
	        addRectShapes(r2, 0, datas[i].position);
	        startX += height;
	    }
	}
	
	/**
	 * Wraps a PieShape in an element that also keeps its tracker points and angles. isFirst tells
	 * main-pie slices from secondary ones.
	 */
	private void addPieShapes(PieShape pieShape, int seriesIndex, int categoryIndex, boolean isFirst) {
		Shape shape = pieShape.getMainShape();
		DataFormatDoc styleDoc = getRenderView().getElementStyle(seriesIndex, categoryIndex);
		ElementPieShape element = new ElementPieShape(styleDoc, getElements());
		element.setAll(seriesIndex, categoryIndex, shape);
		element.setShapeType((byte) 4);
		element.setTrackerPoints(pieShape.getTrackerPoints());
		element.setStartAngle(pieShape.getStartAngle());
		element.setExtAngle(pieShape.getExtAngle());
		element.setFirst(isFirst);
		getElements().add(element);
	}
	
    private void addRectShapes(Rectangle shape, int seriesIndex, int categoryIndex) {
        DataFormatDoc styleDoc = getRenderView().getElementStyle(seriesIndex, categoryIndex);
        ElementPlaneShape element = new ElementPlaneShape(styleDoc, getElements());
        element.setAll(seriesIndex, categoryIndex, shape);
        // need distinguish the ring.
        element.setFirst(false);
        getElements().add(element);
    }

    //===============================================================================
    // PRIVATE FUNCTION FINISH
    //===============================================================================

    private static class PieDataCollection {
        /**
         * Main-pie entries; the last one is the summary.
         */
        PieData[] firstData;

        /**
         * Split-off entries, in ascending category order.
         */
        PieData[] secondData;
    }

    /**
     * One slice: a category index (or the category count for the summary) and its value, with null
     * cells stored as 0.
     */
    private static class PieData {
        int position;

        double value;

        PieData(int position, double value) {
            this.position = position;
            this.value = value;
        }
    }
    
}
