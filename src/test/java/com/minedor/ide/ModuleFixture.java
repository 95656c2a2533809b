/*
 * Builds a throwaway module folder with a manifest, an empty layout folder, the package's source
 * folder and, if given, a StructConfig source prefixed with the imports the config text relies on.
 * start and generate drive the plug-in through host.Launcher, then wait on the Swing event queue
 * for the work it queued. dialog and click find the open StructDialog among the windows, and read,
 * java and layout resolve the paths the plug-in writes to, so tests can check generated text
 * directly.
 */
package com.minedor.ide;

import com.intellij.openapi.module.Module;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import host.Launcher;

/**
 * Makes a module on disk, starts the plug-in on it as the launcher does, and reads what it wrote.
 */
public class ModuleFixture {
    public final File dir;
    public final String packageName;
    public Module module;

    public ModuleFixture(String packageName, String config) throws IOException {
        this.packageName = packageName;
        dir = Files.createTempDirectory("module").toFile();
        write("src/main/AndroidManifest.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName + "\">\n"
                + "    <application android:label=\"Test\">\n    </application>\n</manifest>\n");
        new File(dir, "src/main/res/layout").mkdirs();
        new File(dir, "src/main/java/" + packageName.replace('.', '/')).mkdirs();
        // With null, no config is written; StartTest uses this for a module without StructConfig.
        if (config != null) {
            write("src/main/java/" + packageName.replace('.', '/') + "/StructConfig.java", "package " + packageName + ";\n"
                    + "import android.view.*;\nimport android.widget.*;\nimport com.minedor.ide.struct.model.*;\n"
                    + "import com.minedor.ide.struct.op.*;\nimport com.minedor.ide.struct.annotation.*;\n" + config);
        }
    }

    public void write(String path, String text) throws IOException {
        File file = new File(dir, path);
        // Parent folders are made first, and writeString replaces any existing file.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    public String read(String path) throws IOException {
        return Files.readString(new File(dir, path).toPath());
    }

    public String java(String path) throws IOException {
        return read("src/main/java/" + packageName.replace('.', '/') + "/" + path);
    }

    public String layout(String name) throws IOException {
        return read("src/main/res/layout/" + name);
    }

    /**
     * Opens the module and fires the registered action, as the launcher does.
     */
    public ModuleFixture start() throws Exception {
        module = Launcher.open(dir);
        Launcher.fire(module);
        drain();
        return this;
    }

    /**
     * Clicks the dialog's button of that text, then waits for the work it queued.
     */
    public void click(String text) throws Exception {
        StructDialog dialog = dialog();
        // The click runs on the event thread, where Swing components must be used.
        EventQueue.invokeAndWait(() -> {
            // Component 1 is the buttons panel, the second thing StructDialog adds to its content
            // pane.
            for (java.awt.Component c : ((javax.swing.JPanel) dialog.getContentPane().getComponent(1)).getComponents()) {
                if (((AbstractButton) c).getText().equals(text)) {
                    ((AbstractButton) c).doClick();
                }
            }
        });
        drain();
    }

    /**
     * Starts the plug-in, generates from the dialog and closes it.
     */
    public ModuleFixture generate() throws Exception {
        start();
        click("生成");
        closeDialogs();
        return this;
    }

    public static StructDialog dialog() {
        for (Window window : Window.getWindows()) {
            // Window.getWindows also lists disposed windows, so isDisplayable keeps a closed
            // dialog from an earlier test from being found.
            if (window instanceof StructDialog && window.isDisplayable()) {
                return (StructDialog) window;
            }
        }
        return null;
    }

    public static void closeDialogs() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                // Every window is disposed, not only the plug-in's dialogs.
                window.dispose();
            }
        });
    }

    /**
     * Waits until the event thread has run what was queued, and what that queued.
     */
    public static void drain() throws Exception {
        // Each empty invokeAndWait returns only once everything queued before it has run; twelve
        // rounds also let work queued by that work run, up to that depth.
        for (int i = 0; i < 12; i++) {
            EventQueue.invokeAndWait(() -> {
            });
        }
    }
}
