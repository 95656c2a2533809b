/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.stmt.CatchClause;

public class PsiCatchSection extends PsiElement {
    PsiCatchSection(CatchClause node) {
        super(node);
    }
}
