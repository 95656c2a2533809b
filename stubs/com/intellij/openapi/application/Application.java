/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.application;

import java.awt.EventQueue;

public class Application {
    /**
     * Runs the runnable later on the event thread.
     */
    public void invokeLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }
}
