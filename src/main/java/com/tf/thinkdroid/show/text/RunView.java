/*
 * Text run record holding attributes, an offset range and a width that starts at -1.
 */
package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;

class RunView {
	
	Attr attr;
	
	float width = -1;
	int startOffset;
	int endOffset;
}
