/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A package of the project's sources; "" is the root package.
 */
public class PsiPackage {
    private final Project project;
    private final String qualifiedName;

    PsiPackage(Project project, String qualifiedName) {
        this.project = project;
        this.qualifiedName = qualifiedName;
    }

    static File sourceRoot(Module module) {
        // Only src/main/java is a source root here, unlike IntelliJ, where a package spans every
        // source root of the module, such as test and generated ones.
        return new File(module.getModuleDir(), "src/main/java");
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    public PsiPackage getParentPackage() {
        if (qualifiedName.isEmpty()) {
            return null;
        }
        int dot = qualifiedName.lastIndexOf('.');
        return new PsiPackage(project, dot < 0 ? "" : qualifiedName.substring(0, dot));
    }

    List<File> getDirectories() {
        List<File> dirs = new ArrayList<>();
        for (Module module : project.getModules()) {
            File dir = new File(sourceRoot(module), qualifiedName.replace('.', '/'));
            if (dir.isDirectory()) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    public PsiPackage[] getSubPackages() {
        Set<String> names = new LinkedHashSet<>();
        for (File dir : getDirectories()) {
            File[] children = dir.listFiles(File::isDirectory);
            for (File child : children == null ? new File[0] : children) {
                names.add(qualifiedName.isEmpty() ? child.getName() : qualifiedName + "." + child.getName());
            }
        }
        return names.stream().sorted().map(name -> new PsiPackage(project, name)).toArray(PsiPackage[]::new);
    }

    public PsiClass[] getClasses() {
        List<PsiClass> classes = new ArrayList<>();
        for (File dir : getDirectories()) {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".java"));
            java.util.Arrays.sort(files);
            for (File file : files) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(new VirtualFile(file));
                classes.addAll(List.of(((PsiJavaFile) psiFile).getClasses()));
            }
        }
        return classes.toArray(new PsiClass[0]);
    }
}
