/*
 * Binds a list of files to list rows, showing each file's name, its parent path, its formatted
 * size and a category tag whose label, icon and background come from FileTypeHelper. getView
 * inflates a row only when no recycled view is offered, caches the row's child views in a
 * ViewHolder stored as the view's tag, and refills them for the file at that position. remove
 * slides a row out and, only after the animation's duration has passed, drops the file from the
 * list and asks the list to redraw.
 */
package com.galvetor.sdcardcleaner.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.helpers.FileTypeHelper;
import com.galvetor.sdcardcleaner.helpers.FilesHelper;

import java.io.File;
import java.util.List;

public class ResultsAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	/**
	 * Held by reference rather than copied, so remove also shrinks the list the caller passed in.
	 */
	List<File> result;
	Context context;

	public ResultsAdapter(Context context, List<File> result) {
		layoutInflater = LayoutInflater.from(context);
		this.result = result;
		this.context = context;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0, so rows can't be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder listItem;

		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_result,
					parent, false);
			listItem = new ViewHolder(convertView);
			convertView.setTag(listItem);
		} else
			listItem = (ViewHolder) convertView.getTag();

		File fileInfo = (File) getItem(position);

		listItem.fileNameText.setText(fileInfo.getName());
		listItem.filePathText.setText(FilesHelper
				.getFileAbsolutePathWithoutFileName(fileInfo));
		listItem.fileSizeText.setText(FileSizeFormatter
				.format(fileInfo.length()));

		FileTypeHelper.FileTypeBundle bundle = FileTypeHelper.getFileTypeBundle(fileInfo);
		listItem.tagText.setText(bundle.categoryName);
		// The bundle chosen for the file decides the label, the icon and the tag background
		// together, so all three always match one category.
		listItem.imageIcon.setImageDrawable(context.getResources().getDrawable(
				bundle.iconDrawable));
		listItem.tagBackgroundImage.setBackgroundResource(bundle.tagBackgroundDrawable);

		return convertView;
	}

	/**
	 * The file stays in the list while the row slides out; removing it at once would make the list
	 * redraw and rebind this row view to another file mid-animation.
	 */
	public void remove(final File fileToRemove, View rowView) {

		final Animation animation = AnimationUtils.loadAnimation(context,
				android.R.anim.slide_out_right);
		rowView.startAnimation(animation);
		// A Handler created without a Looper posts to the calling thread's Looper, so this must be
		// called on a Looper thread such as the UI thread, and the removal runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				result.remove(fileToRemove);
				notifyDataSetChanged();
				animation.cancel();
			}
		}, animation.getDuration());
	}

	/**
	 * Holds the child views of one inflated row so they are looked up only once.
	 */
	private class ViewHolder {
		private final TextView fileNameText;
		private final TextView filePathText;
		private final TextView fileSizeText;
		private final ImageView imageIcon;
		private final TextView tagText;
		private final RelativeLayout tagBackgroundImage;

		public ViewHolder(View convertView) {
			fileNameText = convertView
					.findViewById(R.id.text_file_name);
			filePathText = convertView
					.findViewById(R.id.text_full_path);
			fileSizeText = convertView
					.findViewById(R.id.text_file_size);
			imageIcon = convertView
					.findViewById(R.id.image_file_icon);
			tagBackgroundImage = convertView
					.findViewById(R.id.layout_bg_tag);
			tagText = convertView.findViewById(R.id.text_tag);
		}
	}
}
