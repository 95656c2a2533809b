/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.xml;

public class XmlAttribute {
    private final String name;
    /**
     * This is fixed at creation, whereas IntelliJ's attribute reads the live tag.
     */
    private final String value;

    XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
