/*
 * Generates a module whose OpMethod methods chain operations (GoToOp, ApiOp and an anonymous UIOp)
 * through Op.command and Op.bind, then checks the code each operation leaves in the generated view
 * models, activities, fragments and layouts. The static go helper lets home and feed build a
 * GoToOp back to login and run it directly with the current class handler. The remaining tests use
 * Operator without generation, through the Recording subclass, to pin down the order in which
 * dependencies run and how success and failure travel back to the callers.
 */
package com.minedor.ide.struct.op;

import com.minedor.ide.ModuleFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J5: the operations that @OpMethod methods run during generation, and the operator rules.
 */
public class OperationTest {
    static ModuleFixture m;

    @BeforeAll
    public static void generate() throws Exception {
        m = new ModuleFixture("com.example.app", "public class StructConfig {\n"
                + "  PackageModel user = new PackageModel() {\n"
                + "    ActivityModel login = new ActivityModel() {\n"
                + "      Widget<Button> submit; Widget<ListView> list;\n"
                + "      @NewInterface FieldObject<View.OnClickListener> click;\n"
                + "      @OpMethod void ops() {\n"
                + "        Invoker.getInstance().bindAttr(\"onClick\", submit, click);\n"
                + "        Op.command(click, GoToOp.go(home));\n"
                + "        Op.command(click, ApiOp.from(\"com.example.Api#save\", \"name\"));\n"
                + "        Op.bind(list, ApiOp.from(\"com.example.Api#load@cache\", \"1\", \"2\"));\n"
                + "        Op.command(submit, new UIOp() { public void command() { createCommand(source.field, \"send();\"); } });\n"
                + "      }\n"
                + "    };\n"
                + "    ActivityModel home = new ActivityModel() { Widget<Button> back;\n"
                + "      @OpMethod void ops() { go(back, Invoker.getInstance().getClassHandler()); } };\n"
                + "    FragmentModel feed = new FragmentModel() { Widget<Button> more;\n"
                + "      @OpMethod void ops() { go(more, Invoker.getInstance().getClassHandler()); } };\n"
                + "  };\n"
                + "  static void go(FieldObject source, com.minedor.ide.struct.handler.UIClassHandler handler) {\n"
                + "    GoToOp op = GoToOp.go(new ActivityModel() { { setName(\"com.example.app.user.login\"); } });\n"
                + "    op.setSource(source); op.setClassHandler(handler); op.handleCode(handler);\n"
                + "  }\n"
                + "}\n").generate();
    }

    @AfterAll
    public static void close() throws Exception {
        ModuleFixture.closeDialogs();
    }

    @Test
    public void goToInAViewModelStartsTheTargetFromItsOwnerAndRunsFromTheCallback() throws Exception {
        String viewModel = m.java("user/LoginViewModel.java");
        assertTrue(viewModel.contains("import android.content.Intent;"), viewModel);
        // Inside a view model, the Intent is built from the owning activity field loginActivity,
        // and that activity starts it. The goto method is called from onClick, ahead of the save
        // call.
        assertTrue(viewModel.contains("public void gotoHomeActivity() {\n"
                + "        Intent intent = new Intent(loginActivity, HomeActivity.class);\n"
                + "        loginActivity.startActivity(intent);\n    }"), viewModel);
        assertTrue(viewModel.contains("public void onClick() {\n        gotoHomeActivity();\n        Api.getRepository().save(name);\n    }"), viewModel);
    }

    @Test
    public void goToInAnActivityOrAFragmentUsesItsOwnContext() throws Exception {
        // An activity uses itself as the context, and a fragment uses getActivity().
        assertTrue(m.java("user/HomeActivity.java").contains("Intent intent = new Intent(this, LoginActivity.class);\n        this.startActivity(intent);"));
        assertTrue(m.java("user/FeedFragment.java").contains("Intent intent = new Intent(getActivity(), LoginActivity.class);\n        getActivity().startActivity(intent);"));
    }

    @Test
    public void apiBindInitialisesTheField() throws Exception {
        String viewModel = m.java("user/LoginViewModel.java");
        assertTrue(viewModel.contains("import com.example.Api;"), viewModel);
        // Op.bind with an ApiOp produces an init method that assigns the widget field. The string
        // arguments are written as bare literals, so "1" and "2" become 1 and 2, and the part
        // after @ does not appear in the call.
        assertTrue(viewModel.contains("public void initList() {\n        list = Api.getRepository().load(1, 2);\n    }"), viewModel);
    }

    @Test
    public void createCommandAddsAReplyCommandBoundToTheWidget() throws Exception {
        String viewModel = m.java("user/LoginViewModel.java");
        assertTrue(viewModel.contains("import com.kelin.mvvmlight.command.ReplyCommand;"), viewModel);
        // createCommand names the command field after the widget plus Click, so submit gives
        // submitClick. The code it is given becomes the body of the Action0's call(), and the
        // layout binds it as app:clickCommand.
        assertTrue(viewModel.contains("public ReplyCommand submitClick = new ReplyCommand(new Action0() {"), viewModel);
        assertTrue(viewModel.contains("public void call() {\n            send();\n        }"), viewModel);
        assertTrue(m.layout("activity_login.xml").contains("app:clickCommand=\"@{loginViewModel.submitClick}\""));
    }

    /**
     * Records its name each time it is run as a dependency and then calls super, which goes on to
     * its own dependencies. That is why leaf follows middle in the expected list.
     */
    static class Recording extends Operator {
        final List<String> runs;
        final String name;

        Recording(String name, List<String> runs) {
            this.name = name;
            this.runs = runs;
        }

        @Override
        public void onDependecy() {
            runs.add(name);
            super.onDependecy();
        }
    }

    @Test
    public void dependenciesRunButNeverTheOperatorItself() {
        List<String> runs = new ArrayList<>();
        Recording top = new Recording("top", runs);
        Recording middle = new Recording("middle", runs);
        // top is made a dependency of itself, but top is never recorded, so an operator's own
        // command or bind does not run it as a dependency. The same order comes back after runs is
        // cleared, so bind walks the dependencies just as command does.
        top.dependencyOn(middle).dependencyOn(new Recording("other", runs));
        middle.dependencyOn(new Recording("leaf", runs));
        top.dependencyOn(top);
        top.command();
        assertEquals(List.of("middle", "leaf", "other"), runs);
        runs.clear();
        top.bind();
        assertEquals(List.of("middle", "leaf", "other"), runs);
        // success is called here on an operator that has no callers. It still sets its own flag.
        top.success();
        assertTrue(top.successCalled);
    }

    @Test
    public void successAndFailureReachEveryCaller() {
        // A null runs list is enough here only because none of these operators is ever run as a
        // dependency, and onDependecy would throw on it.
        Recording top = new Recording("top", null);
        Recording middle = new Recording("middle", null);
        Recording leaf = new Recording("leaf", null);
        Recording sibling = new Recording("sibling", null);
        top.dependencyOn(middle).dependencyOn(sibling);
        middle.dependencyOn(leaf);
        // success goes up from leaf through middle to top, but not to sibling, which is only
        // another dependency. failed from middle reaches top but not leaf below it.
        leaf.success();
        assertTrue(leaf.successCalled && middle.successCalled && top.successCalled);
        assertFalse(sibling.successCalled);
        middle.failed();
        assertTrue(middle.failedCalled && top.failedCalled);
        assertFalse(leaf.failedCalled);
    }

    @Test
    public void opReportsSuccessOnlyWhenTheOperatorReportedNothing() {
        FieldObject source = new FieldObject();
        Recording quiet = new Recording("quiet", null);
        // quiet reports nothing while running, so Op reports success for it.
        Op.command(source, quiet);
        assertTrue(quiet.successCalled);
        Operator failing = new Recording("failing", null) {
            @Override
            public void bind() {
                failed();
            }
        };
        // The operator reports failed itself, so Op does not add a success.
        Op.bind(source, failing);
        assertTrue(failing.failedCalled);
        assertFalse(failing.successCalled);
    }
}
