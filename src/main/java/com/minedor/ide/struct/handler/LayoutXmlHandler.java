/*
 * Base for handlers that write an Android layout file, passing "layout" to XmlHandler. It turns a
 * widget field's class and name into a layout tag with an id and wrap_content sizes. It keeps such
 * tags in rootTags for subclasses to write out and finds them again by id. Classes are resolved
 * through the application's component class loader.
 */
package com.minedor.ide.struct.handler;

import android.view.ViewGroup;

import com.intellij.openapi.module.Module;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.IdeApplication;
import com.minedor.ide.struct.utils.StringUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class LayoutXmlHandler extends XmlHandler {
    public LayoutXmlHandler(Module module, String name) {
        super(module, "layout", name);
    }


    public abstract XmlTag getRootViewTag();

    /**
     * Because this is a set, the written order of these tags is not guaranteed to follow the order
     * they were added.
     */
    protected Set<XmlTag> rootTags = new HashSet<>();

    /**
     * Returns null, after printing the trace, when the type cannot be loaded. A custom ViewGroup
     * such as com.example.Box keeps its full name and gets separate open and close tags.
     */
    public XmlTag createTagFromField(String type, String name) {
        XmlTag tag = null;
        try {

            // ViewGroup subclasses get an open/close pair so children can be nested; other views
            // are self-closing. Framework names are shortened only under android.view,
            // android.widget and android.webkit, the packages the layout inflater tries.
            if (ViewGroup.class.isAssignableFrom(loadClass(type))) {
                if (type.startsWith("android.view") || type.startsWith("android.widget") || type.startsWith("android.webkit")) {
                    type = StringUtil.getSimpleName(type);
                }
                tag = XmlElementFactory.getInstance(module.getProject()).createTagFromText("<"+type+">"
                        +"\n"+
                        "</"+type+">");
            } else {
                if (type.startsWith("android.view") || type.startsWith("android.widget") || type.startsWith("android.webkit")) {
                    type = StringUtil.getSimpleName(type);
                }
                tag = XmlElementFactory.getInstance(module.getProject()).createTagFromText("<" + type + "/>");

            }
            // findTagById matches this exact @+id/ form.
            tag.setAttribute("android:id", "@+id/" + name);
            tag.setAttribute("android:layout_width", "wrap_content");
            tag.setAttribute("android:layout_height", "wrap_content");


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return tag;
    }

    public Class loadClass(String type) throws ClassNotFoundException {
        return IdeApplication.getInstance().getCompomentClassLoader().loadClass(type);
    }

    /**
     * Scans only the top-level rootTags, not their children, and returns the first tag whose id
     * equals "@+id/" plus id, or null if none does.
     */
    public XmlTag findTagById(String id) {
        for (XmlTag rootTag : rootTags) {
            XmlAttribute idAtt = rootTag.getAttribute("android:id");
            if (idAtt != null) {
                if (idAtt.getValue().equals("@+id/"+ id)) {
                    return rootTag;
                }
            }
        }
        return null;
    }

    public void addRootTag(XmlTag tag) {
        rootTags.add(tag);
    }

    public XmlTag createTagFromText(String text) {
        return XmlElementFactory.getInstance(module.getProject()).createTagFromText(text);
    }

}
