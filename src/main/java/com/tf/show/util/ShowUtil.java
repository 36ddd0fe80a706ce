package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.ShowConstant;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleTextType;

import java.awt.Rectangle;
import java.util.Locale;

/**
 * Show Utility class.<br>
 * This class contains static helpers for locales, slide sizes, shapes and text documents.
 * 
 */

public class ShowUtil implements ShowConstant {

	/**
	 * Read once, when the class loads.
	 */
	public final static String FILE_SEPARATOR;
	static {
		FILE_SEPARATOR = System.getProperty("file.separator"); //$NON-NLS-1$
	}

	private static int nonamePicturePostfixIndex = 1;

	/**
	 * a flag rather the preceding undoable edit is a Style based UndoableEdit
	 */
	static boolean bNotTextUndoableEdit = false;

	private static int unit = -1;

	/** Ratio betrween outline width and line width */
	public static float OUTLINEBASICRATIO = 3.5f;

	/**
	 * return the User Interface Locale
	 * @return Locale
	 */
	public static Locale getUILocale() {
		return TFLocale.getUILocale();
	}

	/**
	 * return the application Locale
	 * @return Locale
	 */
	public static Locale getApplicationLocale() {
		Locale locale = TFLocale.getApplicationLocale();
		//in case it doesnot matches with the support languages 
		// i.e. when we don't support the application formatting language
		if(locale==null || LanguageCode.getLanguageCode(locale) == -1) {
			locale = Locale.US;
		}

		return locale;
	}

	/**
	 * returns the slide size of the given paper type.
	 * @param paperType
	 */
	public static int[] getSlideSize(int paperType) {
		int paperSize[] = new int[2];
		// An out-of-range paperType is logged instead of thrown, and the caller gets {0, 0}.
		try {
			paperSize[0] = PAPER_SIZE[paperType][0];
			paperSize[1] = PAPER_SIZE[paperType][1];
		} catch (Exception exception) {
			TFLog.warn(TFLog.Category.SHOW, exception.getMessage(), exception);
		}
		return paperSize;
	}

	
	/**
	 * gets the shape's bound.
	 * @param shape	the shape
	 */
	public final static Rectangle getBounds(IShape shape){
		IClientBounds clientBounds = shape.getBounds();
		// Returns null for bounds that cannot convert to a Rectangle, so callers must check.
		if(clientBounds instanceof RectConvertible){
			return ((RectConvertible)clientBounds).toRectangle(shape);
		}else{
			return null;
		}
	}

	public final static Slide getSlide(IShape shape) {
		// Only the top-level shape's container is the slide. The cast throws ClassCastException if
		// that container is not a Slide.
		shape = DrawingUtil.getTopLevelShape(shape);
		return (Slide)shape.getContainer();
	}

	/**
	 * creates an DefaultStyledDocument. The document is initialized with the
	 * default styles of the show document if <code>addFirstTextSlot</code> is true.
	 */
	public static DefaultStyledDocument createTextDoc(ShowDoc sdoc, boolean addFirstTextSlot) {
		DefaultStyledDocument ret = new DefaultStyledDocument();
		// When false, the document has no text type, default styles or resolver.
		if (addFirstTextSlot) {
			ret.setTextType(4);
			ret.setParagraphAttributes1(0, 1, sdoc.getDefaultParagraphStyle(), false);
			ret.setCharacterAttributes1(0, 1, sdoc.getDefaultCharacterStyle(), false);

			ret.setResolverStyle(MasterStyleTextType.DEFAULT, sdoc, sdoc);
		}
		return ret;
	}

	
	/**
	 * gets default font name
	 */
	public static String getDefaultFontName(){
		return FontManager.getDefaultFontNameForShow(getApplicationLocale());
	}
	
}
