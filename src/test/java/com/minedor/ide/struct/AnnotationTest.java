/*
 * Generates once for the whole class from a config whose model fields carry @Extends and @Menu,
 * then checks the written sources and layouts. @Extends sets the superclass and its import. @Menu
 * adds a bottom navigation bar with a FrameLayout container above it, with MVVM on, or, for plain,
 * turned off by an instance initializer.
 */
package com.minedor.ide.struct;

import com.minedor.ide.ModuleFixture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J4: @Extends and @Menu on a model's field.
 */
public class AnnotationTest {
    static ModuleFixture m;

    @BeforeAll
    public static void generate() throws Exception {
        // Menu is written in full because the fixture imports both android.view.* and the
        // annotation package, so a bare Menu would be ambiguous.
        m = new ModuleFixture("com.example.app", "public class StructConfig {\n"
                + "  PackageModel ui = new PackageModel() {\n"
                + "    @Extends(android.app.Activity.class) ActivityModel login = new ActivityModel() { Widget<Button> submit; };\n"
                + "    @Extends(android.app.ListFragment.class) FragmentModel detail = new FragmentModel() { };\n"
                + "    @com.minedor.ide.struct.annotation.Menu(value = {\"home\", \"me\"}, fragment = {}) ActivityModel main = new ActivityModel() { Widget<TextView> title; };\n"
                + "    @com.minedor.ide.struct.annotation.Menu(value = {\"home\"}, fragment = {}) ActivityModel plain = new ActivityModel() { { setUseMVVM(false); } };\n"
                + "  };\n}\n").generate();
    }

    @AfterAll
    public static void close() throws Exception {
        ModuleFixture.closeDialogs();
    }

    @Test
    public void extendsMakesTheClassExtendAndImportIt() throws Exception {
        String activity = m.java("ui/LoginActivity.java");
        assertTrue(activity.contains("import android.app.Activity;") && activity.contains("public class LoginActivity extends Activity {"), activity);
        String fragment = m.java("ui/DetailFragment.java");
        assertTrue(fragment.contains("import android.app.ListFragment;") && fragment.contains("public class DetailFragment extends ListFragment {"), fragment);
    }

    @Test
    public void menuPutsTheBarThenTheContainerInTheLayout() throws Exception {
        for (String layout : new String[]{m.layout("activity_main.xml"), m.layout("activity_plain.xml")}) {
            int bar = layout.indexOf("<com.ashokvarma.bottomnavigation.BottomNavigationBar android:id=\"@+id/bottom_navigation\"");
            int container = layout.indexOf("<FrameLayout android:id=\"@+id/container\" android:layout_above=\"@id/bottom_navigation\"");
            // The bar must be found past the start of the file and the container after it, which
            // fixes their order.
            assertTrue(bar > 0 && container > bar, layout);
        }
        // Widgets still reach a layout that has a menu.
        assertTrue(m.layout("activity_main.xml").contains("@+id/title"));
    }
}
