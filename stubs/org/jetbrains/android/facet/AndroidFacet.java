/* Stand-in for Android Studio (its Android plug-in), not the real class: only what the plug-in calls. */
package org.jetbrains.android.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Android side of a module: its manifest, its resource folder and its data-binding flag.
 */
public class AndroidFacet {
    private static final Map<Module, AndroidFacet> FACETS = new WeakHashMap<>();
    private final Module module;
    private boolean dataBindingEnabled;

    private AndroidFacet(Module module) {
        this.module = module;
    }

    public static AndroidFacet getInstance(Module module) {
        synchronized (FACETS) {
            // Every module gets a facet here, whereas Android Studio returns null for a module
            // without the Android facet.
            return FACETS.computeIfAbsent(module, AndroidFacet::new);
        }
    }

    public Module getModule() {
        return module;
    }

    private XmlFile manifestFile() {
        File manifest = new File(module.getModuleDir(), "src/main/AndroidManifest.xml");
        return (XmlFile) PsiManager.getInstance(module.getProject()).findFile(new VirtualFile(manifest));
    }

    /**
     * The package comes from the manifest.
     */
    public ModuleInfo getAndroidModuleInfo() {
        return () -> manifestFile().getRootTag().getAttributeValue("package");
    }

    public AndroidModel getAndroidModel() {
        // This stays false until setDataBindingEnabled is called, whereas Android Studio takes the
        // flag from the Gradle build.
        return () -> dataBindingEnabled;
    }

    public void setDataBindingEnabled(boolean dataBindingEnabled) {
        this.dataBindingEnabled = dataBindingEnabled;
    }

    public ResourceManager getLocalResourceManager() {
        return () -> List.of(new VirtualFile(new File(module.getModuleDir(), "src/main/res")));
    }

    public Manifest getManifest() {
        return () -> () -> manifestFile().getRootTag().findFirstSubTag("application");
    }

    public interface ModuleInfo {
        String getPackage();
    }

    public interface AndroidModel {
        boolean getDataBindingEnabled();
    }

    public interface ResourceManager {
        List<VirtualFile> getResourceDirs();
    }

    public interface Manifest {
        Application getApplication();
    }

    public interface Application {
        XmlTag getXmlTag();
    }
}
