/*
 * Base for plug-in classes that act on one module: the constructor fixes the project, module and
 * facet for subclasses, and startDialog gives them one shared way to show their dialogs.
 */
package com.minedor.ide;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import javax.swing.JDialog;

import org.jetbrains.android.facet.AndroidFacet;

/**
 * Base of the plug-in's components: keeps the project, the module and the module's Android facet.
 */
public class AndroidCompoment {
    protected Project project;
    protected Module module;
    protected AndroidFacet facet;

    public AndroidCompoment(Project project, Module module) {
        this.project = project;
        this.module = module;
        this.facet = AndroidFacet.getInstance(module);
    }

    /**
     * Shows the dialog in the middle of the screen. It is not modal, so the IDE stays usable.
     */
    public void startDialog(JDialog dialog) {
        dialog.pack();
        // pack has already set the final size, so centring on the screen (the null argument) uses
        // that size rather than an empty one.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
