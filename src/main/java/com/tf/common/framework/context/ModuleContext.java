package com.tf.common.framework.context;

/**
 * The Module management object. It will be allocating in TFOContext object.
 * 
 *
 */
public class ModuleContext extends Context {
	
	/**
	 * The Office Type of this module.
	 */
	private int officeType;
	
	/**
	 * This method is constructor. 
	 * 
	 * @param officeType Type of Module.
	 */
	public ModuleContext( int officeType) {
		super();
		// The office type is fixed for the life of the module. It is the key in TFOContext and the
		// type passed on when persistent properties are saved.
		this.officeType = officeType;		
	}
	
	/**
	 * This method is returned of Module type.
	 * 
	 * @return Type of Module.
	 */
	public int getOfficeType() {
		return officeType;
	}
}
