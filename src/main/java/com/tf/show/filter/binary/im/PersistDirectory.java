/*
 * Index of persisted records inside a document stream, used to locate and parse them on demand.
 * Callers register blocks (record type, persist number, byte offset, length) through addBlock or
 * addRecord. setDocBinary must be called before any lookup, because every lookup ends in
 * createRecord, which reads the block's bytes from docBinary and parses them with
 * ShowRecordReader. Lookups scan blocks in insertion order and take the first match. The document
 * record is parsed once and then cached.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.io.ISeekable;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

public class PersistDirectory {
    /**
     * Source of every block's bytes; it is disposed by distroy.
     */
    private RoBinary docBinary = null;
    /**
     * Only stored, returned and disposed here.
     */
    private RoBinary pictureBinary = null;

    /**
     * Insertion order matters, because every lookup returns the first matching block.
     */
    private Vector<Block> _vPersist = new Vector<Block>();

    /**
     * Parsed lazily by getDocument and kept afterwards.
     */
    private Document _document = null;

    private boolean importMaster = true;
    private DocumentSession documentSession;

    /**
     * One registry entry: _nNumber is the persist number that lookups match against, while
     * _nOffset and _nLength locate the record in docBinary.
     */
    class Block {
        int _nRecordType;
        int _nNumber;
        int _nOffset;
        long _nLength;

        Block(int nRecordType, int nNumber, int nOffset, long nLength) {
            _nRecordType = nRecordType;
            _nNumber = nNumber;
            _nOffset = nOffset;
            _nLength = nLength;
        }
    }

    public void setDocBinary(RoBinary docBinary) {
        this.docBinary = docBinary;
    }

    public void setPictureBinary(RoBinary pictureBinary) {
        this.pictureBinary = pictureBinary;
    }

    public RoBinary getPictureBinary() {
        return pictureBinary;
    }

    public PersistDirectory(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    /**
     * Disposal errors are logged, not thrown. Both calls share one try block, so an exception from
     * the first skips the second.
     */
    public void distroy() {
        try {
            if (docBinary != null) {
                docBinary.dispose();
            }
            if (pictureBinary != null) {
                pictureBinary.dispose();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    public void addBlock(int type, int pid, int offset, long length) {
        addRecord(new Block(type, pid, offset, length));
    }

    /**
     * For types 1006, 1008, 1016 and 4041, the first existing block with the same persist number,
     * of any type, is removed. For type 1000, the first existing type-1000 block is removed. Every
     * other type is appended without a check. For example, adding type 1006 with number 5 drops a
     * type-4113 block numbered 5. Because lookups take the first match, this removal is what lets
     * the newly appended block win.
     */
    public void addRecord(Block block) {
        switch (block._nRecordType) {
            case 4041:
            case 1000:
            case 1008:
            case 1006:
            case 1016:
                for (int i = 0; i < _vPersist.size(); i++) {
                    Block tblock = _vPersist.elementAt(i);
                    switch (block._nRecordType) {
                        case 1006:
                        case 1016:
                        case 1008:
                        case 4041:
                            if (tblock._nNumber == block._nNumber) {
                                _vPersist.removeElementAt(i);
                                // Setting i to the size ends the loop, so at most one earlier
                                // block is removed.
                                i = _vPersist.size();
                            }
                            break;
                        case 1000:
                            if (tblock._nRecordType == block._nRecordType) {
                                _vPersist.removeElementAt(i);
                                i = _vPersist.size();
                            }
                            break;
                        default:
                            ;
                    }
                }

                break;
        }

        _vPersist.addElement(block);
    }

    /**
     * Applies the same replacement rules as addRecord.
     */
    public void addRecord_(Block block) {
        switch (block._nRecordType) {
            case 4041:
            case 1000:
            case 1008:
            case 1006:
            case 1016:
                for (int i = 0; i < _vPersist.size(); i++) {
                    Block tblock = _vPersist.elementAt(i);
                    switch (block._nRecordType) {
                        case 1006:
                        case 1016:
                        case 1008:
                        case 4041:
                            if (tblock._nNumber == block._nNumber) {
                                _vPersist.removeElementAt(i);
                                i = _vPersist.size();
                            }
                            break;
                        case 1000:
                            if (tblock._nRecordType == block._nRecordType) {
                                _vPersist.removeElementAt(i);
                                i = _vPersist.size();
                            }
                            break;
                        default:
                            ;
                    }
                }

                break;
        }

        _vPersist.addElement(block);
    }

    public Document getDocument() {
        // If no document is found, _document stays null, so the scan is repeated on the next call.
        if (_document == null) {
            _document = createDocument();
        }

        return _document;
    }

    private Document createDocument() {
        Document document = null;

        for (int i = 0; i < _vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nRecordType == 1000) {
                try {
                    // Only the first type-1000 block is parsed; an IOException is logged and
                    // yields null.
                    document = (Document) createRecord(block);
                } catch (IOException e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }

                break;
            }
        }

        return document;
    }

    public MContainer createContainer(SlidePersistAtom slidePersist) throws IOException {
        // Passing -1 disables the type filter in findBlock.
        return createContainer(slidePersist, -1);
    }

    public MContainer createContainer(SlidePersistAtom slidePersist, int recordType) throws IOException {
        return createContainer(slidePersist.psrReference, slidePersist.slideId, recordType);
    }

    /**
     * The id is applied only to PContainer results, through setId.
     */
    private MContainer createContainer(long psrReference, int id, int recordType) throws IOException {
        MContainer container = null;

        Block block = findBlock(psrReference, recordType);
        if (block != null) {
            container = (MContainer) createRecord(block);
            if (container instanceof PContainer) {
                ((PContainer) container).setId(id);
            }
        }

        return container;
    }

    /**
     * Matches by persist number, and a recordType of 0 or less matches any type. Returns null when
     * nothing matches, and null entries are skipped.
     */
    public Block findBlock(long psrReference, int recordType) {
        Block result = null;
        for (Iterator<Block> iter = _vPersist.iterator(); iter.hasNext();) {
            Block block = iter.next();
            if (block == null) {
                continue;
            }
            boolean b = block._nNumber == psrReference;
            if (recordType > 0) {
                b &= block._nRecordType == recordType;
            }
            if (b) {
                result = block;
                break;
            }
        }
        return result;
    }

    /**
     * index counts only SlidePersistAtom children, so for children [atom, other, atom], index 1
     * selects the third child. An index past the last atom returns null. A type-1000 block must
     * exist so that getDocument is non-null.
     */
    public MContainer getSlide(int index) throws IOException {
        MContainer slide = null;

        Document document = getDocument();
        MRecord[] children = document.getSlideList().getChildren();
        int nIndex = -1;
        for (int i = 0; i < document.getSlideList().getChildCount(); i++) {
            if (children[i] instanceof SlidePersistAtom) {
                nIndex++;
                if (index == nIndex) {
                    slide = createContainer((SlidePersistAtom) children[i], 1006);
                    break;
                }
            }
        }

        return slide;
    }

    /**
     * Matches on the atom's slide id rather than its position, then resolves its reference to a
     * type-1008 block. Returns null when the note list is absent or no id matches.
     */
    public MContainer getNotes(int id) throws IOException {
        MContainer notes = null;

        Document document = getDocument();
        if (document.getNoteList() != null) {
            MRecord[] children = document.getNoteList().getChildren();

            for (int i = 0; i < document.getNoteList().getChildCount(); i++) {
                if (children[i] instanceof SlidePersistAtom) {
                    SlidePersistAtom slidePersist = (SlidePersistAtom) children[i];

                    if (slidePersist.slideId == id) {
                        return createContainer((int) slidePersist.psrReference, id, 1008);
                    }
                }
            }
        }

        return notes;
    }

    /**
     * Takes the first type-4041 block, whatever its persist number.
     */
    public MContainer getHandoutMaster() throws IOException {
        MContainer handoutMaster = null;

        for (int i = 0; i < _vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nRecordType == 4041) {
                handoutMaster = (MContainer) createRecord(block);
                break;
            }
        }

        return handoutMaster;
    }

    public MContainer getNotesMaster(int id) throws IOException {
        // A value of -1 is treated as no reference and ends the search immediately.
        if (id == -1) {
            return null;
        }

        MContainer notesMaster = null;

        for (int i = 0; i < _vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nNumber == id && block._nRecordType == 1008) {
                notesMaster = (MContainer) createRecord(block);
                break;
            }
        }

        return notesMaster;
    }

    public ExOleObjStg getOleData(int objStgDataRef) throws IOException {
        if (objStgDataRef == -1) {
            return null;
        }

        ExOleObjStg oleData = null;

        for (int i = 0; i < _vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            // The reference must match both the persist number and type 4113, and the result is
            // tagged with the reference it was found by.
            if (block._nNumber == objStgDataRef && block._nRecordType == 4113) {
                oleData = (ExOleObjStg) createRecord(block);
                oleData.objStgDataRef = objStgDataRef;

                break;
            }
        }

        return oleData;
    }

    @SuppressWarnings("resource")
    private MRecord createRecord(Block block) throws IOException {
        int offset = block._nOffset;
        // The long length is cast to int, and both branches then serve the bytes as a RoBinary for
        // ShowRecordReader.
        int size = (int) block._nLength;
        InputStream is;
        RoBinary record = null;

        // Records under 10 MB are copied into memory; larger ones are read through a partial view.
        if (size < 10 * 1024 * 1024) {
            // The copy reads from a fresh docBinary stream, which must implement ISeekable so it
            // can be moved to the block offset.
            byte[] data = new byte[size];

            is = docBinary.createInputStream();
            ((ISeekable) is).seek(offset);
            int read = 0;
            // Reads until the buffer is full; a stream that ends early stops the loop and leaves
            // the unread tail of data as zeros.
            while (read < data.length) {
                int n = is.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            IoUtil.close(is);

            record = RoBinary.createByteArrayBinary(data);
            is = record.createInputStream();
        } else {
            // A partial view over docBinary avoids copying the bytes, so docBinary must stay
            // undisposed while the record is parsed.
            record = new MSPartialRoBinary(docBinary, offset, size);
            is = record.createInputStream();
        }
        ShowRecordReader recordReader = new ShowRecordReader(is, record, documentSession);

        MRecord mRecord = recordReader.getRecord();
        // The stream is closed only after getRecord has returned the parsed record.
        IoUtil.close(is);
        return mRecord;
    }

    public boolean isImportMaster() {
        return importMaster;
    }

    public void setImportMaster(boolean importMaster) {
        this.importMaster = importMaster;
    }

    public DocumentSession getDocumentSession() {
        return documentSession;
    }
}
