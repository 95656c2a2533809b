/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.type.TypeParameter;

public class PsiTypeParameter extends PsiElement {
    PsiTypeParameter(TypeParameter node) {
        super(node);
    }
}
