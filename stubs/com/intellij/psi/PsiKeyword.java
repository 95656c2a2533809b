/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.Modifier;

public class PsiKeyword extends PsiElement {
    PsiKeyword(Modifier node) {
        super(node);
    }
}
