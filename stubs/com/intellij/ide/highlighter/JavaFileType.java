/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

public class JavaFileType implements FileType {
    public static final JavaFileType INSTANCE = new JavaFileType();

    @Override
    public String getDefaultExtension() {
        return "java";
    }
}
