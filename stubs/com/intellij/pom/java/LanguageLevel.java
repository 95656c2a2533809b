/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.pom.java;

public enum LanguageLevel {
    JDK_1_6
}
