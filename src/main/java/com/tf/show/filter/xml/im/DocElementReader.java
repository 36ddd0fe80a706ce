/*
 * Builds a tree of DocElement objects from SAX events, picking classes and value types by
 * reflection. reset seeds a stack with a root. Each start tag makes a child whose class is named
 * by the @Information annotation on the open parent class's static field equal to the tag name; it
 * fills the child's attributes the same way and pushes it. The matching end tag pops the child,
 * attaches it to the new top and post-processes it. characters sets text on an open StringElement.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSRgbColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSchemeColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.Information;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.StringElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;

public class DocElementReader extends PptxTagAction {

	/**
	 * Open elements, innermost on top; only the bottom one, the root from reset, is never attached
	 * to a parent.
	 */
	private Stack<DocElement> stack = new Stack<DocElement>();

	public DocElementReader(PresentationMLHandler pHandler) {
		super(pHandler, null);
	}
	
	@Override
	public void start(String name, Attributes attributes) {
		DocElement element = null;
		
		// An empty stack means no parent, so the tag is ignored. A failed lookup also pushes
		// nothing, so that tag's children are resolved against the same parent.
		DocElement parent = peekElement();
		if(parent != null) {
			element = createElement(name, parent);
		}
		
		if(element != null) {
			
			putAttributes(element, attributes);
			pushElement(element);
			
		}
		
	}

	@Override
	public void end(String name) {
		DocElement element = peekElement();
		
		if(element != null) {
			// Only an end tag naming the top element pops it; the end of a tag that start skipped
			// leaves the stack as is, with no warning.
			if(element.getName().equals(name)) {
				DocElement popedElement = popElement();
				DocElement parent = peekElement();
				if(parent != null) {
					parent.appendChildNode(popedElement);
				}
				
				// Runs after all children are attached, since each child was attached at its own
				// end tag; the root, popped with no parent, also reaches here.
				elementCreated(popedElement);
				
			}
			
		} else {
			TFLog.warn(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + name + "'.");
		}
		
	}

	@Override
	public void characters(String str) {
		DocElement element = peekElement();
		
		if(element instanceof StringElement) {
			StringElement se = (StringElement)element;
			se.setTextContent(str);
			
		}
	}

	/**
	 * Drops elements left from an earlier use, then makes root the stack bottom; its attributes go
	 * through the same annotation lookup as a child's.
	 */
	public void reset(DocElement root, Attributes attrs) {
		clearStack();
		putAttributes(root, attrs);
		pushElement(root);
	}
	
	public void clearStack() {
		stack.clear();
	}
	
	public DocElement peekElement() {
		return !stack.isEmpty() ? stack.peek() : null;
	}

	private DocElement popElement() {
		return !stack.isEmpty() ? stack.pop() : null;
	}
	

	private void pushElement(DocElement element) {
		stack.push(element);
	}

	private static DocElement createElement(String name, DocElement parent) {
		DocElement element = null;
		try {
			// With no matching field the array is empty and typeNames[0] throws, landing in the
			// catch so null is returned. Only the first name is used, and the class needs a public
			// constructor taking the tag name.
			String[] typeNames = getTypeNames(parent.getClass(), name);
			
			Class<?> elementClass = Class.forName(typeNames[0]);
			Constructor<?> ctr = elementClass.getConstructor(String.class);
			
			element = (DocElement)ctr.newInstance(name);
			
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, "Failed to create element object for '" + name + "' in '" + parent.getName() + "'.");
		} 
		return element;
	}

	private static void putAttributes(DocElement element, Attributes attributes) {
		if(attributes != null) {
			for(int i=0; i<attributes.getLength(); i++) {
				String attrName = attributes.getLocalName(i);
				String value = attributes.getValue(i);
				
				try {
					// Any failure, from lookup, class loading or parsing, logs a warning and skips
					// only this attribute.
					String[] metaValues = getTypeNames(element.getClass(), attrName);
					Class<?> cls = Class.forName(metaValues[0]);
					Object val = parseValue(value, cls);
					element.setAttributeValue(attrName, val);
					
				}catch (Exception e) {
					// when the attribute is not declared, exception can be thrown.
					TFLog.warn(TFLog.Category.SHOW, "Failed to put attribute '" + attrName + "=" + value 
							+ "' to '" + element.getName() + "(" + element.getClass() + ")'.");
				}
			
			}
		}
	}

	private static String[] getTypeNames(Class<? extends DocElement> cls, String name) {
		String[] typeNames = null;
		
		Field fld = findStaticField(cls, name);
		if(fld != null) {
			Information annot = fld.getAnnotation(Information.class);
			if(annot != null) {
				typeNames = extractTypeNames(annot.value());
			}
		}
		return typeNames != null ? typeNames : new String[0];
	}
	
	private static String[] extractTypeNames(String typeName) {
		String[] classNames = null;
		
		int lb = typeName.indexOf('<');
		int rb = typeName.lastIndexOf('>');
		
		// The generic form needs '<' after at least one character and '>' as the last character;
		// e.g. "a.List<b.X, c.Y>" gives lb 6 and the result {"a.List", "b.X", "c.Y"}. Anything
		// else, such as "a.X" or "<b>", is returned whole as one name.
		if(lb > 0 && rb == (typeName.length() - 1)) {
			
			String mainName = typeName.substring(0, lb);
			String paramString = typeName.substring(lb + 1, rb);
			
			String[] params = paramString.split(",");
			
			classNames = new String[params.length + 1];
			classNames[0] = mainName;
			
			for(int i=0; i<params.length; i++) {
				classNames[i + 1] = params[i].trim();
			}
		} else {
			classNames = new String[] {typeName};
		}
		return classNames;
	}

	/**
	 * Scans only fields declared on clazz itself, not inherited ones. The first static field whose
	 * value equals value, in getDeclaredFields order, is returned, and a field that cannot be read
	 * counts as null.
	 */
	private static Field findStaticField(Class<?> clazz, Object value) {
		Field[] fields = clazz.getDeclaredFields();
		
		for(Field f: fields) {
			int mod = f.getModifiers();
			if(Modifier.isStatic(mod))  {
				boolean b = f.isAccessible();
				
				f.setAccessible(true);
				Object val = null;
				try {
					val = f.get(null);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} finally {
					f.setAccessible(b);
				}
				
				if(val != null && val.equals(value)) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Enums need a static fromValue(String). Number parsing throws NumberFormatException on bad
	 * text, which putAttributes catches. A type not listed here yields null, which is still passed
	 * to setAttributeValue.
	 */
	private static Object parseValue(String val, Class<?> type) throws Exception {
		Object parsedValue = null;
		
		if(type.isEnum()) {
			Method mth = type.getDeclaredMethod("fromValue", String.class);
			parsedValue = mth.invoke(null, val);
			
		} else if(String.class.equals(type)) {
			parsedValue = val;
		} else if(Integer.class.equals(type)) {
			parsedValue = new Integer(val);
		} else if(Short.class.equals(type)) {
			parsedValue = new Short(val);
		} else if(Long.class.equals(type)) {
			parsedValue = new Long(val);
		} else if(Float.class.equals(type)) {
			parsedValue = new Float(val);
		} else if(Double.class.equals(type)) {
			parsedValue = new Double(val);
		} else if(Boolean.class.equals(type)) {
			// Only "1" and "true" give true; "0", "false", "TRUE" or any other text gives false.
			parsedValue = new Boolean("1".equals(val) || "true".equals(val));
			
		} else if(BigInteger.class.equals(type)) {
			parsedValue = new BigInteger(val);
		} else if(BigDecimal.class.equals(type)) {
			parsedValue = new BigDecimal(val);
		} else if(Byte.class.equals(type)) {
			parsedValue = new Byte(val);
		} else if(AnimTime.class.equals(type)) {
			parsedValue = new AnimTime(val);
		} else if(AnimPercentage.class.equals(type)) {
			parsedValue = AnimPercentage.valueOf(val);
			
		} else if(Date.class.equals(type)) {
			try {
				// Uses the default-locale SimpleDateFormat pattern; text it cannot parse becomes
				// the current date and time instead of failing.
				parsedValue = new SimpleDateFormat().parse(val);
			} catch (ParseException e) {
				parsedValue = new Date();
			}
		} else if(STRelationshipId.class.equals(type)) {
			parsedValue = new STRelationshipId(val);
		} else if(Object.class.equals(type)) {
			parsedValue = val;
			
		} 
		return parsedValue;
	}
	
	/**
	 * A CustomElement gets the color from the last DrawingML handler, and an embedded WAV element
	 * gets the object SoundElementReader builds for it; other elements are left unchanged.
	 */
	private void elementCreated(DocElement element) {
		if(element instanceof CustomElement) {
			CustomElement ce = (CustomElement) element;
			ce.setObject(getDrawingObject());
			
		} else if(element instanceof CTEmbeddedWAVAudioFile) {
			CTEmbeddedWAVAudioFile ce = (CTEmbeddedWAVAudioFile) element;
			Object obj = SoundElementReader.readSoundElement(pHandler, ce);
			ce.setCustomObject(obj);
			
		}
	}

	/**
	 * Each of the three color handler types yields its color context's resulting MSOColor; any
	 * other handler, including null, logs a warning and returns null.
	 */
	private Object getDrawingObject() {
		Object result = null;
		
		DrawingMLTagHandler dmlHandler = pHandler.getLastDrawinghHandler();
		
		if(dmlHandler instanceof DrawingMLCTSolidColorFillPropertiesTagHandler) {
			DrawingMLCTSolidColorFillPropertiesTagHandler solidColorFillHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler)dmlHandler;
			DrawingMLMSOColor mcsColor = solidColorFillHandler.getMSOColorContext().getResultMSOColor();
			
			result = mcsColor;
			
		} else if(dmlHandler instanceof DrawingMLCTSchemeColorTagHandler) {
			DrawingMLCTSchemeColorTagHandler schemeHandler = (DrawingMLCTSchemeColorTagHandler)dmlHandler;
			DrawingMLMSOColor mcsColor = schemeHandler.getMSOColorContext().getResultMSOColor();
			
			result = mcsColor;
			
		} else if(dmlHandler instanceof DrawingMLCTSRgbColorTagHandler) {
			DrawingMLCTSRgbColorTagHandler rgbColorHandler = (DrawingMLCTSRgbColorTagHandler)dmlHandler;
			DrawingMLMSOColor mcsColor = rgbColorHandler.getMSOColorContext().getResultMSOColor();
			
			result = mcsColor;
			
		} else {
			TFLog.warn(TFLog.Category.SHOW, "Cannot handle drawing object: " + dmlHandler);
		}
		
		return result;
	}
	
}
