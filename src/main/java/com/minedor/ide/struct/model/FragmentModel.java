/*
 * UI model for a fragment: it reports no view models, and its class name gets a "Fragment" suffix.
 */
package com.minedor.ide.struct.model;

public class FragmentModel extends UIModel {
    @Override
    public VMModel[] getVmModels() {
        return new VMModel[0];
    }

    @Override
    public String getClassName() {
        return super.getClassName()+"Fragment";
    }
}
