/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.DataKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A class of the module's sources, of a library or of the class path, or one made from text.
 */
public class PsiClass extends PsiElement {
    /**
     * The binary-free qualified name of a compiled class, kept on its node.
     */
    public static final DataKey<String> QUALIFIED_NAME = new DataKey<String>() {
    };

    PsiClass(ClassOrInterfaceDeclaration node) {
        super(node);
    }

    public ClassOrInterfaceDeclaration getDeclaration() {
        return (ClassOrInterfaceDeclaration) node;
    }

    public String getName() {
        return getDeclaration().getNameAsString();
    }

    public String getQualifiedName() {
        if (node.containsData(QUALIFIED_NAME)) {
            return node.getData(QUALIFIED_NAME);
        }
        return getDeclaration().getFullyQualifiedName().orElse(getName());
    }

    public boolean isInterface() {
        return getDeclaration().isInterface();
    }

    public PsiField[] getFields() {
        List<PsiField> fields = new ArrayList<>();
        // This stub gives one field per declaration, so "int a, b;" gives a single field; the IDE
        // gives one field per variable.
        for (FieldDeclaration field : getDeclaration().getFields()) {
            fields.add(new PsiField(field));
        }
        return fields.toArray(new PsiField[0]);
    }

    /**
     * The methods and constructors, in the order they are written.
     */
    public PsiMethod[] getMethods() {
        List<PsiMethod> methods = new ArrayList<>();
        for (BodyDeclaration<?> member : getDeclaration().getMembers()) {
            if (member instanceof CallableDeclaration) {
                methods.add(new PsiMethod((CallableDeclaration<?>) member));
            }
        }
        return methods.toArray(new PsiMethod[0]);
    }

    /**
     * The class it extends, found as the compiler would find the name; null for java.lang.Object
     * and where nothing holds that name.
     */
    public PsiClass getSuperClass() {
        String name = getQualifiedName();
        if (name.equals("java.lang.Object")) {
            return null;
        }
        String superName = "java.lang.Object";
        if (!isInterface() && getDeclaration().getExtendedTypes().isNonEmpty()) {
            superName = getDeclaration().getExtendedTypes(0).getNameWithScope();
            Optional<CompilationUnit> unit = node.findCompilationUnit();
            if (!superName.contains(".") && unit.isPresent()) {
                String found = unit.get().getPackageDeclaration().map(p -> p.getNameAsString() + ".").orElse("") + superName;
                for (ImportDeclaration anImport : unit.get().getImports()) {
                    if (anImport.getNameAsString().endsWith("." + superName)) {
                        found = anImport.getNameAsString();
                    }
                }
                superName = found;
            }
        }
        return JavaPsiFacade.getInstance(getProject()).findClass(superName, null);
    }

    /**
     * A member goes into the class; a constructor takes the class's name.
     */
    @Override
    public PsiElement add(PsiElement element) {
        BodyDeclaration<?> member = (BodyDeclaration<?>) element.getNode().clone();
        if (member instanceof ConstructorDeclaration) {
            ((ConstructorDeclaration) member).setName(getName());
        }
        getDeclaration().addMember(member);
        return wrap(member);
    }

    /**
     * The class of that name declared in this one, or null.
     */
    public PsiClass findInnerClassByName(String name, boolean checkBases) {
        // checkBases is ignored here; given true, the IDE also looks in the super classes.
        for (BodyDeclaration<?> member : getDeclaration().getMembers()) {
            if (member instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) member).getNameAsString().equals(name)) {
                return new PsiClass((ClassOrInterfaceDeclaration) member);
            }
        }
        return null;
    }
}
