/*
 * Checks the naming helpers on sample names, and CreateClassUtil.createPackageSubdirectory over a
 * fixture module without a config. The directory test wraps the fixture's folder in a Project and
 * Module and takes the PsiDirectory of the package's source folder. It then checks where each
 * package name leads: back to itself, down into created folders, up and across to a sibling, and
 * back to a folder outside the sources.
 */
package com.minedor.ide;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.minedor.ide.api.utils.CheckUtil;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The naming rules the generated file names and the Binder rest on, and package directories.
 */
public class RulesTest {

    @Test
    public void wordsOfNamesGiveLayoutAndBindingNames() {
        assertEquals(List.of("Login", "Activity"), StringUtil.splitWords("LoginActivity"));
        assertEquals(List.of("Item", "View", "Model"), StringUtil.splitWords("ItemViewModel"));
        // A run of capitals stays one word up to the capital that starts the next word, so
        // URLActivity splits before A and not inside URL.
        assertEquals(List.of("URL", "Activity"), StringUtil.splitWords("URLActivity"));
        assertEquals("user_login", StringUtil.appendStringBY_(List.of("User", "Login")));
        // The first word keeps its case and each later one gains a capital.
        assertEquals("activityUserLogin", StringUtil._toUppercase("activity_user_login"));
        assertEquals("LoginActivity", StringUtil.getSimpleName("com.a.LoginActivity"));
        // With no dot, the whole name comes back.
        assertEquals("LoginActivity", StringUtil.getSimpleName("LoginActivity"));
    }

    @Test
    public void keywordsAreJavaKeywordsOnly() {
        assertTrue(CheckUtil.getInstant().checkKeyWord("switch"));
        // Literals such as null count as keywords, just as reserved words do.
        assertTrue(CheckUtil.getInstant().checkKeyWord("null"));
        assertFalse(CheckUtil.getInstant().checkKeyWord("textView"));
    }

    @Test
    public void packageSubdirectoriesAreFoundOrMade() throws Exception {
        ModuleFixture m = new ModuleFixture("com.example.app", null);
        Project project = new Project(m.dir);
        new Module("app", m.dir, project);
        File app = new File(m.dir, "src/main/java/com/example/app");
        PsiDirectory root = PsiManager.getInstance(project).findDirectory(new VirtualFile(app));

        // The directory's own package gives that same directory back.
        assertEquals(app, CreateClassUtil.createPackageSubdirectory(root, "com.example.app").getVirtualFile().getFile());
        // Both missing levels, user and login, are created under app.
        PsiDirectory deep = CreateClassUtil.createPackageSubdirectory(root, "com.example.app.user.login");
        assertEquals(new File(app, "user/login"), deep.getVirtualFile().getFile());
        // from a sibling package it walks up to the common one before going down
        assertEquals(new File(app, "shop"), CreateClassUtil.createPackageSubdirectory(deep, "com.example.app.shop").getVirtualFile().getFile());
        // An existing package is found again rather than made twice.
        assertEquals(new File(app, "user/login"), CreateClassUtil.createPackageSubdirectory(root, "com.example.app.user.login").getVirtualFile().getFile());
        // a sibling whose name starts with this package's name is no subpackage of it
        assertEquals(new File(m.dir, "src/main/java/com/example/apple"), CreateClassUtil.createPackageSubdirectory(root, "com.example.apple").getVirtualFile().getFile());
        // a directory outside the sources has no package and is given back
        PsiDirectory outside = PsiManager.getInstance(project).findDirectory(new VirtualFile(m.dir));
        assertEquals(m.dir.getAbsoluteFile(), CreateClassUtil.createPackageSubdirectory(outside, "com.other").getVirtualFile().getFile());
    }
}
