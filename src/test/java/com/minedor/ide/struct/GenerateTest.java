/*
 * Builds one module whose config covers every kind of model, and pre-writes a layout and a view
 * model so the generator meets existing files. It then generates once and closes the dialog, and
 * each test reads back what was written, so the tests share that single output and can run in any
 * order. Together they fix the naming rules: a field x gives XActivity, XFragment or XViewModel, a
 * layout activity_x, fragment_x or list_x, a binding class and a manifest entry, all in the
 * subpackage named by the enclosing package field.
 */
package com.minedor.ide.struct;

import com.minedor.ide.ModuleFixture;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J3: what the dialog's generation writes, one test per kind of model.
 */
public class GenerateTest {
    static ModuleFixture m;

    @BeforeAll
    public static void generate() throws Exception {
        // Each model covers one case: login is plain MVVM, plain has MVVM off, home lists a
        // fragment, cart lists a view model that lists another, cost is listed by nothing, tpl has
        // a template, and shopPackage is a second package whose name ends in Package.
        m = new ModuleFixture("com.example.app", "public class StructConfig {\n"
                + "  PackageModel user = new PackageModel() {\n"
                + "    ActivityModel login = new ActivityModel() { Widget<EditText> username; Widget<LinearLayout> box; };\n"
                + "    FragmentModel profile = new FragmentModel() { Widget<TextView> nickname; };\n"
                + "    ActivityModel plain = new ActivityModel() { { setUseMVVM(false); } Widget<TextView> title; Widget<android.opengl.GLSurfaceView> scene; };\n"
                + "    ActivityModel home = new ActivityModel() { public FragmentModel[] getFragmentModels() { return new FragmentModel[]{profile}; } };\n"
                + "    ActivityModel cart = new ActivityModel() { Widget<Button> pay; public VMModel[] getVmModels() { return new VMModel[]{order}; } };\n"
                + "    VMModel order = new VMModel() { Widget<TextView> total; public VMModel[] getVmModels() { return new VMModel[]{item}; } };\n"
                + "    VMModel item = new VMModel() { Widget<TextView> price; };\n"
                + "    VMModel cost = new VMModel() { Widget<TextView> amount; };\n"
                + "    ActivityModel tpl = new ActivityModel() { { setTemplate(\"public class ${name} extends Base { String p = \\\"${base_package}/${package}\\\"; }\");"
                + " setTemplate_import(\"package ${package};\\n\"); } };\n"
                + "  };\n"
                + "  PackageModel shopPackage = new PackageModel() { ActivityModel main = new ActivityModel() { Widget<TextView> banner; }; };\n"
                + "}\n");
        // a layout and a class that are there already
        m.write("src/main/res/layout/activity_plain.xml", "<RelativeLayout/>");
        // An existing view model whose own method must survive the generator's additions.
        m.write("src/main/java/com/example/app/user/LoginViewModel.java", "package com.example.app.user;\npublic class LoginViewModel { void mine() { } }\n");
        m.generate();
    }

    @AfterAll
    public static void close() throws Exception {
        ModuleFixture.closeDialogs();
    }

    @Test
    public void mvvmActivityGetsBindingLayoutDefaultViewModelAndManifestEntry() throws Exception {
        String activity = m.java("user/LoginActivity.java");
        // The binding class name follows the layout name: activity_login gives
        // ActivityLoginBinding in the databinding subpackage.
        assertTrue(activity.contains("private com.example.app.databinding.ActivityLoginBinding binding;"), activity);
        assertTrue(activity.contains("binding = DataBindingUtil.setContentView(this, R.layout.activity_login);"), activity);
        // The default view model is named after the screen, Login, and its variable is that name
        // with a lower-case first letter.
        assertTrue(activity.contains("LoginViewModel loginViewModel = new LoginViewModel(this);"), activity);
        assertTrue(activity.contains("binding.setLoginViewModel(loginViewModel);"), activity);
        String viewModel = m.java("user/LoginViewModel.java");
        assertTrue(viewModel.contains("void mine()"), viewModel);
        // The constructor takes the owning screen by its fully qualified name and keeps it in a
        // field.
        assertTrue(viewModel.contains("public LoginViewModel(com.example.app.user.LoginActivity loginActivity)"), viewModel);
        assertTrue(viewModel.contains("this.loginActivity = loginActivity;"), viewModel);
        String layout = m.layout("activity_login.xml");
        assertTrue(layout.contains("<variable name=\"loginViewModel\" type=\"com.example.app.user.LoginViewModel\"/>"), layout);
        // The exact string also fixes the attribute order, id then height then width, and the
        // wrap_content sizes.
        assertTrue(layout.contains("<EditText android:id=\"@+id/username\" android:layout_height=\"wrap_content\" android:layout_width=\"wrap_content\"/>"), layout);
        assertTrue(layout.contains("<LinearLayout android:id=\"@+id/box\""), layout);
        // The manifest gains an activity element with the fully qualified name.
        assertTrue(m.read("src/main/AndroidManifest.xml").contains("<activity android:name=\"com.example.app.user.LoginActivity\"/>"));
    }

    @Test
    public void activityWithoutMvvmSetsItsContentView() throws Exception {
        String activity = m.java("user/PlainActivity.java");
        assertTrue(activity.contains("setContentView(R.layout.activity_plain);"), activity);
        assertFalse(activity.contains("binding"), activity);
        String layout = m.layout("activity_plain.xml");
        // The existing RelativeLayout root is kept and the widget is added inside it, with no data
        // block since nothing binds.
        assertTrue(layout.startsWith("<RelativeLayout") && layout.contains("@+id/title") && !layout.contains("<data"), layout);
        // Equal first and last index mean title was added to the existing layout only once.
        assertEquals(layout.indexOf("@+id/title"), layout.lastIndexOf("@+id/title"), layout);
        // a view outside the packages the inflater tries keeps its full name
        assertTrue(layout.contains("<android.opengl.GLSurfaceView android:id=\"@+id/scene\""), layout);
    }

    @Test
    public void fragmentInflatesItsLayoutWithItsViewModel() throws Exception {
        String fragment = m.java("user/ProfileFragment.java");
        assertTrue(fragment.contains("public class ProfileFragment extends BaseFragment"), fragment);
        // attachToParent is false: the fragment returns the root for the framework to attach,
        // instead of adding it to container itself.
        assertTrue(fragment.contains("binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);"), fragment);
        assertTrue(fragment.contains("ProfileViewModel profileViewModel = new ProfileViewModel(this);"), fragment);
        assertTrue(fragment.contains("return binding.getRoot();"), fragment);
        assertTrue(m.java("user/ProfileViewModel.java").contains("public ProfileViewModel(com.example.app.user.ProfileFragment profileFragment)"));
        assertTrue(m.layout("fragment_profile.xml").contains("@+id/nickname"));
    }

    @Test
    public void activityWithFragmentsCreatesThemOnFirstCreation() throws Exception {
        String activity = m.java("user/HomeActivity.java");
        // Fragments are made only when there is no saved state, so a recreated activity doesn't
        // make them again.
        assertTrue(activity.contains("if (bundle == null) {\n            initFragment();\n        }"), activity);
        assertTrue(activity.contains("this.profileFragment = new ProfileFragment();"), activity);
    }

    @Test
    public void listedViewModelTakesTheWidgetsAndANestedOneGetsAListLayout() throws Exception {
        String activity = m.java("user/CartActivity.java");
        assertTrue(activity.contains("OrderViewModel orderViewModel = new OrderViewModel(this);"), activity);
        // A listed view model takes the place of the default one, so no CartViewModel is written.
        assertFalse(new File(m.dir, "src/main/java/com/example/app/user/CartViewModel.java").exists());
        String layout = m.layout("activity_cart.xml");
        // The listed model's widgets go into the owning activity's layout beside its own.
        assertTrue(layout.contains("@+id/pay") && layout.contains("@+id/total"), layout);
        // item is listed by order, not by cart, yet its constructor takes CartActivity: the owner
        // is passed down through nested listing.
        assertTrue(m.java("user/ItemViewModel.java").contains("public ItemViewModel(com.example.app.user.CartActivity cartActivity)"));
        // A nested view model gets its own list layout, list_item for item.
        assertTrue(m.layout("list_item.xml").contains("@+id/price"));
        // one that no model lists has no owner to take
        assertTrue(m.java("user/CostViewModel.java").contains("public CostViewModel() {"));
        assertTrue(m.layout("list_cost.xml").contains("@+id/amount"));
    }

    @Test
    public void templateIsFilledIn() throws Exception {
        String activity = m.java("user/TplActivity.java");
        // The file is template_import's text followed by the template's, with ${package} and
        // ${name} filled in.
        assertTrue(activity.startsWith("package com.example.app.user;\npublic class TplActivity extends Base {"), activity);
        // ${base_package} becomes the module package and ${package} the model's full package.
        assertTrue(activity.contains("\"com.example.app/com.example.app.user\""), activity);
        // R.layout.activity_tpl is not in the template text, so the generator adds it to the
        // filled-in template.
        assertTrue(activity.contains("R.layout.activity_tpl"), activity);
    }

    @Test
    public void packageModelGivesAFolderWithoutPackageInItsName() throws Exception {
        assertTrue(new File(m.dir, "src/main/java/com/example/app/user").isDirectory());
        assertTrue(new File(m.dir, "src/main/java/com/example/app/shop/MainActivity.java").isFile());
        // The Package suffix of shopPackage is dropped, so files go to shop.
        assertFalse(new File(m.dir, "src/main/java/com/example/app/shopPackage").exists());
        assertTrue(m.layout("activity_main.xml").contains("type=\"com.example.app.shop.MainViewModel\""));
        assertTrue(m.read("src/main/AndroidManifest.xml").contains("\"com.example.app.shop.MainActivity\""));
    }
}
