/*
 * Describes one stored preference by key, default value and group; the group is always the fixed
 * namespace "app", so every item lands in the same preferences file.
 */
package com.galvetor.sdcardcleaner.preference;

public class PreferenceItem<T> {

    private final String namespace = "app";

    private String key;

    private String group;

    private T defaultValue;

    public PreferenceItem(String key, T defaultValue) {
        this.key = key;
        this.group = namespace;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getGroup() {
        return group;
    }
}
