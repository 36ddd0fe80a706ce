/*
 * Resolves one formatting property for a table cell, the paragraphs in it, or their runs, by
 * walking a table style's conditional overrides in a fixed order of precedence. Each lookup reads
 * one flag string from the row properties of the element's parent and another from the element's
 * own cell properties. It tests positions in them with hasCnfStyle and picks override slots of the
 * TableStyleOverrides by those same positions. For each chosen slot it asks the override for an
 * integer handle and, unless that is -1, reads the key from the matching property set in the
 * element's PropertiesPool. The first non-null value wins, slot 0 is the last resort, and the
 * three lookup methods differ only in which property kind they read.
 */
package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.struct.TableStyleOverrides;

/**
 * Holds only static methods and no fields, so nothing is cached between calls; each lookup reads
 * the row and cell flag strings again from the element it is given.
 */
public class ConditionalFormattingResolver 
{
	// index is the 1-based position of the flag in the cnfStyle string
	public static boolean hasCnfStyle(String cnfStyle,int index)
	{
		// A null string means no flags, so every position reads false. Otherwise the string must
		// have at least index characters, or charAt throws StringIndexOutOfBoundsException. Only
		// the character '1' counts as set, and any other character reads as clear. Example: for
		// "0100" and index 2, charAt(1) is '1', so the result is true.
		return cnfStyle != null? (cnfStyle.charAt(index - 1) == '1'): false;
	}

	/**
	 * Looks up key in the table-cell property sets of the override slots chosen by the row and
	 * cell flags, and returns the first non-null value or null. The element is read as the cell
	 * and its parent as the row. Row flags are tried in the order 1, 2, 7, 8, 5, 6, and only the
	 * first set one selects a branch. When none of these is set, the first set cell flag among 1
	 * to 8 picks a single slot. Every path then ends with slot 0.
	 */
	public static Object getTableCellProperty(TableStyleOverrides overrides, Properties.Key key, Story.Element element) 
	{
		// The pool turns the integer handles returned by the overrides into property sets, and the
		// same pool serves every slot read below.
		PropertiesPool propertiesPool = element.getPropertiesPool();
        // An attributes value of -1 means the row has no properties. rowCnfStyle then stays null,
        // every row-flag test reads false, and the lookup falls through to the cell-only chain.
        String rowCnfStyle = element.getParentElement().getAttributes() != -1? TableRowPropertiesResolver.getTableRowProperties(element.getParentElement()).getCnfStyle(true): null;
		// Likewise a cell without properties gives a null cellCnfStyle, so every cell-flag test is
		// false. If both strings are null, slot 0 is the only slot consulted.
		String cellCnfStyle = element.getAttributes() != -1? TableCellPropertiesResolver.getTableCellProperties(element).getCnfStyle(true): null;
		// These three locals are shared by every step below, and each step assigns override and
		// properties before reading them.
		Object value;
		TableStyleOverride override;
		int properties;
		// Row flag 1 outranks every other row flag, so a row with flags 1 and 7 both set never
		// reaches the row-7 branch. In this branch the cell string must hold at least 10
		// characters, because position 10 is tested.
		if (hasCnfStyle(rowCnfStyle, 1))
		{
			// Cell flag 10 is tested before flag 9, and at most one of these two slots is read
			// even when both flags are set.
			if (hasCnfStyle(cellCnfStyle,10))
			{
				override = overrides.getOverride(10);
				// A handle of -1 means this override has no table-cell properties. The step is
				// then skipped and the walk goes on to the next slot instead of returning.
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					// A key absent from this set gives null, which also lets the walk continue.
					// Only a non-null value ends the search.
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,9))
			{
				override = overrides.getOverride(9);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 1 is read in this branch whatever the cell flags are. It comes after the 10/9
			// slot and before any of the 3 to 6 slots, so it outranks them.
			override = overrides.getOverride(1);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
			// Only the first set flag among 3, 4, 5 and 6 is used. Example: with row flag 1 set
			// and a cell string with only positions 3 and 5 set, the slots tried are 1, then 3,
			// then 0; slot 5 is never read.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,4))
			{
				override = overrides.getOverride(4);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}

		}
		else if (hasCnfStyle(rowCnfStyle,2))
		{
			// Row flag 2 is consulted only when flag 1 is clear. The branch mirrors the row-1
			// branch with cell flags 12 and 11 in place of 10 and 9, so here the cell string must
			// hold at least 12 characters.
			if (hasCnfStyle(cellCnfStyle,12))
			{
				override = overrides.getOverride(12);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,11))
			{
				override = overrides.getOverride(11);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 2 sits between the 12/11 slot and the 3 to 6 slots, the position slot 1 holds
			// in the first branch. Example: row flag 2 and cell flag 11 set gives slot 11, then
			// slot 2, then one of 3 to 6 if flagged, then slot 0.
			override = overrides.getOverride(2);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
			// This is the same single-pick chain over cell flags 3 to 6 as in the row-1 branch,
			// tested in the same order.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,4))
			{
				override = overrides.getOverride(4);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}

		}
		else if (hasCnfStyle(rowCnfStyle,7))
		{
			// In the row-7 branch the cell flags are tried as 3, 5, 6, and flag 4 is not
			// consulted. The cell slot is read before slot 7, the reverse of the row-1 and row-2
			// branches, where the row slot comes first.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 7 is reached when no cell slot was picked, or when the picked slot lacks the
			// key or has no table-cell set.
			override = overrides.getOverride(7);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,8))
		{
			// The row-8 branch follows the row-7 pattern: one of cell slots 3, 5 or 6 first, then
			// slot 8.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getTableCellProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getTableCellProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Example: row flag 8 and cell flag 5 set, with the key missing from slot 5, gives
			// slot 8 next and then slot 0.
			override = overrides.getOverride(8);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,5))
		{
			// Row flags 5 and 6 read only their own slot, and on these two paths the cell flags
			// are ignored.
			override = overrides.getOverride(5);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,6))
		{
			override = overrides.getOverride(6);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,1))
		{
			// With none of row flags 1, 2, 7, 8, 5, 6 set, the cell string alone decides, and the
			// first set flag from 1 to 8 selects exactly one slot. Row flags 3 and 4 are never
			// tested, so a row with only those set also lands here. Example: a cell with flags 2
			// and 4 set reads slot 2 and then slot 0.
			override = overrides.getOverride(1);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,2))
		{
			override = overrides.getOverride(2);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,3))
		{
			override = overrides.getOverride(3);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,4))
		{
			override = overrides.getOverride(4);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,5))
		{
			override = overrides.getOverride(5);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,6))
		{
			override = overrides.getOverride(6);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,7))
		{
			// Cell flags 7 and 8 are reachable only on this chain. The row-7 and row-8 branches
			// above test the row string, not the cell string.
			override = overrides.getOverride(7);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,8))
		{
			override = overrides.getOverride(8);
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Every path reaches slot 0 when no earlier slot returned. It is checked for null before
		// use, so a style that lacks it ends the walk with null.
		override = overrides.getOverride(0);
		if (override != null)
		{
			properties = override.getTableCellProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getTableCellProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Null means that neither the slots on the chosen path nor slot 0 define the key as a
		// table-cell property.
		return null;
	}

	/**
	 * Runs the same precedence walk as getTableCellProperty, but asks each slot for its
	 * paragraph-property handle and reads the key from the pool's paragraph sets. The flags still
	 * come from the element's own cell properties and from its parent's row properties, so element
	 * is read as the cell, not as a paragraph.
	 */
	public static Object getParagraphProperty(TableStyleOverrides overrides, Properties.Key key, Story.Element element) 
	{
		// Handles from getParagraphProperties index the pool's paragraph sets, which are separate
		// from the cell sets used by the lookup above.
		PropertiesPool propertiesPool = element.getPropertiesPool();
        // A row without properties (attributes -1) gives a null flag string, so every row-flag
        // test below reads false.
        String rowCnfStyle = element.getParentElement().getAttributes() != -1? TableRowPropertiesResolver.getTableRowProperties(element.getParentElement()).getCnfStyle(true): null;
		String cellCnfStyle = element.getAttributes() != -1? TableCellPropertiesResolver.getTableCellProperties(element).getCnfStyle(true): null;
		Object value;
		TableStyleOverride override;
		int properties;
		if (hasCnfStyle(rowCnfStyle,1))
		{
			if (hasCnfStyle(cellCnfStyle,10))
			{
				override = overrides.getOverride(10);
				// An override can hold cell properties but no paragraph properties. It then
				// returns -1 here and is skipped, so one slot may supply a value to one lookup
				// kind and nothing to another.
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					// The value returned is whatever the paragraph set stores for key; no type
					// check or conversion is made, so the caller casts it.
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,9))
			{
				override = overrides.getOverride(9);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// As in the cell lookup, slot 1 is read after the 10/9 pick and before the 3 to 6
			// pick.
			override = overrides.getOverride(1);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
			// Of cell flags 3 to 6, only the first one set contributes a slot.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,4))
			{
				override = overrides.getOverride(4);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}

		}
		else if (hasCnfStyle(rowCnfStyle,2))
		{
			// Cell flag 12 wins over flag 11 when both are set, and this branch needs a cell
			// string of at least 12 characters.
			if (hasCnfStyle(cellCnfStyle,12))
			{
				override = overrides.getOverride(12);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,11))
			{
				override = overrides.getOverride(11);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 2 is read whether or not a 12/11 slot was read before it.
			override = overrides.getOverride(2);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,4))
			{
				override = overrides.getOverride(4);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}

		}
		else if (hasCnfStyle(rowCnfStyle,7))
		{
			// Cell flag 4 has no role in this branch. A cell with only flag 4 set goes straight to
			// slot 7 and then slot 0.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// The row slot comes after the cell slot here, so a paragraph value in cell slot 3, 5
			// or 6 outranks one in slot 7.
			override = overrides.getOverride(7);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,8))
		{
			// This branch is the row-7 logic with slot 8 as its closing row slot.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getParagraphProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getParagraphProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Example: row flag 8 set, no cell flag among 3, 5, 6 set, gives slot 8 and then slot
			// 0.
			override = overrides.getOverride(8);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,5))
		{
			// Only slot 5 and then slot 0 are read on this path, whatever the cell flags say.
			override = overrides.getOverride(5);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,6))
		{
			override = overrides.getOverride(6);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,1))
		{
			// The cell-only chain starts here. It is reached when the row string is null or sets
			// none of flags 1, 2, 7, 8, 5, 6.
			override = overrides.getOverride(1);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,2))
		{
			override = overrides.getOverride(2);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,3))
		{
			override = overrides.getOverride(3);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,4))
		{
			override = overrides.getOverride(4);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,5))
		{
			override = overrides.getOverride(5);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,6))
		{
			override = overrides.getOverride(6);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,7))
		{
			override = overrides.getOverride(7);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,8))
		{
			override = overrides.getOverride(8);
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Slot 0 is the common fallback, and only its paragraph set is read here.
		override = overrides.getOverride(0);
		if (override != null)
		{
			properties = override.getParagraphProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getParagraphProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Reaching this return means the paragraph property is unset in every slot the walk
		// consulted.
		return null;
	}

	/**
	 * Runs the same precedence walk as the two lookups above, reading run-property handles and the
	 * pool's run sets. Because the control flow is copied three times, any change to the
	 * precedence order has to be made in all three methods to keep cell, paragraph and run
	 * resolution in step.
	 */
	public static Object getRunProperty(TableStyleOverrides overrides, Properties.Key key, Story.Element element) 
	{
		// Run sets come from the same pool as the cell and paragraph sets, indexed by the handles
		// that getRunProperties returns.
		PropertiesPool propertiesPool = element.getPropertiesPool();
        // The row flags come from the parent element's row properties, read only when its
        // attributes are not -1.
        String rowCnfStyle = element.getParentElement().getAttributes() != -1? TableRowPropertiesResolver.getTableRowProperties(element.getParentElement()).getCnfStyle(true): null;
		// The cell flags come from element itself, so element must be an element that
		// TableCellPropertiesResolver can read as a cell.
		String cellCnfStyle = element.getAttributes() != -1? TableCellPropertiesResolver.getTableCellProperties(element).getCnfStyle(true): null;
		Object value;
		TableStyleOverride override;
		int properties;
		if (hasCnfStyle(rowCnfStyle,1))
		{
			if (hasCnfStyle(cellCnfStyle,10))
			{
				override = overrides.getOverride(10);
				// A -1 handle means this slot defines no run properties, and the walk moves on to
				// the next slot.
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					// The first non-null run value found is returned unchanged.
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,9))
			{
				override = overrides.getOverride(9);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 1 outranks the 3 to 6 cell slots here, just as in the other two lookups.
			override = overrides.getOverride(1);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
			// At most one of slots 3, 4, 5 and 6 is read, chosen by the first set cell flag in
			// that order.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,4))
			{
				override = overrides.getOverride(4);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}

		}
		else if (hasCnfStyle(rowCnfStyle,2))
		{
			// This branch needs a cell string of at least 12 characters, since position 12 is
			// tested first.
			if (hasCnfStyle(cellCnfStyle,12))
			{
				override = overrides.getOverride(12);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,11))
			{
				override = overrides.getOverride(11);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Example: row flag 2 set with no cell flags set gives slot 2 and then slot 0.
			override = overrides.getOverride(2);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,4))
			{
				override = overrides.getOverride(4);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}

		}
		else if (hasCnfStyle(rowCnfStyle,7))
		{
			// Here the cell slot precedes the row slot, and cell flag 4 is skipped, as in the
			// other two lookups.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 7 is read after any cell slot picked above fails to supply the key.
			override = overrides.getOverride(7);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,8))
		{
			// The same cell-then-row order applies, with slot 8 closing the branch.
			if (hasCnfStyle(cellCnfStyle,3))
			{
				override = overrides.getOverride(3);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,5))
			{
				override = overrides.getOverride(5);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			else if (hasCnfStyle(cellCnfStyle,6))
			{
				override = overrides.getOverride(6);
				properties = override.getRunProperties(true);
				if (properties != -1)
				{
					value = propertiesPool.getRunProperties(properties).get(key);
					if (value != null)
					{
						return value;
					}
				}
			}
			// Slot 8 is read last on this path before the shared slot 0 fallback.
			override = overrides.getOverride(8);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,5))
		{
			// Only slot 5 is consulted for row flag 5, and cell flags are not tested on this path.
			override = overrides.getOverride(5);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(rowCnfStyle,6))
		{
			// Only slot 6 is consulted for row flag 6, before falling to slot 0.
			override = overrides.getOverride(6);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,1))
		{
			// With no deciding row flag set, the first set cell flag from 1 to 8 selects one slot.
			override = overrides.getOverride(1);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,2))
		{
			override = overrides.getOverride(2);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,3))
		{
			override = overrides.getOverride(3);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,4))
		{
			override = overrides.getOverride(4);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,5))
		{
			override = overrides.getOverride(5);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,6))
		{
			override = overrides.getOverride(6);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,7))
		{
			// Cell flag 7 is tested only when flags 1 to 6 in the cell string are all clear.
			override = overrides.getOverride(7);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		else if (hasCnfStyle(cellCnfStyle,8))
		{
			// Cell flag 8 is the last cell test. If it is also clear, only slot 0 is read.
			override = overrides.getOverride(8);
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Slot 0 is checked for null before use, so a style without this slot yields null instead
		// of a run value.
		override = overrides.getOverride(0);
		if (override != null)
		{
			properties = override.getRunProperties(true);
			if (properties != -1)
			{
				value = propertiesPool.getRunProperties(properties).get(key);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Null means no consulted slot, slot 0 included, defines the run property for key.
		return null;
	}
}
