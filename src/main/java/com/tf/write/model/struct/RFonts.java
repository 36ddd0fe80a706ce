/*
 * Run font names for the ascii, fareast, hansi and cs slots plus a hint, held as public strings
 * and compared, printed and copied field by field.
 */
package com.tf.write.model.struct;

/**
 * The font list class model.
 * SPEC :: 17.3.2.26 rFonts (Run Fonts)  
 * <pre>
 * The w:rFonts (§17.3.2.26), w:sym (§17.3.3.30), and w:fldChar (§17.3.3.13) elements specify font information which is used when rendering text on the displayed document.
 * </pre>
 */
public class RFonts
{
	public String ascii;
	public String cs;
	public String fareast;
	public String hansi;
	public String hint;
	
	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) {
            return true;
        } else if (getClass() == obj.getClass()) {
        	RFonts f = (RFonts) obj;
            // Every field follows the same pattern. The first test accepts the same reference or
            // two nulls, the second compares the text, and a null against a non-null string is
            // unequal.
            if (ascii != f.ascii && (ascii == null || !ascii.equals(f.ascii)))
                return false;
            if (fareast != f.fareast && (fareast == null || !fareast.equals(f.fareast)))
                return false;
            if (hansi != f.hansi && (hansi == null || !hansi.equals(f.hansi)))
                return false;
            if (cs != f.cs && (cs == null || !cs.equals(f.cs)))
                return false;
            if (hint != f.hint && (hint == null || !hint.equals(f.hint)))
                return false;
            return true;
        } else {
            return false;
        }
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Only non-null fields appear, so an ascii of "Arial" alone gives [fonts :  ascii="Arial"]
		// and no fields at all give "[fonts : ]".
		StringBuffer buff = new StringBuffer();
        buff.append("[fonts : ");
        if(ascii != null)
            buff.append(" ascii=\"" + this.ascii + "\"");
        if(fareast != null)
            buff.append(" fareast=\"" + this.fareast + "\"");
        
        if(hansi != null)
            buff.append(" h-ansi=\"" + this.hansi + "\"");
        
        if(cs != null)
            buff.append(" cs=\"" + this.cs + "\"");
        
        if(hint != null)
            buff.append(" hint=\"" + this.hint + "\"");
		buff.append("]");
        return buff.toString();
	}

	/*
     * @see java.lang.Object#clone()
     */
    public RFonts clone()
	{
		// Copies the five references into a new instance. Strings are immutable, so a later
		// assignment to a field of either copy leaves the other untouched.
		RFonts sf = new RFonts();
		sf.ascii = this.ascii;
		sf.fareast = this.fareast;
		sf.hansi = this.hansi;
		sf.cs = this.cs;
		sf.hint = this.hint;
		return sf;
	}
}
