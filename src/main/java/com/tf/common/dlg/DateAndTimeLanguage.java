package com.tf.common.dlg;

/**
 * Equality is by language code, while ordering is by display name, ignoring case.
 */
public class DateAndTimeLanguage implements Comparable<Object>{

    /**
     * 각각의 Language code
     */
	private static final int []LANGUAGE 
    = new int[] { 9,
                10,
                2070,
                12,
                7
    };
    
    /**
     * 언어 code
     */
    private int hexCode;
    
    /**
     * 언어 코드에 의한 생성자
     * @param langCode
     */
    public DateAndTimeLanguage( int langCode ){
    	
    	// 2066 is stored as 1042, the same mapping used by getAvailableLanguageCode.
    	if(langCode == 2066){

    		langCode = 1042;
    	}
    	
        this.hexCode = langCode;
    }
    
    /**
     * 언어 코드값이 같은지를 검사한다.
     * @param langCode
     * @return 언어 코드값이 같으면 true, 다르면 false
     */
    public boolean equals(int langCode){
    	// This is an overload taking an int. Collections use only equals(Object).
    	return this.hexCode == langCode;
    }

    /**
     * 두 언어가 같은지를 검사한다.
     * 언어 코드값이 같으면 같은것이다.
     * @param obj
     * @return 두 언어가 같으면 true, 다르면 false
     */
    public boolean equals(Object obj) {
        if (obj instanceof DateAndTimeLanguage) {
            DateAndTimeLanguage source = (DateAndTimeLanguage) obj;
            if (this.hexCode == source.hexCode) {
                return true;
            }
        }
        return false;
    }
     
    public String toString() {
    	String language = "";
    	int langIndex = 0;
    	try{
    		// The key uses lowercase hex, for example 1042 becomes "IDMS_LANG_412".
    		String [] stringArray = DialogResourceBundle.getStringArray( "IDMS_LANG_" + Integer.toHexString(hexCode) );
    		if( stringArray != null ){
    			language = stringArray[ 0 ];

        		if( stringArray.length > 1 )
                		language += " (" + stringArray[ 1 ] + ")";
        	}
    	}catch( Exception e ){
    		
    		// On any exception, the first LANGUAGE entry whose bits are all set in the code is
    		// used. Example: 1033 is 0x409, and 0x409 & 9 == 9, giving "IDMS_LANG_9". With no
    		// match, "" is returned.
    		for(; langIndex<LANGUAGE.length; langIndex++){
    			if( ( hexCode & LANGUAGE[ langIndex ] ) == LANGUAGE[ langIndex ] )
    				return DialogResourceBundle.getString( "IDMS_LANG_" + Integer.toHexString(LANGUAGE[ langIndex ]) );
    		}
    		
    	}
    	return language;
    }
    
    /**
     * 자기 스스로와 다른 객체와 언어에 의한 비교를 수행한다.
     * @param obj
     * @return 자기 스스로와 다른 객체와 언어를 비교한 값
     */
    public int compareTo(Object obj)  {
        // An object that is not a DateAndTimeLanguage always compares as smaller than this one.
        int answer = 1;
        if (obj instanceof DateAndTimeLanguage) {
            DateAndTimeLanguage source = (DateAndTimeLanguage) obj;
            answer = this.toString().compareToIgnoreCase(source.toString());
        }
        return answer;
    }
}
