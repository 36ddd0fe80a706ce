/*
 * Holds the shared machinery of the number-format dialogs: category codes, currency-symbol and
 * decimal-place helpers, and the open, refresh and apply cycle that subclasses plug into. doIt
 * fills patterns through initPatterns, builds the dialog once through createDialog, shows it, then
 * reads the selection's current format and passes it to refreshDialogUI(String) so the subclass
 * can set its widgets. The subclass reads the widgets back through getSpinnerSelection, turns them
 * into a pattern string and hands it to applyPattern, which finds the pattern's index in the book
 * and applies it to the selection. The currency helpers combine symbol tables with fixed index
 * sets and the system locale to decide where a symbol and its escaped space go.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.GeneralFormatSymbols;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.cvcalc.base.format.FontResourceManager;
import com.tf.cvcalc.base.format.FormatStrValues;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatGetter;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class FormatAction extends CalcEditorAction {
	/**
	 * Category codes; the first ten follow the order of the categories in FormatMenu's list.
	 * NUMBER and DATE are also compared against symbol indices 1 and 4 in the currency helpers
	 * below.
	 */
	protected static final int GENERAL = 0;
	protected static final int NUMBER = 1;
	protected static final int CURRENCY = 2;
	protected static final int ACCOUNTING = 3;
	protected static final int DATE = 4;
	protected static final int TIME = 5;
	protected static final int PERCENTAGE = 6;
	protected static final int FRACTION = 7;
	protected static final int SCIENTIFIC = 8;
	protected static final int TEXT = 9;
	protected static final int SPECIAL = 10;
	protected static final int CUSTOM = 11;
	
	/**
	 * Filled by initPatterns before createDialog runs, since the subclasses' dialogs and click
	 * handlers index into it.
	 */
	protected String[] patterns;
	/**
	 * Built on the first doIt and kept, so later runs reuse the same dialog and its widgets; null
	 * until then, and the spinner helpers treat null as no selection.
	 */
	protected Dialog dialog;
	
	public FormatAction(TFActivity parent, int menuId) {
		super(parent, menuId);
	}
	
	/**
	 * Gives the symbol either as shown in a list (isForView) or as written into a format string.
	 * An id past the end of strCurrencySymbol indexes the no-name table from zero, and in format
	 * form it is wrapped as "[$symbol]". The space flags then add an escaped space "\\ ", the
	 * after-space first and the before-space second, so a symbol with both flags comes out as "\\
	 * " + symbol + "\\ ".
	 */
	protected static String getCurrencySymbol(int id, boolean isForView) {
		String idx = null;
		if(id >= FormatStrValues.strCurrencySymbol.length) {
			idx = FormatStrValues.strNoNameCurrencySymbol[id - FormatStrValues.strCurrencySymbol.length];
			if(isForView == false) {
				idx = makeNoNameCurrencySymbolFormat(idx);
			}
		} else {
			if(isForView) {
				idx = FormatStrValues.strCurrencySymbolForView[id];
			} else {
				idx = FormatStrValues.strCurrencySymbol[id];
			}
		}
		
		if(hasSpaceAfterCurrency(id))
			idx += "\\ ";
		if(hasSpaceBeforeCurrency(id))
			idx = "\\ " + idx;
		
		return idx;
	}
	
	/**
	 * Builds "0." followed by point zeros: 2 gives "0.00", 3 gives "0.000". With 0 it gives "0.",
	 * so callers pass 0 only after checking for it and use "0" instead.
	 */
	protected static String getDecimalPointFor(int point) {
		int len = point + 2;
		char[] pattern = new char[len];
		pattern[0] = '0';
		pattern[1] = '.';
		for(int i = 2, size = pattern.length; i < size; i++) {
			pattern[i] = '0';
		}
		return new String(pattern);
	}
	
	/**
	 * A run of point question marks, for example 3 gives "???"; 0 gives an empty string.
	 */
	protected static String getDecimalQuestionMark(int point) {
		char[] pattern = new char[point];
		for(int i = 0; i < point; i++) {
			pattern[i] = '?';
		}
		return new String(pattern);
	}
	
	/**
	 * Counts the zeros that directly follow the first "0.". For "#,##0.00_)", "0." sits at 4, so
	 * counting starts at 6 and stops at '_' after two zeros, giving 2. Without "0." indexOf
	 * returns -1, so counting starts at 1; for "0E+00" the 'E' there gives 0.
	 */
	protected static int getDecimalPointCount(String pattern) {
		int idx = pattern.indexOf("0.") + 2;
		int size = pattern.length();
		for(int i = idx; i < size; i++) {
			if(pattern.charAt(i) != '0') {
				return i - idx;
			}
		}
		// Reached when zeros run to the end of the string; Math.max keeps the result at 0 when the
		// start lies past the end, as with "0".
		return Math.max(size - idx, 0);
	}
	
	/**
	 * An index outside the table gives type 0 instead of an array bounds error.
	 */
	protected static int getAccountingPatternType(int nCurrencySymbol) {
		return (nCurrencySymbol >= 0 && nCurrencySymbol < FormatStrValues.nAccountingFormatPatternType.length)
				? FormatStrValues.nAccountingFormatPatternType[nCurrencySymbol]
				: 0;
	}
	
	protected static boolean isMinusBetweenCurrencyAndNumber(int symbolIndex) {
		// Pattern type 3 is the only one this treats as placing the minus between the symbol and
		// the number.
		return getAccountingPatternType(symbolIndex) == 3;
	}
	
	/**
	 * "[$" + symbol + "]" is how the format string carries a symbol that has no name of its own.
	 */
	protected static String makeNoNameCurrencySymbolFormat(String currencySymbol) {
		return "[$" + currencySymbol + "]";
	}
	
	/** A list which holds decimal places. */
	private static List<Integer> decimalPlaces;

	/**
	 * Built on the first call and shared by every format action as the spinner items 0 to 30. It
	 * is a fixed-size Arrays.asList view, so setSpinnerItems copies it before handing it to an
	 * adapter.
	 */
	protected static List<Integer> getDecimalPlaces() {
		if (decimalPlaces == null) {
			Integer ds[] = new Integer[31];
			for (int i = 0; i <= 30; i++) {
				ds[i] = i;
			}
			decimalPlaces = Arrays.asList(ds);
		}

		return decimalPlaces;
	}
	
	/** A list which holds symbols. */
	private static List<String> symbols;
	
	/**
	 * Built once and shared. Entry 0 is the default currency string; entries 1 onward pair each
	 * view symbol with its currency string, separated by a space; the no-name symbols follow. A
	 * list position is therefore the symbol index that getCurrencySymbol and the space helpers
	 * take.
	 */
	protected static List<String> getSymbols() {
		if (symbols == null) {
			String strings[] = new String[FormatStrValues.strCurrencySymbolForView.length
					+ FormatStrValues.strNoNameCurrencySymbol.length];

			// Add the default currency setting to the start index.
			strings[0] = FontResourceManager.getCurrencySymbolString(0);

			// Add the strings which hold a view symbol followed by its currency string.
			StringBuilder builder = new StringBuilder();
			// The loop header sets index to i after each increment, so once it ends index equals
			// strCurrencySymbolForView.length, the first free slot for the no-name symbols. If the
			// loop never runs, it stays at 1.
			int index = 1;
			for (int i = 1; i < FormatStrValues.strCurrencySymbolForView.length; i++, index = i) {
				builder.append(FormatStrValues.strCurrencySymbolForView[i]);
				builder.append(' ');
				builder.append(FontResourceManager.getCurrencySymbolString(i));
				// The builder is cleared after each entry so that entries do not run together.
				strings[i] = builder.toString();
				builder.setLength(0);
			}

			// Add the no name currency string.
			for (int i = 0; i < FormatStrValues.strNoNameCurrencySymbol.length; index++, i++) {
				strings[index] = FormatStrValues.strNoNameCurrencySymbol[i];
			}

			// Fixed-size and shared in the same way as the decimal-place list.
			symbols = Arrays.asList(strings);
		}

		return symbols;
	}
	
	/**
	 * Index 1 defers to the system locale. Every other index is tested against a fixed set, and
	 * every index from 124 up counts as having a parenthesised form.
	 */
	protected static boolean hasPatternsWithParen(int symbolIndex) {
		if(symbolIndex == 1) {
			return hasPatternsWithParen(TFLocale.getSystemLocale());
		} else {
			return	symbolIndex == 0 || symbolIndex == 3 || symbolIndex == 6 ||
					symbolIndex == 10 || symbolIndex == 15 || symbolIndex == 19 ||
					symbolIndex == 29 || symbolIndex == 45 || symbolIndex == 44 ||
					symbolIndex == 55 || symbolIndex == 56 || symbolIndex == 62 ||
					symbolIndex == 69 || symbolIndex == 70 || symbolIndex == 71 ||
					symbolIndex == 72 || symbolIndex == 73 || symbolIndex == 77 ||
					symbolIndex == 79 || symbolIndex == 87 || symbolIndex == 88 ||
					symbolIndex == 89 || symbolIndex == 91 || symbolIndex == 97 ||
					symbolIndex == 98 || symbolIndex == 99 || symbolIndex == 100 ||
					symbolIndex == 101 || symbolIndex == 102 || symbolIndex == 110 ||
					symbolIndex == 111 || symbolIndex >= 124;
		}
	}
	
	/**
	 * Returns true for every locale, so index 1 always reports parenthesised patterns.
	 */
	protected static boolean hasPatternsWithParen(Locale locale) {
		return true;
	}
	
	/**
	 * The escaped space goes before the symbol when the symbol follows the number, as
	 * isCurrencyInBack decides. Indices 4, 81 and 118 never get one, and index 1 gets none under
	 * the three system locales tested here.
	 */
	protected static boolean hasSpaceBeforeCurrency(int symbolIndex) {
		if(symbolIndex == NUMBER) {
			String lang = TFLocale.getSystemLocale().getLanguage();
	        String ctry = TFLocale.getSystemLocale().getCountry();
	        if((lang.equals("mn") && ctry.equals("MN"))	||
	           (lang.equals("sq") && ctry.equals("AL")) ||
	           (lang.equals("ru") && ctry.equals("RU")))
	        	return false;
		}
		// DATE is used here only as symbol index 4.
		if(symbolIndex == DATE || symbolIndex == 81 || symbolIndex == 118) {
			return false;
		} else {
			return isCurrencyInBack(symbolIndex);
		}
	}
	
	/**
	 * Index 1 defers to the system locale; the others use a fixed set plus every index from 124
	 * up.
	 */
	protected static boolean hasSpaceAfterCurrency(int symbolIndex) {
		if(symbolIndex == NUMBER) {
			return hasSpaceAfterCurrency(TFLocale.getSystemLocale());
		} else {
			return	symbolIndex == 8 || symbolIndex == 9 || symbolIndex == 11 ||
					symbolIndex == 12 || symbolIndex == 13 || symbolIndex == 22 ||
					symbolIndex == 24 || symbolIndex == 31 || symbolIndex == 33 ||
					symbolIndex == 37 || symbolIndex == 44 || symbolIndex == 46 ||
					symbolIndex == 54 || symbolIndex == 55 || symbolIndex == 57 ||
					symbolIndex == 58 || symbolIndex == 61 || symbolIndex == 69 ||
					symbolIndex == 70 || symbolIndex == 71 || symbolIndex == 79 ||
					symbolIndex == 83 || symbolIndex == 101 || symbolIndex == 77 ||
					symbolIndex == 90 || symbolIndex == 93 || symbolIndex == 103 ||
					symbolIndex == 104 || symbolIndex == 105 || symbolIndex == 20 ||
					symbolIndex == 23 || symbolIndex == 72 || symbolIndex == 73 ||
					symbolIndex == 92 || symbolIndex == 94 || symbolIndex == 95 ||
					symbolIndex == 96 || symbolIndex == 102 || symbolIndex >= 124;
		}
	}
	
	/**
	 * Matches language and country exactly, so a locale that has no country never matches.
	 */
	protected static boolean hasSpaceAfterCurrency(Locale locale) {
		String lang = locale.getLanguage();
		String ctry = locale.getCountry();
        return	(lang.equals("es") && ctry.equals("AR")) || // Spanish (Argentina)
				(lang.equals("es") && ctry.equals("EC")) || // Spanish (Ecuador)
				(lang.equals("es") && ctry.equals("CL")) || // Spanish (Chile)
				(lang.equals("es") && ctry.equals("CO")) || // Spanish (Colombia)
				(lang.equals("es") && ctry.equals("PR")) || // Spanish (Puerto Rico)
				(lang.equals("qu") && ctry.equals("EC")) || // Quechua (Ecuador)
				(lang.equals("es") && ctry.equals("BO")) || // Spanish (Bolivia)
				(lang.equals("qu") && ctry.equals("BO")) || // Quechua (Bolivia)
				(lang.equals("es") && ctry.equals("UY")) || // Spanish (Uruguay)
				(lang.equals("gl") && ctry.equals("ES")) || // Galician (Spain)
				(lang.equals("nl") && ctry.equals("NL")) || // Dutch (Netherlands)
				(lang.equals("de") && ctry.equals("AT")) || // German (Austria)
				(lang.equals("it") && ctry.equals("IT")) || // Italian (Italy)
				(lang.equals("es") && ctry.equals("PA")) || // Spanish (Panama)
				(lang.equals("es") && ctry.equals("VE")) || // Spanish (Venezuela)
				(lang.equals("es") && ctry.equals("NI")) || // Spanish (Nicaragua)
				(lang.equals("de") && ctry.equals("LI")) || // German (Liechtenstein)
				(lang.equals("es") && ctry.equals("PY")) || // Spanish (Paraguay)
				(lang.equals("no") && ctry.equals("NO")) || // Norwegian (Norway)
				(lang.equals("da") && ctry.equals("DK")) || // Danish (Denmark)
				(lang.equals("se") && ctry.equals("NO")) || // Northern Sami (Norway)
				(lang.equals("es") && ctry.equals("HN")) || // Spanish (Honduras)
				(lang.equals("lv") && ctry.equals("LV")) || // Latvian (Latvia)
				(lang.equals("fo") && ctry.equals("FO")) || // Faroese (Faroe Islands)
				(lang.equals("zu") && ctry.equals("ZA")) || // Zulu (South Africa)
				(lang.equals("tn") && ctry.equals("ZA")) || // Tswana (South Africa)
				(lang.equals("xh") && ctry.equals("ZA")) || // Xhosa (South Africa)
				(lang.equals("es") && ctry.equals("PE")) || // Spanish (Peru)
				(lang.equals("af") && ctry.equals("ZA")) || // Afrikaans (South Africa)
				(lang.equals("qu") && ctry.equals("PE")) || // Quechua, Peru
				(lang.equals("en") && ctry.equals("ZA")) || // English (South Africa)
				(lang.equals("de") && ctry.equals("CH")) || // German (Switzerland)
				(lang.equals("it") && ctry.equals("CH")) || // Italian (Switzerland)
				(lang.equals("fr") && ctry.equals("CH"));   // French (Switzerland)
	}

	/**
	 * A fresh GeneralFormatSymbols supplies the current currency pattern type on each call. For
	 * index 1, type 1 means the symbol goes after the number, and any other type falls back to the
	 * system-locale list. The other indices use a fixed set; indices from 124 up count only when
	 * the type is 1.
	 */
	protected static boolean isCurrencyInBack(int iLoc) {
		int nCurrencyFormatPatternType = new GeneralFormatSymbols().getCurrencyFormatPatternType();
		return iLoc == NUMBER ?
				(nCurrencyFormatPatternType == 1 ? true : isCurrencyInBackAsSysLocale())
					: iLoc == FormatAction.DATE || iLoc == 21 || iLoc == 32 || iLoc == 34 ||
						iLoc == 35 || iLoc == 36 || iLoc == 38 || iLoc == 40 ||
						iLoc == 41 || iLoc == 42 || iLoc == 45 || iLoc == 47 ||
						iLoc == 48 || iLoc == 49 || iLoc == 50 || iLoc == 51 ||
						iLoc == 52 || iLoc == 53 || iLoc == 59 || iLoc == 60 ||
						iLoc == 64 || iLoc == 68 || iLoc == 75 || iLoc == 76 ||
						iLoc == 78 || iLoc == 80 || iLoc == 81 || iLoc == 84 ||
						iLoc == 85 || iLoc == 106 || iLoc == 107 || iLoc == 108 ||
						iLoc == 109 || iLoc == 112 || iLoc == 113 || iLoc == 114 ||
						iLoc == 115 || iLoc == 116 || iLoc == 117 || iLoc == 118 ||
						iLoc == 119 || iLoc == 120 || iLoc == 121 || iLoc == 122 ||
						iLoc == 39 || iLoc == 65 || iLoc == 66 || iLoc == 67 ||
						iLoc == 74 || (nCurrencyFormatPatternType == 1 && iLoc >= 124);
	}
	
	/**
	 * Language and country are compared case-sensitively, so each entry matches only the exact
	 * codes written.
	 */
	protected static boolean isCurrencyInBackAsSysLocale() {
        String lang = TFLocale.getSystemLocale().getLanguage();
        String ctry = TFLocale.getSystemLocale().getCountry();
        return	(lang.equals("mn") && ctry.equals("MN")) || // Mongolian
	            (lang.equals("fr") && ctry.equals("CA")) || // French (Canada)
	            (lang.equals("el") && ctry.equals("GR")) || // Greek (Greece)
	            (lang.equals("nl") && ctry.equals("BE")) || // Dutch (Belgium)
	            (lang.equals("de") && ctry.equals("DE")) || // German (Standard)
	            (lang.equals("de") && ctry.equals("LU")) || // German (Luxembourg)
	            (lang.equals("eu") && ctry.equals("ES")) || // Basque (Spain)
	            (lang.equals("sv") && ctry.equals("FI")) || // Swedish (Finland)
	            (lang.equals("es") && ctry.equals("ES")) || // Spanish (Spain, International Sort)
	            (lang.equals("ca") && ctry.equals("ES")) || // Catalan (Spain)
	            (lang.equals("pt") && ctry.equals("PT")) || // Portuguese (Portugal)
	            (lang.equals("fr") && ctry.equals("LU")) || // French (Luxembourg)
	            (lang.equals("fr") && ctry.equals("MC")) || // French (Monaco)
	            (lang.equals("fr") && ctry.equals("BE")) || // French (Belgium)
	            (lang.equals("fr") && ctry.equals("FR")) || // French (France)
	            (lang.equals("fi") && ctry.equals("FI")) || // Finnish (Finland)
	            (lang.equals("sr") && ctry.equals("CS")) || // Serbian (Cyrillic)
	            (lang.equals("hu") && ctry.equals("HU")) || // Hungarian (Hungary)
	            (lang.equals("cs") && ctry.equals("CZ")) || // Czech
	            (lang.equals("hr") && ctry.equals("HR")) || // Croatian (Croatia)
	            (lang.equals("sv") && ctry.equals("SE")) || // Swedish (Sweden)
	            (lang.equals("et") && ctry.equals("EE")) || // Estonian (Estonia)
	            (lang.equals("is") && ctry.equals("IS")) || // Icelandic (Iceland)
	            (lang.equals("ro") && ctry.equals("RO")) || // Romanian (Romania)
	            (lang.equals("sq") && ctry.equals("AL")) || // Albanian (Albania)
	            (lang.equals("lt") && ctry.equals("LT")) || // Lithuanian (Lithuania)
	            (lang.equals("az") && ctry.equals("AZ")) || // Azerbaijani (Azerbaijan, Latin)
	            (lang.equals("sl") && ctry.equals("SI")) || // Slovenian (Slovenia)
	            (lang.equals("sk") && ctry.equals("SK")) || // Slovak (Slovakia)
	            (lang.equals("uz") && ctry.equals("UZ")) || // Uzbek (Uzbekistan, Latin)
	            (lang.equals("tr") && ctry.equals("TR")) || // Turkish (Turkey)
	            (lang.equals("pl") && ctry.equals("PL")) || // Polish (Poland)
	            (lang.equals("uk") && ctry.equals("UA")) || // Ukrainian (Ukraine)
	            (lang.equals("mk") && ctry.equals("MK")) || // Macedonian (FYROM)
	            (lang.equals("sr") && ctry.equals("cs")) || // Serbian (Latin)
	            (lang.equals("bg") && ctry.equals("BG")) || // Bulgarian (Bulgaria)
	            (lang.equals("ru") && ctry.equals("RU")) || // Russian (Russia)
	            (lang.equals("tt") && ctry.equals("RU")) || // Tatar (in Cyrillic)
	            (lang.equals("ky") && ctry.equals("KG")) || // Kyrgyz (in Cyrillic)
	            (lang.equals("uz") && ctry.equals("UZ")) || // Uzbek (Uzbekistan, Cyrillic)
	            (lang.equals("se") && ctry.equals("FI")) || // Northern Sami (Finland)
	            (lang.equals("bs") && ctry.equals("BA")) || // Bosnian (Bosnia&Herzegovina)
	            (lang.equals("sr") && ctry.equals("BA")) || // Serbian (Bosnia&Herzegovina)
	            (lang.equals("hr") && ctry.equals("BA")) || // Croatian (BosniaandHerzegovina)
	            (lang.equals("se") && ctry.equals("SE"));   // Northern Sami (Sweden)
	}
	
	/**
	 * Reads the format of the selected cells. A negative index means there is no single format to
	 * load, and then the dialog keeps its current widget values.
	 */
	protected final void refreshDialogUI() {
		CVBook book = getActivity().getEditorBookView().getBook();
		CVFormatGetter fg = new CVFormatGetter(book);
		fg.readSelectionRange();
		
		String format = null;
		short fmtIdx = fg.getFormatStr();
		if(fmtIdx >= 0) {
			Format fmt = (Format)book.getFormatStrMgr().get(fmtIdx);
			// Stored format strings are turned into raw form, because the subclasses compare them
			// with their own raw patterns.
			format = book.getFormatHandler().toRawFormat(fmt.getStrFormat());
		}
		
		if(format != null) {
			refreshDialogUI(format);
		}
	}
	
	/**
	 * Hook for subclasses; the default leaves the dialog unchanged.
	 */
	protected void refreshDialogUI(String format) {
	}
	
	protected abstract void initPatterns();
	
	protected abstract Dialog createDialog();
	
	/**
	 * Id of the decimal-places spinner; subclasses may point it at another view.
	 */
	protected int getDecimalPlaceId() {
		return R.id.calc_format_number_decimal;
	}
	
	protected int getSymbolId() {
		return R.id.calc_format_number_symbol;
	}
	
	/**
	 * Uses the currently selected symbol, so its result changes as the symbol spinner changes.
	 */
	protected boolean isCurrencyInBack() {
		return isCurrencyInBack(getSymbolIndex());
	}
	
	protected int getDecimalPlace() {
		return getSpinnerSelection(getDecimalPlaceId());
	}
	
	protected int getSymbolIndex() {
		return getSpinnerSelection(getSymbolId());
	}
	
	/**
	 * Falls back to 0 when the dialog is null, the view is missing or not a Spinner, or nothing is
	 * selected (a negative position). Callers that index patterns with the result therefore get
	 * the first pattern, never a negative index.
	 */
	protected int getSpinnerSelection(int id) {
		int idx = 0;
		View view;
		if(dialog != null && ((view = dialog.findViewById(id)) instanceof Spinner)) {
			idx =  ((Spinner)view).getSelectedItemPosition();
		}
		// A negative position becomes 0.
		return idx < 0 ? 0 : idx;
	}
	
	protected void setDecimalPlace(int place) {
		setSpinnerSeletion(getDecimalPlaceId(), place);
	}
	
	protected void setSymbolIndex(int index) {
		setSpinnerSeletion(getSymbolId(), index);
	}
	
	/**
	 * Does nothing when the dialog or the spinner is absent.
	 */
	protected void setSpinnerSeletion(int id, int selection) {
		View view;
		if(dialog != null && ((view = dialog.findViewById(id)) instanceof Spinner)) {
			((Spinner)view).setSelection(selection);
		}
	}
	
	/**
	 * Builds the dialog of a format category: the view (or none) under the title, and OK, which
	 * goes to the listener, and Cancel.
	 */
	protected Dialog createDialog(int titleId, View view, DialogInterface.OnClickListener listener) {
		// Cancel has no listener, so it only closes the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(titleId).setView(view)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	/**
	 * Fills the spinner of the given id in root with the items; the listener, if any, hears its
	 * selections.
	 */
	protected static Spinner setSpinnerItems(View root, int id, List<?> items,
			AdapterView.OnItemSelectedListener listener) {
		// There is no null check, so id must name a view inside root.
		Spinner spinner = (Spinner) root.findViewById(id);
		// The items are copied into a new list so the adapter has a list of its own and the shared
		// static lists are never changed through it.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(root.getContext(),
				android.R.layout.simple_spinner_item, new ArrayList<Object>(items));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// A null listener clears any earlier one, which is how the sample-only spinners ignore
		// their selections.
		spinner.setOnItemSelectedListener(listener);
		return spinner;
	}

	/**
	 * Returns the text a cell shows for the value under the pattern, as the dialogs' samples.
	 */
	protected String getSample(String pattern, double value) {
		CVBook book = getActivity().getEditorBookView().getBook();
		CVFormatHandler handler = book.getFormatHandler();
		// Dates follow the book's 1904 setting, so samples match what the cells would show.
		char[] chars = handler.format(handler.parseRawFormatHandleException(pattern), value,
				book.getOptions().is1904Date());
		StringBuilder sb = new StringBuilder();
		// A null result from the handler gives an empty sample.
		for (int i = 0; chars != null && i < chars.length; i++) {
			// A 0xffff mark starts a layout code (padding, colour, fill) that shows no text.
			if (chars[i] == '\uffff') {
				char code = chars[++i];
				i += (code == '_' || code == '*') ? 1 : (code == 'c') ? 2 : 0;
			} else {
				sb.append(chars[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Applies the format of the pattern to the selection; the book's format list gets the pattern
	 * if it lacks it.
	 */
	protected void applyPattern(String pattern) {
		// The index comes from findIndex on the book's format strings, so equal patterns share one
		// entry.
		applyFormat(getActivity().getEditorBookView().getBook().getFormatStrMgr().findIndex(pattern));
	}

	/**
	 * fmtIdx is an index into the book's format string list. The setter carries only the format
	 * string, and applyToSelection receives both the setter and the sheet.
	 */
	protected void applyFormat(short fmtIdx) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVFormatSetter setter = new CVFormatSetter(sheet);
		setter.setFormatStr(fmtIdx);
		applyToSelection(sheet, setter);
	}
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		// initPatterns has to run before createDialog, since the subclasses' createDialog reads
		// patterns.
		if(dialog == null) {
			initPatterns();
			
			dialog = createDialog();
		}
		
		// Shown before refreshDialogUI, so the lookups by id reach the dialog's views; refreshing
		// first would leave the spinner helpers finding nothing.
		dialog.show();
		
		refreshDialogUI();
	}
}
