/*
 * A list view of the files in one directory, backed by a ListArrayAdapter of FileListItem rows,
 * with an overlaid empty view that shows either a progress spinner or a message. initialize
 * creates the file-system view and the root, then changeDirectory clears the list and asks fsv to
 * list the new directory. addItem and updateFile add rows, and updateFile builds its row with
 * createFileItem. Clicking a directory row moves into it, while clicking a file calls the
 * onFileItemClick hook. Rows sort by name, date or size with the up-directory row first, and a
 * text filter narrows what is shown.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.sg.R;

import java.util.Comparator;
import java.util.Date;

public abstract class FileListView extends LinearLayout implements AdapterView.OnItemClickListener {    
    
    protected FrameLayout mainView;
    protected AbsListView listView;
    public View emptyView;
    /**
     * Sort code for getComparator: 0 is name, 1 is date, 2 is size. The constructor overwrites it
     * with getSortBy, whose default of -1 falls back to name.
     */
    private int sortBy = 0;
    
    /**
     * Only set and read through setCurrentItem and getCurrentItem; nothing else here changes it.
     */
    private FileListItem currentItem;  
    
    private ContextMenu contextMenu;
    
    public IFileSystemView fsv;
    
    public ManagerIconMap iconMap;
    
    /**
     * Created once in the constructor and used by every list method here; the list reads it
     * through setAdapter.
     */
    private ListArrayAdapter<FileListItem> adapter;

    public FileListView(Context context) {
        super(context);           
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        this.setLayoutParams(new LayoutParams(-1,-1));        
        this.setOrientation(VERTICAL);
        // adding views.    
        mainView = new FrameLayout(context);
        mainView.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
        this.addView(mainView);        
        listView = new ListView(context);
        setDivider(getResources().getDrawable(R.drawable.divider));
        listView.setDrawSelectorOnTop(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        
        LayoutInflater inflater =  LayoutInflater.from(context);
        emptyView = inflater.inflate(R.layout.list_empty, null);
        listView.setEmptyView(emptyView);        
        
        // createFileListAdapter and, further down, getSortBy are overridable and are called from
        // the constructor, so a subclass override runs before that subclass's own fields are
        // initialised.
        adapter = createFileListAdapter();
        ((AdapterView) listView).setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(this);
        mainView.addView(listView);
        // The empty view is stacked over the list in the FrameLayout, and the list's setEmptyView
        // switches between the two by visibility.
        mainView.addView(emptyView);
        sortBy = getSortBy();
        iconMap = new ManagerIconMap(context);
        
    }
    
    public void setDivider(Drawable divider) {
        // Only ListView draws dividers; other AbsListView kinds ignore the call.
        if(listView instanceof ListView){
            ((ListView)listView).setDivider(divider);
        }
    }    
    
    public void showEmptyView(){
        // On a non-empty list the list hides the empty view itself, so its children are left as
        // they are.
        if(adapter.isEmpty()){
            //show message
            getEmptyView().findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
            getEmptyView().findViewById(R.id.empty_progress).setVisibility(View.GONE);
        }
    }
    
    public void showProgressView(){
        getEmptyView().findViewById(R.id.empty_progress).setVisibility(View.VISIBLE);
        getEmptyView().findViewById(R.id.empty_message).setVisibility(View.GONE);
    }
    
    public View getEmptyView() {
        return listView.getEmptyView();
    }

    public boolean hasTextFilter() {
        return listView.hasTextFilter();                 
    }
    
    public CharSequence getTextFilter(){
        return listView.getTextFilter();
    }
    
    public void filter(CharSequence s, Filter.FilterListener listener){
        adapter.getFilter().filter(s, listener);
    }
    
    public int pointToPosition(int x, int y){        
        return listView.pointToPosition(x,y);
    }
    
    public void setSelection(FileListItem item){
        int pos = adapter.getPosition(item);                     
        listView.setSelection(pos);
    }    

    public int getCount(){
        return adapter.getCount();
    }
    
    public FileListItem getItem(int pos){
        return adapter.getItem(pos);
    }
    
    protected String getString(int id){
        return getContext().getString(id);
    }

    /**
     * The directory last passed to doChangeDirectory, set before listing starts.
     */
    public IFile currentDir;
    
    public IFile ROOT_DIR;

    public void clear(){
        adapter.clear();
    }
    
    protected abstract Bitmap getThumbnail(IFile file);  
    
    public Drawable getIcon(FileListItem item){
        return item.upToDirectory ? iconMap.getIcon("up_directory") : iconMap.getIcon(item.file);
    }

    protected ListArrayAdapter<FileListItem> createFileListAdapter(){
        return new FileListAdapter(getContext());
    }
    
    protected FileListItem createFileListItem(){
        return new FileListItem();
    }

    /**
     * file is set before getIcon because getIcon reads item.file to pick the type icon.
     */
    public FileListItem createFileItem(IFile file){
        FileListItem item = createFileListItem();
        item.name = file.getName();
        item.file = file;
        item.description = getFileDescription(file);
        item.icon = getIcon(item);
        item.thumbnail = getThumbnail(file);
        return item;        
    }
    
    /**
     * The up row points at the parent of file and has no thumbnail. upToDirectory is set before
     * getIcon so the up_directory icon is chosen.
     */
    public FileListItem createUpDirectoryItem(IFile file){
        FileListItem item = createFileListItem();
        item.name = getString(R.string.up_directory);
        item.file = file.getParentIFile();
        item.upToDirectory = true;
        item.description = getString(R.string.up_directory_des);
        item.icon = getIcon(item);        
        return item;      
    }

    /**
     * A null file counts as a directory. Otherwise the text is the directory label or the
     * formatted size, then ", " and the last-modified date and time as formatted by ManagerUtils.
     */
    public String getFileDescription(IFile file){
        if (file == null) {
            return getString(R.string.directory);
        } else {
            String result = file.isDirectory() ? getString(R.string.directory): Formatter.formatFileSize(getContext(), file.getSize());
            result += ", " + ManagerUtils.formatDateAndTime(getContext(), new Date(file.getLastModified()));                    
            return result;
        }
    }
    
    public void changeDirectory(final IFile dir){        
        // Android's Filter runs asynchronously. With a text filter active, the filter is reset to
        // null first and the directory changes only once that filtering completes, so the reset is
        // finished before the list is cleared and refilled.
        if(hasTextFilter()){
            listView.clearTextFilter();
            filter(null, new Filter.FilterListener(){
                public void onFilterComplete(int count) {
                    doChangeDirectory(dir);
                }                    
            });
        } else {
            doChangeDirectory(dir);            
        }
    }    
        
    public FileListItem getCurrentItem(){
        return currentItem;
    }
    
    public void setCurrentItem(FileListItem item){
        currentItem = item;
    }
    
    /**
     * A linear search by the file's full path that returns the first match, or null.
     */
    public FileListItem findItem(String path){
        int count = adapter.getCount();
        for(int i = 0; i < count; i++){
            FileListItem item = adapter.getItem(i);
            if(item.file.getPath().equals(path)){
                return item;
            }
        }
        return null;
    }    

    public int getCurrentSortBy() {
        return sortBy;
    }    
    
    protected abstract IFileFilter getFileFilter();           
    
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }
    
    protected int getSortBy(){
        return -1;
    }
    
    /**
     * The up-directory row holds the parent directory, so clicking it also goes through
     * changeDirectory.
     */
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        FileListItem fileItem = getItem(pos);        
        IFile file = fileItem.file;
        
        if(file.isDirectory()){
            Log.i(getContext().getPackageName(), "changeDirectory : " + file.getPath());
            changeDirectory(file);
        } else {
            Log.i(getContext().getPackageName(), "click file item : " + file.getPath());
            onFileItemClick(parent, view, pos, id);
        }
    }  
    
    /**
     * An empty hook for clicks on file rows; directory rows never reach it.
     */
    public void onFileItemClick(AdapterView<?> parent, View view, int pos, long id){
    }    
    
    protected abstract IFile createRootDir();

    protected abstract IFileSystemView createFileSystemView();
    
    /**
     * fsv and ROOT_DIR must exist before changeDirectory, which ends in fsv.listFiles. A null
     * startDir opens the root.
     */
    public void initialize(IFile startDir){
        fsv = createFileSystemView();
        ROOT_DIR = createRootDir();
        changeDirectory(startDir == null ? ROOT_DIR : startDir);
    }
    
    /**
     * The list's rows make the context menu: only the list's own menu info holds the row position.
     */
    @Override
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener l) {
        listView.setOnCreateContextMenuListener(l);
    }

    /**
     * Kept only so hideContextMenu can close it; it stays set after closing.
     */
    public void setContextMenu(ContextMenu menu){
        contextMenu = menu;
    }
    
    public void hideContextMenu(){
        if(contextMenu != null){
            contextMenu.close();
        }
    }
    
    /**
     * The up-directory row comes first, then directories before files, each group by lower-cased
     * name. For example, "A.doc" sorts before "b.txt" because "a.doc" < "b.txt".
     */
    protected static final Comparator<FileListItem> nameComparator = new Comparator<FileListItem>(){
        public int compare(FileListItem fileListItem0, FileListItem fileListItem1) {
            int result = 0;
            if(fileListItem0.upToDirectory){
                result =  -1;
            } else if(fileListItem1.upToDirectory){
                result =  1;
            } else {
                IFile ifile0 = fileListItem0.file;            
                IFile ifile1 = fileListItem1.file;                
                boolean isDirectory0 = ifile0.isDirectory();
                boolean isDirectory1 = ifile1.isDirectory();
                if(isDirectory0 == isDirectory1){
                    String name0 = ifile0.getName().toLowerCase();
                    String name1 = ifile1.getName().toLowerCase();
                    result =  name0.compareTo(name1);                
                } else {
                    result =  isDirectory0 ? -1 : 1;
                }                
            }            
            return result;
        }};
    
    /**
     * Uses the same grouping as nameComparator, but within each group the oldest last-modified
     * time comes first.
     */
    protected static final Comparator<FileListItem> dateComparator = new Comparator<FileListItem>(){
        public int compare(FileListItem fileListItem0, FileListItem fileListItem1) {
            int result = 0;
            if(fileListItem0.upToDirectory){
                result =  -1;
            } else if(fileListItem1.upToDirectory){
                result =  1;
            } else {
                IFile ifile0 = fileListItem0.file;            
                IFile ifile1 = fileListItem1.file;                
                
                boolean isDirectory0 = ifile0.isDirectory();
                boolean isDirectory1 = ifile1.isDirectory();
                if(isDirectory0 == isDirectory1){
                    long date0 = ifile0.getLastModified();
                    long date1 = ifile1.getLastModified();
                    result =  Long.compare(date0, date1);
                } else {
                    result =  isDirectory0 ? -1 : 1;
                }        
                
            }            
            return result;
        }};
        
    /**
     * Directories stay ordered by lower-cased name because their sizes aren't compared; files go
     * smallest first.
     */
    protected static final Comparator<FileListItem> sizeComparator = new Comparator<FileListItem>(){
        public int compare(FileListItem fileListItem0, FileListItem fileListItem1) {
            int result = 0;
            if(fileListItem0.upToDirectory){
                result =  -1;                
            } else if(fileListItem1.upToDirectory){
                result =  1;
            } else {
                IFile ifile0 = fileListItem0.file;            
                IFile ifile1 = fileListItem1.file;                
                
                boolean isDirectory0 = ifile0.isDirectory();
                boolean isDirectory1 = ifile1.isDirectory();
                if((isDirectory0) && (isDirectory1)){
                    result =  ifile0.getName().toLowerCase().compareTo(ifile1.getName().toLowerCase());                
                } else if((!isDirectory0) && (!isDirectory1)){
                    long size0 = ifile0.getSize();
                    long size1 = ifile1.getSize();
                    result =  Long.compare(size0, size1);
                } else {
                    result =  isDirectory0 ? -1 : 1;
                }        
                
            }            
            return result;
        }};
    
    /**
     * Any code other than 0, 1 or 2, such as getSortBy's default of -1, gives nameComparator.
     */
    public Comparator<FileListItem> getComparator(int sortBy) {            
        Comparator<FileListItem> comparator = nameComparator;
        switch(sortBy){
        case 0:
            comparator = nameComparator;
            break;
        case 1:
            comparator = dateComparator;
            break;
        case 2:    
            comparator = sizeComparator;
            break;
        }        
        return comparator;        
    }

    /**
     * Re-sorts with the stored sortBy; sort(int) also stores a new code for later calls.
     */
    public void sort() {
        adapter.sort(getComparator(sortBy));
    }
    
    public void sort(int sortBy) {
        this.sortBy = sortBy;
        adapter.sort(getComparator(sortBy));
    }     
    
    public void addItem(FileListItem item){
        adapter.add(item);
    }  
    
    public void removeItem(FileListItem item){
        adapter.remove(item);
    }    

    /**
     * Matches the display name exactly and case-sensitively, so the up-directory row's label is
     * matched too.
     */
    public boolean containsFile(String fileName){
        int count = adapter.getCount();
        for(int i = 0; i < count; i++){
            if(adapter.getItem(i).name.equals(fileName)){
                return true;                
            }
        }        
        return false;
    }
    
    /**
     * Reapplies the active text filter so the new row is filtered like the rest, then re-sorts so
     * it lands in place. The null listener means nothing waits for the filter.
     */
    public FileListItem updateFile(IFile file){
        FileListItem item = createFileItem(file);            
        addItem(item);
        if(hasTextFilter()){
            filter(getTextFilter(), null);
        }
        sort();
        return item;
    }
    
    public void doChangeDirectory(final IFile currentDir){        
        // Date formatting is set up before any row description is built for the new directory.
        ManagerUtils.initDateTimeFormat(getContext());
        // The progress view replaces the empty message while the directory is being listed.
        showProgressView();
        clear();        
        adapter.notifyDataSetChanged();
        // The parameter shadows the field, hence this.currentDir.
        this.currentDir = currentDir;        
        // This runs after clear, so rows from the new directory aren't mixed with the old ones.
        fsv.listFiles(currentDir, getFileFilter());
    }
}
