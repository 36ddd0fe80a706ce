package com.tf.write.model.properties;

import com.tf.write.constant.INoteValue;
import com.tf.write.model.struct.Note;

import java.util.ArrayList;

/**
 * 문서 전체에 대한 Footnote Property ,
 * 문서 전체에서 사용하는 FootNote 정보를 가지고 있다.
 */
public class FntDocProperties extends FootNoteProperties implements INoteValue{

	public static final Key FOOTNOTE = new Key("footnote", new ArrayList());
	
	public ArrayList<Note> getFootNotes(boolean fromStyle) {
		return (ArrayList) get(FOOTNOTE, fromStyle);
	}
	
	/**
	 * Creates the list on first use, then appends to the list fetched again from this object.
	 */
	public void addFootNote(Note fntProp) {
		if(getFootNotes(false) == null) {
			put(FOOTNOTE, new ArrayList());
		}
		getFootNotes(false).add(fntProp);
	}
	
}
