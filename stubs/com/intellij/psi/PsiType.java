/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.type.Type;

/**
 * A type by its text.
 */
public class PsiType {
    public static final PsiType VOID = new PsiType("void");

    protected final String text;

    protected PsiType(String text) {
        this.text = text;
    }

    public static PsiType of(Type type) {
        if (type.isPrimitiveType() || type.isVoidType()) {
            return new PsiType(type.asString());
        }
        // Arrays become class types here too, unlike IntelliJ, where int[] is a PsiArrayType.
        return new PsiClassType(type.asString(), null, null);
    }

    public String getCanonicalText() {
        return text;
    }
}
