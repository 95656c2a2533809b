/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.impl.compiled;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Classes read from class files: the module's libs/*.jar and the class path. A method has no body
 * and prints as its declaration, e.g. "void run();".
 */
public class ClsClasses {

    public static PsiClass find(Project project, Module module, String name) {
        String path = name.replace('.', '/');
        // a nested class's binary name has '$' where its source name has '.'
        while (true) {
            byte[] bytes = read(module, path + ".class");
            if (bytes != null) {
                return build(project, bytes);
            }
            int slash = path.lastIndexOf('/');
            if (slash < 0) {
                return null;
            }
            path = path.substring(0, slash) + "$" + path.substring(slash + 1);
        }
    }

    private static List<File> libraries(Module module) {
        File[] jars = new File(module.getModuleDir(), "libs").listFiles((dir, n) -> n.endsWith(".jar"));
        List<File> list = new ArrayList<>(jars == null ? List.of() : List.of(jars));
        Collections.sort(list);
        return list;
    }

    private static byte[] read(Module module, String entry) {
        try {
            for (File jar : libraries(module)) {
                try (ZipFile zip = new ZipFile(jar)) {
                    ZipEntry found = zip.getEntry(entry);
                    if (found != null) {
                        return zip.getInputStream(found).readAllBytes();
                    }
                }
            }
            try (InputStream in = ClassLoader.getSystemResourceAsStream(entry)) {
                return in == null ? null : in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The methods of the classes in libs/*.jar that carry the annotation of that name.
     */
    public static List<PsiMethod> annotatedMethods(Module module, String annotation) {
        List<PsiMethod> methods = new ArrayList<>();
        for (File jar : libraries(module)) {
            try (ZipFile zip = new ZipFile(jar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.getName().endsWith(".class")) {
                        continue;
                    }
                    PsiClass psiClass = build(module.getProject(), zip.getInputStream(entry).readAllBytes());
                    for (PsiMethod method : psiClass.getMethods()) {
                        for (PsiAnnotation psiAnnotation : method.getModifierList().getAnnotations()) {
                            if (psiAnnotation.getQualifiedName().equals(annotation)) {
                                methods.add(method);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return methods;
    }

    private static String sourceName(String binaryName) {
        return binaryName.replace('/', '.').replace('$', '.');
    }

    static PsiClass build(Project project, byte[] bytes) {
        CompilationUnit unit = new CompilationUnit();
        // Only the class's name, superclass and methods are read: fields, implemented interfaces,
        // class annotations and generic signatures are dropped, so types show erased, unlike
        // IntelliJ's compiled classes, which keep them.
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            ClassOrInterfaceDeclaration declaration;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                String qualifiedName = sourceName(name);
                declaration = new ClassOrInterfaceDeclaration(new NodeList<>(), (access & Opcodes.ACC_INTERFACE) != 0,
                        qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1));
                if (superName != null && !declaration.isInterface()) {
                    declaration.addExtendedType(sourceName(superName));
                }
                declaration.setData(PsiClass.QUALIFIED_NAME, qualifiedName);
                if (name.contains("/")) {
                    unit.setPackageDeclaration(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
                }
                unit.addType(declaration);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                // Constructors are left out here, unlike IntelliJ, whose compiled classes list
                // them among the methods.
                if (name.startsWith("<") || (access & (Opcodes.ACC_SYNTHETIC | Opcodes.ACC_BRIDGE)) != 0) {
                    return null;
                }
                MethodDeclaration method = declaration.addMethod(name);
                // Access flags other than an interface's default or static are dropped, so public,
                // static, abstract or final read as absent, unlike IntelliJ, which takes every
                // modifier from the class file.
                method.getModifiers().clear();
                // an interface's method with a body shows as default or static, as the IDE shows it
                if (declaration.isInterface() && (access & Opcodes.ACC_ABSTRACT) == 0) {
                    method.addModifier((access & Opcodes.ACC_STATIC) != 0 ? Modifier.Keyword.STATIC : Modifier.Keyword.DEFAULT);
                }
                method.setType(StaticJavaParser.parseType(sourceName(Type.getReturnType(descriptor).getClassName())));
                Type[] arguments = Type.getArgumentTypes(descriptor);
                for (int i = 0; i < arguments.length; i++) {
                    method.addParameter(sourceName(arguments[i].getClassName()), "arg" + i);
                }
                method.removeBody();
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotationDescriptor, boolean visible) {
                        NormalAnnotationExpr annotation = new NormalAnnotationExpr(new Name(sourceName(Type.getType(annotationDescriptor).getClassName())), new NodeList<>());
                        method.addAnnotation(annotation);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) {
                                // Only string values are kept: numbers, enums, classes and nested
                                // annotations are dropped, here and in arrays, unlike IntelliJ,
                                // which reads them all.
                                if (value instanceof String) {
                                    annotation.addPair(name, new StringLiteralExpr().setString((String) value));
                                }
                            }

                            @Override
                            public AnnotationVisitor visitArray(String name) {
                                ArrayInitializerExpr array = new ArrayInitializerExpr();
                                annotation.addPair(name, array);
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String ignored, Object value) {
                                        if (value instanceof String) {
                                            array.getValues().add(new StringLiteralExpr().setString((String) value));
                                        }
                                    }
                                };
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
        new PsiJavaFile(project, null, unit);
        return (PsiClass) com.intellij.psi.PsiElement.wrap(unit.getType(0));
    }
}
