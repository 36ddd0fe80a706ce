package com.tf.cvcalc.doc.formula;






import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.formula.AttrPtgNodeRebuilder;
import com.tf.spreadsheet.doc.formula.BaseMemPtgTreeRebuilder;
import com.tf.spreadsheet.doc.formula.GeneralMemPtgTreeRebuilder;
import com.tf.spreadsheet.doc.formula.PtgNodeExternSheetLoader;
import com.tf.spreadsheet.doc.formula.CFFormulaIllegalRangeException;
import com.tf.spreadsheet.doc.formula.CFFormulaUnsupportedOperatorException;
import com.tf.spreadsheet.doc.formula.CFFormulaUnsupportedReferenceException;
import com.tf.spreadsheet.doc.formula.TokenMgrError;
import com.tf.spreadsheet.doc.formula.BasePtgTreeBuilder;
import com.tf.spreadsheet.doc.formula.FormulaParser;
import com.tf.spreadsheet.doc.formula.GeneralPtgTreeBuilder;
import com.tf.spreadsheet.doc.formula.NameMemPtgTreeRebuilder;
import com.tf.spreadsheet.doc.formula.NamePtgNodeRegister;
import com.tf.spreadsheet.doc.formula.NamePtgTreeBuilder;
import com.tf.spreadsheet.doc.formula.ParseException;
import com.tf.spreadsheet.doc.formula.PtgNodeClassAssigner;
import com.tf.spreadsheet.doc.formula.RegionPtgTreeBuilder;
import com.tf.spreadsheet.doc.formula.RelativePtgTreeBuilder;
import com.tf.spreadsheet.doc.formula.RootPtgNode;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.cvcalc.base.formula.IFormulaType;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.util.CVLocalizer;
import com.tf.spreadsheet.doc.CVRegion;

import java.io.StringReader;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

/**
 * Formula Generator Class
 * This generates Defined Name and Cell Formula.
 */
public class CVFormulaGenerator
    implements IFormulaType
{

    /** Formula Parser */
    private FormulaParser formulaParser;

    /** Current PtgTreeBuilder used in parsing Formula */
    private BasePtgTreeBuilder currentPtgTreeBuilder;
    private BaseMemPtgTreeRebuilder currentMemPtgTreeRebuilder;

    /** PtgTreeBuilder for Name Formula */
    private NamePtgTreeBuilder namePtgTreeBuilder;

    /** PtgTreeBuilder for Cell Formula */
    private GeneralPtgTreeBuilder generalPtgTreeBuilder;
    private RelativePtgTreeBuilder relativePtgTreeBuilder;
    private RegionPtgTreeBuilder regionPtgTreeBuilder;

    private GeneralMemPtgTreeRebuilder generalMemPtgTreeRebuilder;
    private NameMemPtgTreeRebuilder nameMemPtgTreeRebuilder;

    private PtgNodeClassAssigner classAssigner;
    private AttrPtgNodeRebuilder attrRebuilder;
    private FormulaArrayGenerator formulaArrayGenerator;
    private FormatStrIndexFinder formatIndexFinder;
    private PtgNodeExternSheetLoader externSheetLoader;
    private NamePtgNodeRegister nameRegister;

    private FormulaLocaleConverter localeConverter;


    private boolean loadExternalSheet;

    private boolean isRCType;
    private CVBook book;
    private XTIParser xtiParser;

    public CVFormulaGenerator(
            CVBook book, XTIParser xtiParser, boolean loadExternalSheet, Locale locale) {
        this.book = book;
        this.xtiParser = xtiParser;
        localeConverter = new FormulaLocaleConverter(locale);
        externSheetLoader = new PtgNodeExternSheetLoader(book);
        nameRegister = new NamePtgNodeRegister(book, externSheetLoader);
        attrRebuilder = new AttrPtgNodeRebuilder(book);
        classAssigner =
            new PtgNodeClassAssigner(book.getFunctionTable());
        formatIndexFinder = new FormatStrIndexFinder(book);
        formulaArrayGenerator = new FormulaArrayGenerator(book);
        this.loadExternalSheet = loadExternalSheet;
    }

    /**
     * Builds the defined-name formula straight from a region, with no text parsing, so no
     * FormulaException can arise. Steps run in a different order than in parse(): names are
     * registered first, before mem rebuilding and class assignment. External sheets are never
     * loaded on this path.
     */
    private byte[] generate(int formulaType, CVRegion region) {
        // Must run before build so every visitor starts clean. The body is empty and the position
        // is 0,0 because nothing is parsed here.
        init("", region.getSheetIndex(book), 0, 0,
                this.isRCType, false, (byte)formulaType);
        if(regionPtgTreeBuilder == null) {
            regionPtgTreeBuilder = new RegionPtgTreeBuilder(book);
        }
        RootPtgNode ptgTree = regionPtgTreeBuilder.build(region);

        ptgTree.accept(nameRegister);

        if( currentMemPtgTreeRebuilder != null) {
            ptgTree.accept(currentMemPtgTreeRebuilder);
        }
        attrRebuilder.rebuild(ptgTree);
        classAssigner.assign(ptgTree);
        ptgTree.accept(formulaArrayGenerator);

        return formulaArrayGenerator.getFormulaArray();
    }

    /**
     * Prepare the formula Generation..
     *
     * This should be called before every formula generation.
     *
     * @param	formulaBody Formula Body String in br format
     * @param	sheetIndex Target sheet index of this formula.
     * 			-1 if this formula is for Defined Name and there is no sheet scope.
     * @param	activeRow Real load target row number of this formula
     * @param	activeCol Real load target col number of this formula
     * @param	isRCType this is used to parse this formula is based RC or A1 type
     * @param	isExternalRefered this is used to check Formula reference external sheet or not
     * @param	type Formula type.
     */
    private void init(String formulaBody,
            int sheetIndex,
            int activeRow,
            int activeCol,
            boolean isRCType,
            boolean isExternalRefered,
            byte type)
    {
        // The parser is created once and then re-pointed at each new body with ReInit. Its state
        // therefore belongs to the most recent call.
        StringReader reader = new StringReader(formulaBody);
        if( this.formulaParser == null)
        {
            this.formulaParser = new FormulaParser(reader);
        }
        else
        {
            this.formulaParser.ReInit(reader);
        }

        // initialize Ptg Tree Builder and Memptg Tree Builder.
        currentPtgTreeBuilder = initPtgTreeBuilder(
                sheetIndex, activeRow, activeCol, isRCType, isExternalRefered, type);

        // initialize other objects here.
        this.nameRegister.init(type, sheetIndex);
        // Null for every type other than 100, 102 and 105. In that case parse() and generate()
        // skip mem rebuilding.
        this.currentMemPtgTreeRebuilder = initMemPtgTreeRebuilder(type);
        this.attrRebuilder.init();
        this.classAssigner.setClassTypeOfFormula(PtgNodeUtil.getClassTypeOfFormula(type));
        this.formatIndexFinder.init();
        this.formulaArrayGenerator.init();
    }


    /**
     * Types 100 and 102 share one rebuilder and 105 has its own. Any other type gets none. A
     * reused rebuilder is reset with init() so nothing from an earlier formula remains.
     */
    private BaseMemPtgTreeRebuilder initMemPtgTreeRebuilder(byte type) {
        // initialize Mem Ptg Tree Rebuilder
        BaseMemPtgTreeRebuilder curMTRBuilder = null;
        switch(type) {
        case 100:
        case 102:
        	if(generalMemPtgTreeRebuilder == null) {
        		generalMemPtgTreeRebuilder = new GeneralMemPtgTreeRebuilder();
        	} else {
        		generalMemPtgTreeRebuilder.init();
        	}
        	curMTRBuilder = generalMemPtgTreeRebuilder;
        	break;
        case 105:
        	if(nameMemPtgTreeRebuilder == null) {
        		nameMemPtgTreeRebuilder = new NameMemPtgTreeRebuilder();
        	} else {
        		nameMemPtgTreeRebuilder.init();
        	}
        	curMTRBuilder = nameMemPtgTreeRebuilder;
        	break;
        }

        // null means no mem ptg rebuilding is done for this formula type.
        return curMTRBuilder;
    }

    /**
     * initialize Tree Builder of this object.
     * This method will be called when this object will be initialized..
     *
     * @param	sheetIndex Target sheet index of this formula.
     * 			-1 if this formula is for Defined Name and there is no sheet scope
     * @param	activeRow Real load target row number of this formula
     * @param	activeCol Real load target col number of this formula
     * @param	isRCType This is used to parse this formula is based RC or A1 type
     * @param	isExternalRefered This is used to check Formula reference external sheet or not
     * @param	type Formula type.
     */
    private BasePtgTreeBuilder initPtgTreeBuilder(int sheetIndex,
            int activeRow,
            int activeCol__,
            boolean isRCType,
            boolean isExternalRefered,
            byte type) {

        //private variables of these objects should be set.
        BasePtgTreeBuilder result = null;
        // One builder instance per kind is kept and re-initialised on every call, so this object
        // holds per-call state in fields and calls must not overlap across threads. Types 105 and
        // 106 share the same name builder, and its type is overwritten on each call. Only 105
        // passes the real active row and column. 106 always uses 0,0.
        switch( type )
        {
            case 105:
            {
                if (this.namePtgTreeBuilder == null) {
                    this.namePtgTreeBuilder = new NamePtgTreeBuilder(
                            type, book, xtiParser, sheetIndex,
                            activeRow, activeCol__, isRCType, isExternalRefered);
                } else {
                    this.namePtgTreeBuilder.init(type, sheetIndex, activeRow, activeCol__,
                            isRCType, isExternalRefered);
                }
                result = this.namePtgTreeBuilder;
                break;
            }
            case 100:
            case 102:
            {
                // The constructor takes no sheet index or position. On reuse, init passes sheet -1
                // and position 0,0 whatever the caller gave.
                if(this.generalPtgTreeBuilder == null)
                	this.generalPtgTreeBuilder = new GeneralPtgTreeBuilder(
                            type, book, xtiParser, isRCType, isExternalRefered);
                else
                	this.generalPtgTreeBuilder.init(type, -1, 0, 0, isRCType, isExternalRefered);
                result = this.generalPtgTreeBuilder;
                break;
            }
            case 106:
            {
                if (this.namePtgTreeBuilder == null) {
                    this.namePtgTreeBuilder = new NamePtgTreeBuilder(
                            type, book, xtiParser, sheetIndex, isRCType, isExternalRefered);
                } else {
                	this.namePtgTreeBuilder.init(type, sheetIndex, 0, 0, isRCType, isExternalRefered);
                }
                result = this.namePtgTreeBuilder;
                break;
            }
            default:
            {
                // Every other type, 101 included, goes here. On reuse the sheet index is forced to
                // -1 and only the active position is kept.
                if (this.relativePtgTreeBuilder == null) {
                    this.relativePtgTreeBuilder = new RelativePtgTreeBuilder(
                            type, book, xtiParser, activeRow, activeCol__, isRCType, isExternalRefered);
                } else {
                	this.relativePtgTreeBuilder.init(type, -1, activeRow, activeCol__, isRCType, isExternalRefered);
                }
                result = this.relativePtgTreeBuilder;
                break;
            }
        }
        return result;
    }


    /**
     * Release used caches or temporal attributes.
     */
    private void release()
    {
        // Called from parse()'s finally block, so the external-sheet cache is cleared even when
        // generation fails.
        this.externSheetLoader.clear();
    }



    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    //////////////    Exposed Method for End Users    //////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    /**
     * Generate Cell Formula.
     *
     * @param	formulaBody it should be entered with BR format.
     * @param	isExternalRefered This is used to check Formula reference external sheet or not
     * @return generated formula bytes
     * @throws FormulaException
     */
    public byte[] generateCellFormulas(String formulaBody, boolean isExternalRefered)
        throws FormulaException {
    	// Cell formulas are built with no sheet scope (-1), at position 0,0, as type 100. The
    	// A1/RC mode comes from this object's isRCType field, not from a parameter.
    	return this.parse(formulaBody, -1, 0, 0, this.isRCType, isExternalRefered, (byte) 100);
    }

    /**
     * Generate Defined Name Formula
     *
     * @param body region referred by the defined name
     * @return generated formula bytes
     */
    public byte[] generateDefinedNames(CVRegion body)
    {
    	return generate(105, body);
    }

    /**
     * Generate Defined Name Formula
     *
     * @param	formulaBody it should be entered with BR format
     * @param sheetIndex sheet index in system scope.
     * @param isExternalRefered This is used to check Formula reference external sheet or not
     * @return generated formula bytes
     * @throws FormulaException
     */
    public byte[] generateDefinedNames(String formulaBody,
                    int sheetIndex, boolean isExternalRefered)
            throws FormulaException
    {
    	return this.parse(formulaBody, sheetIndex, 0, 0, this.isRCType, isExternalRefered, (byte) 105);
    }

    /**
     * Generate Reference Lists for several objects such as Validations,
     * Conditional Formatting ranges.
     *
     * @param formulaBody
     * @param sheetIndex
     * @param isExternalRefered
     * @throws FormulaException
     */
    public byte[] generateReferenceLists(String formulaBody,
            int sheetIndex, boolean isExternalRefered)
            throws FormulaException
    {
    	return this.parse(formulaBody, sheetIndex, 0, 0, this.isRCType, isExternalRefered, (byte) 106);
    }

    /**
     * Same as the overload above, but the caller chooses RC or A1 parsing instead of using the
     * isRCType field.
     */
    public byte[] generateReferenceLists(
            String formulaBody, int sheetIndex,
            boolean isRCType, boolean isExternal)
            throws FormulaException {
    	return this.parse(formulaBody, sheetIndex, 0, 0, isRCType, isExternal, (byte) 106);
    }

    /**
     * base parsing method.
     *
     * @param	formulaBody it should be entered with BR format.
     * @param	sheetIndex
     * @param	activeRow
     * @param	activeCol
     * @param	isRCType This is used to parse this formula is based RC or A1 type
     * @param	isExternalRefered
     * @param	type
     * @return generated formula bytes
     * @throws FormulaException
     */
    byte[] parse(String formulaBody,
                int sheetIndex,
                int activeRow,
                int activeCol,
                boolean isRCType,
                boolean isExternalRefered,
                byte type)
                        throws FormulaException
    {
        // Starts as the raw body so the catch blocks have a string to measure even when locale
        // conversion itself throws.
        String refinedFormulaStr = formulaBody;
        boolean initialized = false;

        try
        {
            // convert the localized formula to the system (English) form.
            refinedFormulaStr = this.localeConverter.convertLocaleToSystem(formulaBody);

            init(refinedFormulaStr,
                    sheetIndex,
                    activeRow,
                    activeCol,
                    isRCType,
                    isExternalRefered,
                    type);
            initialized = true;

            // start parsing of this formula
            formulaParser.statement().jjtAccept(currentPtgTreeBuilder, null);

            //do other works while visiting Ptg tree.
            RootPtgNode ptgTree = currentPtgTreeBuilder.getPtgTree();

            if (currentMemPtgTreeRebuilder != null) {

                ptgTree.accept(this.currentMemPtgTreeRebuilder);
            }
            // rebuild tAttr Ptgs
            this.attrRebuilder.rebuild(ptgTree);

            // load data to external sheet
            if (this.loadExternalSheet) {
                // Only when the generator was constructed with loadExternalSheet true, as
                // CVFormulaManager does.
                this.externSheetLoader.load(ptgTree);
            }

            // assign PtgClass Types
            classAssigner.assign(ptgTree);

            // register Name Ptg
            ptgTree.accept(nameRegister);

            // find format string indexes used by the formula
            this.formatIndexFinder.find(type, ptgTree);

            ptgTree.accept(this.formulaArrayGenerator);
            byte[] result = formulaArrayGenerator.getFormulaArray();


            return result;
        }
        catch (ParseException e) {
            // Prefers the parser's own message and falls back to the generic localized text. The
            // error span comes from the parser's current token.
            String message = this.formulaParser.getMessage();
            message = message == null ? CVLocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR") : message;
            int startPos = this.formulaParser.getBeginPos();
            int endPos = this.formulaParser.getEndPos();
            throw new FormulaException(e, message, startPos, endPos, null);
        }
        catch (TokenMgrError e)
        {
            // TokenMgrError is an Error, not an Exception. It must be caught here, before the
            // Throwable clause, to get the parser's span.
            String message = CVLocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR");

            int startPos = this.formulaParser.getBeginPos();
            int endPos = this.formulaParser.getEndPos();
            throw new FormulaException(e, message, startPos, endPos, null);
        }
        catch (EmptyStackException e)
        {
            // Thrown among others by the locale converter when a ')' has no matching '('.
            String message = CVLocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR");
            if (!initialized) {
                throw new FormulaException(e, message, 1, refinedFormulaStr.length()-1, null);
            }

            int startPos = this.formulaParser.getBeginPos();
            int endPos = this.formulaParser.getEndPos();
            throw new FormulaException(e, message, startPos, endPos, null);
        }
        catch (CFFormulaIllegalRangeException e) {

        	// These three are rethrown unchanged. They sit before the IllegalArgumentException and
        	// Exception clauses so they are not wrapped again.
        	throw e;
        }
        catch (CFFormulaUnsupportedOperatorException e) {
        	throw e;
        }
        catch (CFFormulaUnsupportedReferenceException e) {
        	throw e;
        }

        catch (IllegalArgumentException e) {
            // Uses the exception's message as the title when present. The span is 1 to length-1 of
            // the converted text, for example 1..9 for a 10-character string.
            String title = e.getMessage();
            title = (title == null) ? CVLocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR") : title;
            throw new FormulaException(e, title, 1, refinedFormulaStr.length()-1, null);
        }
        catch (Exception e)
        {
            // Also reached by the bare Exception the converter throws for a letter right after
            // digits, or for a misplaced decimal separator inside an array.
            throw new FormulaException(e, CVLocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR"),
                    1, refinedFormulaStr.length()-1, null);
        }
        catch (Throwable e)
        {
            // Passes e.getMessage() as is, so the title may be null here.
            throw new FormulaException(e, e.getMessage(),
                    1, refinedFormulaStr.length()-1, null);
        }
        finally {
            release();
        }

    }


    /**
     * Rewrites a localized formula into the system (English) form in three passes: error values,
     * TRUE/FALSE words, then separators.
     */
    private class FormulaLocaleConverter
    {
        private boolean isEnabled=true;
        /**
         * Sentinels compared by identity only. They serve both as token states and as paren-stack
         * entries.
         */
        private final Object NUMBER = new Object();
        private final Object NAME   = new Object();
        private final Object FUNC   = new Object();
        private final Object NONE   = new Object();

        /**
         * Conversion is disabled for English locales.
         */
        public FormulaLocaleConverter(Locale locale)
        {
        	// Only the language is compared, so every English variant turns conversion off
        	// completely.
        	if(locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
        		this.isEnabled = false;
        	}

            m_systemSymbols = new FormulaSymbols(Locale.ENGLISH);
            m_localeSymbols = new FormulaSymbols(locale);
        }

        FormulaSymbols m_systemSymbols;
        FormulaSymbols m_localeSymbols;

        /**
         * Replaces locale separators in the formula characters with system ones.
         *
         * @param in
         * @param localeSymbols
         * @param systemSymbols
         * @return the converted characters
         */
        private char[] convert(char[] in, FormulaSymbols localeSymbols,
                FormulaSymbols systemSymbols) throws Exception {
            // Single pass that edits the array in place. pStatus records whether the last token
            // was a number, a name or neither. The stack records whether each open '(' is a
            // function call.
            char oldDecimalSep = localeSymbols.getDecimalSeperator();
            char oldArgSep = localeSymbols.getFunctionParamSeperator();
            char oldUnionOper = localeSymbols.getUnionOperator();

            char newArgSep  = systemSymbols.getFunctionParamSeperator();
            char newDecimalSep = systemSymbols.getDecimalSeperator();
            char newUnionOper = systemSymbols.getUnionOperator();

            Stack sector = new Stack();
            Object pStatus = NONE;

            for (int i = 0; i < in.length; i++) {
                char c = in[i];
                if (c == '"') {
                    i = skipToEndOfString(in, i);
                } else if (c == '(') {
                    // A '(' right after a name opens a function call. Any other '(' is plain
                    // grouping, and argument separators inside it are left alone.
                    if (pStatus == NAME)
                        sector.push(FUNC);
                    else
                        sector.push(NONE);
                    pStatus = NONE;
                } else if (c == ')') {
                    // Throws EmptyStackException on an unmatched ')'. parse() reports this as a
                    // formula error.
                    sector.pop();
                    pStatus = NONE;
                } else if (c == '{') {
                    // Returns the index of '}', and the loop's i++ then steps past it.
                    i = processArray(in, i, localeSymbols, systemSymbols);
                } else if ((pStatus == NUMBER) && (c == oldDecimalSep)) {
                    in[i] = newDecimalSep;
                } else if ((pStatus == NUMBER) && (c == 'E') || (c == 'e')) {
                    // exponent character: status is kept
                } else if ((c == oldArgSep) && (!sector.isEmpty())
                        && (sector.peek() == FUNC)) {
                    in[i] = newArgSep;
                    pStatus = NONE;
                } else if ((pStatus == NAME) && (c == oldUnionOper)) {
                    in[i] = newUnionOper;
                    pStatus = NONE;
                } else if (isOperChar(c)) {
                    pStatus = NONE;
                } else if (Character.isDigit(c)) {
                    // Digits after a name keep the NAME state, so a reference like A1 stays one
                    // name.
                    if ((pStatus != NAME) && (pStatus != NUMBER))
                        pStatus = NUMBER;
                } else {
                    // A non-operator character directly after digits is rejected with a bare
                    // Exception.
                    if (pStatus == NUMBER)
                        throw new Exception();
                    pStatus = NAME;
                }
            }
            return in;
        }

        /**
         * Checks whether the decimal separator at index is surrounded only by
         * digits and spaces inside an array element.
         *
         * @param in
         * @param index
         * @param arrColSep
         * @return true if it is a decimal separator
         */
        private boolean isArrayDecimalSepCondition(char[] in, int index, char arrColSep) {
            // Scans left to the column separator, '{' or an operator character. Any other
            // non-digit, non-space character means this is not a decimal separator.
            int aux = index - 1;
            char c;
            while (aux >= 0) {
                c =  in[aux];
                if (c == arrColSep )
                    break;
                if (c == '{')
                    break;
                //  Ok, this as an ugly hack
                if (isOperChar(c))
                    break;
                // is there other things besides white spaces?
                else if(!Character.isDigit(c) && (c != ' ')) {
                    return false;
                }
                aux--;
            }

            // Scans right the same way up to the column separator or '}'. Reaching the end of the
            // input counts as success. For example, with decimal ',' and column ';', the ',' in
            // {1,5;2} qualifies.
            aux = index + 1;
            boolean pm_PostambleStr = true;
            while (aux < in.length) {
                c = in[aux];
                if (c == arrColSep)
                    break;
                if (c == '}')
                    break;
                //  Ok, this as an ugly hack
                if (isOperChar(c))
                    break;
                // is there other things besides wite spaces?
                else if( ! Character.isDigit(c) && (c != ' ')) {
                    pm_PostambleStr = false;
                    break;
                }
                aux++;
            }
            return pm_PostambleStr;
        }

        /**
         * @param c
         * @return true if c is an operator or separator character
         */
        private boolean isOperChar(char c) {
            // Token boundaries for the converter. Space, both ',' and ';', ':' and the parentheses
            // all count.
            switch (c) {
                case ' ' :
                case '+' :
                case ';' :
                case '&' :
                case ',' :
                case '-' :
                case '*' :
                case '/' :
                case '%' :
                case '^' :
                case '=' :
                case '(':
                case ')':
                case ':':
                case '<':
                case '>':
                    return true;
                default :
                    return false;
            }
        }

        /**
         * Converts separators inside an array constant.
         *
         * @param in
         * @param startIndex
         * @param localeSymbols
         * @param systemSymbols
         * @return index of the array end
         */
        private int processArray(char[] in, int startIndex, FormulaSymbols localeSymbols, FormulaSymbols systemSymbols) throws Exception {
            // Only the decimal and column separators are converted inside an array. Other
            // characters are left untouched.
            char oldDecimalSep = localeSymbols.getDecimalSeperator();
            char oldArrColSep = localeSymbols.getArrayColumnSeperator();

            char newArrColSep = systemSymbols.getArrayColumnSeperator();
            char newDecimalSep = systemSymbols.getDecimalSeperator();

            // Stops before the last character. If no '}' is found it returns in.length-1, which
            // ends the caller's loop too.
            for (int i = startIndex; i < in.length - 1; i++) {
                if (in[i] == '}')
                    return i;
                if (in[i] == '"') {
                    i = skipToEndOfString(in, i);
                } else if (in[i] == oldDecimalSep) {
                    if (isArrayDecimalSepCondition(in, i, oldArrColSep))
                        in[i] = newDecimalSep;
                    else
                        throw new Exception();
                } else if (in[i] == oldArrColSep) {
                    in[i] = newArrColSep;
                }
            }
            return in.length - 1;
        }

        /**
         * @param in
         * @param startIndex
         * @return index of the closing quote of the string
         */
        private int skipToEndOfString(char[] in, int startIndex) {
            // A doubled quote is an escaped quote inside the string. For "a""b" starting at 0 the
            // result is 5. An unterminated string returns in.length-1.
            int i = startIndex + 1;
            for (; i < in.length - 1; i++)
                if (in[i] == '"') {
                    if (in[i + 1] == '"')
                        i++;
                    else
                        return i;
                }
            return in.length - 1;
        }

        /**
         * Convert the system localized CVFormula String to English CVFormula to
         * carry out Formula Parsing
         *
         * @param formula The unparsed Formula which is localized to system(OS) level
         * @return localized CVFormula
         */
        public final String convertLocaleToSystem(String formula) throws Exception
        {
			// With conversion disabled, error values, logical words and separators all pass
			// through unchanged.
			if(isEnabled == false) {
				return formula;
			}
			String converted = null;
			if(ErrorValues.isLocaleErrorValues()) {
				// 로케일 오류값을 기본 오류값으로 치환한다
				int searchIdx = formula.indexOf('#');
				if(searchIdx>-1) {
					char[] in = formula.toCharArray();
					StringBuilder newStr = null;
					int newStrStartIdx = 0;
					int res;
					for(;searchIdx!=-1;) {
						// parseError returns an index into ERROR_CHARS or -1. On a match the
						// localized text is swapped for the default one, and scanning resumes
						// after the localized length.
						res = CVErr.parseError(in, searchIdx);
						if(res!=-1) {
							if (newStr == null) {
								newStr = new StringBuilder();
							}
							newStr.append(formula.substring(newStrStartIdx, searchIdx));
							newStr.append(ErrorValues.DEFAULT_ERROR_CHARS[res]);
							newStrStartIdx = searchIdx + ErrorValues.ERROR_CHARS[res].length;
							searchIdx = formula.indexOf('#', newStrStartIdx);
						} else {
							// res==-1 계속 찾는다
							searchIdx = formula.indexOf('#', searchIdx + 1);
						}
					}
					if (newStr != null && newStrStartIdx>0) {
						newStr.append(formula.substring(newStrStartIdx));
						converted = newStr.toString();
					} else {
						converted = formula;
					}
				} else {
					converted = formula;
				}
				
				// Uppercased with a fixed English locale so case mapping does not depend on the
				// system locale. Match indexes are then applied to converted.
				String f_uppercase = converted.toUpperCase(Locale.ENGLISH);
				// true, false 는 문자열이므로 TRUE(, FALSE(, +TRUE, -FLASE......
				String trueVal = LogicalValues.getTrue();
				int fIdx = f_uppercase.indexOf(trueVal);
				if(fIdx>-1) {
					int newStrStartIdx = 0;
					StringBuilder newStr = null;
					for(;fIdx!=-1;) {
						// 뒤에 연산자가 오는지 검사한다
						int nIdx = fIdx+trueVal.length();
						boolean operCon = true;
						// A match counts only at the end of the text or when followed by an
						// operator character. This leaves a longer word that merely contains the
						// localized value untouched.
						if(nIdx < f_uppercase.length()) {
							operCon = false;
							operCon = isOperChar(f_uppercase.charAt(nIdx));
						}
						if(nIdx < f_uppercase.length() && (!operCon)) {
							// 연산자가 아니면 다를 수 있다. 일단 그냥 넘어간다
							fIdx = f_uppercase.indexOf(trueVal, nIdx);
							continue;
						}
						// TRUE 상수가 들어간거 같다
						if(newStr==null) {
							newStr = new StringBuilder();
						}
						// 원래 포멧으로 수정한다
						newStr.append(converted.substring(newStrStartIdx, fIdx));
						newStr.append(LogicalValues.getDefaultTrue());
						newStrStartIdx = nIdx;
						fIdx = f_uppercase.indexOf(trueVal, newStrStartIdx);
					}
					if (newStr != null && newStrStartIdx>0) {
						newStr.append(converted.substring(newStrStartIdx));
						// 치환이 완료된 문장
						converted = newStr.toString();
						// Recomputed because the TRUE replacement can change lengths, and the
						// FALSE search indexes must match the new text.
						f_uppercase = converted.toUpperCase(Locale.ENGLISH);
					}
				}
				// FASLE 검사
				String falseVal = LogicalValues.getFalse();
				fIdx = f_uppercase.indexOf(falseVal);
				if(fIdx>-1) {
					int newStrStartIdx = 0;
					StringBuilder newStr = null;
					for(;fIdx!=-1;) {
						// 뒤에 연산자가 오는지 검사한다
						int nIdx = fIdx+falseVal.length();
						boolean operCon = true;
						if(nIdx < f_uppercase.length()) {
							operCon = false;
							operCon = isOperChar(f_uppercase.charAt(nIdx));
						}
						if(nIdx < f_uppercase.length() && (!operCon)) {
							// 연산자가 아니면 다를 수 있다. 일단 그냥 넘어간다
							fIdx = f_uppercase.indexOf(falseVal, nIdx);
							continue;
						}
						// FALSE 상수가 들어간거 같다
						if(newStr==null) {
							newStr = new StringBuilder();
						}
						// 원래 포멧으로 수정한다
						newStr.append(converted.substring(newStrStartIdx, fIdx));
						newStr.append(LogicalValues.getDefaultFalse());
						newStrStartIdx = nIdx;
						fIdx = f_uppercase.indexOf(falseVal, newStrStartIdx);
					}
					if (newStr != null && newStrStartIdx>0) {
						newStr.append(converted.substring(newStrStartIdx));
						// 치환이 완료된 문장
						converted = newStr.toString();
					}
				}
			} else {
				converted = formula;
			}
			// Separators are rewritten only when the locale and system symbol sets are not equal.
			if (!m_localeSymbols.equals(m_systemSymbols)) {
				char[] in = converted.toCharArray();
				char[] out = convert(in, m_localeSymbols, m_systemSymbols);
				converted = new String(out);
		    }
	        return converted;
        }
    }
}
