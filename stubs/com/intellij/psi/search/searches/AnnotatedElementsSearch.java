/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.compiled.ClsClasses;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;

public class AnnotatedElementsSearch {

    /**
     * The methods of the classes in the module's libs/*.jar that carry the annotation.
     */
    public static Query searchElements(PsiClass annotationClass, GlobalSearchScope scope, Class[] types) {
        // This ignores types and finds only methods, whereas IntelliJ returns elements of every
        // listed type.
        return () -> ClsClasses.annotatedMethods(scope.getModule(), annotationClass.getQualifiedName());
    }

    public interface Query {
        Collection<PsiMethod> findAll();
    }
}
