/*
 * Holds a set of cell format properties kept in type order, plus separate extension properties and
 * flags that record which groups of types have been set. Both sets are TreeSets ordered by
 * compareTo, which looks only at type, so each holds at most one property per type, and a later
 * property of an existing type is ignored. Equality, cloning and lookup work on these sets: equals
 * and get consider only the main set, while clone copies both.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.base.util.CcObj;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * DifferentialCellFormat
 * type으로 정렬된 property들과 그 종류를 나타내는 flag들을 가진다.
 */
public class DifferentialCellFormat extends CcObj implements ColorValues {
	
	private boolean isColorSwapped = false;
	private boolean isRangeBorder = false;
	private boolean isFormatString = false;
	private boolean isFont = false;
	private boolean isAlignment = false;
	private boolean isBorder = false;
	private boolean isPattern = false;
	private boolean isProtect = false;
	
	private Set<CellFormatProperty> properties;
	private Set<CellFormatProperty> extProperties;

	/**
	 * Create a new DifferentialCellFormat
	 * */
	public DifferentialCellFormat() {
		properties = new TreeSet<CellFormatProperty>();
		extProperties = new TreeSet<CellFormatProperty>();
	}

	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof DifferentialCellFormat) {
			
			DifferentialCellFormat other = (DifferentialCellFormat)obj;
			
			if (other.isAlignment != this.isAlignment) {
				return false;
			}
			
			if (other.isBorder != this.isBorder) {
				return false;
			}
			
			if (other.isColorSwapped != this.isColorSwapped) {
				return false;
			}
			
			if (other.isFont != this.isFont) {
				return false;
			}
			
			if (other.isFormatString != this.isFormatString) {
				return false;
			}
			
			if (other.isPattern != this.isPattern) {
				return false;
			}
			
			if (other.isProtect != this.isProtect) {
				return false;
			}
			
			if (other.isRangeBorder != this.isRangeBorder) {
				return false;
			}
			
			// Matching sizes let the two iterators advance together; both run in type order, so
			// each step compares properties of the same rank through their own equals.
			if(other.properties.size() != this.properties.size()){
				return false;
			}
			
			Iterator<CellFormatProperty> otherIterator = other.properties.iterator(); //input
			Iterator<CellFormatProperty> thisIterator = this.properties.iterator();   //구(old) 
			
			while(otherIterator.hasNext()){
				CellFormatProperty otherCellFormatProperty = otherIterator.next();
				CellFormatProperty thisCellFormatProperty = thisIterator.next();
				if(!otherCellFormatProperty.equals(thisCellFormatProperty)){
					return false;
				}
			}
			return true;
		}
		
		return false;
		
	}
	
	public void setExt(CellFormatProperty property) {
		
		if (!extProperties.contains(property)) {
			extProperties.add(property);
		}
		
	}
	
	public void set(CellFormatProperty property) {
		
		if (!properties.contains(property)) {
			
			byte type = property.getType();
			
			// Types map to flags: 0-4 pattern, 6-14 border, 15-23 and 42 alignment, 24-37 and
			// 43-44 protect, 38 and 41 format string; any other type, such as 5 or 40, sets no
			// flag but is still stored.
			if (type >= 0 && type <= 4) {
				isPattern = true;
			} else if (type >= 6 && type <= 14) {
				isBorder = true;
			} else if (type >= 15 && type <= 23 || type == 42) {
				isAlignment = true;
			} else if (type >= 43 && type <= 44) {
				isProtect = true;
			} else if (type >= 24 && type <= 37) {
				isProtect = true;
			} else if (type == 38 || type == 41) {
				isFormatString = true;
			}
			
			properties.add(property);
			
		}
		
	}
	
	/**
	 * clone 메소드
	 */
	@Override
	public DifferentialCellFormat clone() {

		DifferentialCellFormat cloneCcObj = new DifferentialCellFormat(); 

		//clone
		cloneCcObj.isAlignment = isAlignment;
		cloneCcObj.isBorder = isBorder;
		cloneCcObj.isColorSwapped = isColorSwapped;
		cloneCcObj.isFont = isFont;
		cloneCcObj.isFormatString = isFormatString;
		cloneCcObj.isPattern = isPattern;
		cloneCcObj.isProtect = isProtect;
		cloneCcObj.isRangeBorder = isRangeBorder;

		Iterator<CellFormatProperty> iterator = properties.iterator();
		
		while(iterator.hasNext()){
			CellFormatProperty cellFormatProperty = iterator.next();
			// Properties are added through their clone methods, so the shown property classes
			// yield fresh objects with the same type and value.
			cloneCcObj.properties.add(cellFormatProperty.clone());
		}
		
		for (CellFormatProperty extProperty : extProperties) {
			cloneCcObj.extProperties.add(extProperty.clone());
		}
		
		return cloneCcObj;
		
	} 
	
	public CellFormatProperty get(byte propertyType) {
		
		// Linear scan in type order that returns the stored property of the requested type, or
		// null when none exists; extension properties are not searched.
		Iterator<CellFormatProperty> iterator = properties.iterator();
		CellFormatProperty cellFormatProperty = null;
		while(iterator.hasNext()){
			cellFormatProperty = iterator.next();
			if(cellFormatProperty.getType() == propertyType)
				return cellFormatProperty;
		}
		return null;
		
	}
	
}
