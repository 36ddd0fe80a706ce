/*
 * Loads a presentation stored as a ZIP package into a ShowDoc. check reads the first four bytes
 * and rejects input that lacks the ZIP signature. read opens the binary as a CachedZipFile bound
 * to the session, hands it and the reader's parser listeners to PptxHandler to fill the document,
 * then copies any document properties into the doc and closes the handler. The properties are kept
 * in a field, so getDocumentProperties returns null until read has found some.
 */
package com.tf.show.filter.xml;

import com.tf.io.CachedZipFile;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.im.PptxHandler;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PptxReader extends AbstractShowReader {
    
    private ShowDocumentProperties docProps;
    private PptxHandler handler;

    public PptxReader(DocumentSession session) {
        super(session);
    }

    public void read(RoBinary in, ShowDoc doc) throws ShowFilterException {
        if (StorageHandlerFactory.isOnlyMemory() == false) {
            StorageHandlerFactory.setUseStorage(in);
        }
        
        CachedZipFile zipFile = null;
        // Any exception while opening the package and a null result both surface as the same code
        // 1006.
        try {
            zipFile = createZipFile(in);
        } catch(Exception e) {
            throw new ShowFilterException(1006, e);
        }
        if (zipFile == null) {
            throw new ShowFilterException(1006);
        }
        
        handler = new PptxHandler(zipFile);
        // Listeners are handed over before readTo, the call that fills doc.
        handler.setParserListeners(parserListeners);
        handler.readTo(doc);
        
        docProps = handler.getDocumentProperties();
        // Null properties leave whatever properties doc already has untouched.
        if (docProps != null) {
            doc.setDocumentProperties(docProps);
        }
        handler.close();
    }
    
    public void check(RoBinary in) throws ShowFilterException {
        byte[] intro;
        try {
            // A failed read maps to 1002, distinct from the 1006 used for a wrong signature.
            intro = in.copyToBytes(0, 4);
        } catch (Exception e) {
            throw new ShowFilterException(1002);
        }
        
        boolean isZip = true;
        
        // ZIP 시그니처 "PK\3\4" 확인
        if (intro == null || intro.length != 4 || 
                intro[0] != 'P' || intro[1] != 'K' || intro[2] != 3 || intro[3] != 4) {
            isZip = false;
        }
        
        if (!isZip) {
            throw new ShowFilterException(1006);
        }
    }

    public ShowDocumentProperties getDocumentProperties() {
        return docProps;
    }
    
    /**
     * The package is built over the binary together with the inherited documentSession.
     */
    private final CachedZipFile createZipFile(RoBinary binary) throws IOException, SecurityException, ParserConfigurationException, SAXException, URISyntaxException {
        return CachedZipFile.create(binary, documentSession);
    }
}
