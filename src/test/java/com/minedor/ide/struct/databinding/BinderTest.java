/*
 * Builds a real jar of data-binding adapters inside a fixture module's libs folder. It then clicks
 * the Binder action twice and checks the Binder.java that the generator writes from those
 * adapters. Generation happens once in the BeforeAll method, and every test reads the same shared
 * source text, so the tests depend on that setup having finished. The last two tests call
 * AdapterManager directly to check how a parent binder is chosen and how duplicate attribute types
 * are handled.
 */
package com.minedor.ide.struct.databinding;

import com.minedor.ide.ModuleFixture;
import com.minedor.ide.struct.handler.ClassHandler;
import com.minedor.ide.struct.utils.CreateClassUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J7: the Binder written from the binding adapters of the module's libraries.
 */
public class BinderTest {
    /**
     * These are shared by all tests and set only in generate, so the tests never change them.
     */
    static ModuleFixture m;
    static String binder;

    @BeforeAll
    public static void generate() throws Exception {
        m = new ModuleFixture("com.example.app", "public class StructConfig { }\n");
        Path src = Files.createTempDirectory("adapters");
        Files.createDirectories(src.resolve("android/databinding"));
        // CLASS retention keeps the annotation in the compiled class files that go into the jar.
        // That is where the generator must find it.
        Files.writeString(src.resolve("android/databinding/BindingAdapter.java"), "package android.databinding;\n"
                + "@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.CLASS)\n"
                + "public @interface BindingAdapter { String[] value(); }\n");
        // The adapters are chosen to exercise the tests below: android:text with two parameter
        // types, a View adapter, one method with two attributes, a Switch whose name is a Java
        // keyword, and an array parameter.
        Files.writeString(src.resolve("Adapters.java"), "import android.databinding.BindingAdapter;\nimport android.view.View;\nimport android.widget.*;\n"
                + "public class Adapters {\n"
                + "  @BindingAdapter({\"android:text\"}) public static void text(TextView v, CharSequence s) { }\n"
                + "  @BindingAdapter({\"android:text\"}) public static void textRes(TextView v, int s) { }\n"
                + "  @BindingAdapter({\"visible\"}) public static void visible(View v, boolean b) { }\n"
                + "  @BindingAdapter({\"mask\", \"size\"}) public static void mask(EditText v, char c, float f) { }\n"
                + "  @BindingAdapter({\"label\"}) public static void label(Switch v, String l) { }\n"
                + "  @BindingAdapter({\"colors\"}) public static void colors(TextView v, int[] c) { }\n"
                + "}\n");
        Path classes = Files.createTempDirectory("classes");
        // The test classpath supplies the android.view and android.widget classes the adapters
        // import. A result of 0 means javac succeeded, so a broken source fails here, before an
        // empty jar is built.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), "-classpath",
                System.getProperty("java.class.path"), src.resolve("Adapters.java").toString(), src.resolve("android/databinding/BindingAdapter.java").toString()));
        new File(m.dir, "libs").mkdirs();
        // Each class file is stored under its path relative to the output root, so the jar entries
        // follow the package folders, for example android/databinding/BindingAdapter.class.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(m.dir, "libs/adapters.jar")));
             Stream<Path> files = Files.walk(classes)) {
            // The cast turns the stream's iterator method into an Iterable so a for-each loop can
            // write entries while the try-with-resources still closes the walk.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString()));
                jar.write(Files.readAllBytes(file));
            }
        }
        m.start();
        m.click("Binder");
        // a second click finds the Binder and adds nothing it holds
        m.click("Binder");
        // Any dialogs left open by the action are closed before the file is read.
        ModuleFixture.closeDialogs();
        binder = m.java("Binder.java");
    }

    @AfterAll
    public static void close() throws Exception {
        ModuleFixture.closeDialogs();
    }

    @Test
    public void binderHasANestedBinderPerViewWithAMethodPerAttribute() {
        assertTrue(binder.startsWith("package com.example.app;\n\nimport com.minedor.ide.struct.op.Invoker;\n\npublic class Binder {"), binder);
        assertTrue(binder.contains("public Binder(com.minedor.ide.struct.op.Widget widget)"), binder);
        assertTrue(binder.contains("static class ViewBinder extends Binder {"), binder);
        assertTrue(binder.contains("static class TextViewBinder extends ViewBinder {"), binder);
        // When indexOf equals lastIndexOf, the text occurs at most once. This shows that the
        // second click added no copy of a nested binder or constructor.
        assertEquals(binder.indexOf("class TextViewBinder"), binder.lastIndexOf("class TextViewBinder"), binder);
        assertEquals(binder.indexOf("public Binder("), binder.lastIndexOf("public Binder("), binder);
        // EditText is a subclass of TextView, so its binder extends TextViewBinder, and its widget
        // field is narrowed to Widget<EditText>.
        assertTrue(binder.contains("static class EditTextBinder extends TextViewBinder {"), binder);
        assertTrue(binder.contains("com.minedor.ide.struct.op.Widget<android.widget.EditText> widget;"), binder);
        assertTrue(binder.contains("public EditTextBinder(com.minedor.ide.struct.op.Widget widget) {\n"
                + "            super(widget);\n            this.widget = widget;\n        }"), binder);
        // The boolean parameter is boxed to Boolean, and the method only forwards the attribute
        // name, the widget and the value to Invoker.bindAttr.
        assertTrue(binder.contains("public void visible(com.minedor.ide.struct.op.FieldObject<Boolean> visible) {\n"
                + "            Invoker.getInstance().bindAttr(\"visible\", widget, visible);\n        }"), binder);
        // Each view also gets a static factory named after the view in lower camel case.
        assertTrue(binder.contains("public static TextViewBinder textView(com.minedor.ide.struct.op.Widget<android.widget.TextView> textView) {\n"
                + "        TextViewBinder textViewBinder = new TextViewBinder(textView);\n        return textViewBinder;\n    }"), binder);
    }

    @Test
    public void primitivesAreBoxed() {
        // char becomes Character and float becomes Float, while an array type such as int[] is
        // kept as written.
        assertTrue(binder.contains("mask(com.minedor.ide.struct.op.FieldObject<Character> mask)"), binder);
        assertTrue(binder.contains("size(com.minedor.ide.struct.op.FieldObject<Float> size)"), binder);
        assertTrue(binder.contains("colors(com.minedor.ide.struct.op.FieldObject<int[]> colors)"), binder);
    }

    @Test
    public void anotherModuleWithoutTheLibraryGetsABinderOfItsOwn() throws Exception {
        // This module has no libs folder, so its Binder holds only the base class with its widget
        // field and constructor, and no nested binders.
        ModuleFixture other = new ModuleFixture("com.example.other", "public class StructConfig { }\n").start();
        other.click("Binder");
        assertEquals("package com.example.other;\n\nimport com.minedor.ide.struct.op.Invoker;\n\npublic class Binder {\n\n"
                + "    private com.minedor.ide.struct.op.Widget widget;\n\n"
                + "    public Binder(com.minedor.ide.struct.op.Widget widget) {\n        this.widget = widget;\n    }\n}\n", other.java("Binder.java"));
    }

    @Test
    public void secondTypeOfAnAttributeGetsItsTypeInTheName() {
        // Using != as an exclusive or means exactly one of the two android:text methods keeps the
        // plain name text. The other gets the simple name of its boxed type appended, as in
        // text_CharSequence or text_Integer. Which one is renamed depends on the order in which
        // the adapters are read, so either is accepted.
        assertTrue(binder.contains("text(com.minedor.ide.struct.op.FieldObject<java.lang.CharSequence> text)")
                != binder.contains("text(com.minedor.ide.struct.op.FieldObject<Integer> text)"), binder);
        assertTrue(binder.contains("text_CharSequence(com.minedor.ide.struct.op.FieldObject<java.lang.CharSequence> text)")
                || binder.contains("text_Integer(com.minedor.ide.struct.op.FieldObject<Integer> text)"), binder);
    }

    @Test
    public void keywordViewNameGetsAnUnderscore() {
        // switch is a Java keyword, so both the factory method and its parameter get a leading
        // underscore.
        assertTrue(binder.contains("public static SwitchBinder _switch(com.minedor.ide.struct.op.Widget<android.widget.Switch> _switch)"), binder);
    }

    @Test
    public void superBinderIsTheNearestAncestorWithAdapters() {
        AdapterManager manager = AdapterManager.getInstance(m.module);
        // The handler is built only so that getSuperBinder has a module and a source folder to
        // resolve classes in. The name Probe is not checked anywhere.
        ClassHandler handler = new ClassHandler(m.module, CreateClassUtil.getBaseSrcDir(org.jetbrains.android.facet.AndroidFacet.getInstance(m.module)), "com.example.app.Probe");
        // Switch skips its ancestors that have no adapters and lands on TextViewBinder. View maps
        // to the base Binder, even though it has its own adapter, and an unknown class also falls
        // back to the base Binder.
        assertEquals("TextViewBinder", manager.getSuperBinder(handler, "android.widget.EditText"));
        assertEquals("TextViewBinder", manager.getSuperBinder(handler, "android.widget.Switch"));
        assertEquals("Binder", manager.getSuperBinder(handler, "android.view.View"));
        assertEquals("Binder", manager.getSuperBinder(handler, "com.example.Missing"));
    }

    @Test
    public void checkAddDropsRepeatsAndFlagsASecondType() {
        AdapterManager manager = AdapterManager.getInstance(m.module);
        Set<BindType> types = new HashSet<>();
        // The repeated android:text with type int is dropped, so the set size stays 1. A second
        // type for the same attribute is added and marks only the newcomer as muilt, and the
        // earlier entry keeps false.
        BindType first = new BindType("android:text", "int");
        manager.checkAdd(types, first);
        manager.checkAdd(types, new BindType("android:text", "int"));
        assertEquals(1, types.size());
        BindType second = new BindType("android:text", "java.lang.String");
        manager.checkAdd(types, second);
        assertEquals(2, types.size());
        assertTrue(second.muilt);
        assertFalse(first.muilt);
    }
}
