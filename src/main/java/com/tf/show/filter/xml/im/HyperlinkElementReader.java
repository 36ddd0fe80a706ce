package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceEmbeded;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceId;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * p:hlinkClick, p:hlinkHover의 reader.
 */
public final class HyperlinkElementReader {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private HyperlinkElementReader() {
    }

    /**
     * p:hlinkClic, p:hlinkHover를 읽는다.
     * @param presentationHandler handler
     * @param hyperlink 하이퍼링크
     * @param hoverElement hover 여부
     */
    public static void readHyperlinkOnShape(PresentationMLHandler presentationHandler, DrawingMLCTHyperlink hyperlink,
            boolean hoverElement) {
        // Shape hover links use the event name hlinkHover, while text hover links use
        // hlinkMouseOver.
        CTHyperlink ctHyperlink = createHyperlinkElement(presentationHandler, hyperlink, hoverElement ? "hlinkHover" : "hlinkClick");
        Integer externalObjectIndex = readHyperlinkElement(presentationHandler, ctHyperlink);

        // The client data is fetched only after the hyperlink is registered. A current shape that
        // is not a ShowAutoShape still adds its external object, but no ID is stored on it.
        IClientData clientData = getCurrentShapeClientData(presentationHandler);
        if (clientData == null) {
            return;
        }
        // Click and hover links on one shape are kept as separate IDs. For a media action the
        // stored ID is -1.
        if (hoverElement) {
            ((ShowClientData) clientData).setHyperlinkHoverID(externalObjectIndex);
        } else {
            ((ShowClientData) clientData).setHyperlinkClickID(externalObjectIndex);
        }
    }

    /**
     * 텍스트 위의 하이퍼링크를 읽는다.
     * @param presentationHandler handler
     * @param textCharacterProperties textCtaracterProperties
     * @param hyperlink 하이퍼링크
     * @param hoverElement hover 여부
     */
    public static void readHyperlinkOnText(PresentationMLHandler presentationHandler,
            SimpleAttributeSet textCharacterProperties, DrawingMLCTHyperlink hyperlink, boolean hoverElement) {
        // Text hover uses hlinkMouseOver, unlike the shape reader, which uses hlinkHover for the
        // same case.
        String event = hoverElement ? "hlinkMouseOver" : "hlinkClick";
        CTHyperlink ctHyperlink = createHyperlinkElement(presentationHandler, hyperlink, event);
        Integer externalObjectIndex = readHyperlinkElement(presentationHandler, ctHyperlink);

        // Only the click link's index is written into the character attributes. A hover link on
        // text is still registered, but its index is not kept here.
        if (!hoverElement) {
            ShowStyleConstants.setHyperlinkIndex(textCharacterProperties, externalObjectIndex);
        }
    }
    
    /**
     * hlinkClick, hlinkHover, hlinkMouseOver를 읽어서 하이퍼링크 데이터를 만든다.
     * @param presentationHandler
     * @param hyperlink 하이퍼링크 객체 정보.
     * @return 하이퍼링크 객체 ID
     */
    public static Integer readHyperlinkElement(PresentationMLHandler presentationHandler, CTHyperlink hyperlink) {
        // add object for CTHyperlink
        ExternalHyperlinkObject exObj = new ExternalHyperlinkObject(hyperlink);

        // if hyperlink has object, then add index.
        Integer externalObjectIndex;
        // When isMediaAction reports true, nothing is added to the document and callers receive -1
        // as the ID.
        if (exObj.isMediaAction()) {
            // a media action hyperlink is not added as an external object.
            externalObjectIndex = -1;
        } else {
            // The returned index is what shapes and text runs store to refer back to this
            // hyperlink in the document's external object list.
            externalObjectIndex = presentationHandler.getShowDocument().addExternalObject(exObj);

            // A sound attached to the hyperlink is read only for registered links, and the object
            // it produces is kept as the sound element's custom object.
            CTEmbeddedWAVAudioFile hyperlinkSound = hyperlink.getHyperlinkSound();
            if (hyperlinkSound != null) {
                hyperlinkSound.setCustomObject(SoundElementReader.readSoundElement(presentationHandler, hyperlinkSound));
            }
        }
        return externalObjectIndex;
    }

    /**
     * CTHyperlink를 만든다.
     * @param presentationHandler 
     * @param hyperlink
     * @param event link on/off또는 click/over 여부.
     * @return
     */
    private static CTHyperlink createHyperlinkElement(PresentationMLHandler presentationHandler,
            DrawingMLCTHyperlink hyperlink, String event) {
        // The event string becomes the element name of the new CTHyperlink, for example
        // hlinkClick.
        CTHyperlink ctHyperlink = new CTHyperlink(event);
        // Each optional attribute is copied only when present, so CTHyperlink keeps its own
        // default for any attribute that is absent.
        if (hyperlink.getAction() != null) {
            ctHyperlink.setAction(hyperlink.getAction());
        }
        String tooltip = hyperlink.getTooltip();
        if (tooltip != null) {
            ctHyperlink.setTooltip(tooltip);
        }
        String targetFrame = hyperlink.getTgtFrame();
        if (targetFrame != null) {
            ctHyperlink.setTargetFrame(targetFrame);
        }
        String invalidURL = hyperlink.getInvalidUrl();
        if (invalidURL != null) {
            ctHyperlink.setInvalidURL(invalidURL);
        }
        Boolean addToHsitory = hyperlink.getHistory();
        if (addToHsitory != null) {
            ctHyperlink.setAddToHistory(addToHsitory);
        }
        Boolean highlightClick = hyperlink.getHighlightClick();
        if (highlightClick != null) {
            ctHyperlink.setHighlightClick(highlightClick);
        }
        Boolean endSounds = hyperlink.getEndSnd();
        if (endSounds != null) {
            ctHyperlink.setEndSounds(endSounds);
        }
        ReferenceId rid = hyperlink.getRid();
        if (rid != null) {
            // The relationship ID must be set before setHyperlinkTarget runs, because that method
            // reads it back from the CTHyperlink to find the target.
            STRelationshipId relationshipId = new STRelationshipId(rid.getValue());
            ctHyperlink.setTargetRelationshipID(relationshipId);
            setHyperlinkTarget(presentationHandler, ctHyperlink);
        }
        DrawingMLCTEmbeddedWAVAudioFile snd = hyperlink.getSnd();
        if (snd != null) {
            // The sound's name, its built-in flag and its optional r:embed relationship go into a
            // new element named snd. readHyperlinkElement reads that element later.
            CTEmbeddedWAVAudioFile embeddedsound = new CTEmbeddedWAVAudioFile("snd");
            embeddedsound.setSoundName(snd.getName());
            embeddedsound.setRecognizedBuiltInSound(snd.getBuiltIn());
            ReferenceEmbeded rembed = snd.getRembed();
            if (rembed != null) {
                embeddedsound.setTargetAudioRelationshipID(new STRelationshipId(rembed.getValue()));
            }
            ctHyperlink.setHyperlinkSound(embeddedsound);

        }
        return ctHyperlink;
    }

    /**
     * Sets the target to a CTHyperlink's custom object.
     * CTHyperlink의 커스텀 객체로 target을 설정한다.
     * @param presentationHandler handler
     * @param hyperlink CTHyperlink
     */
    private static void setHyperlinkTarget(PresentationMLHandler presentationHandler, CTHyperlink hyperlink) {
        STRelationshipId targetRelationshipID = hyperlink.getTargetRelationshipID();
        if (targetRelationshipID != null) {
            // The lookup uses the relationships of the stream currently being parsed, so it only
            // resolves IDs that belong to that part.
            CT_Relationship relationship = presentationHandler.getPptxHandler().getCurrentStreamRelationships().getByID(targetRelationshipID.getValue());
            
            if (relationship != null) {
                URI target = null;

                URI type = relationship.getType();
                if (PptxConstants.TYPE_HYPERLINK.equals(type)) {
                    target = relationship.getTarget();

                } else if (PptxConstants.TYPE_SLIDE.equals(type)) {
                    try {
                        String slideId = presentationHandler.getCurrentRelationSlideId(targetRelationshipID.getValue());
                        target = new URI("presentation://slide?id=" + slideId);
                    } catch (URISyntaxException e) {
                        // If the URI cannot be built, a warning is logged and the target stays
                        // null.
                        TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                    }
                }
                // Any other relationship type, or a failed slide URI, stores null as the custom
                // object.
                hyperlink.setCustomObject(target);
            }
        }
    }
    
    /** Returns clientData. */
    private static IClientData getCurrentShapeClientData(PresentationMLHandler presentationHandler) {
        // Only a ShowAutoShape yields client data. Any other shape, or no current shape, makes the
        // result null.
        IShape currentShape = presentationHandler.getCurrentShape();
        IClientData clientData = null;
        if (currentShape instanceof ShowAutoShape) {
            ShowAutoShape autoshape = (ShowAutoShape) currentShape;
            clientData = autoshape.getClientData();
            // Missing client data is created and attached to the shape, so the hyperlink ID always
            // has somewhere to be stored.
            if (clientData == null) {
                clientData = new ShowClientData();
                currentShape.setClientData(clientData);
            }
        }
        return clientData;
    }

    /**
     * In the case of 'ppaction://media', hyperlinked shape must not be {@link ShowAutoShape}.
     * So, converts type of current shape to {ShowMediaShape}.
     * 'ppaction://media'인 경우, hyperlink하려는 shape type이 {@link ShowAutoShape}이어서는 안된다.
     * 따라서 <code>ShowMediaShape</code>로 현재 shape type을 변경한다.
     */
    public static void adjustHyperlinkedShapeType(PresentationMLHandler presentationHandler, String action) {
        // Any other action, including null, leaves the current shape unchanged.
        if ("ppaction://media".equals(action)) {
            changeCurrentShapeToMediaShape(presentationHandler);
        }
    }

    /**
     * Replaces the current shape with a media shape that reuses the old shape's ID.
     */
    private static void changeCurrentShapeToMediaShape(PresentationMLHandler presentationHandler) {
        IShape currentShape = presentationHandler.getCurrentShape();
        // A shape that is already a media shape is kept, so calling this again for the same shape
        // changes nothing.
        if (currentShape instanceof ShowMediaShape)
            return;

        // Get shape order ID.
        long shapeId = currentShape.getShapeID();

        // Removes the current shape,
        presentationHandler.getCurrentSlide().getShapeList().remove(currentShape);
        // The old shape is removed from the slide's shape list and, when inside a group, from that
        // group. Its ID is read before this, and its data is cleared before createMediaShape runs
        // with that ID.
        GroupShape groupShape = (GroupShape) presentationHandler.getCurrentGroupShape();
        if (groupShape != null)
            groupShape.removeChild(currentShape);

        // Clears the current shape data.
        presentationHandler.clearCurrentShapeData();

        // Create new media shape.
        presentationHandler.createMediaShape(shapeId);
    }
}
