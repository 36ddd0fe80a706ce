/*
 * Detects and decrypts password-protected documents stored as an OLE compound file that holds an
 * EncryptionInfo stream and an EncryptedPackage stream. A caller builds the handler over the file,
 * calls verify with a password, and then calls decrypt, which returns the plaintext package
 * written to a session temp file, or null when no verifier was set up. verify reads the version
 * from EncryptionInfo and picks StandardVerifier for binary headers or AgileVerifier for version
 * 4.4 XML descriptors. Each verifier derives a key from the password, checks it against the stored
 * verifier values and wires up a Decrypter that later streams EncryptedPackage through a cipher,
 * so decrypt only works after a successful verify.
 */
package com.tf.common.filter.crypto;

import com.tf.base.Debug;
import com.tf.base.TFLog;
import com.tf.common.util.algo.Base64;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the root storage of one opened file plus the verifier chosen by the last verify call;
 * verify must run before decrypt, and decrypt reuses whatever verifier that call left behind.
 */
public class OpenXMLDecryptHandler
{
    /**
     * Opens the binary only to look at its root storage and always disposes the file system
     * afterwards; any failure while opening or reading, such as a binary that is not an OLE file,
     * is logged in debug mode and reported as false.
     */
    public static boolean isEncrypted(RoBinary chunk, DocumentSession session)
    {
        OleFileSystem ofs = null;

        try {
            ofs = createOleFileSystem(chunk, session);
            return isEncrypted(ofs.getRoot());
        }
        catch (Exception excp) {
            if (Debug.isDebug())
                TFLog.warn(TFLog.Category.COMMON, excp.getMessage(), excp);
        }
        finally {
            if (ofs != null)
                ofs.dispose();
        }
        return false;
    }

    /**
     * Only the presence of both stream names counts, with no look at their contents, so a storage
     * with just one of them yields false.
     */
    public static boolean isEncrypted(StorageEntry storage)
    {
        StreamEntry infoEntry = (StreamEntry) storage.getEntry("EncryptionInfo");
        StreamEntry packageEntry = (StreamEntry) storage.getEntry("EncryptedPackage");

        if (infoEntry != null && packageEntry != null) {
            return true;
        }
        return false;
    }

    /** Largest spin count allowed for password hashing by the Office encryption format. */
    private static final int MAX_SPIN_COUNT = 10000000;

    /**
     * Passed on to the decrypters, which create their output temp files through it.
     */
    DocumentSession session;

    private int encryptionMajorVersion;

    private int encryptionMinorVersion;

    private StorageEntry storage;

    /**
     * Set by verify and read by decrypt; it stays null until verify has reached the version check.
     */
    Verifier verifier;

    /**
     * Unlike isEncrypted, the file system opened here is kept open for the life of the handler,
     * because verify and decrypt read streams from its root later.
     */
    public OpenXMLDecryptHandler(RoBinary chunk, DocumentSession session) {
        this.session = session;
        OleFileSystem ofs = createOleFileSystem(chunk, session);
        storage = ofs.getRoot();
    }

    /**
     * Streams EncryptedPackage through the decrypter of the current verifier; it returns null when
     * verify was never called, and also when decryption fails with an IOException.
     */
    public RoBinary decrypt() {
        RoBinary chunk = null;
        StreamEntry packageStream = (StreamEntry) storage.getEntry("EncryptedPackage");
        InputStream is = packageStream.getBinary().createInputStream();
        if(verifier != null){
            try {
                chunk = verifier.getDecrypter().decrypt(is);
            } catch (IOException e) {}            
        }

        return chunk;
    }

    /**
     * Wraps the checked IOException from the shared factory in a RuntimeException, so the
     * constructor fails with an unchecked exception while isEncrypted catches it and answers
     * false.
     */
    public final static OleFileSystem createOleFileSystem(RoBinary chunk, DocumentSession session)
    {
        OleFileSystemFactory factory = OleFileSystemFactory.getShared();

        try {
            return factory.openFileSystem(chunk, session);
        }
        catch (IOException excp) {
            throw new RuntimeException(excp);
        }
    }

    /**
     * Returns true only when the password matches; a malformed header (IOException) or an
     * unsupported hash or cipher (IllegalStateException from initDigest or initCipher) yields
     * false instead of an exception.
     */
    public boolean verify(String password){
        StreamEntry infoStream = (StreamEntry) storage.getEntry("EncryptionInfo");
        InputStream is = infoStream.getBinary().createInputStream();

        // The buffer is 8196 + 32 = 8228 bytes, which also caps the EncryptionHeader size that
        // StandardVerifier accepts.
        StreamReader sr = new StreamReader(is, 8196 + 32);

        boolean verified = false;

        try {
            // The first 4 bytes hold two little-endian shorts; for example the bytes 04 00 04 00
            // give major 4 and minor 4, which selects the agile XML format.
            sr.readStream(4);
            // Read out version
            encryptionMajorVersion = sr.readShort();
            encryptionMinorVersion = sr.readShort();

            if(encryptionMajorVersion == 4 && encryptionMinorVersion == 4){
                // Consumes the 4 bytes that follow the version, so the raw stream handed to
                // AgileVerifier starts at the XML descriptor.
                sr.readStream(4);
                verifier = new AgileVerifier(is);
            }else{
                verifier = new StandardVerifier(sr);
            }
            
            verified = verifier.verify(password);

        } catch (IOException e) {
        } catch (IllegalStateException e) {}
        
        return verified;
    }

    /**
     * Reads a record of a given length into its own buffer and then decodes little-endian values
     * from that buffer at a moving offset; readStream must load enough bytes before readInt or
     * readShort are called.
     */
    class StreamReader {

        public InputStream is;

        public byte[] m_bBuf;
        public int m_nRecordLength;
        public int m_nOffset;

        StreamReader(InputStream is, int nStreamBufSize) {
            init(is, nStreamBufSize);
        }

        void init(InputStream is, int nStreamBufSize) {
            this.is = is;

            m_bBuf = new byte[nStreamBufSize];
        }

        /**
         * Reads straight from the stream into the caller's array and bypasses m_bBuf and
         * m_nOffset, so it is used for variable-sized fields such as the salt.
         */
        void read(byte[] bBuf, int i, int length) throws IOException {
            is.read(bBuf, i, length);
        }

        /**
         * Each call overwrites the buffer from index 0 and resets the offset, so values decoded
         * from an earlier record must be taken out before the next readStream.
         */
        void readStream(int nLen) throws IOException {
            read(m_bBuf, 0, nLen);
            m_nOffset = 0;
            m_nRecordLength = nLen;
        }

        /**
         * Little-endian: the bytes 10 00 00 00 give 16, and the offset then moves 4 bytes on.
         */
        public int readInt() {
            int nVal;

            nVal = ((m_bBuf[m_nOffset] & 0xFF) << 0);
            nVal |= ((((int) m_bBuf[m_nOffset + 1]) & 0xFF) << 8);
            nVal |= ((((int) m_bBuf[m_nOffset + 2]) & 0xFF) << 16);
            nVal |= ((((int) m_bBuf[m_nOffset + 3]) & 0xFF) << 24);

            m_nOffset += 4;
            return nVal;
        }

        public int readShort() {
            int nVal = 0;

            nVal = ((m_bBuf[m_nOffset] & 0xFF) << 0);
            nVal |= ((((int) m_bBuf[m_nOffset + 1]) & 0xFF) << 8);

            m_nOffset += 2;
            return nVal;
        }
    }

    /**
     * Parses the binary EncryptionHeader and EncryptionVerifier that follow the version and checks
     * a password by decrypting the stored verifier with a key derived from the salt and the
     * password.
     */
    class StandardVerifier extends Verifier {

        private boolean cryptoAPI;
        private boolean docProps;
        private boolean external;
        private boolean aes;

        private int encAlgoID;
        private int hashAlgoID;
        private int keySize;
        private int saltSize;
        private int providerType;
        
        private byte[] salt;
        private byte[] encryptedVerifier;
        private byte[] encryptedVerifierHash;

        private int verifierHashSize;

        StandardVerifier(StreamReader sr) throws IOException {
            // Read out flags
            sr.readStream(8);
            int flags = sr.readInt();
            // Each flag is a single bit: 0x04 gives cryptoAPI, 0x08 docProps, 0x10 external and
            // 0x20 aes, so flags 0x24 mark a CryptoAPI AES document.
            cryptoAPI = ((flags & 0x00000004) >> 2) == 1;
            docProps = ((flags & 0x00000008) >> 3) == 1;
            external = ((flags & 0x00000010) >> 4) == 1;
            aes = ((flags & 0x00000020) >> 5) == 1;

            // Read out size of EncryptionHeader structure
            int headerSize = sr.readInt();
            // The header must at least hold the eight 4-byte fields read below, and it must fit in
            // the reader's 8228-byte buffer, because readStream copies the whole header there.
            if (headerSize < 8 * 4 || headerSize > sr.m_bBuf.length)
                throw new IOException("Invalid encryption header size: " + headerSize);
            sr.readStream(headerSize);

            // The first two ints and the last two ints of the header are read and thrown away; any
            // bytes beyond the 32 fixed ones stay unread in the buffer.
            sr.readInt();
            sr.readInt();
            encAlgoID = sr.readInt();
            hashAlgoID = sr.readInt();
            keySize = sr.readInt();
            providerType = sr.readInt();
            // Without the cryptoAPI flag the provider type read from the file is replaced by zero.
            if(!cryptoAPI){
                providerType = 0x00000000;
            }
            sr.readInt();
            sr.readInt();

            headerSize = headerSize - (8 * 4);

            sr.readStream(4);
            saltSize = sr.readInt();
            // The salt is limited to 0..16 bytes so that a corrupt size cannot force a huge
            // allocation.
            if (saltSize < 0 || saltSize > 16)
                throw new IOException("Invalid salt size: " + saltSize);
            salt = new byte[saltSize];
            sr.read(salt, 0 , salt.length);
            encryptedVerifier = new byte[16];
            sr.read(encryptedVerifier, 0 , salt.length);
            sr.readStream(4);
            verifierHashSize = sr.readInt();
            // An RC4 verifier hash is taken as 20 bytes and any other algorithm's as 32, the SHA-1
            // hash padded to whole cipher blocks.
            if(encAlgoID == CALG_RC4){
                encryptedVerifierHash = new byte[20];
            }else
                encryptedVerifierHash = new byte[32];
            sr.read(encryptedVerifierHash, 0 , encryptedVerifierHash.length);
            
            // Both init calls throw IllegalStateException for anything other than SHA-1 and AES,
            // so RC4 or unknown headers end up in verify's catch and report false.
            initDigest(getHashAlgorithmID());
            initCipher(getCipherAlgorithmID(), getCipherChainingID());
            initDecrypter(new Decrypter(session, 8192));
        }

        /**
         * Returns SHA-1 only when the header names SHA-1 or leaves the ID at zero and the external
         * flag is clear; every other case returns 0, which initDigest rejects.
         */
        int getHashAlgorithmID() {
            int id = 0x0000;

            if(hashAlgoID == 0x0000 && external){
                id = 0x0000;
            }else if(hashAlgoID == 0x0000 || hashAlgoID == CALG_SHA1){
                if(!external)
                    id = CALG_SHA1;
            }

            return id;
        }

        /**
         * Combines the flags with the algorithm ID: CryptoAPI without AES maps to RC4, CryptoAPI
         * with AES maps a zero or AES ID to the matching AES size, and any other combination stays
         * 0.
         */
        int getCipherAlgorithmID() {
            int id = 0x0000;
            
            if(!cryptoAPI && !aes && external && encAlgoID == 0x00000000){
                id = 0x0000;
            }else if(cryptoAPI && !aes && !external){
                if(encAlgoID == 0x00000000 || encAlgoID == CALG_RC4){
                    id = CALG_RC4;
                }
            }else if(cryptoAPI && aes && !external){
                if(encAlgoID == 0x00000000 || encAlgoID == CALG_AES_128){
                    id = CALG_AES_128;
                }else if(encAlgoID == CALG_AES_192){
                    id = CALG_AES_192;
                }else if(encAlgoID == CALG_AES_256){
                    id = CALG_AES_256;
                }
            }

            return id;
        }
        
        /**
         * This format always uses ECB, so initCipher builds a plain block cipher with no IV.
         */
        int getCipherChainingID() {
            return CRYPT_MODE_ECB;
        }

        @Override
        boolean verify(String password) {
            // The key is derived only on the first call and then kept, so later calls on the same
            // verifier reuse the first password's key even when given another password.
            if(key == null)
                key = generateSecretKey(password);

            cipher.init(false, key);
            boolean verified = false;
            try {
                // A match means the SHA-1 of the decrypted 16-byte verifier equals the first
                // verifierHashSize bytes of the decrypted verifier hash, for example the first 20
                // of its 32 bytes.
                verified = verify(hash(decrypt(encryptedVerifier), null), decrypt(encryptedVerifierHash), verifierHashSize);
            } catch (CryptoException e) {}
            
            return verified;
        }
        
        /**
         * Decrypt the message with the current cipher.
         * 
         * @param encrypted Encrypted message.
         */
        private byte[] decrypt(byte[] encrypted) throws CryptoException {
            // Allocates room for the whole output; the ciphertext fields read above are whole
            // 16-byte blocks, so ECB with no padding emits them in full.
            byte[] plain = new byte[cipher.getOutputSize(encrypted.length)];
            cipher.processBytes(encrypted, 0, encrypted.length, plain, 0); 
            cipher.doFinal(plain, 0);
            return plain;
        }

        /**
         * Generate the secret key.
         * 
         * @param password Password.
         */
        protected KeyParameter generateSecretKey(String password) {
            // Derives the key: H0 = SHA-1(salt + UTF-16LE password), then 50000 rounds of H =
            // SHA-1(LE32(i) + H), then one hash with a zero block number, then the 64-byte mixing
            // step below.
            byte[] passwordBytes = getStringToUnicodeBytesAtLittleEndian(password);
            byte[] working = hash(concatenate(salt, passwordBytes, null), null);

            byte[] iterator = new byte[4];
            // One 24-byte buffer is reused for every round; concatenate writes the 4-byte counter
            // and the 20-byte hash into it, and hash writes the result back into working.
            byte[] workingExtend = new byte[working.length + 4];
            for(int i = 0 ; i < 50000 ; i++){
                fillIntegerToBytes(i, iterator);
                concatenate(iterator, working, workingExtend);
                hash(workingExtend, working);
            }

            // Final deriving of key
            concatenate(working, new byte[4], workingExtend);
            hash(workingExtend, working);

            byte[] finalMergeBuf = new byte[64];
            Arrays.fill(finalMergeBuf, (byte)0x36);
            byte[] secondMergeBuf = new byte[64];
            Arrays.fill(secondMergeBuf, (byte)0x5c);
            // Only the first 20 bytes of each 64-byte buffer are XORed with the hash; the
            // remaining 44 keep their fill value.
            for (int i = 0, len = working.length; i < len; ++i) {
                finalMergeBuf[i] ^= working[i];
                secondMergeBuf[i] ^= working[i];
            }
            hash(finalMergeBuf, working);
            // derived is 40 bytes, the two 20-byte hashes end to end, which is enough for a
            // 32-byte key.
            byte[] derived = concatenate(working, hash(secondMergeBuf, null), null);

            // keySize is in bits; 192 and 256 give 24 and 32 bytes, while any other value,
            // including 128 or 0, gives 16.
            byte[] keyBuf = new byte[keySize == 192 || keySize == 256 ? keySize / 8 : 16];
            System.arraycopy(derived, 0, keyBuf, 0, keyBuf.length);
            
            return new KeyParameter(keyBuf);
        }
    }

    /**
     * Parses the XML descriptor of the agile format; the password check and package decryption
     * happen in its AgileDecryptor, while the digest and cipher set up in the base class only
     * serve to reject unsupported algorithms.
     */
    class AgileVerifier extends Verifier {

        private EncryptedKey activeEncryptedKey;

        // KeyData
        private int saltSize;
        private int blockSize;
        private int keyBits;
        private int hashSize;

        private String cipherAlgorithm;
        private String cipherChaining;
        
        private String hashAlgorithm;
        
        private byte[] saltValue;

        private byte[] encryptedHmacKey;

        private byte[] encryptedHmacValue;

        private ArrayList<EncryptedKey> encryptedKeyList;

        /**
         * The decryptor is attached last, because its setVerifier reads the algorithm, mode and
         * salt that parsing has just filled in.
         */
        AgileVerifier(InputStream chunk) throws IOException {
            SAXParser parser = getSAXParser();
            try {
                parser.parse(chunk, new EncryptionHandler());
                // An unsupported hash or cipher makes these calls throw IllegalStateException,
                // which is not caught here and reaches verify in the outer class.
                initDigest(getHashAlgorithmID());
                initCipher(getCipherAlgorithmID(), getCipherChainingID());
                initDecrypter(new AgileDecryptor(session, 4096));
            } catch (SAXException e) {
                throw new IOException(e.getMessage());
            }
        }

        @Override
        boolean verify(String password) {
            // Delegates entirely to the decryptor, which stores the package key itself on success.
            return ((AgileDecryptor)decrypter).verifyPassword(password);
        }

        /**
         * Any "AES" maps to the 128-bit ID whatever keyBits says; "RC4" maps to its ID, which
         * initCipher then rejects.
         */
        int getCipherAlgorithmID() {
            String cipherAlgorithm = activeEncryptedKey.cipherAlgorithm;

            return "AES".equals(cipherAlgorithm) ? CALG_AES_128 :
                "RC4".equals(cipherAlgorithm) ? CALG_RC4 : 0x0000;
        }

        int getCipherChainingID() {
            String cipherChaining = activeEncryptedKey.cipherChaining;

            // Any chaining name other than CBC or CFB falls back to ECB.
            return "ChainingModeCBC".equals(cipherChaining) ? CRYPT_MODE_CBC :
                "ChainingModeCFB".equals(cipherChaining) ? CRYPT_MODE_CFB : CRYPT_MODE_ECB;
        }

        int getHashAlgorithmID() {
            String hashAlgorithm = activeEncryptedKey.hashAlgorithm;

            return "SHA-1".equals(hashAlgorithm) || "SHA1".equals(hashAlgorithm) ? CALG_SHA1 : 0x0000;
        }

        /**
         * Returns null when no parser can be built; the configuration steps only change how
         * DOCTYPE declarations and external entities in the descriptor are handled.
         */
        protected SAXParser getSAXParser() {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Refuse DTDs and external entities in the encryption info
            try {
                // If the parser does not know this feature, the fallback turns off external
                // general and parameter entities instead.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ex) {
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ex2) {
                    TFLog.trace(TFLog.Category.CALC, ex2.getMessage(), ex2);
                }
            }
            try {
                return factory.newSAXParser();
            } catch (ParserConfigurationException ex) {
                TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            } catch (SAXException ex) {
                TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            }
            return null;
        }

        /**
         * Collects attributes by local name, so namespace prefixes in the descriptor do not
         * matter; elements with other names are ignored.
         */
        class EncryptionHandler extends DefaultHandler {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                System.out.println("AgileVerifier.TagHandler.startElement() " + localName);

                if(localName.equals("keyData")){
                    saltSize = Integer.parseInt(attributes.getValue("saltSize"));
                    blockSize = Integer.parseInt(attributes.getValue("blockSize"));
                    keyBits = Integer.parseInt(attributes.getValue("keyBits"));
                    hashSize = Integer.parseInt(attributes.getValue("hashSize"));

                    cipherAlgorithm = attributes.getValue("cipherAlgorithm");
                    cipherChaining = attributes.getValue("cipherChaining");
                    hashAlgorithm = attributes.getValue("hashAlgorithm");

                    saltValue = Base64.base64ToByteArray(attributes.getValue("saltValue"));
                }else if(localName.equals("dataIntegrity")){
                    encryptedHmacKey = Base64.base64ToByteArray(attributes.getValue("encryptedHmacKey"));
                    encryptedHmacValue = Base64.base64ToByteArray(attributes.getValue("encryptedHmacValue"));
                }else if(localName.equals("keyEncryptors")){
                    // The list is created only here, so an encryptedKey element is expected inside
                    // a keyEncryptors element.
                    encryptedKeyList = new ArrayList<EncryptedKey>(1);
                }else if(localName.equals("keyEncryptor")){
                    // nothing to read here
                }else if(localName.equals("encryptedKey")){
                    // Each encryptedKey replaces the previous one, so when there are several, the
                    // last one is the key that verification uses.
                    activeEncryptedKey = new EncryptedKey();

                    activeEncryptedKey.spinCount = Integer.parseInt(attributes.getValue("spinCount"));
                    // Bounds the spin count, because hashPassword runs one SHA-1 per unit of it.
                    if (activeEncryptedKey.spinCount < 0 || activeEncryptedKey.spinCount > MAX_SPIN_COUNT)
                        throw new SAXException("Invalid spin count: " + activeEncryptedKey.spinCount);

                    activeEncryptedKey.saltSize = Integer.parseInt(attributes.getValue("saltSize"));
                    activeEncryptedKey.blockSize = Integer.parseInt(attributes.getValue("blockSize"));
                    activeEncryptedKey.keyBits = Integer.parseInt(attributes.getValue("keyBits"));
                    activeEncryptedKey.hashSize = Integer.parseInt(attributes.getValue("hashSize"));

                    activeEncryptedKey.cipherAlgorithm = attributes.getValue("cipherAlgorithm");
                    activeEncryptedKey.cipherChaining = attributes.getValue("cipherChaining");
                    activeEncryptedKey.hashAlgorithm = attributes.getValue("hashAlgorithm");

                    activeEncryptedKey.saltValue = Base64.base64ToByteArray(attributes.getValue("saltValue"));
                    activeEncryptedKey.encryptedVerifierHashInput = Base64.base64ToByteArray(attributes.getValue("encryptedVerifierHashInput"));
                    activeEncryptedKey.encryptedVerifierHashValue = Base64.base64ToByteArray(attributes.getValue("encryptedVerifierHashValue"));
                    activeEncryptedKey.encryptedKeyValue = Base64.base64ToByteArray(attributes.getValue("encryptedKeyValue"));

                    encryptedKeyList.add(activeEncryptedKey);
                }
            }
            @Override
            public void endElement(String uri, String localName, String qName)
                    throws SAXException {
                System.out.println("AgileVerifier.TagHandler.endElement() " + localName);
            }
            @Override
            public void characters(char[] ch, int start, int length)
                    throws SAXException {
                System.out.println("AgileVerifier.TagHandler.characters() " + ch);
            }
        }

        /**
         * One password key encryptor: its own salt, hashing parameters and the encrypted verifier
         * input, verifier hash and package key.
         */
        class EncryptedKey{

            int spinCount;

            int saltSize;
            int blockSize;
            int keyBits;
            int hashSize;

            String cipherAlgorithm;
            String cipherChaining;
            String hashAlgorithm;

            byte[] saltValue;
            byte[] encryptedVerifierHashInput;
            byte[] encryptedVerifierHashValue;
            byte[] encryptedKeyValue;
        }

        /**
         * Returns the key encryptor that verification and key derivation read; it is null when the
         * descriptor had no encryptedKey element.
         */
        public EncryptedKey getKeys() {
            return activeEncryptedKey;
        }
    }

    /**
     * State and helpers shared by both verifiers: the digest, the block cipher, the derived key
     * and the decrypter, which reads the cipher and key back through the getters.
     */
    abstract class Verifier implements CryptoAlgorithmID {

        protected Digest messageDigest;
        protected BufferedBlockCipher cipher;
        Decrypter decrypter;

        CipherParameters key;

        abstract boolean verify(String password);

        public Decrypter getDecrypter() {
            return decrypter;
        }

        public BufferedBlockCipher getCipher() {
            return cipher;
        }
        
        public CipherParameters getKey() {
            return key;
        }

        /**
         * Links both ways, so the decrypter can ask this verifier for its cipher and key when
         * decrypting.
         */
        protected void initDecrypter(Decrypter decrypter) {
            this.decrypter = decrypter;
            decrypter.setVerifier(this);
        }

        /**
         * SHA-1 is the only hash supported; any other ID, including 0, throws
         * IllegalStateException.
         */
        protected void initDigest(int nAlgorithmID) {
            switch (nAlgorithmID) {
                case CALG_SHA1:
                    messageDigest = new SHA1Digest();
                    break;
                default:
                    throw new IllegalStateException();
            }
        }

        /**
         * Only the three AES IDs are accepted; RC4 and 0 throw IllegalStateException, and a mode
         * other than CBC or CFB gives a plain ECB cipher.
         */
        protected void initCipher(int nAlgorithmID, int mode) {
            AESFastEngine blockCipher;
            switch (nAlgorithmID) {
                case CALG_AES_128:
                case CALG_AES_192:
                case CALG_AES_256:
                    blockCipher = new AESFastEngine();

                    switch (mode) {
                        case CRYPT_MODE_CBC:
                            cipher = new BufferedBlockCipher(new CBCBlockCipher(blockCipher));
                            break;
                        case CRYPT_MODE_CFB:
                             cipher = new BufferedBlockCipher(new CFBBlockCipher(blockCipher, 8));
                            break;
                        default:
                             cipher = new BufferedBlockCipher(blockCipher);
                            break;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }

        /**
         * Little-endian: 1 gives 01 00 00 00, which the key derivation loops use as the round
         * counter.
         */
        protected void fillIntegerToBytes(int value, byte[] fillWith) {
            fillWith[0] = (byte)value;
            fillWith[1] = (byte)(value >> 8);
            fillWith[2] = (byte)(value >> 16);
            fillWith[3] = (byte)(value >> 24);
        }

        /**
         * Each char becomes two bytes, low byte first, so "Ab" becomes 41 00 62 00; surrogate
         * pairs are written as their two separate chars.
         */
        byte[] getStringToUnicodeBytesAtLittleEndian(String textStr) {
            byte[] unicodeBytes = new byte[textStr.length() * 2];
            for (int i = 0, j = 0; i < textStr.length(); ++i) {
                char c = textStr.charAt(i);
                unicodeBytes[j++] = (byte)c; // byte at lower address
                unicodeBytes[j++] = (byte)(c >> 8);
            }
            return unicodeBytes;
        }

        /**
         * When out is given it must hold at least the digest size (20 bytes for SHA-1); input and
         * out may be the same array, since the input is read fully before the result is written.
         */
        protected byte[] hash(byte[] input, byte[] out) {
            if (out == null) out = new byte[messageDigest.getDigestSize()];
            messageDigest.update(input, 0, input.length);
            messageDigest.doFinal(out, 0);
            return out;
        }

        /**
         * out, when given, must be at least aa.length + bb.length long; for example a 4-byte and a
         * 20-byte array fill the first 24 bytes of out.
         */
        protected byte[] concatenate(byte[] aa, byte[] bb, byte[] out) {
            if (out == null) out = new byte[aa.length + bb.length];
            System.arraycopy(aa, 0, out, 0, aa.length);
            System.arraycopy(bb, 0, out, aa.length, bb.length);
            return out;
        }

        /**
         * Compares only the first limit bytes, so a 20-byte hash can be checked against a longer,
         * block-padded decrypted value.
         */
        protected boolean verify(byte[] actual, byte[] expected, int limit) {
            if (actual.length < limit || actual.length < limit)  return false;
            for (int i = 0; i < limit; ++i)
                if (actual[i] != expected[i]) return false;
            return true;
        }
    }

    /**
     * Decrypts EncryptedPackage with the cipher and key of its verifier, writing the plaintext to
     * a temp file that is returned as a file-backed binary.
     */
    class Decrypter {
        protected int bufferSize;

        Verifier verifier;

        protected DocumentSession session;

        Decrypter(DocumentSession session, int bufferSize) {
            this.session = session;
            this.bufferSize = bufferSize;
        }

        void setVerifier(Verifier verifier) {
            this.verifier = verifier;
        }

        /**
         * The verifier must already hold a key, which StandardVerifier sets in verify; the stream
         * starts with the 8-byte plaintext size, followed by the ciphertext.
         */
        RoBinary decrypt(InputStream is) throws IOException {
            BufferedBlockCipher cipher = verifier.getCipher();
            CipherParameters key = verifier.getKey();

            int nDecryptedLength = getOriginalsize(is);

            File tempFile = session.createTempFile("original_", "enc");

            BufferedOutputStream plainWriter = new BufferedOutputStream(new FileOutputStream(tempFile));

            cipher.init(false, key);
            byte[] cypher_buf = new byte[bufferSize];
            byte[] plain_buf = new byte[bufferSize];
            int nDecrypted = 0;
            while (true) {
                int sz = is.read(cypher_buf);
                // Output beyond the stored size is padding; with a size of 100 and 112 bytes of
                // ciphertext, nDecrypted reaches 112 and only 112 - 12 = 100 bytes are written.
                if(sz > -1){
                    int d = cipher.processBytes(cypher_buf, 0 , sz, plain_buf, 0);
                    if(d > 0){
                        nDecrypted += d;
                        if (nDecrypted > nDecryptedLength) {
                            plainWriter.write(plain_buf, 0, d - (nDecrypted - nDecryptedLength));
                        }else{
                            plainWriter.write(plain_buf, 0, d);
                        }
                    }
                }else{
                    try{
                        // Any output that is still buffered is written with the same trimming
                        // against the stored size; cipher errors here are printed and the file is
                        // still closed.
                        int sz2 = cipher.doFinal(plain_buf, 0);
                        if(sz2 > 0){
                            plainWriter.write(plain_buf, 0, sz2 - (nDecrypted + sz2 - nDecryptedLength));
                        }
                    }catch (DataLengthException e) {
                      e.printStackTrace();
                    } catch (IllegalStateException e) {
                      e.printStackTrace();
                    } catch (InvalidCipherTextException e) {
                      e.printStackTrace();
                    }finally{
                        if(plainWriter != null)
                            plainWriter.close();
                    }
                    break;
                }       
            }
            return RoBinary.createFileRoBinary(tempFile);
        }

        /**
         * Reads the 8-byte little-endian size as two 32-bit halves; the (int) cast keeps only the
         * low 32 bits, so 64 00 00 00 00 00 00 00 gives 100 and sizes must fit in an int.
         */
        protected int getOriginalsize(InputStream is) throws IOException {
            long l1 = 0;
            l1 = (((is.read() & 0xFF)) << 0);
            l1 |= ((long)((is.read() & 0xFF) << 8));
            l1 |= ((long)((is.read() & 0xFF) << 16));
            l1 |= ((long)(is.read() << 24) & 0xFFFFFFFF);

            long l2 = 0;
            l2 |= (((is.read() & 0xFF)) << 0);
            l2 |= ((long)((is.read() & 0xFF) << 8));
            l2 |= ((long)((is.read() & 0xFF) << 16));
            l2 |= ((long)(is.read() << 24));

            return (int)((l2 << 32) & 0xFFFFFFFF | (l1 & 0xFFFFFFFF));
        }
    }

    /**
     * Decrypts the agile package in 4096-byte segments with the JCE Cipher, each segment with its
     * own IV derived from the keyData salt and the segment index; pos tracks the plaintext
     * position and lastIndex the next segment expected from the stream.
     */
    class AgileDecryptor extends Decrypter {
        Cipher cipher;

        SecretKeySpec secretKey;

        byte[] block;
        private long pos = 0;
        private int size;
        private int lastIndex = 0;

        InputStream is;

        AgileVerifier agileVerifier;

        int algorithm;
        int mode;

        byte[] salt;

        AgileDecryptor(DocumentSession session, int bufferSize) {
            super(session, bufferSize);
        }

        @Override
        RoBinary decrypt(InputStream is) throws IOException {
            // This cipher is re-initialised for every segment in nextBlock, so the IV given here
            // is only a first setting; secretKey must have been set by verifyPassword first.
            cipher = getCipher(secretKey, salt);

            size = getOriginalsize(is);

            this.is = is;

            File temp = session.createTempFile("original_", "enc");

            BufferedOutputStream plainWriter = new BufferedOutputStream(new FileOutputStream(temp));

            int total = 0;
            int cnt = 0;
            byte[] out = new byte[bufferSize];
            try {
                // The first pass reads nothing, because cnt starts at 0, and only sets the chunk
                // size; with size 10000 and a 4096 buffer the later passes read 4096, 4096 and
                // 1808 bytes.
                int av = available();

                while(total < av){
                    int sz = read(out, 0, cnt);
                    total += sz;
                    plainWriter.write(out, 0 , sz);
                    cnt = Math.min(av - total, bufferSize);
                }
            } catch (Exception e) {
                throw new IOException("Decrypt fail:" + e.getMessage());
            }finally{
                plainWriter.flush();
                plainWriter.close();
            }
            return RoBinary.createFileRoBinary(temp);
        }

        /**
         * Decrypts the verifier input with the first block key and hashes its first salt-length
         * bytes; decrypts the verifier hash with the second block key; and on a match decrypts the
         * package key with the third block key and keeps its first keyBits / 8 bytes.
         */
        public boolean verifyPassword(String password) {

            try {
                int keyBits = agileVerifier.getKeys().keyBits;
                byte[] saltValue = agileVerifier.getKeys().saltValue;
                byte[] encryptedVerifierHashInput = agileVerifier.getKeys().encryptedVerifierHashInput;
                byte[] encryptedVerifierHashValue = agileVerifier.getKeys().encryptedVerifierHashValue;
                byte[] encryptedKeyValue = agileVerifier.getKeys().encryptedKeyValue;

                byte[] hashOfPassword = hashPassword(password);
                byte[] initialIV = generateIv(algorithm, saltValue, null);

                byte[] inputKey = generateKey(hashOfPassword, CryptoAlgorithmID.BLOCK_KEY_FIRST);
                SecretKeySpec skeySpec = new SecretKeySpec(inputKey, "AES");
                Cipher cipher = getCipher(skeySpec, initialIV);
                // The encrypted input is padded to whole blocks, so only its first
                // saltValue.length bytes are hashed.
                byte[] verifier = cipher.doFinal(encryptedVerifierHashInput);
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                byte[] truncVerifier = new byte[saltValue.length];
                System.arraycopy(verifier, 0, truncVerifier, 0, truncVerifier.length);
                byte[] expectedHash = sha1.digest(truncVerifier);

                byte[] valueKey = generateKey(hashOfPassword, CryptoAlgorithmID.BLOCK_KEY_SECOND);
                skeySpec = new SecretKeySpec(valueKey, "AES");
                cipher = getCipher(skeySpec, generateIv(algorithm, saltValue, null));
                byte[] hash = cipher.doFinal(encryptedVerifierHashValue);

                // The decrypted hash is longer than the 20-byte SHA-1 because of block padding, so
                // only its first 20 bytes are compared.
                byte[] truncHash = new byte[expectedHash.length];
                System.arraycopy(hash, 0, truncHash, 0, truncHash.length);
                if (!Arrays.equals(truncHash, expectedHash)) {
                    return false;
                }

                byte[] encryptionPackageKey = generateKey(hashOfPassword, CryptoAlgorithmID.BLOCK_KEY_ENCRYPTION_PACKAGE);

                skeySpec = new SecretKeySpec(encryptionPackageKey, "AES");
                cipher = getCipher(skeySpec, generateIv(algorithm, saltValue, null));
                byte[] decrypted = cipher.doFinal(encryptedKeyValue);

                byte[] package_key = new byte[keyBits / 8];
                System.arraycopy(decrypted, 0, package_key, 0, package_key.length);
                // Setting secretKey is the only side effect of a successful check, and decrypt
                // depends on it.
                secretKey = new SecretKeySpec(package_key, "AES");
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Builds an unpadded decrypting cipher from the algorithm and mode taken from the
         * verifier; values outside the listed cases leave a name part null, which enters the
         * transformation string as the text "null".
         */
        private Cipher getCipher(SecretKey key, byte[] iv) throws IOException {
            Cipher cipher;
            try {
                String cipherAlg = null;
                switch (algorithm) {
                case CryptoAlgorithmID.CALG_AES_128:
                case CryptoAlgorithmID.CALG_AES_192:
                case CryptoAlgorithmID.CALG_AES_256:
                    cipherAlg = "AES";
                    break;
                case CryptoAlgorithmID.CALG_RC4:
                    break;
                }

                String chain = null;
                switch (mode) {
                case CryptoAlgorithmID.CRYPT_MODE_CBC:
                    chain = "CBC";
                    break;
                case CryptoAlgorithmID.CRYPT_MODE_CFB:
                    chain = "CFB";
                    break;
                }

                cipher = Cipher.getInstance(cipherAlg + "/" + chain + "/" + "NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            } catch (Exception e) {
                throw new IOException("Cyper not found:" + e.getMessage());
            }
            return cipher;
        }

        /**
         * SHA-1 of the password hash followed by a block key, resized by getBlock to the block
         * size of the verifier's cipher ID, which is always 16 bytes because every "AES" maps to
         * the 128-bit ID.
         */
        private byte[] generateKey(byte[] block, byte[] blockKey) throws NoSuchAlgorithmException{
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(block);
            return getBlock(agileVerifier.getCipherAlgorithmID(), sha1.digest(blockKey));
        }

        /**
         * Without a segment key the salt itself is resized; with one, SHA-1(salt + segmentKey) is
         * resized, which gives each package segment its own IV.
         */
        protected byte[] generateIv(int algorithm, byte[] salt, byte[] segmentKey)
                throws NoSuchAlgorithmException {
            byte[] iv = null;
            if (segmentKey == null) {
                iv = getBlock(algorithm, salt);
            } else {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(salt);
                iv = sha1.digest(segmentKey);
                iv = getBlock(algorithm, iv);
            }
            return iv;
        }

        /**
         * Returns the byte length used for derived keys and IVs: 24 for AES-192, 32 for AES-256
         * and 16 for everything else.
         */
        protected int getBlockSize(int algorithm) {
            int blockSize = 16;
            switch (algorithm) {
            case CryptoAlgorithmID.CALG_AES_192:
                blockSize = 24;
                break;
            case CryptoAlgorithmID.CALG_AES_256:
                blockSize = 32;
                break;
            default:
                blockSize = 16;
            }
            return blockSize;
        }

        /**
         * Truncates or pads to the block size; a 20-byte hash becomes 16 bytes when truncated, or
         * its 20 bytes followed by 12 fill bytes when padded to 32.
         */
        private byte[] getBlock(int algorithm, byte[] iv) {
            int size = getBlockSize(algorithm);
            byte[] block = new byte[size];
            Arrays.fill(block, (byte) 0x36);
            System.arraycopy(iv, 0, block, 0, Math.min(block.length, iv.length));
            return block;
        }

        /**
         * H0 = SHA-1(salt + UTF-16LE password), then spinCount rounds of H = SHA-1(LE32(i) + H); a
         * spin count of 0 returns H0 unchanged.
         */
        protected byte[] hashPassword(String password) throws NoSuchAlgorithmException {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] _password = null;
            try {
                _password = password.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
            }
            sha1.update(agileVerifier.getKeys().saltValue);
            byte[] hash = sha1.digest(_password);
            byte[] iterator = new byte[4];
            int iterCount = agileVerifier.getKeys().spinCount;
            for (int i = 0; i < iterCount; i++) {
                sha1.reset();
                putInt(iterator, i);
                sha1.update(iterator);
                hash = sha1.digest(hash);
            }
            return hash;
        }

        /**
         * The segment index is pos / 4096, so pos 8192 gives segment 2, whose IV comes from the
         * keyData salt and the bytes 02 00 00 00.
         */
        private byte[] nextBlock() throws IOException {
            byte[] nextBlock;
            try {
                int k = (int) (pos >> 12);
                byte[] iv = new byte[4];
                putInt(iv, k);
                byte[] ivBlock = generateIv(algorithm, salt, iv);

                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBlock));

                // seek to hole in pack
                if (lastIndex != k) {
                    // Skipping only moves forward over whole segments; reads in order keep k equal
                    // to lastIndex, so no skip happens.
                    is.skip((k - lastIndex) << 12);
                }

                // The last segment can be shorter than 4096 bytes, so the read length is capped by
                // what the stream reports as available.
                byte[] encryptedBlock = new byte[Math.min(is.available(), 4096)];

                readFully(encryptedBlock);

                lastIndex = ++k;

                nextBlock = cipher.doFinal(encryptedBlock);
            } catch (Exception e) {
                throw new IOException("Block decypt fail: " + e.getMessage());
            }

            return nextBlock;
        }

        /**
         * Keeps reading until the buffer is full or the stream returns 0 or -1; a short stream
         * leaves the rest of the buffer as zeros.
         */
        public void readFully(byte[] buffer) throws IOException {
            int offset = 0;
            int length = buffer.length;
            while (true) {
                int num = is.read(buffer, offset, length);
                if (num <= 0) {
                    break;
                }
                offset += num;
                length -= num;
            }
        }

        /**
         * Copies plaintext across segment boundaries: from pos 4000, a request for 500 bytes takes
         * 96 from the current segment, clears it at 4096, then decrypts the next segment and takes
         * 404 more.
         */
        public int read(byte[] b, int offset, int length) throws IOException {
            int totalRead = 0;

            while (length > 0) {
                if (block == null) {
                    block = nextBlock();
                }

                int len = (int) (4096 - (pos & 4095));
                // The copy length is also capped by the bytes of plaintext left, so the padding at
                // the end of the last segment is never copied out.
                int read = Math.min(available(), Math.min(len, length));
                System.arraycopy(block, (int) (pos & 4095), b, offset, read);
                offset += read;
                length -= read;
                pos += read;
                if ((pos & 4095) == 0) {
                    block = null;
                }
                totalRead += read;
            }
            return totalRead;
        }

        /**
         * Writes the int little-endian into the first 4 bytes of b, as used for round counters and
         * segment indexes.
         */
        public void putInt(byte b[], int i ) {
            putInt(b, 0, i );
        }

        public void putInt(byte b[], int off, int i ) {
            b[ off++ ] = (byte)((i >>> 0 ) & 0xFF);
            b[ off++ ] = (byte)((i >>> 8 ) & 0xFF);
            b[ off++ ] = (byte)((i >>> 16) & 0xFF);
            b[ off ] = (byte)((i >>> 24) & 0xFF);
        }

        /**
         * Plaintext bytes still to be delivered, taken from the stored size minus the current
         * position.
         */
        public int available() throws IOException {
            return (int) (size - pos);
        }

        /**
         * Caches the algorithm, mode and the keyData salt once at link time; segment IVs use this
         * salt, while verifyPassword uses the salt of the encryptedKey element.
         */
        @Override
        void setVerifier(Verifier verifier) {
            agileVerifier = (AgileVerifier)verifier;

            algorithm = agileVerifier.getCipherAlgorithmID();
            mode = agileVerifier.getCipherChainingID();
            salt = agileVerifier.saltValue;
        }
    }

    /**
     * Numeric IDs for the hash, cipher and chaining mode shared by both verifiers, plus three
     * fixed 8-byte block keys that generateKey appends to the password hash so that each
     * derivation step gets a different key.
     */
    interface CryptoAlgorithmID {
        /*
         * Hash ID
         */

        public static final int CALG_SHA1 = 0x00008004;

        /*
         * Symmetric Algorithm ID
         */

        public static final int CALG_AES_128 = 0x0000660E;

        public static final int CALG_AES_192 = 0x0000660F;

        public static final int CALG_AES_256 = 0x00006610;

        public static final int CALG_RC4 = 0x00006801;

        /*
         * Cipher chaining mode
         */

        public static final int CRYPT_MODE_CBC = 0x01000001;

        public static final int CRYPT_MODE_ECB = 0x01000000;

        public static final int CRYPT_MODE_CFB = 0x01000002;

        byte[] BLOCK_KEY_ENCRYPTION_PACKAGE = new byte[] { (byte) 0x14, (byte) 0x6e, 0x0b, (byte) 0xe7,
                (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6 };

        byte[] BLOCK_KEY_FIRST = new byte[] { (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b,
                (byte) 0x9e, 0x79 };

        byte[] BLOCK_KEY_SECOND = new byte[] { (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e };
    }
}
