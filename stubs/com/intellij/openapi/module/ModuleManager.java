/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class ModuleManager {
    private final Project project;

    private ModuleManager(Project project) {
        this.project = project;
    }

    public static ModuleManager getInstance(Project project) {
        // A new manager is made on each call, where the IDE keeps one per project.
        return new ModuleManager(project);
    }

    public Module findModuleByName(String name) {
        for (Module module : project.getModules()) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }
}
