/*
 * Hosts the PDF viewer: it turns each incoming intent into a local file path and title, copying
 * content-provider data to a temp file when needed, and hands them to the RenderView, which owns
 * the document and its RenderState. Menu items, title-bar buttons and showBookmarks all pass
 * integer IDs into handleMenu, which dispatches to the view, to dialogs or to child activities.
 * Results from the bookmark picker and the text-to-speech data check come back through
 * onActivityResult by request code. The options menu is rebuilt from the view's current state each
 * time it is prepared, and is left empty while the view reports text-to-speech active.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.render.XYPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RenderScreen extends Activity {
	/**
	 * With the default false, the window uses the platform title bar with progress features and
	 * setTitle writes there; true switches to the layout's own title bar and buttons.
	 */
	private boolean supportsCustomTitleBar  = false;
	/**
	 * Requests the indeterminate progress window feature and is also passed on to the view's
	 * initView.
	 */
	private boolean supportsIndeterminateProgress = true;
	
	private RenderView renderView;
	/**
	 * Opaque value returned by the bookmarks screen and sent back to it on the next open; reset
	 * whenever a new document is loaded.
	 */
	private String bookmarkCookie;
    
    /**
     * Copies the whole stream behind uri into a temp file created by FileOperation and returns
     * that file; protectedDoc is passed through to the temp file creation.
     */
    private File copyToTempFile(Uri uri, String docTitle, boolean protectedDoc) throws IOException {
    	InputStream is = this.getContentResolver().openInputStream(uri);
		File tempFile = FileOperation.createTempFile(this, docTitle, protectedDoc);
		OutputStream os = new FileOutputStream(tempFile);
		
		final int BUFFER_SIZE = 16384;
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		// read returns -1 only at end of stream, and only the bytes actually read are written, so
		// a short final chunk is copied exactly.
		while((read = is.read(buffer)) != -1){
			os.write(buffer, 0, read);
		}
		
		os.close();
		is.close();
		return tempFile;
    }
    
    /**
     * Tells whether path resolves, after symlinks and dot segments, to the app's data directory or
     * below it; the separator suffix keeps a sibling directory whose name merely starts with the
     * same text from matching.
     */
    private boolean isInAppDataDir(String path) {
    	try {
    		String canonical = new File(path).getCanonicalPath();
    		String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
    		return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
    	} catch (IOException ex) {
    		// A path that cannot be resolved is treated as inside, so the caller falls back to
    		// copying the content.
    		return true;
    	}
    }
    
    /**
     * Dispatcher for every action ID used by the options menu and the title bar; the IDs match the
     * itemIds assigned in onPrepareOptionsMenu.
     */
    private void handleMenu(int id) {
    	RenderState rs = renderView.getRenderState();
    	switch (id) {
    	case 2:
    		renderView.doSave();
    		break;
    	case 3:
    		Uri uri = null;
    		// Sends the temp copy when one was made, otherwise the URI the viewer was opened with.
    		if (rs.tempFile != null)
    			uri = Uri.fromFile(rs.tempFile);
    		else
    			uri = getIntent().getData();
    		if (uri != null) {
    			FileOperation.send(this, rs.docTitle, uri);
    		}
    		break;    	
    	case 4:
    		renderView.setReadMode(true);
    		break;
    	case 5:
    		renderView.setReadMode(false);
    		break;
    	case 6:
    		renderView.performZoom(0);
    		break;
    	case 7:
    		renderView.performZoom(1);
    		break;
    	case 8:
    		new GoToPageDialog(this, renderView).show();
    		break;
    	case 9:
    		if (rs != null && rs.docLoaded) {
    			// The bookmarks screen is given the document's renderer before it is launched; the
    			// picked target comes back under request code 10001.
    			BookmarksScreen.init(rs.pdfRender);
    			Intent intent = new Intent(this, BookmarksScreen.class); 
    			intent.setAction("android.intent.action.PICK");
    			if (bookmarkCookie != null)
    				intent.putExtra("cookie", bookmarkCookie);
    			startActivityForResult(intent, 10001);
    		} else {
    			Utils.showWaitPageLoad(this);
    		}
    		break;
    	case 10:
    		renderView.getFindBar().show(true);
    		break;
    	case 11:
    		// Selection starts only on a page with pageBlocked set and when the document permits
    		// text extraction; otherwise a wait message or a security alert is shown.
    		if (rs.pageBlocked) {
    			if (rs.pdfRender.okToExtractText())
    				renderView.startSelection(5);
    			else
    				Utils.showAlertDlg(this,
    						ResourceHelper.getStringId("tfp_security_copy"), false);
    		} else {
    			Utils.showWaitPageLoad(this);
    		}
    		break;
    	case 12:
    		Utils.showRotateDlg(this, renderView);
    		break;
    	case 13:
    		renderView.rotate(-90);
    		break;
    	case 14:
    		renderView.rotate(+90);
    		break;
    	case 15:
    		renderView.rotate(+180);
    		break;
    	case 16:
    		if (rs != null && rs.docLoaded) {
    			Uri docUri = null;
    			if (rs.tempFile != null)
    				docUri = Uri.fromFile(rs.tempFile);
    			else
    				docUri = getIntent().getData();
    			Utils.showPropertiesDlg(this, rs, docUri);
    		} else {
    			Utils.showWaitPageLoad(this);
    		}
    		break;
    	case 18:
			Utils.showUpdatesDlg(this);
    		break;
    	case 19:
    		Utils.showAboutDlg(this);
    		break;
    	// Menu.FIRST is 1, so these IDs start at 27; 27 is the fit item, and for the labelled
    	// items the zoom value is the percent times 100, e.g. 28, labelled 25 percent, zooms to
    	// 2500.
    	case Menu.FIRST+25+1:
    		renderView.performZoom(1);
    		break;
    	case Menu.FIRST+25+2:
    		renderView.performZoom(2500);
    		break;
    	case Menu.FIRST+25+3:
    		renderView.performZoom(5000);
    		break;
    	case Menu.FIRST+25+4:
    		renderView.performZoom(7500);
    		break;
    	case Menu.FIRST+25+5:
    		renderView.performZoom(10000);
    		break;
    	case Menu.FIRST+25+6:
    		renderView.performZoom(15000);
    		break;
    	case Menu.FIRST+25+7:
    		renderView.performZoom(20000);
    		break;
    	case 34:
    		if (rs != null && rs.docLoaded) {
    			Utils.showColorModeDlg(this, renderView);
    		} else {
    			Utils.showWaitPageLoad(this);
    		}
    		break;
    	case 38:
    		Utils.showBrightnessDlg(this);
    		break;
    	case 37:
    		// The page range dialog opens only if the document permits printing.
    		if (rs.pdfRender.okToPrint()) {
    			new PageRangeDialog(this, renderView).show();
    		} else {
    			Utils.showAlertDlg(this,
    					ResourceHelper.getStringId("tfp_security_print"), false);
    		}
    		break;
    	case 40:
    		triggerTTS();
    		break;
    	}		
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes: 10001 comes from the bookmarks picker, 10002 from triggerTTS, and an OK
		// result for 10000 reloads through onNewIntent with the returned intent.
		switch (requestCode) {
		case 10000:
			if (resultCode == Activity.RESULT_OK) {
				onNewIntent(intent);
			}
			break;
		case 10001:
			if (resultCode == Activity.RESULT_OK) {
				// Stored before the target is read, so the next bookmarks open gets it back even
				// when the pick carries neither link nor page.
				bookmarkCookie = intent.getStringExtra("cookie");
				String link = intent.getStringExtra("uri");
				// A picked entry carries either a link URI or a page number with scroll offsets;
				// page numbers below 1 are ignored.
				if (link != null) {
					renderView.gotoURI(link);
				} else {
					int pageNum = intent.getIntExtra("page_num", 0);
					if (pageNum > 0) {
						int x = intent.getIntExtra("x_scroll", 0);
						int y = intent.getIntExtra("y_scroll", 0);
						renderView.gotoLocation(pageNum, 9, new XYPoint(x, y), true);
					}
				}				
			}
			break;
		case 10002:
			// If voice data is present, speech starts at once; otherwise the platform installer
			// for voice data is opened and speech is not started.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
				renderView.startTTS();
			else {
				Intent installIntent = new Intent();
		        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		        startActivity(installIntent);	
				}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Runs first, ahead of every ResourceHelper lookup in this method.
		ResourceHelper.initPackageName(this);
		
		// Window features have to be requested before setContentView, so both branches run ahead
		// of it.
		if (supportsCustomTitleBar)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (!supportsCustomTitleBar) {
			requestWindowFeature(Window.FEATURE_PROGRESS);
			if (supportsIndeterminateProgress)
				requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		
		setContentView(ResourceHelper.getLayoutId("tfp_render"));
		
		if (supportsCustomTitleBar) {
			updateCustomTitleBar(true);
			
			findViewById(ResourceHelper.getViewId("tfp_titlebar")).setVisibility(View.VISIBLE);
		}		
				
		renderView = (RenderView) findViewById(ResourceHelper.getViewId("tfp_render_view"));
		
		if (true) {
			renderView.setFindBar((FindBar) findViewById(ResourceHelper.getViewId("tfp_findbar")));
			renderView.setToolBar((ToolBar) findViewById(ResourceHelper.getViewId("tfp_toolbar")));
		}
		
		// Restores a saved brightness only when the brightness policy system property reads
		// enabled and the system is not on auto brightness; a stored value of 0 or less leaves the
		// screen unchanged.
		if (System.getProperty("com.seltatec.brightnesspolicy", "disabled").equalsIgnoreCase("enabled")) {
			if (!Utils.isAutoBrightnessEnabled(this)) {
			    float brightness = Prefs.getBrightness(this);
			    if (brightness > 0.0f)
			    	Utils.setBrightness(this, brightness);
			}
		}
		
		// The launching intent goes through the same path as later intents, so a first open and a
		// re-delivered intent load a document the same way.
		onNewIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		// Like the other viewers, a finishing viewer leaves the manager its thumbnail.
		if (isFinishing())
			renderView.saveThumbnail();
		super.onDestroy();
	}
		
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	RenderState rs = renderView.getRenderState();
    	// While a loaded document is being read aloud, key releases are consumed here and never
    	// reach the default handling.
    	if ((rs != null) && rs.docLoaded && renderView.isTTSActive(false))
    		return true;
    	else
    		return super.onKeyUp(keyCode, event);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		File tempFile = null;
		String docTitle = null;
		String pathName = null;
				
		// Closes any open document without saving and forgets the bookmark state before the new
		// one is loaded.
		renderView.closeDocWithSave(false);
		bookmarkCookie = null;
		
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		String dataStr = uri.getLastPathSegment();
		if (scheme.equalsIgnoreCase("content")) {
			if (dataStr != null) {
				if (dataStr.toLowerCase().startsWith("file://")) {
					pathName = dataStr.substring("file://".length());
					docTitle = pathName.substring(pathName.lastIndexOf('/') + 1);
				} else if (dataStr.toLowerCase().endsWith(".pdf")) {
					// A segment ending in .pdf is used directly only if it names an existing file.
					File fileTest = new File(dataStr);
					if (fileTest.exists()) {
						docTitle = dataStr.substring(dataStr.lastIndexOf('/') + 1);
						pathName = dataStr;					
					}
				}
			}
			// Direct paths into the app's own data directory are dropped, so such content is read
			// through the content resolver instead.
			if (pathName != null && isInAppDataDir(pathName)) {
				docTitle = null;
				pathName = null;
			}
			// Without a usable direct path, the title comes from NameHelper and the content is
			// copied to a temp file; if copying fails, the path is left null.
			if (docTitle == null) {
				docTitle = NameHelper.getName(this, uri);
				try {
					tempFile = copyToTempFile(uri, docTitle, false);
					pathName = tempFile.getAbsolutePath();
				} catch (IOException ex) {
					pathName = null;
				}
			}
		} else if (scheme.equalsIgnoreCase("file")) {
			// For file URIs the title is the last path segment and the path is the URI's decoded
			// path.
			docTitle = dataStr;
			pathName = uri.getPath();
		}

		String appName = getResources().getString(ResourceHelper.getStringId("tfp_app_name"));
		// Falls back to the app name when no title was found, e.g. for a scheme other than content
		// or file.
		this.setTitle((docTitle != null) ? docTitle : appName);
		
		renderView.initView(uri, docTitle, pathName, tempFile, 0, 327681, supportsIndeterminateProgress, true,
				true, true, supportsCustomTitleBar);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleMenu(item.getItemId());
		// the action bar keeps its menu prepared: it is built again for the state this item left
		invalidateOptionsMenu();
		return true;
	}	

	@Override
	protected void onPause() {
		if (renderView != null)
			renderView.cancelTTS();
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // Any active text selection is cancelled whenever the menu is about to show.
        renderView.cancelSelection(true);
        
        int numPages;
        int groupId;
        int itemId;
        int order;
        
        // The menu is cleared and rebuilt every time; while text-to-speech is active nothing is
        // added, so it stays empty.
        menu.clear();
        if (!renderView.isTTSActive(false)) {
			groupId = Menu.NONE;
			itemId = 20;
			order = 1;
			SubMenu fileMenu = menu.addSubMenu(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_file"));
			fileMenu.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_file"));
			{
				// order advances only when Save is added, so without Save the Send item takes
				// order 2 and Properties takes order 3.
				itemId = 2;
				order = 2;
				if (renderView.canSave()) {
					fileMenu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_save"));
					order += 1;
				}
				// Send always gets ID 3, the ID after Save, whether or not Save was added.
				itemId += 1;
				fileMenu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_send"));
				itemId = 16;
				order += 1;
				fileMenu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_properties"));
				order += 1;
			}
			
			if (renderView.getFindBar() != null) {
				itemId = 10;
				MenuItem find = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_find"));
				find.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_find"));
				order += 1;
			}
			
			if (System.getProperty("com.seltatec.brightnesspolicy", "disabled").equalsIgnoreCase("enabled")) {
				itemId = 38;
				MenuItem brightness = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_brightness"));
				brightness.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_brightness"));
				order += 1;
			}
			
			if (System.getProperty("com.seltatec.printpolicy", "disabled").equalsIgnoreCase("enabled")) {
				itemId = 37;
				MenuItem print = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_print"));
				print.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_print"));
				order += 1;
			}
			
			groupId = Menu.NONE;
			itemId = 25;
			SubMenu zoomMenu = menu.addSubMenu(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_zoom"));
			zoomMenu.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_zoom"));
			order += 1;
			{
				// IDs 27 to 31 pair with handleMenu's zoom cases: fit, then 25, 50, 75 and 100
				// percent.
				itemId = Menu.FIRST + 25 + 1;
				zoomMenu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_zoom_fit"));
				itemId += 1;
				order += 1;
				String zoomStr = getResources().getString(ResourceHelper.getStringId("tfp_menu_zoom_percent"));
				zoomMenu.add(groupId, itemId, order, Utils.replace(zoomStr, "%1", Integer.toString(25)));
				itemId += 1;
				order += 1;
				zoomMenu.add(groupId, itemId, order, Utils.replace(zoomStr, "%1", Integer.toString(50)));
				itemId += 1;
				order += 1;
				zoomMenu.add(groupId, itemId, order, Utils.replace(zoomStr, "%1", Integer.toString(75)));
				itemId += 1;
				order += 1;
				zoomMenu.add(groupId, itemId, order, Utils.replace(zoomStr, "%1", Integer.toString(100)));
				itemId += 1;
				order += 1;
			}
				
			if (System.getProperty("com.seltatec.displaymodepolicy", "disabled").equalsIgnoreCase("enabled")) {
				itemId = 34;
				MenuItem colorMode = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_display_mode"));
				colorMode.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_display_mode"));
				order += 1;
			}
			
			// Offers the mode the view is not in: Page view (5) while reading, Reading view (4)
			// otherwise.
			if (renderView.isReadingView()) {
				itemId = 5;
				MenuItem pageView = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_page_view"));
				pageView.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_page_view"));
			} else {
				itemId = 4;
				
				MenuItem readingView = menu.add(groupId,  itemId, order, ResourceHelper.getStringId("tfp_menu_reading_view"));
				readingView.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_reading_view"));
			}
			order += 1;
			
			numPages = renderView.getNumPages();
			// Go to page is offered only for documents with more than one page.
			if (numPages > 1) {
				itemId = 8;
				MenuItem goToPage = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_go_to_page"));
				goToPage.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_go_to_page"));
				order += 1;
			}
				
			itemId = 9;
			MenuItem bookmarks = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_bookmarks"));
			bookmarks.setIcon(ResourceHelper.getDrawableId("tfp_ic_menu_bookmarks"));			
			order += 1;
	
			itemId = 19;
			MenuItem about = menu.add(groupId, itemId, order, ResourceHelper.getStringId("tfp_menu_about"));
			about.setIcon(android.R.drawable.ic_menu_info_details);
		}
		
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setTitle(CharSequence title) {
		// The standard title gets two leading spaces; the custom bar shows the text as it is.
		if (supportsCustomTitleBar)
			((TextView)findViewById(ResourceHelper.getViewId("tfp_titlebar_title"))).setText(title);
		else
			super.setTitle("  " + title);
	}
	
	public void showBookmarks() {
		handleMenu(9);
	}

	public void showComments() {
	}
	
	public void showSearch(String query) {
	}
	
	public void triggerTTS() {
		// Asks the platform to check for voice data; the answer arrives in onActivityResult under
		// request code 10002.
		Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 10002);	
	}
	
	/**
	 * Title-bar buttons reuse handleMenu IDs; callbacks are bound only when bindCallbacks is true,
	 * and enabled and visible states are refreshed only once a document has loaded.
	 */
	public void updateCustomTitleBar(boolean bindCallbacks) {
		final Button searchButton = (Button) findViewById(ResourceHelper.getViewId("tfp_titlebar_search_btn"));
		final Button bookmarksButton = (Button) findViewById(ResourceHelper.getViewId("tfp_titlebar_bookmarks_btn"));
		final Button rotateButton = (Button) findViewById(ResourceHelper.getViewId("tfp_titlebar_rotate_btn"));
		final Button goToPageButton = (Button) findViewById(ResourceHelper.getViewId("tfp_titlebar_go_to_page_btn"));
		final Button pageViewButton = (Button) findViewById(ResourceHelper.getViewId("tfp_titlebar_page_view_btn"));
		final Button readingViewButton = (Button) findViewById(ResourceHelper.getViewId("tfp_titlebar_reading_view_btn"));		
		
		if (bindCallbacks) {
			searchButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					handleMenu(10);
				}
			});
			
			bookmarksButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					handleMenu(9);
				}
			});
	
			rotateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					handleMenu(12);
				}
			});
			
			goToPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					handleMenu(8);
				}
			});
	
			pageViewButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					handleMenu(5);
				}
			});
			
			readingViewButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					handleMenu(4);
				}
			});
		}
		
		if (renderView != null) {
			RenderState rs = renderView.getRenderState();
			if (rs != null && rs.docLoaded) {	
				// Rotation is unavailable in reading view, and only one of the two view-mode
				// buttons is visible, the one that switches away from the current mode.
				rotateButton.setEnabled(!renderView.isReadingView());
				goToPageButton.setEnabled(renderView.getNumPages() > 1);
				
				if (renderView.isReadingView()) {
					pageViewButton.setVisibility(View.VISIBLE);
					readingViewButton.setVisibility(View.INVISIBLE);
				} else {
					readingViewButton.setVisibility(View.VISIBLE);
					pageViewButton.setVisibility(View.INVISIBLE);
				}
			}
		}
	}		
}
