/*
 * Generates a view-model class. onStart adds a constructor typed by the UI model at the top of the
 * attach chain and picks a layout. A view model attached straight to an activity or fragment model
 * reuses that UI's layout handler, while any other gets its own data-binding list_ layout.
 * onComplete writes that layout after the parent's completion.
 */
package com.minedor.ide.struct.handler;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.minedor.ide.struct.compiler.java.JavaCompiler;
import com.minedor.ide.struct.model.ActivityModel;
import com.minedor.ide.struct.model.FragmentModel;
import com.minedor.ide.struct.model.UIModel;
import com.minedor.ide.struct.model.VMModel;
import com.minedor.ide.struct.op.FieldObject;
import com.minedor.ide.struct.utils.StringUtil;

import java.util.List;

public class VMClassHandler extends UIClassHandler {

    private VMModel vmModel;

    /**
     * True unless the attach model is an activity or fragment model, which includes the cases
     * where it is null or another view model.
     */
    private boolean fromVM=true;
    public VMClassHandler(Module module, PsiDirectory baseDir, VMModel vmModel, JavaCompiler compiler) {
        super(module, baseDir, vmModel,compiler);
        this.vmModel = vmModel;

    }

    @Override
    public void handleWidget(String type, String name) {
        super.handleWidget(type, name);

    }

    @Override
    public void onHandleFieldObject(FieldObject object) {
        super.onHandleFieldObject(object);


    }

    public boolean isActivityorFragment(VMModel vmModel){
        return vmModel.getAttachModel() instanceof ActivityModel ||vmModel.getAttachModel() instanceof FragmentModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        importPackages();
        PsiMethod constructor =null;
        System.out.println("VMClasshandler:"+this.model.getVariableName()+" attch "+(vmModel.getAttachModel()==null?null:vmModel.getAttachModel().getVariableName())+"this is:"+ this);
        if(isActivityorFragment(vmModel)){
            fromVM=false;
        }else{
            fromVM=true;
        }
        // Climbs through view models to the first attach model that is not one. For A attached to
        // B attached to fragment F, the loop stops at B and the constructor takes F's class. A
        // chain ending with no attach model gets a no-arg constructor.
        VMModel attachModel=vmModel;
        while (attachModel.getAttachModel() instanceof VMModel){
            attachModel=(VMModel)attachModel.getAttachModel();
        }
        if(attachModel.getAttachModel()!=null){
            constructor=createConstructor( getTypeByName(attachModel.getAttachModel().getClassName()));
        }else{
            constructor=createConstructor();
        }
        addMethod(constructor);

        if(fromVM){
            createXml(true);
        }else{
            // Needs the attach model's handler to have set its layout handler already; otherwise
            // xmlHandler is null and handleWidget drops widgets.
            xmlHandler=((vmModel.getAttachModel().getClassHandler()).getLayoutXmlHandler());

        }

        // attach nested view models to this one
        VMModel[] vmModels=vmModel.getVmModels();
        // Their own onStart can then climb through this model to reach the constructor type.
        if(vmModels!=null &&vmModels.length>0){
            for (int i = 0; i < vmModels.length; i++) {
                vmModels[i].setAttachModel(vmModel);
            }
        }


    }
    protected void createXml(boolean useMVVM){
        String vmModelName =vmModel.getSimpleName();
        System.out.println("createXml:"+vmModelName);
        List<String> words=StringUtil.splitWords(vmModelName);
        // Drops the last two words of the simple name, so the name needs at least two words.
        words.remove(words.size()-1);
        words.remove(words.size()-1);
        String name="list_"+StringUtil.appendStringBY_(words)+".xml";
        if(useMVVM){
            xmlHandler=new DataBindingXmlHandler(module,name);
        }else{
            xmlHandler = new ViewGroupXmlHandler(module,name);
        }

    }



    public void onComplete() {
        try {
            super.onComplete();
            xmlHandler.createXmlFile();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public void importPackages() {
        addPsiElement(createImportFromType("android.databinding.*"));
    }

    @Override
    public UIModel getUiModel() {
        return vmModel;
    }





}
