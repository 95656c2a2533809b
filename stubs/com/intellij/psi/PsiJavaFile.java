/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.DataKey;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class PsiJavaFile extends PsiFile {
    static final DataKey<PsiJavaFile> FILE = new DataKey<PsiJavaFile>() {
    };

    public PsiJavaFile(Project project, VirtualFile virtualFile, CompilationUnit unit) {
        super(unit, project, virtualFile);
        unit.setData(FILE, this);
        savedText = getText();
    }

    public CompilationUnit getUnit() {
        return (CompilationUnit) node;
    }

    @Override
    public String getText() {
        // The tree is printed anew, so layout may differ from the text as written, unlike
        // IntelliJ.
        return node.toString();
    }

    public PsiClass[] getClasses() {
        List<PsiClass> classes = new ArrayList<>();
        // Enums, records and annotation types are left out, unlike IntelliJ, whose getClasses
        // returns every top-level type.
        for (TypeDeclaration<?> type : getUnit().getTypes()) {
            if (type instanceof ClassOrInterfaceDeclaration) {
                classes.add(new PsiClass((ClassOrInterfaceDeclaration) type));
            }
        }
        return classes.toArray(new PsiClass[0]);
    }

    public PsiImportList getImportList() {
        return new PsiImportList(getUnit());
    }
}
