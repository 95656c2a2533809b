/*
 * Entry point from the IDE: each invocation reads the project and module from the event and hands
 * them to a new StructCompoment, whose onStart does the work, so nothing is kept between
 * invocations.
 */
package com.minedor.ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.minedor.ide.struct.StructCompoment;

/**
 * The action registered in plugin.xml: runs the structure component on the event's module.
 */
public class StructAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();
        Module module = e.getData(LangDataKeys.MODULE);
        new StructCompoment(project, module).onStart();
    }
}
