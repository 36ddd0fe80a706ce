/*
 * Wraps one drawing shape as a VML node and writes it into a WordprocessingML document through the
 * serializer. When the document has a base URL and the shape sits on a Page, exportXML first saves
 * the shape as an image and writes an img element pointing at it. During a save, writeVML embeds
 * the shape's picture, fill and line images as w:binData. It then turns the shape into a VML
 * string with WriteVmlExporter and replays that string into the serializer. Outside a save,
 * exportXML writes only a v:shape element that carries the id and the textbox.
 */
package com.tf.write.filter.drawing;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.algo.Base64;
import com.tf.drawing.Format;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.io.XFile;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.export.WriteExportHint;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.drawing.exporter.WriteVmlExporter;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class V_shape2 implements IVmlModel, IPictContent {

    /**
     * Read only by setId, where it picks the id prefix.
     */
    private boolean _fInLinePic = false;

    private V_textbox _textbox = null;

    private IShape _shape = null;

    private String id;

    public V_shape2(IShape shape, String id, boolean fInLinePic) {
        this._shape = shape;
        // Set before setId is called, because setId reads the flag to choose between the "i" and
        // "s" prefixes.
        this._fInLinePic = fInLinePic;
        setId(id);
    }

    /**
     * This constructor leaves id null until setId is called.
     */
    public V_shape2(IShape shape, boolean fInLinePic) {
        this._shape = shape;
        this._fInLinePic = fInLinePic;
    }

    @Override
    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
        /**
         * 기본 baseURL이 지정 되었을 경우에만 
         * 아래 작업을 수행한다.
         */
        if (document.get_baseURL() != null) {
            // The image is saved under the HTML target folder's image directory, with the prefixed
            // id as its base path. The src uses the base URL, the image folder name and the file
            // name that was actually written, taken from the returned image path.
            if (_shape != null && _shape.getContainer() instanceof Page) {
                String id = this.id;
                String basePath = document.get_htmlTargetDir() + document.get_imageFolderName() + File.separator;

                try {
                    ImageInfo resultImgInfo = Shape2ImageHelper.saveImages(_shape, basePath + id);
                    String imageSrc = document.get_baseURL() + document.get_imageFolderName() + "/"
                    + new XFile(resultImgInfo.getImagePath()).getName();

                    /** <img> */
                    serializer.writeStartElement("img");
                    {
                        /** src */
                        serializer.writeAttribute("src", imageSrc);
                    }
                    serializer.writeEndElement();

                } catch (IOException e) {
                    // A failed save is only printed. The shape output below is still written, so
                    // the document can carry both the VML and a missing image.
                    e.printStackTrace();
                    System.err.println("V_group2 Error");
                }
            }
        }
        // On save, the full VML is written together with its embedded images. Otherwise only a
        // bare v:shape with the id and an optional textbox is written.
        if (WriteExportHint.isOnSave()) {
            writeVML(serializer, document);
        } else {
            serializer.writeStartElement("v:shape");
            serializer.writeAttribute("id", this.id);

            if (_textbox != null) {
                // <v:textbox>
                _textbox.exportXML(document, serializer);
            }
            serializer.writeEndElement();
        }
    }

    public void writeVML(SimpleXmlSerializer serializer, W_wordDocument document) throws IOException, InvalidFormatException {
        // 그림인식을 위해
        int imageIndex = VmlConvertUtil.getShapeImageIdx(_shape);
        if (imageIndex != -1) {
            this.exportImageXML(serializer, imageIndex);
        }

        imageIndex = VmlConvertUtil.getFillImageIdx(_shape);
        if (imageIndex != -1) {
            this.exportImageXML(serializer, imageIndex);
        }

        imageIndex = VmlConvertUtil.getLineImageIdx(_shape);
        if (imageIndex != -1) {
            this.exportImageXML(serializer, imageIndex);
        }

        if (_textbox != null) {
            // The fit-shape-to-text flag is copied to the textbox only when the property exists
            // and is true. An absent or false value leaves the textbox as it was.
            if (_shape.getTextFormat() != null && _shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE) != null && (Boolean) _shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE)) {
                _textbox.set_mso_fit_shape_to_text(true);
            }
            if (_shape.getTextFormat() != null) {
                Insets insets = (Insets) _shape.getTextFormat().get(TextFormat.MARGIN);
                // Margins equal to (72, 144, 72, 144) are not written. Any other Insets are passed
                // to the textbox in left, top, right, bottom order.
                if (insets != null && !insets.equals(new Insets(72, 144, 72, 144))) {
                    _textbox.set_inset(insets.left, insets.top, insets.right, insets.bottom);
                }
            }
            // The textbox XML is stored on the shape as CLIENT_TEXTBOX before the exporter is
            // built, because WriteClientElement reads this property in its constructor. The
            // property is removed again once the VML has been written.
            _shape.putAdditionalProperty(IShape.CLIENT_TEXTBOX, _textbox.getTextBoxXML(document));
        }
        // The exporter produces the VML as a string. The string is re-parsed and replayed event by
        // event so that its elements land in this serializer's stream.
        String vml = new WriteVmlExporter(_shape).exportXML();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(vml));
            int eventType = XmlPullParser.START_DOCUMENT;

            String tagName = null;
            /* parsing 한다. */

            while (true) {

                // next() reports only start tags, text, end tags and document end, so the three
                // branches below cover every event until END_DOCUMENT. Because the factory's
                // parser is not namespace-aware by default, tag and attribute names keep their
                // prefixes.
                eventType = parser.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                tagName = parser.getName();

                if (eventType == XmlPullParser.START_TAG) {
                    serializer.startTag(tagName);
                    for (int i = 0, size = parser.getAttributeCount(); i < size; ++i) {
                        serializer.writeAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    continue;
                }

                if (eventType == XmlPullParser.TEXT) {
                    serializer.text(parser.getText());
                    continue;
                }

                if (eventType == XmlPullParser.END_TAG) {
                    serializer.endTag();
                    continue;
                }
            }
        } catch (XmlPullParserException e) {
            // After a parse error, the elements already replayed stay in the output, and the
            // textbox property is still removed below.
            e.printStackTrace();
        }
        ((Format) _shape).removeAdditionalProperty(IShape.CLIENT_TEXTBOX);
    }

    private void exportImageXML(SimpleXmlSerializer serializer, int imageIndex) throws IOException, InvalidFormatException {
        // The shape's container must have a drawing group container. A missing blip store or a
        // missing image at this index writes nothing.
        IBlipStore blipStore = _shape.getContainer().getDrawingGroupContainer().getBlipStore();
        TFPicture imageData = null;
        if (blipStore != null) {
            imageData = blipStore.getImage(imageIndex);
        }

        if (imageData != null) {
            byte[] binData = null;
            try {
                binData = imageData.getBinary().copyToBytes();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (binData != null) {
                serializer.writeStartElement("w:binData");
                serializer.writeAttribute("w:name", WriteVmlUtil.getImageSrcName(imageIndex));
                serializer.writeCharacters(Base64.byteArrayToBase64(binData));
                serializer.writeEndElement();
            }
        }
    }

    /** @return _shape */
    @Override
    public IShape getShape() {
        return _shape;
    }

    public void set_textbox(V_textbox _textbox) {
        this._textbox = _textbox;
    }

    @Override
    public V_textbox get_textbox() {
        return _textbox;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        // For example, id "7" becomes "i7" for an inline picture and "s7" otherwise.
        if (_fInLinePic)
            this.id = "i" + id;
        else
            this.id = "s" + id;
    }

    @Override
    public int getChildCount() {
        // This node is a leaf. It reports no children, and getChild returns null for any index.
        return 0;
    }

    @Override
    public IVmlModel getChild(int aIndex) {
        return null;
    }
}
