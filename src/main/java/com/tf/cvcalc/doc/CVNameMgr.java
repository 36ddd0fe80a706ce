package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

public class CVNameMgr {

	/**
	 * A name's position is its raw name character, 0x00 to 0x0D for these 14 entries. Reordering
	 * the list changes what stored raw names mean.
	 */
	private static final String[] m_builtinNames = {
	// these strings are built-in names of excel(xls file)
		"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract", "Database",
		"Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
		"Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase" };

	protected transient CVRange m_tmpCellPos;

	protected CVBook book;
	protected List<CVName> names;

	/**
	 * Default constructor.
	 */
	public CVNameMgr(CVBook book) {

		m_tmpCellPos = new CVRange();

		this.book = book;
		names = new ArrayList<CVName>();
	}

	/**
	 * 내장 이름을 한 글자짜리 raw 이름으로 바꿔 반환함. 내장 이름이 아니면 null.
	 * 
	 * @param name
	 * @return
	 */
	public static final String getRawName(String name) {
		// Case-sensitive, and a null name throws NullPointerException.
		for (int i = 0; i < m_builtinNames.length; i++) {
			if (name.equals(m_builtinNames[i]))
				return String.valueOf((char) i);
		}
		return null;
	}

	/**
	 * 실제 표시될 이름을 반환함. 0x00 ~ 0x0D로 대응됨.
	 * 
	 * @param rawName
	 * @return
	 */
	public static final String getUIName(String rawName) {
		if (rawName != null && rawName.length() > 0) {
			char ch = rawName.charAt(0);
			// An empty name or an out-of-range character gives "".
			if (ch > -1 && ch < m_builtinNames.length)
				return m_builtinNames[ch];
		}
		return "";
	}

	public static final boolean isBuiltInName(String name) {
		for (int i = 0; i < m_builtinNames.length; i++)
			if (name.equals(m_builtinNames[i]))
				return true;
		return false;
	}

	/**
	 * 이름을 추가하거나, 이미 있으면 다시 설정하고 그 인덱스를 반환함.
	 * 
	 * @param name
	 * @param formula
	 * @param iExtSheet
	 * @param nOption
	 * @param globalName
	 * @return
	 */
	public int add(String name, byte[] formula, int iExtSheet, short nOption,
			boolean globalName) {

		// A global name is matched only among global names. A local name is matched by name and
		// sheet index. For an existing entry, the name text and the global flag are kept.
		int nIndex = globalName ? indexOf(name) : indexOf(name, iExtSheet);

		CVName nameObj = null;
		if (nIndex > -1) {
			nameObj = get(nIndex);
			// This must run before the formula and sheet change, so the title name is cleared from
			// the old sheet and region.
			beforeEdit(nameObj); // 재 설정의 경우
			nameObj.setFormula(formula);

			nameObj.setSheetIndex(iExtSheet);
			// A built-in name keeps its built-in bit, which its stored raw name needs.
			nameObj.setOption(nameObj.isBuiltin() ? (short) (nOption | 0x0020) : nOption);
		} else {
			nameObj = createName(book, name, formula, iExtSheet, nOption,
					globalName);
			names.add(nameObj);
			nIndex = names.size() - 1;
		}

		afterEdit(nIndex, nameObj);

		return nIndex;
	}

	/**
	 * 이름을 추가 혹은 고칠때마다 해당 시트의 CVName적용도 같이 해줌
	 * 
	 * @param nIndex
	 * @param name
	 */
	protected void afterEdit(int nIndex, CVName name) {

		// Calculates first, so getRegion below sees the new result.
		calc(name);

		if (!name.isGlobalName()) {
			CVSheet sheet = book.getSheet(name.getSheetIndex());
			if (sheet != null) {
				sheet.setTitleName(name, name.getRegion());
			}
		}
	}

	/**
	 * 이름을 고치기 전에 해당 시트에 적용된 CVName을 해제해 줌
	 * 
	 * @param name
	 */
	protected void beforeEdit(CVName name) {
		if (!name.isGlobalName()) {
			CVSheet sheet = book.getSheet(name.getSheetIndex());
			if (sheet != null) {
				sheet.clearTitleName(name, name.getRegion());
			}
		}
	}

	/**
	 * Exceptions are swallowed. When the calculation throws, the previous result stays.
	 */
	protected void calc(CVName name) {

		int dft_tbl = name.isGlobalName() ? -1 : name.getSheetIndex();
		try {
			name.setResult(book.getFormulaManager().getFormulaCalculator()
					.calcDefinedNames(name.getName(), name.getFormula(),
							dft_tbl));
		} catch (Exception e) {
		}
	}

	protected CVName createName(CVBook book, String name, byte[] data,
			int iExtSheet, short nOption, boolean globalName) {

		return new CVName(book, name, data, iExtSheet, nOption, globalName);
	}

	/**
	 * 인덱스 기반으로 CVName object를 반환하는 메소드
	 * 
	 * @param nIndex
	 * @return
	 */
	public CVName get(int nIndex) {

		// An index past the end gives null, while a negative index throws.
		return nIndex < names.size() ? names.get(nIndex) : null;
	}

	/**
	 * 전체 CVName을 체크해서 일치하는 CVName을 반환한다.
	 * 
	 * @param name
	 * @return
	 */
	public CVName get(String name) {

		CVName cvName;
		for (int i = 0; i < names.size(); i++) {
			cvName = names.get(i);
			if (cvName.isGlobalName()
					&& cvName.getName().equalsIgnoreCase(name))
				return cvName;
		}
		return null;
	}

	/**
	 * 
	 * @param sheetName
	 * @param nSheetIndex
	 * @return
	 */
	public CVName get(String sheetName, int nSheetIndex) {

		// Only local names on the given sheet are searched, ignoring case.
		for (int i = 0; i < names.size(); i++) {
			CVName cvName = names.get(i);
			String cvNameStr = cvName.getName().toLowerCase();

			if (!cvName.isGlobalName()
					&& cvName.getSheetIndex() == nSheetIndex
					&& cvNameStr.equals(sheetName.toLowerCase())) {

				return names.get(i);
			}
		}
		return null;
	}

	/**
	 * Adopts the given list itself, not a copy, and applies every name in list order.
	 */
	public void importAll(List<CVName> names) {
		this.names = names;
		for (int nIndex = 0; nIndex < names.size(); nIndex++) {
			afterEdit(nIndex, names.get(nIndex));

		}
	}

	public int indexOf(String name) {
		CVName cvName;
		for (int i = 0; i < names.size(); i++) {
			cvName = names.get(i);
			if (cvName.isGlobalName()
					&& cvName.getName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/**
	 * The global flag is not checked. Global names report sheet index -1, so iExtSheet -1 matches
	 * them.
	 */
	public final int indexOf(String name, int iExtSheet) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).getName().equalsIgnoreCase(name)
					&& names.get(i).getSheetIndex() == iExtSheet)
				return i;
		}
		return -1;
	}

	/**
	 * Names cleared by remove have a null formula and are skipped.
	 */
	public final int indexOfDefName(String defName) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).getFormula() != null
					&& names.get(i).getName().equalsIgnoreCase(defName)
					&& names.get(i).isGlobalName())
				return i;
		}
		return -1;
	}

	public final int indexOfDefName(String defName, int iExtSheet) {
		for (int i = 0; i < names.size(); i++) {
			CVName definedName = names.get(i);
			if (definedName.getFormula() != null
					&& definedName.getSheetIndex() == iExtSheet
					&& definedName.getName().equalsIgnoreCase(defName))
				return i;
		}
		return -1;
	}

	/**
	 * List에서 제거하지 않고 formula와 result만 비워 둠
	 * 
	 * @param Name
	 */
	public boolean remove(CVName Name) {

		boolean removed = false;
		if (Name != null && Name.getFormula() != null) {
			beforeEdit(Name);
			Name.setFormula(null);
			Name.setResult(null);
			removed = true;
		}
		return removed;
	}

	public int size() {

		return names.size();
	}
}
