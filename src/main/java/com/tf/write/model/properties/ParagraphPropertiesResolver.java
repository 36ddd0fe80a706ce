/*
 * Resolves the effective value of a paragraph property for a story element by walking a fixed
 * precedence chain. The chain runs through the annotation-original properties (when the document
 * is in that mode), the paragraph's own properties, the paragraph properties of its list level,
 * and its paragraph style with that style's basedOn chain. Inside a table cell it then tries the
 * table style's conditional overrides and the table style itself, and finally the pool's document
 * default paragraph properties and the key's own default. Every lookup goes through the document's
 * PropertiesPool, which maps integer ids to properties, styles and lists. The public getters each
 * pass a key and a defaults array to the private resolve method and cast its result, so the key's
 * value type must match the cast.
 */
package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.util.TableUtilities;

import java.util.ArrayList;
import java.util.Iterator;

public final class ParagraphPropertiesResolver {

	/**
	 * Returned by getParagraphProperties when the pool holds nothing for an element's attributes,
	 * so that method never returns null; one instance is shared by all such elements.
	 */
	private static final ParagraphProperties DEFAULT_PARAPR = new ParagraphProperties();

	/**
	 * A defaults array lists values that do not end the lookup when a paragraph style yields one
	 * of them: resolve then still consults the table style before keeping the style value.
	 * Matching uses equals against every element of the array, the stored key included.
	 */
	private static final Object[] ALIGN_STYLE_DEFAULTS={0, 3};
	
	private static final Object[] SNAP_TO_GRID_STYLE_DEFAULTS={ParagraphProperties.SNAP_TO_GRID, true};

	private static final Object[] SPACING_LINE_STYLE_DEFAULTS={ParagraphProperties.SPACING_LINE, 240};
	private static final Object[] SPACING_BEFORE_DEFAULTS={ParagraphProperties.SPACING_BEFORE, 0};
	private static final Object[] SPACING_AFTER_DEFAULTS={ParagraphProperties.SPACING_AFTER, 0};

	private static final Object[] LINE_RULE_STYLE_DEFAULTS={ParagraphProperties.LINE_RULE, 0};
	
	private static final Object[] FIRST_LINE_STYLE_DEFAULTS={ParagraphProperties.FIRST_LINE, 0};

	private static final Object[] LEFT_STYLE_DEFAULTS={ParagraphProperties.LEFT, 0};
	
	private static final Object[] RIGHT_STYLE_DEFAULTS={ParagraphProperties.RIGHT, 0};
	
	private static final Object[] KEEP_LINES_DEFAULTS={ParagraphProperties.KEEP_LINES, false};
	
	private static final Object[] KEEP_NEXT_DEFAULTS={ParagraphProperties.KEEP_NEXT, false};

	private static final Object[] PAGE_BREAK_BEFORE_DEFAULTS={ParagraphProperties.PAGE_BREAK_BEFORE, false};	
	
	private static final Object[] SUPRESS_LINE_NUMBERS_DEFAULTS={ParagraphProperties.SUPRESS_LINE_NUMBERS, false};

	/**
	 * Compared with equals in resolve, so a style shade counts as a default only if Shade's equals
	 * treats it as equal to this instance.
	 */
	private static final Object[] PARAGRAPH_SHADE_DEFAULTS={ParagraphProperties.PARAGRAPH_SHADE, new Shade(0, null, null, null)};
	
	private static final Object[] PARAGRAPH_BORDER_DEFAULTS={ParagraphProperties.PARAGRAPH_BORDER, new ParaBorder()};
	
	private static final Object[] WIDOW_CONTROL_DEFAULTS={ParagraphProperties.WIDOW_CONTROL, true};

	/**
	 * A null defaults array makes resolve skip the default check, so any non-null style value for
	 * list, tab or frame properties is returned without looking at a table style.
	 */
	private static final Object[] LIST_PR_DEFAULTS=null;

	private static final Object[] TABS_DEFAULTS=null;
	
	private static final Object[] OUTLINE_LEVEL_DEFAULTS={ParagraphProperties.OUTLINE_LEVEL, -1};
	
	private static final Object[] FRAME_PR_DEFAULTS=null;
	


	/**
	 * Only static access is intended.
	 */
	private ParagraphPropertiesResolver() {
	}

	/**
	 * Looks up the element's attribute set in the document's properties pool and substitutes the
	 * shared empty instance when nothing is found.
	 */
	public static ParagraphProperties getParagraphProperties(Story.Element element) {
		ParagraphProperties pPr = element.getStory().getDocument().getPropertiesPool().getParagraphProperties(element.getAttributes());
		return (pPr == null) ? DEFAULT_PARAPR : pPr;
	}
	
	/**
	 * Resolves the style id held in the paragraph properties through the pool; a missing style, or
	 * one that is not a ParagraphStyle, falls back to the pool's default paragraph style.
	 */
	public static ParagraphStyle getStyle(Story.Element element) {
		ParagraphProperties pPr = getParagraphProperties(element);
		Style style=element.getStory().getDocument().getPropertiesPool().getStyle(pPr.getStyle(true));
		ParagraphStyle paragraphStyle=null;
		if(style instanceof ParagraphStyle){
			paragraphStyle=(ParagraphStyle)style;
		}
		return paragraphStyle==null?element.getStory().getDocument().getPropertiesPool().getDefaultParagraphStyle():paragraphStyle;
	}
	public static int getAlign(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.ALIGN, ALIGN_STYLE_DEFAULTS);
	}

	public static boolean isSnapToGrid(Story.Element element) {
		return (Boolean)resolve(element, ParagraphProperties.SNAP_TO_GRID, SNAP_TO_GRID_STYLE_DEFAULTS);
	}
	
	public static int getSpacingLine(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.SPACING_LINE, SPACING_LINE_STYLE_DEFAULTS);
	}
	
	public static int getSpacingBefore(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.SPACING_BEFORE, SPACING_BEFORE_DEFAULTS);
	}
	
	/**
	 * Shares SPACING_BEFORE_DEFAULTS with getSpacingBefore, so a style value of 0 for the
	 * line-based key still lets the table style be consulted.
	 */
	public static int getSpacingBeforeLines(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.SPACING_BEFORE_LINES, SPACING_BEFORE_DEFAULTS);
	}
	
	public static int getSpacingAfter(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.SPACING_AFTER, SPACING_AFTER_DEFAULTS);
	}
	
	/**
	 * Shares SPACING_AFTER_DEFAULTS with getSpacingAfter for the same reason.
	 */
	public static int getSpacingAfterLines(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.SPACING_AFTER_LINES, SPACING_AFTER_DEFAULTS);
	}
	
	/**
	 * @param element
	 * @return the resolved line spacing rule
	 */
	public static int getLineRule(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.LINE_RULE, LINE_RULE_STYLE_DEFAULTS);
	}

	public static int getRight(Story.Element element) {
		return (Integer)resolve(element, ParagraphProperties.RIGHT, RIGHT_STYLE_DEFAULTS);
	}

	public static ListProperties getListPr(Story.Element element) {
		return (ListProperties)resolve(element, ParagraphProperties.LIST_PR, LIST_PR_DEFAULTS);
	}

	public static FrameProperties getFrameProperties(Story.Element element) {
		return (FrameProperties)resolve(element, ParagraphProperties.FRAME_PR, FRAME_PR_DEFAULTS);
	}
	
	/**
	 * Returns the first value found along the chain, falling back to key.defaultValue when nothing
	 * sets the key, so the result is null only when that default is null.
	 */
	private static Object resolve(Story.Element element, Properties.Key key, Object[] defaults) {
		PropertiesPool propertiesPool = element.getStory().getDocument().getPropertiesPool();
		ParagraphProperties paragraphProperties = getParagraphProperties(element);

		//resolve annotation properties
		Object value;
		// In annotation-original mode a key found in the original annotation properties wins; a
		// key missing there but set on the paragraph yields the key's default, hiding the
		// paragraph's current value.
		if(element.getDocument().isAnnotationOriginal()) {
			AnnotationProperties annotationProperties = paragraphProperties.getAnnotationProperties(true);
			if(annotationProperties != null){
				Properties properties=annotationProperties.getOriginal(true);
				if(properties != null){
					value = properties.get(key);
					if(value != null) {
						return value;
					}
					else if (paragraphProperties != null && paragraphProperties.containsKey(key)) {
						return key.defaultValue;
					}
				}
			}		
		}

		// A key set directly on the paragraph wins even when its value equals a default, and the
		// list, style and table levels are then never consulted.
		if (paragraphProperties != null && paragraphProperties.containsKey(key)) {// Fast path
			value = paragraphProperties.get(key);
		}
		else {//paragraph list properties
			// List level properties rank between the paragraph and its style; they are used only
			// if they contain the key.
			ParagraphProperties listParagraphProperties = (ParagraphProperties)resolveListParagraphProperties(paragraphProperties, propertiesPool);
			if(listParagraphProperties != null && listParagraphProperties.containsKey(key)) {
				value = listParagraphProperties.get(key);
			}
			else {// resolve style paragraph properties
				value = resolveStyleParagraphProperty(getStyle(element), key, propertiesPool);
				if (value != null) {
					// a style value equal to one of the defaults may still be overridden by the table style
					boolean isDefault = false;
					if (defaults != null) {
						for (int i = 0; i < defaults.length; i += 1) {
							if (defaults[i].equals(value)) {
								isDefault = true;
								break;
							}
						}
					}
					if (!isDefault) {
						return value;
					}
				}
				// Reached when the style gives no value or only a default one. The parent of the
				// enclosing w_tc cell is taken as the row and its parent as the table, so the cell
				// must sit in a row inside a table.
				Story.Element cell = element.getParentElementByTag(XML.Tag.w_tc);
				if (cell != null) {
					Story.Element row = cell.getParentElement();
					Story.Element table = row.getParentElement();
					TableStyle tableStyle = TablePropertiesResolver.getStyle(table);
					if (tableStyle != null) {
					    TableStyleOverrides tableStyleOverrides = tableStyle.getTableStyleOverrides(true);
					    if (tableStyleOverrides != null) {
							// Conditional formatting for the cell is tried first, then override
							// codes in fixed order: corners, first and last column, first and last
							// row, row band, column band, whole table. The first override that
							// sets the key wins, so a cell that is north-west and also in the
							// first row gets code 10's value over code 1's.
							Object conditionalFormattingParagraphProperty = ConditionalFormattingResolver.getParagraphProperty
							    (tableStyleOverrides, key, cell);
							if(conditionalFormattingParagraphProperty != null) {
								return conditionalFormattingParagraphProperty;
							}
							if (TableUtilities.isNorthWestCell(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(10, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isNorthEastCell(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(9, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isSouthWestCell(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(12, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isSouthEastCell(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(11, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isFirstColumn(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(3, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isLastColumn(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(4, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isFirstRow(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(1, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isLastRow(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(2, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							// Row bands are exclusive here: the even band is tested only when the
							// cell is not in an odd band; column bands below work the same way.
							if (TableUtilities.isOddRowBand(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(7, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							else if (TableUtilities.isEvenRowBand(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(8, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							if (TableUtilities.isOddColumnBand(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(5, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							else if (TableUtilities.isEvenColumnBand(cell)) {
							    Object tableStyleOverrideValue = resolveTableStyleOverride(6, key, tableStyleOverrides, propertiesPool);
							    if(tableStyleOverrideValue != null) {
							    	return tableStyleOverrideValue;
							    }
							}
							// whole table
							Object tableStyleOverrideValue = resolveTableStyleOverride(0, key, tableStyleOverrides, propertiesPool);
						    if(tableStyleOverrideValue != null) {
						    	return tableStyleOverrideValue;
						    }
						}
					    // With no override setting the key, the table style's own paragraph
					    // properties and its basedOn chain are tried.
					    Object styleParagraphPropertyValue = resolveStyleParagraphProperty(tableStyle, key, propertiesPool);
						if (styleParagraphPropertyValue != null) {
							return styleParagraphPropertyValue;
						}
					}
				}
				if (value == null) {// revert to document defaults
					// -1 marks an absent document default paragraph properties id; the same
					// sentinel is used for style and override ids below.
					if(propertiesPool.getDocDefaultPPr() != -1) {
						value = propertiesPool.getParagraphProperties(propertiesPool.getDocDefaultPPr()).get(key);
						if(value != null) {
							return value;
						}
					}
					value = key.defaultValue;
				}
			}
		}
		return value;
	}

	/**
	 * Fetches the override for the given code, then its paragraph properties id in the pool, and
	 * returns the key's value only if that set contains the key. A missing override, an id of -1
	 * or an absent key all give null, so resolve moves on to the next code.
	 */
	private static Object resolveTableStyleOverride(int conditionalFormattingCode, Properties.Key key, TableStyleOverrides tableStyleOverrides, PropertiesPool propertiesPool) {
		if(tableStyleOverrides.getOverride(conditionalFormattingCode) != null) {
			int paragraphProperties=tableStyleOverrides.getOverride(conditionalFormattingCode).getParagraphProperties(true);
			if(paragraphProperties != -1) {
				ParagraphProperties northEastCelParagraphProperties = propertiesPool.getParagraphProperties(paragraphProperties);
				if(northEastCelParagraphProperties != null && northEastCelParagraphProperties.containsKey(key)) {
					return northEastCelParagraphProperties.get(key);
				}
			}
		}
		return null;
	}

	/**
	 * Walks the style and its basedOn ancestors recursively; only a ParagraphSupportedStyle
	 * contributes properties, other styles just pass on to their base. The nearest style
	 * containing the key wins, and null means no style in the chain sets it.
	 */
	private static Object resolveStyleParagraphProperty(Style style, Properties.Key key, PropertiesPool propertiesPool) {
		if (style != null) {
			if (style instanceof ParagraphSupportedStyle) {
				int paragraphProperties=((ParagraphSupportedStyle)style).getParagraphProperties(true);
				if(paragraphProperties != -1) {
					ParagraphProperties styleParagraphProperties = propertiesPool.getParagraphProperties(paragraphProperties);
					if (styleParagraphProperties != null && styleParagraphProperties.containsKey(key)) {
						return styleParagraphProperties.get(key);
					}
				}
			}
			int basedOn=style.getBasedOn(true);
			if (basedOn != -1) {
				Style base = propertiesPool.getStyle(basedOn);
				if(base != null) {
					return resolveStyleParagraphProperty(base, key, propertiesPool);
				}
			}
		}
		return null;
	}
	/**
	 * Finds the list whose ilfo equals the paragraph's list ilfo and returns the paragraph
	 * properties of its level ilvl.
	 */
	private static Object resolveListParagraphProperties(ParagraphProperties paragraphProperties, PropertiesPool propertiesPool) {
		ListProperties listProperties=paragraphProperties.getListPr(true);
		if(listProperties != null){
			ArrayList<List> lists=propertiesPool.getLists().getList(true);
			ArrayList<ListDef> listDefs=propertiesPool.getLists().getListDef(true);
			if(lists != null && listDefs != null){
				Iterator<List> listIter=lists.iterator();
				while(listIter.hasNext()){
					List list=listIter.next();
					if(list.getIlfo(true) != null && list.getIlfo(true).intValue() == listProperties.getIlfo(true).intValue()){
						// A level override carrying its own Lvl takes priority over the list
						// definition; its properties are returned even if they lack the key, in
						// which case resolve goes on to the styles.
						LvlOverride levelOverride=list.getLvlOverride(listProperties.getIlvl(true));
						if(levelOverride != null){
							Lvl lvl=levelOverride.getLvl();
							if(lvl != null){
								return propertiesPool.getParagraphProperties(lvl.getParagraphProperties(true));
							}
						}
						// Otherwise the ListDef whose id equals the list's ilst supplies the Lvl
						// at index ilvl, so ilvl is used as a zero-based position. If no ListDef
						// matches, the outer loop continues with the later lists.
						int ilst=list.getIlst(true);
						Iterator<ListDef> listDefIter=listDefs.iterator();
						while(listDefIter.hasNext()){
							ListDef listDef=listDefIter.next();
							if(listDef.getListDefId(true).intValue() == ilst){
								ArrayList<Lvl> lvls=listDef.getLvl(true);
								if(lvls != null){
									return propertiesPool.getParagraphProperties(lvls.get(listProperties.getIlvl(true)).getParagraphProperties(true));
								}
							}
						}
					}
				}
			}
		}
		// Null when the paragraph has no list properties, the pool lacks lists or definitions, or
		// no list matches.
		return null;
	}
}
