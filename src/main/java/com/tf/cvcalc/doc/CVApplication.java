package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVContext;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.common.i18n.TFCharset;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.CVEventListener;
import com.tf.spreadsheet.doc.util.Collator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * 이름별로 관리되는 애플리케이션 객체.
 */
public class CVApplication implements CVEventListener {

    /**
     * In this class it is assigned only in getStaticApplication, so it stays null until that
     * method is first called.
     */
    protected static volatile CVApplication APPLICATION;

    /**
     * 스트링 콜레이트 변수
     */
    private static Collator collator;

    protected static ArrayList instances = new ArrayList();

    protected ArrayList contexts = new ArrayList();
    private Map applicationContext = new Hashtable();


    protected Runnable exitHook = null;

    /**
     * 애플리케이션의 이름.
     */
    protected String name;

    private String encoding;

    /**
     * 생성자.
     */
    protected CVApplication(String name) {
        this.name = name;

        // This runs from the constructor, so a subclass override runs before that subclass's
        // fields are set. A null map is not stored.
        Map map = createAcceleratorMap();
        if (map != null) {
            putContextData("AcceleratorMap", map);    //$NON-NLS-1$
        }

        // The charset name is fixed per instance from the application locale at construction time.
        encoding = TFCharset.getDefaultCharset(TFLocale.getApplicationLocale())
                .getName();
    }

    public static Collator getCollator() {
        // The collator is created once from the UI locale on first use, and later locale changes
        // do not affect it.
        if (collator == null) {
            collator = Collator.getInstance(TFLocale.getUILocale());
        }
        return collator;
    }

    /**
     * 생성된 어플리케이션 객체를 리턴한다.
     */
    public static CVApplication getInstance() {
        return APPLICATION;
    }

    /**
     * 이름 파라미터에 해당하는 애플리케이션 객체를 리턴한다. 
     * 해당 객체가 없으면 새로 만들어서 리턴한다.
     */
    public synchronized static CVApplication getInstance(String name) {
        // The lookup runs under the class lock, so this method creates at most one instance per
        // name.
        int count = instances.size();
        CVApplication app;
        for (int i = 0; i < count; i++) {
            app = (CVApplication) instances.get(i);
            if (app.getName().equals(name)) {
                return app;
            }
        }

        app = new CVApplication(name);
        instances.add(app);

        return app;
    }

    public static CVApplication getStaticApplication() {
        // The condition is checked again under the lock, so only one thread assigns APPLICATION.
        // Any other instance stored there is replaced by the CMCalc one.
        if (APPLICATION == null || !APPLICATION.getName().equals("CMCalc")) {//$NON-NLS-1$
            synchronized (CVApplication.class) {
                if (APPLICATION == null
                        || !APPLICATION.getName().equals("CMCalc")) { //$NON-NLS-1$
                    APPLICATION = CVApplication.getInstance("CMCalc"); //$NON-NLS-1$
                }
            }
        }

        return APPLICATION;
    }

    /**
     * 애플리케이션에서 사용되어지는 각 키에 대한 액션정의를 설정한다
     */
    protected Map createAcceleratorMap() {
        return null;
    }

    /**
     * 애플리케이션에 등록되어 있는 인덱스의 콘텍스트를 리턴한다.
     */
    public CVContext getContext(int index) {
        return (CVContext) (contexts.get(index));
    }

    /**
     * 등록되어 있는 콘텍스트의 갯수를 리턴한다.
     */
    public int getContextCount() {
        return contexts.size();
    }

    /**
     * 애플리케이션 콘텍스트에서 key에 해당하는 객체를 리턴한다.
     */
    public Object getContextData(Object key) {
        return applicationContext.get(key);
    }

    /**
     * Returns the name.
     */
    public String getName() {
        return name;
    }

    public void propertyChange(PropertyChangeEvent event) {
    }

    /**
     * 애플리케이션 콘텍스트에서 key에 해당하는 객체를 설정한다.
     */
    public void putContextData(Object key, Object data) {
        // Null data is skipped rather than stored, because Hashtable rejects null values.
        if (data != null) {
            applicationContext.put(key, data);
        }
    }
}
