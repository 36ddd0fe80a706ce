/*
 * Holds position, numbering start, restart and format for a footnote or endnote, each stored as a
 * boxed Integer under its own key.
 */
package com.tf.write.model.properties;

/**
 * Foot/End Note에 대한 정보를 가지고 있는 Properties Class 이다.
 */
public class FootNoteProperties extends FntEdnProperties {

	/** FootNote Progerties Key 값들 */
	public static final Key POS = new Key("pos",0);
	public static final Key NUM_START = new Key("numStart",1);
	public static final Key NUM_RESTART = new Key("numRestart",0);
	public static final Key NUM_FMT = new Key("numFmt",0);
	

	/**
	 * WriteDefaultStyles calls all four setters before handing the object to the pool.
	 */
	public void setPos(int pos){
		put(POS, new Integer(pos));
	}
	
	public void setNumStart(int num_start){
		put(NUM_START, new Integer(num_start));
	}
	
	public void setNumReStart(int num_restart){
		put(NUM_RESTART, new Integer(num_restart));
	}
	
	public void setNumFmt(int num_fmt){
		put(NUM_FMT, new Integer(num_fmt));
	}
	
}
