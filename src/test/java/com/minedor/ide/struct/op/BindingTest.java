/*
 * Generates a whole module from one StructConfig: a package model named user with two activity
 * models, login and cart. Each field annotation and each Invoker.bindAttr call in the OpMethod
 * methods leaves text in the generated view model and layout files. The BeforeAll method generates
 * once and keeps LoginViewModel's source, and the tests then look for exact snippets in it, in the
 * layouts and in ExtraViewModel. The last test calls Invoker.getObservableType directly to check
 * which observable type it picks for each Java type.
 */
package com.minedor.ide.struct.op;

import com.minedor.ide.ModuleFixture;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J6: Invoker.bindAttr, as the generated Binder calls it, on the layout and the view model.
 */
public class BindingTest {
    static ModuleFixture m;
    static String viewModel;

    @BeforeAll
    public static void generate() throws Exception {
        // cart overrides getVmModels to list two view models, order and extra, so the VMName
        // annotation has a second view model to send noteText to.
        m = new ModuleFixture("com.example.app", "public class StructConfig {\n"
                + "  public static class User { }\n"
                + "  public interface Listener { void call(); default void twice() { call(); call(); } }\n"
                + "  PackageModel user = new PackageModel() {\n"
                + "    ActivityModel login = new ActivityModel() {\n"
                + "      Widget<TextView> title; Widget<Button> submit; Widget<ListView> list;\n"
                + "      @NewObject FieldObject<User> account;\n"
                + "      @NewInterface FieldObject<View.OnClickListener> click;\n"
                + "      @NewInterface FieldObject<Listener> listener;\n"
                + "      @NewObservable FieldObject<Boolean> shown;\n"
                + "      @NewObservable FieldObject<java.util.List<User>> users;\n"
                + "      @NewObservable FieldObject<java.util.Date> day;\n"
                + "      @Attach(\"com.example.User#name\") FieldObject<String> userName;\n"
                + "      @Attach(\"com.example.User#vip\") FieldObject<Boolean> userVip;\n"
                + "      @OpMethod void ops() {\n"
                + "        Invoker.getInstance().bindAttr(\"android:text\", title, userName);\n"
                + "        Invoker.getInstance().bindAttr(\"visible\", title, shown);\n"
                + "        Invoker.getInstance().bindAttr(\"onClick\", submit, click);\n"
                + "        Invoker.getInstance().bindAttr(\"onCall\", submit, listener);\n"
                + "        Invoker.getInstance().bindAttr(\"tag\", submit, account);\n"
                + "        Invoker.getInstance().bindAttr(\"items\", list, users);\n"
                + "        Invoker.getInstance().bindAttr(\"day\", list, day);\n"
                + "        Invoker.getInstance().bindAttr(\"vip\", list, userVip);\n"
                + "      }\n"
                + "    };\n"
                + "    ActivityModel cart = new ActivityModel() {\n"
                + "      Widget<TextView> note; @VMName(\"ExtraViewModel\") @NewObservable FieldObject<String> noteText;\n"
                + "      public VMModel[] getVmModels() { return new VMModel[]{order, extra}; }\n"
                + "      @OpMethod void ops() { Invoker.getInstance().bindAttr(\"android:text\", note, noteText); }\n"
                + "    };\n"
                + "    VMModel order = new VMModel() { };\n"
                + "    VMModel extra = new VMModel() { };\n"
                + "  };\n}\n").generate();
        viewModel = m.java("user/LoginViewModel.java");
    }

    @AfterAll
    public static void close() throws Exception {
        ModuleFixture.closeDialogs();
    }

    @Test
    public void attributeWithoutPrefixGoesToTheAppNamespace() throws Exception {
        String layout = m.layout("activity_login.xml");
        // The android-prefixed attribute keeps its namespace, and the unprefixed visible is
        // written as app:visible. Both refer to the view model through a variable named in lower
        // camel case, loginViewModel.
        assertTrue(layout.contains("android:text=\"@{loginViewModel.userName}\""), layout);
        assertTrue(layout.contains("app:visible=\"@{loginViewModel.shown}\""), layout);
    }

    @Test
    public void newObjectCreatesTheObject() {
        // NewObject makes the field public, initialises it with the no-argument constructor, and
        // imports the nested type.
        assertTrue(viewModel.contains("import com.example.app.StructConfig.User;"), viewModel);
        assertTrue(viewModel.contains("public User account = new User();"), viewModel);
    }

    @Test
    public void newInterfaceImplementsEveryMethodThroughTheCallback() {
        assertTrue(viewModel.contains("import android.view.View.OnClickListener;"), viewModel);
        // Every interface method is implemented and forwards to a no-argument callback named on
        // plus the capitalised field name, so click calls onClick() and listener calls
        // onListener(). An empty callback method is generated for the developer to fill in.
        assertTrue(viewModel.contains("public OnClickListener click = new OnClickListener() {\n\n"
                + "        public void onClick(android.view.View arg0) {\n            onClick();\n        }\n    };"), viewModel);
        assertTrue(viewModel.contains("public void onClick() {\n    }"), viewModel);
        // a default method keeps its own body
        assertTrue(viewModel.contains("public Listener listener = new Listener() {\n\n"
                + "        public void call() {\n            onListener();\n        }\n    };"), viewModel);
    }

    @Test
    public void newObservableFitsTheType() {
        // Boolean maps to its own observable type, a List maps to ObservableArrayList with the
        // same element type, and any other type, such as Date, is wrapped in ObservableField<T>,
        // with the type imported.
        assertTrue(viewModel.contains("public ObservableBoolean shown = new ObservableBoolean();"), viewModel);
        assertTrue(viewModel.contains("public ObservableArrayList<User> users = new ObservableArrayList<User>();"), viewModel);
        assertTrue(viewModel.contains("import java.util.Date;") && viewModel.contains("public ObservableField<Date> day = new ObservableField<Date>();"), viewModel);
    }

    @Test
    public void attachBindsFieldsFromOneObjectInOneMethod() {
        // Attach splits its value at the hash sign into a class and a property. Both User fields
        // share one imported User field and one bindUser method, which calls the getter for String
        // (getName) and the is-getter for Boolean (isVip).
        assertTrue(viewModel.contains("import com.example.User;") && viewModel.contains("User user;"), viewModel);
        assertTrue(viewModel.contains("public ObservableField<String> userName = new ObservableField<String>();"), viewModel);
        assertTrue(viewModel.contains("public void bindUser() {\n        userName.set(user.getName());\n        userVip.set(user.isVip());\n    }"), viewModel);
    }

    @Test
    public void vmNameSendsTheFieldToThatViewModel() throws Exception {
        // Because of VMName, noteText is generated in ExtraViewModel rather than in cart's own
        // view model, and the cart layout binds through extraViewModel.
        assertTrue(m.java("user/ExtraViewModel.java").contains("public ObservableField<String> noteText"));
        assertTrue(m.layout("activity_cart.xml").contains("android:text=\"@{extraViewModel.noteText}\""));
    }

    @Test
    public void observableTypesOfPrimitivesAndTheirBoxes() {
        Invoker invoker = Invoker.getInstance();
        // A primitive and its box map to the same type. Any other class falls back to
        // ObservableField with its raw simple name, so List becomes ObservableField<List>.
        assertEquals("ObservableBoolean", invoker.getObservableType(boolean.class));
        assertEquals("ObservableInt", invoker.getObservableType(Integer.class));
        assertEquals("ObservableInt", invoker.getObservableType(int.class));
        assertEquals("ObservableFloat", invoker.getObservableType(Float.class));
        assertEquals("ObservableLong", invoker.getObservableType(long.class));
        assertEquals("ObservableDouble", invoker.getObservableType(Double.class));
        assertEquals("ObservableChar", invoker.getObservableType(char.class));
        assertEquals("ObservableField<List>", invoker.getObservableType(List.class));
    }
}
