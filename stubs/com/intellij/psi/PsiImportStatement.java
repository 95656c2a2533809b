/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.ImportDeclaration;

public class PsiImportStatement extends PsiElement {
    PsiImportStatement(ImportDeclaration node) {
        super(node);
    }
}
