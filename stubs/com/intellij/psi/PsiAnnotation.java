/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;

import java.util.ArrayList;
import java.util.List;

public class PsiAnnotation extends PsiElement {
    PsiAnnotation(AnnotationExpr node) {
        super(node);
    }

    public String getQualifiedName() {
        // This gives the name as written, so an imported annotation gives its short name; the IDE
        // resolves the reference to the fully qualified name.
        return ((AnnotationExpr) node).getNameAsString();
    }

    public ParameterList getParameterList() {
        return new ParameterList((AnnotationExpr) node);
    }

    public static class ParameterList extends PsiElement {
        ParameterList(AnnotationExpr node) {
            super(node);
        }

        public PsiNameValuePair[] getAttributes() {
            List<PsiNameValuePair> pairs = new ArrayList<>();
            if (node instanceof NormalAnnotationExpr) {
                for (MemberValuePair pair : ((NormalAnnotationExpr) node).getPairs()) {
                    pairs.add(new PsiNameValuePair(pair));
                }
            } else if (node instanceof SingleMemberAnnotationExpr) {
                pairs.add(new PsiNameValuePair(new MemberValuePair("value", ((SingleMemberAnnotationExpr) node).getMemberValue().clone())));
            }
            return pairs.toArray(new PsiNameValuePair[0]);
        }
    }
}
