package com.tf.write.model.annotation;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Story;

/**
 * Have a Annotation's position and ID. It can store a temporary storyID because of loading problem.
 */
public class PositionRange implements Comparable<PositionRange>{
    /** A Annotation ID */
    private int id;
    /** Start position */
    private transient Position startPosition;
    /**
     * Null until updatePosition succeeds. The offset getters fall back to the stored values until
     * then.
     */
    private transient Position endPosition;
    // start offset and end offset
    private transient int tempP0;
    private transient int tempP1;
    /** Since loading position problems, storyID may be necessary */
    private transient int storyID = 0; 

    /**
     * Compares by start offset first and then by end offset.
     *
     * @return 	int compareResult
     */
    @Override
    public int compareTo(PositionRange obj) {
        int compareResult;
        // Ties on both offsets compare as 0 whatever the ID or story.
        if(getStartOffset() < obj.getStartOffset()){
            compareResult = -1;
        } else if(getStartOffset() > obj.getStartOffset()){
            compareResult = 1;
        }else {
            if (getEndOffset() < obj.getEndOffset()) {
                compareResult = -1;
            } else if (getEndOffset() == obj.getEndOffset()) {
                compareResult = 0;
            } else {
                compareResult = 1;
            }
        }
        return compareResult;
    }

    /**
     * Sets the temporary start offset, used until the positions are created.
     */
    public void setStartOffset(int pos) {
        // Once positions exist, this value is no longer read by getStartOffset.
        tempP0 = pos;
    }

    /**
     * Sets the temporary end offset, used until the positions are created.
     */
    public void setEndOffset(int pos) {
        tempP1 = pos;
    }

    public void setStoryID(int storyID){
        this.storyID = storyID;
    }

    public int getStoryID(){
        return storyID;
    }

    /**
     * Gets startPosition.
     * <br> In case startPosition is null, returns 'temp0' integer;
     * @return startPosition's offset
     */
    public int getStartOffset()
    {
        // Once created, the position follows edits to the story.
        return (startPosition == null)? tempP0: startPosition.getOffset();
    }

    /**
     * Gets endPosition.
     * <br> In case endPosition is null, returns 'temp1' integer;
     * @return endPosition's offset
     */
    public int getEndOffset()
    {
        return (endPosition == null)? tempP1: endPosition.getOffset();
    }

    /**
     * Reconciles the local position to the document position.
     */
    public void updatePosition(Story story, boolean subComment) {
        try {
            // Positions are created only once; later calls leave existing positions unchanged.
            if(startPosition == null && endPosition == null){
                startPosition = story.createPosition(tempP0);
                if(subComment) {
                    // Backward bias keeps the end on the comment's side when text is inserted
                    // right at it.
                    endPosition = story.createPosition(tempP1, Position.Bias.Backward);
                } else {
                    endPosition = story.createPosition(tempP1);
                }
            }
        } catch (BadLocationException e) {
            // Both are cleared so that neither getter mixes a live position with a stored offset.
            startPosition = null;
            endPosition = null;
        }
    }

    public int getGroupID() {
        return id;
    }


    @Override
    public String toString() {
        // Formats as, for example, "(3,7,0)".
        return "(" + getStartOffset() + "," + getEndOffset() + "," + getGroupID() + ")";
    }
}
