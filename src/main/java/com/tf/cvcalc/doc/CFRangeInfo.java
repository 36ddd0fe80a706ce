package com.tf.cvcalc.doc;

public class CFRangeInfo
{
    private int      rwFirst;   //조건부 서식 범위 첫번째 행
    private int      rwLast;    //조건부 서식 범위 마지막 행
    private int      colFirst;  //조건부 서식 범위 첫번째 열
    private int      colLast;   //조건부 서식 범위 마지막 열
    private boolean  toughRecalc;    //cf 장식후 recalc 여부
    private CVRange[]  sqref;     //여러 개로 나뉠 수 있는 list of range(sqref) (CVRange)
    
    public CFRangeInfo(int rwFirst, int rwLast, int colFirst, int colLast,
                       boolean toughRecalc, CVRange[] sqref)
    {
        // The bounds are stored as given; nothing checks that rwFirst <= rwLast or colFirst <=
        // colLast.
        this.rwFirst     = rwFirst;
        this.rwLast      = rwLast;
        this.colFirst    = colFirst;
        this.colLast     = colLast;
        this.toughRecalc = toughRecalc;
        // The sqref array is kept by reference, so later changes by the caller show through.
        this.sqref       = sqref;
    }
}
