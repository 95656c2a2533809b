/*
 * Converts between dotted names, camel-case words and underscore names. For example, splitWords
 * then appendStringBY_ turns LoginActivity into login_activity, and _toUppercase turns that into
 * loginActivity.
 */
package com.minedor.ide.struct.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtil {

    /**
     * The part after the last dot: "com.a.LoginActivity" gives "LoginActivity".
     */
    public static String getSimpleName(String name) {
        // With no dot, lastIndexOf gives -1, so the whole name is returned.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Camel-case words: "LoginActivity" gives Login, Activity. The list can be changed.
     */
    public static List<String> splitWords(String name) {
        // Splits after a lower-case letter or digit that comes before a capital, and inside a run
        // of capitals before a capital that is followed by a lower-case letter: URLActivity gives
        // URL, Activity.
        return new ArrayList<>(Arrays.asList(name.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")));
    }

    /**
     * The words lower-cased and joined by "_": Login, Form gives "login_form".
     */
    public static String appendStringBY_(List<String> words) {
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (builder.length() > 0) {
                builder.append("_");
            }
            builder.append(word.toLowerCase());
        }
        return builder.toString();
    }

    /**
     * "activity_login" gives "activityLogin".
     */
    public static String _toUppercase(String name) {
        StringBuilder builder = new StringBuilder();
        for (String word : name.split("_")) {
            // A word is appended as is while the builder is still empty, so the empty first piece
            // from a leading underscore keeps the next word's case too.
            builder.append(builder.length() > 0 ? CreateClassUtil.upperFirst(word) : word);
        }
        return builder.toString();
    }
}
