package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.cvcalc.doc.formula.PtgManager;

/**
 * Name definition.
 */
public class CVName implements Classifiable{

	/** The class type. */ 
	private byte classType = 0;
	/** The name. */
	private String m_strName;
	/** The formula. */
	protected byte[] m_btFormula;
    /** if no formula, the result of the name. */
	
	protected Object result;
	/** The book. */
	protected CVBook m_book;	
	/** The sheet. XTIIndex value has Sheet Index or Re-Sheet Index. */
	protected int xtiIndex;
	/** The options. */
	private short m_sOption;


	/** If the value is true, the name is a global name. */
	private boolean globalName;
	
	/** If the value is true, the formula can replace the name. */
	private boolean isSelfComplete;
	
	/** If the value is true, the formula has only 3D Reference. */ 
	private boolean isDirectReference;
	
	protected CVName() {}
    
	/**
	 * The constructor
	 *
	 * @param book The parent book.
	 * @param name The name.
	 * @param formula The formula.
	 * @param sheetIndex The sheet index.
	 * @param option The options.
	 * @param globalName If the value is true, the name is a global name.
	 */
	public CVName(final CVBook book, final String name, final byte[] formula, final int sheetIndex, final short option, final boolean globalName) {
		m_book = book;
		m_btFormula = formula;

		// m_book must already be set, because setSheetIndex asks the book for the extern index.
		setSheetIndex(sheetIndex);
		m_sOption = option;
		
		this.globalName = globalName;
		
		isSelfComplete = true;
		isDirectReference = true;
		
		// Must follow the option assignment, since setBuiltin ORs into m_sOption and a later
		// assignment would erase the flag.
		setName(name);
		
	}

	/**
	 * Gets the name.
	 *
	 * @return A name string.
	 */
	public final String getName() {
        // Builtin names are stored raw and mapped to their UI name on read.
        return (isBuiltin()? ANameMgr.getUIName(m_strName) : m_strName);
	}
    
    /**
     * Sets the name.
     *
     * @param name The name.
     */
    private final void setName(final String name) {
        final String rawName;
        
        if(ANameMgr.isBuiltInName(name)){
        	setBuiltin(true);
            rawName = ANameMgr.getRawName(name);
        }else{
        	rawName = name;
        }
        
        m_strName = rawName;
    }

	/**
	 * Gets the formula.
	 *
	 * @return A formula byte array.
	 */
	public final byte[] getFormula() {
		return m_btFormula;
	}

	/** 
	 * Set the new formula data.
	 * 
	 * @param newFormula The new formula data.
	 */
	public void setFormula(final byte[] newFormula) {
		// Copied, unlike the constructor, which keeps the caller's array as passed.
		if(newFormula != null){
			m_btFormula = new byte[newFormula.length];
			System.arraycopy(newFormula, 0, m_btFormula, 0, newFormula.length);
		}else{
			m_btFormula = null;
		}
	}


	/**
	 * Set the error bytecode.
	 *
	 * @param erroValue The error value.
	 */
	public final void setError(final byte erroValue) {
		// Needs a formula of at least four bytes and overwrites the first four. Only the listed
		// codes are kept; any other becomes 29.
		m_btFormula[0] = (byte)0x02;
		m_btFormula[1] = (byte)0x00;
		m_btFormula[2] = (byte)0x1C;
		switch (erroValue) {
			case 0:
				m_btFormula[3] = (byte)0;
				break;
			case 7:
				m_btFormula[3] = (byte)7;
				break;
			case 15:
				m_btFormula[3] = (byte)15;
				break;
			case 23:
				m_btFormula[3] = (byte)23;
				break;
			case 29:
				m_btFormula[3] = (byte)29;
				break;
			case 36:
				m_btFormula[3] = (byte)36;
				break;
			case 42:
				m_btFormula[3] = (byte)42;
				break;
			default:
				m_btFormula[3] = (byte)29;
				break;
		}
	}


	/**
	 * Returns whether this name is a builtin name.
	 *
	 * @return The flag.
	 */
	public final boolean isBuiltin() {
		return (m_sOption & 0x0020) == 0x0020;
	}
	

	/**
	 * Sets this name is a builtin or not.
	 *
	 * @param flag The flag.
	 */
	private final void setBuiltin(final boolean flag) {
		if (flag) {
			m_sOption |= 0x0020;
		} else {
			// The mask clears only bit 0x0020. The compound assignment narrows the result back to
			// short.
			m_sOption &= 0xFFDF;
		}
	}
	
	/**
	 * If the value is true, the formula is a global name. 
	 * 
	 * @return If the value is true, the formula is a global name. 
	 */
	public boolean isGlobalName(){
		return globalName;
	}

	/**
	 * Gets the Sheet Index or -1. If this name is a global definition, return -1.
	 *
	 * @return Sheet Index or -1.
	 */
	public int getSheetIndex() {
		// Global names report -1 whatever xtiIndex holds.
		if(isGlobalName()){
			return -1;
		}else{
			// The mask undoes the short narrowing in setSheetIndex, so an index above 32767 comes
			// back unsigned.
			int xtiIndex = this.xtiIndex & 0xFFFF;
			return  m_book.getFirstSheetIndex( xtiIndex );			
		}
	}
	

	/**
	 * Sets the sheet index.
	 *
	 * @param sheetIndex The sheet index.
	 */
	public final void setSheetIndex(final int sheetIndex) {
		xtiIndex = (short) m_book.findExternSheetIndex(sheetIndex, sheetIndex);
	}

	/** 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return m_strName;
	}
	
	/**
	 * Return the result of the name.
	 * 
	 * @return The result of the name.
	 */
	public Object getResult(){
		return result;
	}

	/**
	 * Returns the result of the name as a region.
	 * 
	 * @return The region, or null if the result is no range.
	 */
	public CVRegion getRegion(){
		// IErr ranges give null. A 3D range passes its extern index on to the region.
		if(result != null){
			if(result instanceof CVRegion){
				return (CVRegion) result;
			}else{
				if(result instanceof CVRange){
					if( !(result instanceof IErr)){
						CVRegion newRegion = new CVRegion();
						if(result instanceof CVRange3D){
							newRegion.setXti( ((CVRange3D) result).getXtiIndex());		
						}
						newRegion.addRange( (CVRange) result);
						
						return newRegion;
					}else{
						return null;
					}
				}else{
					return null;
				}
			}
		}else{
			return null;
		}
	}
	
	/** 
	 * Sets the result of the name.
	 * 
	 * @param result The result value.
	 */
	public void setResult(Object result){
		this.result = result;
	}
	
	
	public boolean equals(Object obj) {
		// if name that doesn't have same sheet index, return false
		if (obj instanceof CVName) {
			CVName name = (CVName) obj;

			// Compares sheet index and the case-insensitive UI name, so builtin names match by
			// their display form.
			if ((name.getSheetIndex() == getSheetIndex())
					&& (name.getName().equalsIgnoreCase(getName()))) {
				return true;
			}
		}
		return false;
	}


	public void setOption(short option) {
		m_sOption = option;
	}

	
	/**
	 * Sets the class type.
	 * The first call fixes the base type; the class bits then follow the given type.
	 * @param newClassType The class type.
	 */
	public void setClassType(final byte newClassType){

		// The base type is fixed only on the first call. A non-name token falls back to 35.
		if (classType == 0) {
			if(PtgManager.isPtgName(newClassType)){
				classType = newClassType;
				        
			}else{
				// Not a name token: use the default base type.
				classType = 35;
			}
		}
		
		// newClassType is a signed byte: 96 and up gives array, 64 to 95 value, and anything
		// lower, including negatives, reference. For example, 67 on base 35 (0x23) gives 0x43.
		if(newClassType - 96 >= 0) {
			toArray();
		} else if(newClassType - 64 >= 0) {
			toValue();
		} else {
			toReference();
		}
	}
	
	/**
	 * Sets a array class type.
	 */
	public void toArray(){
		// Both class bits are cleared first, so switching class never leaves a stale bit.
		classType &= ~0x60; 
		classType |= 0x60;
	}
	
	/**
	 * Sets a value class type.
	 */
	public void toValue(){

		classType &= ~0x60; 
		classType |= 0x40;
	}
	
	/**
	 * Sets a reference class type.
	 */
	public void toReference(){
		
		classType &= ~0x60; 
		classType |= 0x20;
	}
	
	/**
	 * Returns true if this ptg has a reference class type. Returns false in the other case.
	 */
	public boolean isReference() {
		return (classType & 0x60) == 0x20;
	}
	
	/**
	 * Returns true if this ptg has a value class type. Returns false in the other case.
	 */
	public boolean isValue() {
		return (classType & 0x60) == 0x40;
	}
	
	/**
	 * Returns true if this ptg has a array class type. Returns false in the other case.
	 */
	public boolean isArray() {
		return (classType & 0x60) == 0x60;
	}
    
    public byte getClassType(){
		return classType;
	}
	
	/**
	 * If the value is true, the formula can replace the name. 
	 * 
	 * @return If the value is true, the formula can replace the name. 
	 */
	public boolean isSelfComplete(){
		return isSelfComplete;
	}
    
	protected CVName createName() {
        return new CVName();
    }
    
	/**
	 * Clones a name informations for new class type. (Use for validation)
	 * @return the clone of the information.
	 */
	public CVName cloneForClass(){
		// Shallow copy: the formula array and result are shared with this name. classType is not
		// copied, so the clone's next setClassType fixes its base type again.
		CVName clone = createName();			
		clone.m_book = m_book;
		clone.m_btFormula = m_btFormula;
		clone.xtiIndex = xtiIndex;
		clone.m_sOption = m_sOption;	
		clone.globalName = globalName;	
		clone.isSelfComplete = isSelfComplete;
		clone.isDirectReference = isDirectReference;
		clone.m_strName = m_strName;
		clone.result = result;
			
		return clone;	
	}
}
