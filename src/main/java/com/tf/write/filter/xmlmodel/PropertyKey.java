package com.tf.write.filter.xmlmodel;

/**
 * 프로퍼티를 사용 하는 OOXML structs 들의 key 로 사용되는 클래스.
 */
public class PropertyKey{
	
	/** key로서 사용 되는 값.(프로퍼티 식별자) **/
	String name;
	
	/** prop 의 default 값. */
	Object defaultValue;

	/** key의 해쉬코드 값. 
	  * 생성시 hashCode를 저장해 두고, 이 값을 리턴한다.
	  **/
	private int hashCode;
		
	/**
	 * 프로퍼티 이름과 기본값으로 key를 생성한다.
	 * @param name
	 * @param defaultValue
	 */
	public PropertyKey(String name, Object defaultValue) {
		// The hash is computed once from the name alone, so name must be non-null here or
		// construction throws NullPointerException.
		super();
		this.name = name;
		this.defaultValue = defaultValue;
		hashCode = this.name.hashCode();
	}
	
	/**
	 * get default prop value.
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	public String toString() {
		return name;
	}
	
	/**
	 * Only the exact PropertyKey class matches, so subclass instances are never equal. Keys ("b",
	 * TRUE) and ("b", FALSE) are unequal but share a hash.
	 */
	public boolean equals(Object ob) {
		if (ob != null && ob.getClass() == PropertyKey.class) {
			PropertyKey key = (PropertyKey) ob;
			if (this.name.equals(key.name)) {
				if (this.defaultValue == null) {
					return key.defaultValue == null;
				} else {
					return this.defaultValue.equals(key.defaultValue);
				}
			}
		}
		return false;
	}

	public int hashCode() {
		return hashCode;
	}
	
}
