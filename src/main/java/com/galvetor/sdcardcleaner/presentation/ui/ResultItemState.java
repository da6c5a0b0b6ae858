package com.galvetor.sdcardcleaner.presentation.ui;

/**
 * Holds the display data for one result row: title, path and size text, an icon resource and the
 * checked state. ResultsAdapter reads it to bind a row.
 */
public class ResultItemState {

	/**
	 * A single shared instance with nothing set: null strings, icon 0 and unchecked.
	 */
	public static final ResultItemState DEFAULT = new ResultItemState();
	
	private String title;
	private String path;
	private String size;
	private int iconResId = 0;
	private boolean checked;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Same effect as setChecked(false).
	 */
	public void uncheck() {
		checked = false;
	}
}
