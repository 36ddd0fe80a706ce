/*
 * Shows local storage as a file list and runs the file actions the user picks from it. A
 * LocalFileListView subclass displays the current directory and passes taps and context-menu
 * requests to a LocalFileActionAdapter, which carries out opening, creating, renaming, deleting,
 * copying, moving and uploading. Dialogs are created once per integer id in onCreateDialog and
 * refilled from the current item or directory in onPrepareDialog. When a dialog closes, onDismiss
 * sends it to a handler chosen by its type, and results from other activities come back through
 * onActivityResult by request code. The shown directory survives a configuration change through
 * onRetainNonConfigurationInstance. The path and modification time saved in onPause let onResume
 * reload a directory that changed in the background.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.oem.FilePathBroadcaster;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ManagerActivity;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.StaticDownloadUpdater;
import com.tf.thinkdroid.manager.dialog.ConfirmDeleteDialog;
import com.tf.thinkdroid.manager.dialog.InvokeMarketDialog;
import com.tf.thinkdroid.manager.dialog.NewFileDialog;
import com.tf.thinkdroid.manager.dialog.RenameDialog;
import com.tf.thinkdroid.manager.dialog.SortByDialog;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.receiver.MediaMountReceiver;
import com.tf.thinkdroid.manager.receiver.ThumbnailReceiver;
import com.tf.thinkdroid.sg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 로컬 파일 매니저 Activity
 */
@SuppressWarnings("deprecation")
public class LocalActivity extends ManagerActivity 
							implements DialogInterface.OnDismissListener, FilePathBroadcaster.IFilePathProvider {

	/**
	 * Created in onCreate as an anonymous subclass; nearly every other method reads its currentDir
	 * or getCurrentItem, so it must exist before any dialog, menu or receiver callback runs.
	 */
	private LocalFileListView listView;

	/**
	 * Performs the file operations on items of listView and is also the list's context-menu
	 * listener.
	 */
	private LocalFileActionAdapter actionAdapter;

	private BroadcastReceiver thumbnailReceiver;

	private MediaMountReceiver mediaReceiver;

	/**
	 * Snapshot taken in onPause; it stays null until the first pause, so onResume skips its change
	 * check on a fresh start.
	 */
	private String currentDirectoryPath;
	
	/**
	 * -1 until onPause records the directory's modification time.
	 */
	private long currentDirectoryLastModified = -1;
	
	/**
	 * Set and cleared by the listing callbacks of the anonymous list view below; while true,
	 * onPrepareOptionsMenu returns false so the options menu is not shown.
	 */
	private boolean mListingInProgress;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionAdapter = new LocalFileActionAdapter(this, msgHandler);

		// Each listing callback first runs the base behaviour and then updates mListingInProgress,
		// so the flag is true from the start of a listing until it finishes or fails.
		listView = new LocalFileListView(LocalActivity.this, msgHandler) {
			
			@Override
			public void onFileItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FileListItem item = super.getItem(position);
				// A tap on any row, including a directory row, goes to the action adapter as an
				// ACTION_VIEW open.
				actionAdapter.openFile(item, Intent.ACTION_VIEW);
			}
			
			@Override
			public void listFilesStarted() {
				super.listFilesStarted();
				mListingInProgress = true;
			}
			
			@Override
			public void listFilesFinished(ArrayList<IFile> list) {
				super.listFilesFinished(list);
				mListingInProgress = false;
			}
			
			@Override
			public void listFilesFailed(int reasonCode) {
				super.listFilesFailed(reasonCode);
				mListingInProgress = false;
			}
		};

		listView.setBackgroundResource(R.drawable.main_bg);

		listView.setOnCreateContextMenuListener(actionAdapter);

		actionAdapter.setFileListView(listView);

		// Holds the directory returned by onRetainNonConfigurationInstance before a configuration
		// change, or null on a fresh start.
		Object oldInstance = this.getLastNonConfigurationInstance();
		if (oldInstance == null) {
			listView.initialize((IFile) null);
		} else {
			listView.initialize((IFile) oldInstance);
		}

		setContentView(listView);
		
		// The receivers are built around listView, so they are registered only after it has been
		// created.
		registerBroadcastReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_local, menu);
		return true;
	}

	/**
	 * Dialog ids for showDialog; DIALOG_NEW_WORD to DIALOG_NEW_FOLDER become NewFileDialog types 0
	 * to 3 in onCreateDialog.
	 */
	private final static int DIALOG_SORT_BY = 1;

	private final static int DIALOG_NEW = 2;

	private final static int DIALOG_NEW_WORD = 3;

	private final static int DIALOG_NEW_XL = 4;

	private final static int DIALOG_NEW_PP = 5;

	private final static int DIALOG_NEW_FOLDER = 6;

	private final static int DIALOG_RENAME = 7;
	
	private final static int DIALOG_CONFIRM_DELETE = 8;
	
	private final static int DIALOG_INVOKE_MARKET = 9;

	/**
	 * Row positions 0 to 3 are the same positions the DIALOG_NEW adapter gives the doc, xls, ppt
	 * and folder icons, so both mappings depend on the order of R.array.newitem.
	 */
	private DialogInterface.OnClickListener newItemClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				showDialog(DIALOG_NEW_WORD);
				break;
			case 1:
				showDialog(DIALOG_NEW_XL);
				break;
			case 2:
				showDialog(DIALOG_NEW_PP);
				break;
			case 3:
				showDialog(DIALOG_NEW_FOLDER);
				break;
			}
		}
	};

	/**
	 * The platform calls this once per id and then reuses the dialog. Anything that depends on the
	 * current item or directory is therefore set in onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case DIALOG_SORT_BY:
			d = new SortByDialog(this);
			break;
		case DIALOG_NEW:
			String[] items = getResources().getStringArray(R.array.newitem);
			ListAdapter adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item, items) {
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					int iconId = 0;
					switch (position) {
					case 0:
						iconId = R.drawable.ic_file_doc_32;
						break;
					case 1:
						iconId = R.drawable.ic_file_xls_32;
						break;
					case 2:
						iconId = R.drawable.ic_file_ppt_32;
						break;
					case 3:
						iconId = R.drawable.ic_folder_32;
						break;
					}
					TextView tv = (TextView)v.findViewById(R.id.text);
					tv.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
					return v;
				}
			};
			// This case returns directly and skips the dismiss listener below; the user's choice
			// is handled by newItemClickListener, which opens the next dialog.
			return new AlertDialog.Builder(this).setTitle(R.string.menu_new)
					.setAdapter(adapter, newItemClickListener).create();
		case DIALOG_NEW_WORD:
			d = new NewFileDialog(this, 0);
			break;
		case DIALOG_NEW_XL:
			d = new NewFileDialog(this, 1);
			break;
		case DIALOG_NEW_PP:
			d = new NewFileDialog(this, 2);
			break;
		case DIALOG_NEW_FOLDER:
			d = new NewFileDialog(this, 3);
			break;
		case DIALOG_RENAME:
			d = new RenameDialog(this);
			break;
		case DIALOG_CONFIRM_DELETE:
			d = new ConfirmDeleteDialog(this);
			break;
		case DIALOG_INVOKE_MARKET :
			d = new InvokeMarketDialog(this);
			break;
		}
		// Every dialog built through d, including InvokeMarketDialog, reports back through
		// onDismiss.
		if (d != null)
			d.setOnDismissListener(this);
		return d;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_SORT_BY: {
			SortByDialog d = (SortByDialog) dialog;
			int sortBy = ManagerPreferences.getInstance(this).getSortBy(
					"local");
			// A negative stored sort value is shown as the first position.
			sortBy = (sortBy < 0 ? 0 : sortBy);
			d.setSeletedPosition(sortBy);
		}
			break;
		case DIALOG_NEW_WORD:
		case DIALOG_NEW_XL:
		case DIALOG_NEW_PP:
		case DIALOG_NEW_FOLDER:
			((NewFileDialog) dialog).setExistFileLowerNames(getExistFileLowerNames());
			break;
		case DIALOG_RENAME:
			RenameDialog d = (RenameDialog) dialog;
			FileListItem item = listView.getCurrentItem();			
			// newDrawable gives the dialog its own Drawable built from the row icon's constant
			// state instead of sharing the row's instance.
			d.setHeaderIcon(item.icon.getConstantState().newDrawable());
			d.setFileName(item.name);			
			d.setExistFileLowerNames(getExistFileLowerNames());
			// 0 marks a directory and 1 a file.
			d.setFileType(item.file.isDirectory() ? 0 : 1);
			break;
		case DIALOG_INVOKE_MARKET: {
			// The product name follows the current item's extension: the calc product for calc
			// extensions, the show product for show extensions, otherwise the write product.
			String ext = FileUtils.getExtension(listView.getCurrentItem().name);
			((InvokeMarketDialog) dialog).setProduct(getString(ProductUtils.isCalcExtension(ext) ? R.string.app_tfcalc
					: ProductUtils.isShowExtension(ext) ? R.string.app_tfshow : R.string.app_tfwrite));
		}
			break;
		case DIALOG_CONFIRM_DELETE:
			ConfirmDeleteDialog cd = (ConfirmDeleteDialog) dialog;
			String name = listView.getCurrentItem().name;
			// The current item's name is formatted into the confirm_deletion_des string.
			cd.setMessage(String.format(getString(R.string.confirm_deletion_des), name));
			break;			
		}
	}

	/**
	 * A result of 1 ends without action. Otherwise type 3 creates a folder in the current
	 * directory and types 0 to 2 create a new file of that type.
	 */
	private void onDismissNewFileDialog(NewFileDialog dialog) {
		if (dialog.getResult() == 1)
			return;
		String fileName = dialog.getFileName();
		int type = dialog.getType();
		if (type == 3) {
			actionAdapter.newFolder(listView.currentDir, fileName);
		} else {
			actionAdapter.createNewFile(type, fileName);
		}
	}

	/**
	 * Re-sorts and saves the choice under the "local" key only when the picked order differs from
	 * the list's current one, so confirming the same order does nothing.
	 */
	private void onDismissSortByDialog(SortByDialog dialog) {
		if (dialog.getResult() == 1)
			return;
		int sortBy = dialog.getSortBy();
		if (sortBy != listView.getCurrentSortBy()) {
			listView.sort(sortBy);
			listView.notifyDataSetChanged();
			ManagerPreferences.getInstance(this).setSortBy(
					"local", sortBy);
		}
	}

    /**
     * Deletes listView's current item only when the dialog reports that deletion was chosen.
     */
    private void onDismissConfirmDeleteDialog(ConfirmDeleteDialog dialog) {
    	if (dialog.isDeletion()) {
			actionAdapter.delete(listView.getCurrentItem());
		}
    }
    
	/**
	 * When the dialog asks for confirmation, a yes/no alert runs renameTo on yes and does nothing
	 * on no. The name is captured in a final local for the listener.
	 */
	private void onDismissRenameDialog(final RenameDialog dialog) {
		if (dialog.getResult() == 1)
			return;
		final String renameTo = dialog.getRenameTo();

		if (dialog.needConfirm()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.msg_rename_confirm_extension)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							renameTo(renameTo);
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
		} else {
			renameTo(renameTo);
		}
	}

	/**
	 * A null or empty name shows the rename_label toast. A name that fails
	 * ManagerUtils.isValidFileName shows msg_invalid_filename. Only a name that passes both checks
	 * renames the current item.
	 */
	private void renameTo(String renameTo) {
		if(renameTo == null || renameTo.equalsIgnoreCase("")){
			msgHandler.showToast(R.string.rename_label);
			return;
		}
		if (ManagerUtils.isValidFileName(renameTo)) {
			actionAdapter.rename(listView.getCurrentItem(), renameTo);
		} else {
			msgHandler.showToast(R.string.msg_invalid_filename);
		}
	}

	/**
	 * Dialogs of any other type are ignored here.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dialog instanceof SortByDialog) {
			onDismissSortByDialog((SortByDialog) dialog);
		} else if (dialog instanceof ConfirmDeleteDialog) {
			onDismissConfirmDeleteDialog((ConfirmDeleteDialog) dialog);
		} else if (dialog instanceof RenameDialog) {
			onDismissRenameDialog((RenameDialog) dialog);
		} else if (dialog instanceof NewFileDialog) {
			onDismissNewFileDialog((NewFileDialog) dialog);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped before the request code is read, whichever activity sent
		// them.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		// Request 12 returns a directory in "extracted_to_dir". If that directory exists, its list
		// item is updated, selected and redrawn. A missing extra or missing directory leaves the
		// list unchanged.
		case 12: {
			if (data == null)
				return;
			String extra_data = data.getStringExtra("extracted_to_dir");

			if (extra_data == null || !new File(extra_data).exists())
				return;
			LocalFile file = new LocalFile(extra_data);
			FileListItem item = listView.updateFile(file);
			listView.setSelection(item);
			listView.notifyDataSetChanged();

			break;
		}
		// Request 11 reloads the current directory only when "file_list_refresh" is true.
		case 11: {
			if (data == null)
				return;
			boolean need_to_refresh = data.getBooleanExtra(
					"file_list_refresh", false);
			if (need_to_refresh) {
				listView.changeDirectory(listView.currentDir);
			}
		}
			break;
		// Requests 4, 2 and 3 carry a target directory in "selected_dir" and upload, move or copy
		// the current item to it.
		case 4: {
			String upload_dir = data.getStringExtra("selected_dir");
			actionAdapter.upload(listView.getCurrentItem(), upload_dir);
		}
			break;
		case 2: {
			String move_dir = data.getStringExtra("selected_dir");
			actionAdapter.move(listView.getCurrentItem(), move_dir);
		}
			break;
		case 3: {
			String copy_dir = data.getStringExtra("selected_dir");
			actionAdapter.copy(listView.getCurrentItem(), copy_dir);
		}
			break;
		// Request 1 opens the directory chooser for the "webtop" service with request code 4, so
		// the chosen directory comes back to the upload case above.
		case 1:
			startActivityForResult(ManagerUtils.createIntentForDiectoryChooser(
					"webtop", getString(R.string.upload_title)),
					4);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Refresh re-enters the current directory, which relists it.
		case R.id.menu_dir_refresh:
			listView.changeDirectory(listView.currentDir);
			break;
		case R.id.menu_sort:
			showDialog(DIALOG_SORT_BY);
			break;
		case R.id.menu_full_screen:
			setFullScreenMode(true, true);
			break;
		case R.id.menu_normal_screen:
			setFullScreenMode(false, true);
			break;
		case R.id.menu_preference:
			showPreferenceActivity();
			break;
		case R.id.menu_update:
			update();
			break;
		case R.id.menu_about:
			showAboutActivity();
			break;
		case R.id.menu_new:
			showDialog(DIALOG_NEW);
			break;
		case R.id.menu_new_folder:
			showDialog(DIALOG_NEW_FOLDER);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from opening while a listing is running.
		if(mListingInProgress){
			return false;
		}

		// isBarcodeMode is fixed at false, so menu_new stays hidden and menu_new_folder shows
		// whenever the list is not at the virtual root.
		boolean isBarcodeMode = false;
		// At the virtual root the new-folder and sort items are hidden.
		boolean isRoot = listView.currentDir instanceof LocalVirtualRoot;

		// Both screen-mode items are hidden every time the menu is prepared.
		MenuItem menuItem = menu.findItem(R.id.menu_full_screen);
		menuItem.setVisible(false);

		menuItem = menu.findItem(R.id.menu_normal_screen);
		menuItem.setVisible(false);

		menuItem = menu.findItem(R.id.menu_new);
		menuItem.setVisible(isBarcodeMode && !isRoot);

		menuItem = menu.findItem(R.id.menu_new_folder);
		menuItem.setVisible(!isBarcodeMode && !isRoot);

		menuItem = menu.findItem(R.id.menu_sort);
		menuItem.setVisible(!isRoot);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		Log.i(getPackageName(), "Local onResume");
		super.onResume();
		
		// Path lookups are answered only while the activity is in the foreground; onPause
		// unregisters.
		FilePathBroadcaster.registBroadcast(this, this);
		
		if (currentDirectoryPath != null) {
			// 앱이 백그라운드로 가있는 동안 폴더의 변화가 있을 시 새로고침
			long afLastModi = listView.currentDir.getLastModified();
			// Reloads only when the list still shows the directory saved in onPause (paths
			// compared ignoring case) and its modification time differs from the saved one.
			if(currentDirectoryPath.equalsIgnoreCase(listView.currentDir.getPath()) && afLastModi != currentDirectoryLastModified){
				Log.i(getPackageName(), "listview force refresh");
				listView.changeDirectory(listView.currentDir);
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The value returned here is what getLastNonConfigurationInstance returns in the next
		// instance's onCreate.
		return listView.currentDir;
	}

	/**
	 * Registers two receivers bound to listView: one for media mount and unmount with the file
	 * scheme, and one for the thumbnail-save action, category and file scheme. onDestroy
	 * unregisters both.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		mediaReceiver = new MediaMountReceiver(listView);
		registerReceiver(mediaReceiver, filter);

		IntentFilter thumbnailFilter = new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL");
		thumbnailFilter.addCategory("com.tf.intent.category.DEFAULT");
		thumbnailFilter.addDataScheme("file");
		thumbnailReceiver = new ThumbnailReceiver(listView);
		registerReceiver(thumbnailReceiver, thumbnailFilter);
	}

	private void unregisterBroadcastReceiver() {
		if (thumbnailReceiver != null) {
			unregisterReceiver(thumbnailReceiver);
		}
		unregisterReceiver(mediaReceiver);
	}

	/**
	 * With the to-parent back-key option, finish moves up one directory while the list is below
	 * ROOT_DIR and closes the activity only at ROOT_DIR. With any other option it closes at once.
	 */
	@Override
	public void finish() {
		String backKeyOption = ManagerPreferences.getInstance(this)
				.getBackKeyOption();
		if (backKeyOption.equals(ManagerPreferences.VALUE_BACKKEY_TOPARENT)) {
			if (!listView.ROOT_DIR.getPath().equals(
					listView.currentDir.getPath()))
				listView.changeDirectory(listView.currentDir.getParentIFile());
			else
				super.finish();
		} else {
			super.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// onResume registers it again.
		FilePathBroadcaster.unregistBroadcast(this, this);
		
		// Saved so that onResume can detect a change made while the activity was paused.
		currentDirectoryPath = listView.currentDir.getPath();
		currentDirectoryLastModified = listView.currentDir.getLastModified();
		
	}

	@Override
	protected void onDestroy() {
		// The receivers and the download listener hold this instance's list, so they go with it.
		// The rest of the cleanup runs only when the activity is really finishing, not when it is
		// destroyed for a configuration change.
		StaticDownloadUpdater.getInstance().unregister(actionAdapter);
		unregisterBroadcastReceiver();
		if(isFinishing()){
			listView.clear();
			OnlineService.getService("webtop").finish();
			
			((LocalFileSystemView)listView.fsv).removeListFilesListener(listView);
			
			if(actionAdapter != null){
				actionAdapter.finish();
			}
		}
		
		super.onDestroy();
	}

	// lower-cased names of the files in the current directory
	private final Vector<String> getExistFileLowerNames(){		
		// Returns an empty vector when the current path is not a directory or cannot be listed.
		Vector<String> fileNames = new Vector<String>();
		File viewFolder = new File(listView.currentDir.getPath());
		if (viewFolder != null && viewFolder.isDirectory() ){
			File[] files = viewFolder.listFiles();
			if (files != null){
				for (int i=0; i<files.length;i++){	
					fileNames.add(files[i].getName().toLowerCase());
				}
			}
		}		
		return fileNames;
	}

	public LocalFileListView getListView() {
		return listView;
	}

	// IFilePathProvider implements 
	
	@Override
	public String getFilePath(int x, int y) {
		
		// Converts screen coordinates into the list's own coordinates by subtracting its screen
		// position. For example, with the list at (0, 100), the point (50, 130) becomes (50, 30).
		// A point left of or above the list, or one that hits no row, gives null.
		String path = null;
		
		int loc[] = { 0, 0 };
		listView.getLocationOnScreen(loc);
		x = x - loc[0];
		y = y - loc[1];
		
		if (x >= 0 && y >= 0) {
		
			int position = listView.pointToPosition(x, y);
			
			if (position > -1) {
				FileListItem item = listView.getItem(position);
				if ( item != null) {
					path = item.file.getPath();
				}
			}
		}
		return path;
	}
}
