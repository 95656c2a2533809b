/* The host's part of the stand-in for Android Studio: opens a module, builds its StructConfig and fires the plug-in's action. */
package host;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.minedor.ide.IdeApplication;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * java host.Launcher MODULE_DIR: the module directory is opened as the project, its StructConfig
 * is built as the IDE's build would, and the action registered in plugin.xml is fired on the
 * event thread.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        Module module = open(new File(args[0]));
        fire(module);
    }

    public static Module open(File moduleDir) throws Exception {
        File dir = moduleDir.getAbsoluteFile();
        Project project = new Project(dir);
        Module module = new Module(dir.getName(), dir, project);
        List<URL> urls = new ArrayList<>();
        String classPath = System.getProperty("java.class.path");
        File[] jars = new File(dir, "libs").listFiles((d, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            classPath += File.pathSeparator + jar;
            urls.add(jar.toURI().toURL());
        }
        File src = new File(dir, "src/main/java");
        String packageName = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "src/main/AndroidManifest.xml")).getDocumentElement().getAttribute("package");
        File config = new File(src, packageName.replace('.', '/') + "/StructConfig.java");
        File out = Files.createTempDirectory("struct-build").toFile();
        if (config.exists()) {
            int status = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(),
                    "-classpath", classPath, "-sourcepath", src.getPath(), "-implicit:class", config.getPath());
            System.out.println("build StructConfig: " + (status == 0 ? "ok" : "failed"));
        }
        urls.add(0, out.toURI().toURL());
        IdeApplication.getInstance().setCompomentClassLoader(new URLClassLoader(urls.toArray(new URL[0]), Launcher.class.getClassLoader()));
        return module;
    }

    /**
     * Fires every action that plugin.xml registers, on the event thread, and waits for it.
     */
    public static void fire(Module module) throws Exception {
        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Launcher.class.getResourceAsStream("/META-INF/plugin.xml")).getDocumentElement();
        org.w3c.dom.NodeList actions = plugin.getElementsByTagName("action");
        // Every action that plugin.xml registers fires, one after another, whereas in Android
        // Studio an action runs only when the user invokes it.
        for (int i = 0; i < actions.getLength(); i++) {
            AnAction action = (AnAction) Class.forName(((Element) actions.item(i)).getAttribute("class")).getDeclaredConstructor().newInstance();
            AnActionEvent event = new AnActionEvent(module.getProject(), Map.of("module", module));
            // This calls actionPerformed with no update before it, whereas the IntelliJ platform
            // runs update first and skips a disabled action.
            EventQueue.invokeAndWait(() -> action.actionPerformed(event));
        }
    }
}
