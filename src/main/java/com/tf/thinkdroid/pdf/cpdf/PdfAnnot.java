/*
 * Parses one PDF annotation dictionary into a PdfAnnot and turns it into render objects for its
 * page. createInstance maps /Subtype to a code and picks the subclass, and the shared constructor
 * reads the common entries: contents, dates, rectangle, color, references, flags and border width.
 * The rectangle is kept in user units times 100, and a device rectangle is derived from it through
 * the CpdfRender held by the annotation list, but only once that page has a CTM. Render objects
 * are built lazily: getRenderObjs calls createRenderObjs, which asks the overridable getDevRects
 * and per-rectangle hook for objects and tags each with the group number. Helpers format numbers
 * as short decimal strings and normalize rectangles with negative extents.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.app.Utils;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Class PdfAnnot
 *
 * Annotations are objects (text notes, form fields, etc.) associated with PDF pages.
 * This is the base class for all annotation types.
 */

public class PdfAnnot {
	
	/**
	 * Owning list, and the only way this class reaches the CpdfRender used for every user/device
	 * conversion.
	 */
	protected PdfAnnotList annotList;

        /**
         * Must be non-null, since the constructor reads its number for groupNum.
         */
        protected PDFRef ref;
        /**
         * Code from parseSubtype; 0 means missing or unrecognized.
         */
        protected int subtype;
        protected String annotName;
        /**
         * Rectangle from /Rect with each coordinate multiplied by 100 and rounded, so 10.5 is
         * stored as 1050.
         */
        protected XYRect userRect;

        /**
         * Cached device rectangle, null until set by the constructor, assignDevRect or getDevRect;
         * a page without a CTM leaves it null.
         */
        private XYRect devRect; 

        protected int rotate;
        protected float borderWidth;
        protected int type;
        protected int groupNum;  // group number assigned to the render objects
        protected int pageNum;
        protected String contents; // contents of the annotation
        protected PDFRef parentRef;
        protected PDFRef popupRef;
        protected int flags;
        protected PdfColor color;
        protected int state;
        protected String author;
        protected long modifiedDate;
        protected long creationDate;
        /**
         * Percent, where 100 is fully opaque.
         */
        protected int opacity;
        protected String subject;

        /**
         * Cached output of createRenderObjs(); an empty vector means not built yet.
         */
        protected Vector<RenderObj> renderObjs  = new Vector<RenderObj>();

    // Figure out sub-type and use it to create the appropriate PdfAnnot child instance.
    public static PdfAnnot createInstance(PDFDict acroForm, PDFRef annotRef, int rotate, int pageNum, PdfAnnotList annotList) throws Exception {

    	// Subtype stays 0 when /Subtype is absent, is not a String or lacks the leading slash, and
    	// the default branch then builds a plain PdfAnnot.
    	PdfAnnot   result = null;
        Object     tmp;
        int        subtype = 0;

        tmp = acroForm.lookup ("/Subtype");
		if (tmp instanceof String) {
			String tmpStr = (String) tmp;
			if (tmpStr.startsWith("/")) {
                subtype = parseSubtype (tmpStr);
			}
		}

        // Codes with no case here (0, 2 and 16 to 26) fall to the default branch and get the base
        // class. Any exception from a constructor, such as a bad /Rect, reaches the caller.
        switch (subtype) {
            default:
                result = new PdfAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 1: // Text
                result = new PdfTextAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;
                
            case 3: // FreeText
                result = new PdfTextBoxAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 4: // Line
                result = new PdfLineAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 5: // Square
            case 6: // Circle
            case 7: // Polygon
            case 8: // PolyLine
                result = new PdfDrawingAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 9: // Highlight
                result = new PdfHighlightAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 10: // Underline
            case 11: // Squiggly
            case 12: // StrikeOut
                result = new PdfTextMarkupAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 13: // Stamp
            case 14: // Caret
                result = new PdfMarkupAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;

            case 15: // Ink
                result = new PdfInkAnnot(subtype, acroForm, annotRef, rotate, pageNum, annotList);
                break;
        }
        
	return result;
    }

    /**
     * Assigns the plain fields first, because later steps such as the device rectangle conversion
     * read annotList and pageNum.
     */
    protected PdfAnnot(int subtype, PDFDict acroForm, PDFRef ref, int rotate, int pageNum, PdfAnnotList annotList) throws Exception {

        Object   tmp;

        this.annotList = annotList;
        this.ref = ref;
        this.subtype = subtype;
        this.rotate = rotate;
        this.pageNum = pageNum;
        opacity = 100; // Completely opaque
        state = 0;
        type = 0;
        // The reference's number groups all render objects of this annotation, so createRenderObjs
        // can tag them alike.
        groupNum = ref.getNum();

        tmp = acroForm.lookup ("/Contents");
        if (tmp instanceof PDFString) {
            contents = ((PDFString)tmp).getString();
            // Decoded here so that a UTF-16 byte-order-marked string becomes real characters and
            // line ends become single line feeds.
            contents = decodeContents(contents);
        } else {
            contents = "";
        }
        // An absent or unparsable /M leaves modifiedDate at 0.
        tmp = acroForm.lookup ("/M");
        if (tmp instanceof PDFString) {
            String date = ((PDFString)tmp).getString();
            try {
                modifiedDate = pdfDateToLong(date);
            } catch (Exception e) {
                modifiedDate = 0;
            }
        }
        tmp = acroForm.lookup ("/Subj");
        if (tmp instanceof PDFString) {
            subject = ((PDFString)tmp).getString();
        }
        // Throws unless /Rect is a four-element array, so an annotation without a usable rectangle
        // is never built.
        userRect = parseRect (acroForm, "/Rect");
        // The local devRect shadows the field; assignDevRect stores a copy. Unlike getDevRect, no
        // 1 is added to width or height here.
        if (annotList.getPdfRender().hasCTM(this.pageNum)) {
            XYRect devRect = userToDevRect(userRect);
            devRect = makeScalarRect(devRect);
            assignDevRect(devRect);
        }

        // One component is gray and three are RGB. For [1, 0.5, 0] the color is 255, 128, 0, since
        // 0.5*255+0.5 truncates to 128. Any other length leaves color null.
        tmp = acroForm.lookup ("/C");
        if (tmp instanceof PDFArray) {
            PDFArray array = (PDFArray)tmp;
            double red = 0, green = 0, blue = 0;
            Object obj = array.get(0);
            if (obj instanceof Number)
                red = ((Number)obj).doubleValue();
            obj = array.get(1);
            if (obj instanceof Number)
                green = ((Number)obj).doubleValue();
            obj = array.get(2);
            if (obj instanceof Number)
                blue = ((Number)obj).doubleValue();
            int length = array.getLength();
            if (length == 1 || length == 3) {
                color = length == 1 ? new PdfColor(red, red, red) : new PdfColor(red, green, blue);
            }
        }
        // PdfColor(0) marks the color as invalid rather than black, so isValid() tells absent from
        // given.
        if (color == null) {
            color = new PdfColor(0);
        }
        
        // Kept only when the entry is itself an indirect reference.
        tmp = acroForm.lookupNF ("/P");
        if (tmp instanceof PDFRef) {
            parentRef = (PDFRef)tmp;
        }
        tmp = acroForm.lookupNF ("/Popup");
        if (tmp instanceof PDFRef) {
            popupRef = (PDFRef)tmp;
        }
        tmp = acroForm.lookup ("/NM");
        if (tmp instanceof PDFString) {
            annotName = ((PDFString)tmp).getString();
        }

        // Only an Integer is taken; any other type leaves flags at 0, so isHidden() returns false.
        tmp = acroForm.lookup ("/F");
        if (tmp instanceof Integer) {
            flags =  ((Integer)tmp).intValue();
        }
        // Default width 1 unless a border entry sets it. A /BS dictionary wins; only when it is
        // absent is the /Border array read.
        borderWidth = 1;
        tmp = acroForm.lookup ("/BS");
        if (tmp instanceof PDFDict) {
            Object obj = ((PDFDict)tmp).lookup("/W");
            if (obj instanceof Number)
                borderWidth = (float)((Number)obj).doubleValue();
        } else {
            tmp = acroForm.lookup ("/Border");
            if (tmp instanceof PDFArray) {
                PDFArray array = (PDFArray)tmp;
                // The third /Border element is the width, for example [0 0 2] gives 2.
                if (array.getLength() >= 3) {
                    Object obj = array.get(2);
                    if (obj instanceof Number)
                        borderWidth = (float)((Number)obj).doubleValue();
                }
                // When a fourth element exists but is not an array, the width is set to 0.
                if (array.getLength() >= 4) {
                    Object obj = array.get(3);
                    if (!(obj instanceof PDFArray)) {
                        borderWidth = 0;
                    }
                }
            }
        }
    }

    /**
     * Computes and caches the device rectangle on first use, adding one to each span so both
     * corner pixels are covered. Without a CTM it returns a fresh empty rectangle and caches
     * nothing, so a later call can still convert.
     */
    public XYRect getDevRect() {
        if (devRect == null) {
            if (!annotList.getPdfRender().hasCTM(pageNum)) {
                return new XYRect();
            }
            CpdfRender render = annotList.getPdfRender();
            XYPoint upperLeft = render.cvtScaledUserToDev(userRect.x, userRect.y, pageNum);
            XYPoint bottomRight = render.cvtScaledUserToDev(userRect.x + userRect.width, userRect.y + userRect.height, pageNum);

            devRect = new XYRect(upperLeft.x, upperLeft.y, bottomRight.x - upperLeft.x + 1, bottomRight.y - upperLeft.y + 1);
            // A conversion that flips an axis gives a negative span; normalizing here keeps width
            // and height non-negative.
            devRect = makeScalarRect(devRect);
        }
            
       return devRect;
    }
    
    /**
     * Stores a copy of the given device rectangle.
     */
    public void assignDevRect(XYRect devRect) {
        this.devRect = new XYRect(devRect);
    }
    
    public boolean hasDevRect() {
        return devRect != null;
    }
        
    /**
     * Base version yields no rectangles, so createRenderObjs() produces nothing unless a subclass
     * overrides this.
     */
    public Vector getDevRects() {
        return null;
    }

    /**
     * Scales and rounds the width: 1 gives (int)(4.1666665+0.5) = 4, and 2 gives
     * (int)(8.333333+0.5) = 8.
     */
    public int getBorderWidth() {
        return (int)(borderWidth * 4.1666665f + 0.5f);
    }

    /**
     * True for codes 1 and 3 to 15; false for Link (2), Popup (16), the codes 17 and up, and 0.
     */
    public boolean isMarkup() {
        return (subtype == 1 ||  // Text
                subtype == 3 ||  // FreeText
                subtype == 4 ||  // Line
                subtype == 5 ||  // Square
                subtype == 6 ||  // Circle
                subtype == 7 ||  // Polygon
                subtype == 8 ||  // PolyLine
                subtype == 9 ||  // Highlight
                subtype == 10 || // Underline
                subtype == 11 || // Squiggly
                subtype == 12 || // StrikeOut
                subtype == 13 || // Stamp
                subtype == 14 || // Caret
                subtype == 15);  // Ink
    }

    /**
     * Base defaults for overridable queries: no reply target, no form field, not supported, no IRT
     * reference.
     */
    public int inReplyTo() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public PDFRef getRef() {
        return ref;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Clears first so repeated calls never duplicate objects. For each device rectangle it calls
     * the per-rectangle hook with reflow false, then stamps every returned object with groupNum
     * before adding it.
     */
    public void createRenderObjs() { 
        renderObjs.removeAllElements();
        if (annotList.getPdfRender().hasCTM(pageNum))
        {
            Vector devRects = getDevRects();
            if (devRects != null) {
                int numRects = devRects.size();
                for (int rIndex = 0; rIndex < numRects; rIndex++) {
                    XYRect devRect = (XYRect)devRects.elementAt(rIndex);
                    Vector<RenderObj> annotRenderObjs = createRenderObjs(devRect, rIndex, false);
                    if (annotRenderObjs != null) {
                        int objCount = annotRenderObjs.size();
                        for (int objIndex = 0; objIndex < objCount; objIndex++) {
                            RenderObj obj = annotRenderObjs.elementAt(objIndex);
                            obj.setGroupNum(groupNum);
                            renderObjs.addElement(obj);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Creates RenderObjs, using the display rectangle, in order to display the annot.
     */
    public Vector<RenderObj> createRenderObjs(XYRect devRect, int rectNum, boolean reflow) {
        return null;
    }

    /**
     * Builds on first call. If building produces nothing, the vector stays empty and every later
     * call tries again.
     */
    public Vector<RenderObj> getRenderObjs() {
        if (renderObjs.size() == 0){
            createRenderObjs();
        }
        return renderObjs;
    }

    /**
     * Forces a rebuild on the next getRenderObjs(), for example after the view changes.
     */
    public void clearRenderObjs() {
        renderObjs.clear();
    }

    public void setReflowRects(Vector vector) {
    }
    
    public int getGroupNum() {
        return groupNum;
    }

    public boolean isFormField() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }
    
   public PDFRef getIRTRef() { 
       return null;
   }

    /**
     * Displayable needs a nonzero type, which the base constructor leaves at 0, no hiding flag and
     * state bit 8 clear.
     */
    public boolean isDisplayable() {
        return (type != 0 &&
                !isHidden() &&
                (state & 8) == 0);
    }

    // Returns true if the annotation should not be displayed.
    public boolean isHidden() {
        // Hidden when either flag bit 2 or bit 0x20 of /F is set.
        return ((flags & 2) != 0 ||
                (flags & 0x20) != 0);
    }

    /**
     * Matches by prefix, so any name beginning with "/Text" gives 1. The order of tests matters
     * only where one name is a prefix of another. Anything unmatched returns 0.
     */
    public static int parseSubtype(String str) {
        if (str.startsWith("/Text")) {
            return 1;
        } else if (str.startsWith("/Link")) {
            return 2;
        } else if (str.startsWith("/FreeText")) {
            return 3;
        } else if (str.startsWith("/Line")) {
            return 4;
        } else if (str.startsWith("/Square")) {
            return 5;
        } else if (str.startsWith("/Circle")) {
            return 6;
        } else if (str.startsWith("/Polygon")) {
            return 7;
        } else if (str.startsWith("/PolyLine")) {
            return 8;
        } else if (str.startsWith("/Highlight")) {
            return 9;
        } else if (str.startsWith("/Underline")) {
            return 10;
        } else if (str.startsWith("/Squiggly")) {
            return 11;
        } else if (str.startsWith("/StrikeOut")) {
            return 12;
        } else if (str.startsWith("/Popup")) {
            return 16;
        } else if (str.startsWith("/Stamp")) {
            return 13;
        } else if (str.startsWith("/Caret")) {
            return 14;
        } else if (str.startsWith("/Ink")) {
            return 15;
        } else if (str.startsWith("/FileAttachment")) {
            return 17;
        } else if (str.startsWith("/Sound")) {
            return 18;
        } else if (str.startsWith("/Movie")) {
            return 19;
        } else if (str.startsWith("/Widget")) {
            return 20;
        } else if (str.startsWith("/Screen")) {
            return 21;
        } else if (str.startsWith("/PrinterMark")) {
            return 22;
        } else if (str.startsWith("/TrapNet")) {
            return 23;
        } else if (str.startsWith("/Watermark")) {
            return 24;
        } else if (str.startsWith("/Redact")) {
            return 26;
        } else if (str.startsWith("/3D")) {
            return 25;
        } else {
           return 0;
        }
    }

    // Convert a PDF date-string to milliseconds.
    public static long pdfDateToLong(String str) {
        // Expects the PDF date layout "D:YYYYMMDDHHmmSS", so index 2 skips the "D:" prefix.
        // Anything after the seconds, such as a time-zone offset, is ignored and the default time
        // zone is used. A string shorter than 16 chars, or one with non-digits in these fields,
        // throws, and the constructor then leaves the date unset.
        int year  = Integer.parseInt(str.substring(2, 6));
        // GregorianCalendar counts months from 0, so "03" becomes 2.
        int month  = Integer.parseInt(str.substring(6, 8)) - 1;
        int day  = Integer.parseInt(str.substring(8, 10));
        int hour  = Integer.parseInt(str.substring(10, 12));
        int minute  = Integer.parseInt(str.substring(12, 14));
        int second  = Integer.parseInt(str.substring(14, 16));
         // Built in the default time zone, so the same string gives different millisecond values
         // on devices in different zones.
         GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns null only for null input; otherwise it returns a new string and leaves the argument
     * alone.
     */
    public String decodeContents(String str) {

        if (str == null)
          return null;

        String result = new String(str);

        // if text starts with Unicode BOM it must be changed.
        if (result.startsWith("\u00fe\u00ff")) {
            StringBuffer sBuffer = new StringBuffer();
            int index = 2;
            int size = result.length();
            while (index < size) {
                char ch = (char)(((result.charAt(index) & 0xff) << 8) | (result.charAt(index + 1) & 0xff));
                sBuffer.append(ch);
                index += 2;
            }
            result = sBuffer.toString();
        }

        // Replace all carriage-return line-feeds with just line-feeds.
        result = Utils.replace (result, "\r\n", "\n");

        // Replace all carriage-returns with line-feeds.
        result = Utils.replace (result, "\r", "\n");

        return result;
    }

    /**
     * Cuts Float.toString output after at most maxFractionDigits fraction digits and at the first
     * run of two zeros, dropping those zeros. With 10 digits, 0.5 gives "0.5" and 0.12300456 gives
     * "0.123". It truncates and does not round.
     */
    protected String fltToFloatString(float f, int maxFractionDigits) {
        String tmp = Float.toString(f);
        int length = tmp.length();
        int decPos = tmp.indexOf('.') + 1;
        int maxPos = decPos + maxFractionDigits;
        int last = length < maxPos ? length : maxPos;
        int zeroCnt = 0;
        int index = decPos;

        while (index < last)
        {
           if (tmp.charAt(index++) == '0')
              ++zeroCnt;
           else
              zeroCnt = 0;

           if (zeroCnt == 2)
              break;
        }
        // If every fraction digit was dropped, one more char is kept, so 1.0 yields "1.0" and not
        // "1.".
        if (index - zeroCnt == decPos) {
           index += 1;
        }
        return tmp.substring(0, index - zeroCnt);
    }

    /**
     * Maps 0..maxValue onto 0..1; the exact top value returns "1.0" directly.
     */
    protected String intToFloatString(int i, int maxFractionDigits, int maxValue) {

        if (i == maxValue) {
            return "1.0";
        } else {
            float f = ((float)i) / ((float)maxValue);
            return fltToFloatString(f, maxFractionDigits);
        }
    }

    /**
     * Drops a trailing ".0", so 255 of 255 gives "1" and 0 gives "0".
     */
    protected String intToNumberString(int i, int maxFractionDigits, int maxValue) {
        String tmp = intToFloatString(i, maxFractionDigits, maxValue);
        if (tmp.endsWith(".0")) {
            int index = tmp.indexOf('.');
            tmp = tmp.substring(0, index);
        }
        return tmp;
    }

    /**
     * Reads the four numbers as two corners, scaling each by 100 with rounding; a non-number
     * element becomes 0. For [10.5 20 110.25 70] the result is x 1050, y 2000, width 9976, height
     * 5001, since one is added to each span.
     */
    protected XYRect parseRect(PDFDict annot, String rectName) throws Exception {
        XYRect result;
        int x1;
        int x2;
        int y1;
        int y2;

        Object rectArray = annot.lookup(rectName);
        if ((rectArray instanceof PDFArray) && ((PDFArray)rectArray).getLength() == 4) {
            Object curObj = ((PDFArray)rectArray).get(0);
            x1 = 0;  // default value
            if (curObj instanceof Number) {
                x1 = (int)(((Number)curObj).doubleValue()*100+0.5);
            }
            curObj = ((PDFArray)rectArray).get(1);
            y1 = 0; // default value
            if (curObj instanceof Number) {
                y1 = (int)(((Number)curObj).doubleValue()*100+0.5);
            }
            curObj = ((PDFArray)rectArray).get(2);
            x2 = 0; // default value
            if (curObj instanceof Number) {
                x2 = (int)(((Number)curObj).doubleValue()*100+0.5);
            }
            curObj = ((PDFArray)rectArray).get(3);
            y2 = 0;  // default value
            if (curObj instanceof Number) {
                y2 = (int)(((Number)curObj).doubleValue()*100+0.5);
            }
            // Width and height are built from the second corner minus the first, so reversed
            // corners give negative spans; callers normalize with makeScalarRect.
            result = new XYRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
        } else {
            throw new Exception("Bad bounding box for annotation");
        }
        return result;
    }
    
    /**
     * Converts a rectangle in device coordinates to equivalent user coordinates.
     */
    protected XYRect devToUserRect(XYRect devRect) {
        CpdfRender render = annotList.getPdfRender();
        XYPoint upperLeft = render.cvtDevToScaledUser(devRect.x, devRect.y, pageNum);
        XYPoint bottomRight = render.cvtDevToScaledUser(devRect.x + devRect.width, devRect.y + devRect.height, pageNum);
        XYRect userRect = new XYRect(upperLeft.x, upperLeft.y,  bottomRight.x - upperLeft.x, bottomRight.y - upperLeft.y);
        XYRect result = makeScalarRect(userRect);
        return result;
    }
    
    /**
     * Converts a rectangle in user coordinates to equivalent device coordinates.
     */
    protected XYRect userToDevRect(XYRect userRect) {
        CpdfRender render = annotList.getPdfRender();
        XYPoint upperLeft = render.cvtScaledUserToDev(userRect.x, userRect.y, pageNum);
        XYPoint bottomRight = render.cvtScaledUserToDev(userRect.x + userRect.width, userRect.y + userRect.height, pageNum);
        XYRect devRect = new XYRect(upperLeft.x, upperLeft.y, bottomRight.x - upperLeft.x, bottomRight.y - upperLeft.y);
        XYRect rect = makeScalarRect(devRect);
        return rect;
    }
    
    /**
     * Makes sure that all rectangles have non-negative widths and heights by swapping top/bottom and left/right edges when necessary.
     */
    protected XYRect makeScalarRect(XYRect irect) {
        XYRect orect;
        if (irect.width < 0 || irect.height < 0) {
            orect = new XYRect();
            if (irect.width >= 0) {
                orect.x = irect.x;
                orect.width = irect.width;
            }
            else {
                orect.x = irect.x + irect.width;
                orect.width = -irect.width;
            }
            if (irect.height >= 0) {
                orect.y = irect.y;
                orect.height = irect.height;
            }
            else {
                orect.y = irect.y + irect.height;
                orect.height = -irect.height;
            }
        }
        else
            orect = irect;
        return orect;
    }
    
    /**
     * Bounds the two points whatever their order, grows the box by width on every side and rounds
     * the spans. Left 10, right 50 and width 2 give x 8 and width (int)(40+1+0.5+4) = 45.
     */
    protected static XYRect createClipBox(float leftX, float upperY, float rightX, float lowerY, float width) {
        XYRect devRect = new XYRect();
        if (leftX < rightX) {
            devRect.x = (int)(leftX - width);
            devRect.width = (int)(rightX - leftX + 1 + 0.5f + 2 * width);
        }
        else {
            devRect.x = (int)(rightX - width);
            devRect.width = (int)(leftX - rightX + 1 + 0.5f + 2 * width);
        }
        if (upperY < lowerY) {
            devRect.y = (int)(upperY - width);
            devRect.height = (int)(lowerY - upperY + 1 + 0.5f + 2 * width);
        }
        else {
            devRect.y = (int)(lowerY - width);
            devRect.height = (int)(upperY - lowerY + 1 + 0.5f + 2 * width);
            
        }
        return devRect;
    }
    
    /**
     * Creates a class that represents a PDF color value.
     */
    class PdfColor {

        private int red;
        private int green;
        private int blue;
        /**
         * 0x7fffffff is a sentinel for no color, since a real alpha fits in 8 bits.
         */
        private int alpha;

        /**
         * Constructor for RGB component values.
         */
        PdfColor(double r, double g, double b) {
            // Components in 0..1 map to 0..255 with rounding, and alpha is always opaque.
            alpha = 255;
            red = (int)(r * 255 + 0.5);
            green = (int)(g * 255 + 0.5);
            blue = (int)(b * 255 + 0.5);
        }

        /**
         * Constructor for packed alpha/RGB integer value.
         */
        PdfColor(int val) {
            // A packed 0 is taken as no color, so fully transparent black cannot be expressed this
            // way.
            if (val == 0)
                alpha = 0x7fffffff;
            else {
                alpha = (val >> 24) & 0xff;
                red = (val >> 16) & 0xff;
                green = (val >> 8) & 0xff;
                blue = val & 0xff;
            }
        }

        /**
         * Returns internal alpha/RGB value packed into an integer.
         */
        int intValue() {
            int val;

            // Maps the sentinel back to 0, so PdfColor(intValue()) round-trips the no-color case.
            if (alpha == 0x7fffffff)
                val = 0;
            else
                val = (alpha << 24) | (red << 16) | (green << 8) | blue;
            return val;
        }

        /**
         * Returns true if the color has a valid value.
         */
        boolean isValid() {
            return alpha != 0x7fffffff;
        }

        /**
         * Gives components as decimals in 0..1 separated by spaces, so 255, 0, 255 yields "1 0 1".
         */
        public String toString() {
            StringBuffer msg = new StringBuffer();
            msg.append(intToNumberString(red, 10, 255));
            msg.append(' ');
            msg.append(intToNumberString(green, 10, 255));
            msg.append(' ');
            msg.append(intToNumberString(blue, 10, 255));
            return msg.toString();
        }

    }

    /**
     * PathObj that also records a type code for debugging output.
     */
    static protected class DebugPathObj extends PathObj {
        /**
         * While false, the static helpers below add nothing to the vector they are given.
         */
        private static boolean displayPath = false;  // for debugging
        private int type;

        DebugPathObj(int type, XYRect devRect, int color, float width, Path path, int lineCap, int lineJoin, XYRect strokeClip, Path fillClip, ImageObj imageObj) {
            super(devRect, color, width, path, lineCap, lineJoin, strokeClip, fillClip, imageObj);
            this.type = type;
        }

        static void addClipBox(Vector comparePathObjs, XYRect clipBox) {

            if (displayPath) {
                Path path = createPath(clipBox);
                // Gray outline over the clip box at a quarter fill opacity, so the clip box shows
                // when debugging.
                DebugPathObj markup = new DebugPathObj(1, clipBox, 0xFF888888, 2.0833333f, path, 2, 3, null, null, null);
                markup.setFillOpacity(0.25);
                markup.setBlendMode(0);
                comparePathObjs.addElement(markup);
            }
        }

        static void addObjectRect(Vector comparePathObjs, PdfAnnot pdfNote) {
            if (displayPath) {
            }
        }

        /**
         * Closed rectangle path that runs around the box from its top-left corner in device
         * coordinates.
         */
        private static Path createPath(XYRect clipBox) {
            Path path = new Path();
            path.moveTo(clipBox.x, clipBox.y);
            path.lineTo(clipBox.x + clipBox.width, clipBox.y);
            path.lineTo(clipBox.x + clipBox.width, clipBox.y + clipBox.height);
            path.lineTo(clipBox.x, clipBox.y + clipBox.height);
            path.close();
            return path;
        }

    }

}
