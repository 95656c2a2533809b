/*
 * Generates a fragment class that extends BaseFragment, plus its layout file, from a
 * FragmentModel. onStart first links the model's view models back to the fragment and then picks a
 * data-binding or plain layout handler. Only after that, in a write command, does it build
 * onCreateView, and only if the class has none. In MVVM mode the method inflates through
 * DataBindingUtil into a binding field and passes each created view model to the binding, and each
 * view model becomes a variable tag in the layout. Otherwise the method inflates the layout
 * directly. onComplete writes the layout after the parent's own completion.
 */
package com.minedor.ide.struct.handler;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.struct.compiler.java.JavaCompiler;
import com.minedor.ide.struct.model.FragmentModel;
import com.minedor.ide.struct.model.UIModel;
import com.minedor.ide.struct.model.VMModel;
import com.minedor.ide.struct.op.FieldObject;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FragmentClassHandler extends UIClassHandler {

    private FragmentModel fragmentModel;


    public FragmentClassHandler(Module module, PsiDirectory baseDir, FragmentModel fragmentModel, JavaCompiler compiler) {
        super(module, baseDir, fragmentModel, compiler);
        this.fragmentModel = fragmentModel;
        addClassOption("SUPERCLASS", "BaseFragment");
        addPsiElement(createImportElement(basePackage + ".base.BaseFragment"));
        addPsiElement(createImportElement(basePackage + ".R"));
        addPsiElement(createImportElement("android.databinding.DataBindingUtil"));

        addPsiElement(createImportElement("android.os.Bundle"));
        addPsiElement(createImportElement("android.view.LayoutInflater"));
        addPsiElement(createImportElement("android.view.View"));
        addPsiElement(createImportElement("android.view.ViewGroup"));
    }

    @Override
    public void onHandleFieldObject(FieldObject object) {
        super.onHandleFieldObject(object);


    }

    @Override
    public void onStart() {
        super.onStart();
        VMModel[] vmModels = fragmentModel.getVmModels();
        // If a view model's VMClassHandler.onStart runs after this, it finds a FragmentModel as
        // its attach model and reuses this fragment's layout handler instead of making its own
        // list_ layout.
        if(vmModels!=null && vmModels.length>0){
            for (VMModel vmModel : vmModels) {
                vmModel.setAttachModel(fragmentModel);
            }
        }
        // Must come before createMethod, because createViewModel reads xmlHandler and casts it to
        // DataBindingXmlHandler.
        createXml(fragmentModel.isUseMVVM());
        new WriteCommandAction<Void>(project) {
            @Override
            protected void run(@NotNull Result<Void> result) throws Throwable {
                // Any Throwable from building the method is printed and swallowed, so the command
                // still finishes and the layout handler chosen above stays in place.
                try {
                    createMethod(fragmentModel.isUseMVVM());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * The super call is a placeholder body; createMethod deletes this first statement before
     * adding the real ones.
     */
    String onCreateViewTemplate="public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {\n" +
            "return super.onCreateView(inflater, container, savedInstanceState);}";

    protected void createMethod(boolean useMVVM) {
        List<PsiMethod> methods=getMethod("onCreateView");
        PsiMethod method=null;
        // An existing onCreateView is kept as it is: no statements, binding field or view-model
        // variables are added to it.
        if(methods.size()>0){
            method=methods.get(0);

        }else{
           method=createMethodFromText(onCreateViewTemplate);
           //clean default statements
            PsiStatement statement=method.getBody().getStatements()[0];
            statement.delete();
            String fragmentName =fragmentModel.getSimpleName();
            List<String> words=StringUtil.splitWords(fragmentName);
            words.remove(words.size()-1);
            // Built the same way as the name in createXml, minus the .xml suffix, so R.layout
            // refers to the file this handler writes.
            String layoutName="fragment_"+StringUtil.appendStringBY_(words);
            if(useMVVM){
                String statement1="binding =  DataBindingUtil.inflate(inflater, R.layout."+layoutName.replace(".xml","")+", container, false);";
                // Follows data binding's naming rule, under which a layout named fragment_user
                // yields a class FragmentUserBinding in the databinding package.
                String type=getDatabindingPackage()+"."+CreateClassUtil.upperFirst(StringUtil._toUppercase(layoutName))+"Binding";
                addField(type,"binding");
                addPsiElement(createImportElement("android.databinding.DataBindingUtil"));
                addElement(method.getBody(),createStatementFromText(statement1,method));
                VMModel[] vmModels = fragmentModel.getVmModels();
                // When the model has no view models, or once a default exists, the list is
                // replaced by the single default view model, which getDefaultViewModel builds and
                // caches.
                if(useDefaultViewModel()){
                    vmModels=new VMModel[]{getDefaultViewModel()};
                    fragmentModel.setVmModels(vmModels);
                }
                createViewModel(vmModels,method);
                method.getBody().add(createStatementFromText("return binding.getRoot();",method));

            }else{
                String statement1="View root = inflater.inflate(R.layout."+layoutName.replace(".xml", "")+",container,false);";
                addElement(method.getBody(),createStatementFromText(statement1,method));
                addElement(method.getBody(),createStatementFromText("return root;",method));


            }
            addMethod(method);


        }

    }

    public void createViewModel(VMModel[] vmModels,PsiMethod create){
        System.out.println("createViewModel....");
        for (VMModel vmModel : vmModels) {
            // Pointing the view model's handler at this layout handler makes its View-typed widget
            // fields become tags in this fragment's layout.
            vmModel.getClassHandler().setXmlHandler(xmlHandler);
            PsiStatement vmStatement= createStatementFromText(vmModel.getSimpleName()+" "+vmModel.getVariableName()+"=new "+vmModel.getSimpleName()+"(this);",create);
            PsiStatement setStatement=createStatementFromText("binding.set"+vmModel.getSimpleName()+"("+vmModel.getVariableName()+");",create);
            addElement(create.getBody(),vmStatement);
            addElement(create.getBody(),setStatement);
            // Each view model becomes a variable tag holding its variable name and full class
            // name. The cast holds because createMethod calls this only in MVVM mode, where
            // createXml made a DataBindingXmlHandler.
            XmlTag tag=xmlHandler.createTagFromText("<variable/>");
            tag.setAttribute("name",vmModel.getVariableName());
            tag.setAttribute("type",vmModel.getClassName());
            ((DataBindingXmlHandler) xmlHandler).addVariableTag(tag);
        }
    }

    @Override
    public UIModel getUiModel() {
        return fragmentModel;
    }

    protected void createXml(boolean useMVVM){
        String fragmentName =fragmentModel.getSimpleName();
        List<String> words=StringUtil.splitWords(fragmentName);
        words.remove(words.size()-1);
        String name="fragment_"+StringUtil.appendStringBY_(words)+".xml";
        if(useMVVM){
            xmlHandler=new DataBindingXmlHandler(module,name);
        }else{
            xmlHandler = new ViewGroupXmlHandler(module,name);
        }

    }

    /**
     * Exceptions are printed and not rethrown, so a failed write does not reach the caller.
     */
    public void onComplete() {
        try {

            super.onComplete();
            xmlHandler.createXmlFile();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
