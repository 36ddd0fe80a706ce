/*
 * Finds a left or first-line indent by walking a chain of property sources until one of them holds
 * the key. For a paragraph, the chain is its own properties, then its list level's paragraph
 * properties, then its paragraph style and that style's basedOn ancestors, then the document
 * default paragraph properties. For a list alone, the chain is the level's paragraph properties,
 * then the level's paragraph style chain. Every lookup maps an integer id to properties or a style
 * through the PropertiesPool.
 */
package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.list.ListUtils;

public class IndentResolver {

	public static int getListLeft(ListProperties listPr, PropertiesPool propertiesPool) {
		Object obj = resolveListPr(listPr, ParagraphProperties.LEFT, true, propertiesPool);
		// A missing value, including a missing level, reads as 0.
		return (obj == null) ? 0 : (Integer) obj;
	}

	public static int getListFirstLine(ListProperties listPr, PropertiesPool propertiesPool) {
		Object obj = resolveListPr(listPr, ParagraphProperties.FIRST_LINE, true, propertiesPool);
		return (obj == null) ? 0 : (Integer) obj;
	}

	/**
	 * Unlike the list getters, this may return null when no source holds the key.
	 */
	public static Integer getLeft(ParagraphProperties paraPr, PropertiesPool propertiesPool) {
		return (Integer) resolveParaPr(paraPr, ParagraphProperties.LEFT, propertiesPool);
	}

	public static Integer getFirstLine(ParagraphProperties paraPr, PropertiesPool propertiesPool) {
		return (Integer) resolveParaPr(paraPr, ParagraphProperties.FIRST_LINE, propertiesPool);
	}

	private static Object resolveListPr(ListProperties listPr, Properties.Key identifier, boolean resolveStyle, PropertiesPool propertiesPool) {
		Object obj = null;
		boolean found = false;
		Lvl lvl = ListUtils.getLvl(propertiesPool, listPr);
		if (lvl != null) {
			ParagraphProperties paraPr = propertiesPool.getParagraphProperties(lvl.getParagraphProperties(true));
			if (paraPr != null) {
				if (paraPr.containsKey(identifier)) {
					found = true;
					obj = paraPr.get(identifier);
				}
			}
			// The level's style is searched only when the caller asks; resolveParaPr passes false
			// because it searches the paragraph's own style next.
			if (!found && resolveStyle) {
				ParagraphStyle style = (ParagraphStyle) propertiesPool.getStyle(lvl.getPStyle(true));
				obj = resolve_style_pPr(style, identifier, propertiesPool);
			}

		}
		return obj;
	}

	private static Object resolve_style_pPr(ParagraphStyle style, Properties.Key identifier, PropertiesPool propertiesPool) {
		if (style != null) {
			int ppr = style.getParagraphProperties(true);
			if (ppr != -1) {
				ParagraphProperties paraPr = propertiesPool.getParagraphProperties(ppr);
				if (paraPr != null) {
					if (paraPr.containsKey(identifier)) {
						return paraPr.get(identifier);
					}
				}
			}
			// Recurses into the basedOn style, so a value set on an ancestor is inherited; -1 ends
			// the chain.
			int basedOn = style.getBasedOn(true);
			if (basedOn != -1) {
				style = (ParagraphStyle) propertiesPool.getStyle(basedOn);
				if (style != null) {
					return resolve_style_pPr(style, identifier, propertiesPool);
				}
			}
		}
		return null;
	}

	private static Object resolveParaPr(ParagraphProperties paraPr, Properties.Key identifier, PropertiesPool propertiesPool) {
		Object obj;
		if (paraPr != null && paraPr.containsKey(identifier)) {
			obj = paraPr.get(identifier);
		} else {
			// Example: a paragraph with no LEFT whose list level's pPr has LEFT 720 gets 720
			// without any style being read.
			obj = (paraPr == null) ? null : resolveListPr(paraPr.getListPr(true), identifier, false, propertiesPool);
			if (obj == null) {
				ParagraphStyle style = (paraPr == null) ? null : (ParagraphStyle) propertiesPool.getStyle(paraPr.getStyle(true));
				obj = resolve_style_pPr(style, identifier, propertiesPool);
				if (obj == null) {
					// -1 means the pool has no document default.
					if (propertiesPool.getDocDefaultPPr() != -1) {
						ParagraphProperties defaultPPr = propertiesPool.getParagraphProperties(propertiesPool
								.getDocDefaultPPr());
						obj = defaultPPr.get(identifier);
					} else {
						obj = null;
					}
				}
			}
		}
		return obj;
	}
}
