/*
 * Contract for any type that can report its name as a String.
 */
package com.galvetor.sdcardcleaner.core.common;

public interface Named {
    String getName();
}
