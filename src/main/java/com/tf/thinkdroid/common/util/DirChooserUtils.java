/*
 * Builds the intent that asks a directory chooser for a local or webtop directory, and reads the
 * chosen path back from the result intent.
 */
package com.tf.thinkdroid.common.util;

import android.content.Intent;

public class DirChooserUtils {
	public static Intent createIntent(int type, String title, int iconId){
		Intent intent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
		
		intent.putExtra("title", title);
		intent.putExtra("dir_tag", getTypeString(type));
		// An icon id of zero or less is left out, so the chooser gets no "iconid" extra.
		if(iconId > 0){
			intent.putExtra("iconid", iconId);
		}
		
		return intent;
	}
	
	private static String getTypeString(int type){
		String dirTag;
		
		switch(type){
		case 0: // local directory
			dirTag = "local";
			break;
		
		case 1: // webtop directory
			dirTag = "webtop";
			break;
	
		// Any type other than 0 or 1 fails here, so createIntent returns no intent for it.
		default:
			throw new IllegalArgumentException();
		}
		return dirTag;
	}
	
	public static String getSelectedDir(Intent intent){
		return intent==null? null : intent.getStringExtra("selected_dir");
	}
}
