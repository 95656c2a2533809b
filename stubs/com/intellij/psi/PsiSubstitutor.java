/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type parameters and the types put in their place.
 */
public class PsiSubstitutor {
    private final Map<String, PsiType> map = new LinkedHashMap<>();

    public PsiSubstitutor put(PsiTypeParameter parameter, PsiType type) {
        // put changes this substitutor and returns it, unlike IntelliJ, where put returns a new
        // one and leaves this unchanged.
        map.put(parameter.getText(), type);
        return this;
    }
}
