/*
 * Static helpers for laying out a word-processing view: they split an Area into per-subpath
 * bounds, classify a shape's layout from its ExtraFormat, place a floating shape from its
 * PositionFormat and the section's page metrics, compute line heights and paragraph spacing, and
 * order floating-object views. getShapeViewPosition is the entry point for placement: it reads the
 * position format, classifies the shape with getShapeType, gets X and Y from getShapeViewX and
 * getShapeViewY, then clamps the result for shapes that are neither behind nor in front of text.
 * needReCalcFloatingObjectPosition flags the shapes whose Y from getShapeViewY depends on the
 * paragraph or line position passed in. No state is kept, so each method works only on its
 * arguments.
 */
package com.tf.write.view.formatting;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.view.FloatingObjectView;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FormattingUtils {

    /**
     * Walks the area's outline and returns the bounding box of each closed subpath, in the order
     * the path iterator yields them, or null when no subpath is closed, for example for an empty
     * area. A new GeneralPath starts at each move-to, so each box covers only the segments since
     * that move-to; segments after the last close are not recorded.
     */
    public static Rectangle2D.Float[] getBounds2DArray(Area area) {
        ArrayList areas = new ArrayList(4);

        PathIterator pi = area.getPathIterator(null);
        // Six floats hold the up to three control points of a cubic segment; move-to and line-to
        // use only the first pair.
        float[] cord = new float[6];
        GeneralPath path = null;

        while (!pi.isDone()) {
            switch (pi.currentSegment(cord)) {
                case PathIterator.SEG_MOVETO:
                    path = new GeneralPath();
                    path.moveTo(cord[0], cord[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    path.lineTo(cord[0], cord[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    path.quadTo(cord[0], cord[1], cord[2], cord[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    path.curveTo(cord[0], cord[1], cord[2], cord[3], cord[4], cord[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    path.closePath();
                    // The box is taken when the subpath closes, so a rectangle subpath from
                    // (10,20) to (110,70) adds a box at x 10, y 20, width 100, height 50.
                    areas.add(path.getBounds2D());
                    break;
                default:
                    break;
            }
            pi.next();
        }

        Rectangle2D.Float[] bounds = null;
        // An empty result is reported as null rather than a zero-length array, so callers must
        // check for null.
        if (areas.size() == 0) {
            bounds = null;
        } else {
            bounds = (Rectangle2D.Float[])areas.toArray(new Rectangle2D.Float[0]);
        }

        return bounds;
    }

    /**
     * Judge if shape is line-in-text
     * 
     * @param iShape
     * @return true if shape is line-in-text
     */
    public static boolean isInlineShape(IShape iShape) {
        // Inline means getShapeType returned 0, which happens whenever the ExtraFormat does not
        // position the shape absolutely, whatever its wrap type.
        return getShapeType(iShape) == 0;
    }

    /**
     * Returns false only when getShapeType gives 3 (behind text) or 4 (in front of text); inline
     * shapes and shapes with a wrap type of 1, 2, 5 or 6 return true.
     */
    public static boolean needReformattingLayout(IShape iShape) {
        int shapeType = getShapeType(iShape);
        if (shapeType == 3
                || shapeType == 4) {
            return false;
        }
        return true;
    }

    /*
     * Same check for an already known shape type.
     */
    public static boolean needReformattingLayout(int shapeTpye) {
        if (shapeTpye == 3
                || shapeTpye == 4) {
            return false;
        }
        return true;
    }

    /**
     * Returns the layout type of the shape.
     * 
     * @param iShape
     * @return 0 for an inline shape, the wrap type for a floating shape that text wraps around,
     *         3 for a floating shape behind text or 4 for a floating shape in front of text
     */
    public static int getShapeType(IShape iShape) {
        // The checks run in order: a shape not positioned absolutely is inline (0); otherwise wrap
        // types 1, 2, 5 and 6 are returned unchanged, and any other wrap type is replaced by 3 or
        // 4 according to isBelowText. For example, an absolute shape with wrap type 2 gives 2
        // whether or not it is below text, while one with wrap type 0 that is below text gives 3.
        int type = 0;
        ExtraFormat format = (ExtraFormat)iShape.get(WordDrawingConstants.EXTRA_ATTRI);
        // if one shape must have value
        if (format == null) {
            TFLog.debug(TFLog.Category.WRITE, "Shape dont have type.");
        }

        // if shape is flowshape
        if (!format.isPositionAbsolute()) {
            type = 0;
            return type;
        }

        type = format.getWrapType();

        // shapes that text wraps around keep their wrap type
        switch (format.getWrapType()) {
            case 1:
            case 2:
            case 5:
            case 6:
                return type;
            default:
                break;
        }

        if (format.isBelowText()) {
            // shape is behind text
            type = 3;
        } else {
            // shape is above text
            type = 4;
        }
        return type;
    }

    /**
     * Evaluate position of shape(viewPos).
     * 
     * @param shape
     * @param lineViewPos
     * @param paraViewPos
     * @param columnLeft
     * @param columnWidth
     * @param properties
     * @param currX
     */
    public static Point getShapeViewPosition(IShape shape, float lineViewPos, float paraViewPos,
            float columnLeft, float columnWidth, SectionProperties properties, float currX) {
        // 1. evaluate position
        PositionFormat pos = (PositionFormat)shape.get(WordDrawingConstants.MSO_POSITION);

        if (pos == null) {
            TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
        }

        // The type is used only to decide whether the position is clamped below.
        int type = getShapeType(shape);

        // 2. evaluate position
        float shapeViewPosX = getShapeViewX(pos, shape, columnLeft, columnWidth, properties, currX);
        float shapeViewPosY = getShapeViewY(pos, shape, lineViewPos, paraViewPos, properties);

        // out of bounds
        if ((type != 4)
                && (type != 3)) {
            if (shapeViewPosX < 0) {
                shapeViewPosX = 0;
            } else if (shapeViewPosX > properties.getWidth(true)) {
                shapeViewPosX = properties.getWidth(true) - (int)DrawingUtilities.getBounds(shape).getWidth();
            }
            if (shapeViewPosY < 0) {
                shapeViewPosY = 0;
            } else if (shapeViewPosY > properties.getHeight(true)) {
                shapeViewPosY = properties.getHeight(true) - (int)DrawingUtilities.getBounds(shape).getHeight();
            }
        }
        // The int casts drop fractions, so an X of 12.9 gives 12.
        return (new Point((int)shapeViewPosX, (int)shapeViewPosY));
    }

    /**
     * Evaluates the horizontal view position of the shape from its horizontal alignment and the
     * object the position is relative to.
     */
    public static float getShapeViewX(PositionFormat pos, IShape shape, float columnLeft, float columnWidth,
            SectionProperties properties, float currX) {
        // columnLeft is the starting value, so alignment code 1 with reference 2 leaves the shape
        // at the column's left edge.
        float shapeViewPosX = columnLeft;

        int posHorz = pos.getPosHorz();
        int posHorzRelative = pos.getPosHorzRelative();

        Rectangle bounds = DrawingUtilities.getBounds(shape);

        // posHorz chooses which edge or centre of the shape is placed and posHorzRelative chooses
        // the reference: below, reference 0 uses the page margins, 1 the full page width, 2 the
        // column from columnLeft and columnWidth, and 3 the current X within the column. Any
        // combination not handled logs and gives 0.
        switch (posHorz) {
            case 1:
                switch (posHorzRelative) {
                    case 0:
                        shapeViewPosX = properties.getLeft(true);
                        break;
                    case 1:
                        // A shape wider than the left margin is put at 0 instead of starting left
                        // of the page; a margin of 72 with a shape 50 wide gives 22.
                        if ((int)bounds.getWidth() > properties.getLeft(true)) {
                            shapeViewPosX = 0;
                        } else
                            shapeViewPosX = properties.getLeft(true) - (int)bounds.getWidth();
                        break;
                    case 2:
                        break;
                    case 3:
                        // The left edge goes to the current X inside the column: columnLeft 100
                        // and currX 40 give 140.
                        shapeViewPosX = (int)(columnLeft + currX);
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosX = 0;
                        break;
                }
                break;
            case 2:
                switch (posHorzRelative) {
                    case 0:
                        // Centres the shape between the margins: with left 72, page width 612,
                        // right 72 and a shape 101 wide, the result is 72 + 234 - 50 = 256,
                        // because the int division drops the odd pixel.
                        shapeViewPosX = properties.getLeft(true)
                                + ((properties.getWidth(true) - properties.getLeft(true) - properties
                                        .getRight(true)) / 2) - ((int)bounds.getWidth() / 2);
                        break;
                    case 1:
                        shapeViewPosX = (properties.getWidth(true) / 2) - ((int)bounds.getWidth() / 2);
                        break;
                    case 2:
                        shapeViewPosX = columnWidth / 2.0F + columnLeft - ((int)bounds.getWidth() / 2);
                        break;
                    case 3:
                        shapeViewPosX = (int)(columnLeft + currX - ((int)bounds.getWidth() / 2));
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosX = 0;
                        break;
                }
                break;
            case 3:
                switch (posHorzRelative) {
                    case 0:
                        shapeViewPosX = (properties.getWidth(true) - properties.getRight(true) - (int)bounds.getWidth());
                        break;
                    case 1:
                        // If the shape is wider than the right margin, its right edge is put on
                        // the page edge; otherwise its left edge is put where the right margin
                        // begins.
                        if ((int)bounds.getWidth() > properties.getRight(true)) {
                            shapeViewPosX = (float)(properties.getWidth(true) - (int)bounds.getWidth());
                        } else
                            shapeViewPosX = properties.getWidth(true) - properties.getRight(true);
                        break;
                    case 2:
                        // Right-aligns inside the column: a column starting at 100 and 300 wide
                        // with a shape 80 wide gives 320.
                        shapeViewPosX = columnLeft + columnWidth - (int)bounds.getWidth();
                        break;
                    case 3:
                        shapeViewPosX = (int)(columnLeft + currX - (int)bounds.getWidth());
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosX = 0;
                        break;
                }
                break;
            // Codes 4 and 5 handle only the page-margin and full-page references; any other
            // reference logs and gives 0.
            case 4:
                switch (posHorzRelative) {
                    case 0:
                        shapeViewPosX = properties.getLeft(true);
                        break;
                    case 1:
                        shapeViewPosX = 0;
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosX = 0;
                        break;
                }
                break;
            case 5:
                switch (posHorzRelative) {
                    case 0:
                        shapeViewPosX = properties.getWidth(true) - properties.getRight(true) - (int)bounds.getWidth();
                        break;
                    case 1:
                        shapeViewPosX = properties.getWidth(true) - (int)bounds.getWidth();
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosX = 0;
                        break;
                }
                break;

            // Any other alignment code, including 0, treats bounds.x as an offset from the chosen
            // reference; reference 2 with bounds.x 15 and columnLeft 100 gives 115.
            default:
                // set shape position by rect.x
                switch (posHorzRelative) {
                    case 0:
                        shapeViewPosX = properties.getLeft(true) + (int)bounds.getX();
                        break;
                    case 1:
                        shapeViewPosX = (int)bounds.getX();
                        break;
                    case 2:
                        shapeViewPosX = (int)bounds.getX() + columnLeft;
                        break;
                    case 3:
                        shapeViewPosX = (int)(columnLeft + currX + (int)bounds.getX());
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosX = 0;
                        break;
                }
                break;
        }

        return shapeViewPosX;

    }

    /**
     * Evaluates the vertical view position of the shape from its vertical alignment and the
     * object the position is relative to.
     */
    public static float getShapeViewY(PositionFormat pos, IShape shape, float lineViewPos, float paraViewPos,
            SectionProperties properties) {
        // Starting at lineViewPos means alignment codes 1 and 4 with reference 3 put the shape's
        // top on the current line.
        float shapeViewPosY = lineViewPos;

        int posVert = pos.getPosVert();
        int posVertRelative = pos.getPosVertRelative();

        Rectangle bounds = DrawingUtilities.getBounds(shape);

        // For vertical placement, reference 0 uses the top and bottom margins, 1 the full page
        // height, 2 the paragraph position (handled only in the offset branch) and 3 the line
        // position. Codes 1 and 4 are handled alike, as are 3 and 5.
        switch (posVert) {

            case 1:
            case 4:
                switch (posVertRelative) {
                    case 0:
                        shapeViewPosY = properties.getTop(true);
                        break;
                    case 1:
                        shapeViewPosY = 0;
                        break;
                    case 3:
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosY = 0;
                        break;
                }
                break;

            case 2:
                switch (posVertRelative) {
                    case 0:
                        shapeViewPosY = properties.getTop(true)
                                + ((properties.getHeight(true) - properties.getTop(true) - properties
                                        .getBottom(true)) / 2) - ((int)bounds.getHeight() / 2);
                        break;
                    case 1:
                        shapeViewPosY = (properties.getHeight(true) / 2) - ((int)bounds.getHeight() / 2);
                        break;
                    case 3:
                        // The shape is centred on the line: a line at 200 and a shape 41 high give
                        // 180.
                        shapeViewPosY -= (int)bounds.getHeight() / 2;
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosY = 0;
                        break;
                }
                break;

            case 3:
            case 5:
                switch (posVertRelative) {
                    case 0:
                        shapeViewPosY = (properties.getHeight(true) - properties.getBottom(true) - (int)bounds
                                .getHeight());
                        break;
                    case 1:
                        shapeViewPosY = (properties.getHeight(true) - (int)bounds.getHeight());
                        break;
                    case 3:
                        // The shape's bottom edge is placed on the line position.
                        shapeViewPosY -= (int)bounds.getHeight();
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosY = 0;
                        break;
                }
                break;

            // Any other alignment code, including 0, offsets bounds.y from the reference;
            // reference 2 with bounds.y 30 and paraViewPos 400 gives 430. This is the only branch
            // that reads paraViewPos.
            default:
                // set shape position by rect.y
                switch (posVertRelative) {
                    case 0:
                        shapeViewPosY = properties.getTop(true) + (int)bounds.getY();
                        break;
                    case 1:
                        shapeViewPosY = (int)bounds.getY();
                        break;
                    case 2:
                        shapeViewPosY = (int)bounds.getY() + paraViewPos;
                        break;
                    case 3:
                        shapeViewPosY = (int)bounds.getY() + lineViewPos;
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                        shapeViewPosY = 0;
                        break;
                }
                break;
        }

        return shapeViewPosY;
    }

    /**
     * if use need re calc position when layout change
     * 
     * @param shape
     * @return true if the position depends on the paragraph or line
     */
    public static boolean needReCalcFloatingObjectPosition(IShape shape) {
        // 1. evaluate position
        boolean needRecalc = false;
        // Only alignment code 0 with reference 2 or 3 reports true, which are exactly the cases
        // where getShapeViewY adds paraViewPos or lineViewPos to bounds.y; a missing
        // PositionFormat reports false.
        PositionFormat pos = (PositionFormat)shape.get(WordDrawingConstants.MSO_POSITION);
        if (pos != null) {
            int posVert = pos.getPosVert();
            int posVertRelative = pos.getPosVertRelative();

            if (posVert == 0) {
                switch (posVertRelative) {
                    // Case 2 falls through into case 3, so both references set the flag.
                    case 2:

                    case 3:
                        needRecalc = true;
                }
            }
        }

        return needRecalc;
    }

    /**
     * Returns the comparator to sort the FloatingObjectViews
     */
    public static Comparator<FloatingObjectView> getFloatingObjectViewComparator(IShapeList iShapeList) {
        return new FloatingObjectViewComparator(iShapeList);
    }

    /**
     * this method provide to calculate view-line height
     * 
     * @param linePitch
     * @param gridSnap
     * @param isChineseOrJapanese
     * @param lineAscent
     * @param lineDescent
     * @param leading
     * @param spaceMultiple
     * @return the height of the view line
     */
    public static float getLineHeight(int linePitch, boolean gridSnap, boolean isChineseOrJapanese,
            float lineAscent, float lineDescent, float leading, float spaceMultiple) {
        float lineHeight = 0;

        // With grid snapping for Chinese or Japanese text, the height is rounded up to a whole
        // number of pitches and is at least linePitch times spaceMultiple: pitch 20, ascent 15,
        // descent 4, leading 3 and multiple 1 give ceil(18 / 20) = 1 pitch, so 20.
        if (gridSnap && isChineseOrJapanese) {
            float maxFontHeight = Math.max(lineAscent, lineDescent);
            float pitchHeight = (float)(linePitch * Math.ceil((double)(maxFontHeight + leading) / linePitch));
            lineHeight = Math.max(pitchHeight, linePitch * spaceMultiple);

        } else {
            // Otherwise only descent and leading are scaled by spaceMultiple: the same values give
            // max(15 - 4, 0) + (4 + 3) * 1 = 18, and a multiple of 2 gives 11 + 14 = 25.
            lineHeight = Math.max(lineAscent - lineDescent, 0) + (lineDescent + leading) * spaceMultiple;
        }

        return lineHeight;
    }

    /**
     * Returns the line spacing before of current paragraph, reduced by the previous paragraph's
     * spacing-after and never below zero.
     * 
     * @param element
     * @return the remaining spacing before
     */
    public static int calculateLineSpacingBefore(Story.Element element) {
        int spaceBefore = ParagraphPropertiesResolver.getSpacingBefore(element);

        Story.Element prevParaElem = null;
        // The offset just before this paragraph's start lies in the previous paragraph; the first
        // paragraph of a story has none, so nothing is subtracted from its spacing before.
        if (element.getStartOffset() > 0) {
            prevParaElem = element.getStory().getParagraphElement(element.getStartOffset() - 1);
        }

        int spaceAfter = prevParaElem != null ? ParagraphPropertiesResolver.getSpacingAfter(prevParaElem) : 0;

        // A spacing before of 20 after a paragraph with spacing after 6 gives 14; a spacing before
        // of 12 after a spacing after of 18 gives 0, not -6.
        return Math.max(spaceBefore - spaceAfter, 0);
    }

    /**
     * The FloatingObjectViewComparator class is the class to sort floatingObjectViews.
     * 
     * @see java.util.Comparator
     */
    private static class FloatingObjectViewComparator implements Comparator<FloatingObjectView> {
        /** Shape list giving the order */
        private IShapeList iShapeList = null;

        /**
         * Constructor
         */
        FloatingObjectViewComparator(IShapeList iShapeList) {
            this.iShapeList = iShapeList;
        }

        /**
         * Compare two FloatingObjectViews by the index of their shapes in the shape list.
         * 
         * @param floatingObjectView1
         *            first view to compare
         * @param floatingObjectView2
         *            second view to compare
         */
        @Override
        public int compare(FloatingObjectView floatingObjectView1, FloatingObjectView floatingObjectView2) {
            // Views sort in the order their shapes appear in the shape list, and equal indexes
            // compare as 0.
            int index1 = iShapeList.indexOf(floatingObjectView1.getShape());
            int index2 = iShapeList.indexOf(floatingObjectView2.getShape());
            int compare = (index1 < index2) ? -1 : ((index1 == index2) ? 0 : 1);
            return compare;
        }
    }

    /**
     * Sorts the list in place by the order of the shapes in the document's first drawing
     * container, leaving null, empty and single-element lists as they are. Collections.sort is
     * stable, so views whose shapes share an index keep their order. The comparator is built
     * before the size check, so the document must already have a drawing container at index 0 even
     * when nothing is sorted.
     */
    public static void rearrangeFloatingObjectViews(ArrayList<FloatingObjectView> floatingObjectViews, Document doc) {
        Comparator floatingObjectViewComparator = getFloatingObjectViewComparator(doc.getDrawingGroupContainer()
                .getDrawingContainer(0).getShapeList());
        if (floatingObjectViews != null && floatingObjectViews.size() > 1) {
            Collections.sort(floatingObjectViews, floatingObjectViewComparator);
        }
    }
}
