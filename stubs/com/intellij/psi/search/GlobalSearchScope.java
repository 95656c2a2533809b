/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;

/**
 * A module's sources, and with libraries also its libs/*.jar and the class path.
 */
public class GlobalSearchScope {
    private final Module module;
    private final boolean libraries;

    private GlobalSearchScope(Module module, boolean libraries) {
        this.module = module;
        this.libraries = libraries;
    }

    public static GlobalSearchScope moduleScope(Module module) {
        return new GlobalSearchScope(module, false);
    }

    public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(Module module) {
        return new GlobalSearchScope(module, true);
    }

    /**
     * The includeTests argument is ignored here, whereas in IntelliJ it decides whether test
     * sources are in the scope.
     */
    public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(Module module, boolean includeTests) {
        return new GlobalSearchScope(module, true);
    }

    public Module getModule() {
        return module;
    }

    public boolean hasLibraries() {
        return libraries;
    }
}
