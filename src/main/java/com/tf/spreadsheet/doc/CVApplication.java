package com.tf.spreadsheet.doc;

import com.tf.common.i18n.TFCharset;
import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.util.Collator;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class provides functions related to application in a workbook
 * 
 */
public class CVApplication implements CVEventListener {
       
    /** An application's name */
    protected String name;

    /** A vector of instance of CVApplication */
    protected static volatile ArrayList instances = new ArrayList();

    /** This is a current application */
    protected static volatile CVApplication APPLICATION;

    /**
     * A vector whose each element of CVContext which has already been connected
     * to the application.
     */
    protected ArrayList contexts = new ArrayList();

    /** A current context */
    protected CVContext activeCotext;

    /** The data stored in the associated with the application. */
    private Map applicationContext = new Hashtable();

    /**
     * Returns the name of this application.
     * 
     * @return the name of this application.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the data having specified <code>id</code> object.
     * 
     * @return the data having specified <code>id</code> object.
     */
    public Object getContextData(Object id) {
        // Returns null for an unknown id. Hashtable throws NullPointerException for a null id.
        return applicationContext.get(id);
    }

    /**
     * Sets current context.
     * 
     * @param ctx
     *            current context.
     */
    public void setActiveContext(CVContext ctx) {
        activeCotext = ctx;
    }

    /**
     * Adds new context.
     * 
     * @param ctx
     */
    public void addContext(CVContext ctx) {
        contexts.add(ctx);
        // A newly added context always becomes the active one.
        setActiveContext(ctx);
    }

    /**
     * Returns count of contexts which has already been registered.
     * 
     * @return count of contexts which has already been registered.
     */
    public int getContextCount() {
        return contexts.size();
    }

    /**
     * Returns the <code>idx</code>(th) context of registered contexts.
     * 
     * @return the <code>idx</code>(th) context of registered contexts.
     */
    public CVContext getContext(int idx) {
        // Throws IndexOutOfBoundsException when idx is outside 0..getContextCount()-1.
        return (CVContext) contexts.get(idx);
    }

    /**
     * Protected constructor of CVApplication. We can get an instance of this
     * class by using getInstance() method.
     * 
     * @param name
     *            application name
     */
    protected CVApplication(String name) {
        this.name = name;
        // The default encoding is the charset name for the application locale.
        encoding = TFCharset.getDefaultCharset(TFLocale.getApplicationLocale()).getName();
    }

    /**
     * @return the application.
     */
    public static CVApplication getStaticApplication() {
        // APPLICATION is volatile and is checked again under the class lock. Whenever the current
        // application is not the one named "CMCalc", it is replaced by that one. So this call also
        // resets the value returned by getInstance().
        if (APPLICATION == null || !APPLICATION.getName().equals("CMCalc"))
            synchronized (CVApplication.class) {
                if (APPLICATION == null || !APPLICATION.getName().equals("CMCalc")) {
                    APPLICATION = getInstance("CMCalc");
                }
            }
        return APPLICATION;
    }

    /**
     * Set the current application <code>app</code> as the application.
     */
    public static synchronized void setApplication(CVApplication app) {

        // Passing the current application does nothing. Otherwise the app is registered once in
        // instances and then becomes current.
        if (app == APPLICATION)
            return;

        // -----------------------------//
        // Synchronized //
        // -----------------------------//
        boolean found = false;
        for (int i = 0; i < instances.size(); i++) {
            if (((CVApplication) instances.get(i)).equals(app)) {
                found = true;
                break;
            }
        }
        if (!found)
            instances.add(app);

        APPLICATION = app;
        // -----------------------------//
        // Synchronized End. //
        // -----------------------------//
    }

    private static Collator colator;
    

    public static Collator getCollator() {      
        // The collator is built once from the UI locale at first use. Later UI locale changes are
        // not picked up.
        if(colator==null)
        {
        
            colator = Collator.getInstance(TFLocale.getUILocale());
        }
        return colator;
    }
    /**
     * getInstance with no parameter returns a current application.
     */
    public static CVApplication getInstance() {
        // Returns null until setApplication or getStaticApplication has set a current application.
        // getInstance(String) never sets it.
        return APPLICATION;
    }

    /**
     * getInstance with an argument <code>name</code>. Usually it is used to create
     * a new instance of Application. It will return an existing one if there is
     * the same name's application. However if there is no the same name
     * application, it will create and return a new application. <Br>
     * Note:<br>
     * There is Set equivalent of this method. We can use it by
     * setApplication(CVApplication)
     * 
     * @param name
     *            an name of application which will be created or returned.
     */
    public static synchronized CVApplication getInstance(String name) {
        // Linear search by exact name. An application created here is registered but not made
        // current.
        int i, count = instances.size();
        for (i = 0; i < count; i++) {
            CVApplication app = (CVApplication) instances.get(i);
            if (app.getName().equals(name))
                return app;
        }
        // If there is no the same name's application instance,
        // create new one.
        CVApplication app = new CVApplication(name);
        instances.add(app);
        return app;
    }

    /**
     * Handles PropertyChangeEvent.
     * 
     * @param evt
     *            the event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    private String encoding;

    /**
     * Returns encoding.
     * 
     * @return encoding
     */
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Sets encoding.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }


    protected Runnable exitHook = null;

    /**
     * Returns the default directory.
     * 
     * @return the default directory.
     */
    public String getDefaultDirectory() {
        // This implementation always returns null, so callers must allow for that.
        return null;
    }

    /**
     * Returns the default working directory.
     * 
     * @return the default working directory.
     */
    public String getDefaultWorkDirectory() {
        return null;
    }

    /**
     * Returns the average character width.
     * 
     * @return the average character width.
     */
    public double getAverageCharacterWidth(CellFont font) {
        // Fixed value here, whatever the font.
        return 9.0;
    }

    /**
     * @return the default size of the orgChart sheet.
     */
    public Dimension getOrgChartSizeOfChartSheet() {
        // Fixed 800 x 600 here.
        return new Dimension(800, 600);
    }
}
