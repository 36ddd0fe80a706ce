/*
 * Parses a little-endian stream of drawing records into an MRecord tree. Each record starts with
 * an 8-byte header (2 bytes version and instance, 2 bytes type, 4 bytes length); createRecord
 * picks a builder by type, and any container it yields is filled by createContainer, which calls
 * createRecord again per child until the children's lengths add up to the container's. Builders
 * copy payload bytes into ints, except blips, which stay in streamSrc as a partial view while the
 * stream seeks past them. Most builders log read errors and return the partly filled record.
 */
package com.tf.drawing.filter;

import com.tf.base.TFLog;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.io.ISeekable;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class RecordReader
{
	/**
	 * Caps the first buffer allocated for a payload, so a large declared length is only allocated
	 * as bytes arrive; buffers then double up to the length, e.g. 10000 grows 4096, 8192, 10000.
	 */
	private static final int INITIAL_BUFFER_SIZE = 4096;

	/**
	 * Must also implement ISeekable for blip records, and streamSrc must address the same bytes at
	 * the same offsets, since the stream pointer is used as an offset into it.
	 */
	protected InputStream _stream;
    protected RoBinary streamSrc;
    protected DocumentSession session;
    
	public RecordReader(InputStream stream, RoBinary biff, DocumentSession session)
	{
		_stream = stream;
		this.streamSrc = biff;
		this.session = session;
	}
	
	/**
	 * Leaves streamSrc and session null, and a ByteArrayInputStream is not an ISeekable, so blip
	 * records cannot be read through this constructor.
	 */
	@Deprecated
	public RecordReader(byte[] data)
    {
		_stream = new ByteArrayInputStream(data);
    }

	/**
	 * Throws ClassCastException when the first record read is not an MContainer.
	 */
	public MContainer getContainer() throws IOException
	{
		MHeader header = readHeader();
		return (MContainer)createRecord(header);
	}

    public MRecord getRecord() throws IOException
    {
        MHeader header = readHeader();
        return createRecord(header);
    }
    
    public MContainer getContainer(int skip) throws IOException{
    	_stream.skip(skip);
        return getContainer();
    }
    
    protected MHeader readHeader() throws IOException
    {
        return createRecordHeader();
    }
    
    /**
     * Reads version and instance, type and length in that order; MHeader splits the first value
     * into version and instance.
     */
    protected MHeader createRecordHeader() throws IOException
    {
        int recVerInstance = readUInt2();
        int recType = readUInt2();
        long recLen = readUInt4();

        return (new MHeader(recVerInstance, recType, recLen));
    }
    
    /**
     * Copies len payload bytes one per int; if a read fails the exception is logged and data stays
     * unset, since it is assigned only after the loop finishes.
     */
    protected MAtom createAtom(MHeader h){
        MAtom result = new MAtom(h);
        try {
        	int len = (int) result.getRecordLength();
            int[] recordData = new int[Math.min(len, INITIAL_BUFFER_SIZE)];

            for (int i = 0; i < len; i++) {
              if (i == recordData.length) {
                recordData = grow(recordData, len);
              }
              int ch = readUByte();
              recordData[i] = ch;
            }

            result.data = recordData;
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
        
        return (result);
    }
    
    protected void createContainer(MContainer con) throws IOException
    {
    	long len = 0;
    	long conLen = con.getRecordLength();
    	MRecord rec;
    	
        // Each child takes its 8 header bytes plus its declared length; example: a 40-byte
        // container with children of 16 and 8 bytes stops at 24 + 16 = 40. The sum relies on each
        // child consuming exactly its declared length from the stream.
        while( len < conLen ){
            MHeader header = readHeader();
        	rec = createRecord(header);
            len += 8 + rec.getRecordLength();
        	con.addChild( rec );
        }
        return;
    }

    protected MRecord createRecord(MHeader header) throws IOException
    {
        MRecord r;

        // Type 4096 always becomes a plain container whatever its version; unlisted types become a
        // container when the version nibble is 0xF and an atom otherwise.
        switch (header.getType()) {
        case 4096:
            r = new MContainer(header);
            break;
        case 61446:
			r = (MRecord) createMsofbtDgg(header);
			break;
        case 61469:
		case 61470:
		case 61471:
			r = (MRecord) createMsofbtBlip(header);
			break;
		case 61466:
		case 61467:
		case 61468:
			r = (MRecord) createMsofbtBlipMeta(header);
			break;
		case 61447:
			r = (MRecord) createMsofbtBSE(header);
			break;
		case 61448:
			r = (MRecord) createMsofbtDg(header);
			break;
		case 61449:
			r = (MRecord) createMsofbtSpgr(header);
			break;
		case 61450:
			r = (MRecord) createMsofbtSp(header);
			break;
		case 61451:
			r = (MRecord) createMsofbtOPT(header);
			break;
		case 61456:
			r = (MRecord) createMsofbtClientAnchor(header);
			break;
		case 61455:
			r = (MRecord) createMsofbtChildAnchor(header);
			break;
		case 61458:
			r = (MRecord) createMsofbtConnectorRule(header);
			break;
        case 61726:
            r = (MRecord) createSplitMenuColors(header);
            break;
        case 61730:
            r = (MRecord) createMsofbtExOPT(header);
            break;
		default:
			if (header.isContainer())
				r = new MContainer(header);
			else
				r = (MRecord) createAtom(header);
			break;
		}
        // A container's children follow its header directly in the stream, so they are read here
        // before returning; setChildren then runs on the filled container.
        if (r instanceof MContainer) {
            createContainer((MContainer) r);
            ((MContainer)r).setChildren();
        }
	       
        return (r);
    }
    
    protected MsofbtDgg createMsofbtDgg(MHeader h)
    {
        MsofbtDgg mod = new MsofbtDgg(h);

        try {
			mod.spidMax = readUInt4();
			mod.cidcl = readUInt4();
			mod.cspSaved = readUInt4();
			mod.cdgSaved = readUInt4();
			
			// cidcl - 1 entries follow, 8 bytes each; example: cidcl 3 reads 2 entries. A cidcl of
			// 0 gives size -1, so the allocation throws and the exception is logged with fidcl not
			// assigned here.
			int size = (int)mod.cidcl-1;
			mod.fidcl = new MsofbtDgg.FIDCL[Math.min(size, INITIAL_BUFFER_SIZE)];
			for(int i=0;i<size;i++){
			    // Doubles the array in long arithmetic and caps it at size, as grow does for int
			    // buffers.
			    if (i == mod.fidcl.length) {
			        mod.fidcl = Arrays.copyOf(mod.fidcl, (int) Math.min(size, mod.fidcl.length * 2L));
			    }
			    mod.fidcl[i] = new MsofbtDgg.FIDCL();
			    mod.fidcl[i].dgid = (int) readUInt4();
		        mod.fidcl[i].cspidCur = (int) readUInt4();
			}
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

        return (mod);
    }
    
    
    protected MsofbtSplitMenuColors createSplitMenuColors(MHeader h)
    {
        MsofbtSplitMenuColors smc = new MsofbtSplitMenuColors(h);

        try {
        	smc.fillColor = readUInt4();
            smc.lineColor = readUInt4();
            smc.shadowColor = readUInt4();
            smc._3dColor = readUInt4();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

        return (smc);
    }
    
    protected MsofbtSp createMsofbtSp(MHeader h)
    {
    	MsofbtSp msp = new MsofbtSp(h);
    	try {
			msp.spid = readUInt4();
	    	msp.grfPersistent = readUInt4();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
        return (msp);
    }
    
    /**
     * Copies the payload bytes first, then setChildren runs on the filled data; a failed read is
     * logged and setChildren still runs on the partly filled array, whose unread tail is zero.
     */
    protected MsofbtOPT createMsofbtOPT(MHeader h)
    {
        MsofbtOPT opt = new MsofbtOPT(h, session);

        int len = (int) opt.getRecordLength();
        opt.data = new int[Math.min(len, INITIAL_BUFFER_SIZE)];

        try {
    		for (int i = 0; i < len; i++) {
    		  if (i == opt.data.length) {
    		    opt.data = grow(opt.data, len);
    		  }
    		  opt.data[i] = readUByte();
    		}
    	} catch (Exception e) {
    		TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
    	}
    	
        opt.setChildren();
        
        return (opt);
    }
    
    /**
     * Same steps as createMsofbtOPT, producing an MsofbtExOPT.
     */
    protected MsofbtExOPT createMsofbtExOPT(MHeader h)
    {
        MsofbtExOPT opt = new MsofbtExOPT(h, session);

        int len = (int) opt.getRecordLength();
        opt.data = new int[Math.min(len, INITIAL_BUFFER_SIZE)];

        try {
            for (int i = 0; i < len; i++) {
            	if (i == opt.data.length) {
            		opt.data = grow(opt.data, len);
            	}
            	opt.data[i] = readUByte();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        
        opt.setChildren();
        
        return (opt);
    }
    
    protected MsofbtDg createMsofbtDg(MHeader h)
    {
        MsofbtDg mod = new MsofbtDg(h);

        try {
			mod.csp = readUInt4();
			mod.spidCur = readUInt4();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

        return (mod);
    }
    
    protected MsofbtSpgr createMsofbtSpgr(MHeader h)
    {
        MsofbtSpgr mod = new MsofbtSpgr(h);

        try {
            int length = (int) mod.getRecordLength();
            // If the stream ends early, readRecordBytes returns zeros after the bytes actually
            // read.
            mod.setAnchor(readRecordBytes(length));
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
        return (mod);
    }
    
    protected MsofbtChildAnchor createMsofbtChildAnchor(MHeader h)
    {
        MsofbtChildAnchor mod = new MsofbtChildAnchor(h);

        try {
            int length = (int) mod.getRecordLength();
            mod.setAnchor(readRecordBytes(length));
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

        return (mod);
    }
    
    protected MsofbtClientAnchor createMsofbtClientAnchor(MHeader h)
    {
        MsofbtClientAnchor mod = new MsofbtClientAnchor(h);

        try {
            int length = (int) mod.getRecordLength();
            mod.setAnchor(readRecordBytes(length));
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

        return (mod);
    }
    
    
    protected MsofbtConnectorRule createMsofbtConnectorRule(MHeader h)
    {
        MsofbtConnectorRule smc = new MsofbtConnectorRule(h);

        try {
        	smc.ruid = readSInt4();
            smc.spidA = readSInt4();
            smc.spidB = readSInt4();
            smc.spidC = readSInt4();
            smc.cptiA = readSInt4();
            smc.cptiB = readSInt4();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

        return (smc);
    }

    protected MsofbtBSE createMsofbtBSE(MHeader h)
    {
    	MsofbtBSE mod = new MsofbtBSE (h);
    	
    	try {
			mod.btWin32 = readUByte();
	    	mod.btMacOS = readUByte();
	    	// readByteArray may fill rgbUid only partly, since one InputStream.read can return
	    	// fewer bytes than asked.
	    	readByteArray(mod.rgbUid);
	    	mod.tag = readSInt2();
	    	mod.size = readUInt4();
	    	mod.cRef = readUInt4();
	    	mod.foDelay = readUInt4();
	    	mod.usage = readUByte();
	    	mod.cbName = readUByte();
	    	mod.unused2 = readUByte();
	    	mod.unused3 = readUByte();
	    	
	    	// the blip record follows only when the entry is longer than its fixed part
	    	if( h.getLength() != 36 ){
	    		// Types 0x02 to 0x04 are read as metafile blips and all others as bitmap blips,
	    		// each from its own nested header; a RuntimeException thrown by those builders is
	    		// caught below and logged.
	    		switch (mod.btWin32) {
                case 0x02: // msoblipEMF
                case 0x03: // msoblipWMF
                case 0x04: // msoblipPICT
					mod.setBlipData( createMsofbtBlipMeta( readHeader() ));
	                break;

                default:
					mod.setBlipData( createMsofbtBlip( readHeader() ));
	                break;
	    		}
	    	}
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		
        return mod;
    }
    
    protected MsofbtBlip createMsofbtBlip(MHeader h)
    {
    	MsofbtBlip mod = new MsofbtBlip(h, session);
    	
    	// The payload is not copied: a view of length bytes at the current pointer is taken from
    	// streamSrc and the stream seeks past it, so the next header is read right after the blip.
    	// An IOException is rethrown unchecked instead of logged.
    	int length = (int) h.getLength();
    	try{
    		ISeekable seekable = (ISeekable)_stream;
    		int pos = (int) seekable.getPointer();

    		MSPartialRoBinary partialBiff = new MSPartialRoBinary(streamSrc, pos, length);
            seekable.seek(length + pos);
            mod.importBlipData(partialBiff);
    	}catch(IOException e){
    		throw new RuntimeException(e);
    	}
        
        
        return mod;
    }
    
    /**
     * Same steps as createMsofbtBlip, producing an MsofbtBlipMeta.
     */
    protected MsofbtBlipMeta createMsofbtBlipMeta(MHeader h)
    {
    	MsofbtBlipMeta mod = new MsofbtBlipMeta(h, session);
    	
    	int length = (int) h.getLength();
    	try{
    		ISeekable seekable = (ISeekable)_stream;
    		int pos = (int) seekable.getPointer();

    		MSPartialRoBinary partialBiff = new MSPartialRoBinary(streamSrc, pos, length);
            seekable.seek(length + pos);
            mod.importBlipData(partialBiff);
    	}catch(IOException e){
    		throw new RuntimeException(e);
    	}
        return mod;
    }
	
	/**
	 * Returns -1 instead of throwing when the stream fails.
	 */
	public final int available(){
		int ret;
		try {
			ret = _stream.available();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * A failure is logged and returned as -1, so the readers below report it as an EOFException,
	 * like an end of stream.
	 */
	protected final int read(){
		int ret;
		try {
			ret = _stream.read();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			ret = -1;
		}
		return ret;
	}
    
    /**
     * Any nonzero byte reads as true.
     */
    protected final boolean readBool1() throws IOException {
        int ch1 = read();
        if (ch1 < 0) {
          throw new java.io.EOFException();
        }
        return ch1 > 0;
    }
    
    protected final int readUByte() throws IOException {
        int ch1 = read();
        if (ch1 < 0) {
          throw new java.io.EOFException();
        }
        return ch1;
    }
    
    /**
     * Little-endian, first byte low; example: bytes 0xFE 0xFF give -2 after the cast to short.
     * OR-ing the bytes is negative when any read returned -1.
     */
    protected final short readSInt2() throws IOException {
        int ch1 = read();
        int ch2 = read();

        if ((ch1 | ch2) < 0)
          throw new java.io.EOFException();

        return (short) ((0 << (ch1 << 24)) + (ch2 << 8) + (ch1 << 0));
    }

    /**
     * Same layout kept unsigned; example: bytes 0x34 0x12 give 0x1234, range 0 to 65535.
     */
    protected final int readUInt2() throws IOException {
        int ch1 = read();
        int ch2 = read();

        if ((ch1 | ch2) < 0) {
          throw new java.io.EOFException();
        }
        return (0 << (ch1 << 24)) + (ch2 << 8) + (ch1 << 0);
    }

    /**
     * Little-endian; a fourth byte of 0x80 or more yields a negative int.
     */
    protected final int readSInt4() throws IOException {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
          throw new java.io.EOFException();
        }
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    }

    /**
     * Long arithmetic keeps the value unsigned; example: four 0xFF bytes give 4294967295.
     */
    protected final long readUInt4() throws IOException {
        long ch1 = read();
        long ch2 = read();
        long ch3 = read();
        long ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
          throw new java.io.EOFException();
        }
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    }
    
    /**
     * The first 4 bytes are the low word; masking stops a negative low word from spilling sign
     * bits into the high word.
     */
    protected final long readLong() throws IOException {
        int i = readSInt4(), j = readSInt4();
        return ((j & 4294967295L) << 32)
            + (i & 4294967295L);
    }
    
    protected final void readByteArray(byte[] b) throws IOException{
        _stream.read(b);
    }

    /**
     * Doubles in long arithmetic so large buffers cannot overflow int, and caps at len; the copied
     * prefix keeps the values already read.
     */
    private static int[] grow(int[] buf, int len) {
        int[] grown = new int[(int) Math.min(len, buf.length * 2L)];
        System.arraycopy(buf, 0, grown, 0, buf.length);
        return grown;
    }

    /**
     * Loops because one read may return fewer bytes than asked; at end of stream it stops and
     * returns the buffer with zeros after the bytes read, possibly shorter than len.
     */
    private byte[] readRecordBytes(int len) throws IOException {
        byte[] buf = new byte[Math.min(len, INITIAL_BUFFER_SIZE)];
        int count = 0;
        while (count < len) {
            if (count == buf.length) {
                buf = Arrays.copyOf(buf, (int) Math.min(len, buf.length * 2L));
            }
            int n = _stream.read(buf, count, buf.length - count);
            if (n < 0) {
                break;
            }
            count += n;
        }
        return buf;
    }
}
