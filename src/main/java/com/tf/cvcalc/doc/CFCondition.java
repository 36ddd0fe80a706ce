package com.tf.cvcalc.doc;

/**
 * 조건부 서식 관련
 * ConditionalFormat + CFRule + CFFmlaXX
 */
public class CFCondition implements CFConstants
{
    private int     type;                   //규칙의 종류 (lRuleType_XXX)
    private int     operator;               //비교 연산 (val1과 val2를 비교. ltOp_XXX)
    /**
     * The only constructor overwrites this value, so the initializer never survives construction.
     */
    private int     cfOption = 0x38C3FF;    //조건부 서식 규칙 정보
    /**
     * fontHeight and fontColorIndex stay at -1, and fontAttributeOption at 0x18, until
     * setFontAttribute is called.
     */
    private int     fontHeight = -1;        //글자 높이
    private int     fontOption;
    private int     fontWeight;
    private int     escapeType;
    private int     underlineType;
    private int     fontColorIndex = -1;
    private int     fontAttributeOption = 0x18;
    private int     modifyEscape;
    private int     modifyUnderline;
    private int     borderLineStyles;       //왼쪽, 오른쪽, 위, 아래 선스타일
    private int     borderLineColorIndex;   //색
    private int     fillPatternStyle;       //패턴채우기
    private int     fillPatternColorIndex;  //배경색
    
    private byte[]  firstFormula;       //첫번째 수식
    private byte[]  secondFormula;      //두번째 수식

    public CFCondition(int    type,
                       int    operator,
                       int    cfOption,
                       byte[] firstFormula,
                       byte[] secondFormula)
    {
        // Both formula arrays are kept by reference, not copied, and no null check is made.
        this.type           = type;
        this.operator       = operator;
        this.cfOption       = cfOption;
        this.firstFormula   = firstFormula;
        this.secondFormula  = secondFormula;
    }
    
    /**
     * 테두리 설정
     * @param lineStyles
     * @param lineColorIndex
     */
    public void setBorderAttribute(int lineStyles, int lineColorIndex)
    {
        // The styles for all four sides arrive packed in one int and are always set together with
        // the color.
        borderLineStyles     = lineStyles;
        borderLineColorIndex = lineColorIndex;
    }
    
    /**
     * 폰트 정보를 기록
     * @param fontHeight
     * @param fontOption 글꼴 종류(8), 밑줄(4), 이탤릭(2), 굵게(1), // ptg 는 이태릭, 굵게
     * @param fontWeight 폰트 무게
     * @param escapeType 1 -- 윗첨자, 2 -- 아래첨자
     * @param underlineType 밑줄 0 -- NONE / 1 -- Single / 2 -- Double / 33 -- Single Accounting / 34 -- Dobuble Accounting
     * @param fontColorIndex 폰트 컬러 인덱스
     * @param fontAttributeOption
     * @param modifyEscape
     * @param modifyUnderline
     */
    public void setFontAttribute(int fontHeight,
                                 int fontOption,
                                 int fontWeight,
                                 int escapeType,
                                 int underlineType,
                                 int fontColorIndex,
                                 int fontAttributeOption,
                                 int modifyEscape,
                                 int modifyUnderline)
    {
        // Every call replaces all nine font fields, so callers must pass the current values for
        // the ones that do not change.
        this.fontHeight          = fontHeight;
        this.fontOption          = fontOption;
        this.fontWeight          = fontWeight;
        this.escapeType          = escapeType;
        this.underlineType       = underlineType;
        this.fontColorIndex      = fontColorIndex;
        this.fontAttributeOption = fontAttributeOption;
        this.modifyEscape        = modifyEscape;
        this.modifyUnderline     = modifyUnderline;
    }
    
    /**
     * 패턴 세팅
     * @param fillPatternStyle
     * @param fillPatternColorIndex
     */
    public void setPatternAttribute(int fillPatternStyle, int fillPatternColorIndex)
    {
        // Style and color are replaced together, and neither value is range-checked.
        this.fillPatternStyle      = fillPatternStyle;
        this.fillPatternColorIndex = fillPatternColorIndex;
    }
}
