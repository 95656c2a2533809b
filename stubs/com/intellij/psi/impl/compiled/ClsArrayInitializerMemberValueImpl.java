/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.impl.compiled;

import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiNameValuePair;

/**
 * An array value of an annotation read from a class file.
 */
public class ClsArrayInitializerMemberValueImpl extends PsiAnnotationMemberValue {
    public ClsArrayInitializerMemberValueImpl(ArrayInitializerExpr node) {
        super(node);
    }

    public PsiAnnotationMemberValue[] getInitializers() {
        return ((ArrayInitializerExpr) node).getValues().stream().map(PsiNameValuePair::value).toArray(PsiAnnotationMemberValue[]::new);
    }
}
