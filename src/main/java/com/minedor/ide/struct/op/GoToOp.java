/*
 * Operation that makes the generated UI class open a target activity. go records the target, and
 * bind adds nothing. command writes a gotoX method that builds an Intent from a context chosen by
 * handler kind and starts it. It also imports Intent and calls the new method from the callback.
 */
package com.minedor.ide.struct.op;

import android.content.Intent;

import com.intellij.psi.PsiMethod;
import com.minedor.ide.struct.handler.ActivityClassHandler;
import com.minedor.ide.struct.handler.ClassHandler;
import com.minedor.ide.struct.handler.FragmentClassHandler;
import com.minedor.ide.struct.handler.UIClassHandler;
import com.minedor.ide.struct.handler.VMClassHandler;
import com.minedor.ide.struct.model.ActivityModel;
import com.minedor.ide.struct.model.VMModel;

public class GoToOp extends UIOp {
    private ActivityModel target;
    public static GoToOp go(ActivityModel target)
    {
        GoToOp temp=new GoToOp();
        temp.target=target;
        return temp;
    }
    @Override
    public Operator success() {
        return super.success();
    }

    @Override
    public void bind() {

    }

    @Override
    public void command() {
        handleCode(classHandler);
    }

    public void handleCode(ClassHandler classHandler)
    {

        // For example, a target whose simple name is HomeActivity gives gotoHomeActivity.
        String methodName="goto"+target.getSimpleName();

        PsiMethod method=classHandler.createVoidMethod(methodName);
        // This cast sits outside the try block, so a handler that is not a UIClassHandler throws
        // ClassCastException to the caller.
        UIClassHandler uiClassHandler=(UIClassHandler)classHandler;
        String content="Intent intent=new Intent(${variable},"+target.getSimpleName()+".class);";
        String variableName="";
        // The context is this in an activity, getActivity() in a fragment, and the attached
        // model's variable in a view model. Any other handler leaves an empty string.
        if(uiClassHandler instanceof ActivityClassHandler)
        {
            variableName="this";

        }else if(uiClassHandler instanceof FragmentClassHandler)
        {
            variableName="getActivity()";
        }else if(uiClassHandler instanceof VMClassHandler)
        {
            // Throws NullPointerException before the try block if the view model has no
            // attachModel.
            variableName=((VMModel)uiClassHandler.getUiModel()).getAttachModel().getVariableName();
        }
        try {
            // Any Throwable from here on is printed, and the remaining steps are skipped.
            content=this.replaceVariable(content,variableName);

            classHandler.addElement(method.getBody(),classHandler.createStatementFromText(content,method));
            // startActivity is called on the same context expression used to build the Intent.
            classHandler.addElement(method.getBody(),classHandler.createStatementFromText(variableName+".startActivity(intent);",method));
            classHandler.addMethod(method);
            classHandler.addPsiElement(classHandler.createImportElement(Intent.class.getName()));
            // Wires the new method into the callback so that it runs when the callback does.
            addToCallBackMethod(methodName+"();");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
