package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVRange;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is a collection of CVanme defined by user.
 * It provides Interface for inserting, deleting,loading,and update CVName and
 * gets Definition or Description.
 * 
 */
public class ANameMgr {
    /** difine reference to Book */
    protected CVBook book;

    /** stores CVName instances */
    protected List<CVName> names;

    /**
     * store the string array of built-in names such as “Auto_Open”,“Criteria”,....
     */
    private static final String[] m_builtinNames = { "Consolidate_Area", "Auto_Open", "Auto_Close", "Extract", "Database",
            "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
            "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase" };

    /** increase performance speed.	Use this object not to create new object */
    protected transient CVRange m_tmpCellPos = new CVRange();

    /**
     * Create new instance.
     * 
     * @param book
     */
    public ANameMgr(CVBook book) {
        this.book = book;
        names = new ArrayList<CVName>();
    }

    /**
     * Get index of CVName of strName.
     * 
     * @param strName The name to get index.
     * @return index of CVName Object
     */
    public int indexOf(String strName) {
        for (int i = 0; i < names.size(); i++) {
            CVName name = names.get(i);
            // Only global names match, ignoring case. Sheet-local names with the same text are
            // skipped.
            if (name.isGlobalName() && name.getName().equalsIgnoreCase(strName)) {
                return i;
            }   
        }
        return -1;
    }

    /**
     * Gets the indexof CVName.
     * 
     * @param idx The index.
     * @return the CVName object
     */
    public CVName get(int idx) {
        // An index past the end returns null, but idx must not be negative.
        return idx < names.size() ? names.get(idx) : null;
    }

    /**
     * get GlobalCVName of strName.
     * 
     * @param strName The name.
     * @return the CVName object
     */
    public CVName get(String strName) {
        for (int i = 0; i < names.size(); i++) {
            CVName name = names.get(i);
            if (name.isGlobalName() && name.getName().equalsIgnoreCase(strName)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Gets CVName of strName which is in sheetIndex.
     * 
     * @param strName The name to be retrieved.
     * @param sheetIndex the index of sheet where the name is located.
     * @return the CVName object
     */
    public CVName get(String strName, int sheetIndex) {
        for (int i = 0; i < names.size(); i++) {
            CVName name = names.get(i);
            String cvName = name.getName().toLowerCase();

            // Only sheet-local names on the given sheet match, compared ignoring case.
            if (!name.isGlobalName() && name.getSheetIndex() == sheetIndex && cvName.equals(strName.toLowerCase())) {
                return names.get(i);
            }
        }
        return null;
    }

    /**
     * Gets the index of formula'd CVName.
     * 
     * @param strName the name of CVName.
     * @return the index of CVName.
     */
    public final int indexOfDefName(String strName) {
        for (int i = 0; i < names.size(); i++) {
            // Names whose formula is null, such as those passed to remove, are skipped.
            if (names.get(i).getFormula() != null && names.get(i).getName().equalsIgnoreCase(strName)
                    && names.get(i).isGlobalName()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Similar to <code>indexOfDefName</code>, but with sheetIndex argument that retrieve name in that sheet.
     * 
     * @param strName The name of CVName
     * @param sheetIndex the index of sheet that's including this name.
     * @return the index of name in this input sheetIndex.
     */
    public final int indexOfDefName(String strName, int sheetIndex) {
        for (int i = 0; i < names.size(); i++) {
            CVName definedName = names.get(i);
            if (definedName.getFormula() != null && definedName.getSheetIndex() == sheetIndex
                    && definedName.getName().equalsIgnoreCase(strName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Imports all.
     * 
     * @param list The list to import.
     */
    public void importAll(List<CVName> list) {
        // The caller's list itself becomes the storage, and each entry is evaluated in order.
        names = list;
        for (int i = 0; i < list.size(); i++) {
            afterEdit(i, list.get(i));
        }
    }

    /**
     * find the index of a CVName which has sheetIndex and name argument.
     * 
     * @param name name of the CVName.
     * @param sheetIndex the index of the sheet.
     * @return the index of the CVName.
     */
    public final int indexOf(String name, int sheetIndex) {
        for (int i = 0; i < names.size(); i++) {
            // This matches on sheet index alone, whatever the global flag is.
            if (names.get(i).getName().equalsIgnoreCase(name) && names.get(i).getSheetIndex() == sheetIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds name.
     * 
     * @param name the name of the CVName.
     * @param formula the formula of the CVName.
     * @param sheetIndex the index of the sheet.
     * @param option option
     * @param bGloball if  flag if this CVName is global or not.
     * @return the index of the added or modified CVName
     */
    public int add(String name, byte[] formula, int sheetIndex,
            short option, boolean bGloball) {
        CVName newCVName = null;
        int nIndex = -1;

        if (bGloball) {
            // A global lookup ignores sheetIndex. The match then gets the new sheetIndex while
            // keeping its global flag.
            nIndex = indexOf(name);
        } else {
            nIndex = indexOf(name, sheetIndex);
        }

        if (nIndex > -1) { // modify formula
            newCVName = get(nIndex);
            // beforeEdit runs only when an existing name is modified; afterEdit runs for both
            // paths.
            beforeEdit(newCVName);
            newCVName.setFormula(formula);
            newCVName.setSheetIndex(sheetIndex);
            // A built-in name keeps its built-in bit, which its stored raw name needs.
            newCVName.setOption(newCVName.isBuiltin() ? (short) (option | 0x0020) : option);
        } else { // add formula
            newCVName = createName(book, name, formula, sheetIndex, option, bGloball);
            names.add(newCVName);
            // A new name is appended, so existing indexes never shift.
            nIndex = names.size() - 1;
        }

        afterEdit(nIndex, newCVName);

        return nIndex;
    }

    /**
     * Creates CVName. Override this to customize CVName.
     * 
     * @param book  the book
     * @param name the name of the CVName.
     * @param formula the formula of the CVName.
     * @param sheetIndex the index of the sheet.
     * @param option option
     * @param bGloball if  flag if this CVName is global or not.
     * @return the created CVName
     */
    protected CVName createName(CVBook book, String name, byte[] formula, int sheetIndex, short option,
            boolean bGloball) {
        return new CVName(book, name, formula, sheetIndex, option, bGloball);
    }

    /**
     * Removes defined name.
     * 
     * @param cvName - CVName
     * @return Removed returns true, No return false.
     */
    public boolean remove(CVName cvName) {
        if (cvName == null || cvName.getFormula() == null) {
            return false;
        }

        // change the defined name
        beforeEdit(cvName);
        // The entry stays in the list with a null formula, so other names keep their indexes.
        // CVBook.getExternName looks names up by index.
        cvName.setFormula(null);
        cvName.setResult(null);

        return true;
    }

    /**
     * Executes additional operation for subclasses. The subclasses override this method.
     * The parameter cvName can be modified in this method.
     * 
     * @param cvName name to be modified soon
     */
    protected void beforeEdit(CVName cvName) {
    }

    /**
     * Executes additional operation for subclasses. The subclasses override this method.
     * The parameter cvName can be modified in this method.
     * 
     * @param index name index modified
     * @param cvName name modified
     */
    protected void afterEdit(int index, CVName cvName) {
        calc(cvName);
    }

    protected void calc(CVName cvName) {
        // A global name is evaluated with sheet -1.
        int sheet = cvName.isGlobalName() ? -1 : cvName.getSheetIndex();
        
        try {
            Object result = book.getFormulaManager().getFormulaCalculator().calcDefinedNames(cvName.getName(), cvName.getFormula(), sheet);
            cvName.setResult(result);
            
        } catch (Exception e) {
            // do nothing; preserve last result
        }
    }
    
    /**
     * return the number of CVName.
     * 
     * @return the number of CVName.
     */
    public int size() {
        return this.names.size();
    }

    /**
     * gets CVBook.
     * 
     * @return the book used in this name manager.
     */
    protected CVBook getBook() {
        return book;
    }

    /**
     * Gets raw name String to use Name for internal storage such as "Auto_Open".
     * @param uiName the name
     * @return the internal String name
     */
    public static final String getRawName(String uiName) {
        for (int i = 0; i < m_builtinNames.length; i++) {
            if (uiName.equals(m_builtinNames[i])) {
                // The builtin name's position becomes a single char, e.g. "Auto_Open" becomes
                // (char) 1, so reordering m_builtinNames changes every raw name. Matching is
                // case-sensitive, and non-builtin names return null.
                return String.valueOf((char) i);
            }
        }
        return null;
    }

    /**
     * Transforms internal String name to UI String name. If contained name is Chap type, change a String.
     * @param rawName - internal name of name. 
     * @return changed String name.
     */
    public static final String getUIName(String rawName) {
        if (rawName != null && rawName.length() > 0) {
            char key = rawName.charAt(0);
            // Only the first char is read. An unknown key, null or an empty string gives "".
            if (key > -1 && key < m_builtinNames.length) {
                return m_builtinNames[key];
            }
        }
        return "";
    }

    public static final boolean isBuiltInName(String strName) {
        for (int i = 0; i < m_builtinNames.length; i++) {
            // This check is case-sensitive, unlike the name lookups above.
            if (strName.equals(m_builtinNames[i])) {
                return true;
            }
        }
        return false;
    }
}
