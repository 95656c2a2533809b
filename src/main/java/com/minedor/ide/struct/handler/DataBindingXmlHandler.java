/*
 * Builds a data-binding layout file from a fixed template: a layout root holding an empty data
 * section and a RelativeLayout. The constructor parses the template once. On each write, view tags
 * gathered in rootTags and variable tags gathered here go into a fresh copy of the template.
 * Writing runs inside a write command, which creates the file under mDir when it is missing and
 * otherwise replaces its bytes in UTF-8. A write for a file that does not exist yet is put off
 * while the IDE is indexing.
 */
package com.minedor.ide.struct.handler;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DataBindingXmlHandler extends LayoutXmlHandler {

    /**
     * Instance initializers run after the superclass constructor and before the constructor body,
     * so this text is set by the time it is parsed. The RelativeLayout and data tags are looked up
     * by name, so renaming them here means changing those lookups too.
     */
    protected String XML_TEMPLATE = "" +
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<layout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
            "    xmlns:app=\"http://schemas.android.com/apk/res-auto\"\n" +
            "    xmlns:tools=\"http://schemas.android.com/tools\">\n" +
            "\n" +
            "    <data></data>\n" +
            "\n" +
            "    <RelativeLayout\n" +
            "        android:layout_width=\"match_parent\"\n" +
            "        android:layout_height=\"match_parent\">\n" +
            "    </RelativeLayout>\n" +
            "</layout>";

    protected XmlTag rootViewTag;

    protected XmlTag dataTag;

    protected XmlTag templateTag;

    public DataBindingXmlHandler(Module module, String name) {
        super(module, name);
        // Tags put straight on the root view tag, such as a menu, stay in this template.
        templateTag = XmlElementFactory.getInstance(project).createXHTMLTagFromText(XML_TEMPLATE);
        rootViewTag = templateTag.findFirstSubTag("RelativeLayout");
    }

    /**
     * Because this is a set, a tag already present is not added twice, and the written order of
     * variable tags is not guaranteed to follow the order they were added.
     */
    protected Set<XmlTag> varibaleTags = new HashSet<>();

    public void createXmlFile() {
        writeTagsToXml();
    }

    public void writeTagsToXml() {
        PsiFile file = mDir.findFile(name);
        if (file != null) {
            xmlFile = (XmlFile) file;
            System.out.println(xmlFile.getName());
            writeTags();
        } else {
            DumbService service = DumbService.getInstance(project);
            System.out.println("dumb:" + service.isDumb());
            // Only a missing file waits for indexing to end, through smartInvokeLater; an existing
            // file is rewritten at once, even in dumb mode.
            if (!service.isDumb()) {
                writeTags();

            } else {
                service.smartInvokeLater(new Runnable() {
                    @Override
                    public void run() {
                        writeTags();
                    }
                });
            }
        }

    }

    private void writeTags() {
        new WriteCommandAction<Void>(project) {
            @Override
            protected void run(@NotNull Result<Void> result) throws Throwable {
                // The template is copied on every call, so the file is always rewritten with only
                // the tags collected so far; existing content is replaced, not merged.
                XmlTag root = (XmlTag) templateTag.copy();

                // Looked up again because a deferred run can happen later, when the file may
                // exist.
                xmlFile = (XmlFile) mDir.findFile(name);

                XmlTag rootViewTag = root.findFirstSubTag("RelativeLayout");
                dataTag = root.findFirstSubTag("data");
                for (XmlTag rootTag : rootTags) {
                    System.out.println(rootTag.getName());
                    // The false flag appends each tag after the existing children instead of
                    // putting it first.
                    rootViewTag.addSubTag(rootTag, false);
                }
                for (XmlTag varibaleTag : varibaleTags) {
                    System.out.println(varibaleTag.getName());
                    dataTag.addSubTag(varibaleTag, false);
                }

                if (xmlFile == null) {
                    VirtualFile templateFile = mDir.getVirtualFile().createChildData(this, name);
                    templateFile.setBinaryContent(root.getText().getBytes(StandardCharsets.UTF_8));

                } else {
                    xmlFile.getVirtualFile().setBinaryContent(root.getText().getBytes(StandardCharsets.UTF_8));
                }
            }
        }.execute();

    }

    public void addVariableTag(XmlTag tag) {
        varibaleTags.add(tag);
    }

    public Set<XmlTag> getVaribaleTags() {
        return varibaleTags;
    }

    public void setVaribaleTags(Set<XmlTag> varibaleTags) {
        this.varibaleTags = varibaleTags;
    }

    /**
     * Returns the tag inside templateTag, not the local one in writeTags. Every write copies
     * templateTag, so whatever is added to this tag appears in all later writes.
     */
    @Override
    public XmlTag getRootViewTag() {
        return rootViewTag;
    }
}
