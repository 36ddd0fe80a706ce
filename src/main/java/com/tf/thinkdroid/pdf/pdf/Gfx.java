/*
 * Interprets content streams. run takes objects from the Parser, gathers operands until an
 * operator arrives and hands it to execOp, which changes the GfxState and reports each change to
 * the OutputDev. Saved states form a chain: save and restore return the new current state, and
 * saveDepth counts the levels so run can unwind whatever a stream leaves open. Resource names are
 * looked up through resStack, innermost first, so a form sees its own resources before the page's.
 * Shading patterns are drawn relative to baseMatrix, which each form replaces while it runs.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The content-stream interpreter: reads operators with their operands and drives an OutputDev
 * with paths, text and images, keeping the graphics state. Forms and annotation appearances
 * run nested with their own resources.
 */
class Gfx {
	private final XRef xref;
	private final OutputDev out;
	private GfxState state;
	/**
	 * The last entry belongs to the innermost form; null entries (forms without resources) are
	 * skipped in lookups.
	 */
	private final ArrayList<PDFDict> resStack = new ArrayList<PDFDict>();
	/**
	 * Set by W and W*, but applied only when the next path-ending operator calls endPath.
	 */
	private int clipMode; // 0 none, 1 nonzero, 2 even-odd
	/**
	 * doForm returns without drawing once this passes 20, so forms that draw each other cannot
	 * recurse without end.
	 */
	private int formDepth;
	private int saveDepth;
	/** The CTM of the page or form: pattern space maps onto it. */
	private float[] baseMatrix;

	Gfx(XRef xref, OutputDev out, PDFDict resDict, GfxState state) {
		this.xref = xref;
		this.out = out;
		this.state = state;
		resStack.add(resDict);
		// A copy, so later CTM changes cannot alter the pattern base through a shared array.
		baseMatrix = state.getCTMFloat().clone();
		out.setDefaultCTM(state.getCTMFloat());
		out.updateAll(state);
	}

	GfxState getState() {
		return state;
	}

	void run(Lexer lexer) {
		Parser parser = new Parser(xref, lexer, false);
		ArrayList<Object> args = new ArrayList<Object>();
		int count = 0;
		// Only levels opened by this stream are unwound at the end, so a nested form cannot pop
		// its caller's states.
		int entryDepth = saveDepth;
		while (true) {
			Object obj = parser.getNextCommand();
			if (obj == Lexer.EOF)
				break;
			// Operators come as Strings without a leading slash; names and all other objects are
			// operands.
			if (obj instanceof String && !((String) obj).startsWith("/")) {
				String op = (String) obj;
				try {
					// BI is handled apart because raw image data follows in the lexer and must be
					// read byte by byte.
					if (op == "BI")
						doInlineImage(parser, lexer);
					else
						execOp(op, args);
				} catch (RuntimeException e) {
					// One bad operator is logged and skipped; the rest of the stream still runs.
					PDFError.error(lexer.getPos(), "Bad operator " + op + ": " + e);
				}
				// Operands are dropped after every operator, whether it used them or not.
				args.clear();
				// Cancellation is polled every 64 operators to keep the check cheap.
				if (++count % 64 == 0 && out.cancelled())
					break;
			} else {
				// Operands past 64 are discarded.
				if (args.size() < 64)
					args.add(obj);
			}
		}
		// Unbalanced q operators are undone so the caller finds the state as it left it.
		while (saveDepth > entryDepth)
			restoreState();
	}

	private static float num(ArrayList<Object> a, int i) {
		Object o = a.get(i);
		// Non-numeric operands read as 0.
		return o instanceof Number ? ((Number) o).floatValue() : 0;
	}

	private float[] nums(ArrayList<Object> a) {
		float[] f = new float[a.size()];
		for (int i = 0; i < f.length; i++)
			f[i] = a.get(i) instanceof Number ? ((Number) a.get(i)).floatValue() : 0;
		return f;
	}

	/**
	 * Returns the first hit from the innermost resource dictionary outward.
	 */
	private Object lookupRes(String type, String name) {
		for (int i = resStack.size() - 1; i >= 0; i--) {
			PDFDict res = resStack.get(i);
			if (res == null)
				continue;
			Object d = res.lookup(type);
			if (d instanceof PDFDict) {
				Object o = ((PDFDict) d).lookup(name);
				if (o != null)
					return o;
			}
		}
		return null;
	}

	/**
	 * Returns the unresolved entry, usually a reference, so callers can use its object number as a
	 * cache key.
	 */
	private Object lookupResNF(String type, String name) {
		for (int i = resStack.size() - 1; i >= 0; i--) {
			PDFDict res = resStack.get(i);
			if (res == null)
				continue;
			Object d = res.lookup(type);
			if (d instanceof PDFDict && ((PDFDict) d).lookupNF(name) != null)
				return ((PDFDict) d).lookupNF(name);
		}
		return null;
	}

	private void saveState() {
		// The output device saves the old state before the state object is replaced.
		out.saveState(state);
		state = state.save();
		saveDepth++;
	}

	private void restoreState() {
		// An extra Q beyond this interpreter's saves is ignored.
		if (saveDepth == 0)
			return;
		saveDepth--;
		state = state.restore();
		out.restoreState(state);
	}

	private void execOp(String op, ArrayList<Object> a) {
		int n = a.size();
		switch (op) {
		case "q": saveState(); break;
		case "Q": restoreState(); break;
		case "cm":
			if (n >= 6) {
				// The operands are multiplied into the CTM, and the device gets the full resulting
				// matrix, not the operands.
				state.concatCTM(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5));
				float[] m = state.getCTMFloat();
				out.updateCTM(state, m[0], m[1], m[2], m[3], m[4], m[5]);
			}
			break;
		case "w": if (n >= 1) { state.lineWidth = num(a, 0); out.updateLineWidth(state); } break;
		case "J": if (n >= 1) { state.lineCap = (int) num(a, 0); out.updateLineCap(state); } break;
		case "j": if (n >= 1) { state.lineJoin = (int) num(a, 0); out.updateLineJoin(state); } break;
		case "M": if (n >= 1) { state.miterLimit = num(a, 0); out.updateMiterLimit(state); } break;
		case "d":
			if (n >= 2 && a.get(0) instanceof PDFArray) {
				PDFArray d = (PDFArray) a.get(0);
				float[] dash = new float[d.getLength()];
				for (int i = 0; i < dash.length; i++)
					dash[i] = d.getNum(i);
				// An empty dash array becomes null, a solid line.
				state.lineDash = dash.length > 0 ? dash : null;
				state.lineDashStart = num(a, 1);
				out.updateLineDash(state);
			}
			break;
		case "i": if (n >= 1) { state.flatness = num(a, 0); out.updateFlatness(state); } break;
		case "gs": if (n >= 1) doExtGState(a.get(0)); break;
		// paths
		case "m": if (n >= 2) state.moveTo(num(a, 0), num(a, 1)); break;
		case "l": if (n >= 2) state.lineTo(num(a, 0), num(a, 1)); break;
		case "c": if (n >= 6) state.curveTo(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5)); break;
		// For v the first control point is the current point; for y the second control point
		// equals the end point.
		case "v": if (n >= 4) state.curveTo(state.curX, state.curY, num(a, 0), num(a, 1), num(a, 2), num(a, 3)); break;
		case "y": if (n >= 4) state.curveTo(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 2), num(a, 3)); break;
		case "h": state.closePath(); break;
		case "re":
			if (n >= 4) {
				// re adds a closed four-sided subpath starting at (x, y).
				float x = num(a, 0), y = num(a, 1), w = num(a, 2), h = num(a, 3);
				state.moveTo(x, y);
				state.lineTo(x + w, y);
				state.lineTo(x + w, y + h);
				state.lineTo(x, y + h);
				state.closePath();
			}
			break;
		case "n": endPath(); break;
		// F is an older spelling of f.
		case "f": case "F": paint(true, false, false); break;
		case "f*": paint(true, false, true); break;
		case "S": paint(false, true, false); break;
		// s, b and b* close the subpath before painting.
		case "s": state.closePath(); paint(false, true, false); break;
		case "B": paint(true, true, false); break;
		case "B*": paint(true, true, true); break;
		case "b": state.closePath(); paint(true, true, false); break;
		case "b*": state.closePath(); paint(true, true, true); break;
		// W and W* only record the rule; the same path is clipped once it has been painted or
		// ended.
		case "W": clipMode = 1; break;
		case "W*": clipMode = 2; break;
		// colours
		case "g": setColor(true, new GfxDeviceGrayColorSpace(), a); break;
		case "G": setColor(false, new GfxDeviceGrayColorSpace(), a); break;
		case "rg": setColor(true, new GfxDeviceRGBColorSpace(), a); break;
		case "RG": setColor(false, new GfxDeviceRGBColorSpace(), a); break;
		case "k": setColor(true, new GfxDeviceCMYKColorSpace(), a); break;
		case "K": setColor(false, new GfxDeviceCMYKColorSpace(), a); break;
		case "cs": case "CS":
			if (n >= 1) {
				Object csObj = a.get(0);
				// A name is resolved through resources; anything else, such as an inline array, is
				// parsed directly. A space that cannot be parsed falls back to DeviceGray.
				Object res = csObj instanceof String ? lookupRes("/ColorSpace", (String) csObj) : null;
				GfxColorSpace cs = GfxColorSpace.parse(res != null ? res : csObj);
				if (cs == null)
					cs = new GfxDeviceGrayColorSpace();
				boolean fill = op == "cs";
				if (fill) {
					state.fillColorSpace = cs;
					// Choosing a space also resets the colour to that space's default.
					cs.getDefaultColor(state.fillColor);
					out.updateFillColorSpace(state);
					out.updateFillColor(state);
				} else {
					state.strokeColorSpace = cs;
					cs.getDefaultColor(state.strokeColor);
					out.updateStrokeColorSpace(state);
					out.updateStrokeColor(state);
				}
			}
			break;
		case "sc": case "scn": setColorN(true, a); break;
		case "SC": case "SCN": setColorN(false, a); break;
		// text
		case "BT":
			// BT resets the text matrix to identity and the line start to the origin.
			state.textMat = new float[] { 1, 0, 0, 1, 0, 0 };
			state.textMoveTo(0, 0);
			out.updateTextMat(state);
			out.updateTextPos(state);
			break;
		case "ET": out.endTextObject(state); break;
		case "Tc": if (n >= 1) { state.charSpace = num(a, 0); out.updateCharSpace(state); } break;
		case "Tw": if (n >= 1) { state.wordSpace = num(a, 0); out.updateWordSpace(state); } break;
		// Tz is a percentage: 50 becomes 0.5.
		case "Tz": if (n >= 1) { state.horizScaling = num(a, 0) / 100; out.updateHorizScaling(state); } break;
		case "TL": if (n >= 1) state.leading = num(a, 0); break;
		case "Tr": if (n >= 1) { state.render = (int) num(a, 0); out.updateRender(state); } break;
		case "Ts": if (n >= 1) { state.rise = num(a, 0); out.updateRise(state); } break;
		case "Tf":
			if (n >= 2 && a.get(0) instanceof String) {
				state.font = loadFont((String) a.get(0));
				state.fontSize = num(a, 1);
				out.updateFont(state);
			}
			break;
		case "Td": if (n >= 2) textMove(num(a, 0), num(a, 1)); break;
		// TD also sets the leading to -ty: TD 0 -14 gives leading 14.
		case "TD": if (n >= 2) { state.leading = -num(a, 1); textMove(num(a, 0), num(a, 1)); } break;
		case "Tm":
			if (n >= 6) {
				// All operands become the text matrix.
				state.textMat = nums(a);
				state.textMoveTo(0, 0);
				out.updateTextMat(state);
				out.updateTextPos(state);
			}
			break;
		// T* moves to the next line, down by the leading.
		case "T*": textMove(0, -state.leading); break;
		case "Tj": if (n >= 1 && a.get(0) instanceof PDFString) showText((PDFString) a.get(0)); break;
		case "'":
			textMove(0, -state.leading);
			if (n >= 1 && a.get(0) instanceof PDFString)
				showText((PDFString) a.get(0));
			break;
		case "\"":
			if (n >= 3) {
				state.wordSpace = num(a, 0);
				state.charSpace = num(a, 1);
				textMove(0, -state.leading);
				if (a.get(2) instanceof PDFString)
					showText((PDFString) a.get(2));
			}
			break;
		// TJ numbers are thousandths of the font size, subtracted from the advance: 100 at size 12
		// and scaling 1 moves the pen 1.2 units left.
		case "TJ":
			if (n >= 1 && a.get(0) instanceof PDFArray) {
				PDFArray arr = (PDFArray) a.get(0);
				out.beginStringOp(state);
				for (int i = 0; i < arr.getLength(); i++) {
					Object o = arr.get(i);
					if (o instanceof PDFString)
						showText((PDFString) o);
					else if (o instanceof Number)
						state.shift(-((Number) o).floatValue() * 0.001f * state.fontSize * state.horizScaling, 0);
				}
				out.endStringOp(state);
			}
			break;
		// XObjects and shadings
		case "Do": if (n >= 1 && a.get(0) instanceof String) doXObject((String) a.get(0)); break;
		case "sh": if (n >= 1 && a.get(0) instanceof String) doShading((String) a.get(0)); break;
		// d0 and d1 set glyph metrics inside Type 3 glyph procedures.
		case "d0": if (n >= 2) out.type3D0(state, num(a, 0), num(a, 1)); break;
		case "d1": if (n >= 6) out.type3D1(state, num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5)); break;
		default:
			// BMC, BDC, EMC, MP, DP, BX, EX, ri and unknown operators are ignored
		}
	}

	private void setColor(boolean fill, GfxColorSpace cs, ArrayList<Object> a) {
		GfxColor c = new GfxColor();
		// Extra operands beyond the space's component count are ignored; missing ones keep
		// GfxColor's initial values.
		for (int i = 0; i < a.size() && i < cs.getNComps(); i++)
			c.c[i] = num(a, i);
		if (fill) {
			state.fillColorSpace = cs;
			state.fillColor = c;
			state.fillPattern = null;
			out.updateFillColorSpace(state);
			out.updateFillColor(state);
		} else {
			state.strokeColorSpace = cs;
			state.strokeColor = c;
			state.strokePattern = null;
			out.updateStrokeColorSpace(state);
			out.updateStrokeColor(state);
		}
	}

	/**
	 * sc/scn: components of the current space; a pattern name sets the pattern, whose colour is
	 * approximated by the middle of its shading (or grey for a tiling pattern) where it is not
	 * drawn as a shading (strokes, text).
	 */
	private void setColorN(boolean fill, ArrayList<Object> a) {
		GfxColorSpace cs = fill ? state.fillColorSpace : state.strokeColorSpace;
		GfxColor c = new GfxColor();
		int n = a.size();
		// A trailing name selects a pattern; any operands before it are colour values for the
		// underlying space.
		if (n > 0 && a.get(n - 1) instanceof String) {
			GfxPattern p = GfxPattern.parse(lookupRes("/Pattern", (String) a.get(n - 1)));
			GfxColorSpace pcs = new GfxDeviceGrayColorSpace();
			// The fallback colour is mid grey, used when the pattern is neither case below.
			c.c[0] = 0.5f;
			if (p instanceof GfxShadingPattern) {
				GfxShading sh = ((GfxShadingPattern) p).getShading();
				pcs = sh.getColorSpace();
				shadingColor(sh, c);
			} else if (p instanceof GfxTilingPattern && cs instanceof GfxPatternColorSpace
					&& ((GfxPatternColorSpace) cs).under != null) {
				pcs = ((GfxPatternColorSpace) cs).under;
				for (int i = 0; i < n - 1; i++)
					c.c[i] = num(a, i);
			}
			// The state's space becomes a pattern space wrapping the colour's space.
			GfxPatternColorSpace patternCs = new GfxPatternColorSpace(pcs);
			if (fill) {
				state.fillPattern = p;
				state.fillColorSpace = patternCs;
				state.fillColor = c;
				out.updateFillColor(state);
			} else {
				state.strokePattern = p;
				state.strokeColorSpace = patternCs;
				state.strokeColor = c;
				out.updateStrokeColor(state);
			}
			return;
		}
		// Without a name, operands are components of the current space, and any pattern set
		// earlier stays in place.
		for (int i = 0; i < n; i++)
			c.c[i] = num(a, i);
		if (fill) {
			state.fillColor = c;
			out.updateFillColor(state);
		} else {
			state.strokeColor = c;
			out.updateStrokeColor(state);
		}
	}

	private static void shadingColor(GfxShading sh, GfxColor c) {
		if (sh instanceof GfxAxialShading) {
			GfxAxialShading s = (GfxAxialShading) sh;
			// Axial and radial shadings use the colour at the middle of their parameter range.
			s.getColor((s.t0 + s.t1) / 2, c);
		} else if (sh instanceof GfxRadialShading) {
			GfxRadialShading s = (GfxRadialShading) sh;
			s.getColor((s.t0 + s.t1) / 2, c);
		} else if (sh instanceof GfxGouraudTriangleShading && ((GfxGouraudTriangleShading) sh).vertices.length > 0) {
			GfxGouraudTriangleShading s = (GfxGouraudTriangleShading) sh;
			GfxGouraudTriangleShading.getColor(s.funcs, s.vertices[0], c);
		} else if (sh instanceof GfxPatchMeshShading && ((GfxPatchMeshShading) sh).patches.length > 0) {
			GfxPatchMeshShading s = (GfxPatchMeshShading) sh;
			// Patch colour at the centre of the first patch, placed after two coordinate slots
			// because getColor reads colour values from index 2. Other shading types leave c
			// untouched.
			float[] col = GfxPatchMeshShading.color(s.patches[0], 0.5f, 0.5f), v = new float[2 + col.length];
			System.arraycopy(col, 0, v, 2, col.length);
			GfxGouraudTriangleShading.getColor(s.funcs, v, c);
		}
	}

	private void doExtGState(Object name) {
		Object o = name instanceof String ? lookupRes("/ExtGState", (String) name) : null;
		if (!(o instanceof PDFDict))
			return;
		PDFDict d = (PDFDict) o;
		Object v;
		// Only /LW, /ca, /CA, /BM and /Font are applied; other keys are ignored.
		if ((v = d.lookup("/LW")) instanceof Number) {
			state.lineWidth = ((Number) v).floatValue();
			out.updateLineWidth(state);
		}
		if ((v = d.lookup("/ca")) instanceof Number) {
			state.fillOpacity = ((Number) v).floatValue();
			out.updateFillOpacity(state);
		}
		if ((v = d.lookup("/CA")) instanceof Number) {
			state.strokeOpacity = ((Number) v).floatValue();
			out.updateStrokeOpacity(state);
		}
		if ((v = d.lookup("/BM")) instanceof String) {
			String bm = (String) v;
			// Blend mode codes: Multiply 1, Screen 2, Darken 4, Lighten 5; Normal and every other
			// mode give 0.
			state.blendMode = bm == "/Multiply" ? 1 : bm == "/Screen" ? 2 : bm == "/Darken" ? 4 : bm == "/Lighten" ? 5 : 0;
			out.updateBlendMode(state);
		}
		// /Font is a two-element array of a font dictionary and a size.
		if ((v = d.lookup("/Font")) instanceof PDFArray && ((PDFArray) v).getLength() == 2) {
			PDFArray f = (PDFArray) v;
			Object ref = f.getNF(0);
			if (f.get(0) instanceof PDFDict) {
				state.font = GfxFont.make(xref, "gs", ref instanceof PDFRef ? (PDFRef) ref : null, (PDFDict) f.get(0));
				state.fontSize = f.getNum(1);
				out.updateFont(state);
			}
		}
	}

	private void endPath() {
		// A pending clip takes effect only for a non-empty path. The pending mode is then cleared
		// and the path dropped either way.
		if (clipMode != 0 && !state.path.isEmpty()) {
			if (clipMode == 2)
				out.eoClip(state);
			else
				out.clip(state);
			applyClip();
		}
		clipMode = 0;
		state.clearPath();
	}

	private void applyClip() {
		// The clip path is in device space. Its bounds narrow the state's clip rectangle, and the
		// path is intersected with any clip path already set.
		android.graphics.Path p = state.getDevicePath();
		p.setFillType(clipMode == 2 ? android.graphics.Path.FillType.EVEN_ODD : android.graphics.Path.FillType.WINDING);
		android.graphics.RectF r = new android.graphics.RectF();
		p.computeBounds(r, true);
		state.clipToRect(r.left, r.top, r.right, r.bottom);
		if (state.clipPath == null) {
			state.clipPath = p;
		} else {
			android.graphics.Path q = new android.graphics.Path(state.clipPath);
			// If the intersection fails, the new path alone becomes the clip.
			if (!q.op(p, android.graphics.Path.Op.INTERSECT))
				q = p;
			state.clipPath = q;
		}
	}

	private void paint(boolean fill, boolean stroke, boolean eo) {
		if (!state.path.isEmpty()) {
			// A shading pattern replaces the normal fill. The path is copied because
			// doShadingPatternFill consumes it through endPath, and it is put back so a stroke can
			// still follow.
			if (fill && state.fillPattern instanceof GfxShadingPattern) {
				GfxPath path = state.path.copy();
				doShadingPatternFill((GfxShadingPattern) state.fillPattern, eo);
				state.path = path;
				fill = false;
			}
			// Tells the device whether a clip path is active.
			boolean clipped = state.clipPath != null;
			if (fill && stroke)
				if (eo)
					out.eoFillStroke(state, clipped);
				else
					out.fillStroke(state, clipped);
			else if (fill)
				if (eo)
					out.eoFill(state, clipped);
				else
					out.fill(state, clipped);
			else if (stroke)
				out.stroke(state);
		}
		// Applies any pending W or W* to the painted path, then clears it.
		endPath();
	}

	/**
	 * Fills the current path with a shading pattern: the shading, clipped to the path, in
	 * pattern space (the pattern matrix on the page's or form's CTM).
	 */
	private void doShadingPatternFill(GfxShadingPattern p, boolean eo) {
		// The state is saved so the clip and the pattern CTM are discarded afterwards.
		saveState();
		int mode = clipMode;
		// clipMode is set briefly to the fill rule so endPath clips to the path, then restored so
		// a W given with this paint operator is still applied by paint's own endPath.
		clipMode = eo ? 2 : 1;
		endPath(); // clips to the path (paint puts the path back)
		clipMode = mode;
		float[] m = p.getMatrix();
		// Pattern space starts from the page or form CTM, not from the current CTM.
		state.setCTM(baseMatrix);
		state.concatCTM(m[0], m[1], m[2], m[3], m[4], m[5]);
		float[] c = state.getCTMFloat();
		out.updateCTM(state, c[0], c[1], c[2], c[3], c[4], c[5]);
		doShadedFill(p.getShading());
		restoreState();
	}

	private void textMove(float tx, float ty) {
		// The move is from the start of the current line, not from the current point.
		state.textMoveTo(state.lineX + tx, state.lineY + ty);
		out.updateTextPos(state);
	}

	private GfxFont loadFont(String name) {
		Object o = lookupRes("/Font", name);
		Object ref = lookupResNF("/Font", name);
		if (!(o instanceof PDFDict))
			return null;
		// Fonts reached by reference are cached by object number in the xref cache, so each is
		// built once. The instanceof test skips other objects cached under that number. Fonts
		// given directly in the dictionary are built on every use.
		Object cached = ref instanceof PDFRef ? xref.objCacheGet(((PDFRef) ref).getNum()) : null;
		if (cached instanceof GfxFont)
			return (GfxFont) cached;
		GfxFont f = GfxFont.make(xref, name, ref instanceof PDFRef ? (PDFRef) ref : null, (PDFDict) o);
		if (ref instanceof PDFRef)
			xref.objCachePut(((PDFRef) ref).getNum(), f);
		return f;
	}

	private void showText(PDFString s) {
		GfxFont font = state.font;
		if (font == null) {
			PDFError.error(-1, "No font in show");
			return;
		}
		byte[] b = s.getBytes();
		StringBuilder text = new StringBuilder();
		out.beginString(state, s.getString());
		int i = 0;
		while (i < b.length) {
			// The font decides the code length, clamped to the bytes left; two bytes 0x01 0x02
			// form code 258.
			int len = Math.min(font.getCodeLength(b, i), b.length - i);
			int code = 0;
			for (int k = 0; k < len; k++)
				code = code << 8 | (b[i + k] & 0xff);
			float w = font.getWidth(code);
			// Advance = (width * size + Tc + Tw) * Tz, where word spacing applies only to the
			// one-byte code 32. Width 0.5, size 12, no spacing and Tz 1 give 6.
			float dx = (w * state.fontSize + state.charSpace + (len == 1 && code == 32 ? state.wordSpace : 0))
					* state.horizScaling;
			String u = font.getUnicode(code);
			// A glyph with no Unicode is reported as a space.
			char uc = u.length() > 0 ? u.charAt(0) : ' ';
			float x = state.curX, y = state.curY + state.rise;
			float[] tm = state.textMat;
			// The glyph origin goes through the text matrix only, with rise added to y; the CTM is
			// left to the device.
			float ux = tm[0] * x + tm[2] * y + tm[4], uy = tm[1] * x + tm[3] * y + tm[5];
			float udx = tm[0] * dx, udy = tm[1] * dx;
			out.drawChar(state, ux, uy, udx, udy, 0, 0, (char) code, len, uc);
			// Further characters of a multi-character mapping are drawn at the glyph's end with no
			// advance and code length 0.
			for (int k = 1; k < u.length(); k++)
				out.drawChar(state, ux + udx, uy + udy, 0, 0, 0, 0, (char) code, 0, u.charAt(k));
			state.shift(dx, 0);
			text.append(u);
			i += len;
		}
		out.endString(state);
	}

	private void doXObject(String name) {
		Object o = lookupRes("/XObject", name);
		Object ref = lookupResNF("/XObject", name);
		if (!(o instanceof PDFStream))
			return;
		PDFStream str = (PDFStream) o;
		PDFDict dict = str.getDict();
		Object st = dict.lookup("/Subtype");
		if (st == "/Image") {
			doImage(ref, str, false);
		} else if (st == "/Form") {
			// The device may draw a referenced form by itself; otherwise its stream is interpreted
			// here, with identity as the default /Matrix and no /BBox clip when /BBox is absent.
			if (ref instanceof PDFRef && out.useDrawForm())
				out.drawForm((PDFRef) ref);
			else
				doForm(str, Function.floats(dict.lookup("/Matrix"), new float[] { 1, 0, 0, 1, 0, 0 }),
						Function.floats(dict.lookup("/BBox"), null));
		}
	}

	private void doForm(PDFStream str, float[] m, float[] bbox) {
		if (formDepth > 20)
			return;
		formDepth++;
		// The save keeps the form's CTM and clip from reaching the caller.
		saveState();
		if (m.length >= 6) {
			state.concatCTM(m[0], m[1], m[2], m[3], m[4], m[5]);
			float[] c = state.getCTMFloat();
			out.updateCTM(state, c[0], c[1], c[2], c[3], c[4], c[5]);
		}
		float[] oldBase = baseMatrix;
		// Patterns inside the form map from the form's space; the caller's base comes back
		// afterwards.
		baseMatrix = state.getCTMFloat().clone();
		if (bbox != null && bbox.length >= 4) {
			state.clearPath();
			state.moveTo(bbox[0], bbox[1]);
			state.lineTo(bbox[2], bbox[1]);
			state.lineTo(bbox[2], bbox[3]);
			state.lineTo(bbox[0], bbox[3]);
			state.closePath();
			// The BBox rectangle is clipped by setting a pending clip and ending the path.
			clipMode = 1;
			endPath();
		}
		Object res = str.getDict().lookup("/Resources");
		// null is pushed for a form without resources, so the pop stays balanced and lookups fall
		// back to outer resources.
		resStack.add(res instanceof PDFDict ? (PDFDict) res : null);
		str.reset();
		run(new Lexer(xref, str));
		str.close();
		resStack.remove(resStack.size() - 1);
		baseMatrix = oldBase;
		restoreState();
		formDepth--;
	}

	/**
	 * Runs an annotation appearance stream mapped onto its rectangle.
	 */
	void drawAnnot(PDFStream str, float x1, float y1, float x2, float y2) {
		PDFDict dict = str.getDict();
		float[] bbox = Function.floats(dict.lookup("/BBox"), new float[] { 0, 0, 1, 1 });
		float[] m = Function.floats(dict.lookup("/Matrix"), new float[] { 1, 0, 0, 1, 0, 0 });
		if (bbox.length < 4 || m.length < 6)
			return;
		// Maps the BBox onto the rectangle: BBox 0 0 100 50 onto x 10..210, y 20..120 gives sx 2,
		// sy 2 and an offset of (10, 20). The form's /Matrix is applied on top inside doForm.
		float bx0 = Math.min(bbox[0], bbox[2]), by0 = Math.min(bbox[1], bbox[3]);
		float bw = Math.abs(bbox[2] - bbox[0]), bh = Math.abs(bbox[3] - bbox[1]);
		float sx = bw > 0 ? (x2 - x1) / bw : 1, sy = bh > 0 ? (y2 - y1) / bh : 1;
		saveState();
		state.concatCTM(sx, 0, 0, sy, x1 - bx0 * sx, y1 - by0 * sy);
		doForm(str, m, bbox);
		restoreState();
	}

	private void doShading(String name) {
		GfxShading sh = GfxShading.parse(lookupRes("/Shading", name));
		if (sh != null)
			doShadedFill(sh);
	}

	private void doShadedFill(GfxShading sh) {
		boolean done = false;
		// The device gets the first chance at axial, radial and function shadings, and returns
		// true if it drew them.
		if (out.useShadedFills()) {
			if (sh instanceof GfxAxialShading)
				done = out.axialShadedFill(state, (GfxAxialShading) sh);
			else if (sh instanceof GfxRadialShading)
				done = out.radialShadedFill(state, (GfxRadialShading) sh);
			else if (sh instanceof GfxFunctionShading)
				done = out.functionShadedFill(state, (GfxFunctionShading) sh);
		}
		if (done)
			return;
		// Mesh shadings are always drawn here as small filled polygons.
		if (sh instanceof GfxGouraudTriangleShading || sh instanceof GfxPatchMeshShading) {
			// each part is also stroked one pixel wide in its colour, so no seams show between parts
			saveState();
			state.fillColorSpace = state.strokeColorSpace = sh.getColorSpace();
			state.lineWidth = 0;
			out.updateFillColorSpace(state);
			out.updateStrokeColorSpace(state);
			out.updateLineWidth(state);
			if (sh instanceof GfxGouraudTriangleShading) {
				GfxGouraudTriangleShading g = (GfxGouraudTriangleShading) sh;
				for (int[] t : g.triangles)
					fillTriangle(g.funcs, g.vertices[t[0]], g.vertices[t[1]], g.vertices[t[2]], 4);
			} else {
				GfxPatchMeshShading pm = (GfxPatchMeshShading) sh;
				for (GfxPatchMeshShading.Patch pt : pm.patches)
					fillPatch(pm.funcs, pt);
			}
			restoreState();
			return;
		}
		// fill the clip area with the shading's middle colour
		saveState();
		// Other shadings get a flat fill of their middle colour over the whole clip area.
		GfxColor c = new GfxColor();
		shadingColor(sh, c);
		state.fillColorSpace = sh.getColorSpace();
		state.fillColor = c;
		out.updateFillColorSpace(state);
		out.updateFillColor(state);
		float[] ctm = state.getCTMFloat();
		// The clip bounds are in device space, so they are mapped back through the inverse CTM;
		// once the CTM is applied, the rectangle covers the clip area. A singular CTM draws
		// nothing.
		float det = ctm[0] * ctm[3] - ctm[1] * ctm[2];
		if (det != 0) {
			float[] inv = { ctm[3] / det, -ctm[1] / det, -ctm[2] / det, ctm[0] / det,
					(ctm[2] * ctm[5] - ctm[3] * ctm[4]) / det, (ctm[1] * ctm[4] - ctm[0] * ctm[5]) / det };
			float[][] pts = { { state.clipXMin, state.clipYMin }, { state.clipXMax, state.clipYMin },
					{ state.clipXMax, state.clipYMax }, { state.clipXMin, state.clipYMax } };
			state.clearPath();
			for (int i = 0; i < 4; i++) {
				float ux = inv[0] * pts[i][0] + inv[2] * pts[i][1] + inv[4];
				float uy = inv[1] * pts[i][0] + inv[3] * pts[i][1] + inv[5];
				if (i == 0)
					state.moveTo(ux, uy);
				else
					state.lineTo(ux, uy);
			}
			state.closePath();
			out.fill(state, state.clipPath != null);
			state.clearPath();
		}
		restoreState();
	}

	/**
	 * Fills a triangle of vertices {x, y, colour values...}, split in four until its corners'
	 * colours are close or depth runs out, each part in its mean colour.
	 */
	private void fillTriangle(Function[] funcs, float[] a, float[] b, float[] c, int depth) {
		float diff = 0;
		// Colour values start at index 2, after the coordinates.
		for (int i = 2; i < a.length; i++)
			diff = Math.max(diff, Math.max(Math.abs(a[i] - b[i]), Math.max(Math.abs(a[i] - c[i]), Math.abs(b[i] - c[i]))));
		// Splits while any colour value differs by more than 0.02 between corners; depth 4 allows
		// up to 256 triangles per input triangle.
		if (depth > 0 && diff > 0.02f) {
			float[] ab = mid(a, b), bc = mid(b, c), ca = mid(c, a);
			fillTriangle(funcs, a, ab, ca, depth - 1);
			fillTriangle(funcs, ab, b, bc, depth - 1);
			fillTriangle(funcs, ca, bc, c, depth - 1);
			// The fourth call fills the middle triangle formed by the three edge midpoints.
			fillTriangle(funcs, ab, bc, ca, depth - 1);
			return;
		}
		float[] m = new float[a.length];
		for (int i = 0; i < m.length; i++)
			m[i] = (a[i] + b[i] + c[i]) / 3;
		fillPolygon(funcs, m, new float[][] { a, b, c });
	}

	private static float[] mid(float[] a, float[] b) {
		float[] m = new float[a.length];
		for (int i = 0; i < m.length; i++)
			m[i] = (a[i] + b[i]) / 2;
		return m;
	}

	/**
	 * Fills a patch as an n x n grid of cells, each in the colour of its middle; n is 4 to 16,
	 * more the farther apart the corners' colours are.
	 */
	private void fillPatch(Function[] funcs, GfxPatchMeshShading.Patch pt) {
		float diff = 0;
		for (int k = 0; k < pt.c[0].length; k++)
			for (int a = 0; a < 4; a++)
				diff = Math.max(diff, Math.abs(pt.c[a][k] - pt.c[(a + 1) % 4][k]));
		// The largest corner colour gap sets the grid: 0.3 gives 10 cells a side, and 0.05 gives
		// 2, raised to 4.
		int n = Math.max(4, Math.min(16, (int) Math.ceil(diff / 0.03f)));
		// (n + 1)^2 grid points, row i holding n + 1 points.
		float[][] grid = new float[(n + 1) * (n + 1)][];
		for (int i = 0; i <= n; i++)
			for (int j = 0; j <= n; j++)
				grid[i * (n + 1) + j] = GfxPatchMeshShading.point(pt, (float) i / n, (float) j / n);
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++) {
				float[] col = GfxPatchMeshShading.color(pt, (i + 0.5f) / n, (j + 0.5f) / n);
				float[] m = new float[2 + col.length];
				System.arraycopy(col, 0, m, 2, col.length);
				int k = i * (n + 1) + j;
				// Cell corners go round the cell: k, the next point, the point below it (k + n +
				// 2) and the point below k (k + n + 1).
				fillPolygon(funcs, m, new float[][] { grid[k], grid[k + 1], grid[k + n + 2], grid[k + n + 1] });
			}
	}

	/**
	 * Fills the polygon through the points in the colour of v's values from index 2 on.
	 */
	private void fillPolygon(Function[] funcs, float[] v, float[][] pts) {
		GfxColor color = new GfxColor();
		GfxGouraudTriangleShading.getColor(funcs, v, color);
		// Fill and stroke share the colour so the outline matches the cell.
		state.fillColor = state.strokeColor = color;
		out.updateFillColor(state);
		out.updateStrokeColor(state);
		state.clearPath();
		state.moveTo(pts[0][0], pts[0][1]);
		for (int i = 1; i < pts.length; i++)
			state.lineTo(pts[i][0], pts[i][1]);
		state.closePath();
		out.fillStroke(state, state.clipPath != null);
		state.clearPath();
	}

	private void doImage(Object ref, PDFStream str, boolean inline) {
		PDFDict dict = str.getDict();
		// Inline images may use the abbreviated keys, so both spellings are tried.
		int width = intOf(dict, "/Width", "/W");
		int height = intOf(dict, "/Height", "/H");
		if (width <= 0 || height <= 0)
			return;
		Object im = dict.lookup("/ImageMask");
		if (im == null)
			im = dict.lookup("/IM");
		if (im == Boolean.TRUE) {
			Object d = dict.lookup("/Decode");
			if (d == null)
				d = dict.lookup("/D");
			// A Decode array starting with 1, such as [1 0], inverts the stencil.
			boolean invert = d instanceof PDFArray && ((PDFArray) d).getNum(0) == 1;
			out.drawImageMask(state, ref, str, width, height, invert, inline, false);
			return;
		}
		int bits = intOf(dict, "/BitsPerComponent", "/BPC");
		if (bits <= 0)
			bits = 8;
		Object csObj = dict.lookup("/ColorSpace");
		if (csObj == null)
			csObj = dict.lookup("/CS");
		if (csObj instanceof String && ((String) csObj).length() > 0) {
			Object res = lookupRes("/ColorSpace", (String) csObj);
			if (res != null)
				csObj = res;
		}
		GfxColorSpace cs = GfxColorSpace.parse(csObj);
		// A JPX image without a colour space is treated as RGB.
		if (cs == null && str.getImageFilter() == "/JPXDecode")
			cs = new GfxDeviceRGBColorSpace();
		Object decode = dict.lookup("/Decode");
		if (decode == null)
			decode = dict.lookup("/D");
		GfxImageColorMap colorMap;
		try {
			colorMap = new GfxImageColorMap(bits, decode, cs);
		} catch (SyntaxException e) {
			// An image whose colour map cannot be built is skipped.
			PDFError.error(-1, e.getMessage());
			return;
		}
		Object smask = dict.lookup("/SMask");
		Object mask = dict.lookup("/Mask");
		// /SMask takes precedence over /Mask; the soft mask is grey with its own bit depth, 8 by
		// default.
		if (smask instanceof PDFStream) {
			PDFStream ms = (PDFStream) smask;
			PDFDict md = ms.getDict();
			try {
				int mbits = intOf(md, "/BitsPerComponent", "/BPC");
				GfxImageColorMap maskMap = new GfxImageColorMap(mbits > 0 ? mbits : 8, md.lookup("/Decode"),
						new GfxDeviceGrayColorSpace());
				out.drawSoftMaskedImage(out.pdfObserver, state, ref, str, width, height, colorMap, ms,
						intOf(md, "/Width", "/W"), intOf(md, "/Height", "/H"), maskMap, true);
				return;
			} catch (SyntaxException e) {
				// If the soft mask's map fails, control falls through and the image is drawn by
				// the rest of this method without the soft mask.
				PDFError.error(-1, e.getMessage());
			}
		} else if (mask instanceof PDFStream) {
			PDFStream ms = (PDFStream) mask;
			PDFDict md = ms.getDict();
			Object md2 = md.lookup("/Decode");
			boolean invert = md2 instanceof PDFArray && ((PDFArray) md2).getNum(0) == 1;
			out.drawMaskedImage(state, ref, str, width, height, colorMap, ms, intOf(md, "/Width", "/W"),
					intOf(md, "/Height", "/H"), invert, true);
			return;
		}
		int[] maskColors = null;
		// An array /Mask gives colour-key ranges as min/max pairs per component.
		if (mask instanceof PDFArray) {
			PDFArray ma = (PDFArray) mask;
			maskColors = new int[ma.getLength()];
			for (int i = 0; i < maskColors.length; i++)
				maskColors[i] = (int) ma.getNum(i);
		}
		out.drawImage(state, ref, str, width, height, colorMap, maskColors, inline, true);
	}

	private static int intOf(PDFDict d, String key, String abbrev) {
		Object o = d.lookup(key);
		if (o == null)
			o = d.lookup(abbrev);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	/**
	 * BI key value ... ID data EI: the data up to white space + "EI" becomes a memory stream
	 * with the image's filters.
	 */
	private void doInlineImage(Parser parser, Lexer lexer) {
		PDFDict dict = new PDFDict(xref);
		while (true) {
			Object key = parser.getObj();
			// Key/value pairs are read until the ID keyword or a key that is not a name.
			if (key == null || key == "ID" || !(key instanceof String))
				break;
			Object val = parser.getObj();
			if (val instanceof String && !((String) val).startsWith("/") && val == "ID")
				break;
			dict.add((String) key, val);
		}
		// Skips the single white-space byte that follows ID.
		lexer.getChar();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int c, prev1 = -1, prev2 = -1;
		while ((c = lexer.getChar()) != -1) {
			// The data ends at white space, "E", "I" followed by white space or end of input. The
			// white space and "E" are already written, and "I" is not.
			if (prev2 != -1 && Lexer.isSpace(prev2) && prev1 == 'E' && c == 'I') {
				int next = lexer.lookChar();
				if (next == -1 || Lexer.isSpace(next))
					break;
			}
			data.write(c);
			prev2 = prev1;
			prev1 = c;
		}
		byte[] b = data.toByteArray();
		// Drops those two written bytes: data "...\nE" keeps everything before "\n".
		int len = Math.max(0, b.length - 2);
		PDFStream str = new MemStream(b, 0, len, dict);
		// Abbreviated /F and /DP are copied to the full keys so addFilters finds the filters.
		if (dict.lookup("/Filter") == null && dict.lookup("/F") != null)
			dict.add("/Filter", dict.lookup("/F"));
		if (dict.lookup("/DecodeParms") == null && dict.lookup("/DP") != null)
			dict.add("/DecodeParms", dict.lookup("/DP"));
		// An inline image has no reference, so ref is null.
		doImage(null, str.addFilters(), true);
	}
}
