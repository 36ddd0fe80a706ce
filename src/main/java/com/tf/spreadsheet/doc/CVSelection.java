package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
/**
 * 선택 에리어를 나타낸다. (하나 이상의 에리어의 표의 집합으로 되어 있다)
 *
 */
public class CVSelection extends CVRegion implements Cloneable
{

    
    public CVSelection()
    {
    }

    /**
     * 최초의 선택 영역 구간을 만든다.
     *
     * @param r, c 선택 1칸의 행, 열
     */
    public CVSelection( int r, int c )
    {
        init( r, c );
    }

    /**
     * 선택영역(1개만)을 설정한다.
     *
     * @param xti   시트 인덱스
     * @param range 선택 영역
     */
    public CVSelection( int xti, CVRange range )
    {
        super( xti, range );
    }

    /**
     * addtition 선택영역(다중선택) 설정한다.
     *
     * @param xti   시트 인덱스
     * @param r_ref 선택 영역
     */
    public CVSelection( int xti, CVRange r_ref[] )
    {
        super( xti, r_ref );

        // 주 선택 영역 설정
        if( r_ref != null && r_ref.length > 0 )
        {
        	CVRange ref = r_ref[0];
            // The active cell is the top-left cell of the first range, kept as a one-cell range.
            activeRange = new CVRange( ref.getRow1(), ref.getCol1(), ref.getRow1(),
                ref.getCol1() );
        }
    }

    /**
     * 지정한 선택 영역을 보지한다. 액티브 셀은 지정한 선택 영역의 좌 상단 셀을 취급한다.
     *
     * @param range 선택 영역
     */
    public final void init( CVRange range )
    {
        init( range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2() );
    }

    /**
     * 지정한 선택 영역을 보지한다. 액티브 셀은 지정한 선택 영역의 좌 상단 셀을 취급한다.
     *
     * @param r1, c1 선택 영역의 선두 셀의 행, 열
     * @param r2, c2 선택 영역의 끝 셀의 행, 열
     */
    public final void init( int r1, int c1, int r2, int c2 )
    {
        // The overridden set also resets m_nCurRange to 0, so init always makes range 0 current.
        activeRange.set( r1, c1 );
        set( r1, c1, r2 , c2 );
    }

    /**
     * 지정한 셀을 보지한다. 거기에 액티브 셀로 설정한다.
     *
     * @param r, c 선택 1
     */
    public final void init( int r, int c )
    {
        activeRange.set( r, c );
        set( r, c );
    }

    /**
     * 이 객체의 복사를 돌린다.
     *
     * @param cd       복사처가 되는 선택객체
     */
    public final void copy( CVSelection cd )
    {
        // The ranges are copied first. Then the active cell and current index are written, because
        // these come after the range data.
        super.copy( cd );
        // This goes through activeRange.set, so cd keeps its own CVRange object rather than
        // sharing this one.
        cd.setActiveRange( activeRange );
        cd.setCurRange( m_nCurRange );
    }

    /**
     * 자기자신의 Copy를 만든다.
     *
     * @return 복사한 자기 자신
     */
    @Override
    public final CVSelection clone()
    {
        // The constructor only seeds the active cell. copy then overwrites the ranges, the active
        // range and the current index.
        CVSelection cd = new CVSelection( activeRange.getRow1(), activeRange.getCol1() );
        cd.setXti( getXti() );
        copy( cd );
        return cd;
    }

    /**
     * 지정한 선택 영역을 추가한다. 액티브 셀은 지정한 선택 영역의 좌 상단 셀을 취급한다.
     */
    @Override
    public final void addRange( boolean bAbsRow1, int r1, boolean bAbsCol1, int c1, boolean bAbsRow2,
        int r2,
        boolean bAbsCol2, int c2 )
    {
        super.addRange( bAbsRow1, r1, bAbsCol1, c1, bAbsRow2, r2, bAbsCol2, c2 );
        // Adding a range moves the active cell to the new range's r1, c1. m_nCurRange is left as
        // it was.
        activeRange.set( r1, c1 );
    }

    /**
     * Active Cell 영역을 지정한다.
     *
     * @param ar Active Cell 영역
     */
    public final void setActiveRange( CVRange ar )
    {
        activeRange.set( ar );
    }


    /**
     * 지정한 선택 영역을 설정한다.
     *
     * @param r1, c1 선택 영역의 선두 셀의 행, 열
     * @param r2, c2 선택 영역의 끝 셀의 행, 열
     */
    @Override
    public void set( int r1, int c1, int r2, int c2 )
    {
        super.set( r1, c1, r2, c2 );
        // Any set collapses the selection to one range, so the current index must go back to 0.
        m_nCurRange = 0;
    }

    /**
     * 지정한 셀로 선택 영역을 설정한다.
     *
     * @param r, c 선택 셀의 행, 열
     */
    @Override
    public void set( int r, int c )
    {
        super.set( r, c );
        m_nCurRange = 0;
    }

    /**
     * 지정한 선택 영역을 반환한다.
     */
    public final CVRange getCurRef()
    {
        return getRef( m_nCurRange );
    }

    /**
     * 지정한 선택 영역 인덱스를 반환한다.
     */
    public final int getCurRange()
    {
        return m_nCurRange;
    }

    /**
     * 선택한 영역의 인덱스를 지정한다.
     *
     * @param i 선택한 영역의 인덱스
     */
    public final void setCurRange( int i )
    {
        // There is no range check here. getCurRef passes the index straight to getRef.
        m_nCurRange = i;
    }

    /**
     * 현재의 선택 객체가 셀 하나만 선택하고 있는지 판단한다.
     *
     * @return 셀 하나만 선택하고 있는지 여부
     */
    public final boolean isSingleCell()
    {
        // This is true only when there is exactly one range and that range is a single cell.
        return getRefCount() == 1 && getCurRef().isSingleCell();
    }

    /**
     * 현재의 선택 객체를 구성하는 선택 영역이 모두 셀 하나씩만 선택하고 있는지 판단한다.
     *
     * @return 모든 선택 영역이 셀 하나인지 여부
     */
    @Override
    public final boolean isAllSingleCell()
    {
        boolean bRet = true;

        for (CVRange range : list)
        {
        	if (!range.isSingleCell())
        	{
        		bRet = false;
        		break;
        	}
        }

        return bRet;
    }

    /**
     * Active Cell에 있는 행 번호를 반환한다.
     */
    public final int getActiveRow()
    {
        return activeRange.getRow1();
    }

    /**
     * Active Cell에 있는 열 번호를 반환한다.
     */
    public final int getActiveCol()
    {
        return activeRange.getCol1();
    }

    /**
     * Active Cell를 지정한다.
     *
     * @param r, c 선택 1
     */
    public final void setActiveRC( int r, int c )
    {
        activeRange.set( r, c );
    }

    /**
     * 디버깅을 위한 변수값 로그 출력 펑션.<br><br> <b>***** 중요 환경 변수 값까지만 뽑아냄</b>
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "[SELECTION INTERNAL STATE START]-------------------\n" );
        sb.append( "Sheet Index : " + getXti() + "\n" );
        sb.append( "Current Range Index : " + getCurRange() + "\n" );
        sb.append( "Active Row Index : " + getActiveRow() + "\n" );
        sb.append( "Active Col Index : " + getActiveCol() + "\n" );

        int i = 0;
        for (CVRange ref : list)
        {
            sb.append( i + " : " );
            sb.append( ref.toString() );
            sb.append( '\n' );
            i++;
        }

        sb.append( "[SELECTION INTERNAL STATE END]---------------------\n" );

        return sb.toString();
    }

    /**
     * this객체와 other객체의 값이 같은지 판단한다.<br><br><b>***** 중요 환경 변수 값까지 체크함
     *
     * @return 두 객체의 값이 같은지 여부
     */
    @Override
    public boolean equals( Object o )
    {
        boolean r = super.equals( o );

        if( o instanceof CVSelection )
        {
        	CVSelection sel = (CVSelection) o;
            // Equality also needs the same active cell and current range index. A non-CVSelection
            // is never equal, even if super.equals said true.
            r = r && (activeRange.getRow1() == sel.getActiveRow() &&
            	activeRange.getCol1() == sel.getActiveCol() && m_nCurRange == sel.getCurRange() );
        }
        else
            return false;

        return r;
    }

    // 활성 셀 좌표
    private CVRange activeRange = new CVRange();

    // 현재 선택되어 있는 선택요소의 인덱스
    private int m_nCurRange;
}
