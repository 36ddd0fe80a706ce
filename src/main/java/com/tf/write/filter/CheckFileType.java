/*
 * Sniffs raw document bytes and returns an integer format code. getType runs the tests in a fixed
 * order (RTF header, isHwp50, compound signature, docx package, WordML root, HTML), stops at the
 * first match, and returns 0 when none matches. Compound files are classified by
 * getAppropriateDocType from the version field of their WordDocument stream, with an encryption
 * check as fallback. isDocx both tests for a zip package and hands back the opened CachedZipFile.
 */
package com.tf.write.filter;

import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.common.util.TFFileUtilities;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class determines input file types.
 */
public class CheckFileType
{
    /**
     * Marker that getAppropriateDocType returns for an encrypted package; getType maps it to 111,
     * the same code it gives a docx package.
     */
    private static int ENCRYPTED_DOCX = 100;
    /** nFib values accepted: Word 6.0 and 95 (up to 104), Word 97, 2000, 2002, 2003 and 2007 */
    private static final int[] DOC_VERSION_CODES = {
        101, 102, 103, 104, 193, 217, 257, 268, 274
    };

    private static final byte[] COMPOUND_SIG ={
        (byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1
    };
    private static final byte[] RTF_HEADER = "{\\rtf".getBytes();
    private static final byte[] HWP30_HEADER = "HWP Document File V3.00".getBytes();
    private static final byte[] HWP50_HEADER = "HWP Document File".getBytes();
    private static final byte[] XML_SIG = "<?xml".getBytes();
    private static final byte[] ZIP_SIG ={ 'P', 'K', 3, 4 };

    /**
     * getter of the fileFormat type
     * @param binary the binary data
     * @return the fileFormat Type
     */
    public static int getType(RoBinary binary, DocumentSession session)
    {
        int ret = 0;    // text
        if (isRTF(binary))
        {
            ret = 103;
        }
        else if (isHwp50(binary, session)){
            ret = 122;
        }
        else if (isCompound(binary))
        {
            // fmt is -1 when the version is not recognized and no encryption is found; that value
            // is returned as is, and the later tests are not tried.
            int fmt = getAppropriateDocType(binary, session);
            if(fmt == ENCRYPTED_DOCX)
                ret = 111;
            else
                ret = fmt;
        }
        else if (isDocx(binary, session) != null)
        {
            ret = 111;
        }
        else if (isWordML(binary))
        {
            ret = 104;
        }
        else if(TFFileUtilities.isHtml(binary)) {
            ret = 131;
        }
        return ret;
    }

    /**
     * Get the appropriate doc type by version flag in CompoundFile
     *
     * @return the appropriate doc type
     */
    public static int getAppropriateDocType(RoBinary binary, DocumentSession session)
    {
        int ret = -1;
        try
        {
            OleFileSystem oleFileSystem = OleFileSystemFactory.getShared().openFileSystem(binary, session);
            if (oleFileSystem != null)
            {
                StorageEntry rootEntry = oleFileSystem.getRoot();
                if (rootEntry != null)
                {
                    // A missing WordDocument entry makes docStream null, so the getBinary call
                    // throws and control reaches the catch block.
                    StreamEntry docStream = (StreamEntry)rootEntry.getEntry("WordDocument");
                    byte[] data = new byte[1474];
                    InputStream is = docStream.getBinary().createInputStream();
                    is.read(data, 0, data.length);
                    is.close();       
                    docStream.close();
                    oleFileSystem.dispose();

                    // Little-endian 16-bit value: bytes 0x0C then 0x01 give 0x010C = 268, which is
                    // in the table.
                    int versionFlag = (data[2] & 0xff) | ((data[3] & 0xff) << 8);
                    boolean versionValid = false;

                    // A zero version field is not taken as a Word file; the input is tested as an
                    // encrypted package instead.
                    if(versionFlag > 0){
                        // check version flag.
                        for (int i = 0; i < DOC_VERSION_CODES.length; i++){
                            if(DOC_VERSION_CODES[i] == versionFlag) {
                                versionValid = true;
                                break;
                            }
                        }

                        // Listed values up to 104 give 108 and the rest give 101, so 104 gives 108
                        // and 193 gives 101. Positive values not in the table give -1.
                        if(versionValid == true)
                            if(versionFlag <= 104) {
                                ret = 108;
                            } else {
                                ret = 101;
                            }
                        else
                            ret = -1;
                    } else {
                        // no version flag, so check for an encrypted package.
                        if(OpenXMLDecryptHandler.isEncrypted(binary, session)){   // encrypted docx format
                            ret = ENCRYPTED_DOCX;
                        } 
                    }
                }
            }
        } catch (Exception e){
            // Every exception, such as one from a missing WordDocument stream, still gets the
            // encryption test, so an encrypted package that fails to open as a Word document is
            // reported as ENCRYPTED_DOCX.
            if(OpenXMLDecryptHandler.isEncrypted(binary, session)){   // encrypted docx format
                ret = ENCRYPTED_DOCX;
            }
        }
        
        return ret;
    }

    /**
     * An Object Compound File check : doc of classid:CLSID_Word_Document, Binary Biff8 or Biff5 of classid:CLSID_xls_document ...
     *
     * @return true if is CompoundFile.
     */
    public static boolean isCompound(RoBinary binary)
    {
        boolean ret;
        // The size must exceed the signature length, so input of exactly eight bytes is rejected.
        // Null input gives false.
        if ((binary == null) || (binary.getSize() <= COMPOUND_SIG.length))
        {
            ret = false;
        } else
        {

            ret = true;
            for (int i = 0; i < COMPOUND_SIG.length; i++) {
                if (binary.get(i) != COMPOUND_SIG[i]) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    // is .rtf file
    public static boolean isRTF(RoBinary binary)
    {
        boolean ret;
        // Unlike isCompound, input exactly as long as the header is accepted, so the five bytes
        // alone count as RTF.
        if (binary.getSize() < RTF_HEADER.length){
            ret = false;
        } else {
            ret = true;
            for (int i = 0; i < RTF_HEADER.length; i++) {
                if (binary.get(i) != RTF_HEADER[i]) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }
    
    // is hwp50 file
    public static boolean isHwp50(RoBinary binary, DocumentSession session)
    {
        boolean ret = false;
        try
        {
            // A null file system or root makes the calls that follow throw; every exception is
            // caught below and leaves false.
            OleFileSystem oleFileSystem = OleFileSystemFactory.getShared().openFileSystem(binary, session);
            StorageEntry rootEntry = oleFileSystem.getRoot();
            StreamEntry docStream = (StreamEntry)rootEntry.getEntry("FileHeader");
            
            if (docStream != null){
                byte[] data = new byte[docStream.getSize()];
                RoBinary b = docStream.getBinary();
                InputStream is = b.createInputStream();
                is.read(data);
                is.close();       
                b.dispose();
                boolean match = true;
                // Only the prefix HWP50_HEADER is compared, and anything after it is ignored. A
                // stream shorter than the prefix throws an index error, which ends in false.
                for (int i = 0; i < HWP50_HEADER.length; i++) {
                    if (data[i] != HWP50_HEADER[i]) {
                        match = false;
                        break;
                    }
                }
                ret = match;
            }
        } catch (Exception ioe)
        {
            // the ole file couldn't be read
        }
        return ret;
    }

    /**
     * check whether it is wordml format or not.
     * @return true if binary is wordml.
     */
    public static final boolean isWordML(RoBinary binary)
    {
        InputStream is = null;
        try
        {
            // A cheap "<?xml" prefix test comes first so that only XML-looking input reaches the
            // parser.
            boolean isWordML = binary.getSize() >= XML_SIG.length;
            for(int i = 0; isWordML && i < XML_SIG.length; i++)
            {
                if(binary.get(i) != XML_SIG[i])
                {
                    isWordML = false;
                    break;
                }
            }
            if(isWordML)
            {
                XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
                // Without namespace awareness, getNamespace below would return an empty string
                // instead of the root's namespace URI.
                xmlFactory.setNamespaceAware(true);
                XmlPullParser xmlParser = xmlFactory.newPullParser();
                is = binary.createInputStream();
                xmlParser.setInput(is, "UTF-8");
                // nextTag moves to the first tag and skips whitespace text; non-whitespace text
                // before it makes the call throw, which ends in false.
                xmlParser.nextTag();
                if(xmlParser.getEventType() == XmlPullParser.START_TAG)
                {
                    // Both the WordML 2003 namespace and the local name wordDocument must match on
                    // the root element.
                    if(xmlParser.getNamespace().equals("http://schemas.microsoft.com/office/word/2003/wordml") && xmlParser.getName().equals("wordDocument"))
                        return true;
                }
            }
        }
        catch (XmlPullParserException e)
        {
            
        }
        catch (IOException e)
        {
            
        }
        finally
        {
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * check whether it is docx format or not.
     * @return the CachedZipFile if binary is docx, otherwise null.
     */
    public static final CachedZipFile isDocx(RoBinary binary, DocumentSession session)
    {
        //check PK zip header first,
        if (binary.getSize() > ZIP_SIG.length) {
            for (int i = 0; i < ZIP_SIG.length; i++) {
                if (binary.get(i) != ZIP_SIG[i]) {
                    return null;
                }
            }
        }

        InputStream is = null;
        boolean rerlTagFound = false;
        CachedZipFile cachedZip = null;
        try {
            //check if zip file has [Content_Types].xml and _rels/.rels
            cachedZip = CachedZipFile.create(binary, session);
            if (!cachedZip.hasEntry("_rels/.rels")
                    || !cachedZip.hasEntry("[Content_Types].xml")) {
                return null;
            }

            is = cachedZip.getInputStream("_rels/.rels");
            if (is == null) {
                return null;
            }

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser relsPullPaser = factory.newPullParser();
            // read the byte order mark from a separate stream
            InputStream bomStream = cachedZip.getInputStream("_rels/.rels");
            int c1 = bomStream.read() & 0xFF;
            int c2 = bomStream.read() & 0xFF;
            bomStream.close();
            String encoding = "UTF-8";

            // Either byte order mark selects "UTF-16", whose Java decoder reads the mark itself to
            // pick the byte order; any other start stays UTF-8.
            if (c1 == 0xFF && c2 == 0xFE) {
                encoding = "UTF-16";
            } else if (c1 == 0xFE && c2 == 0xFF) {
                encoding = "UTF-16";
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(is, encoding), 40*1024);
            relsPullPaser.setInput(br);
            int eventType;
            // The break only leaves the attribute loop, so parsing runs on to END_DOCUMENT after a
            // match. A parse error after a match leaves the flag true, so the zip is still
            // returned.
            while ((eventType = relsPullPaser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = relsPullPaser.getName();
                    if (name.equals("Relationship")) {
                        String deafultAttrName, deafultAttrValue;
                        for (int i = 0; i < relsPullPaser.getAttributeCount(); i++) {
                            deafultAttrName = relsPullPaser.getAttributeName(i);
                            deafultAttrValue = relsPullPaser.getAttributeValue(i);
                            if (deafultAttrName.equals("Type")
                                    && deafultAttrValue.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument")) {
                                rerlTagFound = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (ZipException e) {
            // not a zip file
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException xmlIoe) {
            xmlIoe.printStackTrace();
        } finally {
            if(is != null)
            {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Callers get the opened zip only when the officeDocument relationship was seen; in every
        // other case they get null, even when cachedZip was created.
        return rerlTagFound?cachedZip:null;
    }

}
