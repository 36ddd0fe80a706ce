/*
 * Keeps one slide's transition and advance settings in a record whose new header is made for type
 * 1017. The fields are filled all at once by setAttribute or copied from another atom by
 * setTransition. Flags are read as bit masks: bit 1 of m_mouseClick is click advance, bit 4 of it
 * is the hidden slide, and bit 4 of m_time is timed advance. clone copies the header and these
 * settings into a new atom.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.common.ShowConstant;
import com.tf.show.util.BinaryRecordFactory;

/**
 * SSlideInfoAtom
 */
public class SSlideInfoAtom extends MRecord implements ShowConstant {
	
	private int m_slideTime = 0;
	private int m_soundRef;
	private int _direction = 2;
	private int _method = 0;
	private int m_mouseClick = 1;
	private int m_time;
	private int m_effectSpeed = 2;
	private int m_unknown1  = 0xFF;
	private int m_unknown2 = 0xFF;
	private int m_unknown3 = 0xFF;
	private boolean m_bFirstSlide = false;
	
	public SSlideInfoAtom() {
		// A new atom gets a fresh header and a record length of 16, and keeps the field
		// initializers, so click advance is on because m_mouseClick starts at 1.
		super(BinaryRecordFactory.createHeader(1017));
		
		setRecordLength(16);
	}

	/**
	 * Constructor
	 */
	public SSlideInfoAtom(MHeader header) {
		// The fields keep their declared defaults until setAttribute or setTransition fills them.
		super(header);
	}

	/**
	 * set attribute 
	 * @param slideTime
	 * @param soundRef
	 * @param direction
	 * @param method
	 * @param mouseClick
	 * @param time
	 * @param effectSpeed
	 * @param unknown1
	 * @param unknown2
	 * @param unknown3
	 */
	public void setAttribute(int slideTime, int soundRef, int direction, int method,
			int mouseClick, int time, int effectSpeed, int unknown1, int unknown2, int unknown3) {

		// Values are stored as given, with no range check; mouseClick and time are bit sets read
		// by the mode tests below.
		this.m_slideTime = slideTime;
		this.m_soundRef = soundRef;
		this._direction = direction;
		this._method = method;
		this.m_mouseClick = mouseClick;
		this.m_time = time;
		this.m_effectSpeed = effectSpeed;
		this.m_unknown1 = unknown1;
		this.m_unknown2 = unknown2;
		this.m_unknown3 = unknown3;
	}

	/**
	 * Set transition information
	 * 		copied from the given atom.
	 * 		
	 * @param source SSlideInfoAtom
	 */
	public void setTransition(SSlideInfoAtom source) {

		// The hidden-slide bit is copied too, because it lives in m_mouseClick.
		this.m_slideTime = source.m_slideTime;
		this.m_soundRef = source.m_soundRef;
		this._direction = source._direction;
		this._method = source._method;
		this.m_mouseClick = source.m_mouseClick;
		this.m_time = source.m_time;
		this.m_effectSpeed = source.m_effectSpeed;
		this.m_unknown1 = source.m_unknown1;
		this.m_unknown2 = source.m_unknown2;
		this.m_unknown3 = source.m_unknown3;
	}
	
	public int getMethod() {
		return _method;
	}
	
	public int getDirection() {
		return _direction;
	}	
	
	public int getSlideTime() {
		return m_slideTime;
	}
	
	public int getEffectSpeed() {
		return m_effectSpeed;
	}
		
	public boolean isMouseClickMode() {
		return (m_mouseClick & 1) != 0; 
	}	
		
	public boolean isTimeMode() {
		// This flag is separate from the click flag, so both modes can be on at once.
		return (m_time & 4) != 0; 
	}
	
	public boolean isHideSlide() {
		return (m_mouseClick & 4) != 0; 
	}
	
	public void setHideSlide(boolean bHideSlide) {
		// Only bit 4 changes, so the click-advance bit is kept: m_mouseClick 1 becomes 5 when
		// hidden and goes back to 1 when shown.
		if(bHideSlide) {
			m_mouseClick |= 4;
		} else {
			m_mouseClick &= ~4;
		}
	}
	
	public Object clone() {
		// The header is cloned, so the copy does not share it; setTransition then copies the
		// settings.
		SSlideInfoAtom infoAtom = new SSlideInfoAtom((MHeader)getHeader().clone());
		infoAtom.setTransition(this);
		return infoAtom;
	}
	
}
