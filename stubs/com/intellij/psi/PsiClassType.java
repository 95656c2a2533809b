/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;

public class PsiClassType extends PsiType {
    private final JavaPsiFacade facade;
    private final GlobalSearchScope scope;

    PsiClassType(String text, JavaPsiFacade facade, GlobalSearchScope scope) {
        super(text);
        this.facade = facade;
        this.scope = scope;
    }

    /**
     * The class's own name, without package or type arguments: "java.util.List<X>" gives "List".
     */
    public String getClassName() {
        String raw = text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
        return raw.substring(raw.lastIndexOf('.') + 1);
    }

    /**
     * The class of this name. The real module has all its dependencies, so a name that nothing
     * here holds (a generated R, a library left out) still gives a class of that name.
     */
    public PsiClass resolve() {
        String raw = text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
        PsiClass found = facade == null ? null : facade.findClass(raw, scope);
        if (found != null) {
            return found;
        }
        // Where nothing holds the name, this stub makes a bare public class of that name; the
        // IDE's resolve gives null instead.
        int dot = raw.lastIndexOf('.');
        String source = (dot < 0 ? "" : "package " + raw.substring(0, dot) + ";\n") + "public class " + raw.substring(dot + 1) + " {}";
        return PsiFileFactory.parse(facade == null ? null : facade.getProject(), null, source).getClasses()[0];
    }
}
