/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/**
 * Every element is printed in one style already, so reformatting gives the element as it is.
 */
public class CodeStyleManager {
    private static final CodeStyleManager INSTANCE = new CodeStyleManager();

    public static CodeStyleManager getInstance(Project project) {
        return INSTANCE;
    }

    public PsiElement reformat(PsiElement element) {
        // Nothing changes here, unlike IntelliJ, which reformats by the project's code style.
        return element;
    }
}
