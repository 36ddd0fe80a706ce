/*
 * Holds the properties of one table row as a map from property key to value and writes them out as
 * a w:trPr XML element. Setters store values directly. setAllPropertiesAgain then feeds every
 * stored value back through setProperty, which drops any value that equals what the row would
 * inherit from its table style chain or from the key's default. exportXML emits the child elements
 * in a fixed order and writes nothing when the map is empty. tblStyle must be set with setTblStyle
 * before inheritance checks can see a style; until then only key defaults count.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IJc;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * 테이블 행(tr)의 property
 */
public class W_trPr implements IXMLExporter, ITableValue, Cloneable, IJc {

	/**************************************************************************************
	 * 
	 * private Data
	 * 
	 **************************************************************************************/
	/** Property */
	private Hashtable __properties = new Hashtable();

	/**
	 * Style whose row properties, and those of its based-on style, inheritProperty consults; it is
	 * shared, not copied, by clone.
	 */
	private StyleTable tblStyle;

	/**************************************************************************************
	 * 
	 * public Data
	 * 
	 **************************************************************************************/
	public static final PropertyKey PROP_KEY_cnfStyle = new PropertyKey("cnfStyle", null);

	public static final PropertyKey PROP_KEY_divId = new PropertyKey("divId", null);

	/**
	 * The default 0 matches write_gridBefore, which skips a zero value, so an inherited or default
	 * 0 is never written.
	 */
	public static final PropertyKey PROP_KEY_gridBefore = new PropertyKey("gridBefore",
			IntegerPool.getInteger(0));

	public static final PropertyKey PROP_KEY_gridAfter = new PropertyKey("gridAfter",
			IntegerPool.getInteger(0));

	public static final PropertyKey PROP_KEY_wBefore = new PropertyKey("wBefore",
			new W_wBefore());

	public static final PropertyKey PROP_KEY_wAfter = new PropertyKey("wAfter", new W_wAfter());

	public static final PropertyKey PROP_KEY_cantSplit = new PropertyKey("cantSplit", null);

	public static final PropertyKey PROP_KEY_trHeight = new PropertyKey("trHeight", null);

	/**
	 * Height value and height rule are stored under these two keys, and write_trHeight reads them;
	 * PROP_KEY_trHeight itself has no getter or setter here.
	 */
	public static final PropertyKey PROP_KEY_trHeight_val = new PropertyKey("trHeight-val", null);

	public static final PropertyKey PROP_KEY_trHeight_h_rule = new PropertyKey("trHeight-h-rule",
			null);

	public static final PropertyKey PROP_KEY_tblHeader = new PropertyKey("tblHeader", null);

	public static final PropertyKey PROP_KEY_tblCellSpacing = new PropertyKey("tblCellSpacing",
			null);

	public static final PropertyKey PROP_KEY_tblCellSpacing_type = new PropertyKey(
			"tblCellSpacing-type", null);

	public static final PropertyKey PROP_KEY_jc = new PropertyKey("jc", null);

	public static final PropertyKey PROP_KEY_annotation_insertion = new PropertyKey(
			"annotation_insertion", null);

	public static final PropertyKey PROP_KEY_annotation_deletion = new PropertyKey(
			"annotation_deletion", null);

	public static final PropertyKey PROP_KEY_annotationFormmating = new PropertyKey(
			"annotationFormatting", null);

	/**************************************************************************************
	 * 
	 * private methods
	 * 
	 **************************************************************************************/

	/**
	 * Property를 설정합니다. 단, 상속되는 값과 같다면 이전에 설정된 값이라도 제거합니다.
	 */
	private void setProperty(PropertyKey aPropertyKey, Object aValue) {
		// A null value is ignored rather than removing the key. Otherwise a value equal to the
		// inherited one is removed; for example, a gridBefore of 0 with no style matches the key
		// default 0 and is dropped.
		if (aValue != null) {
			if (inheritProperty(aPropertyKey, aValue)) {
				removeProperty(aPropertyKey);
			} else
				__properties.put(aPropertyKey, aValue);
		}
	}

	/**************************************************************************************
	 * 
	 * public methods
	 * 
	 **************************************************************************************/

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {

		W_trPr temp = new W_trPr();
		// Hashtable.clone copies only the map, so stored objects are shared until replaced below;
		// the annotations stay shared with the original.
		temp.__properties = (Hashtable) this.__properties.clone();
		temp.tblStyle = this.tblStyle;
		// wAfter and wBefore are cloned and put back so that changing them on the copy does not
		// change this row.
		if (this.get_wAfter() != null) {
			temp.set_wAfter((W_wAfter) this.get_wAfter().clone());
		}
		if (this.get_wBefore() != null) {
			temp.set_wBefore((W_wBefore) this.get_wBefore().clone());
		}

		return temp;
	}

	@Override
	public void exportXML(W_wordDocument document, SimpleXmlSerializer xmlSerializer)
			throws IOException, InvalidFormatException {
		// An empty map produces no element at all, not even an empty w:trPr.
		if (!this.__properties.isEmpty()) { // Property가 존재할때만 씀.

			xmlSerializer.writeStartElement("w:trPr");

			write_divId(xmlSerializer);
			write_cnfStyle(xmlSerializer);
			write_gridBefore(xmlSerializer);
			write_gridAfter(xmlSerializer);

			// The before and after width objects write their own elements; only the non-null ones
			// are exported.
			if (this.get_wBefore() != null) {
				this.get_wBefore().exportXML(document, xmlSerializer);
			}
			if (this.get_wAfter() != null) {
				this.get_wAfter().exportXML(document, xmlSerializer);
			}
			write_cantSplit(xmlSerializer);
			write_trHeight(xmlSerializer);

			write_tblHeader(xmlSerializer);
			write_tblCellSpacing(xmlSerializer);
			write_jc(xmlSerializer);

			// Annotations come last, after all plain properties, inside the same w:trPr element.
			if (this.get_annotation_insertion() != null) {
				this.get_annotation_insertion().exportXML(document, xmlSerializer);
			}
			if (this.get_annotation_deletion() != null) {
				this.get_annotation_deletion().exportXML(document, xmlSerializer);
			}
			if (this.get_annotation_formatting() != null) {
				this.get_annotation_formatting().exportXML(document, xmlSerializer);
			}
			xmlSerializer.writeEndElement(); // w:trPr
		}
	}

	/**
	 * 설정되어있는 속성과 비교해서 비교속성항목이 설정되었는지를 반환합니다.
	 * (0: 설정 안됨, 1: 같은 값, 2: 다른 값)
	 */
	public int getPropertyState(Object aPropertyKey, Object aValue) {
		// The state comes from the map directly. For example, stored gridBefore 2 compared with 2
		// gives 1, with 3 gives 2, and an absent key gives 0. A null aValue with the key present
		// gives 2, because the stored value is never null.
		int retState = 0;

		if (this.__properties.containsKey(aPropertyKey)) {
			Object setedValue = this.__properties.get(aPropertyKey);
			if (setedValue.equals(aValue))
				retState = 1;
			else
				retState = 2;
		}

		return retState;
	}

	public AML_annotation get_annotation_deletion() {
		return (AML_annotation) this.__properties.get(PROP_KEY_annotation_deletion);
	}

	public AML_annotation get_annotation_formatting() {
		return (AML_annotation) this.__properties.get(PROP_KEY_annotationFormmating);
	}

	public AML_annotation get_annotation_insertion() {
		return (AML_annotation) this.__properties.get(PROP_KEY_annotation_insertion);
	}

	public Boolean get_cantSplit() {
		return (Boolean) this.__properties.get(PROP_KEY_cantSplit);
	}

	public String get_cnfStyle() {
		return (String) this.__properties.get(PROP_KEY_cnfStyle);
	}

	public Integer get_divId() {
		return (Integer) this.__properties.get(PROP_KEY_divId);
	}

	public Integer get_gridAfter() {
		return (Integer) this.__properties.get(PROP_KEY_gridAfter);
	}

	public Integer get_gridBefore() {
		return (Integer) this.__properties.get(PROP_KEY_gridBefore);
	}

	public Integer get_jc() {
		return (Integer) this.__properties.get(PROP_KEY_jc);
	}

	public Integer get_tblCellSpacing() {
		return (Integer) this.__properties.get(PROP_KEY_tblCellSpacing);
	}

	public Integer get_tblCellSpacingType() {
		return (Integer) this.__properties.get(PROP_KEY_tblCellSpacing_type);
	}

	public Boolean get_tblHeader() {
		return (Boolean) this.__properties.get(PROP_KEY_tblHeader);
	}

	public Integer get_trHeight_h_rule() {
		return (Integer) this.__properties.get(PROP_KEY_trHeight_h_rule);
	}

	public Integer get_trHeight_val() {
		return (Integer) this.__properties.get(PROP_KEY_trHeight_val);
	}

	public W_wAfter get_wAfter() {
		return (W_wAfter) this.__properties.get(PROP_KEY_wAfter);
	}

	public W_wBefore get_wBefore() {
		return (W_wBefore) this.__properties.get(PROP_KEY_wBefore);
	}

	/**
	 * 상속관계에서 해당값과 설정된 속성을 비교합니다.
	 */
	public boolean inheritProperty(PropertyKey aPropertyKey, Object aValue) {
		boolean retValue = false;

		// Property의 상속관계를 확인합니다.
		if (this.tblStyle != null) {

			// The style's own row properties are checked first; when it has none, the based-on
			// style's row properties are searched instead.
			W_trPr trPr = this.tblStyle.get_trPr();
			if (trPr == null) {

				W_style basedStyle = this.tblStyle.getBasedonStyle();
				// The based-on style only counts when it is a table style with row properties;
				// that row's inheritProperty continues the search through its own tblStyle.
				if (basedStyle != null && basedStyle instanceof StyleTable
						&& ((StyleTable) basedStyle).get_trPr() != null) {
					// 해당 표스타일의 basedon 의 Trpr 비교합니다.
					retValue = ((StyleTable) basedStyle).get_trPr()
							.inheritProperty(aPropertyKey, aValue);
				}
			} else {

				// 현재 속성과 비교합니다.
				int prState = trPr.getPropertyState(aPropertyKey, aValue);
				// A match in the style ends the search. A different value returns false at once,
				// skipping the default comparison below, because an explicit style value overrides
				// the key default.
				if (prState == 1) {
					// 현재스타일에 이미 속성값이 설정되어 있을경우.
					retValue = true;
				} else if (prState == 2) {
					// 현재스타일에 이미 다른 속성값이 설정되어 있을경우.
					return false;
				} else
				// prState == 0 일때.. 즉, 현재스타일에 속성이 설정이 안되어 있을경우.
				{
					// 해당 Trpr의 basedon 의 Trpr 비교합니다.
					retValue = trPr.inheritProperty(aPropertyKey, aValue);
				}
			}

			// Reached when nothing in the chain matched; the value still counts as inherited when
			// it equals the key default. For example, gridAfter 0 returns true.
			if (retValue == false) {
				// 상속할수 있는 속성들이 없다면 해당값의 기본값을 반환합니다.
				retValue = aValue.equals(aPropertyKey.getDefaultValue());
			}

		} else if (aPropertyKey.getDefaultValue() != null)
			retValue = aPropertyKey.getDefaultValue().equals(aValue);

		return retValue;
	}

	/**
	 * 설정되어 있는 Property를 삭제 합니다.
	 */
	public void removeProperty(PropertyKey aPropertyKey) {
		this.__properties.remove(aPropertyKey);
	}

	/**
	 * 설정되어 있는 모든 속성들을 다시 설정합니다.
	 */
	public void setAllPropertiesAgain() {
		// Each stored value is passed back through setProperty, so values set through the plain
		// setters that equal inherited or default values get removed. Call this after setTblStyle
		// so the style chain is taken into account.
		Enumeration keys = this.__properties.keys();

		while (keys.hasMoreElements()) {
			PropertyKey aPropertyKey = (PropertyKey) keys.nextElement();
			setProperty(aPropertyKey, this.__properties.get(aPropertyKey));
		}
	}

	public void setTblStyle(StyleTable tblStyle) {
		this.tblStyle = tblStyle;
	}

	/**
	 * These setters bypass setProperty and store the value without the inheritance check.
	 */
	public void set_annotationFormatting(AML_annotation aml_annotation) {
		this.__properties.put(PROP_KEY_annotationFormmating, aml_annotation);
	}

	public void set_annotation_deletion(AML_annotation aml_annotation) {
		this.__properties.put(PROP_KEY_annotation_deletion, aml_annotation);
	}

	public void set_annotation_insertion(AML_annotation aml_annotation) {
		this.__properties.put(PROP_KEY_annotation_insertion, aml_annotation);
	}

	public void set_cantSplit(boolean b) {
		// The boolean is autoboxed to Boolean, which get_cantSplit casts back.
		this.__properties.put(PROP_KEY_cantSplit, b);
	}

	public void set_cnfStyle(String str) {
		this.__properties.put(PROP_KEY_cnfStyle, str);
	}

	public void set_gridAfter(int i) {
		this.__properties.put(PROP_KEY_gridAfter, IntegerPool.getInteger(i));
	}

	public void set_gridBefore(int i) {
		this.__properties.put(PROP_KEY_gridBefore, IntegerPool.getInteger(i));
	}

	public void set_jc(int i) {
		this.__properties.put(PROP_KEY_jc, IntegerPool.getInteger(i));
	}

	public void set_tblCellSpacing(int i) {

		this.__properties.put(PROP_KEY_tblCellSpacing, IntegerPool.getInteger(i));
	}

	public void set_tblCellSpacingType(int i) {
		this.__properties.put(PROP_KEY_tblCellSpacing_type, IntegerPool.getInteger(i));
	}

	public void set_tblHeader(boolean b) {
		this.__properties.put(PROP_KEY_tblHeader, b);
	}

	public void set_trHeight_h_rule(int i) {
		this.__properties.put(PROP_KEY_trHeight_h_rule, IntegerPool.getInteger(i));
	}

	public void set_trHeight_val(int i) {
		// The 0 to 31678 range is asserted only in debug builds; in other builds any int is
		// stored.
		if (Debug.DEBUG) {
			Debug.ASSERT((i >= 0 && i <= 31678), "Invalid Value", true);
		}
		this.__properties.put(PROP_KEY_trHeight_val, IntegerPool.getInteger(i));
	}

	public void set_wAfter(W_wAfter wAfter) {
		this.__properties.put(PROP_KEY_wAfter, wAfter);
	}

	public void set_wBefore(W_wBefore wBefore) {
		this.__properties.put(PROP_KEY_wBefore, wBefore);
	}

	public void write_cantSplit(SimpleXmlSerializer xmlSerializer) throws IOException {
		// Only a stored true writes the empty element; false and absent both write nothing.
		if (this.get_cantSplit() != null && this.get_cantSplit() == true) {
			xmlSerializer.writeEmptyElement("w:cantSplit");
		}
	}

	public void write_cnfStyle(SimpleXmlSerializer xmlSerializer) throws IOException {
		if (this.get_cnfStyle() != null) {
			xmlSerializer.writeStartElement("w:cnfStyle");
			xmlSerializer.writeAttribute("w:val", this.get_cnfStyle());
			xmlSerializer.writeEndElement();
		}
	}

	// divId
	public void write_divId(SimpleXmlSerializer xmlSerializer) throws IOException {
		// The id is written as its decimal string.
		if (this.get_divId() != null) {
			xmlSerializer.writeStartElement("w:divId");
			xmlSerializer.writeAttribute("w:val", this.get_divId().toString());
			xmlSerializer.writeEndElement();
		}
	}

	public void write_gridAfter(SimpleXmlSerializer xmlSerializer) throws IOException {
		// A zero count is treated like an absent value and not written.
		if (this.get_gridAfter() != null && this.get_gridAfter().intValue() != 0) {
			xmlSerializer.writeStartElement("w:gridAfter");
			xmlSerializer.writeAttribute("w:val", this.get_gridAfter().toString());
			xmlSerializer.writeEndElement();
		}
	}

	public void write_gridBefore(SimpleXmlSerializer xmlSerializer) throws IOException {
		if (this.get_gridBefore() != null && this.get_gridBefore().intValue() != 0) {
			xmlSerializer.writeStartElement("w:gridBefore");
			xmlSerializer.writeAttribute("w:val", this.get_gridBefore().toString());
			xmlSerializer.writeEndElement();
		}
	}

	public void write_jc(SimpleXmlSerializer xmlSerializer) throws IOException {
		if (this.get_jc() != null) {
			if (Debug.DEBUG) {
				Debug.ASSERT(this.get_jc() != null, "테이블의 정렬값이 설정되지 않았습니다.", true);
			}

			// A jc of 0 writes nothing; any other value is used as an index into JC_NAME for the
			// attribute text.
			if (this.get_jc().intValue() != 0) {
				xmlSerializer.writeStartElement("w:jc");
				xmlSerializer.writeAttribute("w:val",
						JC_NAME[this.get_jc().intValue()]);
				xmlSerializer.writeEndElement();
			}
		}
	}

	public void write_tblCellSpacing(SimpleXmlSerializer xmlSerializer) throws IOException {
		int tblCellSpacingValue = 0;

		// Both spacing and type must be set; if either is missing no element is written.
		if (this.get_tblCellSpacing() != null && this.get_tblCellSpacingType() != null) {
			int tblCellSpacingType = this.get_tblCellSpacingType().intValue();

			xmlSerializer.writeStartElement("w:tblCellSpacing");

			// Attribute 'w' of tag 'tblCellSpacing'
			String width = null;
			switch (tblCellSpacingType) {
			case 1:
				// Type 1 always writes a width of "0", whatever spacing is stored.
				width = "0";
				break;

			case 3:
				if (Debug.DEBUG) {
					Debug.ASSERT(this.get_tblCellSpacing() != null, "값이 설정되지 않았습니다.", true);
				}
				tblCellSpacingValue = this.get_tblCellSpacing().intValue();
				// Type 3 writes half the stored spacing using integer division; for example, 200
				// gives "100" and 201 also gives "100".
				width = String.valueOf(tblCellSpacingValue / 2);
				break;

			// Any other type leaves width null; the type still indexes W_TYPE_NAME below.
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "타입이 잘못 되었습니다.", true);
				}
				break;
			}
			xmlSerializer.writeAttribute("w:w", width);

			// The numeric type is turned into its attribute text by indexing W_TYPE_NAME.
			xmlSerializer.writeAttribute("w:type", W_TYPE_NAME[tblCellSpacingType]);
			xmlSerializer.writeEndElement();
		}
	}

	public void write_tblHeader(SimpleXmlSerializer xmlSerializer) throws IOException {
		if (this.get_tblHeader() != null && this.get_tblHeader() == true) {
			xmlSerializer.writeEmptyElement("w:tblHeader");
		}
	}

	public void write_trHeight(SimpleXmlSerializer xmlSerializer) throws IOException {
		// The element is written when either the rule or the value is set, so it can carry only
		// one of the two attributes.
		if (this.get_trHeight_h_rule() != null || this.get_trHeight_val() != null) {
			xmlSerializer.writeStartElement("w:trHeight");
			if (this.get_trHeight_h_rule() != null) {
				switch (this.get_trHeight_h_rule().intValue()) {
				case 0:
					// Rule 0 maps to "exact", rule 2 to "auto", and rule 1 writes no h-rule
					// attribute.
					xmlSerializer.writeAttribute("w:h-rule", "exact");
					break;

				case 1:
					break;

				case 2:
					xmlSerializer.writeAttribute("w:h-rule", "auto");
					break;

				default:
					if (Debug.DEBUG) {
						Debug.ASSERT(false, "Invalid Value", true);
					}
				}
			}

			// The height value is written as a decimal string after the rule attribute.
			if (this.get_trHeight_val() != null) {
				xmlSerializer.writeAttribute("w:val", this.get_trHeight_val()
						.toString());
			}
			xmlSerializer.writeEndElement();
		}
	}

}
