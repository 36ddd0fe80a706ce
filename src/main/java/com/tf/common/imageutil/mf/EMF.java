/*
 * Parses an enhanced metafile into a list of records and plays them on a JDC. load checks the
 * header, derives the picture size from its frame, stores each record's bytes up to the end
 * record, and only then creates the device context. play decodes each stored record little-endian
 * and calls the matching JDC method; unknown types are kept but do nothing.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.data.Xform;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * An enhanced metafile (.emf).
 */
public abstract class EMF<CANVAS, IMAGE> extends MetaFile<CANVAS, IMAGE> {

	private static final int SCREEN_DPI = 96;

	protected EMF(InputStream in) throws IOException {
		super();
		init(in);
	}

	@Override
	public void load() throws IOException {
		records = new Vector<MetaFileRecord>();
		// The first dword must be 1 and a later one a fixed signature; either mismatch throws
		// InvalidMetaFileException.
		if (in.readDWORD() != 1)
			throw new InvalidMetaFileException("not an enhanced metafile");
		int headerSize = in.readDWORD();
		// The header is read under a limit of its size less the two dwords already read;
		// skipRemains then ends it, so records are read from where the header ends.
		in.setLimit(headerSize - 8);
		in.readRectL();
		MFRectF frame = in.readRect2DDoubleL();
		if (in.readDWORD() != 0x464D4520)
			throw new InvalidMetaFileException("not an enhanced metafile");
		in.readDWORD();
		in.readDWORD();
		in.readDWORD();
		in.readWORD();
		in.readWORD();
		in.readDWORD();
		in.readDWORD();
		in.readDWORD();
		Dim device = in.readSizeL();
		Dim millimeters = in.readSizeL();
		in.skipRemains();
		// The frame is scaled by 96/2540 and rounded: a frame 25400 wide gives 960 pixels.
		imgSize = new MFRect(0, 0, Math.round(frame.width() * SCREEN_DPI / 2540f), Math.round(frame.height() * SCREEN_DPI / 2540f));

		while (true) {
			int type = in.readDWORD();
			int size = in.readDWORD();
			// Type 14 ends the list, and so does a size below 8, which could not cover the type
			// and size fields.
			if (type == 14 || size < 8)
				break;
			// Type 29 gets its own class; every other record keeps its size less 8 bytes of data,
			// so a 20-byte record keeps 12.
			MetaFileRecord r = type == 29 ? new ExcludeClipRectRecord(true) : new Record(type, size - 8);
			in.setLimit(size - 8);
			r.load(in);
			in.skipRemains();
			records.add(r);
		}
		// The DC is made only now, from the device width read in the header, and is then given the
		// frame and the device and millimetre sizes.
		dc = createDC(device.width);
		dc.setFrameSize(frame);
		dc.setReferenceDevice(device, millimeters);
	}

	/**
	 * Reads a 4-byte color as red, green, blue and a byte that is dropped.
	 */
	private static MFColor color(ByteBuffer b) {
		int r = b.get() & 0xff, g = b.get() & 0xff, bl = b.get() & 0xff;
		b.get();
		return new MFColor(r, g, bl);
	}

	/**
	 * small selects 16-bit coordinates, which record types 85 to 91 use, instead of 32-bit ones.
	 */
	private static MFPointF[] points(ByteBuffer b, int n, boolean small) {
		MFPointF[] pts = new MFPointF[n];
		for (int i = 0; i < n; i++)
			pts[i] = small ? new MFPointF(b.getShort(), b.getShort()) : new MFPointF(b.getInt(), b.getInt());
		return pts;
	}

	private static Xform xform(ByteBuffer b) {
		return new Xform(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat());
	}

	/**
	 * A record kept as its bytes after the type and size, read when it is played. Offsets in a
	 * record count from its start, 8 bytes before these.
	 */
	private class Record implements MetaFileRecord {

		final int type;
		private final int length;
		/**
		 * Filled by load; play wraps it in a new buffer on each call, so replaying a record starts
		 * from its first byte.
		 */
		byte[] data;

		Record(int type, int length) {
			this.type = type;
			this.length = length;
		}

		public void load(LittleEndianInputStream in) throws IOException {
			data = in.readByte(length);
		}

		public void play(JDC dc) {
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			switch (type) {
			case 2: // POLYBEZIER
			case 85:
			case 5: // POLYBEZIERTO
			case 88:
			case 3: // POLYGON
			case 86:
			case 4: // POLYLINE
			case 87:
			case 6: // POLYLINETO
			case 89: {
				// Types 85 to 89 repeat 2 to 6 with 16-bit points; subtracting 83 maps them back,
				// so 88 becomes 5, a POLYBEZIERTO.
				boolean small = type >= 85;
				// The first 16 data bytes are skipped; the point count follows them.
				b.position(16);
				MFPointF[] pts = points(b, b.getInt(), small);
				switch (small ? type - 83 : type) {
				case 2:
					dc.polyBezier(pts, false);
					break;
				case 5:
					dc.polyBezier(pts, true);
					break;
				case 3:
					dc.polygon(pts);
					break;
				case 4:
					dc.polyline(pts);
					break;
				default:
					dc.polylineTo(pts);
					break;
				}
				break;
			}
			case 7: // POLYPOLYLINE
			case 90:
			case 8: // POLYPOLYGON
			case 91: {
				boolean small = type >= 90;
				b.position(16);
				int n = b.getInt();
				// The total point count is read and not used; each polygon's own count drives the
				// reads.
				b.getInt();
				int[] counts = new int[n];
				for (int i = 0; i < n; i++)
					counts[i] = b.getInt();
				MFPointF[][] polys = new MFPointF[n][];
				for (int i = 0; i < n; i++)
					polys[i] = points(b, counts[i], small);
				if (type == 7 || type == 90)
					dc.polyPolyline(polys);
				else
					dc.polyPolygon(polys);
				break;
			}
			case 9: // SETWINDOWEXTEX
				dc.setWindowExt(b.getInt(), b.getInt());
				break;
			case 10: // SETWINDOWORGEX
				dc.setWindowOrg(b.getInt(), b.getInt());
				break;
			case 11: // SETVIEWPORTEXTEX
				dc.setViewportExt(b.getInt(), b.getInt());
				break;
			case 12: // SETVIEWPORTORGEX
				dc.setViewportOrg(b.getInt(), b.getInt());
				break;
			case 17: // SETMAPMODE
				dc.setMapMode(b.getInt());
				break;
			case 18: // SETBKMODE
				dc.setBkMode(b.getInt());
				break;
			case 19: // SETPOLYFILLMODE
				dc.setPolyFillMode(b.getInt());
				break;
			case 20: // SETROP2
				dc.setROP2(b.getInt());
				break;
			case 21: // SETSTRETCHBLTMODE
				dc.setStretchBltMode(b.getInt());
				break;
			case 22: // SETTEXTALIGN
				dc.setTextAlign(b.getInt());
				break;
			case 24: // SETTEXTCOLOR
				dc.setTextColor(color(b));
				break;
			case 25: // SETBKCOLOR
				dc.setBkColor(color(b));
				break;
			case 27: // MOVETOEX
				dc.moveTo(b.getInt(), b.getInt());
				break;
			case 54: // LINETO
				dc.lineTo(b.getInt(), b.getInt());
				break;
			case 30: // INTERSECTCLIPRECT
				dc.intersectClipRect(b.getInt(), b.getInt(), b.getInt(), b.getInt());
				break;
			case 75: // EXTSELECTCLIPRGN: only setting no region back is read
				if (b.getInt() == 0)
					dc.resetClip();
				break;
			case 31: { // SCALEVIEWPORTEXTEX
				int xn = b.getInt(), xd = b.getInt(), yn = b.getInt(), yd = b.getInt();
				dc.scaleViewportExt(xn, xd, yn, yd);
				break;
			}
			case 32: { // SCALEWINDOWEXTEX
				int xn = b.getInt(), xd = b.getInt(), yn = b.getInt(), yd = b.getInt();
				dc.scaleWindowExt(xn, xd, yn, yd);
				break;
			}
			case 33: // SAVEDC
				dc.saveDC();
				break;
			case 34: // RESTOREDC
				dc.restoreDC(b.getInt());
				break;
			case 35: // SETWORLDTRANSFORM
				dc.setWorldTransform(xform(b));
				break;
			case 36: { // MODIFYWORLDTRANSFORM
				Xform x = xform(b);
				dc.modifyWorldTransform(x, b.getInt());
				break;
			}
			case 37: // SELECTOBJECT
				dc.selectObject(b.getInt());
				break;
			case 40: // DELETEOBJECT
				dc.deleteObject(b.getInt());
				break;
			case 38: { // CREATEPEN
				int index = b.getInt(), style = b.getInt(), width = b.getInt();
				b.getInt();
				dc.createPen(index, style, width, color(b));
				break;
			}
			case 95: { // EXTCREATEPEN
				int index = b.getInt();
				// Jumps past the four dwords that follow the index to reach the pen style.
				b.position(20);
				int style = b.getInt(), width = b.getInt(), brushStyle = b.getInt();
				MFColor c = color(b);
				int hatch = b.getInt(), n = b.getInt();
				float[] dash = new float[n];
				for (int i = 0; i < n; i++)
					dash[i] = b.getInt();
				dc.createExtPen(index, style, width, brushStyle, c, hatch, n == 0 ? null : dash);
				break;
			}
			case 39: { // CREATEBRUSHINDIRECT
				int index = b.getInt(), style = b.getInt();
				MFColor c = color(b);
				dc.createBrush(index, style, c, b.getInt());
				break;
			}
			case 82: { // EXTCREATEFONTINDIRECTW
				int index = b.getInt();
				int h = b.getInt(), w = b.getInt(), esc = b.getInt();
				b.getInt();
				int weight = b.getInt();
				// Three flag bytes come next, then the charset, three skipped bytes, the pitch
				// byte and a face name of at most 32 UTF-16 chars, cut at the first zero.
				boolean italic = b.get() != 0, underline = b.get() != 0, strike = b.get() != 0;
				int charset = b.get() & 0xff;
				b.get();
				b.get();
				b.get();
				byte pitch = b.get();
				dc.createFont(index, h, w, esc, weight, italic, underline, strike, charset, pitch, utf16(b, 32));
				break;
			}
			case 42: // ELLIPSE
				dc.ellipse(b.getInt(), b.getInt(), b.getInt(), b.getInt());
				break;
			case 43: // RECTANGLE
				dc.rectangle(b.getInt(), b.getInt(), b.getInt(), b.getInt());
				break;
			case 44: // ROUNDRECT
				dc.roundRect(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt());
				break;
			case 45: // ARC
			case 46: // CHORD
			case 47: { // PIE
				int l = b.getInt(), t = b.getInt(), r = b.getInt(), bo = b.getInt();
				// type - 45 gives 0 for ARC, 1 for CHORD and 2 for PIE, the same codes WMF passes.
				dc.arc(type - 45, l, t, r, bo, b.getInt(), b.getInt(), b.getInt(), b.getInt());
				break;
			}
			case 59: // BEGINPATH
				dc.beginPath();
				break;
			case 60: // ENDPATH
				dc.endPath();
				break;
			case 61: // CLOSEFIGURE
				dc.closeFigure();
				break;
			case 62: // FILLPATH
				dc.fillPath();
				break;
			case 63: // STROKEANDFILLPATH
				dc.strokeAndFillPath();
				break;
			case 64: // STROKEPATH
				dc.strokePath();
				break;
			case 83: // EXTTEXTOUTA
			case 84: { // EXTTEXTOUTW
				b.position(28);
				// The string offset counts from the record start, hence the minus 8; an offset
				// outside the data draws nothing.
				int x = b.getInt(), y = b.getInt(), n = b.getInt(), off = b.getInt() - 8;
				if (off < 0 || off >= data.length)
					break;
				b.position(off);
				String s;
				if (type == 84) {
					// Wide text reads n chars but no more than the remaining bytes allow; 8-bit
					// text reads n bytes, cut at the end of the data, as ISO-8859-1.
					s = utf16(b, Math.min(n, b.remaining() / 2));
				} else {
					s = new String(data, off, Math.min(n, data.length - off), StandardCharsets.ISO_8859_1);
				}
				dc.textOut(x, y, s);
				break;
			}
			case 81: { // STRETCHDIBITS
				// Destination x and y are at byte 16; the bitmap offsets and sizes are at byte 40,
				// followed by two skipped dwords and the destination width and height.
				b.position(16);
				int x = b.getInt(), y = b.getInt();
				b.position(40);
				int offBmi = b.getInt() - 8, cbBmi = b.getInt(), offBits = b.getInt() - 8, cbBits = b.getInt();
				b.getInt();
				b.getInt();
				int w = b.getInt(), h = b.getInt();
				drawDIB(dc, offBmi, cbBmi, offBits, cbBits, x, y, w, h);
				break;
			}
			case 76: // BITBLT
			case 77: { // STRETCHBLT
				b.position(16);
				int x = b.getInt(), y = b.getInt(), w = b.getInt(), h = b.getInt();
				b.position(76);
				int offBmi = b.getInt() - 8, cbBmi = b.getInt(), offBits = b.getInt() - 8, cbBits = b.getInt();
				// The bitmap offsets for these types are at byte 76; without bitmap info, the
				// destination rectangle is filled as a path instead.
				if (cbBmi == 0) {
					dc.beginPath();
					dc.rectangle(x, y, x + w, y + h);
					dc.endPath();
					dc.fillPath();
				} else {
					drawDIB(dc, offBmi, cbBmi, offBits, cbBits, x, y, w, h);
				}
				break;
			}
			default:
				break;
			}
		}

		/**
		 * Reads at most chars UTF-16 units in little-endian order, stopping early at a zero char
		 * or when fewer than 2 bytes remain.
		 */
		private String utf16(ByteBuffer b, int chars) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < chars && b.remaining() >= 2; i++) {
				char c = b.getChar();
				if (c == 0)
					break;
				sb.append(c);
			}
			return sb.toString();
		}

		private void drawDIB(JDC dc, int offBmi, int cbBmi, int offBits, int cbBits, int x, int y, int w, int h) {
			// A negative offset, or either part lying beyond the data, draws nothing.
			if (offBmi < 0 || offBits < 0 || offBmi + cbBmi > data.length || offBits + cbBits > data.length)
				return;
			// Header and bits are joined into one buffer, header first, and handed to
			// MetaBMP.load; nothing is drawn when load returns false.
			byte[] dib = new byte[cbBmi + cbBits];
			System.arraycopy(data, offBmi, dib, 0, cbBmi);
			System.arraycopy(data, offBits, dib, cbBmi, cbBits);
			MetaBMP bmp = createEmptyMetaBMP();
			if (bmp.load(dib))
				dc.drawBitmap(bmp, x, y, w, h);
		}
	}
}
