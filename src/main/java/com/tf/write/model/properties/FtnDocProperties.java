package com.tf.write.model.properties;

import com.tf.write.constant.INoteValue;
import com.tf.write.model.struct.Note;

import java.util.ArrayList;

/**
 * This class defines the footnote properties of a WordprocessingML
 * document. It extends the {@link FntEdnProperties} class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #FOOTNOTE}</li>
 * </ul>
 * 
 */
public class FtnDocProperties extends FntEdnProperties implements INoteValue {

	/**
	 * The footnotes of the document.
	 */
	public static final Key FOOTNOTE = new Key("footnote", new ArrayList<Note>());

	/* *************************************
	 * Access methods for property	
	 * *************************************/

	/**
	 * Adds a footnote.
	 * 
	 * @param note
	 *            the footnote to add
	 */
	public void addFootNote(Note note) {
		// The lookup skips defaults so that notes are never added to the single default list held
		// by FOOTNOTE. This object gets its own list instead.
		if (getFootNotes(false) == null) {
			put(FOOTNOTE, new ArrayList<Note>());
		}
		getFootNotes(false).add(note);
	}

	/**
	 * Answers a footnote property.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the footnotes
	 */
	public ArrayList<Note> getFootNotes(boolean defaults) {
		// With defaults true and no own entry, every instance answers that same default list, so
		// adding to it changes what all of them see.
		return (ArrayList<Note>) get(FOOTNOTE, defaults);
	}
}
