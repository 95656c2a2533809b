/*
 * Finds the data binding adapters a module can see and generates a Binder class from them. The
 * constructor searches the module, its dependencies and libraries for methods annotated with
 * android.databinding.BindingAdapter. It groups each attribute and its value type under the view
 * type taken from the method's first parameter. createAllMethod then writes packageName.Binder
 * with one static inner binder class per view type, which extends the binder of the nearest
 * ancestor view that has adapters, plus a static factory method for each. One instance is shared
 * until another module is requested.
 */
package com.minedor.ide.struct.databinding;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.compiled.ClsArrayInitializerMemberValueImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.minedor.ide.api.utils.CheckUtil;
import com.minedor.ide.struct.handler.ClassHandler;
import com.minedor.ide.struct.op.FieldObject;
import com.minedor.ide.struct.op.Invoker;
import com.minedor.ide.struct.op.Widget;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;

public class AdapterManager {
    private static AdapterManager instance;
    private Project project;
    private Module module;
    private AndroidFacet facet;
    /**
     * Keys are canonical view type names; values are the attribute and type pairs bound to that
     * view.
     */
    private Map<String, Set<BindType>> viewMap;
    private String packageName;

    /**
     * The instance is created lazily without synchronization, and made anew when a call passes
     * another module than the one it was made for.
     */
    public static AdapterManager getInstance(Module module) {
        if (instance == null || instance.module != module) {
            instance = new AdapterManager(module);
        }
        return instance;
    }

    private AdapterManager(Module module) {
        this.module = module;
        this.project = module.getProject();
        this.facet = AndroidFacet.getInstance(module);
        // The module must have an Android facet, because facet is dereferenced here without a
        // check.
        this.packageName = facet.getAndroidModuleInfo().getPackage();
        this.viewMap = new HashMap<>();
        findAllAdapter();
    }

    /**
     * Walks up the superclass chain until it finds an ancestor listed in viewMap and returns that
     * ancestor's binder name. For example, a custom view extending TextView gives TextViewBinder
     * when TextView has adapters. An unknown class, a direct child of Object, or View itself
     * resolves to the base Binder.
     */
    public String getSuperBinder(ClassHandler handler, String className) {
        PsiClass mClass = handler.findClass(className);
        if (mClass == null) {
            return "Binder";
        }
        PsiClass parent = mClass.getSuperClass();
        if (parent == null || parent.getQualifiedName().equals("java.lang.Object")) {
            return "Binder";
        }
        if (className.equals("android.view.View")) {
            return "Binder";
        }
        if (viewMap.containsKey(parent.getQualifiedName())) {
            return StringUtil.getSimpleName(parent.getQualifiedName()) + "Binder";
        } else {
            // An ancestor without adapters is skipped and the search continues with its own
            // parent.
            return getSuperBinder(handler, parent.getQualifiedName());
        }
    }

    /**
     * Builds the whole Binder source in one ClassHandler and writes it with onComplete at the end.
     * Inner classes follow viewMap's iteration order, which a HashMap does not fix.
     */
    public void createAllMethod() {
        PsiDirectory baseDir = CreateClassUtil.getBaseSrcDir(facet);
        String className = packageName + ".Binder";
        ClassHandler handler = new ClassHandler(module, baseDir, className);
        // Needed because each bind statement calls Invoker by its simple name.
        handler.addPsiElement(handler.createImportElement(Invoker.class.getName()));
        // The base constructor takes a Widget to match the super(widget) call made by each inner
        // class.
        handler.addMethod(handler.createConstructor(Widget.class));
        for (Map.Entry<String, Set<BindType>> viewEntry : viewMap.entrySet()) {
            String simpleName = StringUtil.getSimpleName(viewEntry.getKey());
            StringBuilder classBuilder = new StringBuilder();
            classBuilder.append("static class ");
            classBuilder.append(simpleName + "Binder ");
            classBuilder.append("extends " + getSuperBinder(handler,viewEntry.getKey()));
            classBuilder.append("{}");
            PsiClass inner = handler.createClassFromText(classBuilder.toString());
            //bind for view T:View
            inner.add(handler.createFieldFromText(Widget.class.getName() + "<" + viewEntry.getKey() + "> widget;"));
            //bind contructor
            PsiMethod constructor = handler.createConstructor();
            constructor.getParameterList().add(handler.createParameter(Widget.class, "widget"));
            constructor.getBody().add(handler.createStatementFromText("super(widget);", constructor));
            constructor.getBody().add(handler.createStatementFromText("this.widget=widget;", constructor));
            inner.add(constructor);

            for (BindType bindType : viewEntry.getValue()) {
                //bind methods
                String methodName = "";
                // An attribute such as android:text gives the method name text; a name without a
                // colon is used whole.
                String[] names = bindType.attr.split(":");
                StringBuilder methodBuilder = new StringBuilder();
                methodBuilder.append("public ");
                if (names.length > 1) {
                    methodName = names[1];
                } else {
                    methodName = names[0];
                }
                //--------------process method name and parameters---------------
                if (bindType.type.contains("<T") || bindType.type.contains("T[]")) {
                    methodBuilder.append("<T> ");
                }
                String paraType = "";
                PsiType type = handler.getTypeByName(bindType.type);
                System.out.println("param type:" + type.getCanonicalText());
                // FieldObject<> cannot take a primitive type argument, so primitives are boxed.
                // "int" becomes "Integer", "char" becomes "Character", and other lowercase names
                // are capitalised, so "boolean" becomes "Boolean"; an array such as "int[]" is no
                // primitive and stays. This rewrites the BindType kept in viewMap.
                if (bindType.type.equals("char")) {
                    bindType.type = "Character";
                } else if (bindType.type.equals("int")) {
                    bindType.type = "Integer";
                } else if(!bindType.type.contains(".")&&!bindType.type.endsWith("]")&&Character.isLowerCase(bindType.type.charAt(0))){
                    bindType.type= CreateClassUtil.upperFirst(bindType.type);
                }
                methodBuilder.append("void ");
                methodBuilder.append(methodName);
                // Attributes bound with more than one type get the type's simple name as a suffix
                // so the methods stay distinct, for example text_Integer. Angle brackets become
                // underscores and square brackets are dropped.
                if (bindType.muilt) {
                    String nameTail = StringUtil.getSimpleName(bindType.type).replace("<", "_").replace(">", "_").replace("[", "").replace("]", "");
                    methodBuilder.append("_" + nameTail);
                }
                methodBuilder.append("(){}");
                //------------------end-----------------------------
                //-----------------process the method body and parameter---------
                PsiMethod method = handler.createMethodFromText(methodBuilder.toString());
                //add the FieldObject parameter.
                paraType = FieldObject.class.getName() + "<" + bindType.type + "> " + methodName;
                PsiParameter parameter = handler.createParameterFromText(paraType, method);
                method.getParameterList().add(parameter);

                String statemen = "Invoker.getInstance().bindAttr(\"" + bindType.attr + "\",widget," + methodName + ");";
                method.getBody().add(handler.createStatementFromText(statemen, method));

                // ------------------end--------------------------------------
                inner.add(method);
            }
            handler.addInnerClass(inner);
            //create binder creator method.
            String name = CreateClassUtil.lowerFirst(simpleName);
            // When checkKeyWord flags the lowercased view name, an underscore is prefixed so it
            // can serve as a method name.
            boolean keywords = CheckUtil.getInstant().checkKeyWord(name);
            if (keywords) {
                name = "_" + name;
            }
            // Static factory that wraps the given widget in a new inner binder and returns it; its
            // parameter shares the method's name.
            PsiMethod bindMethod = handler.createMethod(name, handler.getTypeByName(inner.getQualifiedName()));
            bindMethod.getModifierList().add(handler.createkeyWords("static"));
            String para = Widget.class.getName() + "<" + viewEntry.getKey() + "> " + name;
            PsiParameter parameter = handler.createParameterFromText(para, bindMethod);
            bindMethod.getParameterList().add(parameter);
            String newStatement = inner.getQualifiedName() + " " + CreateClassUtil.lowerFirst(inner.getQualifiedName()) + "= new " + inner.getQualifiedName() + "(" + name + ");";
            bindMethod.getBody().add(handler.createStatementFromText(newStatement, bindMethod));
            String returnText = "return  " + CreateClassUtil.lowerFirst(inner.getQualifiedName()) + ";";
            bindMethod.getBody().add(handler.createStatementFromText(returnText, bindMethod));
            handler.addMethod(bindMethod);
        }
        handler.onComplete();

    }

    public void printAdapter() {
        for (Map.Entry<String, Set<BindType>> viewEntry : viewMap.entrySet()) {
            System.out.println(viewEntry.getKey());
            for (BindType bindType : viewEntry.getValue()) {
                System.out.println("name:" + bindType.attr + " type:" + bindType.type);
            }
        }
    }

    /**
     * Returns null for a view type that has no adapters.
     */
    public Set<BindType> getViewBindTypes(String viewClass) {
        return viewMap.get(viewClass);
    }

    /**
     * Called by the constructor. Calling it again adds to the existing sets, and checkAdd skips
     * exact repeats.
     */
    public void findAllAdapter() {
        String annotationName = "android.databinding.BindingAdapter";
        PsiClass annotationClass = JavaPsiFacade.getInstance(project).findClass(annotationName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, false));
        // A module without the data binding library has no adapters.
        if (annotationClass == null) {
            return;
        }
        Collection<PsiMethod> methods = AnnotatedElementsSearch.searchElements(annotationClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, false), new Class[]{PsiMethod.class}).findAll();
        for (PsiMethod method : methods) {
            PsiParameter[] parameters = method.getParameterList().getParameters();
            // Each annotated method is assumed to have at least one parameter, the view, whose
            // type keys the map.
            String type = parameters[0].getType().getCanonicalText();
            Set<BindType> types = viewMap.get(type);
            if (types == null) {
                types = new HashSet<>();
                viewMap.put(type, types);
            }
            PsiAnnotation[] annotations = method.getModifierList().getAnnotations();
            for (PsiAnnotation annotation : annotations) {
                if (annotation.getQualifiedName().equals(annotationName)) {
                    PsiNameValuePair[] pairs = annotation.getParameterList().getAttributes();
                    for (PsiNameValuePair pair : pairs) {
                        // Only array values in the compiled form
                        // ClsArrayInitializerMemberValueImpl are read; other value forms add
                        // nothing.
                        if (pair.getValue() instanceof ClsArrayInitializerMemberValueImpl) {
                            PsiAnnotationMemberValue[] annotationMemberValues = ((ClsArrayInitializerMemberValueImpl) pair.getValue()).getInitializers();
                            for (int i = 0; i < annotationMemberValues.length; i++) {
                                String attr = annotationMemberValues[i].getText();
                                // Attribute i pairs with parameter i+1 because parameter 0 is the
                                // view. For example, {"android:src","android:tint"} on (ImageView
                                // v, Drawable d, int c) gives src with Drawable and tint with int.
                                String paramsType = parameters[i + 1].getTypeElement().getType().getCanonicalText();
                                // Quotes are stripped from the literal text, so "android:text"
                                // becomes android:text.
                                checkAdd(types, new BindType(attr.replace("\"", ""), paramsType));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds bindType unless the set already holds the same attribute with the same type. A repeated
     * attribute marks muilt only on the new entry. With text:String added first and text:Integer
     * second, only the Integer entry is marked, so the generated methods are text and
     * text_Integer.
     */
    public void checkAdd(Set<BindType> types, BindType bindType) {
        boolean contains = false;
        for (BindType type : types) {
            if (type.attr.equals(bindType.attr)) {
                bindType.muilt = true;
                if (type.type.equals(bindType.type)) {
                    contains = true;
                }
            }
        }
        if (!contains) {
            types.add(bindType);
        }
    }
}
