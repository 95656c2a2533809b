/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.fileTypes;

public interface FileType {
    String getDefaultExtension();
}
