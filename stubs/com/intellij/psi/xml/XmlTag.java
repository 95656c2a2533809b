/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlTag extends PsiElement {
    private final Element element;

    public XmlTag(Element element) {
        super(null);
        this.element = element;
    }

    public String getName() {
        return element.getTagName();
    }

    public void setAttribute(String name, String value) {
        // There is no write-action check here, whereas IntelliJ rejects PSI changes made outside
        // one.
        element.setAttribute(name, value);
    }

    public XmlAttribute getAttribute(String name) {
        return element.hasAttribute(name) ? new XmlAttribute(name, element.getAttribute(name)) : null;
    }

    public String getAttributeValue(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public XmlTag findFirstSubTag(String name) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element && ((Element) children.item(i)).getTagName().equals(name)) {
                return new XmlTag((Element) children.item(i));
            }
        }
        return null;
    }

    /**
     * Puts a copy of the tag in, first or last, and returns the copy.
     */
    public XmlTag addSubTag(XmlTag tag, boolean first) {
        Node copy = element.getOwnerDocument().importNode(tag.element, true);
        if (first) {
            element.insertBefore(copy, element.getFirstChild());
        } else {
            element.appendChild(copy);
        }
        return new XmlTag((Element) copy);
    }

    public PsiElement copy() {
        return new XmlTag((Element) element.cloneNode(true));
    }

    @Override
    public String getText() {
        // This prints the element re-indented, whereas IntelliJ returns the tag's source text
        // unchanged.
        return XmlFile.print(element, true);
    }
}
