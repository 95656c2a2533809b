/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.project;

import com.intellij.openapi.module.Module;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A project opened from a directory; its modules are added by the host.
 */
public class Project {
    private final File baseDir;
    private final List<Module> modules = new ArrayList<>();

    public Project(File baseDir) {
        this.baseDir = baseDir;
    }

    public List<Module> getModules() {
        return modules;
    }
}
