/*
 * Holds a comment's text as a story and anchors it to a range in another story of the same
 * document. Offsets are first stored with setStartOffset and setEndOffset. updatePosition then
 * turns them into positions in the story named by relevantStoryID. Until that succeeds,
 * getStartOffset returns the stored start offset.
 */
package com.tf.write.model;

import com.tf.write.model.properties.AnnotationProperties;

public class CommentStory extends Story
{
	private int relevantStoryID;            
	private transient Position startPosition;
	private transient Position endPosition;

	private transient int tempP0;
	private transient int tempP1;
	
    private AnnotationProperties commentAnnotProp;		// comment의 정보를 가지고 있는 프로퍼티 

	
    CommentStory(XML.Tag tag, Document owner, int id) {
		super(tag, owner, id);
    }
    
    
    /**
     * Looks up the related story through the owning document on every call, so relevantStoryID
     * must name a story that document holds.
     */
    public synchronized Position createRelevantPosition(int offset) throws BadLocationException {
    	
    	Story relevantStory = this.getDocument().getStory(this.relevantStoryID);
		return relevantStory.getContent().createPosition(offset);

	}
    
    public int getStartOffset() {
		// position이 없으면 임시로 저장된 offset을 반환한다.
		return ((this.startPosition == null) ? this.tempP0 : this.startPosition.getOffset());
	}
    
    public void setCommentAnnotProp(AnnotationProperties commentAnnotProp) {
		this.commentAnnotProp = commentAnnotProp;
	}
    
    public void setEndOffset(int pos) {
		this.tempP1 = pos;
	}
    
    public void setRelevantStoryID(int relevantStoryID) {
		this.relevantStoryID = relevantStoryID;
	}
    
    public void setStartOffset(int pos) {
		this.tempP0 = pos;
	}
    
    /**
     * If either offset is rejected, both positions are cleared, so getStartOffset falls back to
     * tempP0.
     */
    public void updatePosition() {
    	
        try {
    		this.startPosition = this.createRelevantPosition(tempP0);
    		this.endPosition = this.createRelevantPosition(tempP1);
        } catch(BadLocationException e) {
    		this.startPosition = null;
    		this.endPosition = null;
        }
        
    }
}
