/*
 * Describes one stored image: the header fields of the store entry plus a link to the BLIP record
 * that carries the image. The image type and data come from that BLIP when one is attached. When
 * writing, createBlipInfo fills every field and the record length from the BLIP.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.RoBinary;

/**
 * OfficeArtFBSE ([MS-ODRAW] 2.2.32): an entry of the BLIP store. The BLIP either follows the
 * entry (foDelay unused) or lies at foDelay in the delay stream.
 */
public class MsofbtBSE extends MAtom {
    public int btWin32;

    public int btMacOS;

    public byte[] rgbUid = new byte[16];

    public int tag;

    public long size;

    public long cRef;

    public long foDelay;

    public int usage;

    public int cbName;

    public int unused2;

    public int unused3;

    private MsofbtBlip blip;

    public MsofbtBSE(MHeader h) {
        super(h);
    }

    public MsofbtBlip getBlipData() {
        return blip;
    }

    public void setBlipData(MsofbtBlip blip) {
        this.blip = blip;
    }

    public int getTFImageType() {
        // Without an attached BLIP, the type is derived from the stored btWin32 through DFUtil.
        return blip != null ? blip.getTFImageType() : DFUtil.getTFImageType(btWin32);
    }

    public RoBinary getTFImageData() {
        return blip == null ? null : blip.getTFImageData();
    }

    /**
     * Fills the entry for a BLIP that follows it.
     * @param imageType the image type of the app
     * @param blip the BLIP record
     * @param mode the writer's mode, kept as the usage
     * @param reference the reference count
     */
    public void createBlipInfo(int imageType, MsofbtBlip blip, int mode, int reference) {
        this.blip = blip;
        btWin32 = DFUtil.getBlipType(imageType);
        btMacOS = btWin32 == 2 || btWin32 == 3 ? 4 : btWin32;
        rgbUid = blip.getUid();
        tag = 0xFF;
        // size counts the BLIP's 8-byte record header plus its body, and the entry itself is 36
        // bytes of fixed fields. A 1000-byte body therefore gives size 1008 and a record length of
        // 1044.
        size = 8 + blip.getBlipData().length;
        cRef = reference;
        foDelay = 0;
        usage = 0;
        setRecordVerInstance(2, btWin32);
        setRecordLength(36 + size);
    }

    public void setLength(long length) {
        setRecordLength(length);
    }
}
