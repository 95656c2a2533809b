/*
 * UI model for a view model, tied through attachModel to the UI model it serves. It reports no
 * view models of its own, and its class name gets a "ViewModel" suffix.
 */
package com.minedor.ide.struct.model;

public class VMModel extends UIModel {
    private UIModel attachModel;

    @Override
    public VMModel[] getVmModels() {
        return new VMModel[0];
    }



    /**
     * GoToOp reads this model's variable name as the context for starting an activity from a view
     * model, so it must be set before that.
     */
    public UIModel getAttachModel() {
        return attachModel;
    }

    public void setAttachModel(UIModel attachModel) {
        this.attachModel = attachModel;
    }

    @Override
    public String getClassName() {
        return super.getClassName()+"ViewModel";
    }
}
