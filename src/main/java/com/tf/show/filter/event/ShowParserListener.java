package com.tf.show.filter.event;

/**
 * Has two callbacks: one for parsing the whole document and one for each loaded slide.
 */
public interface ShowParserListener {
	
    /**
     * Invoked when the ppt file is parsed.
     */
    void parsePPT(ShowParserEvent e);
    
    /**
     * Invoked when a slide is loaded.
     */
    void slideLoaded(ShowParserEvent e);
}
