package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.view.TrendLineView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.text.Strun;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Trend line for one series. At construction it reads the series values, fits the regression and
 * samples regressXData/regressYData for drawing. It also builds the equation text that
 * loadChildren turns into a child node.
 */
public class TrendLine extends CompositeNode
{
    /**
     * default count of X values.
     */
    private static int DEFAULT_COUNT_OF_X = 20;   
    /**
     * Tracker Stroke
     */
    private static BasicStroke TRACKER_SHAPE = new BasicStroke(4f);
    /**
     * min. max value for calculation
     */
    private double xMin, xMax, yMin, yMax;
    /**
     * x and y variables
     */
    private double[] xData, yData, invariable, regressXData, regressYData;
    /**
     * regression data
     */
    private double intercept;
    /**
     * equation
     */
    private String equation;
    /**
     * GeneralPath for painting
     */
    private GeneralPath generalPath;
    private Shape trackShape;

    public TrendLine(Node node, AbstractNode abstractnode)
    {
        super(node, abstractnode);

        // The fit reads xData and yData, so makeXYData must run before calcTrendlineFactors.
        init();

        painter = new TrendLineView(this);
    }

    private void init()
    {
        makeXYData();
        calcTrendlineFactors();
    }

    @Override
    public void loadChildren()
    {
        IndexedDataSeriesDoc data = (IndexedDataSeriesDoc)getModel();
        SeriesDoc seriesDoc = data.getDataSeriesDoc();
        if (seriesDoc.hasEquation())
        {
            ChartDoc chartDoc = seriesDoc.getRoot();
            TextDoc textDoc = chartDoc.getTextDoc(chartDoc.
                getIndexOfTrendLine(seriesDoc));
            if (textDoc != null && !getEquation().equals(""))
            {
                // exponential or power: the exponent is written as superscript
                if (getTrendlineType() == 1 ||
                    getTrendlineType() == 3)
                {
                    Strun[] runs = textDoc.getTextRuns();
                    if (runs == null)
                    {
                        CellFontMgr fontMgr = getRootView().getCellFontMgr();
                        CellFont font =
                            (CellFont)fontMgr.get(TextDoc.getFontIndex(textDoc));
                        // The index returned by add is used directly as the font index of the
                        // second run. The new font copies name, size, color and underline from the
                        // text font.
                        int fontsLen = fontMgr.add(new CellFont(font.
                            getName(),
                            font.getSize(),
                            font.
                            getFontColor(),
                            false, false,
                            font.getUnderline(),
                            false, true, false));
                        // The exponent run starts just after the first "e" or "x". For "y = 2.5e
                        // 0.3x" the "e" is at 7, so the run starts at 8 and covers " 0.3x".
                        int superscript = (getTrendlineType() ==
                            1) ? equation.indexOf("e") :
                            equation.indexOf("x");
                        textDoc.setTextRuns( new Strun[] {
                        		new Strun((short)0, TextDoc.getFontIndex(textDoc)),
                                new Strun((short)(superscript + 1), (short)fontsLen)});
                    }
                    else if (runs.length > 2) {
                    	// Existing runs are trimmed to the first two; one or two runs are kept as
                    	// they are.
                    	textDoc.setTextRuns( new Strun[] {
                        		new Strun(runs[0].getRunStart(),
                            runs[0].getFontIndex()),
                        		new Strun(runs[1].getRunStart(),
                            runs[1].getFontIndex())});
                    }
                }
                TrendLineEquation equation1 = new TrendLineEquation(textDoc,
                    this);
                equation1.calcTextInfo();
                add(equation1);
            }
        }
    }

    private void makeXYData()
    {
        int indexOfDocCategory = getSeriesIndex();
        // The grandparent must be a ChartFormat, otherwise the cast throws.
        ChartFormat chartFmt = (ChartFormat)getParent().getParent();
        RenderData data = chartFmt.getRenderData();
        xData = getDoublePriType((byte) 1, indexOfDocCategory, data);
        yData = getDoublePriType((byte) 0, indexOfDocCategory, data);
    }

    private double[] getDoublePriType(byte type, int seriesIdx, RenderData render)
    {
        return CVDocChartMathUtils.convertDoubleObjToDouble(render.get(type, seriesIdx));
    }

    /**
     * calculate the paramter of Trend Line.
     */
    private void calcTrendlineFactors()
    {
    	// Reset first, so a rejected type or a moving average leaves no equation text.
    	equation = "";
    	
        byte trendlineType = getTrendlineType();
        
        // Exponential and power fits with any non-positive y are skipped entirely. regressXData
        // then stays null, the min/max values keep their previous values and no path is built.
        if (isValid(trendlineType))
        {
            switch (trendlineType)
            {
                case 0:	calcPolynomial();		break;
                case 1:	calcExponential();	break;
                case 2:	calcLogarithmic();	break;
                case 3:		calcPower();			break;
                case 4:	calcMovingAvg();		break;
                default:	break;
            }
        }
        
        calcMinMaxValue();
    }

    /**
     * Least-squares line y = a[0] + a[1]x; returns null if either array is null. x and y must be
     * the same length. A NaN intercept means a free fit. For x = {1,2,3}, y = {2,4,6}: b = (3*28 -
     * 6*12)/(3*14 - 36) = 2 and the intercept is 4 - 2*2 = 0.
     */
    private double[] calcLinear(double[] x, double[] y, double intercept)
    {
        double[] a;
        if (x == null || y == null)
        {
            return null;
        }
        a = new double[2];
        double sumX = 0;
        double sumY = 0;
        double sumXY = 0;
        double sumXX = 0;

        for (int i = 0; i < x.length; i++)
        {
            sumX += x[i];
            sumY += y[i];
            sumXY += (x[i] * y[i]);
            sumXX += Math.pow(x[i], 2);
        }

        double b;
        if (Double.isNaN(intercept))
        {
            double averageX = sumX / x.length;
            double averageY = sumY / y.length;
            b = (x.length * sumXY - sumX * sumY) /
                (x.length * sumXX - Math.pow(sumX, 2));
            intercept = averageY - b * averageX;
        }
        else
        {

            // A fixed intercept c leaves only the slope: (Σxy - cΣx)/Σx². With c = 1 and the data
            // above that is (28 - 6)/14 ≈ 1.571.
            b = (sumXY - intercept * sumX) / sumXX;
        }
        a[0] = intercept;
        a[1] = b;

        return a;
    }

    private void calcPolynomial()
    {
        int ORDER = getEquationOrder();
        double[] tempVal;
        // The record's intercept is used only by the order-1 fit; higher orders ignore it.
        intercept = getInterceptNumber();
        if (ORDER == 1)
        {
            invariable = calcLinear(xData, yData, intercept);
            // A straight line needs only its two end points; curves are sampled at
            // DEFAULT_COUNT_OF_X points.
            regressXData = getXvars(xData, 2);
            regressYData = calcYvarsForLinear(regressXData, invariable);
            equation = getEquation((byte) 0);
        }
        else
        {
            tempVal = calcPolynomial(xData, yData, ORDER);
            invariable = tempVal;
            regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
            regressYData = calcYvarsForPolynomal(regressXData, invariable);
            equation = getEquation((byte) 0);
        }
    }

    private void calcExponential()
    {
        // A NaN intercept stays NaN through Math.log, so calcLinear fits freely. Otherwise
        // ln(intercept) fixes ln a.
        invariable = calcExponential(xData, yData, (intercept = getInterceptNumber()));
        regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
        regressYData = calcYvarsForExponential(regressXData, invariable);
        equation = getEquation((byte) 1);
    }

    private void calcLogarithmic()
    {
        invariable = calcLogarithmic(xData, yData);
        regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
        regressYData = calcYvarsForLogarithmic(regressXData, invariable);
        equation = getEquation((byte) 2);
    }

    private void calcPower()
    {
        invariable = calcPower(xData, yData);
        regressXData = getXvars(xData, DEFAULT_COUNT_OF_X);
        regressYData = calcYErrorsForPower(regressXData, invariable);
        equation = getEquation((byte) 3);
    }

    /**
     * A period larger than length - 1 falls back to 2. With 5 points and period 3 there are 3
     * averages: the first is y[0..2], plotted at x[2]. Each average is plotted at the x of the
     * last point in its window.
     */
    private void calcMovingAvg()
    {
        int movingAverage = getEquationOrder();

        // if the movingAverage is bigger than x values, error occurs.
        if (movingAverage > xData.length - 1)
        {
            movingAverage = 2;
        }

        int tempLen = xData.length - movingAverage + 1;

        regressXData = new double[tempLen];
        regressYData = new double[tempLen];

        for (int i = 0; i < tempLen; i++)
        {
            int movingAverageStart = i + movingAverage - 1;
            int currentPosition = movingAverageStart - movingAverage;

            double sum = 0d;
            // Sums the window y[i] .. y[i + period - 1], walking backwards from its last index.
            for (int j = movingAverageStart; j > currentPosition; j--)
            {
                sum += yData[j];
            }

            regressXData[i] = xData[movingAverageStart];
            regressYData[i] = sum / movingAverage;
        }

        // A moving average has no coefficients, so getEquation is never asked for text.
        invariable = null;
    }

    /**
     * check whether the trendline type is valid for the y values;
     * exponential and power trend lines need positive y values.
     * @param trendLineType
     * @return whether the trend line can be calculated
     */
    private final boolean isValid(byte trendLineType)
    {
        if (trendLineType == 1 
         || trendLineType == 3)
        {
            int len = (yData == null) ? 0 : yData.length;
            for (int i = 0; i < len; i++)
            {
                if (yData[i] <= 0)
                {
                    return false;
                }
            }
        }

        return true;
    }

    private void calcMinMaxValue()
    {
        // xMin and xMax are read from the first and last sample, which are in ascending order when
        // they come from getXvars.
        if (regressXData != null && regressXData.length > 0)
        {
            xMin = regressXData[0];
            xMax = regressXData[regressXData.length - 1];
            double[] tmp = CVDocChartMathUtils.sort(regressYData);
            yMin = tmp[0];
            yMax = tmp[tmp.length - 1];
        }
    }

    /**
     * get x values for the trend line.
     * @param source
     * @param option - count of x values
     * @return x values spread evenly from the backcast to the forecast
     */
    private double[] getXvars(double[] source, int option)
    {
        double[] x = new double[option];
        double[] sortedArray = CVDocChartMathUtils.sort(source);
        double backcast = sortedArray[0] - getBackcastNumber();
        double forecast = sortedArray[sortedArray.length - 1] + getForecastNumber();

        double interval = (forecast - backcast) / (option - 1);
        for (int i = 0; i < x.length; i++)
        {
            x[i] = backcast + (interval * i);
        }
        return x;
    }

    /**
     * calculate the values of y of the formula(y = ax + b) and return the values of y.
     * @param x - x values
     * @param invar - a[0] and a[1] of  ay = ax + b
     * @return value of y
     */
    private double[] calcYvarsForLinear(double[] x, double[] invar)
    {
        double[] y;

        if (x == null)
        {
            return null;
        }
        else
        {
            y = new double[x.length];
        }

        for (int i = 0; i < x.length; i++)
        {
            y[i] = invar[0] + invar[1] * x[i];
        }

        return y;
    }

    /**
     * solve normal equation which is (x-transpose * x) * a = (x-transpose * y).
     * @param x - x values
     * @param y - y values
     * @param orderOfEquation - it determine the order of formula.
     * @return a[] - array which have the values of ay = a0 + a1x + a2x^2 + 
     * a3x^3 + a4x^4 + a5x^5+ ... + a(orderOfEquation)x^(orderOfEquation), if x.length > orderOfEquation.
     */
    private double[] calcPolynomial(double[] x, double[] y, int orderOfEquation)
    {
        int a = orderOfEquation + 1;
        // augmented matrix of the normal equation
        double[][] aa = new double[a][a + 1];
        // coefficients of the polynomial
        double[] tmpA = new double[a];
        // xtemp - powers of the x values
        double[][] xtemp = new double[x.length][a];

        for (int i = 0; i < x.length; i++)
        {
            for (int j = 0; j < a; j++)
            {
                if (j == 0)
                {
                    xtemp[i][j] = 1;
                }
                else
                {
                    xtemp[i][j] = Math.pow(x[i], j);
                }
            }
        }

        // regression equation
        for (int i = 0; i < a; i++)
        {
            for (int j = 0; j < a; j++)
            {
                double tempSum = 0;
                for (int k = 0; k < x.length; k++)
                {
                    tempSum = tempSum + (xtemp[k][i] * xtemp[k][j]);
                }
                aa[i][j] = tempSum;
            }
        }
        for (int i = 0; i < a; i++)
        {
            double xy = 0;
            for (int j = 0; j < x.length; j++)
            {
                xy = xy + (xtemp[j][i] * y[j]);
            }
            aa[i][a] = xy;
        }
        // gauss elimination
        for (int i = 0; i < a - 1; i++)
        {
            for (int j = i + 1; j < a; j++)
            {
                // k starts at i + 1 so that aa[j][i], the multiplier for row j, is not overwritten
                // while row j is being reduced. Entries below the diagonal are left as they are
                // and are never read again.
                for (int k = i + 1; k < a + 1; k++)
                {
                    aa[j][k] = aa[j][k] - (aa[i][k] / aa[i][i]) * aa[j][i];
                }
            }
        }
        // last coefficient
        tmpA[a - 1] = aa[a - 1][a] / aa[a - 1][a - 1];
        // Only an infinite last coefficient is replaced by 0, before it feeds the back
        // substitution.
        if (tmpA[a - 1] == Double.POSITIVE_INFINITY ||
            tmpA[a - 1] == Double.NEGATIVE_INFINITY)
        {
            tmpA[a - 1] = 0;
        }

        // back substitution
        for (int i = a - 2; i >= 0; i--)
        {
            double tmp = 0;
            for (int j = i + 1; j < a; j++)
            {
                tmp += aa[i][j] * tmpA[j];
            }
            double a1 = (aa[i][a] - tmp) / aa[i][i];
            tmpA[i] = a1;
        }

        return tmpA;
    }

    /**
     * calculate the values of y of the formula(ay = a0 + a1x + a2x^2 + a3x^3 + a4x^4 + a5x^5 ...
     * + a(orderOfEquation)x^(orderOfEquation)) and return the values of y.
     * @param x - x values
     * @param invar - value of a[]
     * @return y[] - array which have the values of y
     */
    private double[] calcYvarsForPolynomal(double[] x, double[] invar)
    {
        double[] y = null;
        if (x == null || invar == null)
        {
            return y;
        }

        y = new double[x.length];

        for (int i = 0; i < x.length; i++)
        {
            y[i] = 0.0;
            for (int j = 0; j < invar.length; j++)
            {
                y[i] += invar[j] * Math.pow(x[i], j);
            }
        }

        return y;
    }

    /**
     * calculate the values of y of the formula(y = ae^bx) and return the values of y.
     * @param x - x values
     * @param invar - a and b of the formula
     * @return y values
     */
    private double[] calcYvarsForExponential(double[] x, double[] invar)
    {
        double[] y;
        if (x == null)
        {
            return null;
        }
        else
        {
            y = new double[x.length];
        }

        // y = a*exp(1)^(b*x)
        for (int i = 0; i < x.length; i++)
        {
            y[i] =
                invar[0] * Math.pow(Math.E, invar[1] * x[i]);
        }

        return y;
    }

    /**
     * calculate the values of y of the formula(y = alnx + b) and return the values of y.
     * @param x - x values
     * @param invar - b and a of the formula
     * @return y[] 
     */
    private double[] calcYvarsForLogarithmic(double[] x, double[] invar)
    {
        double[] y;
        if (x == null)
        {
            return null;
        }
        else
        {
            y = new double[x.length];
        }

        for (int i = 0; i < x.length; i++)
        {
        	// invar[0] is the intercept and invar[1] the factor of ln x. x ≤ 0 gives -Infinity or
        	// NaN.
        	y[i] = invar[0] + invar[1] * Math.log(x[i]);
        }

        return y;
    }

    /**
     * calculate the values of y of the formula(y = ax^b) and return the values of y.
     * @param x - x values
     * @param invar - a and b of the formula
     * @return y[]
     */
    private double[] calcYErrorsForPower(double[] x, double[] invar)
    {
        double[] y;
        if (x == null)
        {
            return null;
        }
        else
        {
            y = new double[x.length];
        }

        for (int i = 0; i < x.length; i++)
        {
            // A zero factor yields 0 directly, even where x^b is infinite (x = 0 with negative b).
            // There the product would be NaN.
            if (invar[0] == 0)
            {
            	y[i] = 0;
            }
            else
            {
            	y[i] = invar[0] * Math.pow(x[i], invar[1]);
            }
        }

        return y;
    }

    /**
     * calculate the parameters of the exponential trend line.
     * @param x - x values 
     * @param y - y values
     * @param intercept - value of intercept
     * @return double[] with a and b of y = ae^bx
     */
    private double[] calcExponential(double x[], double y[], double intercept)
    {
        // Fits ln y = ln a + bx as a line, then turns the fitted intercept back into a = e^(ln a).
        // Every y must be positive, which isValid checks.
        double aConst = Math.log(intercept);
        double[] tempA = calcLinear(x, convertLog(y), aConst);
        tempA[0] = Math.pow(Math.E, tempA[0]);
        return tempA;
    }

    /**
     * calculate the parameter and return the parameter
     * @param x
     * @param y
     * @return b and a of y = alnx + b
     */
    private double[] calcLogarithmic(double x[], double y[])
    {
        return calcLinear(convertLog(x), y, Double.NaN);
    }

    /**
     * calculate the parameter and return the parameter
     * @param x
     * @param y
     * @return a and b of y = ax^b
     */
    private double[] calcPower(double x[], double y[])
    {
        // Fits ln y = ln a + b·ln x, so both x and y must be positive for finite logs.
        double[] tempA = calcLinear(convertLog(x), convertLog(y), Double.NaN);
        tempA[0] = Math.pow(Math.E, tempA[0]);
        return tempA;
    }

    /**
     * convert values to log value.
     * @param val
     * @return natural logarithms of the values
     */
    private double[] convertLog(double[] val)
    {
        if (val == null)
        {
            return null;
        }
        double[] tempLog = new double[val.length];
        for (int i = 0; i < val.length; i++)
        {
            tempLog[i] = Math.log(val[i]);
        }

        return tempLog;
    }

    /**
     * calculate the track shape of Trend Line.
     */
    public void calcTrendLinePositoin()
    {
    	// The node four levels up must be an AxisGroup. The path and its 4-unit wide outline are
    	// rebuilt only when regression samples exist; otherwise the previous ones are kept.
    	AxisGroup axisGroup = (AxisGroup)getParent().getParent().getParent().getParent();
        CoordinatesSystem coordinatesS = axisGroup.getCoordinatesSystem();
        if (regressYData != null)
        {
            generalPath = new GeneralPath();

        	for (int i = 0; i < regressXData.length; i++)
        	{
                Point2D point = coordinatesS.convertPhysicalPoint(
                    coordinatesS.getLogicalPosition(
                        regressXData[i], 0,
                        regressYData[i], true, false));

    			double x = point.getX();
    			double y = point.getY();

                if (i == 0)
                {
                	generalPath.moveTo((float) x, (float) y);
                }
                else
                {
                	generalPath.lineTo((float) x, (float) y);
                }
            }
            trackShape = TRACKER_SHAPE.createStrokedShape(generalPath);
        }

        //Calculate a position of the equation.
        ArrayList<AbstractNode> list = getChildren();
        for (int i = 0; i < list.size(); i++)
        {
            // Places the equation at the middle of the sampled ranges. xMin 0 and xMax 7 give x =
            // 3.5.
            double width = Math.abs(xMax - xMin) / 2 + xMin;
            double height = Math.abs(yMax - yMin) / 2 + yMin;

            Point2D point2 = getPhysicalPoint(coordinatesS, width, height);
            ((TrendLineEquation)list.get(i)).setEquationBounds(point2);
        }
    }

    private Point2D getPhysicalPoint(CoordinatesSystem coor, double x, double y)
    {
        return coor.convertPhysicalPoint(coor.getLogicalPosition(x, 0, y, true, false));
    }

    /**
     * get trend line type.
     * @return byte
     */
    public byte getTrendlineType()
    {
        return getTrendLineRec().getRegressionType();
    }

    public SerAuxTrendRec getTrendLineRec()
    {
        IndexedDataSeriesDoc data = (IndexedDataSeriesDoc) getModel();
        return data.getDataSeriesDoc().getTrendlineFormat();
    }

    public double getForecastNumber()
    {
        return getTrendLineRec().getForecastNumber();
    }

    public double getBackcastNumber()
    {
        return getTrendLineRec().getBackcastNumber();
    }

    /**
     * getting method
     * @return The intercept of the trend line record.
     */
    public double getInterceptNumber()
    {
        return getTrendLineRec().getInterceptNumber();
    }

    /**
     * getting method
     * @return The equation order of the trend line record.
     */
    public byte getEquationOrder()
    {
        return getTrendLineRec().getEquationOrder();
    }

    public double getMax(byte byte0)
    {
        double d;
        switch (byte0)
        {
        // Type 1 selects the x range; 0 and any other value select y.
        default:
        case 0:
            d = yMax;
            break;

        case 1:
            d = xMax;
            break;
        }
        return d;
    }

    public double getMin(byte byte0)
    {
        double d;
        switch (byte0)
        {
        default:
        case 0:
            d = yMin;
            break;

        case 1:
            d = xMin;
            break;
        }
        return d;
    }

    public int getSeriesIndex()
    {
        IndexedTrendErrorDoc data = (IndexedTrendErrorDoc) getModel();
        return data.getSeriesIndex();
    }

    public GeneralPath getGeneralPath()
    {
        return generalPath;
    }

    /**
     * get LineFormatRec
     * @return LineFormatRec
     */
    public LineFormatRec getLineFormat()
    {
        IndexedDataSeriesDoc data = (IndexedDataSeriesDoc) getModel();
        return data.getDataSeriesDoc().getSeriesFormat().getDataLineFormat();
    }

    /**
     * adjust Num 
     * @param num
     * @return adjust Num 
     */
    private String adjustNum(double num)
    {
        NumberFormat numFormat = NumberFormat.getInstance();
        String tempStr = "";
        double number = num;
        if (number < 0)
        {
            number = -1 * number;
        }
        tempStr = numFormat.format(number);
        tempStr = removeComma(tempStr);
        tempStr = adjustPositiveNum(number, numFormat, tempStr);
        if (num < 0)
        {
            tempStr = "-" + tempStr;
        }

        return tempStr;
    }

    /**
     * adjust Num 
     * @param number
     * @param numFormat
     * @param tempStr
     * @return adjust Num
     */
    private String adjustPositiveNum(double number, NumberFormat numFormat, String tempStr)
    {
        // The index of the dot equals the number of integer digits. Text without a dot, such as a
        // whole number after the format's default rounding, is returned unchanged.
        int indexOfDot = tempStr.indexOf(".");
        if (indexOfDot != -1)
        {
            // Up to 4 integer digits keep about 5 digits in total: 12.345678 has the dot at 2 and
            // becomes "12.346".
            if (indexOfDot < 3)
            {
                numFormat.setMaximumFractionDigits(5 - indexOfDot);
                tempStr = numFormat.format(number);
            }
            else if (indexOfDot < 5)
            {
                numFormat.setMaximumFractionDigits(5 - indexOfDot);
                tempStr = numFormat.format(number);
                tempStr = removeComma(tempStr);
            }
            else if (indexOfDot > 7)
            {
                // Over 7 integer digits switch to a one-digit mantissa. 123456789.5 has the dot at
                // 9, scales to 0.1, and charAt(2) gives "1", so the result is "1E + 8".
                number /= Math.pow(10, indexOfDot);
                numFormat.setMaximumFractionDigits(1);
                tempStr = numFormat.format(number);
                tempStr = tempStr.length() < 3 ? "1E + " + indexOfDot
                    : tempStr.charAt(2) + "E + " + (indexOfDot - 1);
            }
            else
            {
                // 5 to 7 integer digits drop the fraction: "123456.789" becomes "123456".
                int tempIndex = tempStr.indexOf(".");
                tempStr = tempStr.substring(0, tempIndex);
            }
        }

        return tempStr;
    }

    private String removeComma(String tempStr)
    {
        if (tempStr.indexOf(",") != -1)
        {
            tempStr = tempStr.replaceAll(",", "");
        }

        return tempStr;
    }

    /**
     * A negative value gets a space after its first "-". A positive value gets "+ " except for
     * exponential and power types, where the value is the exponent: -0.5 becomes "- 0.5", and 1
     * becomes "+ 1" for a linear term.
     */
    private String adjustSymbol(double b, byte type)
    {
        String s2 = adjustNum(b);
        if (s2.indexOf("-") != -1)
        {
            s2 = s2.replaceFirst("-", "- ");
        }
        else
        {
            // power and exponential equations take no plus sign
            if (type == 3 || type == 1)
            {
                ;
            }
            else
            {
                s2 = "+ " + s2;
            }
        }

        return s2;
    }

    /**
     * Text is produced only for order-1 polynomials and for exponential, logarithmic and power
     * fits. Examples are "y = 2x + 1", "y = 2.5e 0.3x" and "y = 3x2". All other cases, and a
     * missing fit, give "".
     */
    private String getEquation(byte byte0)
    {
        if (invariable == null)
        {
            return "";
        }
        switch (byte0)
        {
            case 0:
            {
                int order = getEquationOrder();
                if (order == 1)
                {
                    return "y = " + adjustNum(invariable[1]) + "x " +
                        adjustSymbol(invariable[0], byte0);
                }
                break;
            }

            case 1:
                return "y = " + adjustNum(invariable[0]) + "e " + adjustSymbol(invariable[1], byte0) + "x";

            case 2:
                return "y = " + adjustNum(invariable[1]) + "Ln(x) " + adjustSymbol(invariable[0], byte0);

            case 4:
                break;

            case 3:
                return "y = " + adjustNum(invariable[0]) + "x" + adjustSymbol(invariable[1], byte0);

            default:
                break;
        }
        
        return "";
    }

    public String getEquation()
    {
        return equation;
    }

    @Override
    public void paint(ChartGraphics< ? > chartgraphics)
    {
        super.paint(chartgraphics);
    } 
}
