/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.psi;

import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.StaticJavaParser;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiFileFactory {
    private final Project project;

    private PsiFileFactory(Project project) {
        this.project = project;
    }

    public static PsiFileFactory getInstance(Project project) {
        return new PsiFileFactory(project);
    }

    /**
     * A Java file made from text, in no directory.
     */
    public PsiFile createFileFromText(String name, FileType type, String text) {
        // The name and type are ignored: the text is always parsed as Java and getName gives null,
        // unlike IntelliJ, where the file keeps the given name.
        return parse(project, null, text);
    }

    /**
     * Text is parsed as the IDE parses it: the compiler's checks are not applied. JavaParser keeps
     * this setting per thread, and the event thread may be a new one, so each parse sets it.
     */
    static void parseAsTheIde() {
        StaticJavaParser.getParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.RAW);
    }

    static PsiJavaFile parse(Project project, VirtualFile file, String text) {
        parseAsTheIde();
        return new PsiJavaFile(project, file, StaticJavaParser.parse(text));
    }
}
