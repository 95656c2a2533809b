/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.compiled.ClsClasses;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.util.List;

public class JavaPsiFacade {
    private final Project project;

    private JavaPsiFacade(Project project) {
        this.project = project;
    }

    public static JavaPsiFacade getInstance(Project project) {
        // A new facade is made on each call, where the IDE keeps one per project.
        return new JavaPsiFacade(project);
    }

    public Project getProject() {
        return project;
    }

    public PsiElementFactory getElementFactory() {
        return new PsiElementFactory(this);
    }

    /**
     * The class of that qualified name in the module's sources; for scopes with libraries (and a
     * null scope, every module) also in libs/*.jar and on the class path. Null where nothing holds
     * it.
     */
    public PsiClass findClass(String name, GlobalSearchScope scope) {
        // In this stub a null scope searches every module; the IDE's findClass does not accept a
        // null scope.
        List<Module> modules = scope == null ? project.getModules() : List.of(scope.getModule());
        for (Module module : modules) {
            PsiClass found = findSourceClass(module, name);
            if (found != null) {
                return found;
            }
        }
        if (scope == null || scope.hasLibraries()) {
            for (Module module : modules) {
                PsiClass found = ClsClasses.find(project, module, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PsiClass findSourceClass(Module module, String name) {
        String[] parts = name.split("\\.");
        String path = "";
        for (int i = 0; i < parts.length; i++) {
            path += (i == 0 ? "" : "/") + parts[i];
            VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(PsiPackage.sourceRoot(module), path + ".java"));
            if (file == null) {
                continue;
            }
            PsiJavaFile javaFile = (PsiJavaFile) PsiManager.getInstance(project).findFile(file);
            for (PsiClass found : javaFile.getClasses()) {
                if (found.getName().equals(parts[i])) {
                    for (int j = i + 1; j < parts.length && found != null; j++) {
                        String inner = parts[j];
                        found = found.getDeclaration().getMembers().stream()
                                .filter(m -> m.isClassOrInterfaceDeclaration() && m.asClassOrInterfaceDeclaration().getNameAsString().equals(inner))
                                .map(m -> new PsiClass(m.asClassOrInterfaceDeclaration())).findFirst().orElse(null);
                    }
                    return found;
                }
            }
        }
        return null;
    }

    public PsiPackage findPackage(String name) {
        PsiPackage psiPackage = new PsiPackage(project, name);
        return psiPackage.getDirectories().isEmpty() ? null : psiPackage;
    }
}
