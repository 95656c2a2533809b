/*
 * Turns a source string into loaded classes without touching disk. compile runs the system Java
 * compiler through a file manager that captures each output class in a map, and loadClass defines
 * classes from that map on demand. The map returned by compile is what loadClass expects.
 */
package com.minedor.ide.struct.utils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles Java source held in a string, in memory, against the running class path.
 */
public class JavaStringCompiler {

    /**
     * Returns the class bytes by class name, nested classes included.
     */
    public Map<String, byte[]> compile(String simpleName, String source) throws Exception {
        // The system compiler exists only when running on a JDK; otherwise this returns null.
        javax.tools.JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager standard = compiler.getStandardFileManager(null, null, null);
        final Map<String, byte[]> results = new HashMap<>();
        JavaFileManager manager = new ForwardingJavaFileManager<JavaFileManager>(standard) {
            @Override
            public JavaFileObject getJavaFileForOutput(Location location, final String className, JavaFileObject.Kind kind, FileObject sibling) {
                // One source can yield several classes, such as StructConfig, StructConfig$1 and
                // StructConfig$1$1 for the example config, and each gets its own in-memory file.
                return new SimpleJavaFileObject(URI.create("mem:///" + className.replace('.', '/') + kind.extension), kind) {
                    @Override
                    public OutputStream openOutputStream() {
                        return new ByteArrayOutputStream() {
                            @Override
                            public void close() {
                                // Bytes are stored only when the compiler closes the stream, keyed
                                // by binary class name.
                                results.put(className, toByteArray());
                            }
                        };
                    }
                };
            }
        };
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///" + simpleName + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return source;
            }
        };
        // The source is compiled against this JVM's class path, so it can refer only to classes on
        // it; with no writer or listener given, diagnostics go to System.err.
        boolean ok = compiler.getTask(null, manager, null, Arrays.asList("-classpath", System.getProperty("java.class.path")), null, Arrays.asList(file)).call();
        if (!ok) {
            throw new IllegalStateException("compilation of " + simpleName + " failed");
        }
        return results;
    }

    public Class loadClass(String name, final Map<String, byte[]> classBytes) throws ClassNotFoundException {
        // Parent-first delegation asks the plug-in's own loader first, so findClass sees only
        // names that loader can't load.
        ClassLoader loader = new ClassLoader(JavaStringCompiler.class.getClassLoader()) {
            @Override
            protected Class<?> findClass(String className) throws ClassNotFoundException {
                byte[] bytes = classBytes.get(className);
                if (bytes == null) {
                    return super.findClass(className);
                }
                // Each call builds a new loader, so two calls give distinct Class objects for the
                // same name.
                return defineClass(className, bytes, 0, bytes.length);
            }
        };
        return loader.loadClass(name);
    }
}
