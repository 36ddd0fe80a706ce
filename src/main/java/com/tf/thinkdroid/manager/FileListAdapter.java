/*
 * Binds FileListItem rows to the file-list layout. Each row shows a name, a description, an icon
 * or thumbnail, and up to two progress bars with texts, all dimmed when the position is disabled.
 * A row's child views are looked up once and kept in a ViewHolder set as the row's tag, and
 * recycled rows read it back.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;

public class FileListAdapter extends ListArrayAdapter<FileListItem> {

    public FileListAdapter(Context context) {
        super(context, R.layout.filelist_item_48);
    }
    
    /**
     * Holds a row's child views so recycled rows skip findViewById. The protected constructor
     * limits creation to this package and subclasses.
     */
    public static class ViewHolder {
        public TextView fileName;
        public TextView fileDes;
        public ImageView icon;
        public ProgressBar progressBar1;
        public TextView progressText1;
        public ProgressBar progressBar2;
        public TextView progressText2;
    
        protected ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder viewHolder;

        // A null convertView means super built a fresh row with no tag yet; a recycled row must
        // already carry the ViewHolder set here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.fileName = (TextView) view.findViewById(R.id.label_filename);
            viewHolder.fileDes = (TextView) view.findViewById(R.id.label_fileinfo);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon_filetype);
            viewHolder.progressBar1 = (ProgressBar) view.findViewById(R.id.progressbar1);
            viewHolder.progressText1 = (TextView) view.findViewById(R.id.progresstext1);
            viewHolder.progressBar2 = (ProgressBar) view.findViewById(R.id.progressbar2);
            viewHolder.progressText2 = (TextView) view.findViewById(R.id.progresstext2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        FileListItem fileItem = getItem(position); 
        boolean isEnable = isEnabled(position);

        viewHolder.fileName.setText(fileItem.name);
        viewHolder.fileName.setEnabled(isEnable);
        viewHolder.icon.setEnabled(isEnable);

        Drawable icon = null;
        // A thumbnail is shown as the image over a border background. Otherwise the type icon
        // becomes the background and the image is cleared, so a recycled row keeps no old
        // thumbnail.
        if (fileItem.thumbnail != null) {
            icon = new BitmapDrawable(fileItem.thumbnail);
            viewHolder.icon.setBackgroundResource(R.drawable.picture_border);
            viewHolder.icon.setImageDrawable(icon);
        } else {
            icon = fileItem.icon;
            viewHolder.icon.setImageDrawable(null);
            viewHolder.icon.setBackgroundDrawable(icon);
        }

        // mutate gives this row its own drawable state, so dimming doesn't spread to other rows
        // that share the same icon. 50 of 255 is about 20% opacity for disabled rows.
        icon.mutate().setAlpha(isEnable ? 255 : 50);
        
        viewHolder.fileDes.setText(fileItem.description);
        viewHolder.fileDes.setEnabled(isEnable);

        viewHolder.progressBar1.setVisibility(fileItem.showProgress ? View.VISIBLE: View.GONE);
        viewHolder.progressBar1.setEnabled(isEnable);
        viewHolder.progressText1.setVisibility(fileItem.showProgress ? View.VISIBLE: View.GONE);
        viewHolder.progressText1.setEnabled(isEnable);
        viewHolder.progressBar2.setVisibility(fileItem.showFileProgress ? View.VISIBLE: View.GONE);
        viewHolder.progressBar2.setEnabled(isEnable);
        viewHolder.progressText2.setVisibility(fileItem.showFileProgress ? View.VISIBLE: View.GONE);
        viewHolder.progressText2.setEnabled(isEnable);

        // With both flags set, bar 1 shows the current file's progress against maxFileProgress and
        // bar 2 shows the overall progress out of 100. With only showProgress set, bar 1 shows the
        // overall progress. A progress of -1 makes the bar indeterminate.
        if (fileItem.showFileProgress && fileItem.showProgress) {
            viewHolder.progressBar1.setMax(fileItem.maxFileProgress);
            viewHolder.progressBar1.setIndeterminate(fileItem.fileProgress == -1);
            viewHolder.progressBar1.setProgress(fileItem.fileProgress);
            viewHolder.progressText1.setText(fileItem.fileProgressMsg);

            viewHolder.progressBar2.setMax(100);
            viewHolder.progressBar2.setIndeterminate(fileItem.progress == -1);
            viewHolder.progressBar2.setProgress(fileItem.progress);
            viewHolder.progressText2.setText(fileItem.progressMsg);
        } else if (!fileItem.showFileProgress && fileItem.showProgress){
            viewHolder.progressBar1.setMax(100);
            viewHolder.progressBar1.setIndeterminate(fileItem.progress == -1);
            viewHolder.progressBar1.setProgress(fileItem.progress);
            viewHolder.progressText1.setText(fileItem.progressMsg);
            // viewHolder.progressBar2 and viewHolder.progressText2 aren't visible
        }
        
        return view;
    }
}
