/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.CatchClause;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.type.Type;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Makes elements from text and names, through JavaParser. Each element stands alone until added.
 */
public class PsiElementFactory {
    private final JavaPsiFacade facade;

    PsiElementFactory(JavaPsiFacade facade) {
        this.facade = facade;
    }

    private static Type type(PsiType type) {
        PsiFileFactory.parseAsTheIde();
        return StaticJavaParser.parseType(type.getCanonicalText());
    }

    public PsiKeyword createKeyword(String text) {
        // Only modifier keywords are accepted here; any other word, such as "return", makes
        // valueOf throw, whereas the IDE makes any Java keyword.
        return new PsiKeyword(new Modifier(Modifier.Keyword.valueOf(text.toUpperCase())));
    }

    public PsiClass createClass(String name) {
        return new PsiClass(new ClassOrInterfaceDeclaration(new NodeList<>(Modifier.publicModifier()), false, name));
    }

    public PsiCatchSection createCatchSection(PsiType type, String name, PsiElement context) {
        return new PsiCatchSection(new CatchClause(new Parameter(type(type), name), new BlockStmt()));
    }

    public PsiField createFieldFromText(String text, PsiElement context) {
        PsiFileFactory.parseAsTheIde();
        return new PsiField((FieldDeclaration) StaticJavaParser.parseBodyDeclaration(text));
    }

    public PsiField createField(String name, PsiType type) {
        return new PsiField(new FieldDeclaration(new NodeList<>(Modifier.privateModifier()), type(type), name));
    }

    public PsiParameter createParameter(String name, PsiType type) {
        return new PsiParameter(new Parameter(type(type), name));
    }

    public PsiParameter createParameterFromText(String text, PsiElement context) {
        PsiFileFactory.parseAsTheIde();
        return new PsiParameter(StaticJavaParser.parseParameter(text));
    }

    public PsiSubstitutor createRawSubstitutor(PsiElement owner) {
        return new PsiSubstitutor();
    }

    public PsiClassType createType(PsiClass psiClass, PsiSubstitutor substitutor) {
        // The substitutor is ignored and the type gets no scope, so it resolves as if the scope
        // were null and every module were searched.
        return new PsiClassType(psiClass.getQualifiedName(), facade, null);
    }

    public PsiTypeParameter createTypeParameterFromText(String text, PsiElement context) {
        PsiFileFactory.parseAsTheIde();
        return new PsiTypeParameter(StaticJavaParser.parseTypeParameter(text));
    }

    public PsiStatement createStatementFromText(String text, PsiElement context) {
        PsiFileFactory.parseAsTheIde();
        return (PsiStatement) PsiElement.wrap(StaticJavaParser.parseStatement(text));
    }

    public PsiAnnotation createAnnotationFromText(String text, PsiElement context) {
        PsiFileFactory.parseAsTheIde();
        return new PsiAnnotation(StaticJavaParser.parseAnnotation(text));
    }

    public PsiMethod createMethodFromText(String text, PsiElement context, LanguageLevel level) {
        PsiFileFactory.parseAsTheIde();
        BodyDeclaration<?> method = StaticJavaParser.parseBodyDeclaration(text);
        return new PsiMethod(method.isConstructorDeclaration() ? method.asConstructorDeclaration() : method.asMethodDeclaration());
    }

    public PsiDeclarationStatement createVariableDeclarationStatement(String name, PsiType type, PsiExpression initializer) {
        VariableDeclarationExpr variable = new VariableDeclarationExpr(type(type), name);
        if (initializer != null) {
            variable.getVariable(0).setInitializer((Expression) initializer.getNode().clone());
        }
        return new PsiDeclarationStatement(new ExpressionStmt(variable));
    }

    public PsiExpression createExpressionFromText(String text, PsiElement context) {
        PsiFileFactory.parseAsTheIde();
        return new PsiExpression(StaticJavaParser.parseExpression(text));
    }

    public PsiImportStatement createImportStatement(PsiClass psiClass) {
        return new PsiImportStatement(new ImportDeclaration(psiClass.getQualifiedName(), false, false));
    }

    public PsiClassType createTypeByFQClassName(String name, GlobalSearchScope scope) {
        return new PsiClassType(name, facade, scope);
    }

    /**
     * A public method with an empty body.
     */
    public PsiMethod createMethod(String name, PsiType returnType) {
        return new PsiMethod(new MethodDeclaration(new NodeList<>(Modifier.publicModifier()), type(returnType), name));
    }

    public PsiTypeElement createTypeElement(PsiType type) {
        return new PsiTypeElement(type(type));
    }

    /**
     * A public constructor; it takes its class's name when added to one.
     */
    public PsiMethod createConstructor() {
        return new PsiMethod(new ConstructorDeclaration(new NodeList<>(Modifier.publicModifier()), "_Dummy_"));
    }

    /**
     * The text is a block, or statements to put in one.
     */
    public PsiCodeBlock createCodeBlockFromText(String text, PsiElement context) {
        // This stub wraps bare statements in braces, whereas the IDE rejects text that is not a
        // block.
        String block = text.trim().startsWith("{") ? text : "{" + text + "}";
        PsiFileFactory.parseAsTheIde();
        return new PsiCodeBlock(StaticJavaParser.parseBlock(block));
    }
}
