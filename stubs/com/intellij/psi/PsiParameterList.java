/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.Parameter;

public class PsiParameterList extends PsiElement {
    PsiParameterList(CallableDeclaration<?> node) {
        super(node);
    }

    public PsiParameter[] getParameters() {
        return ((CallableDeclaration<?>) node).getParameters().stream().map(PsiParameter::new).toArray(PsiParameter[]::new);
    }

    public int getParametersCount() {
        return ((CallableDeclaration<?>) node).getParameters().size();
    }

    /**
     * Adds a copy with no write-action check, unlike the IDE, which requires one.
     */
    @Override
    public PsiElement add(PsiElement element) {
        Parameter parameter = (Parameter) element.getNode().clone();
        ((CallableDeclaration<?>) node).addParameter(parameter);
        return wrap(parameter);
    }
}
