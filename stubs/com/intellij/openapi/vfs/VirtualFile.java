/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.vfs;

import com.intellij.psi.PsiManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A real file or directory on disk.
 */
public class VirtualFile {
    private final File file;

    public VirtualFile(File file) {
        this.file = file.getAbsoluteFile();
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public String getCanonicalPath() {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getPath();
        }
    }

    public VirtualFile getParent() {
        return file.getParentFile() == null ? null : new VirtualFile(file.getParentFile());
    }

    public VirtualFile findChild(String name) {
        File child = new File(file, name);
        return child.exists() ? new VirtualFile(child) : null;
    }

    /**
     * Fails, as the IDE does, when the name exists.
     */
    public VirtualFile createChildData(Object requestor, String name) throws IOException {
        File child = new File(file, name);
        if (!child.createNewFile()) {
            throw new IOException("file " + child + " already exists");
        }
        return new VirtualFile(child);
    }

    public void setBinaryContent(byte[] content) throws IOException {
        // This stub checks for no write action, whereas the IDE's setBinaryContent requires one.
        Files.write(file.toPath(), content);
        PsiManager.forget(this);
    }

    @Override
    public boolean equals(Object o) {
        // Files are equal when their absolute paths are equal, because this stub makes a new
        // object on each lookup; the IDE keeps one object per file and compares by identity.
        return o instanceof VirtualFile && ((VirtualFile) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
}
