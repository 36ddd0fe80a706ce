/*
 * Groups effects in insertion order, with an optional type and name kept as raw strings.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class DrawingMLCTEffectContainer extends DrawingMLObject 
{
//    <xsd:group ref="EG_Effect" minOccurs="1" maxOccurs="unbounded"/>
    private ArrayList<DrawingMLEGEffect> _EG_Effects = new ArrayList<DrawingMLEGEffect>();

//    <xsd:attribute name="type" type="a:ST_EffectContainerType" use="optional" default="sib"/>
    private String type = null;
    
//    <xsd:attribute name="name" type="xsd:token" use="optional"/>
    private String name = null;

	/**
	 * Returns a live iterator; adding effects during iteration makes it throw
	 * ConcurrentModificationException.
	 */
	public Iterator<DrawingMLEGEffect> getEGEffects() {
		return _EG_Effects.iterator();
	}

	public void addEGEffect(DrawingMLEGEffect effect) {
		_EG_Effects.add(effect);
	}

	/**
	 * Stored as given; the schema default "sib" is not applied, so the field stays null until set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
