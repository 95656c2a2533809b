/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.IncorrectOperationException;

import java.io.File;
import java.io.IOException;

/**
 * Changes reach the disk at once through java.io.File, with no write-action check, unlike the IDE,
 * which rejects PSI changes made outside a write action.
 */
public class PsiDirectory extends PsiElement {
    private final Project project;
    private final VirtualFile dir;

    PsiDirectory(Project project, VirtualFile dir) {
        super(null);
        this.project = project;
        this.dir = dir;
    }

    @Override
    public Project getProject() {
        return project;
    }

    public VirtualFile getVirtualFile() {
        return dir;
    }

    public PsiDirectory getParentDirectory() {
        return dir.getParent() == null ? null : new PsiDirectory(project, dir.getParent());
    }

    public PsiFile findFile(String name) {
        VirtualFile file = dir.findChild(name);
        return file == null || file.getFile().isDirectory() ? null : PsiManager.getInstance(project).findFile(file);
    }

    public PsiDirectory findSubdirectory(String name) {
        VirtualFile file = dir.findChild(name);
        return file == null || !file.getFile().isDirectory() ? null : new PsiDirectory(project, file);
    }

    public PsiDirectory createSubdirectory(String name) {
        File sub = new File(dir.getFile(), name);
        if (!sub.mkdir()) {
            throw new IncorrectOperationException("cannot create directory " + sub);
        }
        return new PsiDirectory(project, new VirtualFile(sub));
    }

    /**
     * An empty file; fails, as the IDE does, where the name exists.
     */
    public PsiFile createFile(String name) {
        try {
            return PsiManager.getInstance(project).findFile(dir.createChildData(this, name));
        } catch (IOException e) {
            throw new IncorrectOperationException(e.getMessage());
        }
    }
}
