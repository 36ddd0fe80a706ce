package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.gdata.data.DateTime;
import com.tf.io.CachedZipFile;
import com.tf.ole2.PoiFileSystemFactory;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.AndroidFallbackSession;
import com.tf.thinkdroid.common.util.FileType;
import com.tf.thinkdroid.common.util.GmailAttachment;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.FilePropertyKeys;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.sg.R;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.xml.sax.SAXException;

public class FilePropertiesActivity extends Activity {

    private static String extStorageDir = null;

    /**
     * A {@link ListView} to display properties of the file
     */
    private ListView listView;

    /**
     * A {@link ProgressDialog} to be shown when populating properties
     */
    private ProgressDialog progressDialog;

    private ArrayList<FileProperty> basicProperties;
    private ArrayList<FileProperty> extendedProperties;

    private HashMap<String, ArrayList<FileProperty>> properties;

    /**
     * Thread calculating the total size of a directory
     */
    private DirectorySizeCalculator dirSizeCaculator;

    /**
     * {@link TabHost} to show basic properties of the file and extended ones
     */
    private TabHost tabHost;

    /**
     * Uri of the file which is analyzed by this {@link Activity}
     */
    private Uri uri;

    /**
     * Type of the file which is analyzed by this {@link Activity}
     */
    private int type;

    /**
     * Temp file from which the properties are extracted
     */
    private File tempFile;

    /**
     * Whether the uri is a Gmail Attachment
     */
    private boolean isGmailData = false;

    private RoBinary srcBinary = null;

    /**
     * Add a property having the key and the value to the specified {@link List}
     * 
     * @param list
     *            the {@link List} which contains properties
     * @param key
     *            the resource id of the key for the property
     * @param value
     *            the value of the property to be added
     */
    private void addProperty(ArrayList<FileProperty> list, int key, Object value) {
        if (value == null || value.equals("")) {
            return;
        }

        if (value instanceof Integer) {
            if ((Integer) value <= 0) {
                return;
            }
        } else if (value instanceof Date) {
            if (((Date) value).getTime() < 0) {
                return;
            }

            value = ManagerUtils.formatDateAndTime(this, (Date) value);
        }

        list.add(new FileProperty(key, value));
    }

    private static class FileProperty {
        int name;

        Object value;

        public FileProperty(int name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Ask {@link FilePropertiesActivity} to show a {@link ProgressDialog}
     */
    private void beforeListUpdate() {
        runOnUiThread(new Runnable() {

            public void run() {
                showDialog(1);
            }
        });
    }

    private ListView createListView(ArrayList<FileProperty> items) {
        ListView listView = new ListView(this);
        ArrayAdapter<FileProperty> adapter = new ArrayAdapter<FileProperty>(this,
                R.layout.fileprop_item, R.id.fileprop_key, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FileProperty property = getItem(position);

                TextView key = (TextView) view.findViewById(R.id.fileprop_key);
                key.setText(getString(property.name));

                TextView value = (TextView) view.findViewById(R.id.fileprop_value);
                value.setText(property.value.toString());

                return view;
            }
        };

        listView.setAdapter(adapter);

        return listView;
    }

    /**
     * Create zip file which contains entries in open xml file.
     */
    private CachedZipFile createZipFile(DocumentSession session) {
        CachedZipFile openXmlZipFile = null;
        try {
            if (isGmailData) {
                tempFile = getTempOpenXmlGMailDataFile();
                openXmlZipFile = CachedZipFile.create(RoBinary.createFileRoBinary(tempFile), session);
            } else {
                openXmlZipFile = CachedZipFile.create(RoBinary.createFileRoBinary(new File(uri
                        .getPath())), session);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return openXmlZipFile;
    }

    /**
     * Ask {@link FilePropertiesActivity} to hide a {@link ProgressDialog} and update its
     * {@link ListView}
     */
    private void endListUpdate() {
        runOnUiThread(new Runnable() {

            public void run() {
                hideProgressDialog();
                updateList();
            }
        });
    }

    private ArrayList<FileProperty> fillDocumentSummarys(ArrayList<FileProperty> list,
            PropertySet summarys) {
        for (int key : FilePropertyKeys.getDocumentSummayKeys()) {
            Object value = summarys.getProperty(key);
            int resourceKey = FilePropertyKeys.getDocumentSummayResourceKey(key);
            addProperty(list, resourceKey, value);
        }
        return list;
    }

    private ArrayList<FileProperty> fillSummaryInfomations(ArrayList<FileProperty> list,
            PropertySet summaryInfo) {
        for (int key : FilePropertyKeys.getSummaryInformationKeys()) {
            // property id 12 is not listed
            if (key == 12) {
                continue;
            }

            Object value = summaryInfo.getProperty(key);
            int resourceKey = FilePropertyKeys.getSummaryInformationResourceKey(key);
            addProperty(list, resourceKey, value);
        }

        return list;
    }

    public static String getExtDir() {
        if (extStorageDir == null) {
            extStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            extStorageDir = extStorageDir.endsWith("/") ? extStorageDir : extStorageDir + "/";
        }
        return extStorageDir;
    }

    /**
     * Get the type of a file specified by the uri
     * 
     * @return 0 for an OLE compound file, 1 for an open xml file, 2 otherwise
     */
    private int getFileType() throws Exception {
        if (uri == null) {
            return 2;
        }

        int curType = FileType.of(srcBinary, uri.toString(), this);
        
        int ret = 2;
        switch (curType) {
        case 1:
            ret = 0;
            break;
        case 2:
            ret = 1;
            break;
        }
        return ret;
    }


    public static RoBinary getRoBinary(ContentResolver contentResolver, Uri uri) {
        DocumentSession.setFallbackSession(new AndroidFallbackSession());
        RoBinary srcBinary = null;
        if (uri == null) {
            return srcBinary;
        }
        
        InputStream inputStream;
        
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            srcBinary = RoBinary.createFileRoBinary(new File(path));
        } else {
            try {
                inputStream = contentResolver.openInputStream(uri);
                srcBinary = RoBinary.copyFrom(inputStream, DocumentSession.getFallbackSession().createTempFile(), -1);
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        
        return srcBinary;
    }

    /**
     * Get temp file which containts actual data of open xml file if the file(uri) is Gmail's
     */
    private File getTempOpenXmlGMailDataFile() throws IOException {
        return ((FileRoBinary) srcBinary).getFile();
    }

    /**
     * Ask {@link FilePropertiesActivity} to hide its {@link ProgressDialog}
     */
    private void hideProgressDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void init(Bundle bundle) {
        initPropertiesMap();

        srcBinary = getRoBinary(getContentResolver(), uri);
        
        try {
            type = getFileType();
        } catch (Exception e) {
            /* we should show basic informations at least */
            e.printStackTrace();
            type = 2;
        }
    }

    /**
     * Initialize basic informations for the the file specified by the uri The information consists
     * file name, file size, last modified date, etc..
     */
    private void initBasicFileProperties() {
        if (uri != null) {
            initBasicFilePropertiesFromFile();
        } else {
            initBasicFilePropertiesFromIntent();
        }
    }

    private void initBasicFilePropertiesFromFile() {

        File file;
        if (isGmailData) {
            try {
                tempFile = getTempOpenXmlGMailDataFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            file = tempFile;
        } else {
            String path = uri.getPath();
            file = new File(path);
        }

        basicProperties = new ArrayList<FileProperty>();

        basicProperties.add(new FileProperty(R.string.fileprop_filename, file.getName()));

        if (file.isDirectory()) {
            FileProperty property = new FileProperty(R.string.fileprop_filesize,
                    getString(R.string.msg_calculating));
            basicProperties.add(property);
            dirSizeCaculator = new DirectorySizeCalculator(file, property);
            dirSizeCaculator.start();
        } else {
            basicProperties.add(new FileProperty(R.string.fileprop_filesize, Formatter.formatFileSize(
                    this, file.length())));
        }

        String lastModifed = ManagerUtils.formatDateAndTime(this, new Date(file.lastModified()));
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, lastModifed));

        removeTempFile();
    }

    private void initBasicFilePropertiesFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        basicProperties = new ArrayList<FileProperty>();

        String str = bundle.getString("filename");
        if (str != null) {
            basicProperties.add(new FileProperty(R.string.fileprop_filename, str));
        }

        str = bundle.getString("filesize");
        if (str != null) {
            basicProperties.add(new FileProperty(R.string.fileprop_filesize, str));
        }

        str = bundle.getString("creator");
        if (str != null) {
            basicProperties.add(new FileProperty(R.string.fileprop_creator, str));
        }

        str = bundle.getBoolean("shared") ? getString(R.string.fileprop_value_shared)
                : getString(R.string.fileprop_value_not_shared);
        if (str != null) {
            basicProperties.add(new FileProperty(R.string.fileprop_sharedoc, str));
        }

        str = bundle.getString("authors");
        if (str != null) {
            basicProperties.add(new FileProperty(R.string.fileprop_author, str));
        }

        str = bundle.getString("lastmodified");
        if (str != null) {
            basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, str));
        }
    }

    private ListView initListView() {
        ArrayList<FileProperty> items = properties.get("basic");
        ListView listView = createListView(items);

        setContentView(listView);

        return listView;
    }

    private void initOleCompoundFileProperties() {
        DocumentSession session = null;
        InputStream in = null;
        OleFileSystem root;
        StorageEntry filesystem;
        try {
            String source = getIntent().getData().toString();
            ContentResolver contentResolver = getContentResolver();
            
            session = new AndroidDocumentSession(source, contentResolver);
            session.begin();
            
            OleFileSystemFactory.setShared(new PoiFileSystemFactory());
            OleFileSystemFactory factory = OleFileSystemFactory.getShared();
            root = factory.openFileSystem(srcBinary, session);
            
            filesystem = root.getRoot();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            return;
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            return;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            initBasicFileProperties();
            return;
        } catch(OfficeXmlFileException oxe){
            oxe.printStackTrace();
            initBasicFileProperties();
            return;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        basicProperties = new ArrayList<FileProperty>();

        PropertySet summaryInfo = filesystem.getPropertySet(root, "\u0005SummaryInformation");

        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            File file = new File(uri.getPath());
            basicProperties.add(new FileProperty(R.string.fileprop_filesize,
                    Formatter.formatFileSize(this, file.length())));
        }

        if (summaryInfo != null) {
            fillSummaryInfomations(basicProperties, summaryInfo);
        }

        extendedProperties = new ArrayList<FileProperty>();
        PropertySet documentSummary = filesystem.getPropertySet(root,
                "\u0005DocumentSummaryInformation");
        if (documentSummary != null) {
            fillDocumentSummarys(extendedProperties, documentSummary);
        }

        if (session != null) {
            session.end();
        }
    }

    private void initOpenxmlFileProperties() {
        String source = getIntent().getData().toString();
        ContentResolver contentResolver = getContentResolver();
        DocumentSession session = new AndroidDocumentSession(source, contentResolver);
        CachedZipFile scZipFile = createZipFile(session);
        if (scZipFile == null) {
            initBasicFilePropertiesFromFile();
        } else {
            session.begin();
            PackageReader openXmlPkgReader;
            try {
                openXmlPkgReader = new PackageReader(scZipFile, session);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (SAXException e) {
                e.printStackTrace();
                return;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch(IllegalStateException e){
                e.printStackTrace();
                return;
            }
            
            CT_CoreProperties coreProperties = openXmlPkgReader.getCoreProperties();
    
            basicProperties = new ArrayList<FileProperty>();
    
            if (isGmailData) {
                addProperty(basicProperties, R.string.fileprop_filesize, tempFile.length());
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                File file = new File(uri.getPath());
                basicProperties.add(new FileProperty(R.string.fileprop_filesize,
                        Formatter.formatFileSize(this, file.length())));
            }
    
            addProperty(basicProperties, R.string.fileprop_title, coreProperties.getTitle());
            addProperty(basicProperties, R.string.fileprop_subject, coreProperties.getSubject());
            addProperty(basicProperties, R.string.fileprop_creator, coreProperties.getCreator());
            addProperty(basicProperties, R.string.fileprop_keywords, coreProperties.getKeywords());
            addProperty(basicProperties, R.string.fileprop_description,
                    coreProperties.getDescription());
            addProperty(basicProperties, R.string.fileprop_lastmodifiedby,
                    coreProperties.getLastModifiedBy());
    
            coreProperties.getCreated();
    
            addProperty(basicProperties, R.string.fileprop_version, coreProperties.getVersion());
            addProperty(basicProperties, R.string.fileprop_category, coreProperties.getCategory());
            addProperty(basicProperties, R.string.fileprop_language, coreProperties.getLanguage());
    
            String date = coreProperties.getLastPrinted();
    
            if (date != null && !date.equals("")) {
                DateTime dt = DateTime.parseDateTime(date);
                long millis = dt.getValue();
                addProperty(basicProperties, R.string.fileprop_lastprinted, new Date(millis));
            }
    
            extendedProperties = new ArrayList<FileProperty>();
            CT_ExtendedProperties extendedProps = openXmlPkgReader.getExtendedProperties();
    
            addProperty(extendedProperties, R.string.fileprop_template, extendedProps.getTemplate());
            addProperty(extendedProperties, R.string.fileprop_manager, extendedProps.getManager());
            addProperty(extendedProperties, R.string.fileprop_company, extendedProps.getCompany());
            addProperty(extendedProperties, R.string.fileprop_pagecount, extendedProps.getPages());
            addProperty(extendedProperties, R.string.fileprop_wordcount, extendedProps.getWords());
            addProperty(extendedProperties, R.string.fileprop_charcount, extendedProps.getCharacters());
            addProperty(extendedProperties, R.string.fileprop_presformat, extendedProps.getPresentationFormat());
            addProperty(extendedProperties, R.string.fileprop_slidecount, extendedProps.getSlides());
            addProperty(extendedProperties, R.string.fileprop_notecouont, extendedProps.getNotes());
            addProperty(extendedProperties, R.string.fileprop_hiddencount, extendedProps.getHiddenSlides());
            addProperty(extendedProperties, R.string.fileprop_mmclipcount, extendedProps.getMmClips());
            addProperty(extendedProperties, R.string.fileprop_scale, extendedProps.isScaleCrop());
            addProperty(extendedProperties, R.string.fileprop_charwithspacecount,
                    extendedProps.getCharactersWithSpaces());
            addProperty(extendedProperties, R.string.fileprop_appname, extendedProps.getApplication());
            addProperty(extendedProperties, R.string.fileprop_appversion, extendedProps.getAppVersion());
            addProperty(extendedProperties, R.string.fileprop_security,
                    extendedProps.getDocSecurity());
            
            removeTempFile();
            
            if (session != null) {
                session.end();
            }
            
        }
    }

    /**
     * Initialize a mapping between properties and the data structure which contains the properties
     */
    private void initPropertiesMap() {
        properties = new HashMap<String, ArrayList<FileProperty>>();
        properties.put("basic", new ArrayList<FileProperty>());
        properties.put("extended", new ArrayList<FileProperty>());
    }

    private TabHost initTabView() {
        final TabHost tabhost;

        setContentView(R.layout.fileprop_tab);
        tabhost = (TabHost) findViewById(R.id.tabhost);

        tabhost.setup();

        TabContentFactory factory = new TabContentFactory();

        TabHost.TabSpec basicTab = tabhost.newTabSpec("basic");
        basicTab.setIndicator(getString(R.string.fileprop_basic),
                getResources().getDrawable(R.drawable.tab_fileprop_basic));
        basicTab.setContent(factory);
        tabhost.addTab(basicTab);

        TabHost.TabSpec extendedTab = tabhost.newTabSpec("extended");
        extendedTab.setIndicator(getString(R.string.fileprop_extended),
                getResources().getDrawable(R.drawable.tab_fileprop_extended));
        extendedTab.setContent(factory);
        tabhost.addTab(extendedTab);

        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                ListView lv = (ListView) tabhost.getCurrentView();
                if (!lv.getAdapter().isEmpty()) {
                    View emptyView = lv.getEmptyView();
                    emptyView.setVisibility(View.INVISIBLE);
                } else {
                    View emptyView = lv.getEmptyView();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        
        return tabhost;
    }

    /**
     * Initialize the content view and call a new thread to set up the properties of the file
     * specified by the uri
     */
    private void initView() {
        switch (type) {
        case 0:
        case 1:
            setContentTabView();
            break;
        case 2:
            setContentListView();
            break;
        }

        FilePropertiesListUpdater propertieUpdater = new FilePropertiesListUpdater();
        propertieUpdater.start();
    }

    /**
     * {@link Thread} responsible for updating list
     */
    class FilePropertiesListUpdater extends Thread {

        public void run() {
            beforeListUpdate();

            if (type == 0) {
                initOleCompoundFileProperties();
            } else if (type == 1) {
                initOpenxmlFileProperties();
            } else if (type == 2) {
                initBasicFileProperties();
            }

            updateProps();

            endListUpdate();
        }
    }

    /**
     * Notify a {@link ListView} of the data set changes
     * 
     * @param listView
     */
    private void notifyListDataSetChanged(ListView listView) {
        if ((listView != null) && (listView.getAdapter() != null)) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<FileProperty> adapter = (ArrayAdapter<FileProperty>) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    private void removeTempFile() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Set content view as a {@link ListView}
     */
    private void setContentListView() {
        listView = initListView();
    }

    /**
     * Set content view as a {@link TabHost}
     */
    private void setContentTabView() {
        tabHost = initTabView();
    }

    /**
     * Update the list only
     */
    private void updateList() {
        if (tabHost == null) {
            notifyListDataSetChanged(listView);
        } else {
            ListView curList = (ListView) tabHost.getCurrentView();
            notifyListDataSetChanged(curList);
        }
    }

    /**
     * Copy the collected properties of the file into the lists backing the views
     */
    private void updateProps() {
        runOnUiThread(new Runnable() {

            public void run() {
                if (basicProperties != null && properties != null) {
                    ArrayList<FileProperty> basicItem = properties.get("basic");
                    int size = basicProperties.size();
                    for (int i = 0; i < size; i++) {
                        basicItem.add(basicProperties.get(i));
                    }
                }

                if (extendedProperties != null && properties != null) {
                    ArrayList<FileProperty> extendedItem = properties.get("extended");
                    int size = extendedProperties.size();
                    for (int i = 0; i < size; i++) {
                        extendedItem.add(extendedProperties.get(i));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        uri = intent.getData();
        isGmailData = GmailAttachment.isGmailUri(uri);

        String title = intent.getStringExtra("filename");
        if (title != null) {
            setTitle(getString(R.string.fileproperties) + " - " + title);
        }

        init(savedInstanceState);
        initView();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1:
            progressDialog = new TFProgressDialog(this);
            progressDialog.setMessage(getString(R.string.msg_loading));
            dialog = progressDialog;
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        progressDialog = null;
        this.properties = null;

        if (isFinishing()) {
            if (dirSizeCaculator != null && dirSizeCaculator.isAlive()) {
                dirSizeCaculator.interrupt();
            }
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * {@link Thread} responsible for calculating total size of a directory which includes
     * subdirectories, their subdirectories, etc..
     */
    class DirectorySizeCalculator extends Thread {

        private File dir;

        private FileProperty property;

        /**
         * Initialize a {@link DirectorySizeCalculator} with the directory and the file property
         * 
         * @param dir
         * @param property
         */
        public DirectorySizeCalculator(File dir, FileProperty property) {
            this.dir = dir;
            this.property = property;
        }

        /**
         * Calculate the size of a directory
         * 
         * @param file a directory
         * @return the size of the directory
         */
        private long cacluateFileSize(File file) {
            long size = 0;
            File[] children = file.listFiles();

            if (children == null) {
                return 0;
            }

            for (File child : children) {
                if (child.isDirectory()) {
                    size += cacluateFileSize(child);
                } else {
                    size += child.length();
                }
            }

            return size;
        }

        public void run() {
            if (dir.isDirectory()) {
                long size = cacluateFileSize(dir);
                property.value = Formatter.formatFileSize(FilePropertiesActivity.this, size);
                if (!isInterrupted()) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            if (!isFinishing() && listView != null) {
                                notifyListDataSetChanged(listView);
                            }
                        }
                    });
                }
            }
        }
    }

    class TabContentFactory implements TabHost.TabContentFactory {

        public View createTabContent(String tabId) {
            ArrayList<FileProperty> items = properties.get(tabId);
            ListView listView = createListView(items);

            listView.setEmptyView(findViewById(R.id.empty));
            listView.getEmptyView().setVisibility(View.INVISIBLE);

            return listView;
        }
    }
}
