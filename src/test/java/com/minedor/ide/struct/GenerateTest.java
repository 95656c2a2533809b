package com.minedor.ide.struct;

import com.minedor.ide.ModuleFixture;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

public class GenerateTest {

    @Test
    public void mvvmActivityWithDefaultViewModel() throws Exception {
        ModuleFixture m = new ModuleFixture("com.example.app", "public class StructConfig {\n"
                + "  PackageModel user = new PackageModel() {\n"
                + "    ActivityModel login = new ActivityModel() { Widget<EditText> username; Widget<Button> submit; };\n"
                + "    FragmentModel profile = new FragmentModel() { Widget<TextView> nickname; };\n"
                + "  };\n}\n").generate();
        System.out.println("=====" + m.dir);
    }
}
