/*
 * Lazily made single instance around the javax.lang.model keyword check; literals like null count,
 * plain identifiers like textView do not.
 */
package com.minedor.ide.api.utils;

import javax.lang.model.SourceVersion;

public class CheckUtil {
    private static CheckUtil instant;

    public static CheckUtil getInstant() {
        if (instant == null) {
            instant = new CheckUtil();
        }
        return instant;
    }

    /**
     * True for a Java keyword or literal, such as "switch" or "null".
     */
    public boolean checkKeyWord(String name) {
        return SourceVersion.isKeyword(name);
    }
}
