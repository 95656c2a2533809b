/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one element tree per file read, until the file's content is set anew.
 */
public class PsiManager {
    /**
     * The cache is static, so all projects share one tree per file, unlike IntelliJ, where each
     * project's PsiManager has its own.
     */
    private static final Map<VirtualFile, PsiFile> FILES = new LinkedHashMap<>();
    private final Project project;

    private PsiManager(Project project) {
        this.project = project;
    }

    public static PsiManager getInstance(Project project) {
        return new PsiManager(project);
    }

    public PsiDirectory findDirectory(VirtualFile dir) {
        return dir == null || !dir.getFile().isDirectory() ? null : new PsiDirectory(project, dir);
    }

    public PsiFile findFile(VirtualFile file) {
        synchronized (FILES) {
            // A file read once keeps its tree even after it changes on disk, until forget is
            // called, unlike IntelliJ, which reloads changed files.
            PsiFile psiFile = FILES.get(file);
            if (psiFile == null) {
                try {
                    String text = new String(Files.readAllBytes(file.getFile().toPath()));
                    if (file.getName().endsWith(".java")) {
                        psiFile = PsiFileFactory.parse(project, file, text.isEmpty() ? "\n" : text);
                    } else if (file.getName().endsWith(".xml")) {
                        psiFile = new XmlFile(project, file, text);
                    } else {
                        psiFile = new PsiFile(null, project, file);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                FILES.put(file, psiFile);
            }
            return psiFile;
        }
    }

    public static void forget(VirtualFile file) {
        synchronized (FILES) {
            FILES.remove(file);
        }
    }

    /**
     * Writes back every file whose elements changed since it was read or saved.
     */
    public void saveChangedFiles() {
        synchronized (FILES) {
            for (PsiFile file : FILES.values()) {
                String text = file.getText();
                if (text != null && !text.equals(file.savedText)) {
                    try {
                        Files.write(file.getVirtualFile().getFile().toPath(), text.getBytes());
                        file.savedText = text;
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
    }
}
