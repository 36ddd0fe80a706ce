package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binary Large Image or Picture
 * 
 */
public class DrawingMLCTBlip extends DrawingMLObject {

	/**
	 * Blip Sequence Choices
	 */
	private ArrayList<DrawingMLCTBlipSequenceChoice> _CT_BlipSequenceChoices = new ArrayList<DrawingMLCTBlipSequenceChoice>();

	/**
	 * Future extension list
	 */
	private DrawingMLCTOfficeArtExtensionList extLst = null;
	
	/**
	 * Print color mode of a bitmap blip.
	 */
	private String cstate = null;
	
	/**
	 * Embed
	 */
	private String embed = null;

	/**
	 * Link
	 */
	private String link = null;

	/**
	 * Gets the Blip Sequence Choices.
	 * 
	 * @return the _CT_BlipSequenceChoices
	 */
	public Iterator<DrawingMLCTBlipSequenceChoice> getCTBlipSequenceChoices() {
		// Iterates the live list in insertion order. The iterator's remove deletes from this blip.
		// Adding during iteration makes the iterator throw ConcurrentModificationException.
		return _CT_BlipSequenceChoices.iterator();
	}

	/**
	 * Adds the Blip Sequence Choice.
	 * 
	 * @param sequenceChoice the sequenceChoice to add
	 */
	public void addCTBlipSequenceChoice(DrawingMLCTBlipSequenceChoice sequenceChoice) {
		// Insertion order is kept, and null and duplicates are accepted.
		this._CT_BlipSequenceChoices.add(sequenceChoice);
	}

	/**
	 * Sets the future extension list
	 * 
	 * @param extLst the extLst to set
	 */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}

	/**
	 * Sets the print color mode
	 * 
	 * @param cstate the cstate to set
	 */
	public void setCstate(String cstate) {
		this.cstate = cstate;
	}

	/**
	 * Gets the embed
	 * 
	 * @return the embed
	 */
	public String getEmbed() {
		// Null until setEmbed is called.
		return embed;
	}

	/**
	 * Sets the embed
	 * 
	 * @param embed the embed to set
	 */
	public void setEmbed(String embed) {
		this.embed = embed;
	}

}
