/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;

public class PsiCodeBlock extends PsiElement {
    PsiCodeBlock(BlockStmt node) {
        super(node);
    }

    public PsiStatement[] getStatements() {
        return ((BlockStmt) node).getStatements().stream().map(s -> (PsiStatement) wrap(s)).toArray(PsiStatement[]::new);
    }

    /**
     * A statement is appended; a code block gives its statements.
     */
    @Override
    public PsiElement add(PsiElement element) {
        if (element instanceof PsiCodeBlock) {
            for (Statement statement : ((BlockStmt) element.getNode()).getStatements()) {
                ((BlockStmt) node).addStatement(statement.clone());
            }
            return this;
        }
        Statement statement = (Statement) element.getNode().clone();
        ((BlockStmt) node).addStatement(statement);
        return wrap(statement);
    }
}
