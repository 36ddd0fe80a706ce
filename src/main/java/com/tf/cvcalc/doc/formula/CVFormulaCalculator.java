/*
 * Evaluates a tokenized formula byte stream with an operand stack. calc loads the reader state for
 * one formula, calculate walks the tokens pushing constants, references and results, and the value
 * left on top becomes the result after a final dereference. Operator tokens pop their operands and
 * go through the operate overloads, which work on scalars or element by element on 2D arrays;
 * function tokens pop their arguments and go to a Function either once or once per result cell. A
 * defined name is evaluated recursively by saving the current reader state as a CalculateContext
 * on contextStack and restoring it afterwards. All evaluation state lives in instance fields, so
 * an instance handles one formula at a time and calc is synchronized on it.
 */
package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.ContentArray;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.base.Debug;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.cvcalc.base.formula.PtgTokens;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.FunctionParamDefList;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.CVExternName;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRange3DErr;
import com.tf.spreadsheet.doc.CVRangeErr;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.cvcalc.doc.util.CVRangeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

/**
 * The reader positions, stack and flags below are overwritten by every calc call and switched
 * temporarily by nested name evaluation, so they describe only the formula being read right now.
 */
public class CVFormulaCalculator implements PtgTokens, FunctionParamDefList{
	
	protected CVBook book;
	protected CVFunctionTable funcTable;
	
	/**
	 * Type of the formula currently being read; loadContext swaps it when a name's own formula is
	 * evaluated, unlike startFormulaType.
	 */
	protected int formulaType;
	
	/**
	 * Operand stack shared by the outer formula and any nested name formulas; calculateName pops
	 * only the value its own tokens leave on top.
	 */
	protected Stack<Object> stack;
	protected CalculateContext context;
	/**
	 * Saved reader states of outer formulas while a name's formula is being read; pushContext and
	 * popContext must stay paired.
	 */
	protected Stack<CalculateContext> contextStack;
	/**
	 * Cell the formula is evaluated for; relative tokens (the 44 and 45 groups) and 3D tokens
	 * under type 105 are resolved against it.
	 */
	protected int row, col;
	/**
	 * Position inside an array result, or -1 when there is none; getRow and getCol prefer these
	 * when non-negative.
	 */
	protected int arrayRow, arrayCol;
	/**
	 * When non-null, evaluateFuncAttr returns false, so IF, CHOOSE and jump attributes are stepped
	 * over rather than followed, and function parameters are dereferenced with type 102 instead of
	 * 100.
	 */
	protected CVRange range;
	/**
	 * Set by attribute tokens 0x01 and 0x41 and carried through nested contexts by saveContext and
	 * loadContext.
	 */
	protected boolean isVolatile;
	
	protected int sheetIndex;
	/**
	 * Passed to ParamConverter by the operator overloads; handleChooseAttr reads the book option
	 * instead of this field.
	 */
	protected boolean is1904;
	
	/**
	 * Reader over the token bytes; its position is what calculate compares against the end offset.
	 */
	protected CVByteReadWriter br;
	/**
	 * Reader over the bytes stored after the token stream, from which array constants and area
	 * lists are read.
	 */
	protected CVByteReadWriter cr;
	/**
	 * Name whose formula is being evaluated, or null; handleName returns error 4 for a name equal
	 * to it, so a name cannot expand itself directly.
	 */
	protected String name;
	/**
	 * Set when an IF or CHOOSE attribute has chosen a branch; the matching function token then
	 * clears it and pushes a fixed value instead of calling the function.
	 */
	protected boolean isIfAttr;
	protected boolean isChooseAttr;
	
	/**
	 * Type given to the outermost calc; nested name contexts do not change it, and it is used when
	 * dereferencing operator, function, name and 3D reference results.
	 */
	protected int startFormulaType;
	
	/**
	 * Snapshot of one formula's reader state: token bytes and offset, optional contents bytes and
	 * offset, and the flags that loadContext copies back into the fields.
	 */
	protected class CalculateContext{
		int offset;
		byte[] formula;
		byte[] contentsFormula;
		int contentsOffset;
		protected int formulaType;
		protected int sheetIndex;
		protected boolean isVolatile;
		protected boolean isIfAttr;
		protected boolean isChooseAttr;
	}
	
	public CVFormulaCalculator(CVBook book){
		this.book = book;
		funcTable = book.getFunctionTable();
		// Both readers get their byte arrays from loadContext before any token is read.
		br = new CVByteReadWriter(book, 0);
		cr = new CVByteReadWriter(book, 0);
		stack = new Stack();
		contextStack = new Stack();
	}
	
	/**
	 * Uses formula type 105 and the given name, so that name cannot refer to itself. A region
	 * result is marked absolute and checked by confirmRegions; a single range is wrapped in a
	 * region for the sheet's XTI; a LabelFormulaException yields null.
	 */
	public Object calcDefinedNames(String name, byte[] formula, int sheetIndex) {
		
		Object obj = null;
		try {
			obj = calc(105, name, formula, sheetIndex, 0, 0);
			
			if(obj instanceof CVRegion){
				CVRegion defindNames = (CVRegion) obj;
				
				obj = defindNames;
				defindNames.setAbsoluteReference(true);
				confirmRegions(defindNames);
			}else if(obj instanceof CVRange){
				
				CVRegion region = new CVRegion(CVDocUtility.getXti(book.getSheet(sheetIndex)), (CVRange)obj);
				region.setAbsoluteReference(true);
				confirmRegions(region);
				obj = region;
			}
		} catch (LabelFormulaException e) {
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Uses the book's active sheet as the evaluation sheet.
	 */
	public Object calcReferenceLists(byte[] formula) {
		return calcReferenceLists(formula, book.getActiveSheetIndex());
	}
	
	/**
	 * Uses formula type 106. A single range result becomes a one-range region on the range's own
	 * sheet (the first sheet for a 3D range), a region is checked by confirmRegions, other results
	 * pass through, and a LabelFormulaException yields null.
	 */
	public Object calcReferenceLists(byte[] formula, int sheetIndex) {
		
		Object obj = null;
		try {
			obj = calc(106, null, formula, sheetIndex, 0, 0);
			
			if(obj instanceof CVRange){
				
				sheetIndex = getSheetIndex(obj, sheetIndex);
				
				CVRegion region = new CVRegion(CVDocUtility.getXti(book.getSheet(sheetIndex)));
				region.addRange((CVRange)obj);
				confirmRegions(region);
				
				obj = region;
			}else if(obj instanceof CVRegion){
				
				confirmRegions((CVRegion)obj);
			}
		} catch (LabelFormulaException e) {
			obj = null;
		}
		return obj;
	}
	
	/**
	 * The shorter overloads fill in no name, cell 0,0, no array position (-1) and no range.
	 */
	public Object calc(int formulaType, byte[] formula, int sheetIndex) throws LabelFormulaException{
		return calc(formulaType, null, formula, sheetIndex, 0, 0);
	}
	
	public Object calc(int formulaType, String name, byte[] formula, int sheetIndex, int row, int col) throws LabelFormulaException{
		return calc(formulaType, name, formula, sheetIndex, row, col, null);
	}

	public Object calc(int formulaType, String name, byte[] formula, int sheetIndex, int row, int col, CVRange range) throws LabelFormulaException{
		return calc(formulaType, name, formula, sheetIndex, row, col, -1, -1, range);
	}
	
	/**
	 * The first two bytes hold the token length, so tokens are read up to the position just after
	 * them plus that length. Type 102 returns the popped value resolved only through
	 * confirmNameResult; every other type is also dereferenced at getRow and getCol.
	 */
	public synchronized Object calc(int formulaType, String name, byte[] formula, int sheetIndex, int row, int col, int arrayRow, int arrayCol, CVRange range) throws LabelFormulaException{
		init(formulaType, name, formula, sheetIndex, row, col, arrayRow, arrayCol, range);
		
		int len = br.readShort();
		int position = br.getPos();
		try{
			// Resets this thread's dereference context, if the book holds one, before evaluation
			// starts.
			confirmDereferences();
			calculate(stack, position + len, false);
			
			// Only the top value is taken; anything left below it is discarded by init on the next
			// call.
			Object result = stack.pop();
			
			if(formulaType == 102)
				return confirmNameResult(result);
			
			result = confirmNameResult(CVFormulaOperation.dereference(formulaType, book, sheetIndex, result, getRow(), getCol()));
			
			return result;
		}catch(LabelFormulaException lfe){
			// LabelFormulaException reaches the caller, for example calcDefinedNames, which turns
			// it into null.
			throw lfe;
		}catch(FunctionException e){
			return new CVErr(e.getErrorType());
		}catch(Throwable e){
			// Any other failure marks the book update as failed and yields null rather than an
			// error value.
			book.setUpdateSuccess(false);
			if(Debug.isDebug())
				e.printStackTrace();
			return null;
		}
	}

	protected void confirmDereferences(){
		
		long id = Thread.currentThread().getId();
		// The book keeps dereference contexts per thread, keyed by the thread id.
		CVBook.DereferenceContext context = book.getDereferenceMap().get(id);
		if(context != null){
			context.release();
			context.increase();
		}
	}

	/**
	 * Replaces a CVName by its stored result. A Classifiable result is reduced to its only range
	 * when a region holds exactly one, then converted to reference, value or array class by the
	 * name's own flags; array is the fallback when neither reference nor value is set. Non-name
	 * results pass unchanged.
	 */
	protected Object confirmNameResult(Object result) {
		if(result instanceof CVName){
			CVName cvName = (CVName) result;
			result = cvName.getResult();
			
			if(result instanceof Classifiable){
				
				if(result instanceof CVRegion && ((CVRegion)result).getRefCountWithError() == 1){
					result = ((CVRegion)result).getRefWithError(0);
				}
				
				if(cvName.isReference())
					((Classifiable)result).toReference();
				else if(cvName.isValue())
					((Classifiable)result).toValue();
				else
					((Classifiable)result).toArray();
			}
		}
		return result;
	}
	
	
	/**
	 * Evaluates a name's formula in place: the current reader state is pushed, the name's bytes
	 * are loaded as a new context, and the same operand stack is used, so only the top value
	 * belongs to the name.
	 */
	protected Object calculateName(byte classType, CVName cvn) {
		
		pushContext();

		byte[] formula = cvn.getFormula();
		// Name formulas are always read with type 105 on the name's own sheet.
		context = createContext(105, cvn.getSheetIndex(), formula);
		
		loadContext(context);
		
		Object result = null;
		try{
			int len = br.readShort();
			int position = br.getPos();

			calculate(stack, position + len, false);
			result = stack.pop();
		}catch (Exception e) {
			if(Debug.isDebug())
				e.printStackTrace();
			// A failure inside the name's formula becomes error 2 for this name only; the finally
			// block still restores the outer reader so the caller continues after the name token.
			result = new CVErr((byte) 2);
		}finally{
			popContext();
		}
		
		if(result instanceof Classifiable){
			
			if(result instanceof CVRegion && ((CVRegion)result).getRefCountWithError() == 1){
				result = ((CVRegion)result).getRefWithError(0);
			}
			
			Classifiable c = (Classifiable) result;
			
			// Only bits 0x60 of the token's class matter: 0x44 (68) gives 64 and a value, 0x64
			// (100) gives 96 and an array, and 0x24 (36) gives 32 and a reference.
			if((classType&0x60) == 64)
				c.toValue();
			else if((classType&0x60) == 96)
				c.toArray();
			else
				c.toReference();
		}
		
		return result;
	}
	
	protected void skipAttr(int amount){
		// calculate calls this with the jump distance from an attribute plus one.
		br.movePos(amount);
	}
	
	protected void enterChooseAttr(int length){
		br.movePos(length);
	}
	
	protected void enterIfAttr(int length){
		br.movePos(length);
	}
	
	protected boolean evaluateFuncAttr(){
		// With a range set, every attribute branch is stepped over and all branches of IF and
		// CHOOSE are evaluated in sequence.
		return range == null;
	}

	/**
	 * Grouping is already given by operand order in the token stream, so parenthesis tokens leave
	 * the stack unchanged.
	 */
	protected void handleParen(){
	}
	
	/**
	 * Restores every field that saveContext stores and points both readers at the context's arrays
	 * and offsets.
	 */
	protected void loadContext(CalculateContext cc){
		formulaType = cc.formulaType;
		sheetIndex = cc.sheetIndex;
		
		br.setByteArray(cc.formula);
		br.setPos(cc.offset);
		
		cr.setByteArray(cc.contentsFormula);
		cr.setPos(cc.contentsOffset);
		
		isVolatile = cc.isVolatile;
		isIfAttr = cc.isIfAttr;
		isChooseAttr = cc.isChooseAttr;
	}
	
	protected void saveContext(CalculateContext cc){
		cc.sheetIndex = sheetIndex;
		cc.formulaType = formulaType;
		
		cc.offset = br.getPos();
		// The contents offset is saved only when contents bytes exist; otherwise it keeps its
		// initial 0.
		if(cc.contentsFormula != null)
			cc.contentsOffset = cr.getPos();
		
		cc.isVolatile = isVolatile;
		cc.isIfAttr = isIfAttr;
		cc.isChooseAttr = isChooseAttr;
	}

	protected void init(int formulaType, String name, byte[] formula, int sheetIndex, int row, int col, int arrayRow, int arrayCol, CVRange range) {
		
		// A formula needs at least its two length bytes.
		if(formula.length < 2){
			throw new IllegalArgumentException();
		}
		
		this.formulaType = formulaType;
		this.startFormulaType = formulaType;
		this.row = row;
		this.col = col;
		this.arrayRow = arrayRow;
		this.arrayCol = arrayCol;
		this.range = range;
		this.name = name;
		// Both stacks are cleared, so values left by an earlier or failed call do not leak into
		// this one.
		stack.clear();
		contextStack.clear();

		context = createContext(formulaType, sheetIndex, formula);
		loadContext(context);
	}
	
	protected CalculateContext createContext(int formulaType, int sheetIndex, byte[] formula){
		CalculateContext cc = new CalculateContext();
		cc.formulaType = formulaType;
		cc.sheetIndex = sheetIndex;
		// Little-endian token length: bytes 0x05,0x00 give 5.
		int len = ((0xFF&formula[1])<<8) | (0xFF&formula[0]);
		
		// With 7 bytes and a length of 3, 3 is not 7 - 2, so the first 5 bytes become the token
		// array and the last 2 the contents array; when the lengths match there are no contents
		// and contentsFormula stays null.
		if(len == formula.length - 2){
			cc.formula = formula;
			cc.offset = 0;
		}else{
			// the bytes after the token stream hold the additional content data
			byte[] f = new byte[len + 2];
			System.arraycopy(formula, 0, f, 0, f.length);
			cc.formula = f;
			cc.offset = 0;
			
			byte[] cb = new byte[formula.length - (len + 2)];
			System.arraycopy(formula, len + 2, cb, 0, cb.length);
			cc.contentsFormula = cb;
			cc.contentsOffset = 0;
		}
		return cc;
	}
	
	/**
	 * Saving before pushing records the positions reached so far, so popContext resumes right
	 * after the name token.
	 */
	protected void pushContext(){
		saveContext(context);
		contextStack.push(context);
	}
	
	protected void popContext(){
		context = contextStack.pop();
		loadContext(context);
	}
	
	/**
	 * The parameter cr hides the field cr; inside this method cr is the region.
	 */
	private void confirmRegions(CVRegion cr){
		for(int i = 0; i < cr.getRefCountWithError(); i++){
			CVRange r = cr.getRefWithError(i);
			if(r instanceof IErr)
				continue;
			
			if(r instanceof CVRange3D){
				CVRange3D tempRange3d = (CVRange3D)r;
				
				// A 3D range whose XTI first tab is 0xFFFF is replaced in the region by its error
				// form.
				if(isRange3DErr(tempRange3d)){
					CVRange errRange = (CVRange)tempRange3d.toErrorRange();
					cr.setRef(i, errRange);
				}
				
				// The region takes its XTI from the first 3D range met when it has none yet (-1).
				if(cr.getXti() == -1)
					cr.setXti(tempRange3d.getXtiIndex());
			}
		}
	}
	
	protected Object confirmResultClass(byte classType, Object result, int row, int col) throws FunctionException{
		return CVFormulaOperation.assignClass(result, classType);
	}
	
	protected Object readAreaFromContentArray(byte classType){
		return readAreaFromContentArray(book, classType, sheetIndex, cr);
	}
	
	/**
	 * Static so other code can read an area list from any contents reader. A count of 1 gives a
	 * single CVRange; any other count gives a region for the sheet's XTI, so a count of 0 gives an
	 * empty region.
	 */
	public static final Object readAreaFromContentArray(CVBook book, byte classType, int sheetIndex, CVByteReadWriter cr){
		
		int areacount = cr.readShort();
		Object result;
		
		if(areacount == 1){
			
			CVRange r = new CVRange();
			result = r;
			cr.readArea(r);
			r.setClassType(classType);
		}else{
			
			CVRegion r = new CVRegion(CVDocUtility.getXti(book.getSheet(sheetIndex)));
			CVRange temp;
			for(int j = 0; j < areacount; j++){
				temp = new CVRange();
				cr.readArea(temp);
				r.addRange(temp);
			}
			r.setClassType(classType);
			result = r;
		}
		
		return result;
	}
	
	protected Object readArrayFromContentArray(byte classType){
		try{
			Object result;
			// Both dimensions are stored minus one: a column byte of 2 and a row short of 0 give 1
			// row of 3 columns.
			int col = cr.readByteToInt() + 1;
			int row = cr.readShort() + 1;
			Object[][] array = new Object[row][col];
			outer:
			for(int i = 0; i < row; i++){
				for(int j = 0; j < col; j++){
					byte ct = cr.readByte();
					// Kinds 4 and 16 skip 7 bytes after their one-byte value, so each fills an
					// 8-byte slot like a number.
					switch(ct){
						case 1:
							double value = cr.readDouble();
							array[i][j] = new Double(value); break;
						case 2:
							int len = cr.readShort();
							String sValue = cr.readString(len, "UTF-16LE");
							array[i][j] = sValue; break;
						case 4:
							boolean bValue = cr.readBool();
							array[i][j] = new Boolean(bValue);
							cr.movePos(7); break;
						case 16:
							byte errIndex = cr.readByte();
							array[i][j] = CVErr.getErr(errIndex);
							cr.movePos(7); break;
						// An unknown kind stops the whole fill, leaving the remaining cells null.
						default:
							break outer;
					}
				}
			}
			result = new ContentArray(classType, array);
			return result;
		}catch(Exception e){
			if(Debug.isDebug())
				e.printStackTrace();
		}
		// Any read failure, including an unsupported encoding, yields error 6.
		return new CVErr((byte) 6);
	}

	private int getPosition(int factor, int pos){
		// Returns pos when it is 0 or more, otherwise factor: (3, -1) gives 3 and (3, 7) gives 7.
		return (pos > -1) ? pos : factor;
	}
	
	protected int getRow(){
		return (arrayRow > -1) ? arrayRow : row;
	}
	
	protected int getCol(){
		return (arrayCol > -1) ? arrayCol : col;
	}
	
	private boolean confirmParamCount(Function func, int count){
		int max = func.getMaxParamCount();
		int min = func.getMinParamCount();
		// Both bounds are inclusive: with min 1 and max 3, counts 1 to 3 pass and 0 or 4 fail.
		return (max >= count && min <= count);
	}
	
	private boolean isArrayOperatorNotEvaluatable(Function func, Object[] param) {
		int[] paramClasses = func.getParamClasses();
		// True only for a function with exactly one parameter class, equal to 6, whose first
		// argument is a 2D array starting with a CVRange.
		if (paramClasses.length == 1 && paramClasses[0] == 6 && param.length > 0 && param[0] instanceof Object[][]) {
			Object[][] arrayParam = (Object[][])param[0];
			if (arrayParam.length > 0 && arrayParam[0].length > 0 && arrayParam[0][0] instanceof CVRange) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Array evaluation is chosen when the class type is an array class, when an array operator
	 * cannot be evaluated directly, or when any parameter of class 1 is an array-class
	 * Classifiable or a raw 2D array.
	 */
	private boolean isArray(Function func, byte formType, Object[] param){
		if(CVFormulaOperation.isArray(formType)){
			return true;
		}else if(func.isArrayOperator() && isArrayOperatorNotEvaluatable(func, param)){
			return true;
		}

		for(int i = 0; i < param.length; i++){
			if(func.getRealParamClass(i) == 1){
				if(param[i] instanceof Classifiable){
					if(((Classifiable)param[i]).isArray()){
						return true;
					}
				}else if(param[i] instanceof Object[][]){
					return true;
				}
			}
		}
		return false;
	}
	
	public Object getResult(CVBook book, Function func, Object[] param, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte classType, CVRange range){
		Object result;
		
		// A wrong argument count gives error 6 before any argument is dereferenced.
		if(!confirmParamCount(func, param.length)){
			result = new CVErr((byte) 6);
		}else if(isArray(func, classType, param)){
			try {
				result = operateArray(book, func, param, sheetIndex, row, col, arrayRow, arrayCol, classType, range);
			} catch (FunctionException e) {
				result = new CVErr(e.getErrorType());
			}
		}else
			result = operateGeneral(book, func, param, sheetIndex, getPosition(row, arrayRow), getPosition(col, arrayCol), row, col, classType, range);

		return result;
	}
	
	// operate logic, number, text
	private boolean compareLogic(byte operator, boolean l, boolean r) {
		
		// Booleans are converted by ParamConverter and compared as numbers.
		double lNumber = ParamConverter.booleanToDouble(l);
		double rNumber = ParamConverter.booleanToDouble(r);

		return compareNumber(operator, lNumber, rNumber);
	}
	
	private boolean compareNumber(byte operator, double l, double r){
		
		// Operator codes outside 9 to 14 leave the result true.
		boolean result = true;
		
		switch(operator){
			case 9: // <
				result = l < r; break;
			case 10: // <=
				result = l <= r; break;
			case 11: // =
				result = l == r; break;
			case 12: // >=
				result = l >= r; break;
			case 13: // >
				result = l > r; break;
			case 14: // <>
				result = l != r; break;
		}
		
		return result;
	}

	private boolean compareText(byte operator, String l, String r) {
		
		// As in compareNumber, codes outside 9 to 14 leave the result true.
		boolean result = true;
		
		// Equality and inequality ignore case, and the ordering operators use String.compareToIgnoreCase.
		switch(operator){
			case 9: // <
				result = (l.compareToIgnoreCase(r)) < 0; break;
			case 10: // <=
				result = (l.compareToIgnoreCase(r)) <= 0; break;
			case 11: // =
				result = l.equalsIgnoreCase(r); break;
			case 12: // >=
				result = l.compareToIgnoreCase(r) >= 0; break;
			case 13: // >
				result = l.compareToIgnoreCase(r) > 0; break;
			case 14: // <>
				result = !l.equalsIgnoreCase(r); break;
		}
		
		return result;
	}

	/**
	 * Ranks operand types for comparing unlike values: null 0, Number 1, String 2, Boolean 3. An
	 * error operand throws with its own value, and any other type throws error 2.
	 */
	private int getPriority(Object val) throws FunctionException {
		int result;

		if (val == null) {
			result = 0;
		} else if(val instanceof Number) {
			result = 1;
		} else if(val instanceof String) {
			result = 2;
		} else if(val instanceof Boolean) {
			result = 3;
		} else if (val instanceof IErr) {
			throw new FunctionException(((IErr)val).getValue());
		} else {
			throw new FunctionException((byte) 2);
		}
		
		return result;
	}
	
	/**
	 * A zero, an empty string or false counts as blank (rank 0), so each compares equal to a null
	 * operand.
	 */
	private int getCompensatedPriority(int origPriority, Object obj) {

		if ((origPriority == 1 && ((Number)obj).doubleValue() == 0d)
			|| (origPriority == 2 && obj.equals(""))
			|| (origPriority == 3 && ((Boolean)obj).booleanValue() == false)) {
			return 0;
		} else {
			return origPriority;
		}
	}
	
	// binary operate
	protected Object operate(byte operator, Object l, Object r) throws FunctionException {
		
		// An error operand wins, the left one first, and is converted to a CVErr if needed.
		// Arithmetic codes convert both sides to double, code 8 concatenates text, comparison
		// codes give a Boolean, and other codes give null.
		Object result = null;
		
		if (l instanceof IErr) {
			return l instanceof CVErr ? l : new CVErr(((IErr)l).getErrorValue());
		} else if (r instanceof IErr) {
			return r instanceof CVErr ? r : new CVErr(((IErr)r).getErrorValue());
		} else if (PtgManager.isPtgNumberOper(operator)) {
			double l2d;
			// A null operand counts as 0, so a blank plus 2 gives 2.
			if (l == null) {
				l2d = 0d;
			} else {
				try {
					l2d = ParamConverter.typeToDouble(book, is1904, false, l);
				} catch (Exception x) {
					return new CVErr((byte) 2);
				}
			}
			
			double r2d;
			if (r == null) {
				r2d = 0d;
			} else {
				try {
					r2d = ParamConverter.typeToDouble(book, is1904, false, r);
				} catch (Exception x) {
					return new CVErr((byte) 2);
				}
			}
			
			double d;
			if (operator == 3) {
				d = l2d + r2d;
			} else if (operator == 4) {
				d = l2d - r2d;
			} else if (operator == 5) {
				d = l2d*r2d;
			} else if (operator == 6) {
				// Division by zero gives error 1 before dividing.
				if (r2d == 0d) {
					return new CVErr((byte) 1);
				}
				d = l2d/r2d;
			} else if (operator == 7) {
				d = Math.pow(l2d, r2d);
			} else {
				return null;
			}
			
			// An infinite result, such as 1e308 * 10, becomes error 5.
			result = Double.isInfinite(d) ? new CVErr((byte) 5) : new Double(d);
		} else if(operator == 8){
			// A null operand counts as empty text.
			String left = l == null ? "" : ParamConverter.typeToString(book, l);
			String right = r == null ? "" : ParamConverter.typeToString(book, r);
			result = left + right;
		} else if(PtgManager.isPtgCompareOper(operator)){
			int leftPriority = getPriority(l);
			int rightPriority = getPriority(r);
			
			boolean c = true;

			// Operands of the same type compare by value; two nulls compare as 0 with 0.
			if (leftPriority == rightPriority) {

				if (leftPriority == 1) {
					c = compareNumber(operator, ((Number)l).doubleValue(), ((Number)r).doubleValue());
				} else if (leftPriority == 2) {
					c = compareText(operator, (String)l, (String)r);
				} else if (leftPriority == 3) {
					c = compareLogic(operator, ((Boolean)l).booleanValue(), ((Boolean)r).booleanValue());
				} else {
					c = compareNumber(operator, 0d, 0d);
				}
			} else {
				// Unlike types compare by rank. For "a" < 5 the ranks are 2 and 1, so the result
				// is false. For null = 0 the right rank 1 is lowered to 0 because the value is
				// zero, so the result is true.
				if (leftPriority == 0) {
					rightPriority = getCompensatedPriority(rightPriority, r);
				} else if (rightPriority == 0) {
					leftPriority = getCompensatedPriority(leftPriority, l);
				}
				
				c = compareNumber(operator, leftPriority, rightPriority);
			}
			
			result = new Boolean(c);
		}
		
		return result;
	}
	
	/**
	 * An error passes through as a CVErr; code 19 negates and code 20 multiplies by 0.01, so 50
	 * gives 0.5. Code 18 returns the operand unchanged.
	 */
	protected Object operate(byte formType, Object l) throws FunctionException {
		Object r = l;
		
		if(r instanceof IErr){
			return r instanceof CVErr ? r : new CVErr(((IErr)r).getErrorValue());
		}else if(formType == 19){ // unary minus
			double nr = ParamConverter.typeToDouble(book, is1904, false, r);
			r = new Double(-nr);
		}else if(formType == 20){ // percent
			double nr = ParamConverter.typeToDouble(book, is1904, false, r);
			r = new Double(nr * 0.01);
		}
		return r;
	}
	
	protected final ContentArray operate(byte formType, Object[][] operand){
		// The result has the operand's shape; each cell's FunctionException becomes that cell's
		// error, and the array is returned with class 96.
		Object[][] result = CVFormulaOperation.getArrayResultSpace(operand);
		
		for(int i = 0; i < result.length; i++){
			for(int j = 0; j < result[i].length; j++){
				try {
					result[i][j] = operate(formType, CVFormulaOperation.getObjectAt(operand, i, j));
				} catch (FunctionException e) {
					result[i][j] = new CVErr(e.getErrorType());
				}
			}
		}
		return new ContentArray((byte) 96, result);
	}
	
	protected final ContentArray operate(byte formType, Object[][] leftOperand, Object[][] rightOperand){
		// The result space is sized from both operands by CVFormulaOperation; a cell that cannot
		// be read from an operand becomes error 6 and a FunctionException becomes that cell's
		// error.
		Object[][] result = CVFormulaOperation.getArrayResultSpace(leftOperand, rightOperand);
		
		for(int i = 0; i < result.length; i++){
			for(int j = 0; j < result[i].length; j++){
				try {
					result[i][j] = operate(formType, CVFormulaOperation.getObjectAt(leftOperand, i, j), CVFormulaOperation.getObjectAt(rightOperand, i, j));
				} catch (ArrayIndexOutOfBoundsException e) {
					result[i][j] = new CVErr((byte) 6);
				} catch (FunctionException e) {
					result[i][j] = new CVErr(e.getErrorType());
				}
			}
		}
		return new ContentArray((byte) 96, result);
	}
	
	protected Object operate(CVBook book, Function f, Object[] p, int sheetIndex, int opRow, int opCol, int arrayRow, int arrayCol, byte classType, boolean isRangeCoord){
		// double[][] results are converted to Object[][], and 2D object results are wrapped in a
		// ContentArray, so callers see either a scalar or a ContentArray.
		Object res = f.getResult(book, p, sheetIndex, opRow, opCol, arrayRow, arrayCol, classType, isRangeCoord);
		
		if(res instanceof double[][]){
			
			res = ParamConverter.double2DToObject2D((double[][])res);
		}
		
		if(res instanceof Double){
			
			double rd = ((Double)res).doubleValue();
			res = new Double(rd);
		}else if(res instanceof Object[][]){
			
			res = new ContentArray((Object[][])res);
		}

		return res;
	}
	
	private Object operateGeneral(CVBook book, Function function, Object[] param, int sheetIndex, int opRow, int opCol, int arrayRow, int arrayCol, byte classType, CVRange range){
		
		// Classifiable arguments are dereferenced before the call, with type 102 when a range is
		// set and 100 otherwise.
		Object[] resultArg = dereference(range != null, book, function, param, sheetIndex, opRow, opCol);
		
		Object r = operate(book, function, resultArg, sheetIndex, opRow, opCol, arrayRow, arrayCol, classType, false);
		r = CVFormulaOperation.assignClass(r, classType);
		
		return r;
	}
	
	/**
	 * An array operator whose operands are not arrays, and whose arguments can be evaluated, runs
	 * once and its result is given the token's class. Any other function runs once per cell of its
	 * result space, which is returned with class 96.
	 */
	protected Object operateArray(CVBook book, Function function, Object[] param, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte classType, CVRange range) throws FunctionException{
		Object r = null;
		int opRow = getPosition(row, arrayRow);
		int opCol = getPosition(col, arrayCol);
		
		if(function.isArrayOperator() && !function.isArrayOperand() && !isArrayOperatorNotEvaluatable(function, param)){
			r = operateGeneral(book, function, param, sheetIndex, opRow, opCol, row, col, classType, range);
			
			if(r instanceof Object[][])
				r = new ContentArray(classType, (Object[][])r);
			else if(r instanceof Classifiable){
				((Classifiable)r).setClassType(classType);
			}
			
		}else{
			Object[][] resultRange = function.getResultArraySpace(param);
			Object[] operand = dereference(range != null, book, function, param, sheetIndex, opRow, opCol);
			operateArrayOperand(book, function, operand, resultRange, sheetIndex, row, col, arrayRow, arrayCol, classType, range);
			r = new ContentArray((byte) 96, resultRange);
		}
		
		return r;
	}
	
	/**
	 * For each cell (i, j), an argument is indexed at that cell when it is a 2D array and either
	 * its parameter class is 1 or its first element is a CVRange; every other argument is passed
	 * whole.
	 */
	protected void operateArrayOperand(CVBook book, Function function, Object[] operand, Object[][] result, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte classType, CVRange range) throws FunctionException{
		boolean isRangeCoordinate = (range != null);
		
		for(int i = 0; i < result.length; i++){
			for(int j = 0; j < result[i].length; j++){
				Object[] temp = new Object[operand.length];
				for(int k = 0; k < temp.length; k++){
					boolean equals = false;
					int paramClass = function.getRealParamClass(k);
					if(operand[k] instanceof Object[][]){
						if(paramClass == 1){
							equals = true;
						}else{
							Object[][] paramOperand = (Object[][])operand[k];
							if(paramOperand.length > 0 && paramOperand[0].length > 0
									&& (paramOperand[0][0] instanceof CVRange)){
								equals = true;
							}
						}
					}
					if(equals){
						temp[k] = CVFormulaOperation.getObjectAt((Object[][])operand[k], i, j);
					}else{
						temp[k] = operand[k];
					}
				}
				
				// The cell indices are passed as the operating position and the formula cell as
				// the array position.
				Object r = operate(book, function, temp, sheetIndex, i, j, row, col, classType, isRangeCoordinate);
				
				// A range result is dereferenced to its value at (i, j) unless the function's
				// return class is 3 or the token's class bits are 32.
				if(r instanceof CVRange && function.getReturnClass() != 3 && (classType & 0x60) != 32)
					r = CVFormulaOperation.dereference(book, sheetIndex, r, i, j);
				
				result[i][j] = r;
			}
		}
	}
	
	/**
	 * Builds the smallest range covering both operands; a region is reduced to its unified range
	 * first. A side that is not a range or region gives error 3.
	 */
	protected Object range(Object l, Object r){
		CVRange left = null;
		
		Object result;
		
		if(l instanceof IErr){
			return l;
		}else if(r instanceof IErr){
			return r;
		}
		
		int leftSheet = getSheetIndex(l, sheetIndex);
		
		if(l instanceof CVRegion)
			left = ((CVRegion)l).getUnifiedRange();
		else if(l instanceof CVRange)
			left = (CVRange)l;
		
		// The right operand's sheet defaults to the left's, so a plain range after a 3D range
		// takes the 3D range's sheet.
		int rightSheet = getSheetIndex(r, leftSheet);
		
		CVRange right = null;
		if(r instanceof CVRegion)
			right = ((CVRegion)r).getUnifiedRange();
		else if(r instanceof CVRange)
			right = (CVRange)r;

		if(left == null || right == null){
			result = new CVErr((byte) 3);
		}else{
			
			CVRange range = CVRangeUtil.unionRange(left, right);
			
			// A result on a sheet other than the current one is wrapped in a CVRange3D for that
			// sheet's internal XTI.
			if(rightSheet != sheetIndex){
				
				short xti = (short) book.getXTIMgr().getIndexOfInternal(rightSheet);
				CVRange3D r3d = new CVRange3D(xti, range);
				r3d.setSheetIndexies(rightSheet);
				result = r3d;
			}else{
				result = range;
			}
		}
		
		return result;
	}
	
	/**
	 * Two plain ranges give their overlap or error 0; otherwise both sides become regions and
	 * every pair of parts that overlap adds its overlap. The result is always marked absolute, and
	 * an empty overlap gives error 0.
	 */
	protected Object isect(Object l, Object r){
		Object result;
		
		if(l instanceof IErr){
			return l;
		}else if(r instanceof IErr){
			return r;
		}

		// The right operand's sheet wins when it differs from the left's, which in turn overrides
		// the current sheet.
		int sheet = getSheetIndex(l, this.sheetIndex);
		sheet = getSheetIndex(r, sheet);
		
		if(l instanceof CVRange && r instanceof CVRange){
			CVRange left = (CVRange) l;
			CVRange right = (CVRange) r;
			
			if(!left.intersects(right)){
				
				result = new CVErr((byte) 0);
			}else{
				CVRange temp = new CVRange();
				temp.intersect(left, right);
				
				if(sheet != sheetIndex){
					
					short xti = (short) book.getXTIMgr().getIndexOfInternal(sheet);
					CVRange3D r3d = new CVRange3D(xti, temp);
					r3d.setSheetIndexies(sheet);
					r3d.setAbsoluteReference(true);
					result = r3d;
				}else{
					
					temp.setAbsoluteReference(true);
					result = temp;
				}
			}
		}else{
		
			int xti = CVDocUtility.getXti(book.getSheet(sheet));
			
			CVRegion left;
			if(l instanceof CVRange){
				left = new CVRegion(xti);
				left.concatenate((CVRange)l);
			}else{
				left = (CVRegion) l;
			}
			
			CVRegion right;
			if(r instanceof CVRange){
				right = new CVRegion(xti);
				right.concatenate((CVRange)r);
			}else{
				right = (CVRegion) r;
			}
			
			CVRegion resultRegion = new CVRegion(xti);
			
			for(int i = 0; i < left.getRefCount(); i++){
				CVRange leftRange = left.getRef(i);
				
				for(int j = 0; j < right.getRefCount(); j++){
					CVRange rightRange = right.getRef(j);
					
					if(leftRange.intersects(rightRange)){
						CVRange temp = new CVRange();
						temp.intersect(leftRange, rightRange);
						
						// The same sheet is computed for every pair, so all parts of the result
						// lie on one sheet.
						int intersectSheet = getSheetIndex(r, getSheetIndex(l, this.sheetIndex));
						
						if(intersectSheet != sheetIndex){
							short xtiIndex = (short) book.getXTIMgr().getIndexOfInternal(intersectSheet);
							CVRange3D r3d = new CVRange3D(xtiIndex, temp);
							r3d.setSheetIndexies(intersectSheet);
							resultRegion.concatenate(r3d);
						}else{
							
							resultRegion.concatenate(temp);
						}
					}
				}
			}
			
			if(resultRegion.getRefCount() > 0){
				
				resultRegion.setAbsoluteReference(true);
				result = resultRegion;
			}else{
				result = new CVErr((byte) 0);
			}
		}
		
		return result;
	}
	
	/**
	 * Joins both operands into one region on the given sheet; a side that is neither a range nor a
	 * region adds nothing.
	 */
	protected Object list(Object l, Object r, int sheet){
		Object result;
		
		if(l instanceof IErr){
			return l;
		}else if(r instanceof IErr){
			return r;
		}

		int xti = CVDocUtility.getXti(book.getSheet(sheet));
		
		CVRegion region = new CVRegion(xti);
		
		if(l instanceof CVRegion)
			region.concatenate((CVRegion) l);
		else if(l instanceof CVRange)
			region.concatenate((CVRange) l);
		
		if(r instanceof CVRegion)
			region.concatenate((CVRegion) r);
		else if(r instanceof CVRange)
			region.concatenate((CVRange) r);
		
		result = region;
		return result;
	}
	
	protected void handleName(byte classType){
		
		// The stored name index is one-based, so index 1 reads entry 0; a lookup failure leaves
		// name null, which gives error 4.
		int index = br.readShort();
		CVName name = null;
		
		try{
			name = book.getNameMgr().get(index - 1);
		}catch(Exception e){}

		Object resultObj = handleName(classType, name);
		
		// Uses startFormulaType, so a name inside a nested name is dereferenced the way the outer
		// formula asks.
		resultObj = dereference(startFormulaType, book, sheetIndex, resultObj);
		stack.push(resultObj);
	}
	
	protected Object handleName(byte classType, CVName name){
		Object result = null;
		// A missing name, a name without formula, or the name being evaluated gives error 4.
		if(name == null || name.getFormula() == null || name.getName().equals(this.name)){
			result = new CVErr((byte) 4);
		}else{
			
			name.setClassType(classType);
			
			// A self-complete name used in a non-value class is pushed as the name itself. In
			// value class it is recomputed only when its region is not absolute or not all single
			// cells.
			if(name.isSelfComplete() && (classType&0x60) != 64){
				result = name;
				
			}else if(name.isSelfComplete()){
				CVRegion temp = name.getRegion();
				
				if(temp != null && (!temp.isAbsoluteReference() || !temp.isAllSingleCell())){
					result = calculateName(classType, name);
				}else{
					result = name;
				}
			}else{
				result = calculateName(classType, name);
			}
		}
		
		return result;
	}
	
	protected void handleFunction(Object entry){
		// Pushes a ready value in place of a function result, without class or dereference
		// handling.
		stack.push(entry);
	}
	
	protected void push(CVRange range){
		
		// Dereferenced with startFormulaType, unlike the inline reference tokens, which use the
		// current formulaType.
		stack.push(dereference(startFormulaType, book, sheetIndex, range));
	}
	
	protected void push(CVRange3D range3d){
		push((CVRange)range3d);
	}
	
	protected void handleFunction(Function func, byte classType, boolean isRangeCoordinate, Object[] param) throws FunctionException{
		// The result is given the token's class, dereferenced with startFormulaType and pushed.
		Object r = processFunction(func, classType, isRangeCoordinate, param);
		r = confirmResultClass(classType, r, row, col);
		
		r = dereference(startFormulaType, book, sheetIndex, r);
		stack.push(r);
	}
	
	protected void handleErr(Stack<Object> stack) throws FunctionException {
		byte errType = br.readByte();
		// The token byte is mapped to an error index by CVErr.getErrorIndex before the error is
		// built.
		CVErr cvErr = new CVErr(CVErr.getErrorIndex(errType));
		stack.push(cvErr);
	}
	
	/**
	 * Pops the condition and reads the jump offset; a true condition continues into the first
	 * branch, and a false one skips offset bytes past it. A 1x1 or larger array condition uses its
	 * top-left cell.
	 */
	protected void handleIfAttr() throws FunctionException {
		isIfAttr = true;
		Object element = dereference(book, sheetIndex, stack.pop());
		if(element instanceof Object[][]){
			element = ((Object[][])element)[0][0];
		}
		
		boolean bs = ParamConverter.typeToBoolean(false, element);
	
		int offset = br.readShort();
	
		if(!bs){
			enterIfAttr(offset);
		}
	}
	
	/**
	 * The reader is at the table of chooseCount + 1 offsets. For an index of 2 of 3, it skips 2
	 * bytes, reads the second offset, then skips 4 more to reach the table end, and jumps the
	 * offset minus the 8-byte table size. An index out of 1..chooseCount reads the last entry
	 * instead.
	 */
	protected void handleChooseAttr(int chooseCount, int chooseLength) throws FunctionException {
		isChooseAttr = true;
		Object element = dereference(book, sheetIndex, stack.pop());
		if(element instanceof Object[][]){
			element = ((Object[][])element)[0][0];
		}
		
		double index = ParamConverter.typeToDouble(book, book.getOptions().is1904Date(), false, element);
		int inti = Function.intValue(index);
	
		if(inti >= 1 && inti <= chooseCount){
			br.movePos((inti - 1) * 2);
			int chooseOffset = br.readShort();
			br.movePos((chooseCount - inti + 1) * 2);
			enterChooseAttr(chooseOffset - chooseLength);
		}else{
			br.movePos(chooseCount * 2);
			int chooseOffset = br.readShort();
			br.movePos(chooseOffset - chooseLength);
		}
	}

	protected Object handleExternName(byte classType, int xtiIndex, int nameIndex){
		
		CVXTI xti = (CVXTI) book.getXTIMgr().get(xtiIndex);
		CVSupBook sup = (CVSupBook) book.getSupBookMgr().get(xti.getIndexSupBook());
		Object resultObj = null;
		
		// Names in the book's own workbook are evaluated locally; the index is used as given,
		// without the one-based adjustment handleName makes.
		if(sup.isInternalReference() && nameIndex < book.getNameMgr().size()){
			resultObj = handleName(classType, book.getNameMgr().get(nameIndex));
			
		}else{
			CVExternName externName = book.getExternName(xtiIndex, nameIndex);
			if(externName != null){
				String name = externName.getName();
				// An external name that matches a function in the table is pushed as the
				// CVExternName itself; the function token with index 0xFF later takes it as the
				// function to call.
				if(funcTable.getFunction(name) != null){
					resultObj = externName;
				}else{
					// An unresolved external name stores error 4 as its result, so later lookups
					// reuse it.
					if(externName.getResult() == null)
						externName.setResult(new CVErr((byte) 4));
					resultObj = externName.getResult();
				}
			}else{
				resultObj = new CVErr((byte) 4);
			}
		}
		return resultObj;
	}
	
	protected Object processFunction(Function func, byte classType, boolean isRangeCoordinate, Object[] parameters) throws FunctionException{
		Object r;
		if(func != null){
			r = getResult(book, func, parameters, sheetIndex, row, col, arrayRow, arrayCol, classType, range);
		}else{
			// A missing function gives error 4 instead of failing.
			r = new CVErr((byte) 4);
		}
		return r;
	}
	
	/**
	 * Receives the two ints read from its token; here it pushes nothing.
	 */
	protected void handleExp(int pRow, int pCol){
		
	}
	
	protected void operateUnary(byte operType) throws FunctionException {
		
		Object element;
		Object temp = stack.pop();
		
		// A reference operand is switched to value class (64) before dereferencing, so a cell
		// reference yields its cell value.
		if (temp instanceof Classifiable) {
			if (((Classifiable)temp).isReference()) {
				((Classifiable)temp).setClassType((byte) 64);
			}
		}
		element = dereference(startFormulaType, book, sheetIndex, temp);
		// A 1x1 array becomes its single value, so the operation returns a scalar rather than a
		// 1x1 array.
		element = checkSingleArray(element);
		
		if(element instanceof ContentArray || element instanceof Object[][]){
			Object[][] operand = CVFormulaOperation.getArrayOperand(element);
			stack.push(operate(operType, operand));
		}else{
			stack.push(operate(operType, element));
		}
	}

	protected void operateBinary(byte operType) throws FunctionException {
		
		// The right operand was pushed last, so it is popped first.
		Object right = stack.pop();
		Object left = stack.pop();

		if (left instanceof Classifiable) {
			if (((Classifiable)left).isReference())
			{
				((Classifiable)left).setClassType((byte) 64);
				left = dereference(startFormulaType, book, sheetIndex, left);
			}
		}
		if (right instanceof Classifiable) {
			if (((Classifiable)right).isReference())
			{
				((Classifiable)right).setClassType((byte) 64);
				right = dereference(startFormulaType, book, sheetIndex, right);
			}
		}

		// A 1x1 array on either side becomes a scalar; if any side is still an array, the whole
		// operation runs element by element.
		left = checkSingleArray(left);
		right = checkSingleArray(right);
		
		if(left instanceof ContentArray || left instanceof Object[][] || 
			right instanceof ContentArray || right instanceof Object[][]){
			
			Object[][] leftOperand = CVFormulaOperation.getArrayOperand(left);
			Object[][] rightOperand = CVFormulaOperation.getArrayOperand(right);
			stack.push(operate(operType, leftOperand, rightOperand));
			
		}else{
			stack.push(operate(operType, left, right));
		}
	}
	
	protected void operateReferenceBinary(byte operType) throws FunctionException {
		
		// Both operands are dereferenced with startFormulaType before combining; the right one is
		// popped first.
		Object right = stack.pop();
		right = dereference(startFormulaType, book, sheetIndex, right);
		Object left = stack.pop();
		left = dereference(startFormulaType, book, sheetIndex, left);
		
		Object result = operateReference(operType, left, right);
		
		stack.push(result);
	}
	
	/**
	 * A name operand is replaced by its region, or by the only range when the region holds one.
	 * Errors pass through as a CVErr, operands on different sheets give error 2, and an error from
	 * the operation is thrown as a FunctionException.
	 */
	protected Object operateReference(byte operType, Object l, Object r) throws FunctionException{
		Object left = l;
		Object right = r;
		
		if(left instanceof CVName){
			CVRegion region = ((CVName)left).getRegion();
			left = region;
			
			if(region != null){
				if(region.getRefCountWithError() == 1)
					left = region.getRefWithError(0);
			}
		}
		
		if(right instanceof CVName){
			CVRegion region = ((CVName)right).getRegion();
			right = region;
			
			if(region != null){
				if(region.getRefCountWithError() == 1)
					right = region.getRefWithError(0);
			}
		}

		
		Object result;
		
		if(left instanceof IErr){
			result = left instanceof CVErr ? left : new CVErr(((IErr)left).getValue());
		}else if(right instanceof IErr){
			result = right instanceof CVErr ? right : new CVErr(((IErr)right).getValue());
		}else{
			int sheet = getSheetIndex(left, sheetIndex);
			
			if(sheet != getSheetIndex(right, sheetIndex)){
				result = new CVErr((byte) 2);
			}else{
				// Codes 15 and 16 select intersection and list; code 17 and any other code build
				// the covering range.
				if(operType == 15){ // intersection
					result = isect(left, right);
				}else if(operType == 16){ // list
					result = list(left, right, sheet);
				}else{
					result = range(left, right);
				}
				
				if(result instanceof IErr)
					throw new FunctionException(((IErr)result).getValue());
			}
		}
		return result;
	}
	
	/**
	 * Only Classifiable arguments are dereferenced and resolved through confirmNameResult; each
	 * argument's failure becomes its own error, leaving the others intact.
	 */
	protected Object[] dereference(boolean isRangeCoordinate, CVBook book, Function function, Object[] param, int sheetIndex, int row, int col){
		Object[] result = new Object[param.length];

		int classType = 100;

		if(isRangeCoordinate)
			classType = 102;

		for(int i = 0; i < param.length; i++){
			if(param[i] instanceof Classifiable){
				try {
					result[i] = confirmNameResult(CVFormulaOperation.dereference(classType, book, sheetIndex, param[i], getRow(), getCol()));
				} catch (FunctionException e) {
					result[i] = new CVErr(e.getErrorType());
				}
			}else{
				result[i] = param[i];
			}
		}
		return result;
	}

	/**
	 * Turns a FunctionException into an error value, so callers can push the result without a try
	 * block.
	 */
	protected Object dereference(int classType, CVBook book, int sheetIndex, Object o){
		Object obj;
		try {
			obj = CVFormulaOperation.dereference(classType, book, sheetIndex, o, getRow(), getCol());
		} catch (FunctionException e) {
			obj = new CVErr(e.getErrorType());
		}
		return obj;
	}
	
	/**
	 * Same as above with dereference type 100.
	 */
	protected Object dereference(CVBook book, int sheetIndex, Object o){
		Object obj;
		try {
			obj = CVFormulaOperation.dereference(100, book, sheetIndex, o, getRow(), getCol());
		} catch (FunctionException e) {
			obj = new CVErr(e.getErrorType());
		}
		return obj;
	}
	
	/**
	 * A 3D range gives its first sheet, with 0xFFFF mapped to -1; a region asks the book; anything
	 * else gives the default.
	 */
	private int getSheetIndex(Object o, int defaultSheetIndex){
		
		int result = -1;
		
		if(o instanceof CVRange3D){
			
			CVRange3D r3d = (CVRange3D) o;
			result = getSheetIndexOfRange3D(r3d.getFirstSheetIndex());
		}else if(o instanceof CVRegion){
			result = ((CVRegion)o).getSheetIndex(book);
		}else
			result = defaultSheetIndex;
		
		return result;
	}
	
	private int getSheetIndexOfRange3D(int r3dSheet){
		return r3dSheet == 0xFFFF ? -1 : r3dSheet;
	}
	
	/**
	 * A 1x1 array or ContentArray gives its only element: {{7}} gives 7, and a 2x1 array is
	 * returned unchanged.
	 */
	protected Object checkSingleArray(Object o){
		Object content = o;
		if(o instanceof ContentArray)
			content = ((ContentArray)o).getArray();
		
		if(content instanceof Object[][]){
			Object[][] array = (Object[][]) content;
			if(array.length == 1 && array[0].length == 1){
				return array[0][0];
			}
		}
		return o;
	}
	
	/**
	 * 0xFFFF as the XTI first tab marks a reference to a sheet that cannot be found.
	 */
	private boolean isRange3DErr(CVRange3D range3d){
		CVXTI xti = (CVXTI) book.getXTIMgr().get(range3d.getXtiIndex());
		return xti.getIndexTabFirst() == 0xFFFF;
	}

	/**
	 * Evaluates the nested tokens up to base and pops their value; a region is checked by
	 * confirmRegions and a 3D range to a missing sheet becomes its error form.
	 */
	protected Object calculateMemBlock(int base, boolean isReferenceCoordinate) throws FunctionException, LabelFormulaException{
		
		calculate(stack, base, isReferenceCoordinate);
		
		Object o = stack.pop();
		
		if(o instanceof CVRegion){
			CVRegion region = (CVRegion) o;
			confirmRegions(region);
		}else if(o instanceof CVRange3D){
			CVRange3D r3d = (CVRange3D) o;
			if(isRange3DErr(r3d))
				o = r3d.toErrorRange();
		}
		
		return o;
	}

	/**
	 * Pops the given number of parameters from the stack, in their original order.
	 */
	protected Object[] popFunctionParameters(Stack<Object> stack, int n) throws FunctionException{
		// With a bottom to top stack a, b, c and n = 2, c and b are popped and reversed to b, c.
		// Fewer than n values throw error 2.
		List<Object> list = new ArrayList<Object>(n);
		
		for(int i = 0; i < n; i++){
			try{
				list.add(stack.pop());
			}catch(EmptyStackException e){
				throw new FunctionException((byte) 2);
			}
		}
		
		Collections.reverse(list);
		
		return list.toArray();
	}
	
	/**
	 * Reads tokens from br until its position reaches pos; each case consumes exactly its own
	 * operand bytes. Token groups such as 36, 68 and 100 differ by 32, and the code read is stored
	 * as the class type of the value pushed.
	 */
	protected void calculate(Stack<Object> stack, int pos, boolean isReferenceCoordinate) throws LabelFormulaException, FunctionException{
		
		while((br.getPos()) < pos){
			byte operType = br.readByte();
			switch (operType) {
				case 1:
			    	handleExp(br.readInt(), br.readInt());
			    	break;
				case 2:
					// The two ints are skipped and 0 is pushed as a placeholder value.
					br.readInt();
					br.readInt();
					stack.push(new Double(0));
					break;
				
				case 3: // +
				case 4: // -
				case 5: // *
				case 6: // /
				case 7: // ^
				case 8: // &
			    case 9: // <
			    case 10: // <=
			    case 11: // =
			    case 12: // >=
			    case 13: // >
			    case 14: // <>
					operateBinary(operType); break;
					
				case 15: // Intersect Operator
				case 16: // List Operator
				case 17: // Range Operator
					operateReferenceBinary(operType); break;
					
				case 18:
				case 19:
				case 20:
					operateUnary(operType); break;
					
				case 21:
					handleParen(); break;
				case 22:
					stack.push(new MissArg()); break;
				case 23:
					// Text is a length short followed by UTF-16LE data.
					int len = br.readShort();
					try {
						stack.push(br.readString(len, "UTF-16LE"));
					} catch (UnsupportedEncodingException e) {
						if(Debug.isDebug())
							e.printStackTrace();
						stack.push(new CVErr((byte) 2));
					}
					break;
				case 24:
					// Stops evaluation; calc passes this exception to its caller.
					throw new LabelFormulaException();
				case 25:
					byte attrType = br.readByte();

					switch(attrType){

					// Volatile, space and assignment attributes only move past their 2-byte data;
					// 0x41 also marks the formula volatile.
					case 0x01: isVolatile = true; br.movePos(2); break;//Volatile
					case 0x02: // IF
						if (!evaluateFuncAttr()) {
							br.movePos(2);
							break;
						}
						handleIfAttr(); break;
					case 0x04: // Choose
						int cspLen = br.readShort();
						// A count short followed by count + 1 offset shorts: a count of 3 gives 8
						// bytes.
						int chooseLength = 2 + cspLen * 2;
						if (!evaluateFuncAttr()) {
							br.movePos(chooseLength);
							break;
						}
						handleChooseAttr(cspLen, chooseLength);
						break;

					case 0x10: // SUM
						br.movePos(2);
						// Applies basic function 4 to the single value on top, with value class
						// 64.
						handleFunction(CVFormulaOperation.assignClass(processFunction(funcTable.getBasicFunction(4), (byte) 64, true, popFunctionParameters(stack, 1)), (byte) 64));
						break;
					case 0x20:   //Assignment semantics
					case 0x40:   //Space characters
					case 0x41:   //Volatile & space characters
						br.movePos(2); 
						if(attrType == 0x41){
							isVolatile = true;
						}
						break;
					default:
						// Any other attribute reads a jump distance and skips that many bytes plus
						// one, unless a range is set, when only its 2 data bytes are skipped.
						if (!evaluateFuncAttr()) {
							br.movePos(2);
							break;
						}

						int spaceCount = br.readShort();
						skipAttr(spaceCount+1);
						break;
					}
					break;
				case 28:
					handleErr(stack); break;
				case 29: // Boolean
					boolean bool = br.readBool();
					stack.push(new Boolean(bool)); break;
				case 30:  // Integer
					int nr = br.readShort();
					stack.push(new Double(nr)); break;
				case 31:  // Number
					double nd = br.readDouble();
					stack.push(new Double(nd)); break;
				case 32: // Array Constant
				case 64:
				case 96:
					// The 7 token bytes are skipped; the array data comes from the contents
					// reader.
					br.movePos(7);
					Object array = readArrayFromContentArray(operType);
					
					array = dereference(startFormulaType, book, sheetIndex, array);
					stack.push(array);
					break;
				case 33:
				case 65:
				case 97:
					int index = br.readShort();
					// Fixed-argument functions pop the count the function table gives for the
					// index.
					handleFunction(funcTable.getBasicFunction(index), operType, true, popFunctionParameters(stack, funcTable.getMinParamCount(index, null))); break;
				case 34:
				case 66:
				case 98:
					byte param = br.readByte();
					int funcIndex = br.readShort();
					// Index 0xFF takes the function from a leading CVExternName, which is removed
					// from the arguments; without one, f stays null and error 4 is pushed.
					if(funcIndex == 0xFF){
						Object[] p = popFunctionParameters(stack, param);
						Function f = null;
						if (p[0] instanceof CVExternName) {
							String fName = ((CVExternName)p[0]).getName();
							f = funcTable.getFunction(fName);
							Object[] realP = new Object[p.length-1];
							System.arraycopy(p, 1, realP, 0, realP.length);
							p = realP;
						}
						handleFunction(f, operType, true, p);
						continue;
					}else{
						Function f = funcTable.getBasicFunction(funcIndex);
						// Reaching the IF token after its attribute chose a branch pushes false;
						// reaching the CHOOSE token likewise pushes error 2.
						if(funcIndex == 1 && isIfAttr){
							isIfAttr = false;
							handleFunction(new Boolean(false));
						}else if(funcIndex == 100 && isChooseAttr){
							isChooseAttr = false;
							handleFunction(new CVErr((byte) 2));
						}else{
							handleFunction(f, operType, true, popFunctionParameters(stack, param));
						}
					}
					break;
				case 35:
				case 67:
				case 99:
					handleName(operType);
					break;
				case 36: // Cell Reference
				case 68:
				case 100:
					CVRange ref = new CVRange();
					br.readRef(ref);
					ref.setClassType(operType);
					Object obj = ref;
					
					// Inline references are dereferenced with the current formulaType, which
					// inside a name is 105.
					obj = dereference(formulaType, book, sheetIndex, obj);
					stack.push(obj);
					break;
				case 37: // Area
				case 69:
				case 101:
					CVRange area = new CVRange();
					br.readArea(area);
					area.setClassType(operType);
					Object resObj = dereference(formulaType, book, sheetIndex, area);
					
					stack.push(resObj);
					break;
				
				case 38:
				case 70:
				case 102:
					// Skips 4 bytes and reads the length of a nested token block. In reference
					// mode that block is evaluated; otherwise it is skipped and the area list is
					// read from the contents reader.
					br.movePos(4);
					int areaLength = br.readShort();
					
					Object areaObj = null;
					
					if(isReferenceCoordinate){
				
						areaObj = calculateMemBlock(areaLength + br.getPos(), isReferenceCoordinate);
						areaObj = CVFormulaOperation.assignClass(areaObj, operType);
						stack.push(dereference(formulaType, book, sheetIndex, areaObj));
						break;
					}else{
						br.movePos(areaLength);
						
						areaObj = readAreaFromContentArray(operType);
						
						areaObj = dereference(formulaType, book, sheetIndex, areaObj);
						stack.push(areaObj);
						break;
					}
					
				case 39:
				case 71:
				case 103:
					// In non-reference mode the nested block is skipped and the error from the
					// token byte is pushed.
					byte errType = br.readByte();
					br.movePos(3);
					int errLength = br.readShort();
					if(isReferenceCoordinate){
						Object errObj = calculateMemBlock(br.getPos() + errLength, isReferenceCoordinate);
						errObj = CVFormulaOperation.assignClass(errObj, operType);
						stack.push(dereference(formulaType, book, sheetIndex, errObj));
						break;
					}else{
						br.movePos(errLength);
						CVErr err = CVErr.getErr(errType);
						stack.push(dereference(formulaType, book, sheetIndex, err));
						break;
					}
				
				case 40:
				case 72:
				case 104:
					br.movePos(4);
					int noMemLength = br.readShort();
					// A zero length gives a CVRangeErr; otherwise the area list is read from the
					// contents reader.
					Object noMemObj = CVFormulaOperation.assignClass(noMemLength > 0 ? readAreaFromContentArray(operType) : new CVRangeErr(), operType);
					stack.push(dereference(formulaType, book, sheetIndex, noMemObj));
					break;
				
				case 41:
				case 73:
				case 105:
					int memFuncLength = br.readShort();
					
					// The nested block is always evaluated here, whatever the mode.
					Object memFuncObj = CVFormulaOperation.assignClass(calculateMemBlock(memFuncLength + br.getPos(), isReferenceCoordinate), operType);
					stack.push(dereference(formulaType, book, sheetIndex, memFuncObj));
					break;
				
				case 42: // Deleted Cell Reference
				case 74:
				case 106:
					CVRangeErr rangeErr = new CVRangeErr();
					br.readRef(rangeErr);
					rangeErr.setClassType(operType);
					stack.push(dereference(formulaType, book, sheetIndex, rangeErr));
					break;
				case 43: // Deleted Area
				case 75:
				case 107:
					CVRangeErr areaErr = new CVRangeErr();
					br.readArea(areaErr);
					areaErr.setClassType(operType);
					stack.push(dereference(formulaType, book, sheetIndex, areaErr));
					break;
				case 44:
				case 76:
				case 108:
					CVRange refN = new CVRange();
					// Relative references are resolved against the evaluated cell.
					br.readRefN(refN, row, col);
					refN.setClassType(operType);
					stack.push(dereference(formulaType, book, sheetIndex, refN));
					break;
				case 45:
				case 77:
				case 109:
					CVRange areaN = new CVRange();
					br.readAreaN(areaN, row, col);
					areaN.setClassType(operType);
					stack.push(dereference(formulaType, book, sheetIndex, areaN));
					break;
				case 46:
				case 78:
				case 110:
					int memAreaNLength = br.readShort();
					
					Object memAreaNObj = null;
					
					if(isReferenceCoordinate){
						memAreaNObj = calculateMemBlock(memAreaNLength + br.getPos(), isReferenceCoordinate);
						memAreaNObj = CVFormulaOperation.assignClass(memAreaNObj, operType);
						stack.push(dereference(formulaType, book, sheetIndex, memAreaNObj));
						break;
					}else{
						br.movePos(memAreaNLength);
						
						memAreaNObj = readAreaFromContentArray(operType);
						
						memAreaNObj = dereference(formulaType, book, sheetIndex, memAreaNObj);
						stack.push(memAreaNObj);
						break;
					}
				case 47:
				case 79:
				case 111:
					int noMemNLength = br.readShort();
					Object noMemNObj = CVFormulaOperation.assignClass(noMemNLength > 0 ? readAreaFromContentArray(operType) : new CVRangeErr(), operType);
					stack.push(dereference(formulaType, book, sheetIndex, noMemNObj));
					break;
					
				case 58:
				case 90:
				case 122:
					CVRange3D ref3D = new CVRange3D();
					br.readRef3d(ref3D);
					
					// A sheet index of -1 at either end turns the reference into its error form.
					if(ref3D.getFirstSheetIndex() == -1 || ref3D.getLastSheetIndex() == -1){
						ref3D = (CVRange3D) ref3D.toErrorRange();
					}
					
					ref3D.setClassType(operType);
					
					// Under type 105, relative parts are made absolute against row and col before
					// pushing.
					if(formulaType == 105)
						CVRangeUtil.makeRangeAbsolutePositon(book, ref3D, row, col);
						
					push(ref3D);
					break;
				case 59:
				case 91:
				case 123:
					CVRange3D area3D = new CVRange3D();
					br.readArea3d(area3D);
					
					if(area3D.getFirstSheetIndex() == -1 || area3D.getLastSheetIndex() == -1){
						area3D = (CVRange3D) area3D.toErrorRange();
					}
					
					area3D.setClassType(operType);
					
					if(formulaType == 105)
						CVRangeUtil.makeRangeAbsolutePositon(book, area3D, row, col);
						
					push(area3D);
					break;
				case 60:
				case 92:
				case 124:
					CVRange3DErr refErr3D = new CVRange3DErr();
					br.readRef3d(refErr3D);
					refErr3D.setClassType(operType);
					
					if(formulaType == 105)
						CVRangeUtil.makeRangeAbsolutePositon(book, refErr3D, row, col);
					
					push(refErr3D);
					break;
				case 61:
				case 93:
				case 125:

					CVRange3DErr areaErr3D = new CVRange3DErr();
					br.readArea3d(areaErr3D);
					areaErr3D.setClassType(operType);
					
					if(formulaType == 105)
						CVRangeUtil.makeRangeAbsolutePositon(book, areaErr3D, row, col);
					
					push(areaErr3D);
					break;
				case 57:
				case 89:
				case 121:
					// The XTI index and name index are read in that order from two shorts.
					Object nameXObj = handleExternName(operType, br.readShort(), br.readShort());
					stack.push(dereference(formulaType, book, sheetIndex, nameXObj));
					break;
				default:
					// Unknown token codes consume only their code byte.
					break;
			}
		}
	}

}
