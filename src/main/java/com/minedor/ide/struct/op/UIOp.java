/*
 * Writes click-handling code into the class behind classHandler. createCommand adds a ReplyCommand
 * field and its import, and binds the matching layout tag to that field. addToCallBackMethod
 * appends a statement to an existing callback method named after the source field.
 */
package com.minedor.ide.struct.op;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.struct.handler.UIClassHandler;
import com.minedor.ide.struct.model.UIModel;
import com.minedor.ide.struct.model.VMModel;
import com.minedor.ide.struct.utils.CreateClassUtil;

import java.lang.reflect.Field;
import java.util.List;

public abstract class UIOp extends Operator {

    public boolean longTime(){
        return false;
    }

    /**
     * For a field named login in a model whose variable name is vm, this adds the field loginClick
     * and sets app:clickCommand to @{vm.loginClick} on the tag with id login, if that tag exists.
     * classHandler must be a UIClassHandler and its UI model a VMModel, or the casts throw.
     */
    public PsiElement createCommand(Field field, String content) {
        String command = "public ReplyCommand ${variable}Click = new ReplyCommand(new Action0() {\n" +
                "        @Override\n" +
                "        public void call() {\n" +
                content +
                "        }\n" +
                "    });";

        command = replaceVariable(command,field.getName());
        XmlTag xmlTag = ((UIClassHandler) classHandler).getLayoutXmlHandler().findTagById(field.getName());
        if (xmlTag != null) {
            String value = "@{${variable}.";
            value += field.getName() + "Click" + "}";
            UIModel uiModel = ((UIClassHandler) classHandler).getUiModel();
            value = replaceVariable(value,((VMModel) uiModel).getVariableName());
            xmlTag.setAttribute("app:clickCommand", value);
        }

        PsiField commandFiled = classHandler.createFieldFromText(command);
        classHandler.addField(commandFiled);
        classHandler.addPsiElement(classHandler.createImportElement("com.kelin.mvvmlight.command.ReplyCommand"));

        return commandFiled;
    }

    public void addToCallBackMethod(String statement){
        // For a source field named submit this looks for onSubmit, so source must be set first.
        String methodName = "on" + CreateClassUtil.upperFirst(source.field.getName());

        List<PsiMethod> onCallbackMethods = classHandler.getMethod(methodName);
        PsiMethod onCallbackMethod;
        // Only the first method found gets the statement, and if no such method exists the
        // statement is dropped.
        if (onCallbackMethods.size() > 0) {
            onCallbackMethod = onCallbackMethods.get(0);
            PsiCodeBlock codeBlock = onCallbackMethod.getBody();
            codeBlock.add(classHandler.createStatementFromText(statement,onCallbackMethod));
        }
    }
}
