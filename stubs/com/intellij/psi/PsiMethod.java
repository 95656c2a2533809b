/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;

/**
 * A method or a constructor.
 */
public class PsiMethod extends PsiElement {
    PsiMethod(CallableDeclaration<?> node) {
        super(node);
    }

    private CallableDeclaration<?> callable() {
        return (CallableDeclaration<?>) node;
    }

    public String getName() {
        return callable().getNameAsString();
    }

    public boolean isConstructor() {
        return node instanceof ConstructorDeclaration;
    }

    public PsiParameterList getParameterList() {
        return new PsiParameterList(callable());
    }

    /**
     * Null for a method with no body, such as one of a compiled class.
     */
    public PsiCodeBlock getBody() {
        if (node instanceof ConstructorDeclaration) {
            return new PsiCodeBlock(((ConstructorDeclaration) node).getBody());
        }
        return ((MethodDeclaration) node).getBody().map(PsiCodeBlock::new).orElse(null);
    }

    /**
     * Whether the method has the modifier, written or implied: a method of an interface is
     * abstract unless it is default, static or private.
     */
    public boolean hasModifierProperty(String name) {
        CallableDeclaration<?> callable = callable();
        boolean inInterface = node.getParentNode().filter(p -> p instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) p).isInterface()).isPresent();
        if (name.equals(PsiModifier.ABSTRACT) && inInterface) {
            return !callable.hasModifier(Modifier.Keyword.DEFAULT) && !callable.isStatic() && !callable.isPrivate();
        }
        // Only abstract is implied: an interface method without a written public gives false for
        // public, and packageLocal throws, unlike IntelliJ, which reports implied public and knows
        // packageLocal.
        return callable.hasModifier(Modifier.Keyword.valueOf(name.toUpperCase()));
    }

    public ModifierList getModifierList() {
        return new ModifierList(callable());
    }

    public static class ModifierList extends PsiElement {
        ModifierList(CallableDeclaration<?> node) {
            super(node);
        }

        @Override
        public PsiElement add(PsiElement element) {
            Modifier modifier = (Modifier) element.getNode().clone();
            ((CallableDeclaration<?>) node).getModifiers().add(modifier);
            return wrap(modifier);
        }

        public PsiAnnotation[] getAnnotations() {
            return ((CallableDeclaration<?>) node).getAnnotations().stream().map(PsiAnnotation::new).toArray(PsiAnnotation[]::new);
        }
    }
}
