/*
 * Serves folder entries straight from the list the caller passes in, without copying it, so
 * removals change that list and setFolders replaces it.
 */
package com.galvetor.sdcardcleaner.dataproviders;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;

import java.util.List;

public class SimpleFoldersDataProvider implements IFolderDataProvider {

	private List<ISelectableFolder> folders;
	
	public SimpleFoldersDataProvider(List<ISelectableFolder> folders) {
		this.folders = folders;
	}
	
	@Override
	public List<ISelectableFolder> getVisibleFolders() {
		return folders;
	}
	
	public void setFolders(List<ISelectableFolder> folders) {
		this.folders = folders;
	}

	@Override
	public void remove(ISelectableFolder item) {
		// Removes only the first element equal to item.
		folders.remove(item);
	}

}
