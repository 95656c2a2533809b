/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.xml;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML file over a DOM document that is not namespace-aware, so "android:id" is a plain name.
 */
public class XmlFile extends PsiFile {
    private final Document document;

    public XmlFile(Project project, VirtualFile file, String text) {
        super(null, project, file);
        document = text.isBlank() ? null : parse(text);
        savedText = getText();
    }

    public XmlTag getRootTag() {
        return document == null ? null : new XmlTag(document.getDocumentElement());
    }

    @Override
    public String getText() {
        // This re-serializes the DOM, re-indented and with blank text dropped, whereas IntelliJ
        // returns the file's text exactly.
        return document == null ? "" : print(document, false);
    }

    public static Document parse(String text) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
            dropBlankText(document.getDocumentElement());
            return document;
        } catch (Exception e) {
            // Malformed text throws here, whereas IntelliJ builds a tree with error elements.
            throw new IllegalArgumentException("not XML: " + text, e);
        }
    }

    private static void dropBlankText(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = children.getLength() - 1; i >= 0; i--) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().isBlank()) {
                node.removeChild(child);
            } else {
                dropBlankText(child);
            }
        }
    }

    public static String print(Node node, boolean omitDeclaration) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString().replace("?><", "?>\n<");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
