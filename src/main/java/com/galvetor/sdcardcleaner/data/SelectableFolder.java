/*
 * Holds a folder's name, absolute path and a changeable selection flag, and carries them across
 * Parcel boundaries. writeToParcel and the Parcel constructor must use the same field order: name,
 * then path, then selection as one byte. Equality and hash codes depend only on the path, so two
 * instances that differ in name or selection still compare equal.
 */
package com.galvetor.sdcardcleaner.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectableFolder implements ISelectableFolder {

	/**
	 * Rebuilds instances through the Parcel constructor and returns arrays typed as the interface.
	 */
	public static final Parcelable.Creator<ISelectableFolder> CREATOR = new Parcelable.Creator<ISelectableFolder>() {
		public ISelectableFolder createFromParcel(Parcel source) {
			return new SelectableFolder(source);
		}

		public ISelectableFolder[] newArray(int size) {
			return new ISelectableFolder[size];
		}
	};
	
	private final String name;
	private final String absolutePath;
	private boolean isSelected;
	
	public SelectableFolder(String name, String absolutePath, boolean isSelected) {
		this.name = name;
		this.absolutePath = absolutePath;	
		this.isSelected = isSelected;
	}
	
	public SelectableFolder(Parcel source) {
        this.name = source.readString();
        this.absolutePath = source.readString();
        // Any byte other than 1 reads as not selected.
        this.isSelected = source.readByte() == 1;
    }
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return absolutePath;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
        dest.writeString(this.absolutePath);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
	}
	
	@Override
	public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof SelectableFolder))
            return false;
        final SelectableFolder sf = (SelectableFolder) o;
        // Only the path counts, so the folder list's remove drops an entry with the same path
        // whatever its selection state.
        return this.absolutePath.equals(sf.absolutePath);
    }

	@Override
	public int hashCode() {
		return absolutePath.hashCode();
	}
}
