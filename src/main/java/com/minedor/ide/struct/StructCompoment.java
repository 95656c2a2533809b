/*
 * Writes a set of base support classes into an Android module, then loads and runs the module's
 * StructConfig class to drive a structure dialog. onStart fills a map from class name to Java
 * source. Inside one write command it then creates the package and base directories, writes each
 * source with a package header, and calls startMake. startMake finds <package>.StructConfig in the
 * module scope and hands it to startParse. startParse loads that class through the IDE component
 * class loader, instantiates it, compiles it with a JavaCompiler and opens a StructDialog. The
 * loaded class, its instance and the compiler stay in fields and are exposed through getters.
 */
package com.minedor.ide.struct;

import com.android.tools.idea.npw.project.AndroidProjectPaths;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.minedor.ide.AndroidCompoment;
import com.minedor.ide.IdeApplication;
import com.minedor.ide.StructDialog;
import com.minedor.ide.struct.compiler.java.JavaCompiler;
import com.minedor.ide.struct.utils.CreateClassUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

/**
 * Uses project, module and facet inherited from AndroidCompoment, and its startDialog to show
 * windows.
 */
public class StructCompoment extends AndroidCompoment {

    /**
     * Manifest package, read once in the constructor; onStart derives the base package and the
     * file header from it, while startMake reads the facet again.
     */
    private String packageName;
    /**
     * Directory of the main package, null until the write command in onStart has run.
     */
    private PsiDirectory rootDir;//根目录
    /**
     * Directory for <package>.base, where every dependency source is written.
     */
    private PsiDirectory baseDir;
    /**
     * Set by startParse; startCompile needs a successful startParse first, or this is still null.
     */
    private JavaCompiler compiler;

    /**
     * Loaded StructConfig class and its no-arg instance, set together in startParse and passed to
     * compiler.compile.
     */
    private Class compileClass;
    private Object compileObject;

    /**
     * Reads the manifest package through the inherited facet, which therefore has to be available
     * once super returns.
     */
    public StructCompoment(final Project project, Module module) {
        super(project, module);
        packageName = facet.getAndroidModuleInfo().getPackage();
    }




    public String getPackageName() {
        return packageName;
    }

    /**
     * Maps a simple class name to a class body that has no package line; the key also names the
     * file, e.g. "BaseActivity" becomes BaseActivity.java. Being a HashMap, the write order is
     * unspecified.
     */
    private Map<String, String> dependciesFile = new HashMap<String, String>();

    /**
     * Refills the map on each call; put replaces existing keys, so repeated calls still leave
     * seven entries.
     */
    public void onStart() {
        // Generated activity that routes every received broadcast to both onEvent overloads, and
        // unregisters its receiver in onDestroy only if registeEventAction was called.
        dependciesFile.put("BaseActivity", "\n" +
                "import android.content.BroadcastReceiver;\n" +
                "import android.content.Context;\n" +
                "import android.content.Intent;\n" +
                "import android.content.IntentFilter;\n" +
                "import android.os.Bundle;\n" +
                "import android.support.v4.view.LayoutInflaterCompat;\n" +
                "import android.support.v4.view.LayoutInflaterFactory;\n" +
                "import android.support.v4.widget.SwipeRefreshLayout;\n" +
                "import android.support.v7.app.AppCompatActivity;\n" +
                "import android.support.v7.app.AppCompatDelegate;\n" +
                "import android.util.AttributeSet;\n" +
                "import android.view.LayoutInflater;\n" +
                "import android.view.View;\n" +
                "public class BaseActivity extends AppCompatActivity {\n" +
                "    private IntentFilter filter = new IntentFilter();\n" +
                "    private boolean receiverRegisted = false;\n" +
                "    private BroadcastReceiver receiver = new BroadcastReceiver() {\n" +
                "        @Override\n" +
                "        public void onReceive(Context context, Intent intent) {\n" +
                "            onEvent(intent.getAction());\n" +
                "            onEvent(intent);\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    protected void onEvent(Intent intent) {\n" +
                "\n" +
                "    }\n" +
                "\n" +
                "    protected void onEvent(String action) {\n" +
                "    }\n" +
                "\n" +
                "    protected void registeEventAction(String action) {\n" +
                "        filter.addAction(action);\n" +
                "        registerReceiver(receiver, filter);\n" +
                "        receiverRegisted = true;\n" +
                "    }\n" +
                "\n" +
                "    public void publishEvent(String action) {\n" +
                "        Intent intent = new Intent(action);\n" +
                "        sendBroadcast(intent);\n" +
                "    }\n" +
                "\n" +
                "    public void publishEvent(Intent intent) {\n" +
                "        sendBroadcast(intent);\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    protected void onCreate(Bundle savedInstanceState) {\n" +
                "        LayoutInflaterCompat.setFactory(LayoutInflater.from(this), new LayoutInflaterFactory() {\n" +
                "            @Override\n" +
                "            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {\n" +
                "                AppCompatDelegate delegate = getDelegate();\n" +
                "                View view = delegate.createView(parent, name, context, attrs);\n" +
                "                return view;\n\n" +
                "            }\n" +
                "        });\n" +
                "        super.onCreate(savedInstanceState);\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    protected void onDestroy() {\n" +
                "        super.onDestroy();\n" +
                "        if (receiverRegisted)\n" +
                "            unregisterReceiver(receiver);\n" +
                "    }\n" +
                "\n" +
                "\n" +
                "}\n");

        // Empty lifecycle hooks; LoaddingViewModel extends this without an import, which works
        // because both land in the same base package.
        dependciesFile.put("BaseViewModel", "public class BaseViewModel {\n" +
                "    public void onStart() {\n" +
                "    }\n" +
                "\n" +
                "    public void onFinish() {\n" +
                "    }\n" +
                "\n" +
                "    public void onResume() {\n" +
                "    }\n" +
                "\n" +
                "}");


        // Abstract list item with view-type constants 0 to 6; each subclass reports its own
        // through getViewType.
        dependciesFile.put("ListItemViewModel", "" +
                "public abstract class ListItemViewModel {\n" +
                "    public static final int VIEW_TYPE_NORMAL = 0;\n" +
                "    public static final int VIEW_TYPE_LOAD_MORE = 1;\n" +
                "    public static final int VIEW_TYPE_LOAD_FINISH = 2;\n" +
                "    public static final int VIEW_TYPE_BANNER = 3;\n" +
                "    public static final int VIEW_TYPE_LINEAR= 4;\n" +
                "    public static final int VIEW_TYPE_ACTIVE= 5;\n" +
                "    public static final int VIEW_TYPE_GOODS_BANNER= 6;\n" +
                "\n\n" +
                "    public abstract int getViewType();\n" +
                "}");

        // Callback pair for load-more and refresh, each handed an OnComplete to signal when it has
        // finished.
        dependciesFile.put("Refreshable", "" +
                "public interface Refreshable {\n" +
                "    public void onLoadMore(OnComplete complete);\n" +
                "\n" +
                "    public void onRefresh(OnComplete complete);\n" +
                "\n" +
                "    public interface OnComplete{\n" +
                "        public void onComplete();\n" +
                "    }\n" +
                "}");

        // Extends BaseViewModel from the same package and imports data binding, mvvmlight and
        // RxJava types, so the target app needs those libraries to build it; onBackClick forwards
        // to onBack.
        dependciesFile.put("LoaddingViewModel", "" +
                "import android.databinding.ObservableBoolean;\n" +
                "import com.kelin.mvvmlight.command.ReplyCommand;\n" +
                "import rx.functions.Action0;\n" +
                "public class LoaddingViewModel extends BaseViewModel{\n" +
                "    public ObservableBoolean loadding = new ObservableBoolean(false);\n" +
                "    public ObservableBoolean emptyContent = new ObservableBoolean(false);\n" +
                "    public ReplyCommand onBackClick = new ReplyCommand(new Action0() {\n" +
                "        @Override\n" +
                "        public void call() {\n" +
                "            LoaddingViewModel.this.onBack();\n" +
                "        }\n" +
                "    });\n" +
                "    public void onBack(){\n" +
                "    }" +
                "}\n");

        // Extends the platform android.app.Fragment, not a support one; onCreateView only
        // delegates to super.
        dependciesFile.put("BaseFragment", "" +
                "import android.app.Fragment;\n" +
                "import android.os.Bundle;\n" +
                "import android.support.annotation.Nullable;\n" +
                "import android.view.LayoutInflater;\n" +
                "import android.view.View;\n" +
                "import android.view.ViewGroup;\n" +
                "public class BaseFragment extends Fragment{\n" +
                "    @Nullable\n" +
                "    @Override\n" +
                "    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {\n" +
                "        return super.onCreateView(inflater, container, savedInstanceState);\n" +
                "    }\n" +
                "}");

        // Adds an observable title to LoaddingViewModel, giving a three-level chain rooted at
        // BaseViewModel.
        dependciesFile.put("DetailViewModel", "" +
                "import android.databinding.ObservableBoolean;\n" +
                "import com.kelin.mvvmlight.command.ReplyCommand;\n" +
                "import android.databinding.ObservableField;\n" +
                "import rx.functions.Action0;\n" +
                "public class DetailViewModel extends LoaddingViewModel{\n" +
                "public ObservableField<String> title=new ObservableField<>();\n" +
                "}\n");

        // Prepended to each body, e.g. package a.b gives "package a.b.base;".
        final String packagePath = "package " + packageName + ".base;";

        // PSI and file changes require a write command, so every directory and file is created
        // inside this one action, and startMake runs at its end after the writes.
        new WriteCommandAction<Void>(project) {

            @Override
            protected void run(@NotNull Result<Void> result) throws Throwable {
                // Resolves the module's source directory from the facet.
                AndroidProjectPaths paths = new AndroidProjectPaths(facet);

                File src = paths.getSrcDirectory();
                // Dots become path separators, so "com.a.b" becomes src/com/a/b. A directory that
                // does not exist yet is made under the source root.
                VirtualFile mainPackage = CreateClassUtil.createPackageSubdirectory(PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByIoFile(src)), packageName).getVirtualFile();
                System.out.println(mainPackage.getPath());
                //文件夹
                rootDir = PsiManager.getInstance(project).findDirectory(mainPackage);
                baseDir = CreateClassUtil.createPackageSubdirectory(rootDir, packageName + ".base");

                //生成依赖。文件夹都创建完。下面就只需要找到对应路径把文件生成就行了

                for (Map.Entry<String, String> entry : dependciesFile.entrySet()) {
                    // A failure for one entry, for example when createFile refuses a name that
                    // already exists, is ignored and the loop moves on to the next entry.
                    try {
                        // Header, newline, body: e.g. "package a.b.base;\npublic class
                        // BaseViewModel {...".
                        String convertClassContent= packagePath+"\n"+entry.getValue();
                        VirtualFile newFile = baseDir.createFile(entry.getKey()+".java").getVirtualFile();
                        // getBytes uses the platform default charset.
                        newFile.setBinaryContent(convertClassContent.getBytes());
                    } catch (Exception e) {
                    }
                }
                // Still inside the write command, after every base file has been attempted.
                startMake();
            }
        }.execute();

    }

    /**
     * Looks up StructConfig only within this module. If it is absent, findClass returns null, and
     * startParse then fails inside its try block and only prints the stack trace.
     */
    public void startMake() {

        System.out.println("start make...");
        JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
        // Reads the package from the facet again instead of using the packageName field.
        String configname = facet.getAndroidModuleInfo().getPackage() + ".StructConfig";
        System.out.println(configname);


        PsiClass configClass = psiFacade.findClass(configname, GlobalSearchScope.moduleScope(module));

        // No virtual file is passed; startParse does not read that argument.
        startParse(null, configClass);
    }

    public Class getCompileClass() {
        return compileClass;
    }

    public Object getCompileObject() {
        return compileObject;
    }

    public JavaCompiler getCompiler() {
        return compiler;
    }

    /**
     * Steps run in a fixed order: load by qualified name, build a compiler for the config's
     * directory, instantiate, compile, then show a StructDialog bound to this component. Any
     * Throwable stops the chain and is only printed, so the dialog does not open after a failure
     * and the fields may be left partly set.
     */
    public void startParse(VirtualFile virtualFile, PsiClass aClass) {
        //开始解析。也就是执行这个类
        System.out.println("start parse...");
        try {

            // Loads the runtime class by the PSI class's qualified name, so a compiled class must
            // be reachable through that loader.
            compileClass = IdeApplication.getInstance().getCompomentClassLoader().loadClass(aClass.getQualifiedName());
            compiler = JavaCompiler.getCompiler(module, aClass.getContainingFile().getContainingDirectory());
            // newInstance needs an accessible no-argument constructor and runs the config's field
            // initialisers.
            compileObject = compileClass.newInstance();

            compiler.compile(compileClass, compileObject);

            // Built after compile, so the component it receives already holds the class, the
            // instance and the compiler.
            StructDialog dialog = new StructDialog(this);
            startDialog(dialog);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 开启编译
     */
    public void startCompile() {
        compiler.startCompile();
    }


    public void test(Project project) {
        //从包名开始
        JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
        PsiPackage rootPackage = psiFacade.findPackage("com.minedor.onemall");
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        Module module = moduleManager.findModuleByName("app");
    }

    /**
     * Prints the simple names of the classes directly in this package, then recurses into each
     * subpackage, giving depth-first output by package.
     */
    public void printAllClass(PsiPackage rootPackage) {
        PsiPackage[] subPackages = rootPackage.getSubPackages();
        PsiClass[] classes = rootPackage.getClasses();
        for (PsiClass aClass : classes) {
            System.out.println(aClass.getName());
        }
        for (PsiPackage pack : subPackages) {
            printAllClass(pack);
        }

    }



    /**
     * Opens a dialog whose content is an empty panel through startDialog; exceptions are printed
     * only.
     */
    public void showEditor(AndroidFacet facet, Project project, VirtualFile layoutFile) {
        try {

            JPanel jpanel=new JPanel();
            JDialog dialog = new JDialog();
            dialog.setContentPane(jpanel);
            startDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display name of the component: project structure.
     */
    public String toString() {
        return "项目结构";
    }
}
