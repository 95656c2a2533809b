/*
 * Base for handlers that keep an XML file in one folder of an Android module's resources. The
 * constructor resolves the project and Android facet, takes the module's first resource directory
 * and turns its child named by resType into the PSI directory mDir. Subclasses must set xmlFile in
 * createXmlFile before getRoot is used. addElement queues a PSI insertion to run inside a write
 * command once indexing has finished.
 */
package com.minedor.ide.struct.handler;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

public abstract class XmlHandler {
    protected Module module;
    protected VirtualFile res;
    protected String name;
    protected PsiDirectory mDir;
    protected AndroidFacet facet;
    protected XmlFile xmlFile;
    protected Project project;

    public XmlHandler(Module module, String resType, String name) {
        this.module = module;
        this.name = name;
        this.project=module.getProject();
        facet = AndroidFacet.getInstance(module);
        try {
            // Only the first resource directory is used when there are several. Any exception
            // here, such as a module without a facet or an empty directory list, is printed and
            // leaves the remaining fields unset.
            res = facet.getLocalResourceManager().getResourceDirs().get(0);
            System.out.println(res.getCanonicalPath());
            VirtualFile target = res.findChild(resType);
            mDir = PsiManager.getInstance(module.getProject()).findDirectory(target);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the folder for whichever resType was given, which need not be a layout folder, or
     * null if it could not be resolved.
     */
    public PsiDirectory getLayoutDir()
    {
        return mDir;
    }

    /**
     * Implementations are expected to set xmlFile, because getRoot reads it.
     */
    public abstract void createXmlFile();



    public void addElement(PsiElement parent, PsiElement child) {
        DumbService dumbService=DumbService.getInstance(project);
        // The add is deferred until indexing ends, so the child is not yet in the tree when this
        // method returns. PSI changes need the write access a command action gives.
        dumbService.smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                new WriteCommandAction<Void>(project) {
                    @Override
                    protected void run(@NotNull Result<Void> result) throws Throwable {
                        parent.add(child);
                    }
                }.execute();
            }
        });
    }

    public XmlTag getRoot() {
        // Throws NullPointerException if xmlFile was never set by createXmlFile.
        return xmlFile.getRootTag();
    }
}
