/*
 * Parses the drawing records of a Word binary document into one DrawingDoc kept for the life of
 * the object. startDggInfo walks a run of records, each led by an 8-byte header giving type and
 * body length. The drawing group record is parsed into a container tree, converted into the
 * DrawingDoc, and its blip entries are loaded as images, while each drawing record becomes a Page.
 * The readmsofbt helpers only step over record bodies to measure them. Once startDggInfo has
 * filled the pages, rotateBounds fills missing shape anchors and rotates bounds per page, and
 * get_DggContainer hands out the same DrawingDoc.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.util.PictureUtil;
import com.tf.io.ISeekable;
import com.tf.write.drawing.WordClientBounds;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.ShapeDocument;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.MSOFBH;
import com.tf.write.filter.drawing.DrawingDoc;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class DrawingMgr implements WordDrawingConstants {

    /**
     * Receives the converted drawing group, the blip store and the pages; it is created in the
     * constructor, so it is never null.
     */
    private DrawingDoc _drawingDoc = null;

    public DrawingMgr() {
        _drawingDoc = new DrawingDoc();
    }

    /**
     * Loads one blip entry into the blip store at the given 1-based index. When the entry carries
     * no embedded blip, size bytes are read from the data stream at offset foDelay under a name
     * built from the hex form of rgbUid, and the converter attaches them to the entry. The data
     * stream must be seekable because it is cast to ISeekable. Any exception is printed and
     * swallowed, so one bad image only leaves its index empty and the caller's loop goes on.
     */
    private void addImage(IBlipStore blipStore, MsofbtBSE msofbtBSE, InputStream dataStream, int blipIndex, DFConverter dfConv) {
        try {
            MsofbtBlip blipData = msofbtBSE.getBlipData();
            if (blipData == null) {
                ((ISeekable) dataStream).seek(msofbtBSE.foDelay);
                String path = PictureUtil.createHexString(msofbtBSE.rgbUid);
                RoBinary bin = RoBinary.copyPartialFrom(dataStream, "blip/" + path, (int) msofbtBSE.size);
                blipData = dfConv.setBlip2Bse(bin, msofbtBSE);
            }
            if (blipData != null) {
                blipStore.addImage(blipIndex, blipData.getTFImageType(), msofbtBSE.getTFImageData());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // trace all Exception.
        }
    }

    private void initBlips(MContainer container, IDrawingGroupContainer dgp, InputStream dataStream, DFConverter dfConv) throws IOException {
        // 61441: blip store container
        MContainer blipStoreContainer = (MContainer) container.searchRecord(61441);
        if (blipStoreContainer != null) {
            IBlipStore blipStore = dgp.getBlipStore();
            MRecord[] blips = blipStoreContainer.getChildren();
            // Children are indexed by position and cast to MsofbtBSE, so every child of the blip
            // store container is taken to be a BSE record.
            for (int i = 0; i < blipStoreContainer.getChildCount(); i++) {
                MsofbtBSE bse = (MsofbtBSE) blips[i];
                // An entry is skipped when it is null, when foDelay holds the all-ones 32-bit
                // value, or when cRef is 0. The index passed on is i + 1, so the first child lands
                // at blip index 1 and a skipped entry leaves a gap.
                if (bse == null || bse.foDelay == 4294967295L || bse.cRef == 0) {
                    continue;
                }
                addImage(blipStore, bse, dataStream, i + 1, dfConv);
            }
        }
    }

    /**
     * The bytes must be a whole record with its header; they are wrapped in a binary and
     * RecordReader builds the container tree from them.
     */
    private MContainer initDggContainer(byte[] shapeDocument, DocumentSession session) throws IOException {
        RoBinary ro = RoBinary.createByteArrayBinary(shapeDocument);
        return new RecordReader(ro.createInputStream(), ro, session).getContainer();
    }

    /**
     * Steps over a drawing group container's children without interpreting them. Each pass reads
     * the header at initial_index + read_length and adds 8 plus the body length. The return value
     * is always the length passed in, not the count walked.
     */
    private int readmsofbtDggContainer(Struct data, int length, int initial_index) {
        MSOFBH msofbh = new MSOFBH();
        int read_length = 0;
        while (read_length < length) {
            msofbh.setData(data, initial_index + read_length);
            read_length += 8;
            switch (msofbh.get_fbt()) {
            case 61441:
                // blip store container: step into its children
                break;
            case 61446:
            case 61447:
            case 61451:
            case 61462:
            case 61464:
            case 61722:
            case 61726:
            case 61730:
                read_length += msofbh.get_cbLength();
                break;
            default:
                read_length += msofbh.get_cbLength();
                break;
            }
        }
        return length;
    }

    /**
     * Uses the same walk over a solver container: every child type is skipped by its body length,
     * and the given length is returned.
     */
    private int readmsofbtSolverContainer(Struct data, int length, int initial_index) {
        MSOFBH msofbh = new MSOFBH();
        int read_length = 0;
        while (read_length < length) {
            msofbh.setData(data, initial_index + read_length);
            read_length += 8;
            switch (msofbh.get_fbt()) {
            case 61458:
            case 61459:
            case 61460:
            case 61461:
            case 61463:
                read_length += msofbh.get_cbLength();
                break;
            default:
                read_length += msofbh.get_cbLength();
                break;
            }
        }
        return length;
    }

    /**
     * Unlike the other readers, this reports the bytes actually walked through read_size[0], which
     * can exceed length when the last child runs past it. For example, with length 24, a child
     * with body 8 brings the count to 16, and a next child with body 4 brings it to 28.
     */
    private void readmsofbtSpContainer(Struct data, int length, int initial_index, int[] read_size) {
        MSOFBH msofbh = new MSOFBH();
        int read_length = 0;
        while (read_length < length) {
            msofbh.setData(data, initial_index + read_length);
            read_length += 8;
            switch (msofbh.get_fbt()) {
            case 61449:
            case 61450:
            case 61451:
            case 61452:
            case 61453:
            case 61454:
            case 61455:
            case 61456:
            case 61457:
            case 61725:
            case 61727:
            case 61730:
                read_length += msofbh.get_cbLength();
                break;
            default:
                read_length += msofbh.get_cbLength();
                break;
            }
        }
        read_size[0] = read_length;
    }

    /**
     * A nested group adds its declared length, because the recursion returns what it was given. A
     * shape container adds the count it reports through the one-element array.
     */
    private int readmsofbtSpgrContainer(Struct data, int length, int initial_index) {
        MSOFBH msofbh = new MSOFBH();
        int read_length = 0;
        while (read_length < length) {
            msofbh.setData(data, initial_index + read_length);
            read_length += 8;
            switch (msofbh.get_fbt()) {
            case 61443:
                // nested shape group container
                read_length += readmsofbtSpgrContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length);
                break;
            case 61444:
                // shape container
                int[] temp = { 0 };
                readmsofbtSpContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length, temp);
                read_length += temp[0];
                break;
            case 61449:
            case 61450:
            case 61451:
            case 61452:
            case 61453:
            case 61454:
            case 61455:
            case 61456:
            case 61457:
            case 61725:
            case 61727:
                read_length += msofbh.get_cbLength();
                break;
            default:
                read_length += msofbh.get_cbLength();
                break;
            }
        }
        return length;
    }

    /**
     * For each shape whose bounds are still null, an anchor is built from the shape document's
     * FSPA entry looked up by the shape ID; shapes that already have bounds are left alone. A null
     * page is ignored.
     */
    private void setBounds(Page page, ShapeDocument shapeDocument) {
        if (page != null) {
            IShapeList sls = page.getShapeList();
            for(int i=0; i<sls.size(); i++) {
                IShape shape = sls.get(i);
                WordClientBounds bounds = (WordClientBounds)shape.getBounds();
                if (bounds == null) {
                    WordRecordConverter.convertAnchorTemp(shape, shapeDocument.getValidFSPA(0, (int) shape.getShapeID()));
                }
            }
        }
    }

    public IDrawingGroupContainer get_DggContainer() {
        return _drawingDoc;
    }

    /**
     * Walks a drawing container's children. Simple records are skipped by body length, group and
     * solver containers are measured by their readers, and shape containers by the count in the
     * array. Example: length 100 holding one group container with body 92 gives 8 + 92 = 100,
     * which ends the loop.
     */
    public int readmsofbtDgContainer(Struct data, int length, int initial_index) {
        MSOFBH msofbh = new MSOFBH();
        int read_length = 0;
        while (read_length < length) {
            msofbh.setData(data, initial_index + read_length);
            read_length += 8;
            switch (msofbh.get_fbt()) {
            case 61447:
            case 61448:
            case 61464:
            case 61728:
                read_length += msofbh.get_cbLength();
                break;
            case 61443:
                // shape group container
                read_length += readmsofbtSpgrContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length);
                break;
            case 61445:
                // solver container
                read_length += readmsofbtSolverContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length);
                break;
            case 61444:
                // shape container
                int[] temp = new int[1];
                readmsofbtSpContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length, temp);
                read_length += temp[0];
                break;
            default:
                read_length += msofbh.get_cbLength();
                break;
            }
        }
        return length;
    }

    /**
     * Anchors must exist before rotation, so bounds are filled first on page 0, which holds
     * drawings with a background, and on page 1, which holds the rest. Call this after
     * startDggInfo has added the pages.
     */
    public void rotateBounds(ShapeDocument shapeDocument) {
        setBounds(_drawingDoc.getPage(0), shapeDocument);
        setBounds(_drawingDoc.getPage(1), shapeDocument);
        _drawingDoc.rotateBoundsOfEachPage();
    }

    /**
     * Walks funcLength bytes of records starting at initial_index. A drawing group record must
     * come before any drawing record, since only that branch creates the converter the drawing
     * branch uses. An IOException is printed and ends the walk, leaving whatever was already
     * converted in the DrawingDoc.
     */
    public void startDggInfo(Struct data, int funcLength, int initial_index, WordDoc entry) {
        int read_length = 0;
        MSOFBH msofbh = new MSOFBH();
        DFConverter dfConv = null;
        try {
            while (read_length < funcLength) {
                msofbh.setData(data, initial_index + read_length);
                read_length += 8;
                switch (msofbh.get_fbt()) {
                case 61440:
                    // drawing group container
                    DocumentSession session = entry.getDocumentSession();
                    WordRecordConverter recConv = new WordRecordConverter(entry.getShapeDoc(), session);
                    dfConv = new DFConverter(recConv);
                    // The slice starts 8 bytes back and is cbLength + 8 long, so the reader gets
                    // the whole record, header included.
                    MContainer container = initDggContainer(data.getBytesAt(initial_index + read_length - 8,
                            (int) msofbh.get_cbLength() + 8), entry.getDocumentSession());
                    dfConv.convertDggContainer(container, _drawingDoc);
                    // Blips without embedded data are read from the main stream's bytes. This
                    // stream is closed and disposed once the blips are loaded, even when loading
                    // fails.
                    ByteArrayRoBinary dataStreamRo = new ByteArrayRoBinary(entry.m_mainStruct.getBytes());
                    InputStream dataStream = dataStreamRo.createInputStream();
                    try {
                        initBlips(container, _drawingDoc, dataStream, dfConv);
                    } finally {
                        if (dataStream != null) {
                            try {
                                dataStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dataStreamRo.dispose();
                    }
                    // The cursor moves by the returned value, which equals the body length, plus
                    // one.
                    read_length += readmsofbtDggContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length) + 1;
                    break;
                case 61442:
                    // drawing container
                    Page drawingPg = new Page(_drawingDoc);
                    dfConv.convertDgContainer(data.getBytesAt(initial_index + read_length - 8,
                            (int) msofbh.get_cbLength() + 8), drawingPg);
                    // A page with a background is added at slot 0 and any other at slot 1; these
                    // are the two pages rotateBounds later visits.
                    if (drawingPg.getBackground() != null)
                        _drawingDoc.addPage(0, drawingPg);
                    else
                        _drawingDoc.addPage(1, drawingPg);
                    read_length += readmsofbtDgContainer(data, (int) msofbh.get_cbLength(), initial_index + read_length) + 1;
                    break;
                case 61721:
                    // This type is skipped by its body length.
                    read_length += msofbh.get_cbLength();
                    break;
                // An unknown type advances only past its 8-byte header, so the next header is read
                // from the start of this record's body.
                default:
                    if (JDebug.DEBUG) {
                        JDebug.ASSERT(true, "Invalid Value", true);
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
