/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.CatchClause;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.IfStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.TypeParameter;
import com.intellij.openapi.project.Project;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

/**
 * An element of Java text, over a JavaParser node. Elements are made anew for a node each time;
 * the node is what they share.
 */
public class PsiElement {
    protected final Node node;

    protected PsiElement(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    /**
     * Each call makes a new wrapper, so two wrappers of one node are not ==, whereas an element in
     * the IDE stays the same object.
     */
    public static PsiElement wrap(Node node) {
        if (node == null) {
            return null;
        } else if (node instanceof CompilationUnit) {
            return ((CompilationUnit) node).getData(PsiJavaFile.FILE);
        } else if (node instanceof ClassOrInterfaceDeclaration) {
            return new PsiClass((ClassOrInterfaceDeclaration) node);
        } else if (node instanceof CallableDeclaration) {
            return new PsiMethod((CallableDeclaration<?>) node);
        } else if (node instanceof FieldDeclaration) {
            return new PsiField((FieldDeclaration) node);
        } else if (node instanceof Parameter) {
            return new PsiParameter((Parameter) node);
        } else if (node instanceof BlockStmt) {
            return new PsiCodeBlock((BlockStmt) node);
        } else if (node instanceof IfStmt) {
            return new PsiIfStatement((IfStmt) node);
        } else if (node instanceof ExpressionStmt && ((ExpressionStmt) node).getExpression().isVariableDeclarationExpr()) {
            return new PsiDeclarationStatement((Statement) node);
        } else if (node instanceof Statement) {
            return new PsiStatement((Statement) node);
        } else if (node instanceof ImportDeclaration) {
            return new PsiImportStatement((ImportDeclaration) node);
        } else if (node instanceof AnnotationExpr) {
            return new PsiAnnotation((AnnotationExpr) node);
        } else if (node instanceof Expression) {
            return new PsiExpression((Expression) node);
        } else if (node instanceof TypeParameter) {
            return new PsiTypeParameter((TypeParameter) node);
        } else if (node instanceof Type) {
            return new PsiTypeElement((Type) node);
        } else if (node instanceof Modifier) {
            return new PsiKeyword((Modifier) node);
        } else if (node instanceof CatchClause) {
            return new PsiCatchSection((CatchClause) node);
        }
        return new PsiElement(node);
    }

    public PsiElement[] getChildren() {
        List<Node> children = node.getChildNodes();
        PsiElement[] elements = new PsiElement[children.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = wrap(children.get(i));
        }
        return elements;
    }

    public String getText() {
        // This is JavaParser's pretty-printed text of the node, not the source exactly as written,
        // as the IDE would give it.
        return node.toString();
    }

    /**
     * Puts a copy of the element in and returns that copy.
     */
    public PsiElement add(PsiElement element) {
        throw new IncorrectOperationException("cannot add " + element.getText() + " to " + getText());
    }

    /**
     * PsiClass and PsiCodeBlock do not override this, so it throws for them too, whereas the IDE
     * inserts the element before the anchor.
     */
    public PsiElement addBefore(PsiElement element, PsiElement anchor) {
        throw new IncorrectOperationException("cannot add " + element.getText() + " to " + getText());
    }

    public PsiElement getParent() {
        return wrap(node.getParentNode().orElse(null));
    }

    public void delete() {
        node.remove();
    }

    public PsiFile getContainingFile() {
        return node.findCompilationUnit().map(cu -> (PsiFile) cu.getData(PsiJavaFile.FILE)).orElse(null);
    }

    public Project getProject() {
        PsiFile file = getContainingFile();
        return file == null ? null : file.getProject();
    }
}
