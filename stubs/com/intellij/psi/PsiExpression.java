/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.expr.Expression;

public class PsiExpression extends PsiElement {
    PsiExpression(Expression node) {
        super(node);
    }
}
