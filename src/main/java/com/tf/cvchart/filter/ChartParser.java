/*
 * Reads the records of one chart, from just after its BOF to its matching EOF, and builds a
 * ChartDoc as it goes. readChartRecord reads one record at a time and sends it to a handler. Each
 * handler attaches its data to the newest series, chart group, chart format, data format, text or
 * legend, which the parser holds as "current" fields. BEGIN and END records form a stack of
 * owners, so a format or text record is used only inside the block of the record it belongs to.
 * init must run before each chart; parse does this, then runs readChartRecord and
 * processDocForEarlier, in that order.
 */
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
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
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
import java.util.ArrayDeque;

/**
 * Reads the chart substream of a BIFF8 workbook (the records after the chart's BOF, up to its
 * EOF) into a ChartDoc: its chart groups with the type of each chart and their axes, and its
 * series with their formats, colours and the references of their values, categories, bubble sizes
 * and titles, the chart and axis titles and the legend. Records that only format the frames, axes
 * and positions are skipped; the model's defaults stand for them.
 */
public class ChartParser extends RecordReader {
	/**
	 * The two record types that nest: readChartRecord counts BOFs, so the EOF of an embedded
	 * substream does not end the chart.
	 */
	private static final int EOF = 0x000A;
	private static final int BOF = 0x0809;

	private final DocumentSession session;
	private final CVBook book;
	private final CVSheet sheet;
	private final boolean is2007Format;
	private final CVFormulaImporter formulaImporter;
	private ChartDoc chartDoc;
	/**
	 * Stays -1 until setChartShapeOBJID is called; parse neither reads nor changes it.
	 */
	private int chartShapeObjID = -1;

	/**
	 * These "current" fields point to the newest record of their kind. A new one replaces them,
	 * and only init clears them, apart from currentData, which DATAFORMAT also resets.
	 */
	private SeriesDoc currentSeries;
	private ChartGroupDoc currentGroup;
	private ChartFormatDoc currentFormat;
	/** The link id of the last AI record read, or -1. */
	private int lastAIId = -1;
	private CatSerRangeRec currentRange;
	private DataFormatDoc currentData;
	private TextDoc currentText;
	private LegendDoc currentLegend;
	/** The record before each open BEGIN, the owner of the records up to its END, and the last record read. */
	private final ArrayDeque<Integer> owners = new ArrayDeque<Integer>();
	/**
	 * The type of the record read before the present one, pushed as the owner when a BEGIN
	 * arrives.
	 */
	private int lastType;

	public ChartParser(DocumentSession session, IDrawingGroupContainer drawingGroup, IDrawingContainer drawing,
			CVBook book, boolean is2007Format) {
		this.session = session;
		this.book = book;
		// Without a CVSheet, sheet is null and the formula importer is built on the book instead.
		this.sheet = drawing instanceof CVSheet ? (CVSheet) drawing : null;
		this.is2007Format = is2007Format;
		this.formulaImporter = sheet != null ? new CVFormulaImporter(sheet, false) : new CVFormulaImporter(book, false);
		m_bBuf = new byte[8228];
	}

	/** The stream positioned after the chart's BOF record, and the decrypted stream or null. */
	protected void init(InputStream stream, byte[] decryptSource) {
		// Resets every piece of per-chart state, so one parser can read several charts in turn;
		// chartDoc is not reset here, as parse gives it a new document next.
		m_istream = stream;
		m_decryptSource = decryptSource;
		currentSeries = null;
		currentGroup = null;
		currentFormat = null;
		lastAIId = -1;
		currentRange = null;
		currentData = null;
		currentText = null;
		currentLegend = null;
		owners.clear();
		lastType = 0;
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
		// Runs even when the stream ended early, so the returned document always has at least one
		// chart group.
		processDocForEarlier();
		return getChartDoc();
	}

	/**
	 * The id is only stored here, for the caller to read back.
	 */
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
		// Starts at 0, since the chart's own BOF has already been read. Example: an embedded BOF
		// makes depth 1; its EOF tests 1 == 0, which fails, and drops depth to 0; the next EOF
		// tests 0 == 0 and returns.
		int depth = 0;
		while (true) {
			readRecord();
			// Taken before the switch, so the BEGIN or END of this record does not change its own
			// owner.
			int owner = owner();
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
				// Each SERIES record appends a new series, and the AI, SERIESTEXT, SERTOCRT and
				// DATAFORMAT records after it apply to it.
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
				// Each AXISPARENT starts a new chart group, and the axes, axis titles and chart
				// formats that follow go to that group.
				currentGroup = new ChartGroupDoc(chartDoc);
				currentGroup.getAxisParent().setAxisIndex((short) readShort());
				chartDoc.addChartGroup(currentGroup);
				break;
			case 0x1033: // BEGIN
				// Example: DATAFORMAT (0x1006), BEGIN, LINEFORMAT; the BEGIN pushes 0x1006, so
				// LINEFORMAT sees owner 0x1006 and is kept.
				owners.push(lastType);
				break;
			case 0x1034: // END
				// poll returns null on an empty deque instead of throwing, so an END with no BEGIN
				// is ignored.
				owners.poll();
				break;
			case 0x1006: // DATAFORMAT of a series (point 0xFFFF) or of one point, before the chart groups
				// one in a chart group formats no series: the formats after it are not the last series'
				currentData = null;
				// Once a CHARTFORMAT has been read, currentFormat is set and no further DATAFORMAT
				// is built.
				if (currentSeries != null && currentFormat == null) {
					currentData = new DataFormatDoc(chartDoc);
					short point = (short) readShort();
					currentData.getDataFormatRec().setPointIndex(point);
					currentData.getDataFormatRec().setSeriesIndex((short) readShort());
					currentData.getDataFormatRec().setSeriesNumber((short) readShort());
					// A point of 0xFFFF becomes -1 after the cast to short, so it formats the
					// whole series; any other point, such as 2, is added as the format of one
					// element.
					if (point == -1) {
						currentSeries.setSeriesFormat(currentData);
					} else {
						currentSeries.addElementFormat(currentData);
					}
				}
				break;
			case 0x1007: // LINEFORMAT
				// Only a LINEFORMAT directly inside a DATAFORMAT block is read; those of frames
				// and axes have other owners and are skipped. The reads follow the record's field
				// order: colour, pattern, weight, options, palette index.
				if (owner == 0x1006 && currentData != null) {
					LineFormatRec line = new LineFormatRec();
					line.setLineColor(readInt());
					line.setLinePattern((short) readShort());
					line.setLineWeight((short) readShort());
					line.setOptionFlag((short) readShort());
					line.setLineColorIndex(FormatManager.getPaletteIndex(readShort()));
					currentData.setDataLineFormat(line);
				}
				break;
			case 0x100A: // AREAFORMAT
				// Owned by DATAFORMAT like LINEFORMAT; it reads fore and back colour, pattern,
				// options, then the two palette indexes, in that order.
				if (owner == 0x1006 && currentData != null) {
					AreaFormatRec area = new AreaFormatRec();
					area.setForeColor(readInt());
					area.setBackColor(readInt());
					area.setPattern((short) readShort());
					area.setOptionFlag((short) readShort());
					area.setForeColorIndex(FormatManager.getPaletteIndex(readShort()));
					area.setBackColorIndex(FormatManager.getPaletteIndex(readShort()));
					currentData.setDataAreaFormat(area);
				}
				break;
			case 0x100B: // PIEFORMAT: how far the slice stands out
				if (owner == 0x1006 && currentData != null) {
					currentData.setDataPieFormat(new PieFormatRec((short) readShort()));
				}
				break;
			case 0x101D: // AXIS: 0 category, 1 value, 2 series
				if (currentGroup != null) {
					// Only type 1 gets no CatSerRangeRec, so a CATSERRANGE after a value axis is
					// skipped, while one after a category or series axis fills that axis's range.
					short type = (short) readShort();
					currentRange = type == 1 ? null : new CatSerRangeRec();
					currentGroup.setAxisDoc((byte) type, new AxisDoc(chartDoc, type, currentRange));
				}
				break;
			case 0x1020: // CATSERRANGE of the axis before
				if (currentRange != null) {
					currentRange.setCrossPoint((short) readShort());
					currentRange.setLabelFrequency((short) readShort());
					currentRange.setTickFrequency((short) readShort());
					currentRange.setOptionFlag((short) readShort());
				}
				break;
			case 0x1025: // TEXT: a title, the legend's text or a data label
				// Every TEXT replaces currentText. It is attached to a place only when it sits
				// inside the legend block, or when its OBJECTLINK names a title.
				currentText = new TextDoc(chartDoc, text());
				if (owner == 0x1015 && currentLegend != null) {
					currentLegend.setText(currentText);
				}
				break;
			case 0x1026: // FONTX
				if (owner == 0x1025 && currentText != null) {
					// getFormatMgr makes a new FormatManager on every call, so this lookup shares
					// no state with other reads.
					currentText.setFontxRec(new FontxRec((short) getFormatMgr().getFontIndex(readShort())));
				}
				break;
			case 0x1027: // OBJECTLINK: what the text is the title of
				if (owner == 0x1025 && currentText != null) {
					// The link is the first of three shorts. 1 sets the chart title, while 2, 3
					// and 7 set the value, category and series axis titles of the newest group.
					// Any other link, or one with no group yet, is only kept as attached info.
					short link = (short) readShort();
					currentText.setAttachedInfo(new ObjectLinkRec(link, (short) readShort(), (short) readShort()));
					if (link == 1) {
						chartDoc.setChartTitle(currentText);
					} else if (link == 2 && currentGroup != null) {
						currentGroup.setValueAxisTitle(currentText);
					} else if (link == 3 && currentGroup != null) {
						currentGroup.setCategoryAxisTitle(currentText);
					} else if (link == 7 && currentGroup != null) {
						currentGroup.setSeriesAxisTitle(currentText);
					}
				}
				break;
			case 0x1015: // LEGEND
				// A LEGEND is read only after a CHARTFORMAT. Its position is always (5, 2) with
				// zero bounds, and its text stays empty until a TEXT inside its block replaces it.
				if (currentFormat != null) {
					LegendRec legend = new LegendRec();
					legend.setX(readInt());
					legend.setY(readInt());
					legend.setWidth(readInt());
					legend.setHeight(readInt());
					legend.setDockedPosition((byte) readByte());
					legend.setLegendSpacing((byte) readByte());
					legend.setOptionFlag((short) readShort());
					currentLegend = new LegendDoc(chartDoc, legend, new PosRec((short) 5, (short) 2), new TextDoc(chartDoc));
					currentFormat.setLegend(currentLegend);
				}
				break;
			case 0x1014: // CHARTFORMAT
				currentFormat = new ChartFormatDoc(chartDoc);
				// The first 16 bytes of CHARTFORMAT are not read; only bit 0 of the next short,
				// the vary colour flag, is kept.
				skip(16);
				currentFormat.getChartFormatOption().setVaryColor((readShort() & 1) != 0);
				// With no AXISPARENT before it, a group is created so that every chart format has
				// a group to hold it.
				if (currentGroup == null) {
					currentGroup = new ChartGroupDoc(chartDoc);
					chartDoc.addChartGroup(currentGroup);
				}
				currentGroup.addChartFormat(currentFormat);
				break;
			default:
				// Chart type records are looked at only once a CHARTFORMAT exists; record types
				// that chartType does not know fall through its default branch.
				if (currentFormat != null) {
					chartType();
				}
				break;
			}
			// Set after each record, BEGIN and END included, so two BEGINs in a row make the inner
			// block's owner 0x1033.
			lastType = m_nRecordType;
		}
	}

	private int owner() {
		// 0 when no block is open, which matches no record type tested in the switch.
		return owners.isEmpty() ? 0 : owners.peek();
	}

	/** The TEXT record's alignment, colour, position, options and rotation. */
	private TextRec text() {
		// The first three values come from the record's first bytes, and the three zeros are
		// filled in no later. The reads below must keep the record's byte order, as each one moves
		// the position forward.
		TextRec text = new TextRec((byte) readByte(), (byte) readByte(), (short) readShort(), (short) 0, (short) 0, (short) 0);
		text.setTextColor(readInt());
		text.setX(readInt());
		text.setY(readInt());
		text.setWidth(readInt());
		text.setHeight(readInt());
		text.setOptionFlag((short) readShort());
		text.setTextColorIndex(FormatManager.getPaletteIndex(readShort()));
		text.setOptionFlag2((short) readShort());
		text.setTextRotation((short) readShort());
		return text;
	}

	private void ai() {
		// The id, reference type, options, number format and formula length are read in record
		// order; the options and number format are read only to move past them.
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
		// Set before the early return, so seriesText also sees the id of an AI inside a TEXT
		// block.
		lastAIId = id;
		// An AI inside a TEXT block, or before any series, is not stored in a series.
		if (currentSeries == null || owner() == 0x1025) {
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
		// The id is read only to move past it; bit 0 of the flag byte is passed to readString
		// along with the character count.
		readShort(); // id
		int cch = readByte();
		int flag = readByte();
		String text = readString((flag & 1) != 0, cch).getText();
		// Inside a TEXT block the string becomes that text. Otherwise it becomes the series'
		// legend text, but only when the last AI read was the series title link.
		if (owner() == 0x1025 && currentText != null) {
			currentText.setText(new SeriesTextRec(text));
		} else if (currentSeries != null && lastAIId == AIRec.AI_LINKID_SERIESTITLE) {
			currentSeries.setLegendText(new SeriesTextRec(text));
		}
	}

	/** The chart type records: the type of the current chart format. */
	private void chartType() {
		// Maps each record to a ChartTypeRec and a type number. Example: a BAR record with option
		// word 0x0002 is stacked, giving type 1; a PIE with a hole greater than 0 gives 8 instead
		// of 4; a bubble scatter gives 11 instead of 5.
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
			setType(scatter, scatter.isBubbleSeries() ? 11 : 5);
			break;
		}
		case 0x103E: // RADAR
			setType(new RadarRec((short) readShort()), 9);
			break;
		case 0x1040: // RADARAREA
			setType(new RadarAreaRec((short) readShort()), 14);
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
			// Only bit 0 of the options is passed on. Type 15 replaces any type an earlier PIE set
			// in the same format.
			setType(new BopPopRec(pieType, autoSplit, splitType, splitPos, splitPercent, pie2Size, gap, splitValue,
				(short) (options & 1)), 15);
			break;
		}
		default:
			break;
		}
	}

	private void setType(com.tf.cvchart.doc.rec.charttype.ChartTypeRec rec, int type) {
		// Both values are overwritten, so the last chart type record read in one chart format
		// decides its type.
		currentFormat.setChartTypeRec(rec);
		currentFormat.setType((byte) type);
	}

	/**
	 * A chart of an older version gets what it leaves out: a chart group holding a bar chart when
	 * it names none.
	 */
	protected void processDocForEarlier() {
		// Only a document with no chart group at all gets one: a group holding a single default
		// BarRec of type 0.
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
		// Always false, as this parser only reads BIFF8.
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

	/**
	 * Returns the same importer as getFormulaParser.
	 */
	public CVFormulaImporter getExternFormulaParser() {
		return formulaImporter;
	}
}
