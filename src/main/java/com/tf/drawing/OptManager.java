package com.tf.drawing;

import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.FlagSet;
import com.tf.drawing.util.MetricUtil;

/**
 * This class is utility class to access option properties and complex data in <code>MsofbtOPT</code>.
 * this class instance is stateless.
 * 
 * @see MsofbtOPT
 */
public class OptManager implements TFDrawingConstants
{

    /**
     * Null and empty arrays both clear the property. Removal here does not consult hasMaster,
     * unlike the scalar setters.
     */
    public static final void setWrapPolygonVertices(MsofbtOPT a_opt, MsoPointArray a_points) {
        
        if (a_points != null && !a_points.isEmpty()) {
            // Complex data is stored first, then the attribute slot under the same id receives its
            // byte length. Both are set together and removed together, so neither is left without
            // the other.
            a_opt.setComplexValue(899, a_points);
            a_opt.setAttrValue(899, a_points.getByteLength(), true, true);
        } else {
            // remove the Id of complex property and clear the value of its length.
            a_opt.removeComplexValue(899);
            a_opt.removeAttrValue(899);
        }
    }


    public static final void setWrapText(final MsofbtOPT a_opt, final int a_distance) {
        // Default-dropping rule shared by most scalar setters in this class. The property is
        // removed only when the value equals its default and there is no master. With a master
        // present, even the default is stored, so the record keeps its own explicit value instead
        // of having none. Every method here dereferences a_opt at once, so a null a_opt throws
        // NullPointerException.
        if (a_distance == 0 && !hasMaster(a_opt)) {
            // remove the property value
            a_opt.removeAttrValue(133);
            return;
        }
        
        a_opt.setAttrValue(133, a_distance);
    }
    

    public static void setWrapDistanceLeft(final MsofbtOPT a_opt, final int a_distance) {
        if (a_distance == DEFAULT_WRAP_DISTANCE_LEFT && !hasMaster(a_opt)) {
            // remove the property value
            a_opt.removeAttrValue(900);
            return;
        }
        
        a_opt.setAttrValue(900, a_distance);
    }

    public static void setWrapDistanceTop(final MsofbtOPT a_opt, final int a_distance) {
        if (a_distance == 0 && !hasMaster(a_opt)) {
            // remove the property value
            a_opt.removeAttrValue(901);
            return;
        }
        
        a_opt.setAttrValue(901, a_distance);
    }

    public static void setWrapDistanceRight(final MsofbtOPT a_opt, final int a_distance) {
        if (a_distance == DEFAULT_WRAP_DISTANCE_RIGHT && !hasMaster(a_opt)) {
            // remove the property value
            a_opt.removeAttrValue(902);
            return;
        }
        
        a_opt.setAttrValue(902, a_distance);
    }

    public static void setWrapDistanceBottom(final MsofbtOPT a_opt, final int a_distance) {
        if (a_distance == 0 && !hasMaster(a_opt)) {
            // remove the property value
            a_opt.removeAttrValue(903);
            return;
        }
        
        a_opt.setAttrValue(903, a_distance);
    }

    public static int getWrapDistanceLeft(final MsofbtOPT a_opt) {
        // getAttrValue returns a long, and it is narrowed to int before the -1 test. Both an
        // absent property and a stored value whose low 32 bits are all ones therefore come back as
        // the default.
        int result = (int) a_opt.getAttrValue(900);
        
        // if there is no entry in the OPT record, use the default value.
        if (result == -1) {
            result = DEFAULT_WRAP_DISTANCE_LEFT;
        }
        
        return result;
    }


    public static int getWrapDistanceRight(final MsofbtOPT a_opt) {
        int result = (int) a_opt.getAttrValue(902);
        
        // if there is no entry in the OPT record, use the default value.
        if (result == -1) {
            result = DEFAULT_WRAP_DISTANCE_RIGHT;
        }
        
        return result;
    }


    public static int getWrapDistanceTop(final MsofbtOPT a_opt) {
        int result = (int) a_opt.getAttrValue(901);
        
        // if there is no entry in the OPT record, use the default value.
        if (result == -1) {
            // Top and bottom fall back to a literal 0, matching the 0 tested by their setters.
            // Left and right use the shared constants instead, and each getter must agree with its
            // setter's default.
            result = 0;
        }
        
        return result;
    }


    public static int getWrapDistanceBottom(final MsofbtOPT a_opt) {
        int result = (int) a_opt.getAttrValue(903);
        
        // if there is no entry in the OPT record, use the default value.
        if (result == -1) {
            result = 0;
        }
        
        return result;
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance into which should update
     * @param a_blipRefId index of cached blip data
     */
    public static final void setPib(MsofbtOPT a_opt, int a_blipRefId) {
        // a negative index is stored as 0
        
        if (a_blipRefId < 0) {
            // Negative ids are clamped to 0 rather than rejected. For example, -5 is stored as 0.
            // This setter never removes the property, so 0 is still written.
            a_blipRefId = 0;
        }
        
        a_opt.setAttrValue(0x0104, a_blipRefId, false, true);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance into which should update
     * @param a_blipRefId index of cached blip data instance
     */
    public static final void setFillBlip(MsofbtOPT a_opt, int a_blipRefId) {
        // a negative index is stored as 0
        
        if (a_blipRefId < 0) {
            // Same clamp as setPib. The value is always written, whether or not there is a master.
            a_blipRefId = 0;
        }
        
        a_opt.setAttrValue(0x0186, a_blipRefId, false, true);
    }

    
    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance into which should update
     * @param a_blipRefId index of cached blip data instance
     */
    public static final void setLineFillBlip(MsofbtOPT a_opt, int a_blipRefId) {
        // a negative index is stored as 0
        
        if (a_blipRefId < 0) {
            // Same clamp as setPib: negative becomes 0, and the property is always written.
            a_blipRefId = 0;
        }
        
        a_opt.setAttrValue(0x01C5, a_blipRefId, false, true);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance into which should update
     * @param a_textString text string
     */
    public static final void setGTextUNICODE(MsofbtOPT a_opt, String a_textString) {
        // set the length of text string
        if (a_textString == null || a_textString.length() < 1) {
            // Null and empty strings both remove the complex text and its length entry. Otherwise
            // the stored length is the UTF-16 byte count plus a two-byte terminator.
            // String.length() counts UTF-16 code units, so "Hello" gives 5 * 2 + 2 = 12.
            a_opt.removeComplexValue(0x00C0);
            a_opt.removeAttrValue(0x00C0);
        } else {
            // text string which is null terminated
            a_opt.setComplexValue(0x00C0, a_textString);
            
            // set the length of text string
            a_opt.setAttrValue(0x00C0, a_textString.length() * 2 + 2, true, true);
        }
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance into which should update
     * @param a_textString text string
     */
    public static final void setGTextFont(MsofbtOPT a_opt, String a_textString) {
        // set the length of text string
        if (a_textString == null || a_textString.length() < 1) {
            // Same length rule as the unicode text: two bytes per UTF-16 code unit plus two for
            // the terminator, for example 3 units give 8 bytes.
            a_opt.removeComplexValue(0x00C5);
            a_opt.removeAttrValue(0x00C5);
        } else {
            // text string which is null terminated
            a_opt.setComplexValue(0x00C5, a_textString);
            
            // set the length of text string
            a_opt.setAttrValue(0x00C5, a_textString.length() * 2 + 2, true, true);
        }
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_align text alignment; default value is 1
     */
    public static final void setGTextAlign(MsofbtOPT a_opt, final int a_align) {
        if (a_align == 1 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x00C2);
            return;
        }
        
        a_opt.setAttrValue(0x00C2, a_align);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance into which should update
     * @param a_textSize the size of text; the default value of this attribute is <code>36.0</code>
     */
    public static final void setGTextSize(MsofbtOPT a_opt, double a_textSize) {
        // Converted to 16.16 fixed point before the default test. For example, 36.0 * 65536 =
        // 2359296 = 0x00240000. Any input that converts to that value is treated as the default,
        // whatever its exact double.
        long fixedPointSize = DrawingUtil.makeFixedData(a_textSize);
        
        if (fixedPointSize == 0x00240000L && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x00C3);
            return;
        }
            
        
        a_opt.setAttrValue(0x00C3, fixedPointSize);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_spacing text spacing; 1.0 is default value.
     */
    public static final void setGTextSpacing(MsofbtOPT a_opt, double a_spacing) {
        // Same fixed-point comparison as the text size: 1.0 * 65536 = 65536 = 0x00010000.
        long fixedPointedSpacing = DrawingUtil.makeFixedData(a_spacing);
        
        if (fixedPointedSpacing == 0x00010000L && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x00C4);
            return;
        }
        
        a_opt.setAttrValue(0x00C4, fixedPointedSpacing);
    }




    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_angle rotation angle; default value is 0.
     */
    public static final void setRotation(MsofbtOPT a_opt, double a_angle) {
        long fixedPointAngle = DrawingUtil.makeFixedData(a_angle);
        
        // The test is on the converted fixed value, not on the double. Only an angle that converts
        // to exactly 0 is dropped.
        if (fixedPointAngle == 0x00000000L && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(4);
            return;
        }
        
        a_opt.setAttrValue(4, fixedPointAngle);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return left margin of text.
     */
    public static final int getUserDrawnFlag(final MsofbtOPT a_opt) {
        // Group shape booleans (0x03BF): fUserDrawn is bit 0x400, valid when its use bit
        // 0x04000000 is set.
        final long value = a_opt.getAttrValue(0x03BF);
        return value != -1 && (value & 0x04000000L) != 0 && (value & 0x400L) != 0 ? 1 : 0;
    }

    public static final int getTextLeft(final MsofbtOPT a_opt) {
        final int textLeft = (int) a_opt.getAttrValue(0x0081);
        return textLeft == -1 ? DEFAULT_TEXT_LEFT : textLeft;
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_left left margin of text.
     */
    public static final void setTextLeft(MsofbtOPT a_opt, int a_left) {
        if (a_left == DEFAULT_TEXT_LEFT && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0081);
            return;
        }
        
        a_opt.setAttrValue(0x0081, a_left);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return top margin of text.
     */
    public static final int getTextTop(final MsofbtOPT a_opt) {
        final int textTop = (int) a_opt.getAttrValue(0x0082);
        return textTop == -1 ? DEFAULT_TEXT_TOP : textTop;
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_top top margin of text.
     */
    public static final void setTextTop(MsofbtOPT a_opt, int a_top) {
        if (a_top == DEFAULT_TEXT_TOP && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0082);
            return;
        }
        
        a_opt.setAttrValue(0x0082, a_top);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return right margin of text.
     */
    public static final int getTextRight(final MsofbtOPT a_opt) {
        final int textRight = (int) a_opt.getAttrValue(0x0083);
        return textRight == -1 ? DEFAULT_TEXT_RIGHT : textRight;
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_right right margin of text.
     */
    public static final void setTextRight(MsofbtOPT a_opt, int a_right) {
        if (a_right == DEFAULT_TEXT_RIGHT && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0083);
            return;
        }
        
        a_opt.setAttrValue(0x0083, a_right);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return bottom margin of text.
     */
    public static final int getTextBottom(final MsofbtOPT a_opt) {
        final int textBottom = (int) a_opt.getAttrValue(0x0084);
        return textBottom == -1 ? DEFAULT_TEXT_BOTTOM : textBottom;
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_bottom bottom margin of text.
     */
    public static final void setTextBottom(MsofbtOPT a_opt, int a_bottom) {
        if (a_bottom == DEFAULT_TEXT_BOTTOM && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0084);
            return;
        }
        
        a_opt.setAttrValue(0x0084, a_bottom);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setTextID(MsofbtOPT a_opt, int a_id) {
        // Always written, including 0. This property is never removed and ignores hasMaster.
        a_opt.setAttrValue(0x0080, a_id);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_id identifier of the next shape
     */
    public static final void setNextShapeID(MsofbtOPT a_opt, int a_id) {
        // Always written as given. Like setTextID, it never removes the property.
        a_opt.setAttrValue(0x008A, a_id);
    }


    public static final void setAnchorText(final MsofbtOPT a_opt, final int a_anchorValue) {
        // default value is 0; anchorTop
        if (a_anchorValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0087);
            return;
        }
        
        a_opt.setAttrValue(0x0087, a_anchorValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return left bound of the geometry; default value is 0.
     */
    public static final int getGeoLeft(final MsofbtOPT a_opt) {
        final int geoLeft = (int) a_opt.getAttrValue(0x0140);
        // if there is no Geo.Left attribute, use the default value 0
        return geoLeft == -1 ? 0 : geoLeft;
    }


    public static final void setGeoLeft(final MsofbtOPT a_opt, final int a_geoLeft) {
        // default value of geoLeft is 0
        if (a_geoLeft == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0140);
            return;
        }
        
        a_opt.setAttrValue(0x0140, a_geoLeft);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return top bound of the geometry; default value is 0.
     */
    public static final int getGeoTop(final MsofbtOPT a_opt) {
        final int geoTop = (int) a_opt.getAttrValue(0x0141);
        // if there is no Geo.Top attribute, use the default value 0
        return geoTop == -1 ? 0 : geoTop;
    }


    public static final void setGeoTop(final MsofbtOPT a_opt, final int a_geoTop) {
        // default value of geoTop is 0
        if (a_geoTop == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0141);
            return;
        }
        
        a_opt.setAttrValue(0x0141, a_geoTop);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return right bound of the geometry; default value is 21600.
     */
    public static final int getGeoRight(final MsofbtOPT a_opt) {
        // A stored -1 is indistinguishable from absence and reads as 21600, the same default
        // setGeoRight drops.
        final int geoRight = (int) a_opt.getAttrValue(0x0142);
        // if there is no Geo.Right attribute, use the default value 21600
        return geoRight == -1 ? 21600 : geoRight;
    }


    public static final void setGeoRight(MsofbtOPT a_opt, final int a_geoRight) {
        // default value of geoRight is 21600
        if (a_geoRight == 21600 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0142);
            return;
        }
        
        a_opt.setAttrValue(0x0142, a_geoRight);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return bottom bound of the geometry; default value is 21600.
     */
    public static final int getGeoBottom(final MsofbtOPT a_opt) {
        final int geoBottom = (int) a_opt.getAttrValue(0x0143);
        // if there is no Geo.Bottom attribute, use the default value 21600
        return geoBottom == -1 ? 21600 : geoBottom;
    }


    public static final void setGeoBottom(final MsofbtOPT a_opt, final int a_geoBottom) {
        // default value of geoBottom is 21600
        if (a_geoBottom == 21600 && !hasMaster(a_opt)) {
            a_opt.removeAttrValue(0x0143);
            return;
        }
        
        a_opt.setAttrValue(0x0143, a_geoBottom);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return cropping from top; default value is 0.0.
     */
    public static final double getCropFromTop(final MsofbtOPT a_opt) {
        // An absent property is replaced by fixed 0 before conversion, so the result is 0.0 rather
        // than whatever -1 would convert to. The same pattern is repeated in the other crop and
        // fill-to getters.
        int fixedPointValue = (int) a_opt.getAttrValue(0x0100);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }
        
        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setCropFromTop(final MsofbtOPT a_opt, final double a_percentage) {
        // The percentage is stored as 16.16 fixed point, not as a double. Only a value that
        // converts to exactly 0 counts as the default.
        long fixedPointValue = DrawingUtil.makeFixedData(a_percentage);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0100);
            return;
        }
        
        a_opt.setAttrValue(0x0100, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return cropping from bottom; default value is 0.0.
     */
    public static final double getCropFromBottom(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x0101);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }

        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setCropFromBottom(final MsofbtOPT a_opt, final double a_percentage) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_percentage);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0101);
            return;
        }
        
        a_opt.setAttrValue(0x0101, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return cropping from left; default value is 0.0.
     */
    public static final double getCropFromLeft(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x0102);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }
        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setCropFromLeft(final MsofbtOPT a_opt, final double a_percentage) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_percentage);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            a_opt.removeAttrValue(0x0102);
            return;
        }
        
        a_opt.setAttrValue(0x0102, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return cropping from right; default value is 0.0.
     */
    public static final double getCropFromRight(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x0103);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }
        
        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setCropFromRight(final MsofbtOPT a_opt, final double a_percentage) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_percentage);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0103);
            return;
        }
        
        a_opt.setAttrValue(0x0103, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return fill shade colors complex property value.
     */
    public static final MsoPointArray getFillShadeColors(final MsofbtOPT a_opt) {
        // The cast assumes the data under 0x0197 is an MsoPointArray, which is what
        // setFillShadeColors stores. Any other non-null type here throws ClassCastException.
        return (MsoPointArray) a_opt.getComplexValue(0x0197);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_colors fill shade colors; if null or empty, the complex data is removed.
     */
    public static final void setFillShadeColors(final MsofbtOPT a_opt, final MsoPointArray a_colors) {
        // Null or empty removes the colors and their length entry together, regardless of
        // hasMaster.
        if (a_colors == null || a_colors.isEmpty()) {
            a_opt.removeComplexValue(0x0197);
            a_opt.removeAttrValue(0x0197);
            return;
        }
        
        a_opt.setComplexValue(0x0197, a_colors);
        a_opt.setAttrValue(0x0197, a_colors.getByteLength(), true, true);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_shadeType fill shade type; default value is 0x40000003
     */
    public static final void setFillShadeType(MsofbtOPT a_opt, final int a_shadeType) {
        // Compared with the raw int as stored, with no fixed-point conversion.
        if (a_shadeType == 0x40000003 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x019C);
            return;
        }
        
        a_opt.setAttrValue(0x019C, a_shadeType);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_angle fill angle; default value is 0.0
     */
    public static final void setFillAngle(MsofbtOPT a_opt, final double a_angle) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_angle);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x018B);
            return;
        }
        
        a_opt.setAttrValue(0x018B, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return fill to rectangle would be used to reduce area for the actual fill shading.
     */
    public static final double getFillToLeft(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x018D);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }
        
        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setFillToLeft(MsofbtOPT a_opt, final double a_value) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_value);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x018D);
            return;
        }
        
        a_opt.setAttrValue(0x018D, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return fill to rectangle would be used to reduce area for the actual fill shading.
     */
    public static final double getFillToTop(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x018E);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }
        
        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setFillToTop(MsofbtOPT a_opt, final double a_value) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_value);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x018E);
            return;
        }
        
        a_opt.setAttrValue(0x018E, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return fill to rectangle would be used to reduce area for the actual fill shading.
     */
    public static final double getFillToRight(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x018F);
        
        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }
        
        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setFillToRight(MsofbtOPT a_opt, final double a_value) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_value);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x018F);
            return;
        }
        
        a_opt.setAttrValue(0x018F, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return fill to rectangle would be used to reduce area for the actual fill shading.
     */
    public static final double getFillToBottom(final MsofbtOPT a_opt) {
        int fixedPointValue = (int) a_opt.getAttrValue(0x0190);

        if (fixedPointValue == -1) {
            fixedPointValue = 0;
        }

        return DrawingUtil.makeFloatData(fixedPointValue);
    }


    public static final void setFillToBottom(MsofbtOPT a_opt, final double a_value) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_value);
        
        // default value is 0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0190);
            return;
        }
        
        a_opt.setAttrValue(0x0190, fixedPointValue);
    }



    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return fill type; default value is 0.
     */
    public static final int getFillType(final MsofbtOPT a_opt) {
        int value = (int) a_opt.getAttrValue(0x0180);
        
        if (value == -1) {
            value = 0;
        }
        
        return value;
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_fillType fill type; default value is 0.
     */
    public static final void setFillType(MsofbtOPT a_opt, final int a_fillType) {
        // default value is 0
        if (a_fillType == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0180);
            return;
        }
        
        a_opt.setAttrValue(0x0180, a_fillType);
    }

    
    /**
     * Raw boolean-property word under 0x01BF, -1 when absent. Unlike setFlag, the absent case is
     * not mapped to 0 here, so getFilledFlag passes -1 to FlagSet.getFlagState as it is.
     */
    public static final int getNoFillHitTest(final MsofbtOPT a_opt) {
        // boolean properties of the fill style
        return (int) a_opt.getAttrValue(0x01BF);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_value the value
     */
    public static final void setNoFillHitTest(MsofbtOPT a_opt, final int a_value) {
        // Replaces the whole word, including the bits written by setNoFillTextFlag (bit 0),
        // setFillEffectFlag (bit 2) and setFilledFlag (bit 4). Call it before those setters, not
        // after, if their bits must survive.
        a_opt.setAttrValue(0x01BF, a_value);
    }
    

    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_opacity fill opacity; default is 1.0
     */
    public static final void setFillOpacity(MsofbtOPT a_opt, final double a_opacity) {
        // Opacity uses 16.16 fixed point. 1.0 converts to 65536, and only that exact converted
        // value is dropped as the default.
        long fixedPointValue = DrawingUtil.makeFixedData(a_opacity);
        
        // default value is 1.0(0x00010000)
        if (fixedPointValue == 65536 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0182);
            return;
        }
        
        a_opt.setAttrValue(0x0182, fixedPointValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_rgbColor fill color in RGB
     */
    public static final void setFillColor(MsofbtOPT a_opt, final int a_rgbColor) {
        // default fill color
        if (a_rgbColor == DEFAULT_FILL_COLOR && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0181);
            return;
        }
        
        a_opt.setAttrValue(0x0181, a_rgbColor);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_opacity fill back opacity; default is 1.0
     */
    public static void setFillBackOpacity(MsofbtOPT a_opt, final double a_opacity) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_opacity);
        
        // default opacity is 1.0 (0x00010000)
        if (fixedPointValue == 65536 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0184);
            return;
        }
        
        a_opt.setAttrValue(0x0184, fixedPointValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_backColor fill back color
     */
    public static final void setFillBackColor(MsofbtOPT a_opt, final int a_backColor) {
        // default fill back color
        if (a_backColor == DEFAULT_FILL_BACK_COLOR && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0183);
            return;
        }
        
        a_opt.setAttrValue(0x0183, a_backColor);
    }


    public static final void setPictureBrightness(MsofbtOPT a_opt, final double a_value) {
        final long fixedPointValue = DrawingUtil.makeFixedData(a_value);

        // default value is 0.0
        if (fixedPointValue == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0109);
            return;
        }

        a_opt.setAttrValue(0x0109, fixedPointValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_value picture contrast; default is 1.0
     */
    public static final void setPictureContrast(MsofbtOPT a_opt, final double a_value) {
        long fixedPointValue = DrawingUtil.makeFixedData(a_value);
        
        // the default contrast value is 1.0(0x00010000)
        if (fixedPointValue == 65536 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0108);
            return;
        }
        
        a_opt.setAttrValue(0x0108, fixedPointValue);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_value transparent color of the picture; default is -1
     */
    public static final void setPictureTransparent(MsofbtOPT a_opt, final int a_value) {
        // default transparent is -1 (0xFFFFFFFF)
        if (a_value == -1 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0107);
            return;
        }
        
        a_opt.setAttrValue(0x0107, a_value);
    }


    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return true if the shape has a master shape.
     */
    public static final boolean hasMaster(final MsofbtOPT a_opt) {
        // Presence test only. getAttrValue reports an absent property as -1, so a master counts as
        // present whenever property 0x0301 exists with any other value. Most scalar setters below
        // consult this. Adding or removing 0x0301 therefore changes whether a later default write
        // removes the property or stores it explicitly.
        return (a_opt.getAttrValue(0x0301) != -1L);
    }
    
    
    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_index index of the adjust value
     * @param a_value the adjust value
     */
    public static final void setAdjustValue(MsofbtOPT a_opt, final int a_index, final int a_value) {
        // Adjust values occupy consecutive ids starting at 0x0147, so index 0 writes 0x0147 and
        // index 3 writes 0x014A. The index is not range-checked. No default value is ever removed
        // here.
        a_opt.setAttrValue(a_index + 0x0147, a_value);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_formula variable-length aggregate data that specifies formulas to adjust the coordinates of the vertices of a shape.
     */
    public static final void setFormula(final MsofbtOPT a_opt, final MsoBytesArray a_formula) {
        // Null or empty removes the formula data and its length entry together. The byte length
        // written alongside comes from getByteLength of the same array.
        if (a_formula == null || a_formula.isEmpty()) {
            a_opt.removeComplexValue(0x156); // Formula
            a_opt.removeAttrValue(0x156);
            return;
        }
            
        a_opt.setComplexValue(0x156, a_formula);
        a_opt.setAttrValue(0x156, a_formula.getByteLength(), true, true);
    }

    
    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_handle one string per handle.
     */
    public static final void setAdjustHandle(MsofbtOPT a_opt, final MsoBytesArray a_handle) {
        // Same paired removal and store as setFormula, under id 0x155.
        if (a_handle == null || a_handle.isEmpty()) {
            a_opt.removeComplexValue(0x155); // AdjustHandle
            a_opt.removeAttrValue(0x155);
            return;
        }
        
        a_opt.setComplexValue(0x155, a_handle);
        a_opt.setAttrValue(0x155, a_handle.getByteLength(), true, true);
    }
    
    
    /**
     * 
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_verticesSegInfo segment info of the vertices; if null or empty, the complex data is removed.
     */
    public static final void setPSegmentInfo(MsofbtOPT a_opt, final MsoIntegerArray a_verticesSegInfo) {
        // Same paired removal and store, under id 0x146. The stored length is the array's byte
        // length, not its element count.
        if (a_verticesSegInfo == null || a_verticesSegInfo.isEmpty()) {
            a_opt.removeComplexValue(0x146); // SegmentInfo
            a_opt.removeAttrValue(0x146);
            return;
        }
        
        a_opt.setComplexValue(0x146, a_verticesSegInfo);
        a_opt.setAttrValue(0x146, a_verticesSegInfo.getByteLength(), true, true);
    }

    
    /**
     * This method sets complex data to the provided <code>MSOPOINT</code> array.
     * if the given array is null or empty, this method will remove complex data.
     * @param a_pVertices <code>MsoPointArray</code> instance
     */
    public static final void setPVertices(MsofbtOPT a_opt, final MsoPointArray a_pVertices) {
        // Same paired removal and store, under id 0x145.
        if (a_pVertices == null || a_pVertices.isEmpty()) {
            a_opt.removeComplexValue(0x145); // Vertices
            a_opt.removeAttrValue(0x145);
            return;
        }
        
        a_opt.setComplexValue(0x145, a_pVertices);
        a_opt.setAttrValue(0x145, a_pVertices.getByteLength(), true, true);
    }
    
    
    /**
     * Raw word under 0x007F, -1 when absent. Both the grouping and aspect-ratio flag getters read
     * it.
     */
    public static final int getLockAgainstGrouping(final MsofbtOPT a_opt) {
        return (int) a_opt.getAttrValue(0x007F);
    }
    
    
    public static final int getLockAgainstGroupingFlag(final MsofbtOPT a_opt) {
        final int prop = OptManager.getLockAgainstGrouping(a_opt);
        // Bit 0 of the 0x007F word, the same position setLockAgainstGroupingFlag writes.
        return FlagSet.getFlagState(prop, 0);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLockAgainstGroupingFlag(MsofbtOPT a_opt, final boolean a_flag) {
        final int bitPos = 0;
        setFlag(a_opt, 0x007F, bitPos, a_flag);
    }
    
    
    public static final int getLockAspectRatioFlag(final MsofbtOPT a_opt) {
        final int prop = OptManager.getLockAgainstGrouping(a_opt);
        // Bit 7 of the same 0x007F word that holds the grouping lock at bit 0.
        return FlagSet.getFlagState(prop, 7);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLockAspectRatioFlag(MsofbtOPT a_opt, final boolean a_flag) {
        final int bitPos = 7;
        setFlag(a_opt, 0x007F, bitPos, a_flag);
    }
    
    
    /**
     * Bit 3 of the word under 0x00BF, matching setAutoTextMarginFlag. The absent value -1 is
     * passed to getFlagState unchanged.
     */
    public static final int getAutoTextMarginFlag(final MsofbtOPT a_opt) {
        // get fFitTextToShape
        final int prop = getFitTextToShape(a_opt);
        return FlagSet.getFlagState(prop, 3);
    }
    
    
    public static final int getFitTextToShapeFlag(final MsofbtOPT a_opt) {
        // get fFitTextToShape
        final int prop = getFitTextToShape(a_opt);
        // Bit 1 of the same 0x00BF word, matching setFitTextToShapeFlag.
        return FlagSet.getFlagState(prop, 1);
    }
    
    
    public static final int getFitTextToShape(final MsofbtOPT a_opt) {
        return (int) a_opt.getAttrValue(0x00BF);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setFitTextToShapeFlag(MsofbtOPT a_opt, final boolean a_flag) {
        final int bitPos = 1;
        setFlag(a_opt, 0x00BF, bitPos, a_flag);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setBoldFlag(MsofbtOPT a_opt, final boolean a_flag) {
        // Bit 5 of 0x00FF. getBoldFlag reads the same bit.
        setFlag(a_opt, 0x00FF, 5, a_flag);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setItalicFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x00FF, 4, a_flag);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setSameHeightFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x00FF, 7, a_flag);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setHiddenFlag(MsofbtOPT a_opt, final boolean a_flag) {
        // Bit 1 of the word under 0x03BF, shared with the behind-document flag at bit 5.
        // getHiddenFlag reads it through getPrint.
        setFlag(a_opt, 0x03BF, 1, a_flag);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setVerticalFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x00FF, 13, a_flag);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setKernFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x00FF, 12, a_flag);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setAutoTextMarginFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x00BF, 3, a_flag);
    }
    
    
    public static final int getKernFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getGTextFStrikethrough(a_opt), 12);
    }
    
    
    public static final int getVerticalFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getGTextFStrikethrough(a_opt), 13);
    }
    
    
    public static final int getSameHeightFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getGTextFStrikethrough(a_opt), 7);
    }
    
    
    public static final int getItalicFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getGTextFStrikethrough(a_opt), 4);
    }
    
    
    public static final int getBoldFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getGTextFStrikethrough(a_opt), 5);
    }
    
    
    /**
     * Shared flag word under 0x00FF. Italic is bit 4, bold 5, same-height 7, kern 12 and vertical
     * 13. The getters above and the setters read and write these same positions. Returns -1 when
     * absent.
     */
    public static final int getGTextFStrikethrough(final MsofbtOPT a_opt) {
        return (int) a_opt.getAttrValue(0x00FF);
    }
    
    
    /**
     * Picture flags share the word under 0x013F: active is bit 0, bi-level bit 1, gray bit 2.
     */
    public static final void setPictureBiLevelFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x013F, 1, a_flag);
    }
    
    
    public static final void setPictureActiveFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x013F, 0, a_flag);
    }
    
    
    public static final void setPictureGrayFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x013F, 2, a_flag);
    }
    
    
    /**
     * Fill flags share the word under 0x01BF, the same word that setNoFillHitTest overwrites
     * whole.
     */
    public static final void setFillEffectFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x01BF, 2, a_flag);
    }
    
    
    public static final void setNoFillTextFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x01BF, 0, a_flag);
    }
    
    
    public static final void setFilledFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x01BF, 4, a_flag);
    }
    
    
    /**
     * Bit 1 of 0x23F. setWordArtShadowFlag uses bit 0 of the same word, and getShadowFlag reads
     * bit 1.
     */
    public static final void setShadowFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x23F, 1, a_flag);
    }
    
    
    public static final void setWordArtShadowFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x23F, 0, a_flag);
    }
    
    
    /**
     * Bit 0 of the word under 0x01FF, which also holds the line flag at bit 3.
     */
    public static final void setNoLineTextFlag(MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x01FF, 0, a_flag);
    }
    
    
    /**
     * Bit 3 of 0x01FF. getLineFlag reads the same bit.
     */
    public static final void setLineFlag(final MsofbtOPT a_opt, final boolean a_flag) {
        // set fNoLineDrawDash
        setFlag(a_opt, 0x01ff, 3, a_flag);
    }
    
    
    /**
     * Read-modify-write of a single bit in a boolean-property word. The other bits already stored
     * are kept, so several flag setters can share one property id without overwriting each other.
     * The bit position goes to FlagSet unchecked.
     */
    public static final void setFlag(final MsofbtOPT a_opt, final int a_attr_id, final int a_bit_pos, final boolean a_flag) {
        int attr_data = (int)a_opt.getAttrValue(a_attr_id);
        // An absent property reads as -1, whose bits are all ones. Starting from 0 keeps those
        // bits from being written back as set flags. A stored -1 is treated the same way, since
        // the two cannot be told apart here.
        if (attr_data == -1) {
            // attr not defined.
            attr_data = 0;
        }
        
        attr_data = FlagSet.setFlagState(attr_data, a_bit_pos, a_flag);
        // Always written, even when every bit ends up clear and even without a master. Flag words
        // are never removed by this method.
        a_opt.setAttrValue(a_attr_id, attr_data);
    }
    
    
    public static final int getNoLineDrawDash(final MsofbtOPT a_opt) {
        return (int) a_opt.getAttrValue(0x01ff);
    }
    
    
    /**
     * The absent value -1 goes to getFlagState unchanged, unlike setFlag, which starts from 0.
     */
    public static final int getLineFlag(final MsofbtOPT a_opt) {
        // get fNoLineDrawDash
        return FlagSet.getFlagState(getNoLineDrawDash(a_opt), 3);
    }


    /**
     * Default 0 is dropped only without a master, following the same rule as the other scalar
     * setters.
     */
    public static final void setTextFlow(MsofbtOPT a_opt, int a_value) {
        // default value is 0
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x0088);
            return;
        }

        a_opt.setAttrValue(0x0088, a_value);
    }


    public static final void setTextDirection(MsofbtOPT a_opt, int a_value) {
        // default value is 0
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x008B);
            return;
        }

        a_opt.setAttrValue(0x008B, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_rgbColor line color in RGB
     */
    public static final void setLineColor(MsofbtOPT a_opt, final int a_rgbColor) {
        // default line color
        if (a_rgbColor == DEFAULT_LINE_COLOR && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01c0);
            return;
        }

        a_opt.setAttrValue(0x01c0, a_rgbColor);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @param a_widthInPoint line width in point unit
     */
    public static final void setLineWidth(MsofbtOPT a_opt, double a_widthInPoint) {
        // default line width is 0.75 point
        final long widthInEmu = MetricUtil.pointToEmu((float) a_widthInPoint);
        // pointToEmu takes a float, so the width is narrowed first. One point is 12700 EMU, hence
        // 0.75 * 12700 = 9525. The stored width is in EMU, not points.
        if (widthInEmu == 9525L && !hasMaster(a_opt)) { // In case of 0.75 point, the value in EMU is 9525
            // remove the attr. value
            a_opt.removeAttrValue(0x01cb);
            return;
        }

        a_opt.setAttrValue(0x01cb, widthInEmu);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineStyle(MsofbtOPT a_opt, final int a_value) {
        // default style is 0
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01cd);
            return;
        }

        a_opt.setAttrValue(0x01cd, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineJoinStyle(MsofbtOPT a_opt, final int a_value) {
        // default value is 2
        if (a_value == 2 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01D6);
            return;
        }

        a_opt.setAttrValue(0x01D6, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineDashing(MsofbtOPT a_opt, final int a_value) {
        // default value is 0
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01ce);
            return;
        }

        a_opt.setAttrValue(0x01ce, a_value);
    }


    public static final void setLineEndArrowHead(MsofbtOPT opt, int a_value) {
        if (a_value == 0 && !hasMaster(opt)) {
            // remove the attr. value
            opt.removeAttrValue(0x01d1);
            return;
        }

        opt.setAttrValue(0x01D1, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineStartArrowHead(MsofbtOPT a_opt, int a_value) {
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01d0);
            return;
        }

        a_opt.setAttrValue(0x01d0, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineStartArrowWidth(MsofbtOPT a_opt, int a_value) {
        // Arrow width and length default to 1, while the arrowhead types default to 0. A stored 1
        // is therefore dropped here even though 0 is kept.
        if (a_value == 1 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01d2);
            return;
        }

        a_opt.setAttrValue(0x01d2, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineStartArrowLength(MsofbtOPT a_opt, int a_value) {
        if (a_value == 1 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01D3);
            return;
        }

        a_opt.setAttrValue(0x01D3, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineEndArrowWidth(MsofbtOPT a_opt, int a_value) {
        // default value is 1
        if (a_value == 1 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01d4);
            return;
        }

        a_opt.setAttrValue(0x01D4, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineEndArrowLength(MsofbtOPT a_opt, int a_value) {
        // default value is 1
        if (a_value == 1 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01D5);
            return;
        }

        a_opt.setAttrValue(0x01D5, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineBackColor(MsofbtOPT a_opt, int a_value) {
        // default line back color
        if (a_value == DEFAULT_LINE_BACK_COLOR && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01C2);
            return;
        }

        a_opt.setAttrValue(0x01C2, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineOpacity(MsofbtOPT a_opt, double a_value) {
        // 1.0 converts to 65536 (0x00010000). Only that exact fixed value is treated as the
        // default.
        final long fixOpacity = DrawingUtil.makeFixedData(a_value);

        // default line opacity is 1.0
        if (fixOpacity == 0x00010000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01c1);
            return;
        }

        a_opt.setAttrValue(0x1c1, fixOpacity);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineEndCapStyle(MsofbtOPT a_opt, int a_value) {
        // default value is 2
        if (a_value == 2 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01D7);
            return;
        }

        a_opt.setAttrValue(0x01D7, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineType(MsofbtOPT a_opt, final int a_value) {
        // default value is 0
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01c4);
            return;
        }

        a_opt.setAttrValue(0x01c4, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setLineMiterLimit(MsofbtOPT a_opt, double a_value) {
        // The miter limit uses 16.16 fixed point: 8.0 * 65536 = 524288 = 0x00080000.
        final long fixLimet = DrawingUtil.makeFixedData(a_value);

        // default miter limit value is 524288(8.0)
        if (fixLimet == 0x00080000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x01CC);
            return;
        }

        a_opt.setAttrValue(0x01CC, fixLimet);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowColor(MsofbtOPT a_opt, int a_shadowColor) {
        // default shadow color is 0x808080 (gray)
        if (a_shadowColor == 0x808080 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x201);
            return;
        }

        a_opt.setAttrValue(0x201, a_shadowColor);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */

    public static final void setShadowHighlight(MsofbtOPT a_opt, int a_highlight) {
        // default shadow highlight is 0xCBCBCB (light gray)
        if (a_highlight == 0xCBCBCB && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x202);
            return;
        }

        a_opt.setAttrValue(0x202, a_highlight);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowType(MsofbtOPT a_opt, final int a_type) {
        // default shadow type is 0
        if (a_type == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x200);
            return;
        }

        a_opt.setAttrValue(0x200, a_type);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowOpacity(MsofbtOPT a_opt, double a_opacity) {
        // Same 1.0 fixed-point default test as the line opacity.
        long fixValue = DrawingUtil.makeFixedData(a_opacity);

        // default value is 1.0
        if (fixValue == 0x00010000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x204);
            return;
        }

        a_opt.setAttrValue(0x204, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowOriginX(MsofbtOPT a_opt, double a_originX) {
        // Origin values are 16.16 fixed point, and only an exact converted 0 is dropped.
        int fixOriginX = DrawingUtil.makeFixedData(a_originX);

        // default value is 0.0
        if (fixOriginX == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x210);
            return;
        }

        a_opt.setAttrValue(0x210, fixOriginX);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowOriginY(MsofbtOPT a_opt, double a_originY) {
        int fixOriginY = DrawingUtil.makeFixedData(a_originY);

        // default value is 0.0
        if (fixOriginY == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x211);
            return;
        }

        a_opt.setAttrValue(0x211, fixOriginY);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowOffsetX(MsofbtOPT a_opt, int a_value) {
        // default value is 25400 emu
        if (a_value == 25400 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x205);
            return;
        }

        // Stored as raw EMU with no conversion. The 25400 default equals 2 points (25400 / 12700).
        a_opt.setAttrValue(0x205, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowOffsetY(MsofbtOPT a_opt, int a_value) {
        // default value is 25400 emu
        if (a_value == 25400 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x206);
            return;
        }

        a_opt.setAttrValue(0x206, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowSecondOffsetX(MsofbtOPT a_opt, int a_value) {
        // default value is 0 emu
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x207);
            return;
        }

        a_opt.setAttrValue(0x207, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowSecondOffsetY(MsofbtOPT a_opt, int a_value) {
        // default value is 0 emu
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x208);
            return;
        }

        a_opt.setAttrValue(0x208, a_value);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowScaleXToX(MsofbtOPT a_opt, double a_value) {
        // The two same-axis scales default to 1.0 (65536 fixed) and the cross scales to 0.0. An
        // untouched shadow therefore keeps 1, 0, 0, 1 across the four properties.
        final long fixValue = DrawingUtil.makeFixedData(a_value);

        // default value is 1.0
        if (fixValue == 0x00010000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x209);
            return;
        }

        a_opt.setAttrValue(0x209, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowScaleYToX(MsofbtOPT a_opt, double a_value) {
        // Cross term, so its default is 0.0, unlike the 1.0 of the same-axis scales.
        final long fixValue = DrawingUtil.makeFixedData(a_value);

        // default value is 0.0
        if (fixValue == 0x00000000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x20A);
            return;
        }

        a_opt.setAttrValue(0x20A, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowScaleXToY(MsofbtOPT a_opt, double a_value) {
        final long fixValue = DrawingUtil.makeFixedData(a_value);

        // default value is 0.0
        if (fixValue == 0x00000000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x20B);
            return;
        }

        a_opt.setAttrValue(0x20B, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowScaleYToY(MsofbtOPT a_opt, double a_value) {
        final long fixValue = DrawingUtil.makeFixedData(a_value);

        // default value is 1.0
        if (fixValue == 0x00010000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x20C);
            return;
        }

        a_opt.setAttrValue(0x20C, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowPerspectiveX(MsofbtOPT a_opt, double a_value) {
        final long fixValue = DrawingUtil.makeFixedData(a_value);

        // default value is 0.0
        if (fixValue == 0x00000000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x20D);
            return;
        }

        a_opt.setAttrValue(0x20D, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setShadowPerspectiveY(MsofbtOPT a_opt, double a_value) {
        final long fixValue = DrawingUtil.makeFixedData(a_value);

        // default value is 0.0
        if (fixValue == 0x00000000 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x20E);
            return;
        }

        a_opt.setAttrValue(0x20E, fixValue);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setFillFocus(MsofbtOPT a_opt, int a_value) {
        // default value is 0
        if (a_value == 0 && !hasMaster(a_opt)) {
            // remove the attr. value
            a_opt.removeAttrValue(0x18C);
            return;
        }

        a_opt.setAttrValue(0x18C, a_value);
    }
    


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final int getPictureGrayFlag(final MsofbtOPT a_opt) {
        // Reads bit 2 of the raw 0x013F word, -1 when absent, the same position setPictureGrayFlag
        // writes.
        return FlagSet.getFlagState(getPictureActive(a_opt), 2);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final int getPictureActive(final MsofbtOPT a_opt) {
        return (int) a_opt.getAttrValue(0x013F);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final int getPictureBiLevelFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getPictureActive(a_opt), 1);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final int getShadowFlag(final MsofbtOPT a_opt) {
        // Reads the raw 0x023F word directly. An absent property reaches getFlagState as -1.
        return FlagSet.getFlagState((int) a_opt.getAttrValue(0x023F), 1);
    }


    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final int getFilledFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getNoFillHitTest(a_opt), 4);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final int getBehindDocumentFlag(final MsofbtOPT a_opt) {
        // Bit 5 of the 0x03BF word, matching setBehindDocumentFlag.
        return FlagSet.getFlagState(getPrint(a_opt), 5);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     */
    public static final void setBehindDocumentFlag(final MsofbtOPT a_opt, final boolean a_flag) {
        setFlag(a_opt, 0x03BF, 5, a_flag);
    }
    
    
    public static final int getHiddenFlag(final MsofbtOPT a_opt) {
        return FlagSet.getFlagState(getPrint(a_opt), 1);
    }
    
    
    /**
     * @param a_opt <code>MsofbtOPT</code> instance
     * @return group boolean properties holding the hidden and behind-document flags
     */
    public static final int getPrint(final MsofbtOPT a_opt) {
        // Raw word under 0x03BF, -1 when absent. The hidden (bit 1) and behind-document (bit 5)
        // getters both read it.
        return (int) a_opt.getAttrValue(0x03BF);
    }
    
    
}
