/*
 * Builds its view from a StructCompoment: the title and root label come from the compiled config
 * class, and the tree mirrors how model objects nest in the loaded config's fields. The two
 * buttons call back into the component and into the AdapterManager of its module, so the dialog
 * itself only shows and dispatches.
 */
package com.minedor.ide;

import com.minedor.ide.struct.StructCompoment;
import com.minedor.ide.struct.databinding.AdapterManager;
import com.minedor.ide.struct.model.Model;

import java.awt.BorderLayout;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the models of the loaded StructConfig as a tree and starts the generation.
 */
public class StructDialog extends JDialog {
    private StructCompoment compoment;
    private JTree tree;

    public StructDialog(StructCompoment compoment) {
        this.compoment = compoment;
        setTitle(compoment.toString() + " - " + compoment.getCompileClass().getName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(compoment.getCompiler().getConfigClass().getSimpleName());
        addModels(root, compoment.getCompileObject());
        tree = new JTree(root);
        // getRowCount is read again on every pass and grows as rows expand, so children added
        // under row i are reached later in the same loop and every level ends up open.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        JButton make = new JButton("生成");
        // Tests find these buttons by their text, so a changed label breaks ModuleFixture.click.
        make.addActionListener(e -> compoment.startCompile());
        JButton binder = new JButton("Binder");
        binder.addActionListener(e -> AdapterManager.getInstance(compoment.module).createAllMethod());
        JPanel buttons = new JPanel();
        buttons.add(make);
        buttons.add(binder);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * Walks the fields as Test.printObject does, keeping the ones that hold a model.
     */
    private void addModels(DefaultMutableTreeNode parent, Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            // Skips synthetic fields such as this$0, which in a nested anonymous model points back
            // to the enclosing model and would make the recursion loop.
            if (field.getName().contains("$")) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                // Widget fields and null values fail the instanceof test, so only models become
                // nodes.
                if (value instanceof Model) {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(field.getName());
                    parent.add(node);
                    addModels(node, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
