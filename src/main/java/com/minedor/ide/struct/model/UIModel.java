/*
 * Describes a generated UI class: its name, handler, code templates, MVVM flag and view models.
 * The derived names build on one another. getSimpleName starts from getClassName, and
 * getVariableName starts from getSimpleName. So the suffix an overriding getClassName adds, as in
 * the activity, fragment and view model subclasses, flows into all three.
 */
package com.minedor.ide.struct.model;

import com.minedor.ide.struct.handler.UIClassHandler;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

public class UIModel extends Model {
    public UIClassHandler classHandler;
    private String template;
    private String template_import;
    /**
     * Defaults to true until set otherwise.
     */
    private boolean useMVVM=true;
    private VMModel[] vmModels;







    /**
     * The index passed points just after the last dot, or 0 when name has no dot, since
     * lastIndexOf then returns -1. A null name throws NullPointerException.
     */
    public String getClassName() {
        return CreateClassUtil.upperAtIndex(name, name.lastIndexOf('.') + 1);
    }



    public String getSimpleName() {
        return StringUtil.getSimpleName(getClassName());
    }

    public String getVariableName() {
        return CreateClassUtil.lowerFirst(getSimpleName());
    }


    public UIClassHandler getClassHandler() {
        return classHandler;
    }

    public void setClassHandler(UIClassHandler classHandler) {
        this.classHandler = classHandler;
    }



    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate_import() {
        return template_import;
    }

    public void setTemplate_import(String template_import) {
        this.template_import = template_import;
    }

    public boolean isUseMVVM() {
        return useMVVM;
    }

    public void setUseMVVM(boolean useMVVM) {
        this.useMVVM = useMVVM;
    }

    /**
     * Null until set. The fragment and view model subclasses override this to return an empty
     * array instead.
     */
    public VMModel[] getVmModels() {
        return vmModels;
    }

    public void setVmModels(VMModel[] vmModels) {
        this.vmModels = vmModels;
    }

    public void init()
    {

    }
}
