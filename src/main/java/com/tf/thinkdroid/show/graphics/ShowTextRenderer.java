/*
 * Lays out and paints a shape's styled text. drawText builds a RootView over the textbox's
 * document at the box's pixel size and loads its children. It then translates the canvas by the
 * offset from getTextAnchorPoint and draws. The canvas state is saved before and restored after,
 * so the translation does not carry into later drawing.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.show.text.RootView;

public class ShowTextRenderer {
	/**
	 * This is helper method for text rendering.
	 */
	static void drawText(Context context, Canvas canvas, IShape shape, TextFormat textFormat, IClientTextbox ctextbox, int widthPixel, int heightPixel) {
		// The cast requires the textbox to be a ShowClientTextbox; any other type throws a
		// ClassCastException.
		ShowClientTextbox show3dTextbox = (ShowClientTextbox) ctextbox;
		DefaultStyledDocument doc = show3dTextbox.getDoc();
		
		// A missing or empty document draws nothing and creates no layout.
		if (doc == null || doc.getLength() <= 0) {
			return;
		} else {
			// draw txt
			RootView root = new RootView(context, doc, widthPixel, heightPixel, 1f);
			root.loadChildren();
			
			int[] anchorPoint = getTextAnchorPoint(root, textFormat, widthPixel, heightPixel);
			
			int anchorX = anchorPoint[0];
			int anchorY = anchorPoint[1];
			
			int state = canvas.save();
			
			canvas.translate(anchorX, anchorY);
			root.draw(canvas);
			
			canvas.restoreToCount(state);
		}
	}
	
	/**
	 * The anchor type picks the offset. Types 3, 4 and 5 centre the text horizontally, and the
	 * others keep x at 0. For example, with widthPixel 200 and textWidth 120, aX = round(0.5 * 80)
	 * = 40.
	 */
	private static int[] getTextAnchorPoint(RootView root, TextFormat textFormat, int widthPixel, int heightPixel) {
		int aX = 0;
		int aY = 0;
		
		int textWidth = root.getViewWidth();
		int textHeight = root.getViewHeight();
		
		switch (textFormat.getAnchorType()) {
		case 0:
		case 6:
		case 8:
			aY = 0;
			break;
		case 1:
			aY = Math.round(0.5f * (heightPixel - textHeight));
			break;
		case 2:
		case 7:
		case 9:
			// If the text is taller than the box the offset is negative. With heightPixel 100 and
			// textHeight 140, aY = -40, so the text extends past the top.
			aY = heightPixel - textHeight;
			break;
		case 3:
			aX = Math.round(0.5f * (widthPixel - textWidth));
			break;
		case 4:
			aX = Math.round(0.5f * (widthPixel - textWidth));
			aY = Math.round(0.5f * (heightPixel - textHeight));
			break;
		case 5:
			aX = Math.round(0.5f * (widthPixel - textWidth));
			aY = heightPixel - textHeight;
			break;
		// An unknown anchor type leaves the text at the top-left corner (0, 0).
		default: 
			// Do nothing.
			break;
		}
		
		return new int[] { aX, aY };
	}
}
