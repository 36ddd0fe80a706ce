/*
 * Keeps a sheet's comments in a map keyed by cell and tells registered listeners when one is
 * added. addComment stores the comment, adds its shape to the sheet's shape list, which is read
 * once at construction, and then fires the event; addAtStorage only stores. createCommentShape
 * builds a hidden shape with default fill and shadow for a new comment.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.MutableInteger;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CVCommentMgr {
    private MutableInteger mutableKey = new MutableInteger(0);

    /**
     * Keys come from getCommentKey, so the key depends only on the comment's row and column.
     */
    private Map<MutableInteger, CVComment> storage =
            new HashMap<MutableInteger, CVComment>();
    private List<IAddRemoveListener> listeners = new ArrayList<IAddRemoveListener>();
    private CVSheet sheet;
    private IShapeList shapeList;

    public CVCommentMgr(CVSheet sheet) {
        this.sheet = sheet;
        this.shapeList = sheet.getShapeList();
    }



    /**
     * Builds a new table on each call, with one color used for both fill colors and a shadow
     * color, keyed by the shape's fill and shadow format keys.
     */
    private static final Hashtable createCommentDefaultProperties() {
        Hashtable ht = new Hashtable();

        FillFormat fillFormat = new FillFormat();
        fillFormat.setColor(new MSOColor(134217808));
        fillFormat.setSecondColor(new MSOColor(134217808));
        ShadowFormat shadowFormat = new ShadowFormat();
        shadowFormat.setColor(new MSOColor(0));
        ht.put(IShape.FILL_FORMAT, fillFormat);
        ht.put(IShape.SHADOW_FORMAT, shadowFormat);
        return ht;
    }

    public static final IShape createCommentShape(CVSheet sheet) {
        // The sheet creates the shape; the copied defaults get a CONNECT_TYPE of -1 added, and the
        // shape starts hidden.
        IShape shape = sheet.create(202, true, false);
        Map map = new HashMap();

        Format.copyMap(CVCommentMgr.createCommentDefaultProperties(), map);
        map.put(IShape.CONNECT_TYPE, new Integer(-1));
        shape.putAll(map);
        shape.setHidden(true);

        return shape;
    }

    /**
     * Calls objectAdded or objectRemoved on each listener in registration order; the listener
     * count is read once, before the loop.
     */
    private void fireEvent(boolean isAdded, Object comment) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            IAddRemoveListener listener = listeners.get(i);
            if (isAdded == true)
                listener.objectAdded(comment);
            else
                listener.objectRemoved(comment);
        }
    }

    private MutableInteger getCommentKey(CVComment commentInfo) {
        int row = commentInfo.getRow();
        int col = commentInfo.getCol();
        // Row 3 and column 5 give the string "3x5", and that string's hash becomes the key.
        String commentKey = row + "x" + col;
        return new MutableInteger(commentKey.hashCode());
    }

    public void addAtStorage(CVComment newComment) {
        MutableInteger commentKey = getCommentKey(newComment);
        storage.put(commentKey, newComment);
    }

    public void addComment(CVComment newComment) {
        addAtStorage(newComment);
        // The shape is listed after the comment is stored, so listeners see both steps already
        // done.
        getShapeList().add(newComment.getShape());
        fireEvent(true, newComment);
    }

    public Iterator<CVComment> getAllComments() {
        return storage.values().iterator();
    }

    public int getCommentCount() {
        return storage.values().size();
    }

    public IShapeList getShapeList() {
        return shapeList;
    }
}
