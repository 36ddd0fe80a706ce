/*
 * Routes DrawingML elements found in a chart part to specific tag handlers, then applies each
 * finished element's result to the shape held by the preceding chart importer. When no handler is
 * active, start picks one by the element's local name and makes a ChartDrawingMLResultHandler its
 * parent. Otherwise it asks the innermost active handler for a child handler, falling back to a
 * general handler, and pushes the chosen handler onto workingHandlers. notifyElementEnd takes a
 * finished element's name and handler and copies fill, line, shadow, picture, color and text box
 * settings onto the importer's shape; for pivot charts it does nothing. Each paragraph is merged
 * into one shared CVTextObject: texts are joined with newlines, and font runs are appended by
 * character offset.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBlipFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectContainerTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPatternFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTScene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextBodyPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextListStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextParagraphTagHandler;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.text.Strun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChartDrawingMLImportHandler extends DrawingMLImportHandler {

    /**
     * Passed to XlsxReadUtil whenever paragraph or run properties are turned into a CellFont.
     */
    IDrawingMLSchemeColorGetter schemeColorGetter = null;
    /**
     * The context given to the constructor; fill, line, effect, 3D and list-style handlers are
     * built on it.
     */
    private DrawingMLImportContext pictureContext = null;
    /**
     * A separate ELEMENT_HOLDER context used only for bodyPr and p handlers. Its blip store is
     * built from the preceding importer and its sheet's book.
     */
    private DrawingMLImportContext holderContext = null;
    /**
     * Fallback handler used for any element name the dispatch does not recognize, and for grpFill
     * and noFill.
     */
    private DrawingMLTagHandler anyTagHandler = null;
    /**
     * Result handler that is set as the parent of every top-level handler created in start.
     */
    private DrawingMLTagHandler parentHandler = null;

    /**
     * Importer whose shape, sheet, trace and flags receive the results. The nested result handler
     * reaches it through its owner field.
     */
    private DrawingMLChartImporter precedingImporter = null;

    /**
     * precedingImporter must not be null, because its sheet is dereferenced while building
     * holderContext.
     */
    public ChartDrawingMLImportHandler(DrawingMLImportContext theContext,
            DrawingMLTagHandler theAnyTagHandler,
            IDrawingMLSchemeColorGetter schemeColorGetter,
            DrawingMLChartImporter precedingImporter) {
        super(theContext, theAnyTagHandler);

        anyTagHandler = theAnyTagHandler;

        pictureContext = theContext;

        this.precedingImporter = precedingImporter;
        holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER,
                new CVDrawingMLBlipStore(this.precedingImporter, this.precedingImporter.sheet
                        .getBook()));

        parentHandler = new ChartDrawingMLResultHandler(this);

        this.schemeColorGetter = schemeColorGetter;

        // This final assignment decides the fallback, so anyTagHandler is never null after
        // construction: a DrawingMLCTTagGeneralHandler on the picture context stands in when none
        // is supplied.
        if (theAnyTagHandler != null) {
            anyTagHandler = theAnyTagHandler;
        } else {
            anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
        }
    }

    @Override
    public void start(String ns, String ln, Attributes atts) throws SAXException {
        DrawingMLTagHandler curHandler = null;
        // Dispatch by name happens only for top-level elements; deeper elements are resolved by
        // their enclosing handler.
        if (workingHandlers.size() == 0) {
            // Splits the names on their first character to shorten the comparison chain. For
            // example, "gradFill" ('g' < 'l') is matched in this branch, while "ln" and "lstStyle"
            // fall to the else branch.
            if (ln.charAt(0) < 'l') {
                if (ln.compareTo("blipFill") == 0) {
                    curHandler = new DrawingMLCTBlipFillPropertiesTagHandler(pictureContext);
                } else if (ln.compareTo("bodyPr") == 0) {
                    curHandler = new DrawingMLCTTextBodyPropertiesTagHandler(holderContext);
                } else if (ln.compareTo("effectDag") == 0) {
                    curHandler = new DrawingMLCTEffectContainerTagHandler(pictureContext);
                } else if (ln.compareTo("effectLst") == 0) {
                    curHandler = new DrawingMLCTEffectListTagHandler(pictureContext);
                } else if (ln.compareTo("extLst") == 0) {
                    curHandler = new DrawingMLCTPositiveSize2DTagHandler(pictureContext);
                } else if (ln.compareTo("gradFill") == 0) {
                    curHandler = new DrawingMLCTGradientFillPropertiesTagHandler(pictureContext);
                } else if (ln.compareTo("graphic") == 0) {
                    curHandler = new DrawingMLCTGraphicalObjectTagHandler(pictureContext,
                            anyTagHandler);
                } else if (ln.compareTo("grpFill") == 0) {
                    curHandler = anyTagHandler;
                }
            } else { // letter is >= l
                if (ln.compareTo("lstStyle") == 0) {
                    curHandler = new DrawingMLCTTextListStyleTagHandler(pictureContext);
                } else if (ln.compareTo("ln") == 0) {
                    curHandler = new DrawingMLCTLinePropertiesTagHandler(pictureContext);
                } else if (ln.compareTo("noFill") == 0) {
                    // Unlike the other fills, noFill acts as soon as it starts, because its end
                    // notification is a no-op. The no-fill flag is set even for pivot charts.
                    curHandler = anyTagHandler;

                    // pivot charts have no drawing shape to fill
                    if (!precedingImporter.isPivot()) {
                        FillFormat ff = new FillFormat();
                        ff.setFilled(false);
                        precedingImporter.getShape().setFillFormat(ff);
                    }

                    precedingImporter.setHasNoFillInformation(true);
                } else if (ln.compareTo("p") == 0) {
                    curHandler = new DrawingMLCTTextParagraphTagHandler(holderContext);
                } else if (ln.compareTo("pattFill") == 0) {
                    curHandler = new DrawingMLCTPatternFillPropertiesTagHandler(pictureContext);
                } else if (ln.compareTo("scene3d") == 0) {
                    curHandler = new DrawingMLCTScene3DTagHandler(pictureContext);
                } else if (ln.compareTo("solidFill") == 0) {
                    curHandler = new DrawingMLCTSolidColorFillPropertiesTagHandler(pictureContext);
                } else if (ln.compareTo("sp3d") == 0) {
                    curHandler = new DrawingMLCTShape3DTagHandler(pictureContext);
                }
            }

            // Unrecognized top-level names still get a handler, so start and push below never see
            // null.
            if (curHandler == null) {
                curHandler = anyTagHandler;
            }

            // Only top-level handlers are linked to the result handler here; nested handlers keep
            // whatever parent their enclosing handler gives them.
            curHandler.setParent(parentHandler);
        } else {
            // The innermost active handler decides which handler serves its child element; a null
            // answer falls back to the general handler.
            curHandler = workingHandlers.lastElement().getHandler(ln);
            if (curHandler == null) {
                curHandler = anyTagHandler;
            }
        }

        // The handler is started before it is pushed, so during its own start it is not yet the
        // top of workingHandlers.
        curHandler.start(ln, atts);

        workingHandlers.push(curHandler);
    }

    /**
     * Receives finished elements and writes their results into the owner's preceding importer and
     * its shape.
     */
    public static class ChartDrawingMLResultHandler extends DrawingMLResultHandler {

        private ChartDrawingMLImportHandler owner = null;

        public ChartDrawingMLResultHandler(ChartDrawingMLImportHandler owner) {
            super(owner);

            this.owner = owner;
        }

        @Override
        public void notifyElementEnd(String elementName, DrawingMLTagHandler handler) {

            // pivot charts have no drawing shape; nothing to apply
            if (owner.precedingImporter.isPivot()) {
                return;
            }

            if (elementName.charAt(0) < 'l') {
                if (elementName.equals("blipFill")) {
                    DrawingMLCTBlipFillPropertiesTagHandler blipFillHandler = (DrawingMLCTBlipFillPropertiesTagHandler) handler;
                    BlipFormat blipFormat = blipFillHandler.getBlipFormatContext()
                            .getResultBlipFormat();
                    // Even when the blip handler yields no format, an empty BlipFormat is
                    // installed and the blip flag is set.
                    if (blipFormat == null) {
                        blipFormat = new BlipFormat();
                    }

                    owner.precedingImporter.getShape().setBlipFormat(blipFormat);
                    owner.precedingImporter.setHasBlipFormatInformation(true);
                } else if (elementName.equals("bodyPr")) {
                    DrawingMLCTTextBodyPropertiesTagHandler bodyPrHandler = (DrawingMLCTTextBodyPropertiesTagHandler) handler;
                    DrawingMLCTTextBodyProperties object = bodyPrHandler.getObject();
                    if (object != null) {

                        // bodyPr can arrive before any paragraph, so the text box is created here
                        // when absent. processParagraph reuses it rather than creating its own.
                        CVTextObject clientTextbox = (CVTextObject) owner.precedingImporter
                                .getShape().getClientTextbox();
                        if (clientTextbox == null) {
                            clientTextbox = new CVTextObject();
                            owner.precedingImporter.getShape().setClientTextbox(clientTextbox);
                        }

                        // Anchor values map to vertical alignment codes as follows: b→1048576,
                        // ctr→524288, dist→4194304, just→2097152 and t→0. Any other value leaves
                        // the existing alignment untouched.
                        if (object.getAnchor() != null) {
                            if (object.getAnchor().equals("b")) {
                                clientTextbox.setAlcV(1048576);
                            } else if (object.getAnchor().equals("ctr")) {
                                clientTextbox.setAlcV(524288);
                            } else if (object.getAnchor().equals("dist")) {
                                clientTextbox.setAlcV(4194304);
                            } else if (object.getAnchor().equals("just")) {
                                clientTextbox.setAlcV(2097152);
                            } else if (object.getAnchor().equals("t")) {
                                clientTextbox.setAlcV(0);
                            }
                        }
                    }
                } else if (elementName.equals("effectLst")) {
                    DrawingMLCTEffectListTagHandler effectListHandler = (DrawingMLCTEffectListTagHandler) handler;
                    ShapeContext shapeContext = effectListHandler.getShapeContext();

                    // The effect list is applied to the shape only when it produced a shadow
                    // context; the shape is cast to AutoShape for that.
                    if (shapeContext.getShadowFormatContext() != null) {
                        shapeContext.applyProperties((AutoShape) owner.precedingImporter.getShape());
                        owner.precedingImporter.setHasShadowFormatInformation(true);
                    }
                } else if (elementName.equals("extLst")) {

                } else if (elementName.equals("gradFill")) {
                    DrawingMLCTGradientFillPropertiesTagHandler gradHandler = (DrawingMLCTGradientFillPropertiesTagHandler) handler;
                    FillFormatContext fillFormatContext = gradHandler.getFillFormatContext();
                    // gradFill and pattFill pass their contexts to the same importer setter.
                    owner.precedingImporter.setGradPatternFillFormatContext(fillFormatContext);
                } else if (elementName.equals("groupFill")) {

                }
            } else if (elementName.equals("ln")) {
                DrawingMLCTLinePropertiesTagHandler lnHandler = (DrawingMLCTLinePropertiesTagHandler) handler;
                LineFormatContext lineFormatContext = lnHandler.getLineFormatContext();
                if (lineFormatContext != null) {
                    // An ln element that sets none of these five properties leaves the shape's
                    // line format and the line flag unchanged.
                    if (lineFormatContext.getDrawingMLMSOColor() != null
                            || lineFormatContext.getSecondColor() != null
                            || lineFormatContext.getDashStyle() != null
                            || lineFormatContext.getPatternIndex() != null
                            || lineFormatContext.getNoStroke() != null) {

                        AutoShape shape = (AutoShape) owner.precedingImporter.getShape();
                        // A line format reporting isConstant is replaced wholesale by the new
                        // result; any other format is updated in place with the parsed properties.
                        if (shape.getLineFormat().isConstant()) {
                            shape.setLineFormat(lineFormatContext.getResultLineFormat());
                        } else {
                            lineFormatContext.applyProperties(shape.getLineFormat());
                        }
                        owner.precedingImporter.setHasLineFormatInformation(true);
                    }
                }
            } else if (elementName.equals("noFill")) { // no-op
            } else if (elementName.equals("p")) {
                processParagraph(handler);
            } else if (elementName.equals("pattFill")) {
                DrawingMLCTPatternFillPropertiesTagHandler pattFillHandler = (DrawingMLCTPatternFillPropertiesTagHandler) handler;
                FillFormatContext fillFormatContext = pattFillHandler.getFillFormatContext();
                owner.precedingImporter.setGradPatternFillFormatContext(fillFormatContext);
            } else if (elementName.equals("sp3d")) {

            } else if (elementName.equals("solidFill")) {
                DrawingMLCTSolidColorFillPropertiesTagHandler solidFillHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler) handler;
                MSOColorContext colorContext = solidFillHandler.getMSOColorContext();
                // The solid fill color is not applied here; it is only stored on the importer.
                owner.precedingImporter.setColorContext(colorContext);
            }
        }

        /**
         * Appends the paragraph's text and font runs to the shape's text box.
         */
        private void processParagraph(com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler) {
            // Without a shape there is no text box to fill, so the paragraph is dropped.
            if (owner.precedingImporter.getShape() != null) {
                DrawingMLCTTextParagraphTagHandler pHandler = (DrawingMLCTTextParagraphTagHandler) handler;
                DrawingMLCTTextParagraph pInfo = pHandler.getObject();
                CVTextObject clientTextbox = (CVTextObject) owner.precedingImporter.getShape()
                        .getClientTextbox();
                if (clientTextbox == null) {
                    // A new text box starts with empty text and one run at offset 0 with font
                    // index 0; later runs are appended after it.
                    clientTextbox = new CVTextObject("", new Strun[] { new Strun((short) 0, (short) 0) });
                    owner.precedingImporter.getShape().setClientTextbox(clientTextbox);
                }

                // Horizontal alignment is set per paragraph on the whole text box, so the last
                // paragraph that has a recognized algn wins. just and justLow share 134217728, and
                // dist and thaiDist share 536870912.
                if (pInfo.getPPr() != null) {
                    if (pInfo.getPPr().getAlgn() != null) {
                        if (pInfo.getPPr().getAlgn().compareTo("ctr") == 0) {
                            clientTextbox.setAlcH(16777216);
                        } else if (pInfo.getPPr().getAlgn().compareTo("dist") == 0) {
                            clientTextbox.setAlcH(536870912);
                        } else if (pInfo.getPPr().getAlgn().compareTo("just") == 0) {
                            clientTextbox.setAlcH(134217728);
                        } else if (pInfo.getPPr().getAlgn().compareTo("justLow") == 0) {
                            clientTextbox.setAlcH(134217728);
                        } else if (pInfo.getPPr().getAlgn().compareTo("l") == 0) {
                            clientTextbox.setAlcH(8388608);
                        } else if (pInfo.getPPr().getAlgn().compareTo("r") == 0) {
                            clientTextbox.setAlcH(33554432);
                        } else if (pInfo.getPPr().getAlgn().compareTo("thaiDist") == 0) {
                            clientTextbox.setAlcH(536870912);
                        }
                    }
                }

                CVSheet isheet = owner.precedingImporter.getSheet();
                CellFontMgr fontMgr = isheet.getBook().getCellFontMgr();

                String parentElement = null;
                String ancestorElement = null;
                // The fourth and fifth names from the end of the importer's trace are used as
                // parent and ancestor. For a trace of size 7, these are the elements at indexes 3
                // and 2. With fewer than 5 entries both stay null, so the text counts as neither a
                // title nor an axis title.
                if (owner.precedingImporter.trace.size() < 5) {
                    parentElement = null;
                } else {
                    parentElement = owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace
                            .size() - 4);
                    ancestorElement = owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace
                            .size() - 5);
                }

                boolean isTitle = false;
                boolean isAxis = false;
                // A title directly under chart is a chart title. A title whose ancestor name is
                // longer than 4 characters and ends in "Ax" is an axis title: "valAx" (length 5)
                // qualifies, while "Ax" alone does not.
                if (parentElement != null && parentElement.equals("title") && ancestorElement != null
                        && ancestorElement.equals("chart")) {
                    isTitle = true;
                } else if (parentElement != null && parentElement.equals("title")
                        && ancestorElement != null && ancestorElement.length() > 4
                        && ancestorElement.substring(ancestorElement.length() - 2).equals("Ax")) {
                    isAxis = true;
                }

                StringBuffer fullText = new StringBuffer();
                // Earlier paragraphs' text is kept and followed by a newline, so run offsets index
                // into the combined text. For example, existing text "Sales" gives "Sales\n"
                // (length 6), and this paragraph's first run starts at offset 6.
                if (clientTextbox.getText() != null && clientTextbox.getText().length() > 0) {
                    fullText.append(clientTextbox.getText() + "\n");
                }
                List<Strun> struns = new ArrayList<Strun>(4);
                // add the trun for the text before the first text run
                CellFont defaultFont = (CellFont) isheet.getBook().getCellFontMgr()
                        .get(owner.precedingImporter.chartDoc.getDefaultFontIndex());
                // The paragraph's defRPr adds a run at the paragraph's starting offset. Its font
                // is built from the chart's default font, adjusted for title or axis context.
                if (pInfo.getPPr() != null && pInfo.getPPr().getDefRPr() != null) {
                    int id = fontMgr.getIndexOf(XlsxReadUtil.getFontFromTextProperties(isheet,
                            pInfo.getPPr().getDefRPr(), owner.schemeColorGetter, defaultFont,
                            isTitle, isAxis));
                    // The paragraph's default run properties become a run at the start of this
                    // paragraph in the combined text.
                    struns.add(new Strun((short) fullText.length(), (short) id));
                }

                Iterator<DrawingMLEGTextRun> runs = pInfo.getEGTextRuns();


                while (runs.hasNext()) {
                    DrawingMLEGTextRun run = runs.next();
                    // Text fields and line breaks add characters but no run, so they display in
                    // the font of the preceding run.
                    if (run.getObject() instanceof DrawingMLCTTextField) {
                        fullText.append(((DrawingMLCTTextField) run.getObject()).getT());
                    } else if (run.getObject() instanceof DrawingMLCTTextLineBreak) {
                        fullText.append("\n");
                    } else if (run.getObject() instanceof DrawingMLCTRegularTextRun) {
                        DrawingMLCTRegularTextRun textRun = (DrawingMLCTRegularTextRun) run
                                .getObject();

                        CellFont newFont = null;
                        if (textRun.getRPr() != null) {
                            newFont = XlsxReadUtil.getFontFromTextProperties(isheet,
                                    textRun.getRPr(), owner.schemeColorGetter, defaultFont, isTitle,
                                    isAxis);
                        } else {
                            // A run without rPr copies the default font. Chart titles are forced
                            // to bold 18 and axis titles to bold 10; other text keeps the default
                            // font's size and weight.
                            float theSize = defaultFont.getSize();
                            boolean theBold = defaultFont.isBold();
                            if (isTitle) {
                                theBold = true;
                                theSize = (float) 18.0;
                            } else if (isAxis) {
                                theBold = true;
                                theSize = (float) 10.0;
                            }
                            newFont = new CellFont(defaultFont.getName(), theSize, defaultFont
                                    .getFontColor(), theBold, defaultFont.isItalic(), defaultFont
                                    .getUnderline(), defaultFont.isStrike(), (byte) 0, defaultFont
                                    .getFamily());
                        }

                        // Converts the font to an index in the book's font manager; the Strun
                        // stores only that index.
                        int id = fontMgr.getIndexOf(newFont);

                        // The offset is taken before the run's text is appended, so the run begins
                        // at the text's first character.
                        Strun trun = new Strun((short) (fullText.length()), (short) id);
                        struns.add(trun);
                        // Styled rich text appended here.
                        fullText.append(textRun.getT());
                    }

                } // of while

                // The text box text is always replaced by the combined text, which already
                // contains all earlier paragraphs.
                if (fullText.length() > 0) {
                    clientTextbox.setText(fullText.toString());

                } else {
                    clientTextbox.setText("");
                }

                // New runs are appended after the existing ones, which stay valid because the
                // earlier text is an unchanged prefix. For example, 1 existing run plus 2 new runs
                // gives an array of 3. If this paragraph adds no run, the existing array is left
                // as is.
                if (struns.size() > 0) {
                    Strun[] strunsArray = null;
                    if (clientTextbox.getStruns() == null
                            || clientTextbox.getStruns().length == 0) {
                        strunsArray = new Strun[struns.size()];
                        for (int i = 0; i < struns.size(); i++) {
                            strunsArray[i] = struns.get(i);
                        }
                    } else {
                        strunsArray = new Strun[struns.size() + clientTextbox.getStruns().length];
                        int i = 0;
                        for (i = 0; i < clientTextbox.getStruns().length; i++) {
                            strunsArray[i] = clientTextbox.getStruns()[i];
                        }
                        for (int j = 0; j < struns.size(); j++, i++) {
                            strunsArray[i] = struns.get(j);
                        }
                    }
                    clientTextbox.setStruns(strunsArray);
                }

            }
        }
    }
}
