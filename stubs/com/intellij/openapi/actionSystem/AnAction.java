/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    public abstract void actionPerformed(AnActionEvent e);
}
