/*
 * Holds preference items as static constants, each pairing a stored key with its default value, so
 * callers share one definition of every key.
 */
package com.galvetor.sdcardcleaner.backend.prefs;

import com.galvetor.sdcardcleaner.preference.PreferenceItem;

public final class PrefKeys {

	public static final PreferenceItem<String> sdCardTreeUri = new PreferenceItem<>("ecwau", "");

	protected static final PreferenceItem<Long> longPref = new PreferenceItem<>("flrc", 0L);

	public static final PreferenceItem<Boolean> welcomeScreenShown = new PreferenceItem<>("WAS_WELCOME_SCREEN_SHOWN", false);

}
