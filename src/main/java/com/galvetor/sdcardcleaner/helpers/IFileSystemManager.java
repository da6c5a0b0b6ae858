/*
 * Declares a folder browser contract on top of a folder data provider: moving into a folder or up
 * a level, checking for a parent, marking folders selected, and reading the current path and
 * selected set.
 */
package com.galvetor.sdcardcleaner.helpers;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;
import com.galvetor.sdcardcleaner.dataproviders.IFolderDataProvider;

import java.util.List;

public interface IFileSystemManager extends IFolderDataProvider {

    void navigateToFolder(ISelectableFolder newFolder);

    boolean hasParent();

    public void setSelected(ISelectableFolder folder, boolean selected);

    void setSelected(List<ISelectableFolder> folders);

    List<ISelectableFolder> getAllSelectedFolders();

    String getCurrentFolderPath();

    String goUp();
}
