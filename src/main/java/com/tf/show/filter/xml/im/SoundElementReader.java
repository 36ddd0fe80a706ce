package com.tf.show.filter.xml.im;

import com.seltatec.io.IoUtil;
import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.media.SoundIDs;
import com.tf.show.doc.media.Sounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class reads sound elements of the pptx file.
 *
 */
public final class SoundElementReader {

    /**
     * Not instantiable; every member is static.
     */
    private SoundElementReader() {}

    /**
     * Reads sound element of the pptx file.
     * <br>Registers a sound element to {@code ShowDocument}.
     * 
     * @param handler pptx document format handler
     * @param embeddedWAVAudioFile a {@code CTEmbeddedWAVAudioFile} object
     * @return sound identifier, or {@code null} if there is no sound
     * @see ShowDocument
     * @see SoundCollection
     */
    public static Integer readSoundElement(PresentationMLHandler handler, CTEmbeddedWAVAudioFile embeddedWAVAudioFile) {
        Integer soundIdentifier = null;
        
        // Null means the audio part could not be read; then nothing is registered and null is
        // returned.
        byte[] wavBytes = readSoundData(handler, embeddedWAVAudioFile);
        if (wavBytes != null) {
            
            Sound sound = new Sound();
            
            sound.name = embeddedWAVAudioFile.getSoundName();
            
            try {
                // A failure here is only logged, and the sound is still registered below.
                sound.setSoundData(DocumentContext.getDocumentSessionFrom(handler.getShowDocument()), wavBytes);
                
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            
            Boolean recognizedBuiltInSound = embeddedWAVAudioFile.getRecognizedBuiltInSound();
            // A built-in id is looked up only when the flag is present and true.
            if (recognizedBuiltInSound != null && recognizedBuiltInSound) {
                sound.builtInSound = SoundIDs.getBuiltInID(embeddedWAVAudioFile.getSoundName());
            }
            
            // Sound.importFile should be true if the sound name is not a buitin sound name or the sound is a recognized built-in sound
            if ( Sounds.indexOf(sound.name) == null || sound.builtInSound != null ) {
                sound.setImportFile(true);
            }
            
            // put returns null when the sound cannot be registered; refID is set only on success,
            // and that null is what the caller gets.
            soundIdentifier = handler.getShowDocument().getSoundCollection().put(sound);
            if (soundIdentifier != null) {
                sound.refID = soundIdentifier;
            } else {
                TFLog.warn(TFLog.Category.SHOW, "Cannot register a sound object('" + sound.name + "').");
            }
        }
        
        return soundIdentifier;
    }

    /**
     * The audio relationship id is resolved against the current stream's relationships. Any
     * exception is logged and gives null, and the stream is closed in every case.
     */
    private static byte[] readSoundData(PresentationMLHandler handler, CTEmbeddedWAVAudioFile embeddedWAVAudioFile) {
        byte[] wavBytes = null;
        InputStream is = null;

        STRelationshipId targetAudioRelationshipID = embeddedWAVAudioFile.getTargetAudioRelationshipID();

        // get CT_Relationships object which contains the rel object which link to a adioFile 
        PptxHandler pptxHandler = handler.getPptxHandler();
        CT_Relationships relationShip = pptxHandler.getCurrentStreamRelationships();

        try {
            is = pptxHandler.getPackageReader().getPartStreamByID(relationShip, targetAudioRelationshipID.getValue(), PptxConstants.TYPE_AUDIO, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtil.copy(is, out);
            wavBytes = out.toByteArray();

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            wavBytes = null;

        } finally {
            if (is != null) {
                try {
                    is.close();

                } catch (IOException e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }

        return wavBytes;
    }
}
