/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

public class XmlElementFactory {
    private static final XmlElementFactory INSTANCE = new XmlElementFactory();

    public static XmlElementFactory getInstance(Project project) {
        return INSTANCE;
    }

    public XmlTag createTagFromText(String text) {
        return new XmlTag(XmlFile.parse(text).getDocumentElement());
    }

    public XmlTag createXHTMLTagFromText(String text) {
        // XHTML text is parsed as plain XML here, unlike IntelliJ, which parses it as XHTML.
        return createTagFromText(text);
    }
}
