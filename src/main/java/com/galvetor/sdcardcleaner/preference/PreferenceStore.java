/*
 * Reads and writes typed values for PreferenceItem descriptors in private SharedPreferences,
 * picking the file from each item's group. Writes use commit, so they block until stored and
 * return whether they succeeded. URIs are kept as strings, with an empty string standing for no
 * URI.
 */
package com.galvetor.sdcardcleaner.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.galvetor.sdcardcleaner.R;

public final class PreferenceStore {

    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences(PreferenceItem item) {
        return context.getSharedPreferences(getPreferencesName(item), Context.MODE_PRIVATE);
    }

    private String getPreferencesName(PreferenceItem item) {
        // The file name is the preference_key string resource, a dash and the group, so every
        // current item resolves to the resource value followed by "-app".
        return context.getString(R.string.preference_key) + "-" + item.getGroup();
    }

    public boolean putString(PreferenceItem<String> item, String value) {
        SharedPreferences.Editor editor = getPreferences(item).edit();
        editor.putString(item.getKey(), value);
        return editor.commit();
    }

    public String getString(PreferenceItem<String> item) {
        SharedPreferences sp = getPreferences(item);
        return sp.getString(item.getKey(), item.getDefaultValue());
    }

    public boolean putBoolean(PreferenceItem<Boolean> item, boolean value) {
        SharedPreferences.Editor editor = getPreferences(item).edit();
        editor.putBoolean(item.getKey(), value);
        return editor.commit();
    }

    public boolean getBoolean(PreferenceItem<Boolean> item) {
        SharedPreferences sp = getPreferences(item);
        // The Boolean default is unboxed here, so items passed in need a non-null default.
        return sp.getBoolean(item.getKey(), item.getDefaultValue());
    }

    public Uri getUri(PreferenceItem<String> item) {
        String value = getString(item);
        // Null and empty strings both give null, matching putUri, which stores an empty string for
        // a null Uri.
        if (value != null && value.length() > 0) {
            return Uri.parse(value);
        }
        return null;
    }

    public void putUri(PreferenceItem<String> item, Uri uri) {
        putString(item, uri == null ? "" : uri.toString());
    }

}
