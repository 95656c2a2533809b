/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;

/**
 * A module directory laid out as Android Studio lays it out: src/main/AndroidManifest.xml,
 * src/main/java, src/main/res and libs/*.jar.
 */
public class Module {
    private final String name;
    private final File moduleDir;
    private final Project project;

    public Module(String name, File moduleDir, Project project) {
        this.name = name;
        this.moduleDir = moduleDir;
        this.project = project;
        project.getModules().add(this);
    }

    public String getName() {
        return name;
    }

    public File getModuleDir() {
        return moduleDir;
    }

    public Project getProject() {
        return project;
    }

    public GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) {
        return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(this, includeTests);
    }
}
