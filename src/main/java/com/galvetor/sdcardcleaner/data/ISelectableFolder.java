package com.galvetor.sdcardcleaner.data;

import android.os.Parcelable;

/**
 * A folder entry with a mutable selection flag. Being Parcelable, an implementation also needs a
 * CREATOR and must read fields in the order it writes them.
 */
public interface ISelectableFolder extends Parcelable {

	/**
	 * Gets the folder short name.
	 * @return Folder's shortname.
	 */
	public String getName();
	
	/**
	 * Gets the absolute path.
	 * @return Absolute path.
	 */
	public String getPath();
	
	/**
	 * Returns whether this item is selected.
	 * @return {@code true} if the item is selected, else {@code false}
	 */
	public boolean isSelected();
	
	/**
     * Sets selected state of this item.
     * @param selected new selected state
     */
    public void setSelected(boolean selected);
	
}
