/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

public interface PsiModifier {
    String ABSTRACT = "abstract";
}
