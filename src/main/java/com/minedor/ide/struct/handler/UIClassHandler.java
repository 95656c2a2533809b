/*
 * Shared base for UI class generators such as FragmentClassHandler and VMClassHandler. The
 * constructor may seed the class from the model's template. It also prepares a layoutlib
 * BridgeContext and stores it by reflection in RenderAction's private static sCurrentContext; any
 * failure there is ignored. onHandleFieldObject turns View-typed widget fields into layout tags
 * through the current xmlHandler and gives each field the class handler that will own its code. A
 * default view model is built lazily through the JavaCompiler and cached in defaultModel.
 */
package com.minedor.ide.struct.handler;

import android.view.View;

import com.android.layoutlib.bridge.android.BridgeContext;
import com.android.layoutlib.bridge.impl.RenderAction;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.IdeApplication;
import com.minedor.ide.struct.annotation.VMName;
import com.minedor.ide.struct.compiler.java.JavaCompiler;
import com.minedor.ide.struct.model.UIModel;
import com.minedor.ide.struct.model.VMModel;
import com.minedor.ide.struct.op.FieldObject;
import com.minedor.ide.struct.op.Widget;
import com.minedor.ide.struct.utils.StringUtil;
import com.minedor.ide.struct.utils.SystemUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class UIClassHandler extends ClassHandler {
    protected LayoutXmlHandler xmlHandler;
    protected Map<View, Field> widgetMap = new HashMap<>();
    protected BridgeContext context;
    protected UIModel model;
    protected VMModel defaultModel;
    protected   JavaCompiler compiler;

    public UIClassHandler(Module module, PsiDirectory baseDir, UIModel model, JavaCompiler compiler) {
        super(module, baseDir, model.getClassName());
        this.model = model;
        this.compiler=compiler;

        if(model.getTemplate()!=null &&model.getTemplate().length()>0){

            initFromTemplate(model.getTemplate(),model.getTemplate_import());
        }

        try {
            context=SystemUtil.getContext(module);
            context.initResources();
            // The field is static, so set is given a null target.
            Field field = RenderAction.class.getDeclaredField("sCurrentContext");
            field.setAccessible(true);
            field.set(null, context);
        }catch (Exception e){
            //ignore
        }

    }


    public LayoutXmlHandler getLayoutXmlHandler() {

        return xmlHandler;
    }

    public void setXmlHandler(LayoutXmlHandler xmlhandler) {
        this.xmlHandler = xmlhandler;
    }

    public abstract UIModel getUiModel();

    public Map<View, Field> getWidgetMap() {
        return widgetMap;
    }

    public void onHandleFieldObject(FieldObject object) {
        Field field = object.field;
        // The field's declared type must be parameterized, or this cast throws. Its first type
        // argument is the type used below: a field typed as a generic holder of
        // android.widget.TextView yields android.widget.TextView.
        ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
        Type className = parameterizedType.getActualTypeArguments()[0];
        if (className instanceof ParameterizedType) {
            System.out.println("raw type" + ((ParameterizedType) className).getRawType().getTypeName());
        }
        if (object instanceof Widget) {
            String type = className.getTypeName();
            try {
                Class clazz = IdeApplication.getInstance().getCompomentClassLoader().loadClass(type);
                // Only View subclasses become layout tags; other widget types and classes that
                // cannot be loaded add nothing.
                if (View.class.isAssignableFrom(clazz)) {
                    handleWidget(type, field.getName());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        }
        // A view model handles its own fields. Any other UI model hands them to the default view
        // model, to the one named by a VMName annotation, or else to the first one listed.
        if (model instanceof VMModel) {
            object.classHandler = this;
        } else {
            if (useDefaultViewModel()) {
                System.out.println("UIclasshandler called getdefault line.94");
                object.classHandler = getDefaultViewModel().getClassHandler();
            } else {

                VMName vmName = object.field.getAnnotation(VMName.class);
                if(vmName!=null&&getVMModelByName(vmName.value())!=null){
                    object.classHandler = getVMModelByName(vmName.value()).getClassHandler();
                }else{
                    // Index 0 exists here because, for a model that is not a view model,
                    // useDefaultViewModel returns false only when the list is non-null and
                    // non-empty.
                    object.classHandler = model.getVmModels()[0].getClassHandler();
                }

            }

        }
    }

    /**
     * Compares only simple class names and returns the first match, or null. If the model's list
     * is null, the loop throws.
     */
    public VMModel getVMModelByName(String name){
        for (VMModel vmModel : model.getVmModels()) {
            String simpleClasssName=StringUtil.getSimpleName(vmModel.getClassName());
            if(simpleClasssName.equals(name)){
                return vmModel;
            }
        }
        return null;
    }
    /**
     * Returns false for a view model, and for a model with at least one view model while no
     * default exists; otherwise it returns true. So a model with a null or empty list gets a
     * default, and once a default is cached this keeps returning true.
     */
    public boolean useDefaultViewModel() {
        VMModel[] vmModels = model.getVmModels();
        if (vmModels != null && defaultModel == null) {
            if (vmModels.length > 0) {
                return false;
            }
        }
        if (this.model instanceof VMModel) {
            return false;
        }
        return true;

    }

    public VMModel getDefaultViewModel() {
        System.out.println("get default called");
        if (defaultModel != null) {
            return defaultModel;
        }
        // The new model is cached only after every step succeeds. On an exception the trace is
        // printed, the null or half-set model is returned, and the next call starts over.
        Class clazz = compiler.createClass(VMModel.class.getName());
        VMModel model = null;
        try {
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = (VMModel) constructor.newInstance();
            model.setName(this.model.getName());
            model.setAttachModel(this.model);
            Field field = compiler.createField(compiler.getConfigClass(), VMModel.class.getName(), model.getName(), model, new Annotation[0]);
            model.setField(field);
            compiler.compileVMModel(model);
            // The view model's handler gets this layout handler before handleVMModel runs.
            model.getClassHandler().setXmlHandler(xmlHandler);
            compiler.handleVMModel(model);
            System.out.println("start handle VMModel UIClasshandler:"+this.model.getName());
            defaultModel=model;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;

    }


    public UIModel getModel() {
        return model;
    }

    public void handleWidget(String type, String name) {
        // Without a layout handler the widget is dropped.
        if (xmlHandler == null) {
            return;
        }
        XmlTag tag = xmlHandler.createTagFromField(type, name);
        xmlHandler.addRootTag(tag);

    }

}
