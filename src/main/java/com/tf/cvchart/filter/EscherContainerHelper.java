/*
 * Reads a run of BIFF records that hold a chart's drawing (MSODRAWING, OBJ and TXO, each possibly
 * followed by CONTINUE records) and fills an MSODrawingContainer with it. The instance side wraps
 * a RecordReader and groups each record with its following CONTINUE records into one aggregate. It
 * then dispatches each aggregate by type: MSODRAWING bytes are appended to the container, OBJ data
 * is stored by object id, and TXO text objects go into the object map. The static side sizes a new
 * container from the escher header, and later feeds the collected subrecord bytes to DFConverter
 * with an EscherRecordHelper.
 */
package com.tf.cvchart.filter;


import com.tf.base.TFLog;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.cvcalc.ctrl.filter.RecordReader;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.filter.DFConverter;
import com.tf.io.LittleEndian;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.cvcalc.doc.filter.ObjData;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.tf.spreadsheet.filter.biff.CVObjParser;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * BIFF 레코드 스트림에서 escher 관련 레코드(MSODRAWING, OBJ, TXO, CONTINUE)를 읽어
 * MSODrawingContainer에 담는다.
 */
final class EscherContainerHelper {
	/**
	 * RecordReader 를 감싸는 adapter.
	 */
	final class RecordStreamAdapter {
		/**
		 * The adapter's getters read this reader's fields directly, so they always reflect the
		 * record last read.
		 */
		private RecordReader adaptee;

		/**
		 * @param adaptee
		 */
		public RecordStreamAdapter(RecordReader adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * @throws IOException
		 */
		public void nextRecord() throws IOException {
			// Advancing replaces the reader's current type, length and buffer, which every getter
			// below exposes.
			adaptee.readRecord();
		}

		/**
		 * @return 현재의 레코드가 continue레코드인지를 반환한다.
		 */
		public boolean isContinueRecord() {
			// Type 0x3c is 60, the CONTINUE type that isEscherSubrecord also accepts.
			return getRecordType() == 0x3c;
		}

		/**
		 * @return 현재의 레코드의 타입을 반환한다.
		 */
		public int getRecordType() {
			return adaptee.m_nRecordType;
		}

		/**
		 * @return 현재의 레코드의 길이를 반환한다.
		 */
		public int getRecordLength() {
			return adaptee.m_nRecordLength;
		}

		/**
		 * @return the bytes
		 */
		public byte[] getRecordBytes() {
			// Returns the reader's own buffer, so its contents change on the next nextRecord call.
			return adaptee.m_bBuf;
		}

		/**
		 * @return 현재 레코드(헤더 4바이트 포함)를 복사한 byte배열 
		 */
		public byte[] copyRecordBytes() {
			// Adds the 4 header bytes to the data length, so a record with length 100 copies 104
			// bytes from the start of the buffer.
			int len = this.getRecordLength() + 4;
			byte[] copiedBytes = new byte[len];
			System.arraycopy(getRecordBytes(), 0, copiedBytes, 0, copiedBytes.length);
			return copiedBytes;
		}
	}

	/**
	 * MSODrawingContainer 객체를 생성한다.
	 * 
	 * @param dgcontainer
	 * @param buf
	 * @return
	 */
	public static MSODrawingContainer createDrawingContainer(IDrawingGroupContainer dgcontainer, byte[] buf) {
		// The size comes from the header in buf, so buf must hold at least 12 bytes.
		int containerDataSize = readContainerDataSize(buf);
		return new MSODrawingContainer(dgcontainer, containerDataSize);
	}

	/**
	 * @param session
	 * @param container
	 * @param drawingContainer
	 * @throws IOException 
	 * 
	 */
	public static void convertDrawingContainer(DocumentSession session, IDrawingContainer container,
			MSODrawingContainer drawingContainer) throws IOException {
		EscherRecordHelper escherHelper = new EscherRecordHelper(session, container, drawingContainer);
		// Hands the collected subrecord bytes to DFConverter, which calls back into the helper to
		// build shapes on container.
		new DFConverter(escherHelper).convertDgContainer(drawingContainer.getSubrecordBytes(), drawingContainer);
	}

	/**
	 * escher 컨테이너의 byte배열로부터 컨테이너의 데이터 길이를 반환한다.
	 * 
	 * @param buf
	 * @return escher 컨테이너의 데이터 길이
	 */
	private static int readContainerDataSize(byte[] buf) {
		// Reads an unsigned little-endian 32-bit value at offset 8.
		long len = LittleEndian.getUInt(buf, 8);
		if (len > Integer.MAX_VALUE - 8)
			throw new RuntimeException("Escher conatiner 의 길이가 유효하지 않습니다.");

		// Adds 8, so a stored value of 1000 gives 1008; the check above keeps this sum within int
		// range.
		return (int) (len + 8);
	}

	// ***************************************************************************
	// ** Instance implementation of this class
	// ***************************************************************************

	private RecordStreamAdapter recordStreamAdapter;

	/**
	 * @param adaptee
	 */
	public EscherContainerHelper(RecordReader adaptee) {
		recordStreamAdapter = new RecordStreamAdapter(adaptee);
	}

	//
	// BIFF Record Aggregation Codes
	//

	final class BIFFRecordAggregate implements Iterable<ByteBuffer> {

		/**
		 * The type of the first record; any CONTINUE records appended later do not change it.
		 */
		private int recordType;

		private List<ByteBuffer> recordByteBuffers;

		/**
		 * Starts from the reader's current record, which becomes buffer 0.
		 */
		public BIFFRecordAggregate(RecordStreamAdapter recordStream) {
			recordByteBuffers = new ArrayList<ByteBuffer>();
			this.recordType = recordStream.getRecordType();
			addRecordByteBuffer(recordStream);
		}

		/**
		 * @return BIFF record type
		 * 
		 */
		public int getRecordType() {
			return recordType;
		}

		/**
		 * @param index
		 * @return ByteBuffer object; null when it doesn't reach to given
		 *         <code>index</code>.
		 */
		public ByteBuffer getRecordByteBuffer(int index) {
			// Returns null past the end; for example, a TXO with only one CONTINUE gives null for
			// index 2.
			return recordByteBuffers.size() - 1 < index ? null : recordByteBuffers.get(index);
		}

		public void addRecordByteBuffer(RecordStreamAdapter recordStream) {
			// Copies the record so the next read does not overwrite it, and sets little-endian
			// order for BIFF field reads.
			ByteBuffer recordData = ByteBuffer.wrap(recordStream.copyRecordBytes());
			recordData.order(ByteOrder.LITTLE_ENDIAN);
			recordByteBuffers.add(recordData);
		}

		@Override
		public Iterator<ByteBuffer> iterator() {
			return recordByteBuffers.iterator();
		}
	}

	/**
	 * @param drawingContainer
	 * @throws IOException
	 * 
	 */
	public void readDrawingContainerRecord(MSODrawingContainer drawingContainer) throws IOException {
		// The assert is only checked when assertions are enabled.
		assert recordStreamAdapter.getRecordType() == 236 : "First record must be a MSODRAWING record.";
		List<BIFFRecordAggregate> aggregateRecords = createBIFFRecordAggregates();
		for (BIFFRecordAggregate aggregateRecord : aggregateRecords) {
			switch (aggregateRecord.getRecordType()) {
			case 236: // MSODRAWING
				parseMSODRAWING(aggregateRecord, drawingContainer);
				break;
			case 93: // OBJ
				parseOBJ(aggregateRecord, drawingContainer);
				break;
			case 438: // TXO
				parseTXO(aggregateRecord, drawingContainer);
				break;
			default:
				// Other types are only logged.
				TFLog.trace(TFLog.Category.CALC, String.format("unknown record type: %X", aggregateRecord.getRecordType()));
			}
		}
	}

	/**
	 * @return list of RecordAggregate
	 * @throws IOException
	 * 
	 */
	private List<BIFFRecordAggregate> createBIFFRecordAggregates() throws IOException {
		BIFFRecordAggregate currentRecord = null;
		List<BIFFRecordAggregate> aggregateRecords = new ArrayList<BIFFRecordAggregate>();
		// Stops at the first record that is not MSODRAWING, OBJ, TXO or CONTINUE, leaving the
		// reader on it.
		while (isEscherSubrecord(recordStreamAdapter.getRecordType())) {
			// A CONTINUE must follow a non-CONTINUE record so that currentRecord is already set.
			if (recordStreamAdapter.isContinueRecord()) {
				currentRecord.addRecordByteBuffer(recordStreamAdapter);
			} else {
				if (currentRecord != null) {
					aggregateRecords.add(currentRecord);
				}
				currentRecord = new BIFFRecordAggregate(recordStreamAdapter);
			}
			recordStreamAdapter.nextRecord();
		}
		// The loop only adds an aggregate when the next one begins, so the last one is added here.
		aggregateRecords.add(currentRecord);
		return aggregateRecords;
	}

	/**
	 * rt의 레코드가 escher관련 서브레코드인지의 여부를 반환한다.
	 * 
	 * @param rt
	 * @return rt의 레코드가 escher관련 서브레코드인지의 여부
	 */
	private boolean isEscherSubrecord(int rt) {
		// MSODRAWING, OBJ, TXO, CONTINUE
		return (rt == 236 || rt == 93 || rt == 438 || rt == 60);
	}

	/**
	 * @param aggregate
	 * @param drawingContainer
	 * 
	 */
	private void parseMSODRAWING(BIFFRecordAggregate aggregate, MSODrawingContainer drawingContainer) {
		for (ByteBuffer recordData : aggregate) {
			// The backing array holds the whole copied record, header included.
			byte[] bytes = recordData.array();
			// BIFF 레코드 헤더(4바이트)를 제외한다
			drawingContainer.addSubrecordBytes(bytes, 4, bytes.length
					- 4);
		}
	}

	/**
	 * @param aggregate
	 * @param dgContainer
	 */
	private void parseOBJ(BIFFRecordAggregate aggregate, MSODrawingContainer dgContainer) {
		// Position 8 skips the 4-byte BIFF header and 4 further bytes before the fields read
		// below.
		ByteBuffer bb = aggregate.getRecordByteBuffer(0);
		((Buffer) bb).position(8);
		short objType = bb.getShort();
		// Keeps the low 10 bits, so 0x0C05 gives object id 5.
		int objectId = bb.getShort() & 0x03ff;
		short flags = bb.getShort();
		((Buffer) bb).position(bb.position() + 12);
		byte[] bytes = new byte[bb.remaining()];
		bb.get(bytes, 0, bytes.length);

		CVObjParser objParser = new CVObjParser(bytes);
		if (objParser.getOleId() != null) {
		}
		// Stores the object under its id for later lookup by EscherRecordHelper.
		dgContainer.putRecentGraphicObject(objectId, new ObjData(objType, flags, bytes));
	}

	/**
	 * @param aggregate
	 * @param drawingContainer
	 */
	private void parseTXO(BIFFRecordAggregate aggregate, MSODrawingContainer drawingContainer) {
		// Position 4 skips the BIFF header; the fields follow as options, rotation, 6 skipped
		// bytes, text length and run bytes.
		ByteBuffer bb = aggregate.getRecordByteBuffer(0);
		((Buffer) bb).position(4);

		short options = bb.getShort();
		short rotation = bb.getShort();
		((Buffer) bb).position(bb.position() + 6);
		int cchText = bb.getShort() & 0xffff;
		int len = bb.getShort() & 0xffff;
		// Each run takes 8 bytes, so 24 bytes give 3 runs.
		short numStruns = (short) (len / 8);
		FormatManager fm = new FormatManager(false);

		// Bits 1 to 3 give horizontal alignment, bits 4 to 6 vertical and bit 9 the lock; options
		// 0x0212 give 1, 1 and true.
		int horzAlignment = fm.getTextHAlignment((options & 0x000e) >> 1);
		int vertAlignment = fm.getTextVAlignment((options & 0x0070) >> 4);
		boolean lockText = ((short) ((options & 0x0200) >> 9)) == 1;

		// Text, Strun
		CVTextObject textObject = new CVTextObject();
		textObject.setRotation(rotation);
		textObject.setAlcH(horzAlignment);
		textObject.setAlcV(vertAlignment);
		textObject.setLock(lockText);

		if (cchText != 0) {
			// The text sits in the first CONTINUE and the runs in the second.
			ByteBuffer textBuffer = aggregate.getRecordByteBuffer(1);
			if (textBuffer != null) {
				textObject.setText(UnicodeStringUtils.getFromUnicodeRecordBytes(textBuffer, cchText));
			}

			bb = aggregate.getRecordByteBuffer(2);
			if (bb != null) {
				((Buffer) bb).position(4);
				// Caps the count by the bytes present, so 3 declared runs with 16 bytes left read
				// only 2.
				int runCount = Math.min(numStruns, bb.remaining() / 8);
				Strun[] runs = new Strun[runCount];
				for (int i = 0; i < runs.length; i++) {
					short position = bb.getShort();
					short font = bb.getShort();
					((Buffer) bb).position(bb.position() + 4);
					// Font indexes above 4 are lowered by one, so 5 becomes 4 while 4 stays 4.
					if (font > 4) {
						font--;
					}
					runs[i] = new Strun(position, font);
				}
				textObject.setStruns(runs);
			}
		}
		// 최근 OBJ 의 id 로 TXO 를 저장한다
		int id = drawingContainer.getRecentOBJID();
		// The TXO is keyed by whatever getRecentOBJID returns at this point, so it depends on the
		// records parsed before it.
		MSODrawingContainer.ObjectMap objectMap = drawingContainer.getObjectMap();
		objectMap.putTextObject(id, textObject);
	}
}
