package com.tf.cvcalc.doc;

import com.tf.common.i18n.TFLocale;

import java.text.DateFormat;
import java.util.Date;

/**
 * One header/footer piece: a font index plus either literal text or one of the Byte codes below.
 */
public class CVHFInfoElement implements Cloneable {

    //--------PUBLIC  STATIC MEMBER VARIABLES--------
    /** 
     * 헤더 푸터의 각 element 종류.<br>
     * element가 String 객체이면 그 String을 그대로 쓰고, 아니면 어떤 객체인지를 비교하는
     * 방식으로 나누어서 처리한다.
     */
    public static final Byte PAGE_NUM = new Byte((byte)0x0);     
    /**
     * Codes are matched with equals, so any Byte of the same value matches, not only these
     * instances.
     */
    public static final Byte TOTAL_PAGE = new Byte((byte)0x1);     
    public static final Byte DATE = new Byte((byte)0x2);     
    public static final Byte TIME = new Byte((byte)0x3);     
    public static final Byte FILE_NAME = new Byte((byte)0x4);     
    public static final Byte SHEET_NAME = new Byte((byte)0x5);     
    public static final Byte FILE_PATH = new Byte((byte)0x6);     
    public static final Byte PICTURE = new Byte((byte)0x7);     

    //--------MEMBER VARIABLES--------

    /** 
     * element의 폰트 인덱스.
     */
    short m_CellFontIndex;
    
    /** here context of the element*/
    Object m_Element; //String or Byte – it depends on context
    
    //--------CONSTRUCTOR-------
    public CVHFInfoElement( short inCellFontIndex, Object inElement ) {
        m_CellFontIndex = inCellFontIndex;
        m_Element = inElement;
    }
	
	/**
	 * 해당 CVHFInfoElement의 object를 살펴보고 String으로 변환해주는 method
	 *
	 * @param cvBook 문서
	 * @param elem CVHFInfoElement instance
	 * @param bPageNumOnly true이면 전체 페이지 수를 "1"로, 아니면 "?"로 표시한다.
	 * @return String by CVHFInfoElement
	 */
	public static String HFElem2String( final CVBook cvBook, final CVHFInfoElement elem, final boolean bPageNumOnly ) {
		// elem and its element must not be null, since a non-String element is compared with
		// equals.
		Object od = elem.getElement();
		String strConved;
		
		if( od instanceof String ) {
			strConved = (String)od;
		} else if( od.equals( PAGE_NUM ) ) {
			// The page number is always "1" here.
			strConved = "1";
		} else if( od.equals( TOTAL_PAGE ) ) {
			if( bPageNumOnly ) {
				strConved = "1";
			} else {
				strConved = "?";
			}
		} else if( od.equals( DATE ) ) {
			// Date and time use the moment of the call, in short style and the system locale.
			strConved = DateFormat.getDateInstance( DateFormat.SHORT, TFLocale.getSystemLocale() ).format( new Date() );
		} else if( od.equals( TIME ) ) {
			strConved = DateFormat.getTimeInstance( DateFormat.SHORT, TFLocale.getSystemLocale() ).format( new Date() );
		} else if( od.equals( FILE_NAME ) ) {
			CVBookInfo di = cvBook.getBookInfo();
			if( di != null ) {
				strConved = di.readString( "String Path", "" );
			} else {
				strConved = "";
			}
			// Only the part after the last '\' or '/' is kept. Example: "C:\docs\a.xls" becomes
			// "a.xls".
			int nPos = Math.max( strConved.lastIndexOf( "\\" ), strConved.lastIndexOf( "/" ) );
			if( nPos != -1 ) {
				strConved = strConved.substring( nPos + 1 );
			}
		} else {	// 그 외에는 활성 시트 이름
			// SHEET_NAME, FILE_PATH, PICTURE and any other code all give the active sheet's name.
			strConved = cvBook.getSheet( cvBook.getActiveSheetIndex() ).getName();
		}

		return strConved;
	}
	
    //--------ACCESSOR/MUTATOR--------
    
    /**
     * Clone객체를 리턴한다.
     *
     * @return 자신에 대한 clone객체.
     */
    public Object clone() {
        CVHFInfoElement cloneWrapper = null;
        
        try {
            cloneWrapper = (CVHFInfoElement)super.clone();
        } catch( CloneNotSupportedException cNSE ) {
        }
        
        // String and Byte elements get new objects. Any other element type stays shared with the
        // original.
        if( m_Element instanceof String ) {
            cloneWrapper.setElement( new String( ((String)m_Element).toString() ) );
	  } else if( m_Element instanceof Byte ) {
            cloneWrapper.setElement( new Byte( ((Byte)m_Element).byteValue() ) );
	  } 
	  
        
        return cloneWrapper;
    }
    
    /**
     * element 멤버 변수를 반환함.
     *
     * @return 설정된 element 반환.
     */
    public Object getElement() {
        return m_Element;
    }

    /**
     * element을 설정한다.
     *
     * @param inElement 설정되어야할 element.
     */
    public final void setElement( Object inElement ) {
        m_Element = inElement;
    }
} //public class CVHFInfoElement
