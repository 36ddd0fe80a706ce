package com.tf.cvchart.view.util;

import com.tf.common.manager.MacroManager;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Chart View 에서 공용으로 쓰이는 메소드 및 상수를 정의한다. 
 */
public class CVChartUtils {

    /////////////////////////////////////////////////////////////////////////
    //
    //    Attributes
    //
    /////////////////////////////////////////////////////////////////////////

    /** 날짜 축 형식에서 일 단위로 표기되는 경우 사용되는 형식 */
    private static Format FORMAT_DAY = null;

    /** 날짜 축 형식에서 월 단위로 표기되는 경우 사용되는 형식 */
    private static Format FORMAT_MONTH = null;

    /** 날짜 축 형식에서 년 단위로 표기되는 경우 사용되는 형식 */
    private static Format FORMAT_YEAR = null;

    /////////////////////////////////////////////////////////////////////////
    //
    //    Operations
    //
    /////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////
    // Text 관련 method

    /**
     * TextRec이 가지고 있는 문자열을 리턴하는 메소드.
     * 
     * @param text TextDoc
     * @param rv RootView
     * @return TextRec이 가지고 있는 문자열을 리턴 
     */
    public static String getTextString(TextDoc text, RootView rv) {

        // The text record wins over the link info, and with neither the result is the empty
        // string, never null.
        if (text.getTextRec() != null) {
            return text.getTextRec().getText();
        } else if (text.getAttachedInfo() != null) {
            return getLinkedText(text.getAttachedInfo(), rv);
        }
        return "";
    }

    /**
     * TextDoc이 AttachedInfo값을 가질 때 연결된 문자열을 리턴하는 메소드.
     * 
     * @param attachedRec TextDoc의 ObjectLinkRec
     * @param rv RootView
     * @return TextDoc이 AttachedInfo값을 가질때 리턴해야하는 String
     */
    private static String getLinkedText(ObjectLinkRec attachedRec, RootView rv) {

        short groupIdx = attachedRec.getLinkVariable1();
        short linkIdx = attachedRec.getLinkVariable2();

        String str;
        if (attachedRec.getLinkObject() == 4) {
            // Link object 4 shows one point's value: linkVariable1 picks the series and
            // linkVariable2 the point within it. A missing series, an index past the end or a null
            // value gives "".
            Double[] arItems = rv.getSeriesDataAt(groupIdx);
            //VALUE OF A SPECIFIED POINT.
            if (arItems != null && arItems.length - 1 >= linkIdx && arItems[linkIdx] != null) {
                str = Format.formatGeneral(arItems[linkIdx], false);
            } else
                str = "";
        } else {
            // Every other link object shows the text of series groupIdx, and a null text becomes
            // "".
            str = rv.getSeriesTextAt(groupIdx, true);

            if (str == null) {
                str = "";
            }
        }

        return str;
    }

    ////////////////////////////////////////////////////////////
    // Legend 관련 method

    /**
     * 현재 chart가 legend를 어떤 종류(데이터 지시 vs 데이터 포인트 지시)로 그려야하는지를 결정하는 메소드<br>
     * 
     * @param rv RootView
     * @param chartFormatDoc ChartFormatDoc
     * @param axisGroup
     * @param single
     *            single chart group 인지 나타내는 flag
     * @return legend 종류 (0: series, 1: points, 2: surface)
     */
    public static byte getLegendType(RootView rv, ChartFormatDoc chartFormatDoc, int axisGroup, boolean single) {

        boolean varyColor = chartFormatDoc.getChartFormatOption().isVaryColor();
        boolean firstDoughnutChart = chartFormatDoc.isDoughnutChart();
        boolean pieGroupChart = chartFormatDoc.isPieGroup();
        // With more than one chart group the legend is always series based. This check runs before
        // the pie, surface and doughnut checks, so it overrides them.
        if (rv.getChartDoc().getChartGroupList().size() > 1)
            return (byte) 0;
        else if (pieGroupChart) { // 파이 계열 차트인 경우는 legend entry가 데이터 포인트를 나타낸다.
            return (byte) 1;

        } else if (chartFormatDoc.isSurfaceChart())
            return (byte) 2;
        else if (firstDoughnutChart) {
            // A doughnut lists points only when vary color is on; otherwise it lists series.
            if (varyColor)
                return (byte) 1;
            else
                return (byte) 0;
        } else if ((axisGroup == 1) && !single && varyColor)
            return (byte) 1;

        return (byte) 0;
    }

    ////////////////////////////////////////////////////////////
    // Common 관련 method

    /**
     * Trend line의 종류에 따라 적절한 getLegenText()값을 리턴하는 메소드.
     * 
     * @param rv RootView 
     * @param trendRec Trend Line의 종류를 나타냄.
     * @param seriesNum Trend Line이 속한 series의 index값을 갖음.
     * @return String Trend line과 해당 series값을 조합한 결과값.(ex) Linear(seriesName)
     */
    public static String getTrendLineLegendText(RootView rv, SerAuxTrendRec trendRec, int seriesNum) {

        String regressionTypeText = null;
        // Regression type 0 uses name 1 when the equation order is 1 and name 0 otherwise. Types 1
        // to 3 use names 2 to 4.
        switch (trendRec.getRegressionType()) {
            case 0:
                if (trendRec.getEquationOrder() == 1) {
                    regressionTypeText = ItemNameResourceManager
                            .getTrendLineName((byte) 1);
                } else {
                    regressionTypeText = ItemNameResourceManager.getTrendLineName((byte) 0);
                }
                break;
            case 1:
                regressionTypeText = ItemNameResourceManager.getTrendLineName((byte) 2);
                break;
            case 2:
                regressionTypeText = ItemNameResourceManager.getTrendLineName((byte) 3);
                break;
            case 3:
                regressionTypeText = ItemNameResourceManager.getTrendLineName((byte) 4);
                break;
            // For type 4 the equation order is substituted as the PERIOD of the moving average.
            case 4:
                regressionTypeText = ItemNameResourceManager.getTrendLineName((byte) 5);
                //Period of moving average
                regressionTypeText = MacroManager.replaceExpandMacro(regressionTypeText, "PERIOD",
                        String.valueOf(trendRec.getEquationOrder()));
                break;
            // An unknown type leaves the name empty, but the series text is still appended, e.g. "
            // (Series1)".
            default:
                regressionTypeText = "";
                break;
        }
        return regressionTypeText += " (" + rv.getSeriesTextAt(seriesNum, true) + ")";
    }

    /** 입력값이 1보다 작은 경우 산포도나 꺽은선 차트의 축 값들의 자리수를 일관되게 맞출 수 있도록 하는 메소드 */
    public static final double makeSmallNumberDigitConsistent(double value, double largestValue) {
        //값이 1보다 작은 경우, 해당 값이 속해있는 range의 값을 기준으로 소숫점 아래 자리수를 고려한다.
        if (Math.abs(value) >= 1) {
            // Values of magnitude 1 or more are returned unchanged.
            return value;
        }

        // The rounding scale comes from the magnitude of largestValue, which must be above zero
        // for log10 to be finite. Example: value 0.25 and largestValue 0.8 give floor(log10 0.8) =
        // -1, so the scale is 1 and HALF_EVEN rounds 0.25 to 0.2.
        int digitNum = (int) Math.floor(Math.log10(largestValue));

        BigDecimal d = new BigDecimal(value);
        d = d.setScale(-digitNum, RoundingMode.HALF_EVEN);

        return d.doubleValue();
    }

    /**
     * Ledend, DataLabel의 문자열 표시시 사용한다.
     * @param formatIndex - 사용할 Format의 인덱스
     * @param value - Format을 적용할 값
     * @param considerMinMaxDateType - true시 unitType에 따른 날짜 형식을 사용하는 플래그
     * @param srcNode - Format handler 를 알고있는 부모 노드
     * @param unitType - 날짜 타입인 경우 표시할 날짜의 형식 선택 (0: 일, 1: 월, 2: 년)
     * 
     * @return 날짜형식 , Format 적용된 문자열 ex)2010-05-04 
     */
    public static String getDisplayString(int formatIndex, double value, boolean considerMinMaxDateType,
            AbstractNode srcNode, short unitType) {

        RootView rv = srcNode.getRootView();
        FormatStrMgr formatManager = rv.getFormatStrMgr();
        CVFormatHandler formatHandler = rv.getFormatHandler();
        /** 표시할 때 사용할 형식 */
        Format dateFormat = null;

        // The three date formats are shared by all views and built once under the class lock. They
        // are parsed with the format handler of whichever view calls first.
        synchronized (CVChartUtils.class) {
            if (FORMAT_DAY == null) { // 참 Lazy!
                FORMAT_DAY = new Format("yy-mm-dd", formatHandler.parseRawFormatHandleException("yy-mm-dd"));
                FORMAT_MONTH = new Format("yyyy-mm", formatHandler.parseRawFormatHandleException("yyyy-mm"));
                FORMAT_YEAR = new Format("yyyy", formatHandler.parseRawFormatHandleException("yyyy"));
            }
        }

        int formatManagerCount = formatManager.getCount();
        // An index past the end of the format list falls back to format 0.
        if ((formatManagerCount - 1) < formatIndex) {
            formatIndex = 0;
        }
        // Here unitType chooses the format (0 day yy-mm-dd, 1 month yyyy-mm, 2 year yyyy) and
        // formatIndex is ignored.
        if (considerMinMaxDateType) {
            switch (unitType) {
                case 0:
                    dateFormat = FORMAT_DAY;
                    break;
                case 1:
                    dateFormat = FORMAT_MONTH;
                    break;
                case 2:
                    dateFormat = FORMAT_YEAR;
                    break;
            }
        } else {
            dateFormat = (Format) formatManager.get(formatIndex);
        }

        // The view's 1904 date setting decides how the serial value maps to a date.
        char[] retChars = formatHandler.format(dateFormat.getFormat(), value, rv.is1904Date());

        // A null result from the handler becomes "".
        String displayText = retChars == null ? "" : new String(retChars);

        return displayText;
    }

    /**
     * Surface Chart의 경우 DataSeries가 최소 2개, Bubble 계열의 차트의 경우 최소 1개 이상이어야 그려질 수 있다.
     * Bubble 차트의 DataSeries가 1개이고 bubble size가 formula bar에 직접 입력된 경우도 그릴 수 없다.
     * 
     * @param doc - chart document
     */
    public static void checkDataSeriesCount(ChartDoc doc)
            throws InsufficientBubbleDataException, InsufficientSurfaceDataException {
        // Only the first format of the first chart group decides which data rule applies.
        ChartFormatDoc firstChartFormat = doc.getChartGroupAt(0).getChartFormatItemAt(
                0);
        int dataSeriesCount = doc.getDataSeriesCount();
        if (firstChartFormat.isSurfaceChart()) {
            if (dataSeriesCount < 2)
                throw new InsufficientSurfaceDataException();
        } else if (firstChartFormat.isBubbleChart()) {
            if (dataSeriesCount < 1)
                throw new InsufficientBubbleDataException();
            // A single bubble series whose sizes were typed directly in the formula bar is
            // rejected as well.
            if ((dataSeriesCount == 1)
                    && (doc.getDataSeriesAt(0).getBubbleSizeAIRec().getReferenceType() == AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR))
                throw new InsufficientBubbleDataException();
        }
    }
}
