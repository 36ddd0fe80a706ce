/*
 * Holds a slide's links to its master and notes by id, plus three flags that say whether the slide
 * takes its color scheme, background and objects from the master. The shorter constructors set
 * both ids to 0 and all three flags to true. Slide reads and writes these values through its own
 * delegating methods.
 */
package com.tf.show.doc;

public class SlideLinkInfo {
	
	protected int masterId;		
	protected int notesId;		

	protected boolean umScheme;
	protected boolean umBackground;
	protected boolean umObject;

	public SlideLinkInfo() {
		this(0, 0);
	}

	public SlideLinkInfo(int masterId, int notesId) {
		this(masterId, notesId, true, true, true);
	}
	
	public SlideLinkInfo(
			int masterId, 
			int notesId,
			boolean umScheme,
			boolean umBackground,
			boolean umObject
	) {
		setMasterId(masterId);
		setNotesId(notesId);
		setUseMasterScheme(umScheme);
		setUseMasterBackground(umBackground);
		setUseMasterObject(umObject);
	}

	public int getMasterId() {
		return masterId;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}
	
	public void setNotesId(int notesId) {
		this.notesId = notesId;
	}	
	
	public boolean useMasterScheme() {
		return umScheme;
	}
	
	public boolean useMasterBackground() {
		return umBackground;
	}
	
	public boolean useMasterObject() {
		return umObject;
	}

	public void setUseMasterScheme(boolean umScheme) {
		this.umScheme = umScheme;
	}

	public void setUseMasterBackground(boolean umBackground) {
		this.umBackground = umBackground;
	}
	
	public void setUseMasterObject(boolean umObject) {
		this.umObject = umObject;
	}

	/**
	 * Returns a new instance holding the same five values.
	 */
	public Object clone() {
		return new SlideLinkInfo(masterId, notesId, umScheme, umBackground, umObject);
	}

}
