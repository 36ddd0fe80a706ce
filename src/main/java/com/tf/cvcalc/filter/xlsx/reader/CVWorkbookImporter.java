/*
 * Reads the workbook part of an XLSX package with SAX tag actions, then imports the theme, styles
 * and shared strings parts and each sheet part. The tag actions write straight into the shared
 * CVBook: calcPr, workbookPr and workbookView set options, definedName adds entries to the name
 * manager, externalReference imports external parts into the sup-book manager, and sheets/sheet
 * collect one CVSheetImporter per sheet and insert the matching sheets. doImport then walks that
 * collected list in document order, so the list must exist before the sheet loop runs. The formula
 * generator is built in the constructor and reused for every defined name.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.formula.CVFormulaGenerator;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Main importer loading a workbook part.
 */
public class CVWorkbookImporter extends XMLPartImporter {
    /** Current formula generator */
    protected CVFormulaGenerator fGenerator;

    /** Sheets part loaded */
    private List<CVSheetImporter> sheets;

    /** Status of importer's process */
    private int processValue = 0;

    ArrayList<ExternalReferenceImporter> extRefImporter = new ArrayList<ExternalReferenceImporter>();

    /** Workbook which is loaded */
    protected CVBook book;

    /**
     * Create CVWorkbookImporter and CVFormulaGenerator
     * @param book
     * @param parent
     * @param zipFile
     * @param name
     * @param ds
     * @throws PartNotFoundException
     */
    public CVWorkbookImporter(CVBook book, XMLPartImporter parent, CachedZipFile zipFile, String name, DocumentSession ds)
            throws PartNotFoundException {
        super(parent, zipFile, name, ds);
        this.book = book;
        // Runs only after book is assigned, because the generator is built from it; a subclass
        // override runs before the subclass's own field initializers, so it can rely on book but
        // not on its own fields.
        initFormulaGenerator();
    }

    /**
     * Creates the formula generator, override to provide a different type of formula generator
     */
    protected void initFormulaGenerator() {
        // Formula text in the part is always parsed with a fixed en-US locale, whatever the user's
        // locale is.
        fGenerator = new CVFormulaGenerator(book, getXTIParser(book), false, new Locale("en", "US"));
    }

    /**
     * Hook for subclasses; the default parser is built on the same book the generator uses.
     */
    protected XTIParser getXTIParser(CVBook cvbook) {
        return new XlsxXTIParser(cvbook);
    }

    public CVFormulaGenerator getFormulaGenerator() {
        return fGenerator;
    }

    /**
     * Create basic tag actions
     */
    protected void initTagActions() {
        // Elements registered here get their action up front; definedNames, definedName and the
        // external reference elements are handled by createTagAction instead.
        actions.put("workbook", new Workbook());
        actions.put("fileVersion", new FileVersion());
        actions.put("workbookPr", new WorkbookPr());
        actions.put("bookViews", new BookViews());
        actions.put("workbookView", new WorkbookView());
        actions.put("sheets", new Sheets());
        actions.put("sheet", new Sheet());
        actions.put("calcPr", new CalcPr());
    }

    /**
     * Imports the workbook part, its theme, styles and shared strings, then the sheets
     * @return
     */
    public boolean doImport() {
        // Must come first: the sheets list used by the loop below is only created by the Sheets
        // tag action, and the book's sheets are only inserted by its end handler.
        super.doImport();

        // Load included parts
        IDrawingMLThemeCore theme = null;
        try {
            // getPartImporter returns null when the relationship type is absent; the cast requires
            // the importer for the theme type to be a CVThemeImporter2.
            CVThemeImporter2 themeImporter =
                    (CVThemeImporter2) getPartImporter(book, XlsxConstants.TYPE_THEME.toString(), null);
            if (themeImporter != null) {
                themeImporter.doImport();
                theme = themeImporter.getTheme();
                // The book holds the theme only while the sheets load; it is cleared again after
                // the sheet loop.
                book.setTheme(theme);
            } else {
                theme = null;
            }

            // A styles part is optional too.
            StyleImporter styleImporter =
                    (StyleImporter) getPartImporter(book, XlsxConstants.TYPE_STYLES.toString(), null);
            if (styleImporter != null) {
                styleImporter.doImport();
            }

            // Theme, styles and shared strings are all imported before any sheet part.
            CVSharedStringsImporter sharedStringImporter =
                    (CVSharedStringsImporter) getPartImporter(book, XlsxConstants.TYPE_SHAREDSTRINGS.toString(), null);
            if (sharedStringImporter != null) {
                sharedStringImporter.doImport();
            }

        } catch (PartNotFoundException e) {
            // A PartNotFoundException from any of the three lookups skips the rest of this block,
            // but the sheets are still loaded afterwards.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        // Sheet importers should be look at the meta data of the workbook
        book.bookLoaded();

        // Load sheets
        for (int i = 0; i < sheets.size(); i++) {
            CVSheetImporter sheetImporter = sheets.get(i);
            // Every sheet importer gets the theme, which may be null when no theme part exists.
            sheetImporter.setTheme(theme);

            // Very hidden sheets are not loaded
            if (!sheetImporter.isVeryHidden()) {
                // Very hidden sheets are still notified and counted below. Example: three sheets
                // with the second very hidden give two imports, aSheetLoaded calls for 0, 1 and 2,
                // and processValue ends at 3.
                sheetImporter.doImport();
            }

            book.aSheetLoaded(i);
            processValue++;
        }
        book.setTheme(null);

        // Returns true even when optional parts were missing or failed.
        return true;
    }

    /**
     * Each call builds a new action instance; null is returned for any element name not listed.
     */
    protected TagAction createTagAction(String qName) {
        if (qName.equals("definedNames")) {
            return new DefinedNames();
        } else if (qName.equals("definedName")) {
            return new DefinedName();
        } else if (qName.equals("externalReferences")) {
            return new ExternalReferences();
        } else if (qName.equals("externalReference")) {
            return new ExternalReference();
        } else {
            return null;
        }
    }

    private CVSheetImporter createWorksheetImporter(CVBook book, Attributes attributes) {
        CVSheetImporter importer = null;

        // An empty r:id gives a bare importer with no part behind it; an absent attribute yields
        // null here, so it takes the lookup path below with a null id.
        if ("".equals(attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"))) {
            importer = new CVSheetImporter();
        }

        else {
            try {
                importer =
                        createWorksheetImporter(book, attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"), null);
            } catch (PartNotFoundException e) {
                // A missing part is logged and the method returns null.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        return importer;
    }

    /**
     * @param book
     * @param relationshipId
     * @param sheet
     * @return
     * @throws PartNotFoundException
     */
    protected CVSheetImporter createWorksheetImporter(CVBook book, String relationshipId, CVSheet sheet)
            throws PartNotFoundException {
        return (CVSheetImporter) getPartImporter(book, relationshipId, null);
    }

    public void fillUnsupportedList(int actionId) {
        // Unsupported ids are passed up the parent chain rather than kept here.
        parent.fillUnsupportedList(actionId);
    }

    /**
     * CalcPr tag importer
     */
    private class CalcPr extends TagAction {
        /**
         * Start importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            String fullPrecision = attr.getValue("fullPrecision");
            if (fullPrecision != null) {
                // fullPrecision is inverted: "true" turns precision-as-displayed off, anything
                // else turns it on.
                boolean b = XlsxReadUtil.isTrue(fullPrecision);
                book.getOptions().setPrecisionAsDisplayed(!b);
            } 

            String iterate = attr.getValue("iterate");
            if (iterate != null) {
                boolean b = XlsxReadUtil.isTrue(iterate);
                book.getOptions().setIteration(b);
            }

            String calcMode = attr.getValue("calcMode");
            // "manual" maps to 0, "autoNoTable" to 2 and any other value, e.g. "auto", to 1;
            // without the attribute the option keeps its current value.
            if (calcMode != null && calcMode.equals("manual")) {
                book.getOptions().setAutomaticRecalc((byte) 0);
            } 

            else if (calcMode != null && calcMode.equals("autoNoTable")) {
                book.getOptions().setAutomaticRecalc((byte) 2);
            } 

            else if (calcMode != null) {
                book.getOptions().setAutomaticRecalc((byte) 1);
            }

            String iterateCount = attr.getValue("iterateCount");
            if (iterateCount != null) {
                // Values outside the short range, e.g. "40000", throw NumberFormatException, which
                // is not caught here.
                short maxIterCount = Short.parseShort(iterateCount);
                book.getOptions().setMaxIterations(maxIterCount);
            }

            String iterateDelta = attr.getValue("iterateDelta");
            if (iterateDelta != null) {
                // Parsed but not applied to the options
                Float.parseFloat(iterateDelta);
            }

            String refMode = attr.getValue("refMode");
            if (refMode != null) {
                // Only the exact text "R1C1" selects R1C1 style; every other value selects A1
                // style.
                boolean r1c1style = refMode.equals("R1C1");
                book.getOptions().setR1C1ReferenceStyle(r1c1style);
            }

            String calcOnSave = attr.getValue("calcOnSave");
            if (calcOnSave != null) {
                // A present true value sets nothing and keeps the existing option; only an absent
                // attribute forces recalculation before save.
                if (!XlsxReadUtil.isTrue(calcOnSave)) {
                    book.getOptions().setRecalcBeforeSave(false);
                }
            } 

            else {
                book.getOptions().setRecalcBeforeSave(true);
            }
        }
    }

    /**
     * DefinedName tag importer
     */
    private class DefinedName extends TagAction {
        CVRange range = new CVRange();
        CVRegion region = null;
        /**
         * State for one definedName element, built across start, characters and end and reset in
         * end; strFormua is reset in start instead.
         */
        String nameStr = null;
        String area = null;
        int sheetIndex = 0;
        boolean isGlobal = true;
        byte[] formula = null;
        String strFormua = null;

        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            // name
            nameStr = attr.getValue("name");
            // The eight built-in names lose their "_xlnm." prefix; every other name is kept
            // unchanged.
            nameStr = getBuiltInName(nameStr);

            // The formula text is accumulated because SAX may deliver the element content in
            // several characters calls.
            strFormua = "";
            String value = attr.getValue("localSheetId");
            if (value != null) {
                // localSheetId makes the name sheet-scoped, and the same index is given to the
                // formula generator.
                sheetIndex = Integer.parseInt(value);
                isGlobal = false;
            }
        }

        private byte[] parseFormula(String str) throws FormulaException {
            // The stored text has no leading equals sign, so one is added, e.g. "Sheet1!$A$1:$B$2"
            // becomes "=Sheet1!$A$1:$B$2".
            String buffer = "=" + str;
            return getFormulaGenerator().generateDefinedNames(buffer, sheetIndex, false);
        }

        /**
         * End tag importer
         */
        public void end(String name) throws SAXException {
            // With empty text, or when parsing throws, formula stays null and the name is still
            // added with a null formula.
            if (strFormua.length() > 0) {
                try {
                    formula = parseFormula(strFormua);
                } catch (FormulaException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }

            book.getNameMgr().add(nameStr, formula, sheetIndex, (short) 0, isGlobal);

            // Reset variables
            range = new CVRange();
            region = null;
            nameStr = null;
            area = null;
            // The defaults are restored so that the next definedName handled by this instance
            // starts out global at index 0.
            sheetIndex = 0;
            isGlobal = true;
            formula = null;
        }

        /**
         * Get character data
         */
        public void characters(String name) throws SAXException {
            // The parameter carries a chunk of element text, not a tag name.
            strFormua += name;
        }

        /**
         * Maps built-in "_xlnm." names to their plain names
         * @param str
         * @return
         */
        private String getBuiltInName(String str) {
            if (str.equals("_xlnm.Print_Area")) {
                return "Print_Area";
            } else if (str.equals("_xlnm.Print_Titles")) {
                return "Print_Titles";
            } else if (str.equals("_xlnm.Criteria")) {
                return "Criteria";
            } else if (str.equals("_xlnm._FilterDatabase")) {
                return "_FilterDatabase";
            } else if (str.equals("_xlnm.Extract")) {
                return "Extract";
            } else if (str.equals("_xlnm.Consolidate_Area")) {
                return "Consolidate_Area";
            } else if (str.equals("_xlnm.Database")) {
                return "Database";
            } else if (str.equals("_xlnm.Sheet_Title")) {
                return "Sheet_Title";
            } else {
                return str;
            }
        }
    }

    /**
     * DefinedNames tag importer
     */
    private class DefinedNames extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
        }

        /**
         * End tag importer
         */
        public void end(String name) throws SAXException {
        }
    }

    /**
     * ExternalReference tag importer
     */
    private class ExternalReference extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            try {
                ExternalReferenceImporter importer;
                // The relationship id is resolved with the book's first sheet as the extra
                // argument, and the part is imported at once while the start tag is handled.
                importer =
                        (ExternalReferenceImporter) getPartImporter(book, attr.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                                "id"), book.getSheet(0));

                if (importer != null) {
                    importer.doImport();

                    // Only importers that produced a sup book add one, so the sup books keep the
                    // order of their externalReference elements minus those that failed.
                    if (importer.getSupBook() != null) {
                        book.getSupBookMgr().add(importer.getSupBook());
                    }
                }

            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        /**
         * End tag importer
         */
        public void end(String name) throws SAXException {
            book.getSupBookMgr();
        }
    }

    /**
     * ExternalReferences tag importer
     */
    private class ExternalReferences extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
        }
    }

    /**
     * Sheet tag importer
     */
    private class Sheet extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            String sheetName = attr.getValue("name");
            // A missing or non-numeric sheetId throws NumberFormatException.
            int id = Integer.parseInt(attr.getValue("sheetId"));

            CVSheetImporter importer = createWorksheetImporter(book, attr); // part importer of the sheet
            // The importer keeps the raw sheetId, but Sheets.end inserts sheets by element
            // position, not by this id.
            importer.setSheetName(sheetName);
            importer.setSheetIndex(id);
            sheets.add(importer);

            String value = attr.getValue("state");
            if (value != null) {
                // Any other state, such as "visible", leaves both flags false.
                if (value.equals("hidden")) {
                    importer.setHidden(true);
                } else if (value.equals("veryHidden")) {
                    importer.setVeryHidden(true);
                }
            }
        }
    }

    /**
     * Sheets tag importer
     */
    private class Sheets extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            // A fresh list is created for each sheets element.
            sheets = new ArrayList<CVSheetImporter>();
        }

        /**
         * End tag importer
         */
        public void end(String name) throws SAXException {
            // The active index read earlier from workbookView's activeTab is saved here and set
            // again after all insertions.
            int activeSheetIndex = book.getActiveSheetIndex();
            for (int i = 0; i < sheets.size(); i++) {
                CVSheetImporter importer = sheets.get(i);
                int sheetIndex = i;
                // Sheets are inserted in element order; sheetIds 3 and 1 still land at positions 0
                // and 1.
                book.insertSheet(sheetIndex, importer.getSheetName());
                if (importer.isHidden()) {
                    book.getSheet(sheetIndex).setState((byte) 32);
                } else if (importer.isVeryHidden()) {
                    book.getSheet(sheetIndex).setState((byte) 48);
                }
                // Binds each importer to its inserted sheet so the sheet loop in doImport fills
                // that sheet.
                importer.setSheet(book.getSheet(i));
            }

            // Set an active sheet index
            book._setActiveSheetIndex(activeSheetIndex);
        }
    }

    /**
     * WorkbookView tag importer
     */
    private class WorkbookView extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            String value;

            value = attr.getValue("showHorizontalScroll");
            if (value != null) {
                // Each view flag changes only when its attribute is present.
                book.getOptions().setShowHScrollBar(XlsxReadUtil.isTrue(value));
            }

            value = attr.getValue("showVerticalScroll");
            if (value != null) {
                book.getOptions().setShowVScrollBar(XlsxReadUtil.isTrue(value));
            }

            value = attr.getValue("showSheetTabs");
            if (value != null) {
                book.getOptions().setShowSheetTabs(XlsxReadUtil.isTrue(value));
            }

            value = attr.getValue("activeTab");
            if (value != null) {
                // The index is stored before any sheet exists; Sheets.end reapplies it after
                // inserting the sheets.
                int activeTab = Integer.parseInt(value);
                book._setActiveSheetIndex(activeTab);
            }
        }
    }

    /**
     * BookViews tag importer
     */
    private class BookViews extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
        }
    }

    /**
     * WorkbookPr tag importer
     */
    private class WorkbookPr extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
            // 1904 date system
            String value = attr.getValue("date1904");
            if (value != null) {
                // Only the exact value "1" turns the 1904 date system on; "true" or "0" leave the
                // option unchanged.
                if (value.equals("1")) {
                    book.getOptions().set1904Date(true);
                }
            } 

            value = attr.getValue("backupFile");
            if (value != null) {
                // Same rule as date1904: only "1" marks the book as a backup.
                if (value.equals("1")) {
                    book.setBackup(true);
                }
            } 

            value = attr.getValue("showObjects");
            // An absent attribute or "all" gives 0, "placeholders" in any case gives 16, and any
            // other value gives 32; note that "ALL" falls through to 32 because only
            // "placeholders" ignores case.
            if (value == null) {
                book.getOptions().setObjectStatus((short) 0);
            } else if (value.equals("all")) {
                book.getOptions().setObjectStatus((short) 0);
            } else if (value.equalsIgnoreCase("placeholders")) {
                book.getOptions().setObjectStatus((short) 16);
            } else {
                book.getOptions().setObjectStatus((short) 32);
            }
        }
    }

    /**
     * FileVersion tag importer
     */
    private class FileVersion extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
        }
    }

    /**
     * Workbook tag importer
     */
    private class Workbook extends TagAction {
        /**
         * Start tag importer
         */
        public void start(String name, Attributes attr) throws SAXException {
        }

        /**
         * End tag importer
         */
        public void end(String name) throws SAXException {
            book.getSupBookMgr().getInternalSupbookIndex();
        }
    }
}
