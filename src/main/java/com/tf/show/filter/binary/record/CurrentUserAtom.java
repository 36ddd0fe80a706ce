package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * CurrentUserAtom
 * -This atom contains the information about the current edit position and last edited user.
 * Needed information: offset, last edited username.
 */
public class CurrentUserAtom extends MAtom {

    /** size is always 0x00000014 */
    public long Size;
    /** the constant value is 0xE391C05F */
    public int Magic = 0xE391C05F;
    /** An offset, in bytes, from the beginning of the file to the UserEditAtom record that was last edited. */
    public long OffsettoCurrentEdit;
    /** The length, in bytes, of the ansiUserName field. */
    public int LenUserName;
    /** DocumentFileVersion */
    public int DocFileVersion = 0x03F4; 
    /** Office Presentations 2000 & 97 */
    public int majorVersion = 3;
    /** Office Presentations 2000 & 97 */
    public int minorVersion = 0;
    /** 0x0000 */
    public int unknown = 0x0000;
    /** The name of the user who last edited this presentation. */
    public String userName = null;

    /** Creates a new instance of CurrentUserAtom */
    public CurrentUserAtom() {
    	// Creates an atom with no header. Magic, DocFileVersion and the version fields keep their
    	// declared defaults until they are overwritten.
    	super(null);
    }

    public CurrentUserAtom(MHeader h) {
        super(h);
    }

    @Override
    public Object clone() {

        // The copy uses a clone of this atom's header, and its numeric fields are assigned
        // directly below.
        CurrentUserAtom current = new CurrentUserAtom((MHeader) getHeader().clone());
        current.Size = Size;
        current.Magic = Magic;
        current.OffsettoCurrentEdit = OffsettoCurrentEdit;
        current.LenUserName = LenUserName;
        current.DocFileVersion = DocFileVersion;
        current.majorVersion = majorVersion;
        current.minorVersion = minorVersion;
        return current;
    }
}
