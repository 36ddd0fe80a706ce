/*
 * Holds the fields of one animation record. setAttribute sets all thirteen fields at once, and the
 * getters expose build type, fly method and direction, flags and order. clone copies every field
 * onto a new atom built around a cloned header.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class AnimationInfoAtom  extends MAtom {

	private long m_dimColor = 0x07000000;

	private long m_flags;
	private long m_soundRef;
	private int m_delaytime;
	private int m_orderID;
	private int m_slideCount = 1;
	private int m_buildType = 1;    //  0 - No effects
	private int m_flyMethod;
	private int m_flyDirection;
	private int m_afterEffect, m_subEffect, m_oleVerb, unknown = 0x300D;

	public AnimationInfoAtom(MHeader header) {
		super(header);
		// Overwrites the version/instance of the header object the caller passed in, not a copy of
		// it.
		header.setVerInstance(1);
	}

	public void setAttribute(long dimColor, long flags, long soundRef, int delaytime, int orderID, 
			int slideCount, int buildType, int flyMethod, int flyDirection, int afterEffect, int subEffect, int oleVerb, int unknown){
		m_dimColor = dimColor;
		m_flags = flags;
		m_soundRef = soundRef;
		m_delaytime = delaytime;
		m_orderID = orderID;          
		m_slideCount = slideCount;
		m_buildType = buildType;
		m_flyMethod = flyMethod;
		m_flyDirection = flyDirection;
		m_afterEffect = afterEffect;
		m_subEffect = subEffect;
		m_oleVerb = oleVerb;
		this.unknown = unknown;
	}


	/**
	 * Build type 0 means no effects, so any other value counts as animated; the default of 1 makes
	 * a new atom animated.
	 */
	public boolean isAnimated(){
		return m_buildType!=0;
	}

	public int getMethod(){
		return m_flyMethod;
	}

	public int getDirection(){
		return m_flyDirection;
	}
	
	public long getBuildFlag(){
		return m_flags;
	}
	
	public int getOrder(){
		return m_orderID;
	}
	
	public Object clone(){
		AnimationInfoAtom resuilt = new AnimationInfoAtom((MHeader)getHeader().clone());
		resuilt.m_dimColor = m_dimColor;
		resuilt.m_flags = m_flags;
		resuilt.m_soundRef = m_soundRef;
		resuilt.m_delaytime = m_delaytime;
		resuilt.m_orderID = m_orderID;          
		resuilt.m_slideCount = m_slideCount;           
		resuilt.m_buildType = m_buildType;    
		resuilt.m_flyMethod = m_flyMethod;
		resuilt.m_flyDirection = m_flyDirection;
		resuilt.m_afterEffect = m_afterEffect;
		resuilt.m_subEffect = m_subEffect;
		resuilt.m_oleVerb = m_oleVerb;
		resuilt.unknown = unknown;
		
		return resuilt;
	}
}
