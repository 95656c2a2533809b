/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.type.Type;

public class PsiTypeElement extends PsiElement {
    PsiTypeElement(Type node) {
        super(node);
    }

    public PsiType getType() {
        return PsiType.of((Type) node);
    }
}
