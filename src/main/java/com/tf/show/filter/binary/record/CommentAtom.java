package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A CommentAtom record specifies a single comment
 * 
 * The CommentAtom record is not a container for atoms. It is a leaf itself.
 * This record specifies a single comment by a single user.
 * It MUST be contained within a CommentsContainer record.
 * 
 */
public class CommentAtom extends MRecord {

    public int _memoIndex;     //The index value for this comment. It MUST be equal to the number of comments previously in the document plus one.
    public int _year;          //The year this comment was created.
    public int _month;         //The month this comment was created.
    public int _day;
    public int _date;          //The date this comment was created.
    public byte[] _unknown = new byte[8];
    public int _x;             //The x position of this comment.
    public int _y;             //The y position of this comment.

    /** Creates a new instance of CommentAtom */
    public CommentAtom(MHeader h) {
        super(h);
    }

    @Override
    public Object clone() {
        // The copy is a new atom built on a clone of this header, with the fields assigned one by
        // one below.
        CommentAtom comment = new CommentAtom((MHeader) getHeader().clone());
        comment._memoIndex = _memoIndex;
        comment._year = _year;
        comment._month = _month;
        comment._day = _day;
        comment._date = _date;
        // Copying byte by byte gives the clone its own _unknown array, so changing one atom's
        // bytes leaves the other alone.
        for(int i = 0; i < 8; i++) {
            comment._unknown[i] = _unknown[i];
        }
        comment._x = _x;
        comment._y = _y;
        return comment;
    }
}
