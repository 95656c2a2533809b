/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ast.Node;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * A file: over a file on disk (then PsiManager keeps it) or made from text, with no virtual file.
 */
public class PsiFile extends PsiElement {
    protected final Project project;
    protected final VirtualFile virtualFile;
    /**
     * The text as last read or saved; a different text means its elements changed.
     */
    protected String savedText;

    protected PsiFile(Node node, Project project, VirtualFile virtualFile) {
        super(node);
        this.project = project;
        this.virtualFile = virtualFile;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public PsiFile getContainingFile() {
        return this;
    }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    public String getName() {
        return virtualFile == null ? null : virtualFile.getName();
    }

    public PsiDirectory getContainingDirectory() {
        return virtualFile == null ? null : new PsiDirectory(project, virtualFile.getParent());
    }

    @Override
    public String getText() {
        // A plain PsiFile made by PsiManager never sets savedText, so its text is null, unlike
        // IntelliJ, which gives the file's content.
        return savedText;
    }
}
