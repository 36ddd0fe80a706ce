package com.tf.write.model.style;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;

import java.util.Locale;

/**
 * Write에서 사용되는 Default Style 을 얻기위한 factory
 */
public class WriteDefaultStylesFactory {

	/**
	 * 현재 UI locale에 따라서 그에 맞게 작성된 Default Style 오브젝트를 return한다
	 * 만일, 적절한 것이 없는 경우에는 영문 버전을 return 하게 된다. 
	 */
	public static WriteDefaultStyles create(){
		// Tries WriteDefaultStyles_<locale> (for example WriteDefaultStyles_ko_KR), then
		// WriteDefaultStyles_<language> (WriteDefaultStyles_ko), then WriteDefaultStyles_en.
		Locale locale = TFLocale.getUILocale();
        WriteDefaultStyles defaultStyles = null;
        
        //먼저 locale에 대한 클래스를 찾는다. locale에 따른 file이 없을 경우는 language만으로 찾고, 그것도 없을 경우는 영문의 것을 사용한다 
        try {
                // Only ClassNotFoundException moves on to the next candidate. Instantiation or
                // access failures are logged and leave the result null.
                defaultStyles = (WriteDefaultStyles)Class.forName("com.tf.write.model.style." + "WriteDefaultStyles_" + locale).newInstance();
                
        } catch (ClassNotFoundException e1) {
            try {
                defaultStyles = (WriteDefaultStyles)Class.forName("com.tf.write.model.style." + "WriteDefaultStyles_" + locale.getLanguage()).newInstance();
            } catch (InstantiationException e) {
            	TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
            } catch (IllegalAccessException e) {
            	TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
            } catch (ClassNotFoundException e) {
                try {
					defaultStyles = (WriteDefaultStyles)Class.forName("com.tf.write.model.style." + "WriteDefaultStyles_" + Locale.ENGLISH.getLanguage()).newInstance();
				} catch (ClassNotFoundException e2) {
					TFLog.error(TFLog.Category.WRITE, e2.getMessage(), e2);
				} catch (InstantiationException e2) {
					TFLog.error(TFLog.Category.WRITE, e2.getMessage(), e2);
				} catch (IllegalAccessException e2) {
					TFLog.error(TFLog.Category.WRITE, e2.getMessage(), e2);
				}
            }
        } catch (InstantiationException e) {
        	TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
        } catch (IllegalAccessException e) {
        	TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
        }
        // Null when no candidate class could be created.
        return defaultStyles;
	}

}
