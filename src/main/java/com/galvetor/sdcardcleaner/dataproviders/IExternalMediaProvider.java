/*
 * Declares a single method that supplies storage mediums as File objects.
 */
package com.galvetor.sdcardcleaner.dataproviders;

import java.io.File;
import java.util.List;

public interface IExternalMediaProvider {
	
	public List<File> getExternalMediums();

}
