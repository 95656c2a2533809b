/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.project;

import java.awt.EventQueue;

/**
 * The index is never busy here: smart mode always holds, and the runnable runs later on the event
 * thread, as the IDE does.
 */
public class DumbService {
    private static final DumbService INSTANCE = new DumbService();

    public static DumbService getInstance(Project project) {
        return INSTANCE;
    }

    public boolean isDumb() {
        return false;
    }

    public void smartInvokeLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }
}
