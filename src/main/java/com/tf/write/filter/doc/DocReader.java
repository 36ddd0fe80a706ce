package com.tf.write.filter.doc;

import com.tf.write.filter.Debug;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class DocReader {

    private StorageEntry _root = null;

    private CFIB _cfib = null;
    private Struct _main_struct = null;
    private Struct _table_struct = null;
    private Struct _data_struct = null;
    private Hashtable _oleInfos = null;


    private DocEncryptedFileMgr _encryptedFileMgr = null;
    private boolean _encrypted = false;
    private IDocPassword _pwdHandler = null;
	private String _filePath = null;
    
	private PropertySet summaryInformation = null;
	private PropertySet documentSummaryInformation = null;
	private DocumentSession session;

    public DocReader(RoBinary data, DocumentSession session, String filePath, IDocPassword pwdHandler) throws DocException {
    	this.session = session;
        // Load the root...
        OleFileSystemFactory oleFileSystemFactory = OleFileSystemFactory.getShared();
        OleFileSystem oleFileSystem;
        try {
        	oleFileSystem = oleFileSystemFactory.openFileSystem(data, session);
        } catch (IOException e) {
            throw new DocException(2);
        }
        
        if (oleFileSystem == null)
            throw new DocException(2);

        _root = oleFileSystem.getRoot();
        if (_root == null)
            throw new DocException(4);
        
        summaryInformation = _root.getPropertySet(oleFileSystem, "\u0005SummaryInformation");
        documentSummaryInformation = _root.getPropertySet(oleFileSystem, "\u0005DocumentSummaryInformation");
        
        readFIB();

        _pwdHandler = pwdHandler;
		_filePath = filePath;
    }
    
	private byte[] checkPassword(byte[] wordDocByteArray, boolean retry) throws DocException, IOException {
        byte[] disclosedWordDoc = wordDocByteArray;
        if (_encrypted) {
            if (_pwdHandler == null)
                throw new DocException(11);

            String password = _pwdHandler.getPassword(_filePath, retry);
            if (password == null)
                throw new DocException(11);

			// if password fails...
            if (!_encryptedFileMgr.passwordCheck(password, wordDocByteArray)) {
                checkPassword(wordDocByteArray, true);
            }

			// decode the stream
            disclosedWordDoc = _encryptedFileMgr.decodeStream(wordDocByteArray);

        }
        return disclosedWordDoc;
    }

    private void readDataStream() throws DocException {
        // Open the Data Stream
        byte[] mainByteArray;
        Entry wordDocEntry = _root.getEntry("Data");
        if (null != wordDocEntry && wordDocEntry.isStream()) {
            InputStream wordDocInputStream = null;
            try {
                wordDocInputStream = ((StreamEntry) wordDocEntry).createInputStream();
                // Read the InputStream
                mainByteArray = new byte[((StreamEntry) wordDocEntry).getSize()];
                wordDocInputStream.read(mainByteArray, 0, mainByteArray.length);
                if (_encrypted) {
                    mainByteArray = _encryptedFileMgr.decodeStream(mainByteArray);
                }
            } catch (IOException e) {
                throw new DocException(4);
            } finally {
                if (wordDocInputStream != null) {
                    try {
                        wordDocInputStream.close();
                    } catch (IOException e) {
                        throw new DocException(5);
                    }
                }
            }
            _data_struct = new Struct(mainByteArray);
        }
    }

    private void readFIB() throws DocException {

        // Open the Main Stream
        Entry wordDocEntry = _root.getEntry("WordDocument");
        if (wordDocEntry == null || !wordDocEntry.isStream())
            throw new DocException(7);

        if (null != wordDocEntry) {
            InputStream wordDocInputStream = null;
            byte[] fibByteArray = new byte[1474];

            try {
                wordDocInputStream = ((StreamEntry) wordDocEntry).createInputStream();
                wordDocInputStream.read(fibByteArray, 0, fibByteArray.length);
            } catch (IOException e) {
                e.printStackTrace();
                throw new DocException(4);
            } finally {
                if (wordDocInputStream != null)
                    try {
                        wordDocInputStream.close();
                    } catch (IOException e) {
                        throw new DocException(5);
                    }
            }
            _cfib = new CFIB(fibByteArray);

            if (_cfib.get_nFib() < 63) {
                throw new DocException(0);
            }
            // has encryption?
            if(_cfib.get_fEncrypted() == 1) {
            	if(!_cfib.isValidEncryped()) {
            		throw new DocException(12);
            	}
		        _encryptedFileMgr = new DocEncryptedFileMgr();
		        _encrypted = true;
            }
        }
    }

    private void readMainStream() throws DocException {
        // Open the Main Stream
        Entry wordDocEntry = _root.getEntry("WordDocument");
        if (null == wordDocEntry || !wordDocEntry.isStream())
            throw new DocException(7);

        InputStream wordDocInputStream = null;
        byte[] mainByteArray;
        try {
            InputStream inputStream = ((StreamEntry) wordDocEntry).createInputStream();
            wordDocInputStream = inputStream;
            // Read the InputStream
            mainByteArray = new byte[((StreamEntry) wordDocEntry).getSize()];
            inputStream.read(mainByteArray, 0, mainByteArray.length);
            if (_encrypted) {
                mainByteArray = _encryptedFileMgr.decodeStream(mainByteArray);
            
	            // copy the decoded FIB past its first 40 bytes
	            byte[] fib_byte_array = _cfib.getBytes();
	            System.arraycopy(mainByteArray, 40, fib_byte_array, 40, fib_byte_array.length - 40);
            	
            }
        } catch (IOException e) {
            throw new DocException(4);
        } finally {
            if (wordDocInputStream != null) {
                try {
                    wordDocInputStream.close();
                } catch (IOException e) {
                    throw new DocException(5);
                }
            }
        }
        // Parse
        _main_struct = new Struct(mainByteArray);
    }

    private void readTableStream() throws DocException {
        // Make Table Name
        if (Debug.DEBUG) {
            Debug.ASSERT(_cfib.get_fWhichTblStm() == 0 || _cfib.get_fWhichTblStm() == 1, "Invalid fWhichTblStm...", true);
        }
        String tableName = String.valueOf(_cfib.get_fWhichTblStm()) + "Table";

        // Open the Table Stream
        Entry wordDocEntry = _root.getEntry(tableName);
        if (null == wordDocEntry || !wordDocEntry.isStream())
            throw new DocException(7);

        // Read the Table Stream
        InputStream wordDocInputStream = null;
        byte[] tableByteArray;
        try {
            InputStream inputStream = ((StreamEntry) wordDocEntry).createInputStream();
            wordDocInputStream = inputStream;
            // Read the InputStream
            tableByteArray = new byte[((StreamEntry) wordDocEntry).getSize()];
            inputStream.read(tableByteArray, 0, tableByteArray.length);
            
            tableByteArray = checkPassword(tableByteArray, false);
            
        } catch (IOException e) {
            throw new DocException(4);
        } finally {
            if (wordDocInputStream != null) {
                try {
                    wordDocInputStream.close();
                } catch (IOException e) {
                    throw new DocException(5);
                }
            }
        }
        // Parse
        _table_struct = new Struct(tableByteArray);
    }

    public Struct getDataStruct() {
        return _data_struct;
    }
    
    /**
     * Returns the DocumentSession of the current Document.
     *
     */
    public final DocumentSession getDocumentSession() {
        return this.session;
    }

    public CFIB getFIB() {
        return _cfib;
    }

    public Struct getMainStruct() {
        return _main_struct;
    }

    public OLEInfo getOleInfo(String entryID) {
        if (_oleInfos == null)
            return null;
        else
            return (OLEInfo) _oleInfos.get(entryID);
    }

    public Struct getTableStruct() {
        return _table_struct;
    }

    public void readSubStream() throws DocException {
        // Read Table Stream
        readTableStream();

        // Read Main Stream
        readMainStream();

        // Read Data Stream
        readDataStream();
    }
}
