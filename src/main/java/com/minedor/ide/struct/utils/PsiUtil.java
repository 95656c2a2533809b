package com.minedor.ide.struct.utils;

import com.intellij.psi.PsiElement;

public class PsiUtil {

    /**
     * Depth-first, pre-order search over element's descendants, not element itself. It returns the
     * first whose class is type or a subclass, or null if none matches, and prints each visited
     * child's text.
     */
    public static PsiElement findElementByType(PsiElement element, Class type){
        PsiElement[] elements = element.getChildren();
        for (PsiElement psiElement : elements) {
            System.out.println(psiElement.getText());
            if (type.isAssignableFrom(psiElement.getClass())){
                return psiElement;
            }

            PsiElement found = findElementByType(psiElement,type);
            if (found != null) {
                return found;
            }
        }

        return null;
    }
}
