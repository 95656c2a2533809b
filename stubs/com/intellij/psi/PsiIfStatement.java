/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.stmt.IfStmt;

public class PsiIfStatement extends PsiStatement {
    PsiIfStatement(IfStmt node) {
        super(node);
    }
}
