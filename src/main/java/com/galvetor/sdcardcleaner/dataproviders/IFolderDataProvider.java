/*
 * Declares how folder entries are listed and how a single entry is removed.
 */
package com.galvetor.sdcardcleaner.dataproviders;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;

import java.util.List;

public interface IFolderDataProvider{
	public List<ISelectableFolder> getVisibleFolders();
	public void remove(ISelectableFolder item);
}
