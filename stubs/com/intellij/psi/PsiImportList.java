/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;

public class PsiImportList extends PsiElement {
    PsiImportList(CompilationUnit unit) {
        super(unit);
    }

    public PsiImportStatement[] getImportStatements() {
        // Static imports are included here, unlike IntelliJ, which returns them only from
        // getImportStaticStatements.
        return ((CompilationUnit) node).getImports().stream().map(PsiImportStatement::new).toArray(PsiImportStatement[]::new);
    }

    /**
     * Puts a copy of the import into the file.
     */
    @Override
    public PsiElement add(PsiElement element) {
        ImportDeclaration anImport = (ImportDeclaration) element.getNode().clone();
        ((CompilationUnit) node).addImport(anImport);
        return wrap(anImport);
    }
}
