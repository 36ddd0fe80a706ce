/*
 * Wraps the private SharedPreferences file "TFManagerPrefs" behind one shared instance, with typed
 * getters that each supply a default. Most per-account settings use a key built from a client
 * prefix, for example client "local" gives "local_sortby". Every setter opens an editor and
 * commits it before returning. The local working directory is the exception: it lives only in a
 * field, so it is lost with the process and unaffected by clear().
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.tf.common.util.algo.BASE64Decoder;
import com.tf.common.util.algo.BASE64Encoder;

import java.io.IOException;

/**
 * 
 * A simple wrapper for accessing the manager preferences.
 */
public class ManagerPreferences {

    /**
     * The instance is created on the first getInstance call and reused for the life of the
     * process.
     */
    private static ManagerPreferences instance;
    /**
     * Set by the constructor, so it always has a value by the time the instance method
     * getBackKeyOption reads it.
     */
    private static String DEFAULT_VALUE_BACKKEY ;
 
    
    /**
     * @param context requires Context.
     * @return a singleton instance will be return.
     */
    public static ManagerPreferences getInstance(Context context) {
        // Only the first caller's Context is used to open the preferences; Contexts passed later
        // are ignored.
        if (instance == null) {
            instance = new ManagerPreferences(context);
        }
        return instance;
    }

    private SharedPreferences settings;
    private String localWorkingDirPath;

    public static String VALUE_WORKING_DIR = "working";
    public static String VALUE_SPECIFIED_DIR = "specified";
    public static String VALUE_ALWAYS_ASK = "ask";

    /*
     * Value from downloadDirOption
     */
    public static String[] DOWNLOAD_DIR_VALUES = { 
        VALUE_WORKING_DIR,
        VALUE_SPECIFIED_DIR, 
        VALUE_ALWAYS_ASK 
    };
    public static String[] UPLOAD_DIR_VALUES = { 
        VALUE_SPECIFIED_DIR, 
        VALUE_ALWAYS_ASK 
    };

	public static String VALUE_BACKKEY_TOPARENT = "toparent";
	public static String VALUE_BACKKEY_QUIT = "quit";
	/**
	 * Possible values of getBackKeyOption; "toparent" is the default.
	 */
	public static String[] BACKKEY_VALUES = {
		VALUE_BACKKEY_TOPARENT,
		VALUE_BACKKEY_QUIT,
    };
    
    
    private ManagerPreferences(Context context) {
        settings = context.getSharedPreferences("TFManagerPrefs", Context.MODE_PRIVATE);
        DEFAULT_VALUE_BACKKEY = VALUE_BACKKEY_TOPARENT;
    }
    
    /**
     * Removes every stored key, so each getter goes back to its default; the in-memory working
     * directory stays as it was.
     */
    public void clear() {
        Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * Gets whether to ask confirmation of deletion.
     */
    public boolean confirmDeletion() {
        return settings.getBoolean("confirm_deletion", true);
    }
        
    /*
     * Gets back key option between exit application and navigate to current parent directory.
     * @return - VALUE_BACKKEY_TOPARENT : navigate to current parent directory.
     *            VALUE_BACKKEY_QUIT : exit application.
     */
    public String getBackKeyOption() {
        return settings.getString("back_key", DEFAULT_VALUE_BACKKEY);
    }
    
    /*
     * Gets the download directory option.
     * 
     * @return String - possible value : "working", "specified", "ask"
     */
    public String getDownloadDirOption() {
        return settings.getString("download_dir_option", VALUE_WORKING_DIR);
    }
    
    /**
     * Returns an empty string when no id was stored for the client.
     */
    public String getId (String client) {
        return settings.getString(client + "_id", "");
    }
    
    /*
     * Gets the current active local file directory.
     */
    public String getLocalWorkingDirectory() {
        return localWorkingDirPath;
    }
    
    /**
     * The key is the client name followed directly by "member_type", for example
     * "localmember_type", and the value defaults to -1. setMemberType writes the same key.
     */
    public int getMemeberType (String client) {
        return settings.getInt(client + "member_type", -1);
    }
    
    /**
     * Reverses setPasswd: the stored value is Base64 text, and the decoded bytes are turned back
     * into a String with the platform default charset. A missing or empty value returns "" before
     * any decoding.
     */
    public String getPasswd (String client) {
        String encodedString = settings.getString(client + "_passwd", "");
        byte[] decodedByte = null;

        BASE64Decoder decoder = new BASE64Decoder();
        
        try {
            if (encodedString == null || encodedString.length() == 0)
                return "";
            decodedByte = decoder.decodeBuffer(encodedString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(decodedByte);
    }
    
    public int getSortBy(String client) {
        return settings.getInt(client + "_sortby", 0);
    }
    
    /*
     * Gets the specified download directory.
     * 
     * @return String - the path of the specified directory
     */
    public String getSpecifiedDownloadDir() {
        return settings.getString("download_dir", Environment
            .getExternalStorageDirectory().getPath());
    }
    
    /**
     * The client argument is ignored; every client shares one download directory. The upload
     * overload below does the same.
     */
    public String getSpecifiedDownloadDir(String client) {
        return getSpecifiedDownloadDir();
    }
    
    /*
     * Gets the specified upload directory.
     * 
     * @return String - the path of the specified directory
     */
    public String getSpecifiedUploadDir() {
        return settings.getString("upload_dir", Environment
            .getExternalStorageDirectory().getPath());
    }
    
    public String getSpecifiedUploadDir(String client) {
        return getSpecifiedUploadDir();
    }   
    
    
    /*
     * Gets the display path of the specified upload directory that is shown to user.
     * 
     * @return String - the path of the specified directory
     */
    public String getSpecifiedUploadShowPath() {
        return settings.getString("upload_dir_path", "");
    }
    
    /**
     * Gets the index of the tab.
     */
    public int getTabIndex() {
        return settings.getInt("tabIndex", 0);
    }
    
    /*
     * Gets the upload directory option.
     * 
     * @return String - possible value : "specified", "ask"
     */
    public String getUploadDirOption() {
        // Defaults to "ask", while the download option defaults to "working".
        return settings.getString("upload_dir_option", VALUE_ALWAYS_ASK);
    }
       
    public boolean isEULAAccepted() {
        final String EULA_ACCEPTED = "accepted_eula";
        return settings.getBoolean(EULA_ACCEPTED, false);
    }
    
    public boolean isFullScreenMode() {
        return settings.getBoolean("fullscreen", false);
    }
    public boolean isInstallSample() {
        return settings.getBoolean("is_install_sample", false);
    }
    
    public boolean isRemember(String client) {
        return settings.getBoolean(client + "_remember", false);
    }
    
    public void setEULAAccepted(boolean accepted) {
        final String EULA_ACCEPTED = "accepted_eula";
        final Editor editor = settings.edit();
        editor.putBoolean(EULA_ACCEPTED, accepted);
        editor.commit();
    }
    public void setFullScreenMode(boolean value) {
        final Editor editor = settings.edit();
        editor.putBoolean("fullscreen", value);
        editor.commit();
    }
    
    public void setId(String client, String id) {
        final Editor editor = settings.edit();
        editor.putString(client + "_id", id);
        editor.commit();
    }
    
    public void setIsInstallSample(boolean value) {
        final Editor editor = settings.edit();
        editor.putBoolean("is_install_sample", value);
        editor.commit();
    }

    
    /*
     * Sets the current active local file directory that is being accessed by user.
     * 
     * @param path - Absolute path of the current active local directory to be saved
     */
    public void setLocalWorkingDirectory(String path) {
        this.localWorkingDirPath = path;
    }
    
    public void setMemberType(String client, int type) {
        final Editor editor = settings.edit();
        editor.putInt(client + "member_type", type);
        editor.commit();
    }
    
    /**
     * The password bytes come from the platform default charset and are Base64-encoded before
     * storage, which is the form getPasswd decodes.
     */
    public void setPasswd(String client, String pw) {
        BASE64Encoder encoder = new BASE64Encoder();
        String encodedString = encoder.encode(pw.getBytes());
        
        final Editor editor = settings.edit();
        editor.putString(client + "_passwd", encodedString);
        editor.commit();
    }
    
    public void setRemember(String client, boolean remember) {
        final Editor editor = settings.edit();
        editor.putBoolean(client + "_remember", remember);
        editor.commit();
    }
    
    public void setSortBy(String client, int sortBy) {
        final Editor editor = settings.edit();
        editor.putInt(client + "_sortby", sortBy);
        editor.commit();
    }
    
    /*
     * Sets the specified download directory.
     * 
     * @param path - Absolute path of the download directory to be saved
     */
    public void setSpecifiedDownloadDir(String path) {
        final Editor editor = settings.edit();
        editor.putString("download_dir", path);
        editor.commit();
    }
      
    
    /*
     * Sets the specified upload directory and its display path.
     */
    public void setSpecifiedUploadDir(String id, String show_path) {
        // The same editor is committed twice: the first commit writes "upload_dir", the second
        // writes "upload_dir_path".
        final Editor editor = settings.edit();
        editor.putString("upload_dir", id);
        editor.commit();
        
        editor.putString("upload_dir_path", show_path);
        editor.commit();
        
    }     
    /**
     * Sets the index of the tab in tab activity.
     * 
     * @param index
     */
    public void setTabIndex(int index) {
        final Editor editor = settings.edit();
        editor.putInt("tabIndex", index);
        editor.commit();
    }
    
    /**
     * Notify whether to show hidden files.
     */
    public boolean showHiddenFiles() {
        return settings.getBoolean("show_hidden_files", false);
    }
    

}
