/*
 * Story for footnote or endnote text, adding nothing to Story.
 */
package com.tf.write.model;

public class FtnEdnStory extends Story {
	
	FtnEdnStory(XML.Tag tag, Document owner, int id) {
		super(tag, owner, id);
    }
    
}
