/*
 * Hands out a new DefaultSystemExternalMediaProvider on each call, typed only as the
 * IExternalMediaProvider interface.
 */
package com.galvetor.sdcardcleaner.factories;

import com.galvetor.sdcardcleaner.dataproviders.DefaultSystemExternalMediaProvider;
import com.galvetor.sdcardcleaner.dataproviders.IExternalMediaProvider;

public class ExternalMediaProviderFactory {

	public static IExternalMediaProvider getExternalMediaProvider() {
		return new DefaultSystemExternalMediaProvider();
	}

}
