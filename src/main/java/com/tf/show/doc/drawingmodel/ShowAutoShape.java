package com.tf.show.doc.drawingmodel;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The drawing object in Show document.
 */
public class ShowAutoShape extends AutoShape {
	
	/** the property name of Show document */
	public static final String SHOW_PROPERTY = "ShowProperty";
	
	/** the internal name of hyperlink id in the shape */
	public static final Key HYPERLINK_ID = new Key(SHOW_PROPERTY, "hyperlinkID");
	
	/** the internal name of animation info in the shape */
	public static final Key ANIMATIONINFO = new Key(SHOW_PROPERTY, "animationInfo");
	/** the internal name of source id in the shape */
	public static final Key SOURCE_ID = new Key(SHOW_PROPERTY, "sourceID");
	public static final Key EXTERNALOBJECT = new Key(SHOW_PROPERTY, "externalObject");
	public static final Key SOUNDOBJECT = new Key(SHOW_PROPERTY, "soundObject");
	public static final Key PLACEHOLDER_CONTAINER = new Key(SHOW_PROPERTY, "PlacholderContainer");
	public static final Key PLACEHOLDER_ICON_ROLLOVER = new Key(SHOW_PROPERTY, "placeholderIconRollover");
	
	/**
	 * Style references by type. get() merges them into format values, and copy() clones each entry
	 * so copies never share them.
	 */
	protected HashMap<StyleType, StyleRef> styleMap = new HashMap<StyleType, StyleRef>();
	
	/**
	 * Constructs.
	 */
	public ShowAutoShape() {
		
		super();
	}
	
	/**
	 * Constructs.
	 */
	public ShowAutoShape(int groupID) {
		
		super(groupID);
	}
	
	/**
	 * @return whether this shape has the OLE reference.
	 */
	public boolean hasOleReference() {
		
		// Without client data this is false; any client data present must be a ShowClientData.
		return getClientData() != null ? ((ShowClientData)getClientData()).hasOleReference() : false;
	}
	
	/**
	 * @return the placeholder ID.
	 */
	public int getPlaceholderIndex() {
		
		return PlaceholderUtil.getPlaceholderIndex(this);
	}
	
	/**
	 * To set the placeholder ID.
	 */
	public void setPlaceholderIndex(int newId) {
		
		PlaceholderUtil.setPlaceholderIndex(this, newId);
	}
	
	/**
	 * @return the placholder type ID.
	 */
	public int getPlaceholderType() {
		
		return PlaceholderUtil.getPlaceholderType(this);
	}
	
	/**
	 * To set the placholder type ID.
	 */
	public void setPlaceholderType(int type) {
		
		PlaceholderUtil.setPlaceholderType(this, type);
	}
	
	public boolean isNoLineDrawDash() {
		
		// A dashed outline is used only for an empty placeholder with no stroked line.
		return !getLineFormat().isStroked() && PlaceholderUtil.isEmptyPlaceholder(this);
	}
	
	public boolean isNoFillHitTest() {
		
		int shapeType = getShapeType();
		// This is true for shape types 75 and 201 and for every placeholder.
		return shapeType == 75 || shapeType == 201 || PlaceholderUtil.isPlaceholder(this);
	}
	
	public boolean isRotateOK() {
		
		// An explicit ROTATE_OK wins; otherwise placeholders are not rotatable by default.
		if(isDefined(ROTATE_OK)) {
			return super.isRotateOK();
		}
		return !PlaceholderUtil.isPlaceholder(this);
	}
	
	public Object get(final Key key) {
	
		Object result = null; 
		// The order for format keys is own or default value, then style references, then a link to
		// the parent format.
		if(key == CLIENT_TEXTBOX && !isDefined(CLIENT_TEXTBOX)) {
			// an undefined ClientTextbox is reported as null.
			result = null;
		} else if(key.isFormat()) {
			if(hasOleReference()) {
				// only the own properties are used for OLE shapes.
				result = map.get(key);
				if(result == null) {
					result = key.getDefaultValue();
				}
			} else {
				boolean isDefault = false;
				Format format;
				if(isDefined(key)) {
					format = (Format)super.get(key);
					// The stored format is copied so that adding style values or a parent link
					// never changes it.
					format = format.copyFormat();
				} else {
					format = (Format)key.getDefaultValue();
					// The shared default is copied for the same reason.
					format = format.copyFormat();
					isDefault = true;
				}
				
				// apply the style references; a defined fill format keeps its own values.
				if((!(format instanceof FillFormat) || isDefault) && !styleMap.isEmpty()) {
					applyStyleRef(format);
					isDefault = false;
				}
				
				IShape parent = getResolveParent();
				if(parent != null) {
					Format parentFormat = (Format)parent.get(key);
					// A constant parent format has nothing to inherit, so no link is added.
					if(!parentFormat.isConstant()) {
						// if the parent shape has a value, the format of shape has the value of parent shape.
						// otherwise, the format of shape has only default value.
						format.put(IShape.RESOLVE_PARENT, parentFormat);
						isDefault = false;
					}
				}
				// When nothing was merged or linked, the plain stored or default value is returned
				// instead of the copy.
				result = isDefault ? super.get(key) : format;
			}
		} else {
			result = super.get(key);
		}
		
		return result;
	}
	
	protected DrawingModelEvent updateFormatProperty(final Key key, final Format format) {
		
		DrawingModelEvent event = super.updateFormatProperty(key, format);
		// the stored format no longer resolves to the parent shape.
		Format actualFormat = (Format)map.get(key);
		if(actualFormat != null && actualFormat.isDefined(IShape.RESOLVE_PARENT)) {
			actualFormat.remove(IShape.RESOLVE_PARENT);
		}
		
		return event;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		
		return "<ShowAutoShape id=" + getShapeID() +
								" type=" + getShapeType() +
								" placementType: " + getPlaceholderType() +
								" placementID: " + getPlaceholderIndex() +
								" isMaster: " + PlaceholderUtil.isMasterTitleBodyPlaceholder(this) +
								" container: " + getContainer() +
								" master: " + getResolveParent() + ">";
	}
	
	public IShape copy() {
		
		try {
			IShape copiedShape = super.copy();
			// to make new styleRef
			HashMap<StyleType, StyleRef> newStyleMap = new HashMap<StyleType, StyleRef>();
			Iterator<StyleType> iterator = styleMap.keySet().iterator();
			while(iterator.hasNext()) {
				Object key = iterator.next();
				// Each StyleRef is cloned so that the copy's styles change independently.
				newStyleMap.put((StyleType)key, styleMap.get(key).clone());
			}
			((ShowAutoShape)copiedShape).styleMap = newStyleMap;
			
			IClientTextbox newClientTextbox = copiedShape.getClientTextbox();
			if(newClientTextbox instanceof ShowClientTextbox) {
				newClientTextbox = (IClientTextbox)newClientTextbox.clone();
				copiedShape.setClientTextbox(newClientTextbox);
				((ShowClientTextbox)newClientTextbox).getDoc().setShapeObject(copiedShape);
			}
			
			return copiedShape;
	    } catch (Throwable th) {
	        // rethrow always throws, so the returned value is never used; checked throwables pass
	        // through unwrapped.
	        throw rethrow(th);
	    }
	}
	
	/**
	 * The property.
	 * It will be the own clientdata of doc elements, because clientdata such as document or background loses its drawinggroupcontainer.
	 */
	public IClientData getOwnClientData() {
		
		// This reads only this shape's map, never through the parent.
		return (IClientData)map.get(CLIENT_DATA);
	}
	
	protected void applyStyleRef(Format format) {
		
		applyStyleRef(format, this);
	}

	protected void applyStyleRef(Format format, ShowAutoShape styleSupplier) {
		
		Format styleFormat = null;
		// Fill uses bgRef when this shape has one and fillRef otherwise; blip always uses bgRef.
		// Other format names take no style.
		if(format.getName().equals("FillProperty")) {
			StyleType styleType = StyleType.fillRef;
			if(styleMap.containsKey(StyleType.bgRef)) {
				styleType = StyleType.bgRef;
			}
			styleFormat = ShowDocUtil.getStyleFormat(styleSupplier, styleType);
		} else if(format.getName().equals("LineProperty")) {
			styleFormat = ShowDocUtil.getStyleFormat(styleSupplier, StyleType.lnRef);
		} else if(format.getName().equals("ShadowProperty")) {
			styleFormat = ShowDocUtil.getStyleFormat(styleSupplier, StyleType.effectRef);
		} else if(format.getName().equals("BlipProperty")) {
			styleFormat = ShowDocUtil.getStyleFormat(styleSupplier, StyleType.bgRef, true);
		}
		
		if(styleFormat != null) {
			Iterator<Key> iterator = styleFormat.getMap().keySet().iterator();
			while(iterator.hasNext()) {
				IShape.Key key = iterator.next();
				if(!format.isDefined(key)) {
					// only the values not set on the format are taken from the style.
					format.put(key, styleFormat.get(key));
				}
			}
		}
	}
	
	/*
	 * @see com.tf.drawing.AutoShape#getFillFormat()
	 */
	public FillFormat getFillFormat() {
		FillFormat fillFormat = super.getFillFormat();
		// A constant fill means none is defined, so a placeholder or a shape with a parent gets a
		// new unfilled format rather than the default.
		if(fillFormat.isConstant()) {
			if(PlaceholderUtil.isPlaceholder(this) ||
					getResolveParent() != null) {
				// contrary to normal autoshape, empty placeholder doesn't have a filling color.
				fillFormat = new FillFormat();
				fillFormat.setFilled(false);
			}
		}
		
		return fillFormat;
	}

	/*
	 * @see com.tf.drawing.AutoShape#getLineFormat()
	 */
	public LineFormat getLineFormat() {
		
		LineFormat lineFormat = super.getLineFormat();
		// A constant line becomes a new unstroked format. Otherwise STROKED is forced off unless
		// it is defined somewhere in the parent chain.
		if(PlaceholderUtil.isPlaceholder(this) ||
				getResolveParent() != null) {
			// contrary to normal autoshape, empty placeholder doesn't have a line color.
			if(lineFormat.isConstant()) {
				lineFormat = new LineFormat();
				lineFormat.setStroked(false);
			} else if(!isDefinedAtParent(lineFormat, LineFormat.STROKED)) {
				lineFormat.setStroked(false);
			}
		}
		
		return lineFormat;
	}

	public IClientBounds getBounds() {
		
		IClientBounds bounds = super.getBounds();
		
		// A shape without bounds covers its whole slide from 0,0.
		if(bounds == null) {
			Dimension slideSize = ShowUtil.getSlide(this).getSize();
			bounds = new RectangularBounds(new Rectangle(0, 0, slideSize.width, slideSize.height));
		}
		
		return bounds;
	}
	
	public boolean isLockAgainstGrouping() {
		
		// Placeholder object is not able to group.
		return PlaceholderUtil.isPlaceholder(this);
	}
	
	/**
	 * This walks the RESOLVE_PARENT chain until the key is found or the link ends.
	 */
	private boolean isDefinedAtParent(Format format, Key key) {
		
		boolean result = false;
		if(format.isDefined(key)) {
			result = true;
		} else {
			Format parent = (Format)format.get(IShape.RESOLVE_PARENT);
			if(parent != null) {
				result = isDefinedAtParent(parent, key);
			}
		}
		return result;
	}
	
	/**
	 * @return the color for this operating shape.
	 */
	public MSOColor getFontColor() {
		
		StyleRef styleRef = getStyleRef(StyleType.fontRef);
		// This is null when no fontRef style is registered.
		return styleRef != null ? styleRef.getColor() : null;
	}

	/**
	 * To get font name in style.
	 * 
	 * @param fontRef
	 * @param majorFont
	 */
	public String getFontNameStyle(ThemeFontFace fontRef, String majorFont) {
		
		// The top-level shape's container must be a Slide whose group container is a ShowDoc;
		// anything else fails the cast.
		Slide slide = (Slide)DrawingUtil.getTopLevelShape(this).getContainer();
		ShowDoc showDoc = slide.getDrawingGroupContainer();
		return ShowFontUtilities.getFontNameStyle(showDoc, slide, fontRef, majorFont);
	}

	/**
	 * To register the StyleRef instance.
	 * 
	 * @param styleType
	 * @param styleRef
	 */
	public void addStyleRef(StyleType styleType, StyleRef styleRef) {
		
		// An existing reference of the same type is replaced.
		styleMap.put(styleType, styleRef);
	}

	/**
	 * To get the StyleRef instance by styleType.
	 * 
	 * @param styleType
	 */
	public StyleRef getStyleRef(StyleType styleType) {
		
		return styleMap.get(styleType);
	}

	// rethrows any throwable unchecked.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		
		// The cast to T is erased at run time, so any throwable, checked or not, is thrown as is.
		throw (T)thrown;
	}
}
