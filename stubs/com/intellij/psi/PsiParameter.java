/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.body.Parameter;

public class PsiParameter extends PsiElement {
    PsiParameter(Parameter node) {
        super(node);
    }

    public String getName() {
        return ((Parameter) node).getNameAsString();
    }

    public PsiType getType() {
        return PsiType.of(((Parameter) node).getType());
    }

    public PsiTypeElement getTypeElement() {
        return new PsiTypeElement(((Parameter) node).getType());
    }
}
