/*
 * Runs the registered action on fixture modules and checks its first effects: seven base classes
 * written under the base subpackage and left alone on a later start, and a dialog whose tree comes
 * from StructConfig's model fields. The missing-config case captures System.err to see the failure
 * printed while the base classes still get written. Dialogs are closed after each test so that
 * ModuleFixture.dialog finds only the current one.
 */
package com.minedor.ide;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J1 and J2: the registered action writes the base classes, loads StructConfig and opens the dialog.
 */
public class StartTest {
    /**
     * Same shape as the example module's config: one package model with a two-widget activity and
     * a one-widget fragment.
     */
    static final String CONFIG = "public class StructConfig {\n"
            + "  PackageModel user = new PackageModel() {\n"
            + "    ActivityModel login = new ActivityModel() { Widget<EditText> username; Widget<Button> submit; };\n"
            + "    FragmentModel profile = new FragmentModel() { Widget<TextView> nickname; };\n"
            + "  };\n}\n";

    @AfterEach
    public void close() throws Exception {
        ModuleFixture.closeDialogs();
    }

    @Test
    public void startWritesTheBaseClassesOnce() throws Exception {
        ModuleFixture m = new ModuleFixture("com.example.app", CONFIG).start();
        for (String name : new String[]{"BaseActivity", "BaseViewModel", "ListItemViewModel", "Refreshable",
                "LoaddingViewModel", "BaseFragment", "DetailViewModel"}) {
            assertTrue(m.java("base/" + name + ".java").startsWith("package com.example.app.base;\n"), name);
        }
        m.write("src/main/java/com/example/app/base/BaseViewModel.java", "// kept");
        // A second start, after one base class was changed by hand, must leave that file as it is.
        m.start();
        assertEquals("// kept", m.java("base/BaseViewModel.java"));
    }

    @Test
    public void startOpensTheDialogWithTheConfigsModels() throws Exception {
        new ModuleFixture("com.example.app", CONFIG).start();
        JTree tree = ModuleFixture.dialog().getTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals("StructConfig", root.toString());
        DefaultMutableTreeNode user = (DefaultMutableTreeNode) root.getChildAt(0);
        assertEquals("user", user.toString());
        // Widget fields add no nodes, so user's children are just its two model fields.
        assertEquals("[login, profile]", Collections.list(user.children()).toString());
    }

    @Test
    public void moduleWithoutStructConfigPrintsTheErrorAndOpensNoDialog() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Autoflush is on, so a printed stack trace is in the buffer when it is read.
        System.setErr(new PrintStream(err, true));
        ModuleFixture m = new ModuleFixture("com.example.empty", null);
        // nor a folder for its package: the base classes make it
        for (String dir : new String[]{"com/example/empty", "com/example", "com"}) {
            // File.delete removes only empty folders, hence innermost first; each deletion must
            // succeed.
            assertTrue(new java.io.File(m.dir, "src/main/java/" + dir).delete());
        }
        try {
            m.start();
        } finally {
            System.setErr(old);
        }
        assertNull(ModuleFixture.dialog());
        // start returned normally, so the failure shows only as a printed NullPointerException.
        assertTrue(err.toString().contains("NullPointerException"), err.toString());
        // The base classes are written before that failure, folders included.
        assertTrue(m.java("base/BaseActivity.java").startsWith("package com.example.empty.base;"));
    }
}
