package com.tf.cvcalc.doc;

/**
 * 배열수식을 위한 클래스.<br>
 *
 */
public class CVArrayFormula extends AbstractFormula {

    protected byte m_btOption;

    /**
     * 생성자
     * @param refrng 배열수식의 존재영역
     * @param formula 포뮬라
     * @param option 배열수식속성
     */
    public CVArrayFormula(CVRange refrng, byte[] formula, byte option) {
        super(refrng, formula);
        m_btOption = option;
    }

    /**
     * 오브젝트를 복제한다: the range, a copy of the formula bytes and the option.
     */
    @Override
    public Object clone() {
        AbstractFormula copy = (AbstractFormula) super.clone();
        return new CVArrayFormula(copy.m_RefRng, copy.m_btayFormula, m_btOption);
    }

    /**
     * equals method.
     * @return 두 객체의 값이 동일하면 true 를 반환
     */
    public boolean equals(Object o) {
        // Besides equal range and bytes, the other object must be a CVArrayFormula with the same
        // option byte.
        return super.equals(o) &&
        (o instanceof CVArrayFormula && ((CVArrayFormula) o).getOption() == m_btOption);
    }

    /**
     * 배열수식속성 반환함수
     * @return 배열수식속성
     */
    public final byte getOption()
    {
        return m_btOption;
    }
}
