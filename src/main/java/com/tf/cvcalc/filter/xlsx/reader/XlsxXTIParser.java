/*
 * Resolves the sheet part of a reference to an index in the book's XTI table, building an XTI from
 * a supbook index and a first and last tab index and looking it up.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.formula.XTIParser;

public class XlsxXTIParser extends XTIParser {

    public XlsxXTIParser(CVBook book) {
        super(book);
    }

    @Override
    protected int parse(String formula) {
        // Quotes are removed so that a name such as 'My Sheet' matches the tab name.
        formula = formula.replace("'", "");
        int start = formula.indexOf('[');
        int end;
        int index = -1;

        // check if the ref is external
        if (start > -1) {
            // external
            end = formula.indexOf(']');
            // "[1]Sheet1" gives supbook 0 and tab "Sheet1"; external references always cover a
            // single tab.
            int supbookIndex = Integer.parseInt(formula.substring(start + 1, end)) - 1;
            String supbookName = formula.substring(end + 1);
            int tabnum = ((CVSupBook) book.getSupBookMgr().get(supbookIndex)).getTabIndex(supbookName);
            CVXTI xti = new CVXTI(supbookIndex, tabnum, tabnum);
            index = book.getXTIMgr().getIndexOf(xti);
        } else {
            // internal
            int supbookIndex = book.getSupBookMgr().getInternalSupbookIndex();
            int firsttab, lasttab;

            String[] tabs = isSpecialCase(formula);

            CVSupBook supbook = (CVSupBook) book.getSupBookMgr().get(supbookIndex);

            // "Sheet1:Sheet3" gives a tab range; parts after the second are ignored.
            if (tabs.length >= 2) {

                String first = tabs[0];
                String last = tabs[1];

                firsttab = supbook.getTabIndex(first);
                lasttab = supbook.getTabIndex(last);

            } else {
                String name = tabs[0];
                firsttab = lasttab = supbook.getTabIndex(name);
            }
            CVXTI xti = new CVXTI(supbookIndex, firsttab, lasttab);
            index = book.getXTIMgr().getIndexOf(xti);
        }

        return index;
    }

    private String[] isSpecialCase(String ref) {
        return ref.split(":");
    }

}
