/*
 * Creates or extends a Java class in an Android module. The constructor looks up the qualified
 * name in the module, and if a class exists it loads that class's fields and methods into the
 * shared sets; initFromTemplate instead parses a placeholder template into an in-memory class.
 * Factory helpers make unattached elements, and the add methods register them in the sets,
 * skipping duplicates by field name, inner-class qualified name or method signature. createClass
 * queues the work on the event thread and then until smart mode, where a write command inserts
 * imports, inner classes, fields and methods and reformats. The sets are read at that point, not
 * when createClass is called.
 */
package com.minedor.ide.struct.handler;

import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiCatchSection;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDeclarationStatement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiIfStatement;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiKeyword;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import com.minedor.ide.struct.utils.CreateClassUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ClassHandler {
    /**
     * Fields the finished class should hold. init adds the existing class's own fields and the
     * addField methods add new ones. Being a HashSet, it keeps no insertion order, so fields reach
     * the class in no fixed order.
     */
    protected Set<PsiField> fields = new HashSet<>();
    /**
     * Methods the finished class should hold, filled the same way as fields and compared by
     * isSameMethod before insertion; their order is not kept either.
     */
    protected Set<PsiMethod> methods = new HashSet<>();
    /**
     * Pending imports from setSuperType, addImportsFromString and addPsiElement. They are inserted
     * by addElementsToClass.
     */
    protected Set<PsiImportStatement> elements = new HashSet<>();
    /**
     * Pending inner classes; addInnerClass keeps at most one per qualified name.
     */
    protected Set<PsiClass> innerClasses = new HashSet<>();
    /**
     * Target class: found by the constructor, parsed by initFromTemplate or made by createClass.
     * It stays null until one of these succeeds.
     */
    protected PsiClass mClass;
    protected String className;
    protected JavaPsiFacade psiFacade;
    protected Project project;
    protected PsiElementFactory factory;
    protected Module module;
    protected AndroidFacet facet;
    protected PsiDirectory myDirectory;
    protected String basePackage;
    protected String simpleName;
    /**
     * Properties handed to the file template when createClass makes a new class. VISIBILITY starts
     * as PUBLIC and setSuperType adds SUPERCLASS. They have no effect on a found or template
     * class.
     */
    protected Map<String, String> creationOptions;
    /**
     * File template name passed to JavaDirectoryService.createClass; setTemplateName replaces the
     * default.
     */
    protected String templateName = "Class";
    protected Map<PsiMethod, List<PsiElement>> addBefore = new HashMap<>();
    /**
     * Name of the in-memory file used to parse class and import text; it is never written to disk.
     */
    private static final String DUMMY_FILE_NAME = "_Dummy_." + JavaFileType.INSTANCE.getDefaultExtension();
    protected String packageName;
    /**
     * Set only after a template parses. It makes createClass write a new file from mClass's text
     * instead of editing a class in place.
     */
    protected boolean invokeFromTemplate = false;
    /**
     * Text written in front of the class text in a template-made file, with placeholders already
     * substituted.
     */
    protected String templateImport;

    /**
     * Requires the module to carry an AndroidFacet, whose package becomes basePackage. For
     * className "com.example.ui.MainActivity", packageName is "com.example.ui" and simpleName is
     * "MainActivity". myDirectory is whatever CreateClassUtil.createPackageSubdirectory returns
     * for that package under baseDir.
     */
    public ClassHandler(final Module module, PsiDirectory baseDir, final String className) {
        this.className = className;
        this.module = module;
        this.project = module.getProject();
        facet = AndroidFacet.getInstance(module);
        psiFacade = JavaPsiFacade.getInstance(project);
        factory = psiFacade.getElementFactory();
        creationOptions = new HashMap<>();
        creationOptions.put("VISIBILITY", "PUBLIC");
        basePackage = facet.getAndroidModuleInfo().getPackage();
        packageName = StringUtil.getPackageName(className);
        simpleName = StringUtil.getShortName(className);
        myDirectory = CreateClassUtil.createPackageSubdirectory(baseDir, packageName);
        // 判断class是否存在，如果存在初始化字段，方法等 ，否则直接创建
        Boolean exits = new ReadAction<Boolean>() {
            @Override
            protected void run(@NotNull Result<Boolean> result) throws Throwable {
                try {
                    // Searches only the module's own scope, unlike findClass, so a class of this
                    // name in a dependency or library is not taken as the target. The read action
                    // supplies the read access that findClass needs.
                    mClass = psiFacade.findClass(className, GlobalSearchScope.moduleScope(module));
                    if (mClass != null) {
                        result.setResult(true);
                        return;
                    }
                } catch (Exception e) {
                    // A failed lookup is printed and counted as absent, so createClass will later
                    // make a new class.
                    e.printStackTrace();
                }
                result.setResult(false);
            }
        }.execute().getResultObject();
        // With the existing members loaded, addField and addMethod reject matching names and
        // signatures, and the insert loops skip them.
        if (exits) {
            init();
        }
    }

    /**
     * Both texts get ${package}, ${name} and ${base_package} substituted. For example, "package
     * ${package};" becomes "package com.example.ui;" for the class name above. If the class text
     * does not parse to exactly one class, the exception is printed and mClass and
     * invokeFromTemplate keep their earlier values.
     */
    public void initFromTemplate(String template, String templateImport) {
        this.templateImport = templateImport.replace("${package}", packageName)
                .replace("${name}", simpleName)
                .replace("${base_package}", basePackage);
        try {
            String classText = template.replace("${package}", packageName)
                    .replace("${name}", simpleName)
                    .replace("${base_package}", basePackage);
            // A successful parse replaces any class the constructor found; the sets keep what init
            // loaded from that class.
            mClass = createClassFromText(classText);
            if (mClass != null) {
                invokeFromTemplate = true;
                // Loading the template's own members means the insert loops find them already
                // present and add only what callers registered.
                init();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public String getClassName() {
        return className;
    }

    public void addInnerClass(PsiClass psiClass) {
        // Duplicates are judged by qualified name here. A clash with an inner class already in
        // mClass is caught later by simple name in addInnerClassToClass.
        if (!containInnerClass(psiClass)) {
            innerClasses.add(psiClass);
        }
    }

    /**
     * Wider scope than the constructor's lookup: dependencies and libraries are searched too.
     */
    public PsiClass findClass(String name){
        return psiFacade.findClass(name, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    }

    public boolean containInnerClass(PsiClass psiClass) {
        for (PsiClass innerClass : innerClasses) {
            if (innerClass.getQualifiedName().equals(psiClass.getQualifiedName())) {
                return true;
            }
        }
        return false;
    }

    public String getBasePackage() {
        return basePackage;
    }

    /**
     * The import is built from the resolved qualified name. SUPERCLASS takes effect only when
     * createClass makes the class from the file template.
     */
    public void setSuperType(String type) {
        addPsiElement(createImportElement(type));
        creationOptions.put("SUPERCLASS", com.minedor.ide.struct.utils.StringUtil.getSimpleName(type));
    }

    public void addElementBeforeMethod(PsiMethod method, PsiElement element) {
        if (!addBefore.containsKey(method)) {
            List<PsiElement> list = new ArrayList<>();
            list.add(element);
            addBefore.put(method, list);
        } else {
            List<PsiElement> result = addBefore.get(method);
            if (result == null) {
                List<PsiElement> list = new ArrayList<>();
                list.add(element);
                addBefore.put(method, list);
            } else {
                result.add(element);
            }
        }
    }

    /**
     * Each ";"-separated piece is parsed on its own. "import a.B;import c.D;" gives the pieces
     * "import a.B" and "import c.D", because String.split drops the trailing empty piece.
     */
    public void addImportsFromString(String imports) {
        String[] importTexts = imports.split(";");
        for (String importText : importTexts) {
            addPsiElement(createImportFromText(importText));
        }
    }

    /**
     * For basePackage "com.example.app" this gives "com.example.app.databinding".
     */
    public String getDatabindingPackage() {
        return basePackage + ".databinding";
    }

    public PsiClass getPsiClass() {
        return mClass;
    }

    /**
     * Reads only the class's own fields and methods, constructors included, and does nothing while
     * mClass is null.
     */
    public void init() {
        if (mClass == null) {
            return;
        }

        for (PsiField field : mClass.getFields()) {
            System.out.println("init field:" + field.getName());
            this.fields.add(field);
        }
        for (PsiMethod method : mClass.getMethods()) {
            System.out.println("init method:" + method.getName());
            this.methods.add(method);
        }
    }

    public PsiKeyword createkeyWords(String words) {
        return factory.createKeyword(words);
    }

    public PsiClass createClassFromName(String name) {
        return factory.createClass(name);
    }

    /**
     * A null context means the catch section is not tied to any scope.
     */
    public PsiCatchSection createCatchSection(PsiType type, String name) {
        return factory.createCatchSection(type, name, null);
    }

    public PsiField createFieldFromText(String text) {
        return factory.createFieldFromText(text, null);
    }

    /**
     * The parameter type comes from Class.getName, looked up as a fully qualified class name.
     */
    public PsiParameter createParameter(Class type, String name) {
        return factory.createParameter(name, getTypeByName(type.getName()));
    }

    public PsiParameter createParameter(PsiType type, String name) {
        return factory.createParameter(name, type);
    }

    public PsiParameter createParameterFromText(String text, PsiMethod method) {
        return factory.createParameterFromText(text, method);
    }

    /**
     * Starts from a raw substitutor over owner's type parameters, then binds typeParameter to
     * typeMapping. For example, List's parameter E mapped to String yields List<String>. className
     * must resolve in the module with dependencies and libraries.
     */
    public PsiType createType(String className, PsiTypeParameter typeParameter, PsiType typeMapping, PsiMethod owner) {
        PsiClass psiClass = psiFacade.findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
        PsiSubstitutor substitutor = factory.createRawSubstitutor(owner);
        substitutor = substitutor.put(typeParameter, typeMapping);
        return factory.createType(psiClass, substitutor);
    }

    /**
     * The class type's short name becomes the type parameter's text; for List<String> the
     * parameter is named "List".
     */
    public PsiTypeParameter createTypeParameter(PsiClassType superType) {
        return factory.createTypeParameterFromText(superType.getClassName(), null);
    }

    /**
     * The file exists only in memory and serves to parse text into PSI.
     */
    protected PsiJavaFile createDummyJavaFile(@NonNls String text) {
        return (PsiJavaFile) PsiFileFactory.getInstance(project).createFileFromText(DUMMY_FILE_NAME, JavaFileType.INSTANCE, text);
    }

    /**
     * Text holding two top-level classes, or none, throws with the text in the message.
     */
    public PsiClass createClassFromText(String text) {
        PsiJavaFile aFile = createDummyJavaFile(text);
        PsiClass[] classes = aFile.getClasses();
        if (classes.length != 1) {
            throw new IncorrectOperationException("Incorrect class '" + text + "'");
        }
        return classes[0];
    }

    public PsiParameter createParameter(String type, String name) {
        return factory.createParameter(name, getTypeByName(type));
    }

    /**
     * The text must parse to an if statement, or the cast throws.
     */
    public PsiIfStatement createIfStatementFromText(String text) {
        return (PsiIfStatement) factory.createStatementFromText(text, null);
    }

    /**
     * smartInvokeLater runs this on the event thread once indexing is finished, so the field is
     * not yet registered when addField returns. A field whose name is already held is dropped.
     */
    public void addField(final String type, final String name) {
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                PsiField field = factory.createField(name, getTypeByName(type));
                if (containsField(field)) {
                    return;
                }
                fields.add(field);
            }
        });
    }

    /**
     * Registers immediately; a field whose name is already held is dropped.
     */
    public void addField(PsiField field) {
        if (containsField(field)) {
            return;
        }
        fields.add(field);
    }

    public void addPsiElement(PsiImportStatement element) {
        elements.add(element);
    }

    public void addClassOption(String key, String value) {
        creationOptions.put(key, value);
    }

    /**
     * PsiElement.add may insert a copy, so later edits belong on the element it returns, not on
     * child.
     */
    public void addElement(PsiElement parent, PsiElement child) {
        parent.add(child);
    }

    /**
     * Inserts self as the sibling just before target, so target must already have a parent.
     */
    public void addElementBefore(PsiElement target, PsiElement self) {
        target.getParent().addBefore(self, target);
    }

    public PsiAnnotation createAnnotionForElemnet(String text, PsiElement context) {
        return factory.createAnnotationFromText(text, context);
    }

    /**
     * mClass as context lets names resolve as if written inside the class. The text is parsed at
     * the JDK 1.6 language level.
     */
    public PsiMethod createMethodFromText(String text) {
        return factory.createMethodFromText(text, mClass, LanguageLevel.JDK_1_6);
    }

    public PsiDeclarationStatement createVariableFromText(String name, PsiType type, PsiExpression initailzer) {
        return factory.createVariableDeclarationStatement(name, type, initailzer);
    }

    public PsiStatement createStatementFromText(String text, PsiElement method) {
        return factory.createStatementFromText(text, method);
    }

    public PsiExpression createExpressionFromText(String text) {
        return factory.createExpressionFromText(text, null);
    }

    /**
     * The name must resolve to a class in the module's dependency and library scope, since the
     * import is built from that class.
     */
    public PsiImportStatement createImportElement(String name) {
        return factory.createImportStatement(getTypeByName(name).resolve());
    }

    /**
     * Keeps the first import statement of the text, reformatted to the project's code style. Text
     * without an import leaves the array empty and indexing it throws.
     */
    public PsiImportStatement createImportFromText(String text) {
        PsiJavaFile aFile = createDummyJavaFile(text);
        PsiImportList importList = aFile.getImportList();
        PsiImportStatement[] importStatements = importList.getImportStatements();
        return (PsiImportStatement) CodeStyleManager.getInstance(project).reformat(importStatements[0]);
    }

    /**
     * Builds the import from the name alone, with no resolution. For example, "java.util.List"
     * becomes "import java.util.List;".
     */
    public PsiImportStatement createImportFromType(String type) {
        PsiJavaFile aFile = createDummyJavaFile("import " + type + ";");
        PsiImportList importList = aFile.getImportList();
        PsiImportStatement[] importStatements = importList.getImportStatements();
        return (PsiImportStatement) CodeStyleManager.getInstance(project).reformat(importStatements[0]);
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Returns mClass as it is at the call. The work is queued, so for a class not yet created the
     * result is null.
     */
    public PsiClass createClass() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                // A class found by the constructor without a template takes the collected members
                // the same way as a new one.
                if (mClass == null || !invokeFromTemplate) {
                    // templateName and creationOptions are used only on this path, and only when
                    // no class was found.
                    try {
                        if (mClass == null) {
                            mClass = JavaDirectoryService.getInstance().createClass(myDirectory, simpleName, templateName, false, creationOptions);
                        }
                        // Waits until the IDE leaves dumb (indexing) mode. The write command makes
                        // the PSI edits as one undoable command.
                        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new WriteCommandAction<Void>(project) {

                                        @Override
                                        protected void run(@NotNull Result<Void> result) throws Throwable {
                                            System.out.println("create class:"+mClass.getQualifiedName());
                                            // Order matters: imports go in first, then inner
                                            // classes, fields and methods, and reformatting comes
                                            // last.
                                            addElementsToClass();
                                            addInnerClassToClass();
                                            addFieldsToClass();
                                            addMethodsToClass();
                                            // optimizedCode queues a separate command, so
                                            // reformatting happens after this one has finished.
                                            optimizedCode();
                                        }
                                    }.execute();
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    if (invokeFromTemplate) {
                        System.out.println("invokeFromTemplate...");
                        try {
                            DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new WriteCommandAction<Void>(project) {
                                            @Override
                                            protected void run(@NotNull Result<Void> result) throws Throwable {
                                                System.out.println("create class:"+mClass.getQualifiedName());
                                                addElementsToClass();
                                                addInnerClassToClass();
                                                addFieldsToClass();
                                                addMethodsToClass();
                                                // Reformatting inside this command, before the text
                                                // is read, makes the written file formatted.
                                                CodeStyleManager.getInstance(project).reformat(mClass);
                                                // The template class is detached, so its final text,
                                                // prefixed with templateImport, becomes the content
                                                // of a new file in myDirectory, in UTF-8.
                                                PsiFile file = myDirectory.createFile(simpleName + ".java");
                                                System.out.println(file.getVirtualFile().getPath());
                                                if (file != null) {
                                                    // templateImport and the class text are joined with
                                                    // no separator, so templateImport must end with its
                                                    // own line break if one is wanted.
                                                    String content = templateImport != null ? templateImport + mClass.getText() : mClass.getText();
                                                    file.getVirtualFile().setBinaryContent(content.getBytes(StandardCharsets.UTF_8));
                                                }
                                            }
                                        }.execute();
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        return mClass;
    }

    /**
     * Queued separately, it reformats mClass as it stands when its own command runs.
     */
    public void optimizedCode() {
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    new WriteCommandAction<Void>(project) {

                        @Override
                        protected void run(@NotNull Result<Void> result) throws Throwable {

                            CodeStyleManager.getInstance(project).reformat(mClass);
                        }
                    }.execute();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * For a template class, the containing file is the in-memory parse file, not the file later
     * written.
     */
    private void addElementsToClass() {
        for (PsiImportStatement element : elements) {
            // Each import goes into the import list of the class's file.
            ((PsiJavaFile) mClass.getContainingFile()).getImportList().add(element);
        }
    }

    /**
     * An error inserting one inner class is printed and the loop continues with the rest.
     */
    private void addInnerClassToClass() {
        for (PsiClass innerClass : innerClasses) {
            // An inner class of a name the class already holds is skipped, as fields are.
            if (mClass.findInnerClassByName(innerClass.getName(), false) != null) {
                continue;
            }
            try {
                mClass.add(innerClass);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matching is by name only. A pending "int count" is skipped when the class already has
     * "String count".
     */
    private void addFieldsToClass() {
        for (PsiField field : fields) {
            boolean contain=false;
            for(PsiField psiField:mClass.getFields()){
               if(isSameField(field,psiField)){
                   contain=true;
               }
            }
            if(!contain){
                mClass.add(field);
            }

        }
    }

    /**
     * A pending method is skipped when any method in the class has the same name or constructor
     * status and the same parameter types.
     */
    private void addMethodsToClass() {
        for (PsiMethod method : methods) {
            boolean contain=false;
            for(PsiMethod psiMethod:mClass.getMethods()){
                if(isSameMethod(method,psiMethod)){
                    contain=true;
                }
            }
            if(!contain){
                System.out.println("add method:"+method.getName());
                mClass.add(method);
            }
        }
    }

    public PsiCodeBlock createCodeBlockFromText(String text, PsiMethod method) {
        return factory.createCodeBlockFromText(text, method);
    }

    /**
     * Set equality is checked first, then names, so a new field with a held name counts as
     * contained.
     */
    public boolean containsField(PsiField field) {
        if (fields.contains(field)) {
            return true;
        } else {
            for (PsiField psiField : fields) {
                if (isSameField(psiField, field)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set equality is checked first, then isSameMethod, so an overload with different parameter
     * types is not contained.
     */
    public boolean containsMethod(PsiMethod method) {
        if (methods.contains(method)) {
            return true;
        } else {
            for (PsiMethod psiMethod : methods) {
                if (isSameMethod(psiMethod, method)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSameField(PsiField field1, PsiField field2) {
        if (field1.getName().equals(field2.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Methods match when name, parameter count and each parameter's canonical type match in order;
     * return type and modifiers are ignored. For example, foo(String) matches
     * foo(java.lang.String), but not foo(Object). A constructor from the factory takes its class's
     * name only once it is in the class, so two constructors match whatever their names.
     */
    public boolean isSameMethod(PsiMethod method1, PsiMethod method2) {

        if (method1.getName().equals(method2.getName()) || method1.isConstructor() && method2.isConstructor()) {
            System.out.println("is same method:"+method1.getName()+":"+method2.getName());
            PsiParameterList currentParameters = method1.getParameterList();
            PsiParameterList methodParameterList = method2.getParameterList();
            if (currentParameters.getParametersCount() != methodParameterList.getParametersCount()) {
                return false;
            }
            PsiParameter[] psiParameters = currentParameters.getParameters();
            for (int i = 0; i < psiParameters.length; i++) {
                // Canonical text includes type arguments, so List<String> and List<Integer>
                // parameters differ.
                if (!psiParameters[i].getType().getCanonicalText().equals(methodParameterList.getParameters()[i].getType().getCanonicalText())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Passing true puts test sources in scope. A type is returned even if no class of that name is
     * found.
     */
    public PsiClassType getTypeByName(String name) {
        return factory.createTypeByFQClassName(name, module.getModuleWithDependenciesAndLibrariesScope(true));
    }

    public PsiMethod createVoidMethod(String name, PsiParameter... parameters) {
        return createMethod(name, PsiClassType.VOID, parameters);
    }

    /**
     * The explicit empty array selects the registering overload; createMethod(name, returnType)
     * would not register the method.
     */
    public PsiMethod createVoidMethod(String name) {
        return createMethod(name, PsiClassType.VOID, new PsiParameter[0]);
    }

    /**
     * Each parameter is named by CreateClassUtil.lowerFirst applied to its class's simple name.
     */
    public PsiMethod createVoidMethod(String name, Class... classes) {
        PsiParameter[] parameters = new PsiParameter[classes.length];
        for (int i = 0; i < classes.length; i++) {
            String variableName = CreateClassUtil.lowerFirst(classes[i].getSimpleName());
            parameters[i] = factory.createParameter(variableName, getTypeByName(classes[i].getName()));
        }
        return createMethod(name, PsiClassType.VOID, parameters);
    }

    /**
     * Parameters are built as in createVoidMethod, then registered through the varargs overload.
     */
    public PsiMethod createMethod(String name, PsiType returnType, Class... classes) {
        PsiParameter[] parameters = new PsiParameter[classes.length];
        for (int i = 0; i < classes.length; i++) {
            String variableName = CreateClassUtil.lowerFirst(classes[i].getSimpleName());
            parameters[i] = factory.createParameter(variableName, getTypeByName(classes[i].getName()));
        }
        return createMethod(name, returnType, parameters);
    }

    /**
     * A method matching a held one by isSameMethod is not added.
     */
    public void addMethod(PsiMethod method) {
        if (!containsMethod(method)) {
            methods.add(method);
        }

    }

    /**
     * Creates the method without registering it; addMethod is needed for it to reach the class.
     */
    public PsiMethod createMethod(String name, PsiType returnType) {
        return factory.createMethod(name, returnType);
    }

    /**
     * Runs as a synchronous write command. The new method is returned even when a matching one is
     * already registered; in that case it is not in the set and edits to it never reach the class.
     */
    public PsiMethod createMethod(final String name, final PsiType returnType, final PsiParameter... parameters) {
        return new WriteCommandAction<PsiMethod>(project) {
            @Override
            protected void run(@NotNull Result<PsiMethod> result) throws Throwable {
                PsiMethod method = factory.createMethod(name, returnType);
                for (PsiParameter parameter : parameters) {
                    addElement(method.getParameterList(), parameter);
                }
                if (containsMethod(method)) {
                    result.setResult(method);
                    return;
                }
                methods.add(method);
                result.setResult(method);
            }
        }.execute().getResultObject();

    }

    /**
     * Returns every registered method with that name, overloads included, or an empty list when
     * there are none.
     */
    public List<PsiMethod> getMethod(String name) {
        List<PsiMethod> foundMethods = new ArrayList<>();
        for(PsiMethod method : methods){
            if(method.getName().equals(name)){
                foundMethods.add(method);
            }
        }
        return foundMethods;
    }

    public PsiTypeElement createClassTypeElement(Class clazz) {
        return factory.createTypeElement(getTypeByName(clazz.getName()));
    }

    /**
     * Not registered; callers pass the result to addMethod.
     */
    public PsiMethod createConstructor() {
        return factory.createConstructor();
    }

    /**
     * For a parameter "String name", registers a field of type java.lang.String named name and
     * appends "this.name=name;" to the body. Field registration is deferred by addField, and the
     * constructor itself is not registered.
     */
    public PsiMethod createConstructor(PsiParameter... parameters) {
        PsiMethod constructor = factory.createConstructor();
        for (PsiParameter parameter : parameters) {
            constructor.getParameterList().add(parameter);
        }
        // Reads back the parameters now in the list, because add may have inserted copies.
        for (PsiParameter parameter : constructor.getParameterList().getParameters()) {
            // The full type text, so the field's type needs no import and may be primitive.
            String type = parameter.getType().getCanonicalText();
            String variableName = parameter.getName();
            addField(type, variableName);
            PsiStatement statement = factory.createStatementFromText("this." + variableName + "=" + variableName + ";", null);
            constructor.getBody().add(statement);
        }
        return constructor;
    }

    /**
     * Names come from each class's simple name, as in createVoidMethod.
     */
    public PsiMethod createConstructor(Class... classes) {
        PsiParameter[] parameters = new PsiParameter[classes.length];
        for (int i = 0; i < classes.length; i++) {
            String variableName = CreateClassUtil.lowerFirst(classes[i].getSimpleName());
            parameters[i] = factory.createParameter(variableName, getTypeByName(classes[i].getName()));
        }
        return createConstructor(parameters);
    }

    /**
     * Each parameter is named from its type's short class name.
     */
    public PsiMethod createConstructor(PsiClassType... types) {
        PsiParameter[] parameters = new PsiParameter[types.length];
        for (int i = 0; i < parameters.length; i++) {
            String variableName = CreateClassUtil.lowerFirst(StringUtil.getShortName(types[i].getClassName()));
            parameters[i] = factory.createParameter(variableName, types[i]);
        }
        return createConstructor(parameters);
    }

    public void onStart() {
    }

    /**
     * Completes a build by queueing createClass; its return value is dropped here.
     */
    public void onComplete() {
        createClass();
    }

}
