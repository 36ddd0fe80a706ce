package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

/**
 * TF format 다이얼로그에서 사용할 리소스 번들객체
 */
public class DialogResourceBundle {
    
    /**
     * Loaded lazily on the first lookup. init(Locale) can replace it at any time.
     */
    private static TFResourceBundle _resourceBundle = null;
    
    /**
     * 기본 언어의 TFResourceBundle객체를 초기화한다.
     * @return 초기화 성공 시 true
     */
    public static boolean init() {
        return init(TFLocale.getUILocale());
    }
    
    /**
     * 지정한 Locale에 따른 TFResourceBundle객체를 초기화한다.
     * @param locale 언어정보
     * @return 초기화 성공 시 true
     */
    public static boolean init(Locale locale) {
        boolean returnVal = true;
        try {
            // On failure the previous bundle is kept and false is returned.
            _resourceBundle = TFResourceBundle.getBundle("com.tf.common.dlg.resources.DialogResource", locale, DialogResourceBundle.class.getClassLoader());
        }catch(Exception e){
        	TFLog.debug(TFLog.Category.COMMON, "", e);
            returnVal = false;
        }
        return returnVal;
    }
    
    
    /**
     * 매개변수 key에 해당하는 문자열을 반환한다.
     * @param key 메시지 키
     * @return 키에 대응하는 메시지
     */
    public static String getString(String key) {
        // If init fails here, the bundle stays null and the lookup below throws
        // NullPointerException.
        if( _resourceBundle==null )
            init();
        String rtn = null;
        
        rtn = _resourceBundle.getString(key);
        
        // Messages are returned trimmed, and null is passed through unchanged.
        if( rtn != null )
            rtn = rtn.trim();

        return rtn;
    }
    
    public static String [] getStringArray( String key ){
    	if( _resourceBundle==null )
    		init();
    	
    	return _resourceBundle.getStringElements( key );
    }
}
