/*
 * Holds one supporting-book entry: an encoded file name, the names of its sheets and flags saying
 * whether it refers to this workbook, an add-in or a VBA command, rather than to an external file.
 * Tab names grow by appending unseen names, and the tab count is kept equal to the array length
 * whenever names are added or replaced. Cached external data is held per sheet index in two maps,
 * one of CRN arrays and one of sheets. For internal references with no stored names, names,
 * indexes and sheets are read from the owning book instead.
 */
package com.tf.spreadsheet.doc;




import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVXTIMgr;
import com.tf.cvcalc.doc.Crn;
import com.tf.cvcalc.base.util.CcObj;

import java.util.HashMap;

/**
 * 외부 파일 주소를 유지한다.
 */
public class CVSupBook extends CcObj
{
    /** (외부)파일명 */
    private CVEncodedUnicodeString m_EncodedFileName;

    /** 외부 Sheet별 이름 */
    private String m_strTabNames[];

    /** 외부 이름 관리자 */
    private CVExternNameMgr externTabMgr;

    /** 시트명의 갯수 */
    private int m_nTabCount;

    /** 내부 참조라는 것을 나타낸다 */
    private boolean m_bInternalReference = false;

    /** Add-In 함수 참조라는 것을 나타낸다 */
    private boolean m_bAddInFunction = false;

    /** VBA 명령을 호출하는 것을 나타낸다 */
    private boolean m_bVbaFunction = false;

    /** XTI 관리자 */
    private CVXTIMgr xtiMgr;

    public CVSupBook( CVBook book)
    {
        // The book must be non-null here, because its supporting-book manager is read on the next
        // lines.
        m_book = book;
        // Without an explicit count the entry starts with a tab count of three.
        m_nTabCount = 3;
        xtiMgr = new CVXTIMgr( book.getSupBookMgr() );
    }

    /**
     * 시트 카운트를 지정하고 유지할 SupBook을 만든다.
     *
     * @param tabcount SupBook에 관계하는 시트 수
     */
    public CVSupBook( CVBook book, int tabcount)
    {
        m_book = book;
        m_nTabCount = tabcount;
        xtiMgr = new CVXTIMgr( book.getSupBookMgr() );
    }

    public CVSupBook( CVBook book, int tabcount, String filename )
    {
        // Wraps the plain file name in an encoded string and then chains to the encoded-name
        // constructor.
        this( book, tabcount, new CVEncodedUnicodeString(filename, null, -1, -1) );
    }

    public CVSupBook( CVBook book, int tabcount, CVEncodedUnicodeString filename )
    {
        this( book, tabcount );
        m_EncodedFileName = filename;
    }

    public final void setTabCount( int tabcount ) { m_nTabCount = tabcount; }

    public final int getTabCount() { return m_nTabCount; }

    /**
     * Returns the index of s, appending it when no existing name equals it; e.g. with {"A","B"},
     * adding "C" gives 2 and a count of 3, while adding "A" gives 0 and changes nothing.
     */
    public int addTabName( String s )
    {
        int ret;
        if( m_strTabNames != null )
        {
            int len = m_strTabNames.length;
            for( int i=0; i < len; i++ )
            {
                if( m_strTabNames[i].equals( s ) )
                    return i;
            }

            // The array grows by exactly one slot, so each new name costs a full copy.
            String ar[] = new String[len + 1];
            System.arraycopy( m_strTabNames, 0, ar, 0, len );
            ar[len] = s;
            m_strTabNames = ar;
            m_nTabCount = ++len;

            ret = m_nTabCount-1;
        }
        else
        {
            m_strTabNames = new String[1];
            m_strTabNames[0] = s;

            m_nTabCount = 1;
            ret = 0;
        }

        return ret;
    }

    public final String getFileName()
    {
        return ( m_EncodedFileName != null ) ? m_EncodedFileName.getText() : null;
    }

    public final CVEncodedUnicodeString getEncodedFileName() {
      return m_EncodedFileName;
    }

    public final void setEncodedFileName( CVEncodedUnicodeString filename ) {
      m_EncodedFileName = filename;
    }

    public final boolean isInternalReference(){ return m_bInternalReference; }

    public final void setInternalReference( boolean br ){ m_bInternalReference = br; }

    public final boolean isAddInFunction(){ return m_bAddInFunction; }

    public final void setAddInFunction( boolean br ){ m_bAddInFunction = br; }

    public final boolean isVbaFunction(){ return m_bVbaFunction; }

    public final boolean isExternBookRef()
    {
        return !isAddInFunction() && !isInternalReference() && !isVbaFunction();
    }

    public final void setVbaFunction( boolean br ){ m_bVbaFunction = br; }

    public final String getTabName( int index )
    {
        // Only when no names are stored and the entry is an internal reference does the name come
        // from the book's sheet.
        return ( m_strTabNames == null && isInternalReference() ) ?
            m_book.getSheet( index ).getName() :
            m_strTabNames[index];
    }

    public final String[] getTabNames(){ return m_strTabNames; }

    public int getTabIndex( String s )
    {
        int ret = -1;

        // An internal reference without stored names uses the book's own sheet index lookup;
        // otherwise a missing name yields -1.
        if( m_strTabNames == null && isInternalReference() )
        {
            ret = m_book.getSheetIndex( s );
        }
        else
        {
            if( m_strTabNames != null )
            {
                for( int i=0; i < m_strTabNames.length; i++ )
                {
                    if( m_strTabNames[i].equals( s ) )
                    {
                        ret = i;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    public final void setTabNames( String ar[] ) {
      // A null array sets the count to 0, keeping the count equal to the number of names.
      m_nTabCount = (ar != null) ? ar.length : 0;
      m_strTabNames = ar;
    }

    public final CVExternNameMgr getExternTabMgr()
    {
        // The manager is created lazily on first request and then reused.
        if( externTabMgr == null )
            externTabMgr = new CVExternNameMgr();
        return externTabMgr;
    }

    /**
     * 지정한 시트의 CRN 배열을 설정한다.
     *
     * @param ar CRN 배열
     * @param sheetIndex xti
     */
    public void setCrns( Crn ar[], int sheetIndex )
    {
        // A later call for the same sheet index replaces the earlier CRN array.
        m_crnMap.put( new Integer( sheetIndex ), ar );
    }

    /**
     * 지정한 Sheet을 설정한다.
     *
     * @param sheetIndex xti
     * @param sheet 시트
     */
    public void setSheet( int sheetIndex, CVSheet sheet )
    {
        m_sheetMap.put( new Integer( sheetIndex ), sheet );
    }

    public HashMap<Integer, CVSheet> getSheetMap() { return m_sheetMap; }

    public CVSheet getSheet( int sheetIndex, CVBook book ) {
        // Internal references read from the book that is passed in, not from the stored book;
        // external ones return null when that sheet was never set.
        return isInternalReference() ? book.getSheet( sheetIndex ) :
            ( m_sheetMap != null ? ( CVSheet ) m_sheetMap.get( new Integer( sheetIndex ) ) : null );
    }

    @Override
    public final Object clone() {
      // The copy keeps the book, the tab count and the same file-name object, but starts with no
      // tab names, default flags and empty maps.
      return new CVSupBook( m_book, m_nTabCount, m_EncodedFileName );
    }

    /**
     * 현재 객체와 다른 객체가 같은지 비교한다.
     *
     * @param obj 비교할 객체
     * @return 결과값
     */
    @Override
    public boolean equals( Object obj )
    {
        CVSupBook sp = ( CVSupBook ) obj;
        // File names match when both are null, both are VBA, or both are present with equal text;
        // all three flags must also agree, and tab names are not compared.
        return ( ( sp.getEncodedFileName() == null && getEncodedFileName() == null )
            || ( sp.isVbaFunction() && m_bVbaFunction )
            || ( ( sp.getEncodedFileName() != null ) && ( getEncodedFileName() != null ) && sp.getFileName().equals( getFileName() ) ) )
            && sp.isAddInFunction() == m_bAddInFunction
            && sp.isVbaFunction() == m_bVbaFunction
            && sp.isInternalReference() == m_bInternalReference;
    }

    /** 시트 인덱스별 CRN 배열 */
    private HashMap m_crnMap = new HashMap();
    private HashMap<Integer, CVSheet> m_sheetMap = new HashMap<Integer, CVSheet>();
    private CVBook m_book;
}
