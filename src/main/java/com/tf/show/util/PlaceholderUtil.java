/*
 * Reads and tests placeholder data on shapes. Every placeholder lookup goes through
 * getPlaceholderProperty, which takes the PlaceholderProperty from the shape's client data; when
 * there is none, getters return sentinels (type 0, size -1, index -2, orient -1) and getTextType
 * returns -1 when there is no text document, and the predicates read these as "no value". Integer
 * type codes are grouped into roles 0, 1 and 2, and the is and find methods compare shapes by
 * role, type, index or text type. The find methods scan a slide's shape list in order and, for
 * shapes that are not placeholders, fall back to the shape's resolve parent.
 */
package com.tf.show.util;

import com.tf.drawing.IClientData;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.Comparator;

public class PlaceholderUtil {
    /**
     * Orders shapes by placeholder index, ascending; shapes without placeholder data count as -2.
     */
    static PhIndexComparator compare = new PhIndexComparator();

    private static class PhIndexComparator implements Comparator<IShape> {

        /**
         * Example: indexes 3 and 1 give 2, so shape1 sorts after shape2.
         */
        public int compare(IShape shape1, IShape shape2) {
            return PlaceholderUtil.getPlaceholderIndex(shape1) - PlaceholderUtil.getPlaceholderIndex(shape2);
        }
    }

    public static PlaceholderProperty getPlaceholderProperty(IShape shape) {
        PlaceholderProperty prop = null;
        if (shape != null) {
            IClientData ownCD = null;
            if (shape instanceof ShowAutoShape) {
                ownCD = ((ShowAutoShape) shape).getOwnClientData();
            } else {
                ownCD = shape.getClientData();
            }
            
            // Client data of any other class gives null, exactly as if the shape had none.
            if (ownCD != null && ownCD instanceof ShowClientData) {
                ShowClientData cd = (ShowClientData) ownCD;
                prop = cd.getPlaceholderProperty();
            }
        }
        return prop;
    }

    public static int getPlaceholderType(IShape shape) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        // 0 is the "no placeholder data" type, which isPlaceholderByType's any-placeholder
        // wildcard tests against.
        return (prop != null) ? prop.getType() : 0;
    }

    /**
     * Does nothing on a shape without a property; it never creates one.
     */
    public static void setPlaceholderType(IShape shape, int type) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            prop.setType(type);
        }
    }

    public static int getPlaceholderSize(IShape shape) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        return (prop != null) ? prop.getSize() : -1;
    }

    public static int getPlaceholderIndex(IShape shape) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        // -2 is the "not a placeholder" marker that isPlaceholder tests for, so a stored index of
        // -2 makes the shape count as no placeholder at all.
        return (prop != null) ? prop.getIndex() : -2;
    }

    public static void setPlaceholderIndex(IShape shape, int idx) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            prop.setIndex(idx);
        }
    }

    public static int getPlaceholderOrient(IShape shape) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        return (prop != null) ? prop.getOrient() : -1;
    }

    /**
     * Comes from the shape's text document rather than its placeholder property; -1 when
     * getDocument finds none.
     */
    public static int getTextType(IShape shape) {
        DefaultStyledDocument doc = getDocument(shape);
        return (doc != null) ? doc.getTextType() : -1;
    }
    
    /**
     * A shape without placeholder data has type 0, which has role -1.
     */
    public static int getPlaceholderRole(IShape shape) {
        return getPlaceholderRole(PlaceholderUtil.getPlaceholderType(shape));
    }

    /**
     * Role은 Title(0), Body(1), Others(2) 세가지로 나뉘어진다. 해당하지 않으면 -1.
     */
    public static int getPlaceholderRole(int ph) {
        // Example: type 7 gives role 0, 16 gives 1, 4 gives 2, while 0 and 15 are unlisted and
        // give -1.
        int role = -1;
        switch (ph) {
            case 1:
            case 7:
                role = 0;
                break;
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                role = 1;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                role = 2;
                break;
            }

        return role;
    }

    /**
     * Decided by index alone: a shape counts when it has a property and its index is not -2,
     * whatever its type, even type 0.
     */
    public static boolean isPlaceholder(IShape shape) {
        return isPlaceholderByIndex(shape);
    }

    public static boolean isPlaceholder(IShape shape, int phType, int phIdx, int textType) {
        // Non-short-circuit & runs all three checks; any argument may be a wildcard, so
        // (MIN_VALUE, 0, MIN_VALUE + 1) matches shapes with index 0 that also have a text
        // document.
        return (isPlaceholderByType(shape, phType) & isPlaceholderByIndex(shape, phIdx) & isPlaceholderByTextType(shape, textType));
    }
    
    public static boolean isPlaceholderByType(IShape shape, int phType) {
        boolean result = false;
        // Integer.MIN_VALUE matches everything and MIN_VALUE + 1 matches any real value; the index
        // and text type matchers below use the same two wildcards.
        switch (phType) {
        // 모든 도형
        case -2147483648:
            result = true;
            break;
        // placeholder인 도형만
        case -2147483647:
            result = PlaceholderUtil.getPlaceholderType(shape) != 0;
            break;
        default:
            result = PlaceholderUtil.getPlaceholderType(shape) == phType;
            break;
        }
        return result;
    }
    
    public static boolean isPlaceholderByIndex(IShape shape) {
        return isPlaceholderByIndex(shape, -2147483647);
    }
    
    public static boolean isPlaceholderByIndex(IShape shape, int phIdx) {
        boolean result = false;
        switch (phIdx) {
        case -2147483648:
            result = true;
            break;
        case -2147483647:
            result = PlaceholderUtil.getPlaceholderIndex(shape) != -2;
            break;
        default:
            result = PlaceholderUtil.getPlaceholderIndex(shape) == phIdx;
            break;
        }
        return result;
    }

    public static boolean isPlaceholderByTextType(IShape shape, int textType) {
        boolean result = false;
        switch (textType) {
        case -2147483648:
            result = true;
            break;
        case -2147483647:
            // -1 is what getTextType returns when the shape has no text document.
            result = PlaceholderUtil.getTextType(shape) != -1;
            break;
        default:
            result = PlaceholderUtil.getTextType(shape) == textType;
            break;
        }
        return result;
    }

    public static boolean isTitlePlaceholder(IShape shape) {
        return isTitlePlaceholderType(PlaceholderUtil.getPlaceholderType(shape));
    }

    public static boolean isTitlePlaceholderType(int ph) {
        return PlaceholderUtil.getPlaceholderRole(ph) == 0;
    }

    public static boolean isBodyPlaceholder(IShape shape) {
        return isBodyPlaceholderType(PlaceholderUtil.getPlaceholderType(shape));
    }

    public static boolean isBodyPlaceholderType(int ph) {
        return PlaceholderUtil.getPlaceholderRole(ph) == 1;
    }

    public static boolean isHeaderFooterPlaceholder(IShape shape) {
        return isHeaderFooterPlaceholderType(PlaceholderUtil.getPlaceholderType(shape));
    }

    public static boolean isHeaderFooterPlaceholderType(int ph) {
        return PlaceholderUtil.getPlaceholderRole(ph) == 2;
    }

    public static boolean isMasterPlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlide(shape);
        return isPlaceholder(shape) && slide.isMaster();
    }

    public static boolean isLayoutPlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlide(shape);
        return isPlaceholder(shape) && slide.isLayout();
    }

    public static boolean isSlidePlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlide(shape);
        // A slide placeholder is one on a slide that is neither a master nor a layout.
        return isPlaceholder(shape) && !slide.isMaster() && !slide.isLayout();
    }

    public static boolean isTextPlaceholder(IShape shape) {
        return isTextPlaceholderType(PlaceholderUtil.getPlaceholderType(shape));
    }

    /**
     * Codes 1 to 9; code 9 also counts as an object placeholder.
     */
    public static boolean isTextPlaceholderType(int ph) {
        boolean result = false;
        switch (ph) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            result = true;
            break;
        }
        return result;
    }

    public static boolean isObjectPlaceholder(IShape shape) {
        return isObjectPlaceholderType(PlaceholderUtil.getPlaceholderType(shape));
    }

    /**
     * Codes 9 to 14 and 16, the body-role codes other than 2 and 8; code 15 is neither text nor
     * object.
     */
    public static boolean isObjectPlaceholderType(int ph) {
        boolean result = false;
        switch (ph) {
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 16:
            result = true;
            break;
        }
        return result;
    }

    public static boolean isEmptyPlaceholder(IShape shape) {
        boolean result = false;
        if (isPlaceholder(shape)) {
            Slide slide = ShowUtil.getSlide(shape);
            result = isEmptyPlaceholder(shape, slide);
        }
        return result;
    }

    public static boolean isEmptyPlaceholder(IShape shape, Slide slide) {
        boolean result = false;
        if (isPlaceholder(shape)) {
            // On master and layout slides a placeholder counts as empty whatever text it holds;
            // with a null or ordinary slide, emptiness comes from its textbox.
            if (slide != null && (slide.isMaster() || slide.isLayout())) {
                result = true;
            } else {
                IClientTextbox txtbox = PlaceholderUtil.getClientTextbox(shape);
                result = isEmptyTextBox(txtbox);
            }
        }
        return result;
    }

    public static boolean isEmptyTextBox(IClientTextbox txtbox) {
        // A null textbox or one of another class also counts as empty, because result starts true.
        boolean result = true;
        // 문서를 가지고 있지 않거나, 문서의 길이가 0인 경우 empty로 간주한다.
        if (txtbox != null && txtbox instanceof ShowClientTextbox) {
            DefaultStyledDocument doc = ( (ShowClientTextbox)txtbox ).getDoc();
            if (doc != null) {
                result = doc.getLength() < 1;
            }
        }
        return result;
    }

    /**
     * True only for title- or body-role placeholders that sit on a master or a layout.
     */
    public static boolean isMasterTitleBodyPlaceholder(IShape shape) {
        return (PlaceholderUtil.isMasterPlaceholder(shape) || PlaceholderUtil.isLayoutPlaceholder(shape)) && (PlaceholderUtil.isTitlePlaceholder(shape) || PlaceholderUtil.isBodyPlaceholder(shape));
    }

    /**
     * Example: type 1 gives 0, type 2 with index 1 gives 7, type 2 with index 3 gives -1, and type
     * 16, though body-role, is unlisted and gives -1.
     */
    public static int getMatchedTextType(int phType, int phIndex) {
        int result = -1;
        switch (phType) {
        case 0:
        case 3:
        case 4:
        case 5:
        case 6:
        case 15:
            result = 4;
            break;
        case 1:
            result = 0;
            break;
        case 2:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            // 본문 계열은 index에 따라 텍스트 타입이 정해진다.
            switch (phIndex) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 7;
                break;
            case 2:
                result = 8;
                break;
            }
            break;
        case 7:
            result = 6;
            break;
        case 8:
            result = 5;
            break;
        }
        return result;
    }

    public static DefaultStyledDocument getDocument(IShape shape) {
        DefaultStyledDocument doc = null;
        ShowClientTextbox txtbox = getClientTextbox(shape);
        if (txtbox != null) {
            doc = txtbox.getDoc();
        }
        return doc;
    }
    
    public static ShowClientTextbox getClientTextbox(IShape shape) {
        ShowClientTextbox result = null;
        // Only a ShowAutoShape's own CLIENT_TEXTBOX value is read; a stored value of another class
        // would throw ClassCastException at the cast.
        if (shape != null && shape instanceof ShowAutoShape) {
            Object textBox = ((ShowAutoShape) shape).getOwnValue(IShape.CLIENT_TEXTBOX);
            if (textBox != null) {
                result = (ShowClientTextbox) textBox;
            }
        }
        return result;
    }

    /**
     * MasterSlide에서 특정타입의 쉐입을 찾는다
     */
    public static IShape findPlaceholderShape(Master master, int type) {
        // Returns the first match in shape-list order, or null when nothing matches.
        IShapeList phShapes = findPlaceholderShapes(master, type);
        return phShapes.size() > 0 ? phShapes.get(0) : null;
    }

    public static IShape findFirstPlaceholderShape(Slide slide, int type) {
        IShapeList phShapes = findPlaceholderShapes(slide, type);
        return (phShapes.size() > 0 ? phShapes.get(0) : null);
    }

    /**
     * Placeholder에 해당하는 쉐입을 찾아 그 리스트를 반환한다
     */
    public static IShapeList findPlaceholderShapes(Slide slide, int type) {
        // Role-2 types must match exactly, while other types match by role: type 3 finds only
        // type-3 shapes, but type 7 finds shapes of type 1 or 7. A resolve parent is added each
        // time a shape resolves to it, so the list can hold one parent more than once.
        IShapeList result = new ShapeRange();
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.get(i);
            if (PlaceholderUtil.isPlaceholder(shape)) {
                if (isHeaderFooterPlaceholderType(type)) {
                    if (PlaceholderUtil.getPlaceholderType(shape) == type) {
                        result.add(shape);
                    }
                } else if (PlaceholderUtil.getPlaceholderRole(shape) == PlaceholderUtil.getPlaceholderRole(type)) {
                    result.add(shape);
                }
            } else {
                // other shapes.
                if (shape.getResolveParent() != null) {
                    IShape placeholder = shape.getResolveParent();
                    if (PlaceholderUtil.getPlaceholderRole(placeholder) == PlaceholderUtil.getPlaceholderRole(type)) {
                        result.add(placeholder);
                    }
                }
            }
        }
        return result;
    }

    public static IShape findPlaceholderShape(Slide slide, IShape shape) {
        // A shape without placeholder data gives type 0 and index -2; no placeholder can have
        // index -2, so only the resolve-parent branch can then match.
        int phType = PlaceholderUtil.getPlaceholderType(shape);
        int phIdx = PlaceholderUtil.getPlaceholderIndex(shape);
        return PlaceholderUtil.findPlaceholderShape(slide, phType, phIdx);
    }

    /**
     * Placeholder에 해당하는 쉐입을 찾습니다. Shape에 따라 Placehodler Role만을 기준으로 해야하는 것이
     * 있으므로, getPlaceholderRole을 사용하도록 합니다.
     */
    public static IShape findPlaceholderShape(Slide slide, int type, int idx) {
        IShape result = null;
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.get(i);
            if (PlaceholderUtil.isPlaceholder(shape)) {
                // A placeholder must share both role and index, and the first such shape in list
                // order wins.
                if (PlaceholderUtil.getPlaceholderRole(shape) == PlaceholderUtil.getPlaceholderRole(type) && PlaceholderUtil.getPlaceholderIndex(shape) == idx) {
                    result = shape;
                    break;
                }
            } else {
                // This branch ignores idx and returns the shape itself, not its parent, unlike
                // findPlaceholderShapes, which collects the parent.
                if (shape.getResolveParent() != null) {
                    IShape placeholder = shape.getResolveParent();
                    if (PlaceholderUtil.getPlaceholderRole(placeholder) == PlaceholderUtil.getPlaceholderRole(type)) {
                        result = shape;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
