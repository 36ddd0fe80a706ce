/*
 * Holds seven fields of an edit record with the record length fixed at 28 (7 * 4); this class does
 * not override clone.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class UserEditAtom extends MAtom {
    public int LastSlideID;
    public int LastViewType;
    public long MaxPersistWritten;
    public long OffsetLastEdit;
    public long OffsetPersistDirectory;
    public long DocumentRef;
    public long Version;

    public UserEditAtom(MHeader header) {
        super(header);
        setRecordLength(7 * 4);
    }
}
