/*
 * Walks a configuration object by reflection and turns every field that holds a Model into work
 * done by handlers. compile stores the class and instance, and startCompile then runs two passes:
 * the first gives each Model its dotted name, declaring Field and handler and records it in
 * modelMap, and the second runs those handlers. Package models recurse through compileFields,
 * while activity, fragment and view-model models instantiate their widget fields, pass them to
 * their class handler and then call their @OpMethod methods. Annotations on a model's declaring
 * field go to CodeAnnotationAdapter classes found by name, and createClass and createField build
 * types and fields at runtime.
 */
package com.minedor.ide.struct.compiler.java;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.minedor.ide.struct.annotation.OpMethod;
import com.minedor.ide.struct.handler.ActivityClassHandler;
import com.minedor.ide.struct.handler.ClassHandler;
import com.minedor.ide.struct.handler.FragmentClassHandler;
import com.minedor.ide.struct.handler.PackageHandler;
import com.minedor.ide.struct.handler.VMClassHandler;
import com.minedor.ide.struct.model.ActivityModel;
import com.minedor.ide.struct.model.FragmentModel;
import com.minedor.ide.struct.model.Model;
import com.minedor.ide.struct.model.PackageModel;
import com.minedor.ide.struct.model.UIModel;
import com.minedor.ide.struct.model.VMModel;
import com.minedor.ide.struct.op.FieldObject;
import com.minedor.ide.struct.op.Invoker;
import com.minedor.ide.struct.utils.JavaStringCompiler;
import com.minedor.ide.struct.utils.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.android.facet.AndroidFacet;

public class JavaCompiler {
    private Module module;
    private AndroidFacet facet;
    private PsiDirectory baseDirectory;
    private Class configClass;
    /**
     * Maps each declaring field to the Model it held; compileClassFieldObject fills it, and the
     * second pass of startCompile and compileFields reads it, at every nesting level of this one
     * compiler.
     */
    private Map<Field, Model> modelMap;
    /**
     * Manifest package of the module: the root of every model name and the package of classes made
     * by createClass.
     */
    private String packageName;
    /**
     * Instance whose fields startCompile reads; compile sets it together with configClass.
     */
    private Object compileObject;

    /**
     * Each call gives a fresh compiler with an empty modelMap, so nothing carries over between
     * runs.
     */
    public static JavaCompiler getCompiler(Module module, PsiDirectory baseDirectory) {
        return new JavaCompiler(module, baseDirectory);
    }

    private JavaCompiler(Module module, PsiDirectory baseDirectory) {
        this.module = module;
        this.facet = AndroidFacet.getInstance(module);
        this.baseDirectory = baseDirectory;
        this.modelMap = new HashMap<>();
        // The facet is needed only for this package lookup.
        packageName = facet.getAndroidModuleInfo().getPackage();
    }

    /**
     * Only stores the arguments; it must be called before startCompile and createClass, which both
     * read configClass.
     */
    public void compile(Class clazz, Object value) {
        configClass = clazz;
        compileObject = value;
    }

    /**
     * The first loop finishes before any handler runs, so when handleModelObject handles the first
     * model, every sibling model in the class already has its name, field and handler. Fields
     * whose value is not a Model have no modelMap entry and are passed over in the second loop.
     * Any exception ends the walk for the remaining fields and is only printed.
     */
    public void startCompile() {
        try {
            Field[] fields = configClass.getDeclaredFields();

            for (Field f : fields) {//compile fields
                f.setAccessible(true);
                if (!f.getName().contains("$")) {//some inner synthetic fields
                    // For a field home in the config class and package com.app, the model is named
                    // com.app.home.
                    compileClassFieldObject(f.get(compileObject), f,packageName);
                }
            }
            for (Field f : fields) {//compile fields
                if (!f.getName().contains("$")) {//some inner synthetic fields
                    Model model = modelMap.get(f);
                    if (model != null) {
                        handleModelObject(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Class getConfigClass(){
        return configClass;
    }
    /**
     * Runs the same two passes as startCompile, but on a nested model object. name is the parent's
     * dotted name, so a field tab inside com.app.home becomes com.app.home.tab. Only fields
     * declared by the object's runtime class are seen, not inherited ones.
     */
    protected void compileFields(Object config, String name) {
        try {
            Field[] fields = config.getClass().getDeclaredFields();
            for (Field f : fields) {//compile fields
                f.setAccessible(true);
                if (!f.getName().contains("$")) {//some inner synthetic fields
                    System.out.println("start compile fields:" + f.getType() + " " + f.getName());
                    compileClassFieldObject(f.get(config), f,name);
                }
            }
            for (Field f : fields) {//compile fields
                f.setAccessible(true);
                if (!f.getName().contains("$")) {//some inner synthetic fields
                    Model model = modelMap.get(f);
                    if (model != null) {
                        handleModelObject(model);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void compileUIFields(UIModel config) {
        System.out.println("start compile ui fields...");
        try {
            Field[] fields = config.getClass().getDeclaredFields();
            for (Field f : fields) {//compile fields
                f.setAccessible(true);
                if (!f.getName().contains("$")) {//some inner synthetic fields
                    compileUIElement(config, f);
                }
            }
            invokeOpMethod(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value or one that is not a Model is ignored. The branches are checked in order, and
     * only the first matching type gets a handler; a Model of none of the four types is still
     * recorded in modelMap but does nothing later in handleModelObject.
     */
    public void compileClassFieldObject(Object object, Field field,String parent) {
        String name =parent+"."+field.getName();
        if(object instanceof Model){
            ((Model) object).setName(name);
            ((Model) object).setField(field);
            modelMap.put(field, (Model) object);
        }
        if(object instanceof PackageModel){
            compilePackageModel((PackageModel) object);
        }else if(object instanceof ActivityModel) {
            compileActivtyModel((ActivityModel)object);
        }else if(object instanceof FragmentModel) {
            compileFragmentModel((FragmentModel)object);
        }else if(object instanceof VMModel) {
            compileVMModel((VMModel)object);
        }
    }
    /**
     * Dispatches in the same order as compileClassFieldObject, so a model is handled as the kind
     * whose handler it was given.
     */
    public void handleModelObject(Model model){
        if(model instanceof PackageModel){
            handlePackageModel((PackageModel) model);
        }else if(model instanceof ActivityModel) {
            handleActivityModel((ActivityModel)model);
        }else if(model instanceof FragmentModel) {
            handleFragmentModel((FragmentModel)model);
        }else if(model instanceof VMModel) {
            handleVMModel((VMModel)model);
        }
    }
    public void compileUIElement(UIModel parentObject, Field field) {
        compileWidget(field, parentObject);
    }

    /**
     * The handler is kept on the model so the second pass can read it back; the fragment, package
     * and view-model variants below work the same way.
     */
    public void compileActivtyModel(ActivityModel activityModel) {
        ActivityClassHandler classHandler = new ActivityClassHandler(module,baseDirectory,activityModel,this);
        activityModel.setClassHandler(classHandler);
    }

    public void compileFragmentModel(FragmentModel fragmentModel) {
        FragmentClassHandler classHandler = new FragmentClassHandler(module,baseDirectory,fragmentModel,this);
        fragmentModel.setClassHandler(classHandler);
    }
    /**
     * Unlike the class handlers, the package handler is not given this compiler.
     */
    public void compilePackageModel(PackageModel packageModel) {
        PackageHandler packageHandler= new PackageHandler(module,baseDirectory,packageModel);
        packageModel.setPackageHandler(packageHandler);
    }

    public void compileVMModel(VMModel vmModel) {
        VMClassHandler classHandler = new VMClassHandler(module,baseDirectory,vmModel,this);
        vmModel.setClassHandler(classHandler);
    }

    /**
     * Nested models are compiled and fully handled between onStart and onComplete, so the whole
     * subtree runs inside this package's bracket.
     */
    public void handlePackageModel(PackageModel packageModel) {
        packageModel.getPackageHandler().onStart();
        compileFields(packageModel,packageModel.getName());
        packageModel.getPackageHandler().onComplete();
    }
    public void handleActivityModel(ActivityModel activityModel) {
        activityModel.getClassHandler().onStart();
        //handle annotations on the declaring field, once onStart has made the layout handler
        handleAnnotation(activityModel.getField(), activityModel, activityModel.getClassHandler());
        //compile sub objects in activity model
        // Field compilation must sit between onStart and onComplete.
        compileUIFields(activityModel);
        activityModel.getClassHandler().onComplete();
    }

    /**
     * Here adapters run before onStart, unlike in handleActivityModel, so they cannot rely on
     * anything onStart prepares.
     */
    public void handleFragmentModel(FragmentModel fragmentModel) {
        handleAnnotation(fragmentModel.getField(), fragmentModel, fragmentModel.getClassHandler());
        fragmentModel.getClassHandler().onStart();
        compileUIFields(fragmentModel);
        fragmentModel.getClassHandler().onComplete();
    }

    /**
     * Same order as handleFragmentModel: annotation adapters first, then onStart, widget fields
     * and onComplete.
     */
    public void handleVMModel(VMModel vmModel) {
        handleAnnotation(vmModel.getField(), vmModel, vmModel.getClassHandler());
        vmModel.getClassHandler().onStart();
        System.out.println("start handle VMModel:"+vmModel.getName());
        compileUIFields(vmModel);
        vmModel.getClassHandler().onComplete();
    }

    /**
     * The widget is a new instance made through the field type's no-argument constructor,
     * replacing whatever the field held. It keeps a back reference to its Field and is then passed
     * to the parent's class handler. Any failure, such as a type that is not a FieldObject, is
     * printed, and only this widget is skipped.
     */
    public void compileWidget(Field field,UIModel parent) {
        try {
            FieldObject fieldObject = (FieldObject) field.getType().newInstance();
            fieldObject.field = field;
            field.set(parent,fieldObject);
            parent.getClassHandler().onHandleFieldObject(fieldObject);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Annotations with no adapter class are left out by getAvailebleAdapter, so each adapter
     * receives the annotation that matches its own getType.
     */
    public void handleAnnotation(Field field, Object parentObject, ClassHandler classHandler) {
        Annotation[] annotations = field.getDeclaredAnnotations();
        List<CodeAnnotationAdapter> adapters = getAvailebleAdapter(annotations);
        for (CodeAnnotationAdapter adapter : adapters) {
            adapter.handleClassFile(classHandler, getAnnotationFromType(annotations, adapter.getType()), field, parentObject);
        }
    }
    /**
     * Returns the first annotation whose type is tagetType or a supertype of it, or null if none
     * matches.
     */
    public Annotation getAnnotationFromType(Annotation[] annotations, Class tagetType) {
        for (Annotation a : annotations) {
            if (a.annotationType().isAssignableFrom(tagetType)) {
                return a;
            }
        }
        return null;
    }

    public void invokeOpMethod(Object instance) {
        System.out.println("invokeOpMethod called...");
        for (Method method : instance.getClass().getDeclaredMethods()) {
            System.out.println(method.getName());
            OpMethod op=  method.getAnnotation(OpMethod.class);
            if (op!=null) {
                method.setAccessible(true);
                try {
                    Invoker.getInstance().setClassHandler(((UIModel)instance).classHandler);
                    method.invoke(instance);
                }catch (Exception e){e.printStackTrace();}
            }

        }
    }


    /**
     * A fresh adapter is built for each annotation on each call, so adapter classes need an
     * accessible no-argument constructor. The list keeps the order of the annotations array.
     */
    public List<CodeAnnotationAdapter> getAvailebleAdapter(Annotation[] annotations) {
        List<CodeAnnotationAdapter> adapters = new ArrayList<>();
        String defaultAdapterPkgPrefix = "com.minedor.ide.struct.compiler.java.adapters.";
        for (Annotation a : annotations) {
            // For example, @Attach maps to
            // com.minedor.ide.struct.compiler.java.adapters.AttachAdapter. If that class is
            // missing, the error is printed and the annotation is skipped.
            String adapterName = defaultAdapterPkgPrefix + a.annotationType().getSimpleName() + "Adapter";
            try {
                Class adapterClass = Class.forName(adapterName);
                adapters.add((CodeAnnotationAdapter) adapterClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapters;
    }
    /**
     * Compiles and loads an empty subclass of className in the app package, named after the config
     * class plus a random suffix. For config class AppConfig and Math.random() returning 0.12345,
     * token is 1234 and the class is packageName.AppConfig$1234. Returns null if compiling or
     * loading fails.
     */
    public Class createClass(String className){
        JavaStringCompiler compiler = new JavaStringCompiler();
        int token = (int)(Math.random()*10000);
        String suffix = String.valueOf(token%10000);
        String classSimpleName = configClass.getSimpleName()+"$"+suffix;
        try {
            Map<String, byte[]> results = compiler.compile(classSimpleName, getSourceFromType(className,classSimpleName));
            // The binary name must include packageName because the generated source declares that
            // package.
            Class clazz = compiler.loadClass(packageName+"." + classSimpleName, results);
            System.out.println(clazz.getName());
            System.out.println(clazz.getSuperclass().getName());
            return clazz;
        }catch (Exception e){e.printStackTrace();}
        return null;
    }
    /**
     * Produces a package declaration, an import of className, and a class simpleName with an empty
     * body that extends StringUtil.getSimpleName(className). With packageName com.app and
     * simpleName AppConfig$1234, the source begins with package com.app; and declares class
     * AppConfig$1234.
     */
    public String getSourceFromType(String className,String simpleName){
        return "package "+packageName+";\n" +
                "\n" +
                "import "+className+";\n" +
                "\n" +
                "class "+simpleName+" extends "+ StringUtil.getSimpleName(className)+" {\n" +
                "}";
    }

    /**
     * Builds a Field that no class actually declares, naming fieldName on parentClass, with a
     * freshly compiled subclass of className as its type and zero modifiers, then stores the given
     * annotations in its declaredAnnotations field. Returns null on any failure.
     */
    public Field createField(Class parentClass,String className, String fieldName,Object value,Annotation[] annotations){
        try {
            // This is Field's non-public constructor: declaring class, name, type, modifiers,
            // trusted final, slot, signature and annotation bytes.
            Constructor constructor = Field.class.getDeclaredConstructor(
                    Class.class, String.class, Class.class, int.class, boolean.class, int.class, String.class, byte[].class);
            constructor.setAccessible(true);
            Field field = (Field) constructor.newInstance(parentClass, fieldName, createClass(className), 0, false, 0, "", new byte[0]);
            // Field's own fields are hidden from getDeclaredField, but not from the raw list.
            Method rawFields = Class.class.getDeclaredMethod("getDeclaredFields0", boolean.class);
            rawFields.setAccessible(true);
            Field annoField = null;
            for (Field f : (Field[]) rawFields.invoke(Field.class, false)) {
                if (f.getName().equals("declaredAnnotations")) {
                    annoField = f;
                }
            }
            // If the loop found no field of that name, annoField is null, this call throws, and
            // the method returns null.
            annoField.setAccessible(true);

            // Keyed by annotation type, so a later annotation of the same type replaces an earlier
            // one.
            Map<Class<? extends Annotation>, Annotation>  annoMap = new HashMap<>();
            for(Annotation annotation:annotations){
                annoMap.put(annotation.annotationType(),annotation);
            }
            annoField.set(field, annoMap);
            return field;
        }catch (Exception e){e.printStackTrace();}
        return null;
    }


}
