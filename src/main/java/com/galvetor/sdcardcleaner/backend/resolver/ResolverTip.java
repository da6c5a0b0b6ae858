/*
 * Holds one string resource and one drawable resource, set once in the constructor and only read
 * back afterwards, so an instance never changes.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * Title and icon resources shown for a resolver.
 */
public class ResolverTip {

	@StringRes
	private int title;

	@DrawableRes
	private int iconId;

	public ResolverTip(@StringRes int title, @DrawableRes int iconId) {
		this.title = title;
		this.iconId = iconId;
	}

	@StringRes
	public int getTitle() {
		return title;
	}

	@DrawableRes
	public int getIconId() {
		return iconId;
	}

}
