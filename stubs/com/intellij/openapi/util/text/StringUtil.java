/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.util.text;

public class StringUtil {
    /**
     * "a.b.C" gives "a.b"; a name with no dot gives "".
     */
    public static String getPackageName(String fqName) {
        int dot = fqName.lastIndexOf('.');
        return dot < 0 ? "" : fqName.substring(0, dot);
    }

    public static String getShortName(String fqName) {
        return fqName.substring(fqName.lastIndexOf('.') + 1);
    }
}
