package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

/**
 * A static class for parsing the chart type of a given chart document.
 * <br/><br/>
 * 
 */
public class ChartTypeParser {
    
    /**
     * Only static methods are offered, so no instances are made.
     */
    private ChartTypeParser() {
    }
    
    /**
     * Parses the chart type of the given chart doc.
     * 
     * @param chartDoc - the chart document.
     * 
     * @return  - the chart style for view.
     */
    public static final byte parse(ChartDoc chartDoc) {
        
        // 99 is returned for combination charts, and whenever multi-chart parsing finds no stock
        // type.
        byte chartType = 99;
        
        // The axis-group count is tested first, so such charts never reach single-format parsing.
        // The last branch assumes at least one chart group with at least one format.
        if(chartDoc.getAxesUsed().getAxesNumber() >= 2) {
            // 두 개 이상의 축 그룹을 쓰면 다중 차트로 판단한다.
            // If two or more axis groups are used, it's checked as a multi chart.
            chartType = parseMultiChart(chartDoc);
            
        } else if(chartDoc.getChartGroupList().size() > 1) {
            // Combination Chart 이다.
            chartType = 99;
            
        } else {
            // Combination Chart 가 아니라면 첫 번째 그룹의 첫 번째 차트 포맷을 대상으로
            // 실제 차트 타입을 결정한다.
            // If it's not a Combination Chart, then check the chart type with the first chart
            // format.
            chartType = parseChartFormat(chartDoc,
                    chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
        }
        
        return chartType;
    }
    
    /**
     * 각 차트별로 구별하는 메서드
     * 
     * @param chartDoc  the chart document.
     * 
     * @param chartFormatDoc  the chart format to check.
     * 
     * @return 자세한 차트 타입
     */
    public static byte parseChartFormat(ChartDoc chartDoc,
            ChartFormatDoc chartFormatDoc) {
        // 차트의 타입을 차례차례 비교해 나가면서 정확히 어떤 차트인지 구별한다.
        byte groupType = chartFormatDoc.getType();
        
        boolean is3DChart = chartFormatDoc.is3DChart();
        // The series axis is always taken from the first chart group, whichever format is being
        // parsed.
        boolean hasSeriesAxis = (chartDoc.getChartGroupAt(0).getSeriesAxis() != null)? true: false;
        
        byte resultChartType = 0;
        
        // The record's group type picks the refinement. Types with no case, as well as 18, give
        // 100.
        switch(groupType) {
            
            case 0: // bar
                {
                    resultChartType = differentiateBarGroup(is3DChart, chartFormatDoc,
                            hasSeriesAxis);
                    
                    break;
                }
                
            case 1: // stacked bar
                {
                    resultChartType = differentiateStackBarGroup(is3DChart,
                            chartFormatDoc);
                    
                    break;
                }
                
            case 2: // line
                {
                    // hasSeriesAxis is passed as false, and the line parsers do not read it.
                    resultChartType = differentiateLineGroup(chartDoc, is3DChart,
                            chartFormatDoc, false);
                    
                    break;
                }
                
            case 3: // stacked line
                {
                    resultChartType = differentiateStackLineGroup(chartDoc,
                            is3DChart, chartFormatDoc, false);
                    
                    break;
                }
                
            case 4: // pie
                {
                    resultChartType = differentiatePieGroup(is3DChart,
                            chartFormatDoc);
                    
                    break;
                }
                
            case 5: // scatter
                {
                    resultChartType = differentiateScatterGroup(chartFormatDoc);
                    
                    break;
                }
                
            case 6: // area
                {
                    resultChartType = differentiateAreaGroup(is3DChart,
                            chartFormatDoc);
                    
                    break;
                }
                
            case 7: // stacked area
                {
                    resultChartType = differentiateStackAreaGroup(is3DChart,
                            chartFormatDoc);
                    
                    break;
                }
                
            case 8: // doughnut
                {
                    resultChartType = differentiateDoughnutGroup(chartFormatDoc);
                    
                    break;
                }
                
            case 9: // radar
                {
                    resultChartType = differentiateRadarGroup(chartFormatDoc);
                    
                    break;
                }
                
            case 10: // surface
                {
                    resultChartType = differentiateSurfaceGroup(chartFormatDoc);
                    
                    break;
                }
                
            case 11: // bubble
                {
                    resultChartType = differentiateBubbleGroup(chartFormatDoc);
                    
                    break;
                }
                
            // Type 14 maps straight to 41 with no further checks.
            case 14:
                {
                    resultChartType = 41;
                    
                    break;
                }
                
            case 15: // bar of pie / pie of pie
                {
                    resultChartType = differentiateBopPopGroup(chartFormatDoc,
                            is3DChart);
                    
                    break;
                }
                
            case 17:
                {
                    // Type 17 gives 99, the same value parse() uses for combination charts.
                    resultChartType = 99;
                    
                    break;
                }
                
            case 18:
                {
                    resultChartType = 100;
                    
                    break;
                }
                
            default:
                {
                    resultChartType = 100;
                    
                    break;
                }
        }
        
        return resultChartType;
    }
    
    /**
     * Bar Type 의 차트를 구별해 주는 메서드 
     * 
     * @param is3DChart  true if it's a 3D chart.
     * 
     * @param barGroupDoc  the bar chart format.
     * 
     * @param hasSeriesAxis  true if the first chart group has a series axis.
     * 
     * @return 자세한 Bar Type 차트 
     */
    public static byte differentiateBarGroup(boolean is3DChart,
            ChartFormatDoc barGroupDoc,
            boolean hasSeriesAxis) {
        
        byte chartType = 0;
        
        if(is3DChart == true) { // 3D Chart
            if(barGroupDoc.isHorizontalBarChart() == true) { // 3D Horizontal
                // Without a group data format the result is 10. That is the same value
                // diffExactBarGroup gives for extra type 0 when not circular.
                if(barGroupDoc.getChartGroupDataFormat() == null) { // Ex) 예외 케이스...
                    chartType = 10;
                } else { // Original
                    chartType = diffExactBarGroup(barGroupDoc);
                }
            } else {
                // 자료점의 형태(extra format)가 지정되어 있으면 형태로 구별한다.
                DataFormatDoc dataFormatDoc = barGroupDoc.getChartGroupDataFormat();
                // The extra format is used only when its type is non-zero or it is circular. Type
                // 0 that is not circular falls to the plain 3 or 6.
                if(dataFormatDoc != null && dataFormatDoc.getExtraFormat() != null
                        && (dataFormatDoc.getExtraFormat().getType() != 0 ||
                                dataFormatDoc.getExtraFormat().isCircular()) ) {
                    chartType = diffExactColumnGroup(barGroupDoc, hasSeriesAxis);
                } else {
                    // With a series axis the result is 6, without one 3.
                    chartType = (hasSeriesAxis == true) ?
                            (byte) 6: (byte) 3; // Z-Axis
                }
            }
            
        } else { // 2D Chart
            if(barGroupDoc.isHorizontalBarChart() == true) { // 2D Horizontal
                // 2D bars are told apart only by direction: 7 when horizontal, 0 when vertical.
                chartType = 7;
            } else { // 2D Vertical
                chartType = 0;
            }
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Column Group 차트 구별
     */
    public static byte diffExactColumnGroup(ChartFormatDoc barGroupDoc,
            boolean hasSeriesAxis) {
        
        // The result stays 100 for extra-format types other than 0, 1 and 2. It also stays 100 for
        // type 0 when not circular, which differentiateBarGroup never sends here.
        byte resultChartType = 100;
        
        // Format Doc
        // - Data Format Doc
        // - Extra Format Doc
        // -- Type
        // -- Circular
        // Series Axis 유무 에 따라 Type 이 다르다.
        // If it has SeriesAxis, then different type.
        byte extraFormatType = barGroupDoc.getChartGroupDataFormat().getExtraFormat().getType();
        // The data format and extra format are read without null checks; differentiateBarGroup
        // checks both before calling.
        boolean isCircular = barGroupDoc.getChartGroupDataFormat().getExtraFormat().isCircular();
        
        // The first value applies with a series axis, the second without: type 0 circular gives
        // 58/52, type 1 or 2 not circular 72/66, and type 1 or 2 circular 65/59.
        if(extraFormatType == 0 && isCircular == true) {
            
            resultChartType = (hasSeriesAxis == true) ?
                    (byte) 58: (byte) 52; // Z-Axis
            
        } else if((extraFormatType == 1 || extraFormatType == 2) && isCircular == false) {
            
            resultChartType = (hasSeriesAxis == true) ?
                    (byte) 72: (byte) 66; // Z-Axis
            
        } else if((extraFormatType == 1 || extraFormatType == 2) && isCircular == true) {
            
            resultChartType = (hasSeriesAxis == true) ?
                    (byte) 65: (byte) 59; // Z-Axis
        }
        
        return resultChartType;
    }
    
    /**
     * 3D Horizontal Bar Chart 자세한 구별
     */
    public static byte diffExactBarGroup(ChartFormatDoc barGroupDoc) {
        
        // The result stays 100 for extra types outside 0 to 2.
        byte resultChartType = 100;
        
        // The extra format is read without a null check; differentiateBarGroup only checks that
        // the data format exists.
        byte extraFormatType = barGroupDoc.getChartGroupDataFormat().getExtraFormat().getType();
        boolean isCircular = barGroupDoc.getChartGroupDataFormat().getExtraFormat().isCircular();
        
        if(extraFormatType == 0 &&
                isCircular == false) {
            resultChartType = 10;
        } else if(extraFormatType == 0 &&
                isCircular == true) {
            resultChartType = 55;
        } else if((extraFormatType == 1 ||
                extraFormatType == 2) &&
                isCircular == false) {
            // Extra types 1 and 2 are treated alike here.
            resultChartType = 69;
        } else if((extraFormatType == 1 ||
                extraFormatType == 2) &&
                isCircular == true) {
            resultChartType = 62;
        }
        
        return resultChartType;
    }
    
    /**
     * Transforms the stacked bar group of the chart formats to the proper bar style.
     * 
     * @param is3DChart  true if it's a 3D chart.
     * 
     * @param barGroupDoc  the stacked bar chart format.
     * 
     * @return The stacked bar style.
     */
    public static byte differentiateStackBarGroup(boolean is3DChart,
            ChartFormatDoc barGroupDoc) {
        
        byte chartType = 0;
        
        boolean isPercentual = false;
        // 100% requires both isBarChart() and isPercentChart() to be true.
        if(barGroupDoc.isBarChart() == true && barGroupDoc.isPercentChart() == true) {
            isPercentual = true;
        }
        
        boolean isHorizontal = barGroupDoc.isHorizontalBarChart();
        
        if(is3DChart == true) { // 3D
            // Without a data format, the 3D values match the rows for extra type 0, not circular,
            // in diffExactStackBarGroup: 12/5 for 100% and 11/4 otherwise, horizontal first.
            if(barGroupDoc.getChartGroupDataFormat() == null) { // Ex) 예외처리
                if(isPercentual == true) { // 100%
                    chartType = (isHorizontal == true)?
                            (byte) 12:
                                (byte) 5; // Z-Axis
                                
                } else { // normal
                    chartType = (isHorizontal == true)?
                            (byte) 11:
                                (byte) 4; // Z-Axis
                }
            } else {
                chartType = diffExactStackBarGroup(barGroupDoc, isPercentual,
                        isHorizontal);
            }
        } else { // 2D
            // 2D stacked bars ignore the extra format. 100% gives 9/2 and plain stacking gives
            // 8/1, horizontal first.
            if(isPercentual == true) { // 100%
                
                chartType = (isHorizontal == true)?
                        (byte) 9:
                            (byte) 2;
                            
            } else {  // normal
                
                chartType = (isHorizontal == true)?
                        (byte) 8:
                            (byte) 1;
            }
        }
        
        return chartType;
    }
    
    /**
     * Transforms the stacked bar group of the chart formats to the proper chart type.
     * 
     * @param stackBarGroupDoc  the stacked bar chart format.
     * 
     * @param isPercentual  - indicates whether the bars are stacked as 100%.
     * 
     * @param isHorizontal  - indicates whether the chart formats be
     *                         in horizontal form
     * 
     * @return the more specific chart type.
     */
    public static byte diffExactStackBarGroup(ChartFormatDoc stackBarGroupDoc,
            boolean isPercentual, boolean isHorizontal) {
        
        // The result stays 100 when the extra type is not 0, 1 or 2.
        byte chartType = 100;
        
        // The extra format is read without a null check; the caller only checks the data format.
        byte extraFormatType = stackBarGroupDoc.getChartGroupDataFormat().getExtraFormat().getType();
        boolean isCircular = stackBarGroupDoc.getChartGroupDataFormat().getExtraFormat().isCircular();
        
        // Values are listed as type 0 plain, type 0 circular, type 1 or 2 plain, type 1 or 2
        // circular. 100% horizontal gives 12, 57, 71, 64 and 100% vertical 5, 54, 68, 61. Stacked
        // horizontal gives 11, 56, 70, 63 and stacked vertical 4, 53, 67, 60.
        if(isPercentual == true) {
            if(isHorizontal == true) { // Horizontal
                
                if(extraFormatType == 0 &&
                        isCircular == false) {
                    
                    chartType = 12;
                    
                } else if(extraFormatType == 0 &&
                        isCircular == true) {
                    
                    chartType = 57;
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == false) {
                    
                    chartType = 71;
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == true) {
                    
                    chartType = 64;
                }
            } else {// Vertical
                
                if(extraFormatType == 0 &&
                        isCircular == false) {
                    
                    chartType = 5;  // Z-Axis
                    
                } else if(extraFormatType == 0 &&
                        isCircular == true) {
                    
                    chartType = 54;
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == false) {
                    
                    chartType = 68;  // Z-Axis
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == true) {
                    
                    chartType = 61;
                }
            }
            
        } else {
            if(isHorizontal == true) { // Horizontal
                
                if(extraFormatType == 0 &&
                        isCircular == false) {
                    
                    chartType = 11;
                    
                } else if(extraFormatType == 0 &&
                        isCircular == true) {
                    
                    chartType = 56;
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == false) {
                    
                    chartType = 70;
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == true) {
                    
                    chartType = 63;
                }
                
            } else { // Vertical
                
                if(extraFormatType == 0 &&
                        isCircular == false) {
                    
                    chartType = 4; // Z-Axis
                    
                } else if(extraFormatType == 0 &&
                        isCircular == true) {
                    
                    chartType = 53;
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == false) {
                    
                    chartType = 67; // Z-Axis
                    
                } else if((extraFormatType == 1 ||
                        extraFormatType == 2) &&
                        isCircular == true) {
                    
                    chartType = 60;
                }
            }
        }
        
        return chartType;
    }
    
    /**
     * 자세히 Line Group 차트 구별
     */
    public static byte differentiateLineGroup(ChartDoc chartDoc,
            boolean is3DChart,
            ChartFormatDoc lineGroupdoc,
            boolean hasSeriesAxis) {
        
        byte chartType = 99;
        
        if(is3DChart == true) { // 3D
            
            // Every 3D line chart is 19; markers and stock layouts are not checked.
            chartType = 19;
            
        } else {// 2D
            // 2D 일경우 자료 표식이 있는가에 따라 형태가 달라진다.
            // ChartFormat
            // - DataFormat
            // -- DataMarkerFormat
            if(lineGroupdoc.getChartGroupDataFormat() != null &&
                    lineGroupdoc.getChartGroupDataFormat().getDataMarkerFormat() != null) {
                
                // Stock charts are recognised only on 2D lines with markers, using the old series
                // counts. A result of 99 means a plain line with markers.
                chartType = differentiateStockGroup(chartDoc, lineGroupdoc, false);
                if(chartType == 99) {
                    chartType = 13;
                }
                
            } else {
                // Without a marker format the result is 16, and no stock check is made.
                chartType = 16;
            }
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Stack Line Group 차트 구별
     */
    public static byte differentiateStackLineGroup(ChartDoc chartDoc,
            boolean is3DChart,
            ChartFormatDoc lineGroupdoc,
            boolean hasSeriesAxis) {
        
        byte chartType = 99;
        
        // 3D 는 구별하지 않는다.
        // 자료 표식 유무와 Line 100% 로 구별
        LineRec lineRec = (LineRec)lineGroupdoc.getChartTypeRec();
        
        // The chart type record must be a LineRec, or the cast throws ClassCastException. Neither
        // is3DChart nor hasSeriesAxis is consulted.
        if(lineGroupdoc.getChartGroupDataFormat() != null &&
                lineGroupdoc.getChartGroupDataFormat().getDataMarkerFormat() != null) {
            // With markers, 100% gives 15 and plain stacking 14. Without markers the values are 18
            // and 17.
            if(lineRec.isLine100Percent() == true) {
                
                chartType = 15;
                
            } else {
                chartType = 14;
            }
            
        } else {
            
            if(lineRec.isLine100Percent() == true) {
                
                chartType = 18;
                
            } else {
                
                chartType = 17;
            }
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Pie Group 차트 구별
     */
    public static byte differentiatePieGroup(boolean is3DChart,
            ChartFormatDoc doughnutGroupDoc) {
        
        byte chartType = 0;
        
        if(is3DChart == true) { // 3D
            // Only a non-zero relative slice position counts as exploded. A missing data format or
            // pie format gives the plain pie. 3D gives 21 or 24, and 2D below gives 20 or 23.
            if((doughnutGroupDoc.getChartGroupDataFormat() == null) ||
                    (doughnutGroupDoc.getChartGroupDataFormat().getDataPieFormat() == null)) {
                // 정상적이고 기본적인 형태, Ex) 예외처리
                chartType = 21;
                
            } else if(doughnutGroupDoc.getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() != 0) {
                // exploded
                chartType = 24;
            
            } else {
                chartType = 21;
            }

        } else { // 2D
            
            if((doughnutGroupDoc.getChartGroupDataFormat() == null) ||
                    (doughnutGroupDoc.getChartGroupDataFormat().getDataPieFormat() == null)) {
                // Ex) 예외처리
                chartType = 20;
                
            } else if(doughnutGroupDoc.getChartGroupDataFormat().getDataPieFormat().getRelativeSlicePosition() != 0) {
                // exploded
                chartType = 23;
            
            } else {
                chartType = 20;
            }
        }
      
        return chartType;
    }

    /**
     * 자세한 Scatter & Bubble Group 차트 구별
     */
    public static byte differentiateScatterGroup(ChartFormatDoc scatterBubbleGroupDoc) {
        
        byte chartType = 0;
        // A null data format takes the outer else branch and ends at 29.
        DataFormatDoc dataFormatDoc = scatterBubbleGroupDoc.getChartGroupDataFormat();
        
        // 마커 타입이 0 인 경우
        if((dataFormatDoc != null) && (dataFormatDoc.getDataMarkerFormat() != null) &&
                (dataFormatDoc.getDataMarkerFormat().getMarkerType() == 0)) {
            
            // In this branch the line pattern does not change the result: smoothed gives 28,
            // otherwise 30.
            if((dataFormatDoc != null) && (dataFormatDoc.getDataLineFormat() != null) &&
                    (dataFormatDoc.getDataLineFormat().getLinePattern() == 5)) {
                
                if((dataFormatDoc != null) && (dataFormatDoc.getDataSeriesOption() != null) &&
                        (dataFormatDoc.getDataSeriesOption().isSeriesSmoothedLine() == true)) {
                    chartType = 28;
                    
                } else {
                    chartType = 30;
                }
            } else {
                
                if((dataFormatDoc != null) && (dataFormatDoc.getDataSeriesOption() != null) &&
                        (dataFormatDoc.getDataSeriesOption().isSeriesSmoothedLine() == true)) {
                    chartType = 28;
                
                } else {
                    chartType = 30;
                }
            }
            
        } else {
            
            // Line pattern 5 yields 26 whether or not the line is smoothed.
            if((dataFormatDoc != null) && (dataFormatDoc.getDataLineFormat() != null) &&
                    (dataFormatDoc.getDataLineFormat().getLinePattern() == 5)) {
                
                if((dataFormatDoc != null) && (dataFormatDoc.getDataLineFormat() != null) &&
                        (dataFormatDoc.getDataLineFormat().getLinePattern() == 5)) {
                    chartType = 26;
                
                } else {
                    chartType = 29;
                }
                
            } else { 
                
                // For other line patterns, smoothed gives 27 and otherwise 29.
                if((dataFormatDoc != null) && (dataFormatDoc.getDataSeriesOption() != null) &&
                        (dataFormatDoc.getDataSeriesOption().isSeriesSmoothedLine() == true)) {
                    chartType = 27;
                
                } else {
                    chartType = 29;
                }
            }
        }
        
        return chartType;
    }

    /**
     * 자세한 Area Group 차트 구별
     */
    public static byte differentiateAreaGroup(boolean is3DChart,
            ChartFormatDoc areaGroupDoc) {
        
        byte chartType = 0;
        
        // The area record is not read; only 3D versus 2D decides, giving 34 or 31.
        if(is3DChart == true) { // 3D
            
            chartType = 34;
            
        } else { // 2D
            
            chartType = 31;
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Stack Area Group 구별
     */
    public static byte differentiateStackAreaGroup(boolean is3DChart,
            ChartFormatDoc areaGroupDoc) {
        
        byte chartType = 0;
        
        // The record must be an AreaRec, or the cast throws. Only the 100% bit is read; the
        // stacked bit is not.
        AreaRec areaRec = (AreaRec)areaGroupDoc.getChartTypeRec();
        
        // 3D gives 36 for 100% and 35 otherwise; 2D gives 33 and 32.
        if(is3DChart == true) { // 3D
            if(areaRec.is100Percent() == true) {
                
                chartType = 36;
                
            } else {
                
                chartType = 35;
            }
            
        } else { // 2D
            if(areaRec.is100Percent() == true) {
                
                chartType = 33;
                
            } else {
                
                chartType = 32;
            }
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Doughnut Group 차트 구별
     */
    public static byte differentiateDoughnutGroup(ChartFormatDoc doughnutGroupDoc) {
        
        byte chartType = 0;
        
        // Any pie format gives 38. Unlike differentiatePieGroup, the slice position is not checked
        // here.
        if((doughnutGroupDoc.getChartGroupDataFormat() == null) ||
                (doughnutGroupDoc.getChartGroupDataFormat().getDataPieFormat() == null)) {
            // 정상적이고 기본적인 형태, Ex) 예외처리
            chartType = 37;
        } else {
            // exploded
            chartType = 38;
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Radar Group 차트 구별
     */
    public static byte differentiateRadarGroup(ChartFormatDoc radarGroupDoc) {
        
        byte chartType = 0;
        
        // A marker format gives 39 whatever its content; none gives 40.
        if((radarGroupDoc.getChartGroupDataFormat() == null) ||
                (radarGroupDoc.getChartGroupDataFormat().getDataMarkerFormat() == null)) {
            
            chartType = 40;
            
        } else {
            
            chartType = 39;
        }
        
        return chartType;
    }
    
    /**
     * 자세한 Surface Group 구별
     */
    public static byte differentiateSurfaceGroup(ChartFormatDoc surfaceGroup) {
        
        byte chartType = 0;
        
        // get3DOption() must not return null here.
        short rotationAngle = surfaceGroup.get3DOption().getRotationAngle();
        short elevationAngle = surfaceGroup.get3DOption().getElevationAngle();
        short distanceToEye = surfaceGroup.get3DOption().getDistance();
        
        // A view from straight above (rotation 0, elevation 90, distance 0) is drawn flat, giving
        // 44 when filled and 45 otherwise. Any other angle gives 42 or 43; for example, a rotation
        // of 1 is already not from above.
        if(surfaceGroup.isSurfaceFilled() == true) {
            
            // 위에서 내려다보는 시점이면 평면 (contour) 형태
            if(rotationAngle == 0 && elevationAngle == 90
                    && distanceToEye == 0) {
                chartType = 44;
            } else {
                
                chartType = 42;
            }
            
        } else {
            
            if(rotationAngle == 0 && elevationAngle == 90
                    && distanceToEye == 0) {
                
                chartType = 45;
            } else {
                
                chartType = 43;
            }
        }
        
        return chartType;
    }

    /**
     * 자세한 BubbleType 구별
     */
    public static byte differentiateBubbleGroup(ChartFormatDoc bubbleGroupDoc) {
        
        byte chartType = 0;
        
        // 47 requires a data format with a series option marked as 3D bubble. Any missing piece
        // gives 46.
        if(bubbleGroupDoc.getChartGroupDataFormat() == null) {
            // 정상적이고 기본적인 형태, Ex) 예외처리
            chartType = 46;
            
        } else {
            if((bubbleGroupDoc.getChartGroupDataFormat().getDataSeriesOption() == null) ||
                    (bubbleGroupDoc.getChartGroupDataFormat().getDataSeriesOption().isSeries3DBubble() == false)) {
                
                chartType = 46;
            } else {
                
                chartType = 47;
            }
        }
        
        return chartType;
    }

    /**
     * 자세한 BopPop 타입 구별
     */
    public static byte differentiateBopPopGroup(ChartFormatDoc chartFormatDoc, boolean is3DChart) {
        
        byte chartType = 100;
        
        // 3D ignores the pie type and always gives 21, the value used for a plain 3D pie.
        if(is3DChart == true) {
            
            chartType = 21;
            
        } else {
            
            // The record must be a BopPopRec. Pie type 0 gives 20, 1 gives 22 and 2 gives 25; any
            // other type leaves 100.
            switch(((BopPopRec)chartFormatDoc.getChartTypeRec()).getPieType()) {
                
                case 0:
                    {
                        chartType = 20;
                        
                        break;
                    }
                    
                case 1:
                    {
                        chartType = 22;
                        
                        break;
                    }
                    
                case 2:
                    {
                        chartType = 25;
                        
                        break;
                    }
                    
                default:
                    {
                        break;
                    }
            }
        }
        
        return chartType;
    }
    
    /**
     * Determines the stock chart type of the given line chart format by the number
     * of data series, the high-low line and the up/down bars.
     * The new stock types are checked if isnew is true, the old ones otherwise.
     * Returns 99 if it's not a stock chart.
     */
    public static byte differentiateStockGroup(ChartDoc chartDoc,
            ChartFormatDoc stockGroupDoc,
            boolean isnew) {
        
        byte chartType = 99;
        
        // Only plain, unstacked line formats can be stock charts; anything else returns 99 at
        // once.
        if(stockGroupDoc.isLineChart() == false) {
            return chartType;
        }
        
        if(stockGroupDoc.isStackedLineChart() == true) {
            return chartType;
        }
        
        DataFormatDoc dataFormatDoc = stockGroupDoc.getChartGroupDataFormat();
        
        // Without a data line format in the group data format, the result stays 99.
        if((dataFormatDoc != null) && (dataFormatDoc.getDataLineFormat() != null)) {
            
            // The count covers the whole chart document, not only this format's series.
            int seriesCount = chartDoc.getDataSeriesCount();
            
            if(isnew == true) { // New Stock Type 일 경우
                
                // New layout: 4 series with high-low lines gives 50, and 5 series with up/down
                // bars gives 51.
                if(seriesCount == 4) {
                    
                    if(stockGroupDoc.hasHighLowLine()) {
                        
                        chartType = 50;
                    }
                } else if(seriesCount == 5) {
                    
                    if(stockGroupDoc.getUpDropBar() != null) {
                        
                        chartType = 51;
                    }
                }
                
            } else { // Old Stock Type 일 경우
                
                // Old layout: 3 series with high-low lines gives 48, and 4 series with up/down
                // bars gives 49. Any other count stays 99.
                if(seriesCount == 3) {
                    
                    if(stockGroupDoc.hasHighLowLine() == true) {
                        
                        chartType = 48;
                    }
                } else if(seriesCount == 4) {
                    
                    if(stockGroupDoc.getUpDropBar() != null) {
                        
                        chartType = 49;
                    }
                }
            }
        }
        
        return chartType;
    }
    
    /**
     * 자세한 멀티차트 구별
     */
    public static byte parseMultiChart(ChartDoc chartDoc) {
        
        byte chartType = 99;
        
        // The first group must exist. The second may be null and is checked below.
        ChartGroupDoc chartGroupDoc0 = chartDoc.getChartGroupAt(0);   // 첫번째 그룹의 차트그룹
        ChartGroupDoc chartGroupDoc1 = chartDoc.getChartGroupAt(1);   // 두번째 그룹의 차트그룹
        
        // Only a first group of type 0 leads to the stock check. That check uses the second
        // group's first format against the new layout, and any mismatch leaves 99.
        if(chartGroupDoc0.getChartGroupType() == 0) {
            
            if(chartGroupDoc1 != null) {
                // 두번째 그룹의 첫 번째 차트 포맷으로 New Stock Type 을 구별한다.
                chartType = differentiateStockGroup(chartDoc,
                        chartGroupDoc1.getChartFormatItemAt(0), true);
            }
        }
        
        return chartType;
    }
    
}
