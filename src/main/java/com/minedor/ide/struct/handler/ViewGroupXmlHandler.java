/*
 * Builds a layout XML resource whose root is a RelativeLayout parsed from a fixed template, then
 * fills it with the tags gathered in rootTags. createXmlFile reuses a file of the given name in
 * mDir or creates an empty one. It then defers the write until indexing ends. That write copies
 * the template root, appends each gathered tag and replaces the file's bytes with the UTF-8 text.
 * getRootViewTag hands out the template tag itself, not the copy that is written.
 */
package com.minedor.ide.struct.handler;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class ViewGroupXmlHandler extends LayoutXmlHandler {
    /**
     * Must stay declared above rootViewTag, because field initializers run in source order and
     * rootViewTag parses this text.
     */
    protected String XML_TEMPLATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<RelativeLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
            "    xmlns:app=\"http://schemas.android.com/apk/res-auto\"\n" +
            "    android:layout_width=\"match_parent\"\n" +
            "    android:layout_height=\"match_parent\">\n" +
            "</RelativeLayout>";
    /**
     * Instance initializers run after the superclass constructor returns, so project has already
     * been set from the module when the factory is asked for here.
     */
    protected XmlTag rootViewTag = XmlElementFactory.getInstance(project).createXHTMLTagFromText(XML_TEMPLATE);

    public ViewGroupXmlHandler(Module module, String name) {
        super(module, name);
    }

    @Override
    public void createXmlFile() {
        try {
            // An existing file is kept as the target, but the deferred write later replaces its
            // whole content.
            PsiFile file=mDir.findFile(name);
            if(file!=null)
            {
                xmlFile=(XmlFile)file;
            }else {
                VirtualFile newFile=mDir.getVirtualFile().createChildData(this,name);
                // If the name does not map to an XML file type, the cast throws
                // ClassCastException, which the catch below only prints, leaving xmlFile unset.
                xmlFile=(XmlFile) PsiManager.getInstance(module.getProject()).findFile(newFile);
            }
            DumbService dumbService=DumbService.getInstance(project);
            // write the root tag with its sub tags once indexing has finished
            dumbService.smartInvokeLater(new Runnable() {
                @Override
                public void run() {
                    new WriteCommandAction<Void>(project) {
                        @Override
                        protected void run(@NotNull Result<Void> result) throws Throwable {
                            // A copy takes the tags, so a second write holds each of them once.
                            XmlTag root = (XmlTag) rootViewTag.copy();
                            for(XmlTag tag:rootTags)
                            {
                                root.addSubTag(tag,false);
                            }
                            // setBinaryContent overwrites the file in one step with the text of
                            // the assembled copy.
                            xmlFile.getVirtualFile().setBinaryContent(root.getText().getBytes(StandardCharsets.UTF_8));
                        }
                    }.execute();
                }
            });


        }catch(Exception e)
        {
            // Failures are only printed, so callers cannot tell whether the file was prepared.
            e.printStackTrace();
        }

    }

    @Override
    public XmlTag getRootViewTag() {
        // Anything added to this tag before the deferred write runs is carried into the copy that
        // is written, since copying takes the subtree.
        return rootViewTag;
    }
}
