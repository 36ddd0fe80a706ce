/*
 * Parses one PDF annotation dictionary into a plain object. createInstance maps the /Subtype name
 * to an integer code with parseSubtype and picks the class to build. The shared constructor reads
 * contents, date, subject, the /Rect box, colour and the parent and popup references. For the five
 * subtypes that isSupported(int) accepts, it also reads name, flags and border width. Coordinates
 * from /Rect and /QuadPoints are stored as ints scaled by 100. In the base class the render and
 * rect methods return null, and the manager is attached only later through setAnnotObjManager.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Base class for PDF annotation objects.
 */
public class AnnotObj
{

    static final int subtypeUnknown = 0;
    static final int subtypeText = 1;
    static final int subtypeLink = 2;
    static final int subtypeFreeText = 3;
    static final int subtypeLine = 4;
    static final int subtypeSquare = 5;
    static final int subtypeCircle = 6;
    static final int subtypePolygon = 7;
    static final int subtypePolyLine = 8;
    static final int subtypeHighlight = 9;
    static final int subtypeUnderline = 10;
    static final int subtypeSquiggly = 11;
    static final int subtypeStrikeOut = 12;
    static final int subtypeStamp = 13;
    static final int subtypeCaret = 14;
    static final int subtypeInk = 15;
    static final int subtypePopup = 16;
    static final int subtypeFileAttachment = 17;
    static final int subtypeSound = 18;
    static final int subtypeMovie = 19;
    static final int subtypeWidget = 20;
    static final int subtypeScreen = 21;
    static final int subtypePrinterMark = 22;
    static final int subtypeTrapNet = 23;
    static final int subtypeWatermark = 24;
    static final int subType3D = 25;
    static final int subtypeRedact = 26;

    /**
     * RGB colour with 0..255 channels, built from PDF components in 0..1.
     */
    class Color
    {
        Color(double r, double g, double b)
        {
            // Rounds to the nearest channel value. For example, 0.5 gives 127.5 + 0.5 = 128.
            red = (int) (r * 255 + 0.5);
            green = (int) (g * 255 + 0.5);
            blue = (int) (b * 255 + 0.5);
        }

        int intValue()
        {
            // Packs the channels as 0xRRGGBB.
            return (red << 16) | (green << 8) | blue;
        }

        @Override
        public String toString()
        {
            // Writes the channels back as PDF numbers separated by spaces, using intToPdfFloat for
            // each.
            return intToPdfFloat(red, 255) + ' ' + intToPdfFloat(green, 255) + ' ' + intToPdfFloat(blue, 255);
        }

        private int red;
        private int green;
        private int blue;
    }

    /**
     * ref must not be null, since its number becomes groupNum. A missing or malformed /Rect throws
     * out of the constructor; a /M date that is too short or non-numeric leaves the date unset.
     */
    protected AnnotObj(int subtype, PDFDict dict, PDFRef ref, int pageNum) throws Exception
    {
        Object obj1;

        this.ref = ref;
        this.subtype = subtype;
        this.pageNum = pageNum;

        // Opacity is a percentage, so 100 means fully opaque.
        opacity = 100;
        state = 0;
        type = 0;
        groupNum = ref.getNum();

        if ((obj1 = dict.lookup("/Contents")) instanceof PDFString)
        {
            contents = ((PDFString) obj1).getString();
        }

        if ((obj1 = dict.lookup("/M")) instanceof PDFString)
        {
            try
            {
                // Any RuntimeException from the parse is caught, which covers a string that is too
                // short or has non-digit fields.
                modifiedDate = pdfDateToLong(((PDFString) obj1).getString());
            }
            catch (RuntimeException e)
            {
                modifiedDate = 0;
            }
        }

        if ((obj1 = dict.lookup("/Subj")) instanceof PDFString)
        {
            subject = ((PDFString) obj1).getString();
        }

        rect = parseRect(dict, "/Rect");

        // PDF colour arrays hold 1 (gray), 3 (RGB) or 4 (CMYK) numbers. Missing or non-numeric
        // components are read as 0.
        obj1 = dict.lookup("/C");
        if (obj1 instanceof PDFArray)
        {
            double r;
            double g;
            double b;

            PDFArray array = (PDFArray) obj1;
            obj1 = array.get(0);
            if (obj1 instanceof Number)
            {
                r = ((Number) obj1).doubleValue();
            }
            else
            {
                r = 0;
            }
            obj1 = array.get(1);
            if (obj1 instanceof Number)
            {
                g = ((Number) obj1).doubleValue();
            }
            else
            {
                g = 0;
            }
            obj1 = array.get(2);
            if (obj1 instanceof Number)
            {
                b = ((Number) obj1).doubleValue();
            }
            else
            {
                b = 0;
            }
            int length = array.getLength();
            // Gray repeats its one value across all three channels. Any other length, such as a
            // four-number CMYK array, leaves color null.
            if (length == 1 || length == 3)
            {
                color = length == 1 ? new Color(r, r, r) : new Color(r, g, b);
            }
        }

        // lookupNF keeps the entry as an unresolved reference, so parentRef and popupRef identify
        // objects without loading them.
        obj1 = dict.lookupNF("/P");
        if (obj1 instanceof PDFRef)
        {
            parentRef = (PDFRef) obj1;
        }
        obj1 = dict.lookupNF("/Popup");
        if (obj1 instanceof PDFRef)
        {
            popupRef = (PDFRef) obj1;
        }

        if (isSupported(this.subtype))
        {
            if ((obj1 = dict.lookup("/NM")) instanceof PDFString)
            {
                annotName = ((PDFString) obj1).getString();
            }

            if ((obj1 = dict.lookup("/F")) instanceof Integer)
            {
                flags = ((Integer) obj1).intValue();
            }

            // Default border width, used when neither /BS nor /Border gives one.
            borderWidth = 0.9568F;

            // /BS wins over /Border. /Border is consulted only when /BS is not a dictionary.
            obj1 = dict.lookup("/BS");
            if (obj1 instanceof PDFDict)
            {
                if ((obj1 = ((PDFDict) obj1).lookup("/W")) instanceof Number)
                {
                    borderWidth = (float) ((Number) obj1).doubleValue();
                }
            }
            else if ((obj1 = dict.lookup("/Border")) instanceof PDFArray)
            {
                PDFArray array = (PDFArray) obj1;
                if (array.getLength() >= 3)
                {
                    if ((obj1 = array.get(2)) instanceof Number)
                    {
                        borderWidth = (float) ((Number) obj1).doubleValue();
                    }
                    // A fourth element that is not a dash array sets the width to 0, even after
                    // the third element has set it.
                    if (array.getLength() >= 4 && !(array.get(3) instanceof PDFArray))
                    {
                        borderWidth = 0;
                    }
                }
            }
        }
    }

    public XYRect rect;
    public int subtype;
    public Color color;
    public String annotName;
    public int flags;
    public float borderWidth;
    public int type;    // any 16 bits
    public String subject; // Subj
    public long creationDate;// CreationDate
    public long modifiedDate; // M, /M_user
    public String author;
    public String contents;
    public int opacity; // CA_user
    public int pageNum; // page number
    protected PDFRef ref; // reference to the annotation object
    protected PDFRef parentRef; // /P
    protected PDFRef popupRef; // /popup
    protected int replyType;
    protected int groupNum;
    protected int intent; // IT_user
    protected int state; // State

    /**
     * Create and return an instance of annotation object
     * according to the given dictionary
     * 
     * @param dict annotation dictionary to create the clas instance
     * @param ref reference to annotation object
     * @param pageNum page number of the annotation is added
     */
    public static AnnotObj createInstance(PDFDict dict, PDFRef ref, int pageNum) throws Exception
    {
        AnnotObj result;

        Object subtype = dict.lookup("/Subtype");
        int subtypeNum = subtypeUnknown;

        // Only a name starting with "/" is matched. Anything else stays unknown and builds a plain
        // AnnotObj.
        if ((subtype instanceof String) && ((String) subtype).startsWith("/"))
        {
            String name = (String) subtype;
            subtypeNum = parseSubtype(name);
        }

        // Text becomes TextAnnotObj, the four text-markup kinds become TextMarkupAnnotObj, the
        // drawing-style kinds become MarkupAnnotObj, and every other code, including link, popup
        // and unknown, builds the base class.
        switch (subtypeNum)
        {
        case AnnotObj.subtypeText:
            result = new TextAnnotObj(subtypeNum, dict, ref, pageNum);
            break;
        case AnnotObj.subtypeHighlight:
        case AnnotObj.subtypeUnderline:
        case AnnotObj.subtypeSquiggly:
        case AnnotObj.subtypeStrikeOut:
            result = new TextMarkupAnnotObj(subtypeNum, dict, ref, pageNum);
            break;
        case AnnotObj.subtypeFreeText:
        case AnnotObj.subtypeLine:
        case AnnotObj.subtypeSquare:
        case AnnotObj.subtypeCircle:
        case AnnotObj.subtypePolygon:
        case AnnotObj.subtypePolyLine:
        case AnnotObj.subtypeInk:
        case AnnotObj.subtypeStamp:
        case AnnotObj.subtypeCaret:
            result = new MarkupAnnotObj(subtypeNum, dict, ref, pageNum);
            break;
        default:
            result = new AnnotObj(subtypeNum, dict, ref, pageNum);
            break;
        }

        return result;
    }

    public RenderObj[] createRenderObjs(XYRect viewRect)
    {
        return null;
    }

    public Vector getRects()
    {
        return null;
    }

    public int getType()
    {
        return type;
    }

    public boolean isPrimary()
    {
        // Primary means a nonzero type and no reply type.
        return type != 0 && replyType == 0;
    }

    public boolean isSupported()
    {
        // Instance check, which returns false here. It is distinct from the static
        // isSupported(int) that the constructor uses to decide what to parse.
        return false;
    }

    public void setAnnotObjManager(AnnotObjManager manager)
    {
        annotObjManager = manager;
    }

    public void setReflowRects(Vector v)
    {

    }

    public static boolean isSupported(int subtype)
    {
        return subtype == subtypeHighlight ||
                subtype == subtypeUnderline ||
                subtype == subtypeSquiggly ||
                subtype == subtypeStrikeOut ||
                subtype == subtypeText;
    }

    /**
     * Parse Subtype and return the enum constant of the subtype.
     * @param subtype pdf annotation subtypes
     */
    public static int parseSubtype(String subtype)
    {
        // Matching is by prefix and the first match wins, so a name with trailing characters, such
        // as "/TextX", still maps to text. No listed prefix is a prefix of another, so the order
        // does not change any result.
        if (subtype.startsWith("/Text"))
        {
            return AnnotObj.subtypeText;
        }
        else if (subtype.startsWith("/Link"))
        {
            return AnnotObj.subtypeLink;
        }
        else if (subtype.startsWith("/FreeText"))
        {
            return AnnotObj.subtypeFreeText;
        }
        else if (subtype.startsWith("/Line"))
        {
            return AnnotObj.subtypeLine;
        }
        else if (subtype.startsWith("/Square"))
        {
            return AnnotObj.subtypeSquare;
        }
        else if (subtype.startsWith("/Circle"))
        {
            return AnnotObj.subtypeCircle;
        }
        else if (subtype.startsWith("/Polygon"))
        {
            return AnnotObj.subtypePolygon;
        }
        else if (subtype.startsWith("/PolyLine"))
        {
            return AnnotObj.subtypePolyLine;
        }
        else if (subtype.startsWith("/Highlight"))
        {
            return AnnotObj.subtypeHighlight;
        }
        else if (subtype.startsWith("/Underline"))
        {
            return AnnotObj.subtypeUnderline;
        }
        else if (subtype.startsWith("/Squiggly"))
        {
            return AnnotObj.subtypeSquiggly;
        }
        else if (subtype.startsWith("/StrikeOut"))
        {
            return AnnotObj.subtypeStrikeOut;
        }
        else if (subtype.startsWith("/Popup"))
        {
            return AnnotObj.subtypePopup;
        }
        else if (subtype.startsWith("/Stamp"))
        {
            return AnnotObj.subtypeStamp;
        }
        else if (subtype.startsWith("/Caret"))
        {
            return AnnotObj.subtypeCaret;
        }
        else if (subtype.startsWith("/Ink"))
        {
            return AnnotObj.subtypeInk;
        }
        else if (subtype.startsWith("/FileAttachment"))
        {
            return AnnotObj.subtypeFileAttachment;
        }
        else if (subtype.startsWith("/Sound"))
        {
            return AnnotObj.subtypeSound;
        }
        else if (subtype.startsWith("/Movie"))
        {
            return AnnotObj.subtypeMovie;
        }
        else if (subtype.startsWith("/Widget"))
        {
            return AnnotObj.subtypeWidget;
        }
        else if (subtype.startsWith("/Screen"))
        {
            return AnnotObj.subtypeScreen;
        }
        else if (subtype.startsWith("/PrinterMark"))
        {
            return AnnotObj.subtypePrinterMark;
        }
        else if (subtype.startsWith("/TrapNet"))
        {
            return AnnotObj.subtypeTrapNet;
        }
        else if (subtype.startsWith("/Watermark"))
        {
            return AnnotObj.subtypeWatermark;
        }
        else if (subtype.startsWith("/Redact"))
        {
            return AnnotObj.subtypeRedact;
        }
        else if (subtype.startsWith("/3D"))
        {
            return AnnotObj.subType3D;
        }

        return AnnotObj.subtypeUnknown;
    }

    /**
     * Parse the pdf date string to java time representation in milliseconds.
     * Assume that date format follow below.
     * "D:YYYYMMDDHHmmSS<TimeRelationship>HH'mm<EOF>"
     * "D:YYYYMMDDHHmmSSZ<EOF>"
     *
     * @param dateStr date string in pdf format
     */
    public static long pdfDateToLong(String dateStr)
    {
        // Reads fixed positions after the two-character prefix, so the string must have at least
        // 16 characters. The time-zone suffix is ignored, and the calendar uses the default time
        // zone.
        int year = Integer.parseInt(dateStr.substring(2, 6));
        // GregorianCalendar months run from 0, hence the minus one.
        int month = Integer.parseInt(dateStr.substring(6, 8)) - 1;      // 0~11
        int day = Integer.parseInt(dateStr.substring(8, 10));           // 1~31
        int hour = Integer.parseInt(dateStr.substring(10, 12));         // 0~23
        int minute = Integer.parseInt(dateStr.substring(12, 14));       // 0~59
        int second = Integer.parseInt(dateStr.substring(14, 16));       // 0~59

        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute, second);

        return calendar.getTimeInMillis();
    }

    // convert integer with denomminator to pdf float
    protected String intToPdfFloat(int num, int den)
    {
        // An equal numerator and denominator gives "1.0" directly.
        String result = "1.0";
        if (num != den)
        {
            float value = (float) num / den;
            String str = Float.toString(value);
            int len = str.length();
            int i = str.indexOf('.');
            i++;
            // Skips the zeros right after the point, then cuts the digits at the first run of two
            // zeros. For example, 0.1200345 breaks at the second zero with count 1, giving "0.12".
            // A zero value stays "0.0".
            while (i < len && str.charAt(i) == '0')
            {
                i++;
            }
            int count = 0;
            while (i < len)
            {
                if (str.charAt(i) == '0')
                {
                    if (count > 0)
                    {
                        break;
                    }
                    count++;
                }
                else
                {
                    count = 0;
                }
                i++;
            }
            result = str.substring(0, i - count);
        }
        return result;
    }

    protected Vector parseQuadPoints(PDFDict dict) throws Exception
    {

        Vector rects = null;
        Object obj1 = dict.lookup("/QuadPoints");
        if (obj1 instanceof PDFArray)
        {
            // Each quadrilateral takes eight numbers (four x,y points), so any other length is
            // rejected. A missing or non-array entry returns null.
            if (((PDFArray) obj1).getLength() % 8 != 0)
            {
                throw new Exception("Bad bounding box for annotation");
            }
            rects = new Vector();

            PDFArray array = (PDFArray) obj1;

            int len = array.getLength();

            for (int i = 0; i < len;)
            {
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

                // a non-numeric entry keeps the previous point's value
                int x = 0, y = 0;

                for (int m = 0; m < 4; m++)
                {
                    obj1 = array.get(i++);
                    if (obj1 instanceof Number)
                    {
                        x = (int) (((Number) obj1).doubleValue() * 100); // scale by 100
                    }

                    obj1 = array.get(i++);
                    if (obj1 instanceof Number)
                    {
                        y = (int) (((Number) obj1).doubleValue() * 100);
                    }

                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }

                // Each group of four points becomes its axis-aligned bounding box. For example,
                // points (10,20), (30,20), (10,5) and (30,5) give XYRect(1000, 500, 2000, 1500).
                XYRect rect = new XYRect(minX, minY, maxX - minX, maxY - minY);
                rects.addElement(rect);
            }
        }
        return rects;
    }

    protected XYRect parseRect(PDFDict dict, String entryName) throws Exception
    {

        Object obj0 = dict.lookup(entryName);
        if (obj0 instanceof PDFArray)
        {
            // Exactly four entries are required. A non-numeric entry reads as 0.
            if (((PDFArray) obj0).getLength() != 4)
            {
                throw new Exception("Bad bounding box for annotation");
            }
            int x1 = 0, y1 = 0, x2 = 0, y2 = 0;

            Object obj1;
            obj1 = ((PDFArray) obj0).get(0);
            if (obj1 instanceof Number)
            {
                x1 = (int) (((Number) obj1).doubleValue() * 100); // scale by 100
            }

            obj1 = ((PDFArray) obj0).get(1);
            if (obj1 instanceof Number)
            {
                y1 = (int) (((Number) obj1).doubleValue() * 100);
            }
            obj1 = ((PDFArray) obj0).get(2);
            if (obj1 instanceof Number)
            {
                x2 = (int) (((Number) obj1).doubleValue() * 100);
            }
            obj1 = ((PDFArray) obj0).get(3);
            if (obj1 instanceof Number)
            {
                y2 = (int) (((Number) obj1).doubleValue() * 100);
            }

            // Normalises the corners, so the width and height are never negative. For example,
            // [50.5, 20, 10, 80] gives XYRect(1000, 2000, 4050, 6000).
            if (x1 > x2)
            {
                int tmp = x1;
                x1 = x2;
                x2 = tmp;
            }
            if (y1 > y2)
            {
                int tmp = y1;
                y1 = y2;
                y2 = tmp;
            }
            XYRect rect = new XYRect(x1, y1, x2 - x1, y2 - y1);

            return rect;
        }

        throw new Exception("Bad bounding box for annotation");
    }

    protected AnnotObjManager annotObjManager;

}
