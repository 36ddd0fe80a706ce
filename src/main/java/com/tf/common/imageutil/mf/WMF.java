/*
 * Parses a Windows metafile into records and plays them on a JDC. load accepts an optional
 * placeable header, which sets imgSize, windowExt and a leading window-origin record, then checks
 * the standard header and stores each record's parameter bytes until a zero function. Without a
 * placeable header, the first SETWINDOWEXT record sets the size. play decodes each record's
 * little-endian shorts, mostly in the reverse order of the call's arguments.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.GDIFont;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * A Windows metafile (.wmf), with or without the placeable header.
 */
public abstract class WMF<CANVAS, IMAGE> extends MetaFile<CANVAS, IMAGE> {

	private static final int PLACEABLE_KEY = 0x9AC6CDD7;
	/** the screen resolution the picture's size is given in */
	private static final int SCREEN_DPI = 96;

	/**
	 * true makes a missing placeable key an error; false accepts data with or without the
	 * placeable header.
	 */
	private final boolean placeable;

	/**
	 * @param placeable whether the data starts with the placeable header; it is also recognised by
	 *            its key
	 */
	protected WMF(InputStream in, boolean placeable) throws IOException {
		super();
		this.placeable = placeable;
		init(in);
	}

	protected WMF(InputStream in) throws IOException {
		this(in, false);
	}

	@Override
	public void load() throws IOException {
		records = new Vector<MetaFileRecord>();
		// When the first dword is not the key, reset returns to the mark so those four bytes are
		// read again as the start of the standard header.
		in.mark(4);
		boolean hasPlaceable = in.readDWORD() == PLACEABLE_KEY;
		if (!hasPlaceable) {
			if (placeable)
				throw new InvalidMetaFileException("no placeable header");
			in.reset();
		}
		if (hasPlaceable) {
			in.readWORD();
			// The word before the bounds, and the dword and word after the units per inch, are
			// read only to get past them.
			short left = in.readWORD(), top = in.readWORD(), right = in.readWORD(), bottom = in.readWORD();
			int inch = in.readWORD() & 0xffff;
			in.readDWORD();
			in.readWORD();
			if (inch == 0)
				inch = 1440;
			// Zero units per inch are taken as 1440. For example, bounds from 0 to 2880 at 1440
			// units per inch give 2880 * 96 / 1440 = 192 pixels, with the division truncating;
			// windowExt keeps the sign of the difference.
			imgSize = new MFRect(0, 0, Math.abs(right - left) * SCREEN_DPI / inch, Math.abs(bottom - top) * SCREEN_DPI / inch);
			windowExt = new Dim(right - left, bottom - top);
			// A built-in SETWINDOWORG record, played before any record from the file, sets the
			// window origin to the left and top of the bounds; top is written first because play
			// reads y before x.
			Record org = new Record(0x020B, 4);
			org.params = le(4).putShort(top).putShort(left).array();
			records.add(org);
		}
		int type = in.readWORD();
		int headerWords = in.readWORD();
		// The file type must be 1 or 2 and the header 9 words long.
		if ((type != 1 && type != 2) || headerWords != 9)
			throw new InvalidMetaFileException("not a metafile");
		in.readWORD();
		in.readDWORD();
		// The object count is read unsigned and later sizes the DC's object table.
		int numObjects = in.readWORD() & 0xffff;
		in.readDWORD();
		in.readWORD();

		while (true) {
			int words = in.readDWORD();
			int function = in.readWORD() & 0xffff;
			// A zero function ends the list, as does a size under 3 words, which cannot hold the
			// size and function fields.
			if (function == 0 || words < 3)
				break;
			// The size counts 16-bit words including the 6-byte record head, so a 5-word record
			// carries 4 parameter bytes.
			int len = (words - 3) * 2;
			MetaFileRecord r = function == 0x0415 ? new ExcludeClipRectRecord(false) : new Record(function, len);
			in.setLimit(len);
			r.load(in);
			in.skipRemains();
			records.add(r);
			// Only the first SETWINDOWEXT counts, and only without a placeable header; r is a
			// Record here because 0x0415 is the only function given another class. Height comes
			// before width, and 1440 units per inch are assumed, so 2880 wide gives 192 pixels.
			if (!hasPlaceable && function == 0x020C && windowExt == null) {
				ByteBuffer b = ((Record) r).buf();
				short h = b.getShort(), w = b.getShort();
				windowExt = new Dim(w, h);
				imgSize = new MFRect(0, 0, Math.abs(w) * SCREEN_DPI / 1440, Math.abs(h) * SCREEN_DPI / 1440);
			}
		}
		dc = createDC(SCREEN_DPI);
		// The table gets at least one slot, even when the header gives 0 objects.
		dc.initObjectTable(Math.max(numObjects, 1));
	}

	private static ByteBuffer le(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static MFPointF[] points(ByteBuffer b, int n) {
		MFPointF[] pts = new MFPointF[n];
		for (int i = 0; i < n; i++)
			pts[i] = new MFPointF(b.getShort(), b.getShort());
		return pts;
	}

	private static MFColor color(ByteBuffer b) {
		int r = b.get() & 0xff, g = b.get() & 0xff, bl = b.get() & 0xff;
		b.get();
		return new MFColor(r, g, bl);
	}

	/**
	 * Decodes text in the charset of the selected font.
	 */
	static String text(JDC jdc, byte[] bytes, int off, int len) {
		// Charsets 128, 129, 134 and 136 select their listed encodings; any other value, or a font
		// that is not a GDIFont, decodes as windows-1252.
		Object font = jdc.getState().getFont();
		String cs = "windows-1252";
		if (font instanceof GDIFont) {
			switch (((GDIFont) font).getCharset()) {
			case 128:
				cs = "Shift_JIS";
				break;
			case 129:
				cs = "EUC-KR";
				break;
			case 134:
				cs = "GBK";
				break;
			case 136:
				cs = "Big5";
				break;
			}
		}
		int end = off;
		// The text ends at the first zero byte or after len bytes.
		while (end < off + len && bytes[end] != 0)
			end++;
		try {
			return new String(bytes, off, end - off, cs);
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name falls back to the platform's default charset.
			return new String(bytes, off, end - off);
		}
	}

	/**
	 * A record kept as its parameter bytes, read when it is played.
	 */
	private class Record implements MetaFileRecord {

		final int function;
		private final int length;
		byte[] params;

		Record(int function, int length) {
			this.function = function;
			this.length = length;
		}

		public void load(LittleEndianInputStream in) throws IOException {
			params = in.readByte(length);
		}

		/**
		 * Builds a new buffer on each call, so both load's window-extent read and play start at
		 * the first parameter.
		 */
		ByteBuffer buf() {
			return ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN);
		}

		public void play(JDC dc) {
			ByteBuffer b = buf();
			switch (function) {
			case 0x0102: // SETBKMODE
				dc.setBkMode(b.getShort());
				break;
			case 0x0103: // SETMAPMODE
				dc.setMapMode(b.getShort());
				break;
			case 0x0104: // SETROP2
				dc.setROP2(b.getShort());
				break;
			case 0x0106: // SETPOLYFILLMODE
				dc.setPolyFillMode(b.getShort());
				break;
			case 0x0107: // SETSTRETCHBLTMODE
				dc.setStretchBltMode(b.getShort());
				break;
			case 0x012E: // SETTEXTALIGN
				dc.setTextAlign(b.getShort() & 0xffff);
				break;
			case 0x0201: // SETBKCOLOR
				dc.setBkColor(color(b));
				break;
			case 0x0209: // SETTEXTCOLOR
				dc.setTextColor(color(b));
				break;
			case 0x001E: // SAVEDC
				dc.saveDC();
				break;
			case 0x0127: // RESTOREDC
				dc.restoreDC(b.getShort());
				break;
			case 0x020B: { // SETWINDOWORG
				short y = b.getShort(), x = b.getShort();
				dc.setWindowOrg(x, y);
				break;
			}
			case 0x020C: { // SETWINDOWEXT
				short h = b.getShort(), w = b.getShort();
				dc.setWindowExt(w, h);
				break;
			}
			case 0x020D: { // SETVIEWPORTORG
				short y = b.getShort(), x = b.getShort();
				dc.setViewportOrg(x, y);
				break;
			}
			case 0x020E: { // SETVIEWPORTEXT
				short h = b.getShort(), w = b.getShort();
				dc.setViewportExt(w, h);
				break;
			}
			case 0x020F: { // OFFSETWINDOWORG
				short y = b.getShort(), x = b.getShort();
				dc.offsetWindowOrg(x, y);
				break;
			}
			case 0x0211: { // OFFSETVIEWPORTORG
				short y = b.getShort(), x = b.getShort();
				dc.offsetViewportOrg(x, y);
				break;
			}
			case 0x0410: { // SCALEWINDOWEXT
				short yd = b.getShort(), yn = b.getShort(), xd = b.getShort(), xn = b.getShort();
				dc.scaleWindowExt(xn, xd, yn, yd);
				break;
			}
			case 0x0412: { // SCALEVIEWPORTEXT
				short yd = b.getShort(), yn = b.getShort(), xd = b.getShort(), xn = b.getShort();
				dc.scaleViewportExt(xn, xd, yn, yd);
				break;
			}
			case 0x0213: { // LINETO
				short y = b.getShort(), x = b.getShort();
				dc.lineTo(x, y);
				break;
			}
			case 0x0214: { // MOVETO
				short y = b.getShort(), x = b.getShort();
				dc.moveTo(x, y);
				break;
			}
			case 0x0416: { // INTERSECTCLIPRECT
				short bo = b.getShort(), r = b.getShort(), t = b.getShort(), l = b.getShort();
				dc.intersectClipRect(l, t, r, bo);
				break;
			}
			case 0x041B: { // RECTANGLE
				short bo = b.getShort(), r = b.getShort(), t = b.getShort(), l = b.getShort();
				dc.rectangle(l, t, r, bo);
				break;
			}
			case 0x0418: { // ELLIPSE
				short bo = b.getShort(), r = b.getShort(), t = b.getShort(), l = b.getShort();
				dc.ellipse(l, t, r, bo);
				break;
			}
			case 0x061C: { // ROUNDRECT
				short h = b.getShort(), w = b.getShort(), bo = b.getShort(), r = b.getShort(), t = b.getShort(), l = b.getShort();
				dc.roundRect(l, t, r, bo, w, h);
				break;
			}
			case 0x0817: // ARC
			case 0x0830: // CHORD
			case 0x081A: { // PIE
				short ye = b.getShort(), xe = b.getShort(), ys = b.getShort(), xs = b.getShort();
				short bo = b.getShort(), r = b.getShort(), t = b.getShort(), l = b.getShort();
				// Maps ARC, CHORD and PIE to 0, 1 and 2, as EMF does with type - 45.
				dc.arc(function == 0x0817 ? 0 : function == 0x0830 ? 1 : 2, l, t, r, bo, xs, ys, xe, ye);
				break;
			}
			case 0x0324: // POLYGON
				dc.polygon(points(b, b.getShort()));
				break;
			case 0x0325: // POLYLINE
				dc.polyline(points(b, b.getShort()));
				break;
			case 0x0538: { // POLYPOLYGON
				int n = b.getShort();
				int[] counts = new int[n];
				for (int i = 0; i < n; i++)
					counts[i] = b.getShort();
				MFPointF[][] polys = new MFPointF[n][];
				for (int i = 0; i < n; i++)
					polys[i] = points(b, counts[i]);
				dc.polyPolygon(polys);
				break;
			}
			case 0x0521: { // TEXTOUT
				int len = b.getShort();
				int start = b.position();
				// The string is padded to an even length, so len 5 puts y at start + 6.
				b.position(start + (len + 1) / 2 * 2);
				short y = b.getShort(), x = b.getShort();
				dc.textOut(x, y, text(dc, params, start, len));
				break;
			}
			case 0x0A32: { // EXTTEXTOUT
				short y = b.getShort(), x = b.getShort();
				int len = b.getShort(), opts = b.getShort();
				// If either bit of 0x0006 is set in the options, an 8-byte rectangle precedes the
				// text and is skipped.
				if ((opts & 0x0006) != 0)
					b.position(b.position() + 8);
				// The text is at most len bytes and never runs past the end of the record.
				dc.textOut(x, y, text(dc, params, b.position(), Math.min(len, b.remaining())));
				break;
			}
			case 0x02FA: { // CREATEPENINDIRECT
				int style = b.getShort();
				int width = b.getShort();
				b.getShort();
				// WMF create records carry no object index, so -1 is passed; the short skipped
				// between width and color is not used.
				dc.createPen(-1, style, width, color(b));
				break;
			}
			case 0x02FC: { // CREATEBRUSHINDIRECT
				int style = b.getShort();
				MFColor c = color(b);
				dc.createBrush(-1, style, c, b.getShort());
				break;
			}
			case 0x02FB: { // CREATEFONTINDIRECT
				short h = b.getShort(), w = b.getShort(), esc = b.getShort();
				b.getShort();
				short weight = b.getShort();
				boolean italic = b.get() != 0, underline = b.get() != 0, strike = b.get() != 0;
				int charset = b.get() & 0xff;
				b.get();
				b.get();
				b.get();
				byte pitch = b.get();
				// The face name is read with the font-less overload, always as windows-1252.
				String name = text(params, b.position(), b.remaining());
				dc.createFont(-1, h, w, esc, weight, italic, underline, strike, charset, pitch, name);
				break;
			}
			case 0x00F7: // CREATEPALETTE
			case 0x06FF: // CREATEREGION
			case 0x01F9: // CREATEPATTERNBRUSH
			case 0x0142: // DIBCREATEPATTERNBRUSH
				// These records are not decoded; each is played as a brush of style 1 with no
				// color, in place of the object it defines.
				dc.createBrush(-1, 1, null, 0);
				break;
			case 0x012D: // SELECTOBJECT
				dc.selectObject(b.getShort() & 0xffff);
				break;
			case 0x01F0: // DELETEOBJECT
				dc.deleteObject(b.getShort() & 0xffff);
				break;
			case 0x0F43: { // STRETCHDIB
				// A dword, a word and 8 more bytes precede the destination height, width, y and x;
				// the DIB starts right after them.
				b.getInt();
				b.getShort();
				b.position(b.position() + 8);
				short dh = b.getShort(), dw = b.getShort(), dy = b.getShort(), dx = b.getShort();
				drawDIB(dc, b, dx, dy, dw, dh);
				break;
			}
			case 0x0B41: { // DIBSTRETCHBLT
				b.getInt();
				b.position(b.position() + 8);
				short dh = b.getShort(), dw = b.getShort(), dy = b.getShort(), dx = b.getShort();
				drawDIB(dc, b, dx, dy, dw, dh);
				break;
			}
			case 0x0940: { // DIBBITBLT
				b.getInt();
				b.position(b.position() + 4);
				short h = b.getShort(), w = b.getShort(), dy = b.getShort(), dx = b.getShort();
				drawDIB(dc, b, dx, dy, w, h);
				break;
			}
			default:
				break;
			}
		}

		private void drawDIB(JDC dc, ByteBuffer b, int x, int y, int w, int h) {
			// Fewer than 40 bytes left draws nothing; otherwise the rest of the record goes to
			// MetaBMP.load and is drawn only when the load succeeds.
			if (b.remaining() < 40)
				return;
			byte[] dib = new byte[b.remaining()];
			b.get(dib);
			MetaBMP bmp = createEmptyMetaBMP();
			if (bmp.load(dib))
				dc.drawBitmap(bmp, x, y, w, h);
		}
	}

	/**
	 * Decodes a zero-ended windows-1252 string whatever font is selected.
	 */
	private static String text(byte[] bytes, int off, int len) {
		int end = off;
		while (end < off + len && bytes[end] != 0)
			end++;
		try {
			return new String(bytes, off, end - off, "windows-1252");
		} catch (UnsupportedEncodingException e) {
			return new String(bytes, off, end - off);
		}
	}
}
