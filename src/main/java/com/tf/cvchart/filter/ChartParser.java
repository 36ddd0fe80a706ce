package com.tf.cvchart.filter;

import com.tf.cvcalc.ctrl.filter.RecordReader;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.tf.cvcalc.filter.biff.CVRecordUtil;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.spreadsheet.filter.biff.CVFormulaImporter;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the chart substream of a BIFF8 workbook (the records after the chart's BOF, up to its
 * EOF) into a ChartDoc: its chart groups with the type of each chart and their axes, and its
 * series with their formats and the references of their values, categories, bubble sizes and
 * titles. Records that only format the chart (lines, areas, fonts, positions) are skipped; the
 * model's defaults stand for them.
 */
public class ChartParser extends RecordReader {
	private static final int EOF = 0x000A;
	private static final int BOF = 0x0809;

	private final DocumentSession session;
	private final CVBook book;
	private final CVSheet sheet;
	private final boolean is2007Format;
	private final CVFormulaImporter formulaImporter;
	private ChartDoc chartDoc;
	private int chartShapeObjID = -1;

	private SeriesDoc currentSeries;
	private ChartGroupDoc currentGroup;
	private ChartFormatDoc currentFormat;
	/** The link id of the last AI record read, or -1. */
	private int lastAIId = -1;

	public ChartParser(DocumentSession session, IDrawingGroupContainer drawingGroup, IDrawingContainer drawing,
			CVBook book, boolean is2007Format) {
		this.session = session;
		this.book = book;
		this.sheet = drawing instanceof CVSheet ? (CVSheet) drawing : null;
		this.is2007Format = is2007Format;
		this.formulaImporter = sheet != null ? new CVFormulaImporter(sheet, false) : new CVFormulaImporter(book, false);
		m_bBuf = new byte[8228];
	}

	/** The stream positioned after the chart's BOF record, and the decrypted stream or null. */
	protected void init(InputStream stream, byte[] decryptSource) {
		m_istream = stream;
		m_decryptSource = decryptSource;
		currentSeries = null;
		currentGroup = null;
		currentFormat = null;
		lastAIId = -1;
	}

	/** Reads a chart substream into a new chart document. */
	public ChartDoc parse(InputStream stream, byte[] decryptSource) {
		init(stream, decryptSource);
		setChartDoc(new ChartDoc());
		try {
			readChartRecord();
		} catch (IOException e) {
			// the chart ends where the stream does
		}
		processDocForEarlier();
		return getChartDoc();
	}

	public void setChartShapeOBJID(int objID) {
		chartShapeObjID = objID;
	}

	public int getChartShapeOBJID() {
		return chartShapeObjID;
	}

	protected void setChartDoc(ChartDoc doc) {
		chartDoc = doc;
	}

	protected ChartDoc getChartDoc() {
		return chartDoc;
	}

	/** Reads the records up to the EOF of the chart substream. */
	protected void readChartRecord() throws IOException {
		int depth = 0;
		while (true) {
			readRecord();
			switch (m_nRecordType) {
			case BOF:
				depth++;
				break;
			case EOF:
				if (depth-- == 0) {
					return;
				}
				break;
			case 0x1003: // SERIES
				currentSeries = new SeriesDoc(chartDoc);
				chartDoc.addDataSeries(currentSeries);
				break;
			case 0x1051: // AI
				ai();
				break;
			case 0x100D: // SERIESTEXT
				seriesText();
				break;
			case 0x1045: // SERTOCRT
				if (currentSeries != null) {
					currentSeries.getSerToCrtRec().setChartGroupIndex((short) readShort());
				}
				break;
			case 0x1041: // AXISPARENT
				currentGroup = new ChartGroupDoc(chartDoc);
				currentGroup.getAxisParent().setAxisIndex((short) readShort());
				chartDoc.addChartGroup(currentGroup);
				break;
			case 0x1006: // DATAFORMAT of a series (point 0xFFFF), before the chart groups
				if (currentSeries != null && currentFormat == null && readShort() == 0xFFFF) {
					DataFormatDoc format = new DataFormatDoc(chartDoc);
					format.getDataFormatRec().setPointIndex((short) -1);
					format.getDataFormatRec().setSeriesIndex((short) readShort());
					format.getDataFormatRec().setSeriesNumber((short) readShort());
					currentSeries.setSeriesFormat(format);
				}
				break;
			case 0x101D: // AXIS: 0 category, 1 value, 2 series
				if (currentGroup != null) {
					short type = (short) readShort();
					currentGroup.setAxisDoc((byte) type,
							new AxisDoc(chartDoc, type, type == 1 ? null : new CatSerRangeRec()));
				}
				break;
			case 0x1014: // CHARTFORMAT
				currentFormat = new ChartFormatDoc(chartDoc);
				if (currentGroup == null) {
					currentGroup = new ChartGroupDoc(chartDoc);
					chartDoc.addChartGroup(currentGroup);
				}
				currentGroup.addChartFormat(currentFormat);
				break;
			default:
				if (currentFormat != null) {
					chartType();
				}
				break;
			}
		}
	}

	private void ai() {
		byte id = (byte) readByte();
		byte refType = (byte) readByte();
		readShort(); // options
		readShort(); // number format
		int cce = readShort();
		AIRec ai = new AIRec(id);
		ai.setReferenceType(refType);
		if (cce > 0) {
			ai.setFormula(CVRecordUtil.readFormula(this, cce));
		}
		lastAIId = id;
		if (currentSeries == null) {
			return;
		}
		if (id == AIRec.AI_LINKID_SERIESTITLE) {
			currentSeries.setSeriesTitleAIRec(ai);
		} else if (id == AIRec.AI_LINKID_SERIESVALUES) {
			currentSeries.setSeriesValueAIRec(ai);
		} else if (id == AIRec.AI_LINKID_SERIESCATEGORY) {
			currentSeries.setSeriesCategoryAIRec(ai);
		} else if (id == AIRec.AI_LINKID_BUBBLE) {
			currentSeries.setBubbleSizeAIRec(ai);
		}
	}

	/** The text typed for a series title (following its AI record). */
	private void seriesText() throws IOException {
		readShort(); // id
		int cch = readByte();
		int flag = readByte();
		String text = readString((flag & 1) != 0, cch).getText();
		if (currentSeries != null && lastAIId == AIRec.AI_LINKID_SERIESTITLE) {
			currentSeries.setLegendText(new SeriesTextRec(text));
		}
	}

	/** The chart type records: the type of the current chart format. */
	private void chartType() {
		switch (m_nRecordType) {
		case 0x1017: { // BAR
			BarRec bar = new BarRec();
			bar.setOverlap((short) readShort());
			bar.setGap((short) readShort());
			bar.setOptionFlag((short) readShort());
			setType(bar, bar.isStacked() ? 1 : 0);
			break;
		}
		case 0x1018: { // LINE
			LineRec line = new LineRec((short) readShort());
			setType(line, line.isLineStacked() ? 3 : 2);
			break;
		}
		case 0x1019: { // PIE
			short start = (short) readShort();
			short hole = (short) readShort();
			setType(new PieRec(start, hole, (short) readShort()), hole > 0 ? 8 : 4);
			break;
		}
		case 0x101A: { // AREA
			AreaRec area = new AreaRec((short) readShort());
			setType(area, area.isStacked() ? 7 : 6);
			break;
		}
		case 0x101B: { // SCATTER
			ScatterRec scatter = new ScatterRec();
			scatter.setSizeRatio((short) readShort());
			scatter.setSize((short) readShort());
			scatter.setOptionFlag((short) readShort());
			setType(scatter, 11);
			break;
		}
		case 0x103E: // RADAR
			setType(new RadarRec((short) readShort()), 9);
			break;
		case 0x1040: // RADARAREA
			setType(new RadarAreaRec((short) readShort()), 9);
			break;
		case 0x103F: // SURFACE
			setType(new SurfaceRec((short) readShort()), 10);
			break;
		case 0x1035: { // BOPPOP
			byte pieType = (byte) readByte();
			boolean autoSplit = readByte() != 0;
			short splitType = (short) readShort();
			short splitPos = (short) readShort();
			short splitPercent = (short) readShort();
			short pie2Size = (short) readShort();
			short gap = (short) readShort();
			double splitValue = readDouble();
			short options = (short) readShort();
			setType(new BopPopRec(pieType, autoSplit, splitType, splitPos, splitPercent, pie2Size, gap, splitValue,
				(short) (options & 1)), 15);
			break;
		}
		default:
			break;
		}
	}

	private void setType(com.tf.cvchart.doc.rec.charttype.ChartTypeRec rec, int type) {
		currentFormat.setChartTypeRec(rec);
		currentFormat.setType((byte) type);
	}

	/**
	 * A chart of an older version gets what it leaves out: a chart group holding a bar chart when
	 * it names none.
	 */
	protected void processDocForEarlier() {
		if (chartDoc.getChartGroupList().size() == 0) {
			ChartGroupDoc group = new ChartGroupDoc(chartDoc);
			chartDoc.addChartGroup(group);
			ChartFormatDoc format = new ChartFormatDoc(chartDoc);
			format.setChartTypeRec(new BarRec());
			format.setType((byte) 0);
			group.addChartFormat(format);
		}
	}

	public DocumentSession getSession() {
		return session;
	}

	public boolean is2007Format() {
		return is2007Format;
	}

	public boolean isBiff7() {
		return false;
	}

	public FormatManager getFormatMgr() {
		return new FormatManager(false);
	}

	public void addName(String name, byte[] formula, int itab, int option, boolean isGlobal) {
		// a chart substream holds no names
	}

	public CVBook getBook() {
		return book;
	}

	public CVSheet getSheet() {
		return sheet;
	}

	public CVFormulaImporter getFormulaParser() {
		return formulaImporter;
	}

	public CVFormulaImporter getExternFormulaParser() {
		return formulaImporter;
	}
}
