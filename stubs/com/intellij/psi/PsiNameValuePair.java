/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.intellij.psi.impl.compiled.ClsArrayInitializerMemberValueImpl;

public class PsiNameValuePair extends PsiElement {
    PsiNameValuePair(MemberValuePair node) {
        super(node);
    }

    public PsiAnnotationMemberValue getValue() {
        return value(((MemberValuePair) node).getValue());
    }

    public static PsiAnnotationMemberValue value(Expression value) {
        // Every array value, even from source, becomes the class-file kind here, unlike IntelliJ.
        if (value instanceof ArrayInitializerExpr) {
            return new ClsArrayInitializerMemberValueImpl((ArrayInitializerExpr) value);
        }
        return new PsiAnnotationMemberValue(value);
    }
}
