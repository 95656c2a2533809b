/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

public class JavaDirectoryService {
    private static final JavaDirectoryService INSTANCE = new JavaDirectoryService();

    public static JavaDirectoryService getInstance() {
        return INSTANCE;
    }

    /**
     * The package of a directory under a module's source root, or null outside of one.
     */
    public PsiPackage getPackage(PsiDirectory dir) {
        Path path = dir.getVirtualFile().getFile().toPath().normalize();
        for (Module module : dir.getProject().getModules()) {
            Path root = PsiPackage.sourceRoot(module).getAbsoluteFile().toPath().normalize();
            if (path.startsWith(root)) {
                return new PsiPackage(dir.getProject(), root.relativize(path).toString().replace('/', '.').replace('\\', '.'));
            }
        }
        return null;
    }

    /**
     * Writes the file of a new class from the template ("Class" or "Interface"), with the
     * VISIBILITY and SUPERCLASS options, and returns the class. Fails where the file exists.
     */
    public PsiClass createClass(PsiDirectory dir, String name, String templateName, boolean askForUndefinedVariables, Map<String, String> options) {
        // askForUndefinedVariables is ignored, and the text is built here, whereas the IDE fills
        // in the named file template.
        PsiPackage psiPackage = getPackage(dir);
        String packageLine = psiPackage == null || psiPackage.getQualifiedName().isEmpty() ? "" : "package " + psiPackage.getQualifiedName() + ";\n\n";
        String visibility = options.getOrDefault("VISIBILITY", "PUBLIC").equals("PACKAGE_LOCAL") ? "" : options.get("VISIBILITY").toLowerCase() + " ";
        String superClass = options.get("SUPERCLASS") == null || options.get("SUPERCLASS").isEmpty() ? "" : " extends " + options.get("SUPERCLASS");
        String text = packageLine + visibility + templateName.toLowerCase() + " " + name + superClass + " {\n}\n";
        try {
            VirtualFile file = dir.getVirtualFile().createChildData(this, name + ".java");
            file.setBinaryContent(text.getBytes());
            return ((PsiJavaFile) PsiManager.getInstance(dir.getProject()).findFile(file)).getClasses()[0];
        } catch (IOException e) {
            throw new IncorrectOperationException(e.getMessage());
        }
    }
}
