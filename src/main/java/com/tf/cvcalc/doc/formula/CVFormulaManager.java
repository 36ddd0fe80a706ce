/*
 * Builds the book's formula services once, at construction: a generator, an unparser, a calculator
 * and a function-parameter converter. The getters hand back those same instances on each call.
 */
package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.func.FuncParamConvertProvider;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;
import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.base.formula.PtgTokens;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange3D;

public class CVFormulaManager implements PtgTokens {

    protected CVBook m_book;

// - impl --------------------------------------------------------------------

    public CVFormulaManager(CVBook book){
        m_book = book;
        // Must run after m_book is set, because every service is built from the book and its XTI
        // parser.
        init();
    }

// - API's -------------------------------------------------------------------

    public final CVFormulaCalculator getFormulaCalculator() {
        return m_calculator;
    }

    public final CVFormulaGenerator getFormulaGenerator() {
        return m_generator;
    }

    public final CVFormulaUnparser getFormulaUnparser() {
        return m_unparser;
    }

    public FuncParamConvertProvider getFuncParamConvertProvider() {
        return m_funcParamConvertProvider;
    }

    protected void init() {
        // The generator loads external sheets and uses the system locale. Formula text typed with
        // that locale's separators, error names or logical names is converted to English form
        // before parsing.
        m_generator = new CVFormulaGenerator(m_book, m_book.getXTIParser(), true, TFLocale.getSystemLocale());
        m_unparser = new CVFormulaUnparser(m_book);
        m_calculator = new CVFormulaCalculator(m_book);
        m_funcParamConvertProvider = new FuncParamConvertProvider(m_book);
    }

    protected transient CVRange3D m_ref3d = new CVRange3D();
    protected transient CVRange3D m_ref3d_old = new CVRange3D();

    protected FuncParamConvertProvider m_funcParamConvertProvider;
    protected CVFormulaCalculator m_calculator;
    protected CVFormulaGenerator m_generator;
    protected CVFormulaUnparser m_unparser;
}
