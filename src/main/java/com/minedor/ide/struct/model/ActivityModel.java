/*
 * UI model for an activity that also holds the fragment models it contains. Its class name ends in
 * "Activity".
 */
package com.minedor.ide.struct.model;

public class ActivityModel extends UIModel {
    private FragmentModel[] fragmentModels;

    public FragmentModel[] getFragmentModels() {
        return fragmentModels;
    }

    public void setFragmentModels(FragmentModel[] fragmentModels) {
        this.fragmentModels = fragmentModels;
    }



    @Override
    public String getClassName() {
        // Appends the suffix to the name derived by UIModel.
        return super.getClassName()+"Activity";
    }
}
