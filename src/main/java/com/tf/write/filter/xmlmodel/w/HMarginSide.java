/*
 * Holds one margin side's name, type and width and writes it as a w:-prefixed element with w:w and
 * w:type attributes. Type and width start at -1, meaning unset, and delete restores that.
 * modifyProperties merges this side against another: a side equal to the other is cleared, and an
 * unset side takes default values. The constructor is protected, so sides are created only by
 * subclasses or code in this package, such as HMargin.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * 여백의 한 변(top, bottom, left, right) 처리.
 *
 */
public class HMarginSide implements ITableValue, IXMLExporter, Cloneable {

    private int __type = -1;

    private int __w = -1;

    private String __name = null;

    protected HMarginSide(String name) {
	this.__name = name;
    }

    /**
     * clones this side includes properties.
     */
    public Object clone() {
	// Builds a new object, so later changes to the clone's type or width leave this side
	// untouched; the name string is shared.
	HMarginSide cloned = new HMarginSide(__name);

	cloned.__name = this.__name;
	cloned.__type = this.__type;
	cloned.__w = this.__w;

	return cloned;
    }

    /**
     * attribute w:type 의 값
     * 
     * @return type 의 int 값
     */
    public int get_type() {
	return __type;
    }

    /**
     * attribute w:w 의 값
     * 
     * @return w 를 반환한다.
     */
    public int get_w() {
	return __w;
    }

    /**
     * Only 0 to 3 pass the debug check, and exportXML later uses the stored value as an index into
     * W_TYPE_NAME; outside debug builds any value is stored.
     */
    public void set_type(int type) {
	if (Debug.DEBUG) {
	    switch (type) {
	    case 0:
	    case 1:
	    case 2:
	    case 3:
		break;
	    default:
		Debug.ASSERT(false, "type 값이 적절하지 않습니다." + type, true);
		break;
	    }
	}
	this.__type = type;
    }
    
    /**
     * Debug builds check that a type is set first and that w lies in 0..31678; otherwise the value
     * is stored without checks.
     */
    public void set_w(int w) {
	// 값을 쓰려면 type 이 선언되어 있어야 한다.
	if (Debug.DEBUG) {
	    Debug.ASSERT((this.get_type() != -1), "type이 설정되지 않았습니다.", true);
	}

	if (Debug.DEBUG) {
	    Debug.ASSERT(((w >= 0) && (w <= 31678)), "Invalid Value", true);
	}

	this.__w = w;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer)
    	throws IOException {

        if (Debug.DEBUG) {
            Debug.ASSERT((this.get_type() != -1), __name + " 여백의 type 설정 안됨.", true);
        }

        // The side's name, prefixed with "w:", becomes the element name.
        serializer.writeStartElement("w:" + __name);

        serializer.writeAttribute("w:w", String.valueOf(this.get_w()));

        if (Debug.DEBUG) {
            Debug.ASSERT((this.get_w() != -1), __name + " 여백의 값 설정 안됨", true);
        }

        serializer.writeAttribute("w:type", W_TYPE_NAME[this.get_type()]);

        serializer.writeEndElement();
    }

    /**
     * 삭제한다.
     */
    public void delete() {
        this.__type = -1;
        this.__w = -1;
    }

    
    public boolean equals(Object obj) {
	HMarginSide margin = (HMarginSide) obj;
	// Equal only when name, type and width all match, so two differently named sides with the same
	// values are not equal.
	return (margin.__name.equals(this.__name)
		&& margin.get_type() == this.get_type() && margin.get_w() == this
		.get_w());
    }

    /**
     * Four cases: other set and this set, cleared if equal; other set and this unset, defaults;
     * other unset and this unset, defaults; other unset and this set, unchanged.
     */
    public void modifyProperties(HMarginSide marginSide) {
	if (marginSide.get_type() != -1) {
	    if (this.get_type() != -1) {
		modifyPropertyComparision(marginSide);
	    } else {
		setPropertyDefault();
	    }
	} else {
	    if (this.get_type() == -1) {
		setPropertyDefault();
	    }
	}
    }

    private void modifyPropertyComparision(HMarginSide marginSide) {
	if (this.equals(marginSide)) {
	    delete();
	}
    }

    public void setPropertyDefault() {
    	// top, bottom 은 0, left, right 는 108 을 기본값으로 한다.
    	this.set_type(2);
    	
    	if (this.__name.equals(MARGIN_NAME[0]) || this.__name.equals(MARGIN_NAME[2])) {
    		this.set_w(0);
    	} else {
    		this.set_w(108);
    	}
    }
}
