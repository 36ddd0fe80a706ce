/*
 * Binds FileListItem rows for ExtendedFileListView, reusing each row's ViewHolder. In multi-select
 * mode a row shows a checkbox; otherwise it shows a detail arrow. The row position is stored as
 * the tag of the checkbox or arrow, and the two shared click listeners read it back to find the
 * item and report it to the list view. Disabled positions dim the label, description and icon.
 */
package com.tf.thinkdroid.launcher.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ViewHolder;
import com.tf.thinkdroid.sg.R;

public class ExtendedFileListAdapter extends ListArrayAdapter<FileListItem> {
	private ExtendedFileListView listView;

	private ExtendedFileListAdapter(Context context) {
		 super(context, R.layout.filelist_honeycomb_48);
	}

	public ExtendedFileListAdapter(Context context, ExtendedFileListView listView) {
		this(context);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = null;
		// A new row gets its holder and listeners once, here; recycled rows keep theirs in the
		// view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			
			holder.fileName = (TextView) view.findViewById(R.id.label_filename);
			holder.fileDes = (TextView) view.findViewById(R.id.label_fileinfo);
			holder.icon = ((ImageView) view.findViewById(R.id.icon_filetype));
			
			holder.btnDetail = (ImageButton) view.findViewById(R.id.btn_more_arrow);
			holder.btnDetail.setFocusable(false);
			holder.btnDetail.setOnClickListener(btnDetailListener);
			
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.checkBox.setOnClickListener(checkedChangeListener);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setChecked(false);

			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();

		FileListItem item = (FileListItem) getItem(position);
		boolean isEnabled = isEnabled(position);
		
		holder.fileName.setText(item.name);
		holder.fileName.setEnabled(isEnabled);
		holder.checkBox.setChecked(item.selected);
		
		holder.icon.setEnabled(isEnabled);

		if (item.thumbnail != null) {
		}
		
		Drawable icon = item.icon;
		
		// The image is cleared and the item icon is set as the background, so no image from a
		// recycled row stays visible.
		holder.icon.setImageDrawable(null);
		holder.icon.setBackgroundDrawable(icon);
		
		if (listView.isMultiSelect()) {
			// Hidden first because recycled rows may still show a checkbox; the up-directory entry
			// never shows one.
			holder.checkBox.setVisibility(View.INVISIBLE);
			if (!item.upToDirectory) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setTag(position);
			}
			
			if (holder.checkBox.isChecked()) {
				view.setBackgroundResource(R.drawable.list_item_bg_selected);
			} else {
				// 0xFFFFFF has a zero alpha byte, so this colour is fully transparent rather than
				// opaque white.
				view.setBackgroundColor(0xFFFFFF);
			}
			
		} else {
			holder.btnDetail.setVisibility(View.INVISIBLE);
			if (!item.file.isDirectory() && !item.upToDirectory) {
				holder.btnDetail.setVisibility(View.VISIBLE);
				holder.btnDetail.setTag(position);
			}
		}
		holder.fileDes.setText(item.description);
		
		
		holder.fileDes.setEnabled(isEnabled);
		// mutate keeps this alpha change from spreading to other users of the same drawable.
		// Disabled rows get alpha 50 out of 255.
		icon.mutate().setAlpha(isEnabled ? 0xFF : 50);
		
		return view;
	}


	final View.OnClickListener btnDetailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();	
			v.setSelected(true);
			listView.onMoreClick(v, position);
		}
	};

	final View.OnClickListener checkedChangeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// checked the position check box
			final int pos = (Integer)v.getTag();
			// The item's selected flag is flipped, the list view is told which way it went, and
			// then the list is redrawn.
			FileListItem item = getItem(pos);
			if (item.selected) {
				item.selected = false;
				listView.onCheckBoxUnselected(v, pos);
			} else {
				item.selected = true;
				listView.onCheckBoxSelected(v, pos);
			}
			listView.notifyDataSetChanged();
		}
	};
}
