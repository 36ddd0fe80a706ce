/*
 * Base class for media-file tags under p:nvPr. When the current shape is a media shape, it
 * initializes the shape with the subclass's media type and resolves the r:link relationship to a
 * part name. It then registers a matching external object and stores that object's index on the
 * shape. Subclasses supply only the media type and the expected part type.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

abstract class MediaFileAction extends PptxTagAction {

    MediaFileAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "nvPr"); // <p:nvPr>
    }

    public final void start(String localName, Attributes attributes) throws SAXException {
        PresentationMLHandler presentationHandler = getPresentationHandler();
        IShape currentShape = presentationHandler.getCurrentShape();
        if (currentShape instanceof ShowMediaShape) {

            // Initializes media shape
            ShowMediaShape mediaShape = (ShowMediaShape) currentShape;
            MediaType type = getMediaType();
            mediaShape.initShape(type);

            // Extracts media file name.
            String rid = attributes.getValue("r:link"); 
            URI mediaFileType = getMediaPartType();
            // The PPTX handler resolves the r:link relationship ID, together with the expected
            // part type, to a part URI whose path names the media file.
            URI mediaFile = presentationHandler.getPptxHandler().getPartName(rid, mediaFileType, null);

            // creates the corresponding external object.
            ExternalObject externalObject = null;
            // Video becomes an MCI movie object and audio becomes a MIDI audio object, each built
            // from the part's path.
            switch (type) {
            case Video:
                externalObject = new ExternalMCIMovieObject(mediaFile.getPath());
                break;
                
            case Audio:
                externalObject = new ExternalMIDIAudioObject(mediaFile.getPath());
                break;
            }

            // connects with media shape.
            Integer externalObjectIndex = presentationHandler.getShowDocument().addExternalObject(externalObject);
            // The stored index links the shape to its media object in the document's external
            // object list.
            mediaShape.setExObjIndex(externalObjectIndex);
        }
    }

    /** returns MediaType.{Video, Audio} */
    abstract MediaType getMediaType();

    /** returns the type of media part (e.g. video, audio ) */
    abstract URI getMediaPartType();
}
