/*
 * Generates an Android activity from an ActivityModel. onStart links each view model back to the
 * activity, imports the module's R class, turns on data binding for MVVM, and picks the layout XML
 * handler. It then builds the onCreate method and declares the activity in the manifest inside one
 * write command. createXml must run before createMethod and declarInManifest, because both of
 * those read xmlHandler. onComplete writes the layout file once the superclass has finished its
 * own work.
 */
package com.minedor.ide.struct.handler;

import android.os.Bundle;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.struct.compiler.java.JavaCompiler;
import com.minedor.ide.struct.model.ActivityModel;
import com.minedor.ide.struct.model.FragmentModel;
import com.minedor.ide.struct.model.UIModel;
import com.minedor.ide.struct.model.VMModel;
import com.minedor.ide.struct.op.FieldObject;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActivityClassHandler extends UIClassHandler {

    /**
     * Holds the same object passed to the superclass, typed as ActivityModel so that activity-only
     * getters such as fragment and view model lists are reachable.
     */
    private ActivityModel activityModel;
    protected String createMethodTemplate = "    protected void onCreate(Bundle savedInstanceState) {\n" +
            "        super.onCreate(savedInstanceState);\n" +
            "        \n" +
            "    }";
    /**
     * Empty method body that createInitFragmentMethod fills with one assignment per fragment.
     */
    protected String initFragmentMethodTemplate = "public void initFragment(){\n    }";
    /**
     * Uses a variable named bundle, the same name the generated super.onCreate call passes. It is
     * inserted only when the model has fragments.
     */
    protected String callInitTemplate = "if (bundle == null) {\n" +
            "            initFragment();\n" +
            "        }";


    public ActivityClassHandler(Module module, PsiDirectory baseDir, ActivityModel model, JavaCompiler compiler) {
        super(module, baseDir, model, compiler);
        activityModel = model;
    }


    @Override
    public void onStart() {
        super.onStart();
        FragmentModel[] fragmentModels = activityModel.getFragmentModels();
        if (fragmentModels != null && fragmentModels.length > 0) {
            for (FragmentModel model : fragmentModels) {
            }
        }

        //attach the activity model to its ViewModels
        VMModel[] vmModels = activityModel.getVmModels();
        if (vmModels != null && vmModels.length > 0) {
            for (VMModel vmModel : vmModels) {
                vmModel.setAttachModel(activityModel);
            }
        }
        //create import element for the R file
        importPackages();
        // Data binding is switched on before createXml chooses a handler, so the project setting
        // and the layout style agree.
        if (activityModel.isUseMVVM()){
            ensureDatabingMode();
        }

        //create viewgroup xml
        createXml(activityModel.isUseMVVM());
        // PSI and manifest edits happen inside a WriteCommandAction, as the IntelliJ platform
        // requires for writes. Any throwable is printed, not rethrown, so a failure in
        // createMethod also skips declarInManifest.
        new WriteCommandAction<Void>(project) {
            @Override
            protected void run(final @NotNull Result<Void> result) throws Throwable {
                try {
                    createMethod(activityModel.isUseMVVM());
                    declarInManifest();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }.execute();

    }

    public void importPackages() {
        addPsiElement(createImportElement(basePackage + ".R"));
    }

    @Override
    public UIModel getUiModel() {
        return activityModel;
    }


    public void ensureDatabingMode(){
        // The facet setting is written only when binding is currently off.
        if (!facet.getAndroidModel().getDataBindingEnabled()) {
            facet.setDataBindingEnabled(true);
        }
    }

    @Override
    public void onHandleFieldObject(FieldObject fieldObject) {
        super.onHandleFieldObject(fieldObject);
    }

    /**
     * Each call appends a new activity tag, named by the fully qualified class name, under the
     * application tag.
     */
    public void declarInManifest() {
        XmlTag applicationTag = facet.getManifest().getApplication().getXmlTag();
        XmlTag activityTag = xmlHandler.createTagFromText("<activity/>");
        activityTag.setAttribute("android:name", activityModel.getClassName());
        applicationTag.addSubTag(activityTag, false);
    }

    protected void createMethod(boolean useMVVM) {
        String activityName = activityModel.getSimpleName();
        List<String> words = StringUtil.splitWords(activityName);
        // Drops the last word of the simple name before building the layout name; an empty word
        // list would make remove throw IndexOutOfBoundsException.
        words.remove(words.size() - 1);
        String layoutName = "activity_" + StringUtil.appendStringBY_(words);

        //add onCreate Method
        List<PsiMethod> methods = getMethod("onCreate");
        PsiMethod method = null;
        // An existing onCreate is left as it is. The whole else branch is skipped, so no layout
        // call, binding field, fragment setup or view model wiring is added.
        if (methods.size() > 0) {
            method = methods.get(0);


        } else {
            method = createVoidMethod("onCreate", Bundle.class);
            try {
                addElement(method.getBody(), createStatementFromText("super.onCreate(bundle);", method));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            //create initFragment method
            FragmentModel[] fragmentModels = activityModel.getFragmentModels();
            if (fragmentModels != null && fragmentModels.length > 0) {
                createInitFragmentMethod(fragmentModels);
                PsiCodeBlock codeBlock = createCodeBlockFromText(callInitTemplate, method);
                addElement(method.getBody(), codeBlock);
            }
            if (!useMVVM) {
               String statement="setContentView(R.layout." + layoutName.replace(".xml", "") + ");";
                addElement(method.getBody(), createStatementFromText(statement, method));
            }
            if (useMVVM) {
                String statement="binding = DataBindingUtil.setContentView(this, R.layout." + layoutName.replace(".xml", "") + ");";
                // The binding class is the data binding package plus the layout name passed
                // through _toUppercase with its first letter raised, followed by Binding.
                String bindingType = getDatabindingPackage() +"."+CreateClassUtil.upperFirst(StringUtil._toUppercase(layoutName))+"Binding";
                addField(bindingType,"binding");
                addPsiElement(createImportElement("android.databinding.DataBindingUtil"));
                addElement(method.getBody(),createStatementFromText(statement,method));

                VMModel[] vmModels = activityModel.getVmModels();
                // When the default view model applies, it replaces the listed ones and is stored
                // back on the model, so later steps see only that single view model.
                if(useDefaultViewModel()){
                    System.out.println("ActivityClassHandler called getdefault line.146");
                    vmModels=new VMModel[]{getDefaultViewModel()};
                    activityModel.setVmModels(vmModels);

                }

                createViewModel(vmModels,method);
            }


            // The method is added to the class only after its body is complete.
            addMethod(method);
        }


    }

    public void createViewModel(VMModel[] vmModels, PsiMethod create){
        System.out.println("createViewModel....");

        // Each view model gets a local variable built with the activity as its argument, a binding
        // setter call, and a matching variable tag in the layout. The cast below holds because
        // this method is only called on the MVVM path, where createXml installs a
        // DataBindingXmlHandler.
        for (VMModel vmModel : vmModels) {
            // A listed view model shares this layout from now on, so op methods can bind to it.
            vmModel.getClassHandler().setXmlHandler(xmlHandler);
            String statement = vmModel.getSimpleName() + " " + vmModel.getVariableName()+"=new "+vmModel.getSimpleName()+"(this);";
            PsiStatement vmStatement = createStatementFromText(statement, create);
            String statement2="binding.set"+vmModel.getSimpleName()+"("+vmModel.getVariableName()+");";
            PsiStatement setStatement=createStatementFromText(statement2,create);

            addElement(create.getBody(), vmStatement);
            addElement(create.getBody(), setStatement);
            XmlTag tag=xmlHandler.createTagFromText("<variable/>");
            tag.setAttribute("name",vmModel.getVariableName());
            tag.setAttribute("type",vmModel.getClassName());
            ((DataBindingXmlHandler)xmlHandler).addVariableTag(tag);
        }

    }

    public void createInitFragmentMethod(FragmentModel[] fragmentModels) {
        System.out.println("createInitFragmentMethod....");

        // Each fragment becomes a field typed by its full class name and is assigned with its
        // simple name, so the class must be importable under that simple name.
        PsiMethod method = createMethodFromText(initFragmentMethodTemplate);
        for (FragmentModel fragmentModel : fragmentModels) {
            String fieldName = fragmentModel.getVariableName();
            addField(fragmentModel.getClassName(), fieldName);
            PsiStatement statement = createStatementFromText("this." + fieldName + "=new " + fragmentModel.getSimpleName() + "();", method);
            addElement(method.getBody(), statement);
        }
        addMethod(method);

    }

    protected void createXml(boolean useMVVM) {
        //get activity name
        String activityName = activityModel.getSimpleName();
        List<String> words = StringUtil.splitWords(activityName);
        words.remove(words.size() - 1);
        // Unlike the name built in createMethod, this one keeps the .xml suffix because it names
        // the file.
        String name = "activity_" + StringUtil.appendStringBY_(words)+".xml";
        if (useMVVM) {
            xmlHandler = new DataBindingXmlHandler(module, name);
        } else {
            xmlHandler = new ViewGroupXmlHandler(module, name);
        }

    }

    @Override
    public void onComplete() {
        // The layout file is created only after the superclass completes. Exceptions from either
        // step are printed and suppressed.
        try {
            super.onComplete();
            xmlHandler.createXmlFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
