/*
 * Tells Gson to drop each field that carries the TOSExcludeFromGson annotation, while no whole
 * class is ever skipped.
 */
package com.elvenor.helpers;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/** Skips the fields marked with TOSExcludeFromGson. */
public class TOSGsonExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(TOSExcludeFromGson.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
