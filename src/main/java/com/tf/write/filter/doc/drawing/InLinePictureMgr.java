/*
 * Builds inline picture shapes for one page of a Word document and stores their image data in the
 * drawing group's blip store. There are three ways in: createShape reads the picture bytes from
 * the document data at an offset, createShape2 loads a linked image file named by the PICF, and
 * readSpContainer walks drawing records (shape containers and blip store entries) at an offset.
 * Each path creates the drawing manager if there is none, puts the shape at the page's
 * inline-shape position and gives the image an index one past the store's current last index. The
 * shape from the most recent call is kept in a field and returned by getShape.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.common.imageutil.TFPictureBoard;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.util.PictureUtil;
import com.tf.io.ISeekable;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.MSOFBH;
import com.tf.write.filter.doc.structure.PICF;
import com.tf.write.filter.drawing.ImageDataMgr;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.drawing.WriteImageUtil;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class InLinePictureMgr {
    /**
     * Shape built by the latest createShape, createShape2 or readSpContainer call; it is null
     * until one of them has run.
     */
    private IShape _inLineShape;
    private WordDoc _worddoc;
    /**
     * Index of the page whose drawing container receives every shape built here.
     */
    private int _iPage;

    public InLinePictureMgr(WordDoc worddoc, int curPage) {
        super();
        this._worddoc = worddoc;
        this._iPage = curPage;
    }

    /**
     * Copies lengthOfRecord bytes of a BSE record into a binary under a randomly numbered folder,
     * parses it and stores its blip under newImageIndex. The stream must already sit at the record
     * header, and it must be ISeekable when the blip is not embedded.
     */
    private void addImage(IBlipStore blipStore, InputStream is,
            int lengthOfRecord, int newImageIndex, DFConverter converter)
            throws IOException {
        String fixedFolder = "doc/bse"
                + java.lang.Math.round(java.lang.Math.random() * 1000000);
        RoBinary des_roBinary = RoBinary.copyPartialFrom(is, fixedFolder,
                lengthOfRecord);
        try {
            InputStream is1 = des_roBinary.createInputStream();
            RecordReader reader = new RecordReader(des_roBinary
                    .createInputStream(), des_roBinary, _worddoc.getDocumentSession());
            MsofbtBSE msofbtBSE = (MsofbtBSE) reader.getRecord();
            MsofbtBlip msofbtBlip = msofbtBSE.getBlipData();
            // When the BSE has no embedded blip, the stream is moved to foDelay and size bytes are
            // copied into a binary named from the hex of rgbUid; the converter then attaches that
            // binary to the BSE as its blip.
            if (msofbtBlip == null) {
                ((ISeekable) is).seek(msofbtBSE.foDelay);
                RoBinary des_roBinary2 = RoBinary.copyPartialFrom(is, "blip/" + PictureUtil.createHexString(msofbtBSE.rgbUid), (int)msofbtBSE.size);
                msofbtBlip = converter.setBlip2Bse(des_roBinary2, msofbtBSE);
            }
            // If no blip can be obtained, nothing is stored, so newImageIndex has no image.
            if(msofbtBlip != null){
                blipStore.addImage(newImageIndex, msofbtBlip.getTFImageType(), msofbtBSE
                        .getTFImageData());
            }
            is1.close();
        } finally {
            // Runs even when parsing throws; the path is the session base directory plus the
            // random folder name used for the copy.
            File tmp = new File(_worddoc.getDocumentSession().getSessionBaseDir() + fixedFolder);
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /**
     * Takes the picture bytes for the shape from the document data structure at offset and length.
     */
    public void createShape(int offset, int length, PICF picf) {
        if (_worddoc.getDrawingMgr() == null)
            _worddoc.createInLinePictureDrawing();
        _inLineShape = new AutoShape();
        WordInLineRecordConverter wordRecordConverter = new WordInLineRecordConverter(
                picf, _worddoc.getDocumentSession());
        wordRecordConverter.convertAnchor(null, _inLineShape);
        // picture frame shape type
        _inLineShape.setShapeType(75);

        ImageDataMgr blipStore = (ImageDataMgr) _worddoc
                .getDrawingGroupContainer().getBlipStore();
        // The new image takes the index after the store's last one: a last index of 3 gives 4. The
        // shape's blip format points to this index before any picture is stored.
        int lastImageIndex = blipStore.getLastImageIndex();
        BlipFormat blipFormat = new BlipFormat();
        lastImageIndex++;
        blipFormat.setImageIndex(lastImageIndex);
        _inLineShape.setBlipFormat(blipFormat);

        Page container = (Page) _worddoc.getDrawingGroupContainer()
                .getDrawingContainer(_iPage);
        container.addShape(container.IndexOfInLineShape(), _inLineShape);
        _inLineShape.setContainer(container);
        TFPictureBoard picture = null;
        // Any Throwable from reading or building the picture is printed and leaves picture null;
        // the shape stays on the page, but no image is stored under its index.
        try {
            RoBinary blipAry = new ByteArrayRoBinary(_worddoc.get_DataStruct().getBytesAt(
                    offset, length));
            picture = new TFPictureBoard(blipAry, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (picture != null) {
            ((ImageDataMgr) _worddoc.getDrawingGroupContainer().getBlipStore())
                    .addImage(picture, lastImageIndex);
        }
    }

    /**
     * Sets up the shape the same way as createShape but does not give it an index here;
     * setLinkedBlipData assigns the index and loads the linked file.
     */
    public void createShape2(PICF picf) {
        if (_worddoc.getDrawingMgr() == null)
            _worddoc.createInLinePictureDrawing();
        _inLineShape = new AutoShape();
        WordInLineRecordConverter wordRecordConverter = new WordInLineRecordConverter(
                picf, _worddoc.getDocumentSession());
        wordRecordConverter.convertAnchor(null, _inLineShape);
        // picture frame shape type
        _inLineShape.setShapeType(75);

        Page container = (Page) _worddoc.getDrawingGroupContainer()
                .getDrawingContainer(_iPage);
        container.addShape(container.IndexOfInLineShape(), _inLineShape);
        _inLineShape.setContainer(container);
        setLinkedBlipData(picf);
    }

    public IShape getShape() {
        return _inLineShape;
    }

    /**
     * Walks cbspa bytes of records from offset. Each record has an 8-byte header followed by
     * cbLength bytes, so sizeRead grows by 8 + cbLength per record: cbLength 100 moves it by 108.
     * Record types other than shape container and blip store entry are skipped.
     */
    public void readSpContainer(int cbspa, int offset, PICF picf) {
        MSOFBH msofbh = new MSOFBH();
        int sizeRead = 0;
        Struct h = _worddoc.get_DataStruct();
        WordInLineRecordConverter wordRecordConverter = new WordInLineRecordConverter(
                picf, _worddoc.getDocumentSession());
        DFConverter converter = new DFConverter(wordRecordConverter);
        // Wraps the whole data structure so inputStream can be moved to absolute offsets for BSE
        // records; the finally block closes it and disposes roBin.
        RoBinary roBin = new ByteArrayRoBinary(h.getBytes());
        InputStream inputStream = roBin.createInputStream();
        try {
            while (sizeRead < cbspa) {
                int index = offset + sizeRead;
                msofbh.setData(h, index);
                switch (msofbh.get_fbt()) {
                case 0xF004: // shape container
                    if (_worddoc.getDrawingMgr() == null)
                        _worddoc.createInLinePictureDrawing();
                    Page container = (Page) _worddoc
                            .getDrawingGroupContainer().getDrawingContainer(
                                    _iPage);
                    try {
                        // record header is 8 bytes
                        byte[] ary = h.getBytesAt(offset,
                                (int) msofbh.get_cbLength() + 8);
                        RoBinary bin = RoBinary.createByteArrayBinary(ary);
                        RecordReader reader = new RecordReader(bin
                                .createInputStream(), bin, _worddoc.getDocumentSession());
                        _inLineShape = converter.prepareConvertSpContainer(
                                reader.getContainer(), container);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    BlipFormat blipFormat = _inLineShape.getBlipFormat();
                    FillFormat fillFormat = _inLineShape.getFillFormat();
                    LineFormat lineFormat = _inLineShape.getLineFormat();

                    // Each format with a nonzero image index gets a new index past the last one,
                    // in the order blip, fill, line. With a last index of 5 and all three set,
                    // they get 6, 7 and 8. A format that reports isConstant is replaced on the
                    // shape by a new instance before its index is changed.
                    int lastImageIndex = ((ImageDataMgr) _worddoc
                            .getDrawingGroupContainer().getBlipStore())
                            .getLastImageIndex();
                    if (blipFormat.getImageIndex() != 0) {
                        if (blipFormat.isConstant()) {
                            blipFormat = new BlipFormat();
                            _inLineShape.setBlipFormat(blipFormat);
                        }
                        blipFormat.setImageIndex(++lastImageIndex);
                    }
                    if (fillFormat.getImageIndex() != 0) {
                        if (fillFormat.isConstant()) {
                            fillFormat = new FillFormat();
                            _inLineShape.setFillFormat(fillFormat);
                        }
                        fillFormat.setImageIndex(++lastImageIndex);
                    }
                    if (lineFormat.getImageIndex() != 0) {
                        if (lineFormat.isConstant()) {
                            lineFormat = new LineFormat();
                            _inLineShape.setLineFormat(lineFormat);
                        }
                        lineFormat.setImageIndex(++lastImageIndex);
                    }
                    container.addShape(container.IndexOfInLineShape(),
                            _inLineShape);
                    break;
                case 0xF007: // blip store entry
                    int lastImageIndexBlip = ((ImageDataMgr) _worddoc
                            .getDrawingGroupContainer().getBlipStore())
                            .getLastImageIndex();
                    // lengthOfRecord counts the header, and the seek goes back 8 bytes to the
                    // header, because the reader in addImage parses the whole record including its
                    // header.
                    int recordOffset = offset + sizeRead + 8;
                    int lengthOfRecord = (int) msofbh.get_cbLength()
                            + 8;
                    // Reaches the blip store through the page container's own drawing group
                    // container.
                    IBlipStore bStore = ((Page) _worddoc.getDrawingGroupContainer().getDrawingContainer(_iPage)).getDrawingGroupContainer().getBlipStore();
                    try {
                    	((ISeekable) inputStream).seek(recordOffset - 8);
                        addImage(bStore, inputStream, lengthOfRecord,
                                lastImageIndexBlip + 1, converter);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Advances past this record's header and body whether or not its type was handled.
                sizeRead += 8;
                sizeRead += msofbh.get_cbLength();
            }
        } finally {
        	// roBin is disposed even if closing the stream fails.
        	InputStream is = inputStream;
        	try {
        		if(is != null) {
        			is.close();
        		}
        	} catch (IOException e) {
        		e.printStackTrace();
        	} finally {
        		roBin.dispose();
        	}
        }
    }

    /**
     * Reserves the next image index for the shape, reads the file named by linkSrc through
     * WriteImageUtil and takes the picture type from the file extension.
     */
    public void setLinkedBlipData(PICF picf) {
        int lastImageIndex = ((ImageDataMgr) _worddoc.getDrawingGroupContainer()
                .getBlipStore()).getLastImageIndex();
        BlipFormat blipFormat = new BlipFormat();
        lastImageIndex++;
        blipFormat.setImageIndex(lastImageIndex);
        _inLineShape.setBlipFormat(blipFormat);
        // Stays -1 when the name is null, has no dot or has another suffix: "a.jpeg" stays -1,
        // while "photo.JPG" gives 1 because the match ignores case. The value is passed to
        // TFPictureBoard as it is.
        int fileType = -1;
        String fileName = picf.get_linkSrc();
        byte[] imageData = null;
        if( fileName != null ){
            imageData = WriteImageUtil.getImageData(picf.get_linkSrc());
            int pos = fileName.lastIndexOf('.');
            if(pos != -1){
                String imageSuffix = fileName.substring(pos+1);
                // image type codes: jpg 1, gif 0, png 4
                if( imageSuffix.equalsIgnoreCase("jpg")){
                    fileType = 1;
                }else if( imageSuffix.equalsIgnoreCase("gif")){
                    fileType = 0;
                }else if( imageSuffix.equalsIgnoreCase("png")){
                    fileType = 4;
                }
            }
        }
        TFPictureBoard picture = null;
        if( imageData != null ){
            try {
                RoBinary blipAry = new ByteArrayRoBinary(imageData);
                picture = new TFPictureBoard(blipAry, fileType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        // A picture is stored only if the file data was read and the picture was built; otherwise
        // the index reserved above has no image.
        if (picture != null) {
            ((ImageDataMgr) _worddoc.getDrawingGroupContainer().getBlipStore())
                    .addImage(picture, lastImageIndex);
        }
    }

}
