/*
 * Keeps one shared set of file-manager settings in the private shared preferences file
 * "TFManagerPrefs". Getters read one key with a fixed default, and setters write one key and
 * commit it at once. Per-server settings add a suffix to the given server id, so each server gets
 * its own keys. The local working directory is held only in memory and is lost with the instance.
 */
package com.tf.thinkdroid.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tf.common.util.algo.BASE64Decoder;
import com.tf.common.util.algo.BASE64Encoder;

import java.io.IOException;

public class ManagerPreferences {
	
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static ManagerPreferences instance;
	public static String VALUE_WORKING_DIR = "working"; // by default
	public static String VALUE_SPECIFIED_DIR = "specified";
	public static String VALUE_ALWAYS_ASK = "ask";
	/**
	 * Allowed values of the download_dir_option key; VALUE_WORKING_DIR is returned when nothing is
	 * stored.
	 */
	public static String[] DOWNLOAD_DIR_VALUES = { VALUE_WORKING_DIR, VALUE_SPECIFIED_DIR, VALUE_ALWAYS_ASK };
	
	public static String VALUE_BACKKEY_TOPARENT = "toparent";
	public static String VALUE_BACKKEY_QUIT = "quit";
	public static String[] BACKKEY_VALUES = { VALUE_BACKKEY_TOPARENT, VALUE_BACKKEY_QUIT };
	
	/**
	 * Set in the constructor, where the condition is constant, so it is always
	 * VALUE_BACKKEY_TOPARENT.
	 */
	private static String DEFAULT_VALUE_BACKKEY;
	
	private SharedPreferences settings;
	private String localWorkingDirPath;
	
	/**
	 * Only the first call's context opens the preferences; later calls return the same object and
	 * ignore their argument.
	 */
	public static ManagerPreferences getInstance(Context ctx) {
		if (instance == null) {
			instance = new ManagerPreferences(ctx);
		}
		return instance;
	}
	
	private ManagerPreferences(Context ctx) {
		settings = ctx.getSharedPreferences("TFManagerPrefs", Context.MODE_PRIVATE);
		
		DEFAULT_VALUE_BACKKEY = 1 != 0 ? VALUE_BACKKEY_TOPARENT : VALUE_BACKKEY_QUIT;
	}
	
	public boolean confirmDeletion() {
		// $PREFKEYS: confirm_deletion
		return settings.getBoolean("confirm_deletion", true);
	}
	
	public String getBackKeyOption() {
		// $PREFKEYS: back_key
		return settings.getString("back_key", DEFAULT_VALUE_BACKKEY);
	}
	
	public String getDownloadDirOption() {
		// $PREFKEYS: download_dir_option
		return settings.getString("download_dir_option", VALUE_WORKING_DIR);
	}
	
	public String getId(String serverId) {
		// Keys are the server id plus a suffix, e.g. server id "s1" reads "s1_id"; an id with
		// nothing stored gives an empty string.
		return settings.getString(serverId + "_id", "");
	}
	
	public String getLocalWorkingDirectory() {
		return localWorkingDirPath;
	}
	
	public String getPasswd(String serverId) {
		// The password is stored Base64-encoded under "<serverId>_passwd" and is decoded here back
		// into a string with the platform charset.
		String encoded = settings.getString(serverId + "_passwd", "");
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] bytes = null;
		try {
			bytes = decoder.decodeBuffer(encoded);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(bytes);
	}
	
	public int getSortBy(String serverId) {
		return settings.getInt(serverId + "_sortby", 0);
	}
	
	public String getSpecifiedDownloadDir() {
		// $PREFKEYS: download_dir
		return settings.getString("download_dir", Environment.getExternalStorageDirectory().getPath());
	}
	
	public int getTabIndex() {
		return settings.getInt("tabIndex", 0);
	}
	
	public boolean isEULAAccepted() {
		return settings.getBoolean("accepted_eula", false);
	}
	
	public boolean isFullScreenMode() {
		return settings.getBoolean("fullscreen", false);
	}

	public boolean isRemember(String serverId) {
		return settings.getBoolean(serverId + "_remember", false);
	}
	
	
	public void setEULAAccepted(boolean accepted) {
		// Like every setter here, commit writes the change synchronously before returning, and its
		// success flag is ignored.
		settings.edit().putBoolean("accepted_eula", accepted).commit();
	}
	
	public void setFullScreenMode(boolean fullscreen) {
		settings.edit().putBoolean("fullscreen", fullscreen).commit();
	}
	
	public void setId(String serverId, String id) {
		settings.edit().putString(serverId + "_id", id).commit();
	}
	
	public void setLocalWorkingDirectory(String workingDirPath) {
		// Not written to the preferences, so it lasts only as long as this instance.
		this.localWorkingDirPath = workingDirPath;
	}
	
	public void setPasswd(String serverId, String passwd) {
		BASE64Encoder encoder = new BASE64Encoder();
		// Encoded with the platform charset, matching the decoding in getPasswd.
		String enc = encoder.encode(passwd.getBytes());
		settings.edit().putString(serverId + "_passwd", enc).commit();
	}
	
	public void setRemember(String serverId, boolean isRemember) {
		settings.edit().putBoolean(serverId + "_remember", isRemember).commit();
	}
	
	public void setSortBy(String serverId, int sortBy) {
		settings.edit().putInt(serverId + "_sortby", sortBy).commit();
	}
	
	public void setSpecifiedDownloadDir(String path) {
		settings.edit().putString("download_dir", path).commit();
	}
	
	public void setTabIndex(int index) {
		settings.edit().putInt("tabIndex", index).commit();
	}
	
	public boolean showHiddenFiles() {
		// $PREFKEYS: show_hidden_files
		return settings.getBoolean("show_hidden_files", false);
	}
}
