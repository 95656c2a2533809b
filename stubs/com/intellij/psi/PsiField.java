/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.body.FieldDeclaration;

public class PsiField extends PsiElement {
    PsiField(FieldDeclaration node) {
        super(node);
    }

    public String getName() {
        // For int a, b; this gives only a, unlike IntelliJ, which has one PsiField per variable.
        return ((FieldDeclaration) node).getVariable(0).getNameAsString();
    }
}
