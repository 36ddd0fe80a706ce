/*
 * Looks up table-level settings for a table element. It checks the table's own record from the
 * properties pool, then the record of its table style, then the record of the style named Normal
 * Table, and finally falls back to the key's default. getStyle picks the style the middle step
 * reads and never returns null. The public getters unbox or cast the resolved value for row and
 * column band sizes, the grid and positioning.
 */
package com.tf.write.model.properties;

import com.tf.write.model.Story;
import com.tf.write.model.struct.TblGrid;

public final class TablePropertiesResolver {

	private TablePropertiesResolver() {}
	
	/**
	 * Shared empty record for tables with no pool entry, so callers need no null check and must
	 * not modify it.
	 */
	private static final TableProperties DEFAULT_TLBPR = new TableProperties();

	public static TableProperties getTableProperties(Story.Element element) {
		TableProperties tp = element.getPropertiesPool().getTableProperties(
				element.getAttributes());
		if (tp == null) {
			tp = DEFAULT_TLBPR;
		}
	    return tp;
	}

	public static TableStyle getStyle(Story.Element tableElement) {
		TableProperties tp = getTableProperties(tableElement);
		// Falls back first to the pool's default table style and then to a fresh empty TableStyle,
		// so resolve can always dereference the result.
		TableStyle tableStyle = (TableStyle) tableElement.getPropertiesPool().getStyle(
				tp.getStyle(true));
		if (tableStyle == null) {
			tableStyle = tableElement.getPropertiesPool().getDefaultTableStyle();
		}
		if (tableStyle == null) {
			tableStyle = new TableStyle();
		}

		return tableStyle;
	}

	public static int getRowBandSize(Story.Element element) {
		return ((Integer)resolve(element, TableProperties.ROW_BAND)).intValue();
	}

	public static int getColumnBandSize(Story.Element element) {
		return ((Integer)resolve(element, TableProperties.COL_BAND)).intValue();
	}

	public static TblGrid getTblGrid(Story.Element element) {
		return (TblGrid)resolve(element, TableProperties.GRID);
	}
	
	public static int getTablePositioningProperties(Story.Element element) {
		return ((Integer)resolve(element, TableProperties.TABLE_POSITIONING_PROP)).intValue();
	}

	private static Object resolve(Story.Element element, Properties.Key key) {

		TableProperties resultProperties = getTableProperties(element);
		
		// In annotation-original mode, the original record's value wins. A key that is set now but
		// missing from the original resolves to its default.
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
		
		TableStyle style = getStyle(element);
		// A value of -1 means the style has no table properties record.
		if (style.getTableProperties(true) != -1) {
			TableProperties tp = element.getPropertiesPool()
					.getTableProperties(style.getTableProperties(true));
			if (tp.containsKey(key)) {
				return tp.get(key);
			}
		}

		// 2 is the table style type
		style = (TableStyle) element.getPropertiesPool().getStyle("Normal Table", 2);
		// The style named Normal Table is looked up as the last style-level fallback and may be
		// missing, hence the null check.
		if ((style != null) && style.getTableProperties(true) != -1) {
			TableProperties pp = element.getPropertiesPool()
					.getTableProperties(style.getTableProperties(true));
			if (pp.containsKey(key)) {
				return pp.get(key);
			}
		}

		return key.defaultValue;
	}

}
