/*
 * Answers formatting questions for a table cell element by walking a fixed lookup chain. The chain
 * runs through the cell's own properties from the pool, then the enclosing table's properties,
 * then the table style's conditional overrides, its cell properties and its table properties,
 * ending at the key's default. Vertical merge and grid span read only the cell's own record, while
 * shade, margins and vertical alignment go through resolve. The table element is reached as the
 * grandparent of the cell element.
 */
package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableStyleOverrides;

public final class TableCellPropertiesResolver {

	private TableCellPropertiesResolver() {}
	
	/**
	 * Shared empty record returned for every cell whose attributes map to nothing in the pool, so
	 * callers always get a non-null value and must not modify it.
	 */
	private static final TableCellProperties DEFAULT_TCPR = new TableCellProperties();

	public static TableCellProperties getTableCellProperties(
			Story.Element element) {
		TableCellProperties tcpr = element.getPropertiesPool()
				.getTableCellProperties(element.getAttributes());
		if (tcpr == null) {
			tcpr = DEFAULT_TCPR;
		}
		return tcpr;
	}

	public static TableCellProperties.Vmerge getVmerge(Story.Element element) {
		TableCellProperties tcpr = getTableCellProperties(element);
		// An explicit vertical-merge entry is required; without one the cell reports Vmerge.None
		// instead of asking getVmerge for an inherited value.
		return (tcpr.containsKey(TableCellProperties.VMERGE)) ? tcpr
				.getVmerge(true) : TableCellProperties.Vmerge.None;
	}

	public static int getGridSpan(Story.Element element) {
		return getTableCellProperties(element).getGridSpan(true);
	}

	public static Shade getShade(Story.Element element) {
	    return (Shade) resolve(element,
				TableCellProperties.SHADE,
				TableProperties.SHADE);
	}

	public static Margins getMargins(Story.Element element) {
	    return (Margins) resolve(element,
				TableCellProperties.MARGINS,
				TableProperties.MARGINS);
	}

	public static int getValign(Story.Element element) {
	    return ((Integer) resolve(element,
				TableCellProperties.VALIGN,
				null)).intValue();
	}
	
	private static Object resolve(Story.Element element,
			Properties.Key key, Properties.Key fallbackKey) {
		
		TableCellProperties resultProperties = getTableCellProperties(element);
		
		// When the document shows original annotated content, a value in the annotation's original
		// record wins. A key that is present on the cell but absent from the original resolves to
		// the key's default, not to the current value.
		if (element.getDocument().isAnnotationOriginal()) {
			
			AnnotationProperties annotationProperties = resultProperties.getAnnotationProperties(true);
			if (annotationProperties != null) {
				Properties originalProperties = annotationProperties.getOriginal(true);
				if (originalProperties != null) {
					Object originalValue = originalProperties.get(key);
					if (originalValue != null) {
						return originalValue;
					}
					if (resultProperties != null && resultProperties.containsKey(key)) {
						return key.defaultValue;
					}
				}
			}
			
		}

		if (resultProperties.containsKey(key)) {
			return resultProperties.get(key);
		}
		
		if (fallbackKey != null) {
			TableProperties tablePr = TablePropertiesResolver.getTableProperties(
					element.getParentElement().getParentElement());
			if (tablePr.containsKey(fallbackKey)) {
				return tablePr.get(fallbackKey);
			}	
		}
				
		PropertiesPool propertiesPool = element.getPropertiesPool();
		TableStyle style = TablePropertiesResolver.getStyle(
				element.getParentElement().getParentElement());
		TableStyleOverrides tableStyleOverrides = style.getTableStyleOverrides(true);

		if (tableStyleOverrides != null) {
			// Conditional overrides are checked before the style's plain cell and table records,
			// so a matching condition beats both.
			Object value = ConditionalFormattingResolver.getTableCellProperty(
					tableStyleOverrides, key, element);
			if (value != null) {
				return value;
			}
		}
		
		// A value of -1 marks a style with no cell properties record in the pool.
		if (style.getTableCellProperties(true) != -1) {
			TableCellProperties tcp = propertiesPool.getTableCellProperties(
					style.getTableCellProperties(true));
			if (tcp != null && tcp.containsKey(key)) {
				return tcp.get(key);
			}
		}
		
		if ((fallbackKey != null) && (style.getTableProperties(true) != -1)) {
			TableProperties tp = propertiesPool.getTableProperties(style
					.getTableProperties(true));
			if (tp != null && tp.containsKey(fallbackKey)) {
				return tp.get(fallbackKey);
			}
		}		
		
		// Reached only when no level defines the key.
		return key.defaultValue;
	}

}
