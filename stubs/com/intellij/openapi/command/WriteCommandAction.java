/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.command;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

/**
 * Runs at once (nesting allowed) and returns what run set. When the outermost command ends, every
 * Java or XML file whose elements changed is written back to disk.
 */
public abstract class WriteCommandAction<T> {
    private static int depth;
    private final Project project;

    /**
     * The files are ignored in this stub, whereas IntelliJ makes the given files writable before
     * the command runs.
     */
    protected WriteCommandAction(Project project, PsiFile... files) {
        this.project = project;
    }

    protected abstract void run(@NotNull Result<T> result) throws Throwable;

    public Result<T> execute() {
        Result<T> result = new Result<>();
        depth++;
        try {
            run(result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            if (--depth == 0) {
                PsiManager.getInstance(project).saveChangedFiles();
            }
        }
        return result;
    }
}
