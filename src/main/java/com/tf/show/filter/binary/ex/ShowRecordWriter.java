/*
 * Serializes a tree of presentation and drawing records into an IByteStorage. writeContainer is
 * the main entry point: it writes the container's header, then looks at each child's record type
 * and sends the child to the matching private writer. A child with an unknown type that is itself
 * a container goes back into writeContainer, so nested trees are written depth first. Each writer
 * writes the record's header from getHeader() before its body. The primitive writers (writeUInt4,
 * writeSInt2, writeUByte and others) and the drawing handlers (writeDgg, writeOPT, writeSp and
 * others) are inherited from RecordWriter.
 */
package com.tf.show.filter.binary.ex;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtCalloutRule;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IByteStorage;

/**
 * The ShowRecordWriter class is used to write presentation records into an IByteStorage.
 */
public class ShowRecordWriter extends RecordWriter {

    /** Constructor.
     * @param session - the document session of this ShowRecordWriter
     */
    public ShowRecordWriter(DocumentSession session) {
        // The session is only passed on to RecordWriter; this class declares no fields of its own.
        super(session);
    }

    private void writeAnimationInfoAtom(IByteStorage storage, AnimationInfoAtom record) {
        // The header is written here, and the record then writes its own body through writeAtom,
        // so the body layout lives in AnimationInfoAtom.
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    /**
     * A BinaryTagData is first written as an ordinary container through writeContainer. When it
     * has animation, up to three blocks of stored bytes follow it.
     */
    private void writeBinaryTagData(IByteStorage storage, BinaryTagData record) throws Exception {
        writeContainer(storage, record);
        if (record.hasAnimation()) {
            // The bytes are looked up through BinaryRecordWriter.getRecordBytes using the record's
            // hash code. A null or empty result skips all the animation output, including the
            // timing root and the build list.
            byte[] recordBytes = BinaryRecordWriter.getRecordBytes(record.getHashCode()); // binary record data
            if (recordBytes != null && recordBytes.length > 0) {
                storage.write(recordBytes);
                //write time root container
                byte[] timeRoot = BinaryRecordWriter.getRecordBytes(record.getTimingRoot());
                // The lookups are nested. The build list is written only if the timing root was
                // written, and the timing root only if the first block was written. Each present
                // block is copied to the storage unchanged.
                if (timeRoot != null && timeRoot.length > 0) {
                    storage.write(timeRoot);
                    //write build list container
                    recordBytes = BinaryRecordWriter.getRecordBytes(record.getBuildList());
                    if (recordBytes != null && recordBytes.length > 0) {
                        storage.write(recordBytes);
                    }
                }
            }
        }
    }

    /**
     * Writes a header and then the text as 2-byte units. The header length, not the string length,
     * decides how many units go out.
     */
    private void writeCString(IByteStorage storage, CString record) {
        writeRecordHeader(storage, record.getHeader());
        char[] chars = record.text.toCharArray();
        // The length is a byte count, so it is halved to get the character count. A length of 12
        // writes 6 characters. The text must hold at least that many characters, or indexing chars
        // fails.
        int size = (int) record.getLength() / 2;
        
        for (int i = 0; i < size; i++) {
            writeUInt2(storage, chars[i]);
        }
    }

    private void writeColorSchemeAtom(IByteStorage storage, ColorSchemeAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // colorToLong must return at least eight values. Exactly the first eight are written, each
        // as a 4-byte unsigned value, giving a 32-byte body.
        long[] values = record.colorToLong();
        
        for (int i = 0; i < 8; i++) {
            writeUInt4(storage, values[i]);
        }
    }

    private void writeCommnetAtom(IByteStorage storage, CommentAtom record) {
        // The header is written here and CommentAtom writes its own body.
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    /**
     * The fields are written in a fixed sequence: slide size, notes size and zoom as 4-byte signed
     * pairs, then the two master persist references, the first slide number, the size type, and
     * finally four boolean flags.
     */
    private void writeDocumentAtom(IByteStorage storage, DocumentAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.slideSize.x);
        writeSInt4(storage, record.slideSize.y);
        writeSInt4(storage, record.noteSize.x);
        writeSInt4(storage, record.noteSize.y);
        writeSInt4(storage, record.serverZoom.numer);
        writeSInt4(storage, record.serverZoom.denom);
        writeUInt4(storage, record.notesMasterPersist);
        writeUInt4(storage, record.handoutMasterPersist);
        writeUInt2(storage, record.firstSlideNum);
        writeSInt2(storage, record.slideSizeType);
        writeBool(storage, record.saveWithFonts);
        writeBool(storage, record.omitTitlePlace);
        writeBool(storage, record.rightToLeft);
        writeBool(storage, record.showComment);
    }

    private void writeExEmbedAtom(IByteStorage storage, ExEmbedAtom record) {
        // Writes a 4-byte value followed by four single bytes, so the body is 8 bytes.
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.followColorScheme);
        writeUByte(storage, record.cantLockServerB);
        writeUByte(storage, record.noSizeToServerB);
        writeUByte(storage, record.isTable);
        writeUByte(storage, record.unknown);
    }

    private void writeExHyperlinkAtom(IByteStorage storage, ExHyperlinkAtom record) {
        // The body is just the 4-byte ObjectID.
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.ObjectID);
    }

    private void writeExInfoAtom(IByteStorage storage, OEExInfoAtom record) {
        // Writes the slide id and the text index, each as a 4-byte signed value.
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.slideId);
        writeSInt4(storage, record.textIndex);
    }

    private void writeExMediaAtom(IByteStorage storage, ExMediaAtom record) {
        // The body is 8 bytes: a 4-byte object id followed by two 2-byte fields.
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.exObjId);
        writeUInt2(storage, record.flags);
        writeUInt2(storage, record.unknown);
    }

    private void writeExObjListAtom(IByteStorage storage, ExObjListAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.ObjectID);
    }

    private void writeExObjRefAtom(IByteStorage storage, ExObjRefAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.index);
    }

    private void writeExOleObjAtom(IByteStorage storage, ExOleObjAtom record) {
        // The body is 24 bytes: five 4-byte fields followed by two 2-byte fields, in the order
        // shown.
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.drawAspect);
        writeSInt4(storage, record.type);
        writeSInt4(storage, record.objID);
        writeSInt4(storage, record.subType);
        writeSInt4(storage, record.objStgDataRef);
        writeSInt2(storage, record.isBlank);
        writeSInt2(storage, record.unknown);
    }

    private void writeExWavAudioEmbeddedAtom(IByteStorage storage, ExWavAudioEmbeddedAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.soundID);
        // soundLength is a boxed value. A null length is written as 0, so the body stays 8 bytes
        // either way.
        writeUInt4(storage, ((record.soundLength == null) ? 0 : record.soundLength));
    }

    private void writeFontEntityAtom(IByteStorage storage, FontEntityAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // The header length decides how many single bytes follow, whatever the size of m_data.
        int size = (int) record.getLength();
        
        // When m_data is present, it must hold at least the header length in bytes.
        if (record.m_data != null) {
            for (int i = 0; i < size; i++) {
                writeUByte(storage, record.m_data[i]);
            }
        } else {
            for (int i = 0; i < size; i++) {
                writeUByte(storage, 0);
            }
        }
    }

    private void writeGuideAtom(IByteStorage storage, GuideAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.type);
        writeUInt4(storage, record.position);
    }

    private void writeHeaderFooterAtom(IByteStorage storage, HeadersFootersAtom record) {
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    private void writeHeaderFooterMCAtom(IByteStorage storage, HeaderFooterMCAtom record) {
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    /**
     * Writes the two type bytes, then, if a blip is attached, the blip as a nested record with its
     * own header and data.
     */
    private void writeImageBulletDataAtom(IByteStorage storage, ImageBulletDataAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeUByte(storage, record.winType);
        writeUByte(storage, record.macType);
        MsofbtBlip blip = record.getBlip();
        
        if (blip != null) {
            byte[] blipData = blip.getBlipData();

            // The blip's length is set from its data before its header is written, so that header
            // always declares the data's exact size. For example, 1200 bytes of data gives a
            // header length of 1200. With no blip, only the two type bytes follow the outer
            // header.
            blip.setLength(blipData.length);
            writeRecordHeader(storage, blip.getHeader());
            writeByteArray(storage, blipData);
        }
    }

    private void writeInteractiveInfoAtom(IByteStorage storage, InteractiveInfoAtom record) {
        // The header is written here and InteractiveInfoAtom writes its own body.
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    private void writeMsofbtChildAnchor(IByteStorage storage, MsofbtChildAnchor record) {
        writeRecordHeader(storage, record.getHeader());
        // For a master shape that has stored anchor bytes, those bytes are copied out unchanged.
        // Otherwise four 4-byte signed coordinates are written.
        if (record.masterShape && (record.m_anchor != null)) {
            writeByteArray(storage, record.m_anchor);
        } else {
            writeSInt4(storage, record.x1);
            writeSInt4(storage, record.y1);
            writeSInt4(storage, record.x2);
            writeSInt4(storage, record.y2);
        }
    }

    private void writeMsofbtClientAnchor(IByteStorage storage, MsofbtClientAnchor record) {
        writeRecordHeader(storage, record.getHeader());
        
        // As for the child anchor, a master shape's stored bytes are copied out unchanged when
        // present.
        if (record.masterShape && (record.m_anchor != null)) {
            writeByteArray(storage, record.m_anchor);
        } else {
            // The header length chooses the layout: 16 means four 4-byte coordinates, and any
            // other length means four 2-byte ones.
            if (record.getLength() == 16) {
                writeSInt4(storage, record.x1);
                writeSInt4(storage, record.y1);
                writeSInt4(storage, record.x2);
                writeSInt4(storage, record.y2);
            } else {
                // The short form casts each coordinate to short, and writes them in the order y1,
                // x1, x2, y2. A coordinate above 32767 wraps, so 40000 is written as -25536.
                writeSInt2(storage, (short)record.y1);
                writeSInt2(storage, (short)record.x1);
                writeSInt2(storage, (short)record.x2);
                writeSInt2(storage, (short)record.y2);
            }
        }
    }

    private void writeNamedShowSlides(IByteStorage storage, NamedShowSlides record) {
        writeRecordHeader(storage, record.getHeader());
        
        // Each slide id is unboxed and written as 4 bytes. An empty list writes only the header,
        // and a null id would fail on unboxing.
        for (Integer id : record.slideIDs) {
            writeUInt4(storage, id);
        }
    }

    private void writeNotesAtom(IByteStorage storage, NotesAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // Writes the slide id, then two 2-byte fields, giving an 8-byte body.
        writeSInt4(storage, record.slideId);
        writeSInt2(storage, record.Flags);
        writeSInt2(storage, record.unknown);
    }

    private void writeOutlineTextRefAtom(IByteStorage storage, OutlineTextRefAtom record) {
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.index);
    }

    private void writePlaceholderAtom(IByteStorage storage, OEPlaceholderAtom record) {
        // Writes a 4-byte placement id, two single bytes and a 2-byte field, giving an 8-byte
        // body.
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.placementID);
        writeUByte(storage, record.placeholderID);
        writeUByte(storage, record.size);
        writeUInt2(storage, record.unknown);
    }

    private void writeSSDocInfoAtom(IByteStorage storage, SSDocInfoAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // The pen color goes through FilterUtilities.msoColorToTextColor before being written, so
        // the stored form differs from the in-memory penColor.
        writeUInt4(storage, FilterUtilities.msoColorToTextColor(record.penColor));
        writeSInt4(storage, record.restartTime);
        writeSInt2(storage, record.startSlide);
        writeSInt2(storage, record.endSlide);
        // The named show is written as 2-byte units with no terminator of its own.
        char[] chars = record.getNamedShow().toCharArray();

        int length = chars.length;
        
        // A name longer than 32 characters is written in full, and the padding loop below then
        // adds nothing, so the field grows past 32 units.
        for (int a = 0; a < length; a++) {
            writeUInt2(storage, chars[a]);
        }

        // pad the named show to 32 characters
        for (int a = length; a < 32 ; a++) {
            writeUInt2(storage, 0);
        }
        
        writeUInt2(storage, record.Flags);
        writeUInt2(storage, record.unknown);
    }

    private void writeSSlideInfoAtom(IByteStorage storage, SSlideInfoAtom record) {
        // The header is written here and SSlideInfoAtom writes its own body.
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    private void writeSlideAtom(IByteStorage storage, SlideAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // Writes Geom, then exactly eight placeholder bytes, so PlaceHolderId must hold at least
        // eight entries.
        writeSInt4(storage, record.Geom);
        
        for (int a = 0; a < 8; a++) {
            writeUByte(storage, record.PlaceHolderId[a]);
        }

        // The master id, the notes id and the flags follow the eight placeholder bytes, giving a
        // 24-byte body in all.
        writeSInt4(storage, record.masterId);
        writeSInt4(storage, record.notesId);
        writeUInt4(storage, record.Flags);
    }

    private void writeSlidePersistAtom(IByteStorage storage, SlidePersistAtom record) {
        // The body is five 4-byte fields, 20 bytes, written in the order shown.
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.psrReference);
        writeUInt4(storage, record.flags);
        writeSInt4(storage, record.numberTexts);
        writeSInt4(storage, record.slideId);
        writeUInt4(storage, record.reserved);
    }

    private void writeSlideViewInfoAtom(IByteStorage storage, SlideViewInfoAtom record) {
        // The body is three single bytes.
        writeRecordHeader(storage, record.getHeader());
        writeUByte(storage, record.showGuides);
        writeUByte(storage, record.snapToGrid);
        writeUByte(storage, record.snapToShape);
    }

    private void writeSoundCollAtom(IByteStorage storage, SoundCollAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // The body is only the 4-byte refID.
        writeSInt4(storage, record.refID);
    }

    private void writeSoundData(IByteStorage storage, SoundData record) {
        writeRecordHeader(storage, record.getHeader());
        // The sound bytes are copied out as they are, after the header from getHeader(); this
        // method does not recompute the header length from them.
        writeByteArray(storage, record.getSoundData());
    }

    private void writeSpgr(IByteStorage storage, MsofbtSpgr record) {
        // The group rectangle is written as four 4-byte signed values in the order x1, y1, x2, y2.
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.x1);
        writeSInt4(storage, record.y1);
        writeSInt4(storage, record.x2);
        writeSInt4(storage, record.y2);
    }

    private void writeTextBytesAtom(IByteStorage storage, TextBytesAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // One byte is written per unit of header length, so textBytes must hold at least that many
        // entries.
        int size = (int) record.getLength();
        
        for (int i = 0; i < size; i++) {
            writeUByte(storage, record.textBytes[i]);
        }
    }

    private void writeTextCharsAtom(IByteStorage storage, TextCharsAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // The byte length is halved to get the number of 2-byte characters. A length of 10 writes
        // 5 characters, and an odd length of 11 also writes 5.
        int size = (int) record.getLength() / 2;
        
        for (int i = 0; i < size; i++) {
            writeUInt2(storage, record.textChars[i]);
        }
    }

    private void writeTextHeaderAtom(IByteStorage storage, TextHeaderAtom record) {
        // The body is only the 4-byte text type.
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.TxType);
    }

    private void writeTxInteractiveInfoAtom(IByteStorage storage, TxInteractiveInfoAtom record) {
        // The header is written here and TxInteractiveInfoAtom writes its own body.
        writeRecordHeader(storage, record.getHeader());
        record.writeAtom(storage);
    }

    protected void writeAnchor(IByteStorage storage, MsofbtAnchor record) {
        // 61456 is the client anchor record type
        if (record.getRecordType() == 61456) {
            writeMsofbtClientAnchor(storage, (MsofbtClientAnchor)record);
        } else {
            writeMsofbtChildAnchor(storage, (MsofbtChildAnchor)record);
        }
    }

    /** Writes a MContainer and its children to a byte storage.
     * @param storage - the IByteStorage to write on
     * @param record - the MContainer to write
     */
    public void writeContainer(IByteStorage storage, MContainer record) {
        // The container's own header comes first, followed by each child's full record in array
        // order.
        writeRecordHeader(storage, record.getHeader());
        // Only the first getChildCount() entries of the array are visited, so the array may be
        // longer than the number of children.
        MRecord children[] = record.getChildren();
        int childrenCount = record.getChildCount();
        
        for (int i = 0; i < childrenCount; i++) {
            // Each case casts the child to the class its type is handled as. A child whose class
            // does not match throws ClassCastException, and only the default branch catches that.
            switch (children[i].getRecordType()) {
                case 1001:
                    writeDocumentAtom(storage, (DocumentAtom)children[i]);
                    break;
                case 1007:
                    writeSlideAtom(storage, (SlideAtom)children[i]);
                    break;
                case 1009:
                    writeNotesAtom(storage, (NotesAtom)children[i]);
                    break;
                case 1011:
                    writeSlidePersistAtom(storage, (SlidePersistAtom)children[i]);
                    break;
                case 1017:
                    writeSSlideInfoAtom(storage, (SSlideInfoAtom)children[i]);
                    break;
                case 1019:
                    writeGuideAtom(storage, (GuideAtom)children[i]);
                    break;
                case 1021:
                    writeViewInfoAtom(storage, (ViewInfoAtom)children[i]);
                    break;
                case 1022:
                    writeSlideViewInfoAtom(storage, (SlideViewInfoAtom)children[i]);
                    break;
                case 1025:
                    writeSSDocInfoAtom(storage, (SSDocInfoAtom)children[i]);
                    break;
                case 1034:
                    writeExObjListAtom(storage, (ExObjListAtom)children[i]);
                    break;
                case 1042:
                    writeNamedShowSlides(storage, (NamedShowSlides)children[i]);
                    break;
                case 2021:
                    writeSoundCollAtom(storage, (SoundCollAtom)children[i]);
                    break;
                case 2023:
                    writeSoundData(storage, (SoundData)children[i]);
                    break;
                case 2032:
                    writeColorSchemeAtom(storage, (ColorSchemeAtom)children[i]);
                    break;
                case 2041:
                    writeImageBulletDataAtom(storage, (ImageBulletDataAtom)children[i]);
                    break;
                case 3009:
                    writeExObjRefAtom(storage, (ExObjRefAtom)children[i]);
                    break;
                case 3011:
                    writePlaceholderAtom(storage, (OEPlaceholderAtom)children[i]);
                    break;
                case 3998:
                    writeOutlineTextRefAtom(storage, (OutlineTextRefAtom)children[i]);
                    break;
                case 3999:
                    writeTextHeaderAtom(storage, (TextHeaderAtom)children[i]);
                    break;
                case 4000:
                    writeTextCharsAtom(storage, (TextCharsAtom)children[i]);
                    break;
                case 4008:
                    writeTextBytesAtom(storage, (TextBytesAtom)children[i]);
                    break;
                case 4015:
                    writeExInfoAtom(storage, (OEExInfoAtom)children[i]);
                    break;
                case 4023:
                    writeFontEntityAtom(storage, (FontEntityAtom)children[i]);
                    break;
                case 4026:
                    writeCString(storage, (CString)children[i]);
                    break;
                case 4035:
                    writeExOleObjAtom(storage, (ExOleObjAtom)children[i]);
                    break;
                case 4045:
                    writeExEmbedAtom(storage, (ExEmbedAtom)children[i]);
                    break;
                case 4051:
                    writeExHyperlinkAtom(storage, (ExHyperlinkAtom)children[i]);
                    break;
                case 4056:
                // These five types all share the HeaderFooterMCAtom writer.
                case 4087:
                case 4088:
                case 4089:
                case 4090:
                    writeHeaderFooterMCAtom(storage, (HeaderFooterMCAtom)children[i]);
                    break;
                case 4058:
                    writeHeaderFooterAtom(storage, (HeadersFootersAtom)children[i]);
                    break;
                case 4063:
                    writeTxInteractiveInfoAtom(storage, (TxInteractiveInfoAtom)children[i]);
                    break;
                case 4081:
                    writeAnimationInfoAtom(storage, (AnimationInfoAtom)children[i]);
                    break;
                case 4083:
                    writeInteractiveInfoAtom(storage, (InteractiveInfoAtom)children[i]);
                    break;
                case 4100:
                    writeExMediaAtom(storage, (ExMediaAtom)children[i]);
                    break;
                case 4113:
                    writeExOleObjStg(storage, (ExOleObjStg)children[i]);
                    break;
                case 4115:
                    writeExWavAudioEmbeddedAtom(storage, (ExWavAudioEmbeddedAtom)children[i]);
                    break;
                // An exception from the binary tag writer is logged and the loop goes on with the
                // next child. Any bytes already written for this child stay in the storage.
                case 5003:
                    try {
                        writeBinaryTagData(storage, (BinaryTagData)children[i]);
                    } catch (Exception e) {
                        ShowLogger.warning(e);
                    }
                    break;
                case 12001:
                    writeCommnetAtom(storage, (CommentAtom)children[i]);
                    break;
                case 61446:
                    // This type is written with writeDgg only when the object really is an
                    // MsofbtDgg. Any other object with this type is written as a generic atom.
                    if (children[i] instanceof MsofbtDgg) {
                        writeDgg(storage, (MsofbtDgg)children[i]);
                    } else {
                        writeAtom(storage, (MAtom)children[i]);
                    }
                    
                    break;
                case 61447:
                    writeBSE(storage, (MsofbtBSE)children[i]);
                    break;
                case 61448:
                    writeDg(storage, (MsofbtDg)children[i]);
                    break;
                case 61449:
                    writeSpgr(storage, (MsofbtSpgr)children[i]);
                    break;
                case 61450:
                    writeSp(storage, (MsofbtSp)children[i]);
                    break;
                case 61451:
                // Both types are written through writeOPT.
                case 61730:
                    writeOPT(storage, (MsofbtOPT)children[i]);
                    break;
                case 61455:
                // Both anchor types go through writeAnchor, which picks the client or child layout
                // from the record type.
                case 61456:
                    writeAnchor(storage, (MsofbtAnchor)children[i]);
                    break;
                case 61458:
                    writeConnectorRule(storage, (MsofbtConnectorRule) children[i]);
                    break;
                case 61460:
                    writeArcRule(storage, (MsofbtArcRule)children[i]);
                    break;
                case 61463:
                    writeCalloutRule(storage, (MsofbtCalloutRule)children[i]);
                    break;
                case 61726:
                    writeSplitMenuColors(storage, (MsofbtSplitMenuColors) children[i]);
                    break;
                default:
                    try {
                        // An unknown type is dispatched by the header's container flag. A
                        // container recurses into this method, and anything else is written as a
                        // generic atom.
                        if (children[i].getHeader().isContainer()) {
                            writeContainer(storage, (MContainer)children[i]);
                        } else {
                            writeAtom(storage, (MAtom)children[i]);
                        }
                    } catch (ClassCastException ex) {
                        ShowLogger.warning(children[i].getClass().toString());
                        ShowLogger.warning(ex);
                    }
                    break;
            }
        }
    }

    /** Writes a CurrentUserAtom to a byte storage.
     * @param storage - the IByteStorage to write on
     * @param record - the CurrentUserAtom to write
     */
    public void writeCurrentUserAtom(IByteStorage storage, CurrentUserAtom record) {
        // The fields are written in a fixed order, with the user name bytes placed between the
        // 2-byte unknown field and the release version.
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.Size);
        writeUInt4(storage, record.Magic);
        writeUInt4(storage, record.OffsettoCurrentEdit);
        writeUInt2(storage, record.LenUserName);
        writeUInt2(storage, record.DocFileVersion);
        writeUByte(storage, record.majorVersion);
        writeUByte(storage, record.minorVersion);
        writeSInt2(storage, record.unknown);
        // String.getBytes() with no argument uses the platform default charset. The number of
        // bytes written therefore depends on that charset and the name, not on LenUserName.
        writeByteArray(storage, record.userName.getBytes());
        writeSInt4(storage, record.releaseVersion);
    }

    /** Writes a ExOleObjStg to a byte storage.
     * @param storage - the IByteStorage to write on
     * @param record - the ExOleObjStg to write
     */
    public void writeExOleObjStg(IByteStorage storage, ExOleObjStg record) {
        writeRecordHeader(storage, record.getHeader());
        // Writes the id as 4 bytes, then the OLE data exactly as getOleData returns it.
        writeSInt4(storage, record.getId());
        writeByteArray(storage, record.getOleData());
    }

    /** Does nothing; a PersistPtrIncrementalBlock is not written by this writer.
     * @param storage - the IByteStorage to write on
     * @param record - the PersistPtrIncrementalBlock
     */
    public void writePersistPtrIncrementalBlock(IByteStorage storage, PersistPtrIncrementalBlock record) {
    }

    /** Writes a UserEditAtom to a byte storage.
     * @param storage - the IByteStorage to write on
     * @param record - the UserEditAtom to write
     */
    public void writeUserEditAtom(IByteStorage storage, UserEditAtom record) {
        // The body is seven 4-byte fields, 28 bytes, in the order shown.
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.LastSlideID);
        writeUInt4(storage, record.Version);
        writeUInt4(storage, record.OffsetLastEdit);
        writeUInt4(storage, record.OffsetPersistDirectory);
        writeUInt4(storage, record.DocumentRef);
        writeUInt4(storage, record.MaxPersistWritten);
        writeSInt4(storage, record.LastViewType);
    }

    /** Writes a ViewInfoAtom to a byte storage.
     * @param storage - the IByteStorage to write on
     * @param record - the ViewInfoAtom to write
     */
    public void writeViewInfoAtom(IByteStorage storage, ViewInfoAtom record) {
        writeRecordHeader(storage, record.getHeader());
        // Each scale is written as x1, x2, y1, y2, which is a different order from the x1, y1, x2,
        // y2 used for shape rectangles.
        writeSInt4(storage, record.CurScale.x1);
        writeSInt4(storage, record.CurScale.x2);
        writeSInt4(storage, record.CurScale.y1);
        writeSInt4(storage, record.CurScale.y2);
        writeSInt4(storage, record.PrevScale.x1);
        writeSInt4(storage, record.PrevScale.x2);
        writeSInt4(storage, record.PrevScale.y1);
        writeSInt4(storage, record.PrevScale.y2);
        writeSInt4(storage, record.ViewSize.x);
        writeSInt4(storage, record.ViewSize.y);
        writeSInt4(storage, record.Origin.x);
        writeSInt4(storage, record.Origin.y);
        // Two single-byte flags and a 2-byte padding field end the body, after twelve 4-byte
        // values, giving 52 bytes in all.
        writeUByte(storage, record.varScale);
        writeUByte(storage, record.draftMode);
        writeUInt2(storage, record.padding);
    }

}
