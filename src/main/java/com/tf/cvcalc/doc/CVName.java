/*
 * Represents one defined name: its formula bytes, option flags, a class type, and the result of
 * evaluating it, which getRegion turns into a region. The name is stored raw, with built-in names
 * held in their short form and flagged by option bit 0x0020; getName maps them back for display. A
 * sheet-level name keeps an extern-sheet index obtained from the book, which getSheetIndex
 * resolves back to a sheet, while a global name reports -1.
 */
package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.cvcalc.doc.formula.PtgManager;

public class CVName implements Classifiable {
	
    protected byte[] m_btFormula;
    protected CVBook m_book;
    protected Object result;
    private byte classType;
    private String m_strName;
    private short m_sOption;
    private boolean globalName;
    private boolean isSelfComplete;
    private boolean isDirectReference;
	protected int xtiIndex;

 /**
  * m_book is set first because setSheetIndex asks it for the extern-sheet index, and setName runs
  * after m_sOption is assigned because it may set the built-in bit there. The formula array is
  * kept as given, not copied.
  */
 public CVName(CVBook book, String name, byte[] formula, int iExtSheet, short nOption, boolean globalName) {

     m_book = book;
     m_btFormula = formula;
     this.setSheetIndex(iExtSheet);
     m_sOption = nOption;
     this.globalName = globalName;
     isSelfComplete = true; // 기본 값은 다른 고려 없이 모두 true
     isDirectReference = true; // 기본 값은 다른 고려 없이 모두 true
     setName(name);
 }
	
    /**
     * in order to put a factor in m_sOption.
     */
    private final void setBuiltin(boolean isBuiltIn) {

		if (isBuiltIn) {
		    m_sOption |= 0x0020;
		} else {
		    m_sOption &= ~0x0020;
		}
    }

    
    /**
     * 내장 이름일 경우 한 글자짜리 raw 이름으로 저장한다.
     * @param name
     */
    private final void setName(String name) {

    	String rawName = name;
		// For a built-in name the stored name is its short raw form from CVNameMgr, and the option
		// bit is set so getName can map it back.
		if (CVNameMgr.isBuiltInName(name)) {
		    setBuiltin(true);
		    rawName = CVNameMgr.getRawName(name);
		}
		this.m_strName = rawName;
    }

    public boolean equals(Object anotherObject) {

		if (anotherObject instanceof CVName) {
		    CVName tname = (CVName) anotherObject;
		    // Two names are equal when they resolve to the same sheet index (-1 for global names)
		    // and their display names match ignoring case.
		    return (tname.getSheetIndex() == this.getSheetIndex() && tname
			    .getName().equalsIgnoreCase(getName()));
		}
	
		return false;
    }

    
    /**
     * 소속된 CVBook을 반환함
     * 
     * @return
     */
    public final CVBook getBook() {
		return m_book;
    }
    
    public byte getClassType() {
		return classType;
    }

    public final byte[] getFormula() {
		return m_btFormula;
    }

    /**
     * 노출될 이름을 반환한다. 내장 이름의 경우 0x의 약속된 값으로 저장되기 때문에 실제 표현되는 값과는 틀림.
     * @return 
     */
    public final String getName() {

    	return isBuiltin() ? CVNameMgr.getUIName(m_strName) : m_strName;
    }

    public final short getOption() {
		return m_sOption;
    }
    
    public CVRegion getRegion() {
		
		// A region result is returned as is, and a range is wrapped in a new one-range region
		// unless it is also an error; any other result, or null, gives null.
		if (result != null) {
		    if (result instanceof CVRegion)
			return (CVRegion) result;
	
		    if (result instanceof CVRange) {
	    		if (result instanceof IErr) {
	    			return null;
	    		}
	    		final CVRegion out = new CVRegion();
	    		out.addRange(((CVRange)result));
	    	
	    		return out;
		    }
		}
		return null;
    }

    public Object getResult() {
		return result;
    }

    public int getSheetIndex() {
    	if (isGlobalName()) {
    		return -1;
    	} else {
    		// setSheetIndex stores the index through a short cast, so the mask restores the
    		// unsigned value: 40000 is stored as -25536 and masks back to 40000.
    		int ti = xtiIndex & 0xFFFF;
		    return m_book.getFirstSheetIndex(ti);
	    }
    }

    public boolean isArray() {
		return (classType & 0x60) == 0x60;
    }

    public final boolean isBuiltin() {
		return (m_sOption & 0x0020) == 0x0020;
    }

    public boolean isDirectReference() {
    	
    	return isDirectReference;
    }

    public boolean isGlobalName() {
    	
        return globalName;
    }
    
    public boolean isReference() {
    	
        return (classType & 0x60) == 0x20;
    }

    public boolean isSelfComplete() {
    	
    	return isSelfComplete;
    }

    public boolean isValue() {
    	
        return (classType & 0x60) == 0x40;
    }

    /**
     * CVName의 classType의 현재 상태가 A, V, R의 값과 같지 않을 경우 반드시 해당 Class Type으로 변경해 줌.
     * 자세한 내역은 Excel Binary Format 참고
     * @param classType
     */
    public void setClassType(final byte classType) {

		// Only the first call, while the class type is still zero, sets the low bits: a name token
		// type is taken whole, and anything else becomes 35 (0x23). The argument's class then
		// replaces bits 0x60, so 0x43 on a fresh name gives 0x23 and then toValue yields 0x43.
		// Arguments below 0x40, negative bytes included, give the reference class.
		if (this.classType == (byte) 0) {
		    if (PtgManager.isPtgName(classType)) {
			    this.classType = classType;
		    } else {
			    this.classType = 35;
		    }
		}
	
		if ((classType - 0x60) >= 0)
		    toArray();
		else if ((classType - 0x40) >= 0)
		    toValue();
		else
		    toReference();
    }

    public void setDirectReference(boolean isDirectReference) {
    	
    	this.isDirectReference = isDirectReference;
    }

	/**
	 * Overwrites the first four bytes in place, so m_btFormula must already exist with at least
	 * four bytes; codes outside the listed set are written as 29.
	 */
	public final void setError(byte errorCode) {

		// two-byte formula holding a single tErr token
		m_btFormula[0] = 2;
		m_btFormula[1] = 0x00;
		m_btFormula[2] = 0x1C;
		switch (errorCode) {
		    case 0:
			    m_btFormula[3] = 0;
			    break;
		    case 7:
			    m_btFormula[3] = 7;
			    break;
		    case 15:
			    m_btFormula[3] = 15;
			    break;
		    case 23:
			    m_btFormula[3] = 23;
			    break;
		    case 29:
			    m_btFormula[3] = 29;
			    break;
		    case 36:
			    m_btFormula[3] = 36;
			    break;
		    case 42:
			    m_btFormula[3] = 42;
			    break;
		    default:
			    m_btFormula[3] = 29;
			    break;
		}
    }

    public void setFormula(byte[] data) {
		if (data != null) {
			// Unlike the constructor, this stores a copy, so later changes to data do not reach
			// the name. Null clears the formula, which CVNameMgr.remove uses to mark a name
			// removed.
			this.m_btFormula = new byte[data.length];
			System.arraycopy(data, 0, this.m_btFormula, 0, data.length);
		} else {
			this.m_btFormula = null;
		}
    }

    public void setOption(final short nOption) {
    	
		this.m_sOption = nOption;
    }

    public void setResult(Object result) {
    	
    	this.result = result;
    }

    public void setSelfComplete(boolean isSelfComplete) {
    	
    	this.isSelfComplete = isSelfComplete;
    }

    public final void setSheetIndex(int iSheet) {
		// The same sheet is passed as first and last. The short cast keeps only 16 bits, and the
		// mask in getSheetIndex undoes it.
		xtiIndex = (short) m_book.findExternSheetIndex(iSheet, iSheet);
    }

    /**
     * A 클래스로 변경
     */
    public void toArray() {
    	
		// Replaces only the two class bits with 0x60 and leaves every other bit as it was;
		// toReference and toValue do the same with 0x20 and 0x40.
		classType = (byte) ((classType & ~0x60) | 0x60);
    }

    /**
     * R 클래스로 변경
     */
    public void toReference() {
    	
		classType = (byte) ((classType & ~0x60) | 0x20);
    }

    public String toString() {
		return m_strName;
    }

    /**
     * V 클래스로 변경
     */
    public void toValue() {
    	
		classType = (byte) ((classType & ~0x60) | 0x40);
    }
}
