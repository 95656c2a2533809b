/*
 * Operation that calls a repository method on an API class named in a desc of the form
 * "ApiClass#method". from builds one from that desc and optional argument texts. bind adds an init
 * method to the generated class that assigns the call's result to the source field. command
 * appends the bare call to the callback method. Both parse desc first and import the API class.
 */
package com.minedor.ide.struct.op;

import com.intellij.psi.PsiMethod;
import com.minedor.ide.struct.utils.CreateClassUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ApiOp extends UIOp {
    protected String desc;
    protected String apiClassName;
    protected String apiMethodName;

    /**
     * The empty default makes getParams return "" when no arguments are given.
     */
    protected String[] params=new String[]{};

    public static ApiOp from(String desc,String... params)
    {
        ApiOp temp=new ApiOp();
        temp.desc=desc;
        // Null or empty varargs keep the empty default instead of storing null.
        if(params!=null&&params.length>0)
        {
            temp.params=params;
        }
        return temp;
    }


    @Override
    public void bind() {
        super.bind();
        parseApi();
        // The source field's declared type must be parameterized, otherwise this cast throws
        // ClassCastException.
        ParameterizedType pt=(ParameterizedType)source.field.getGenericType();
        Type t=pt.getActualTypeArguments()[0];
        String fieldVariableName=source.field.getName();
        // For example, a field named "users" gives the method name initUsers.
        String methodName="init"+ CreateClassUtil.upperFirst(fieldVariableName);
        PsiMethod method=classHandler.createVoidMethod(methodName);
        String importType= importType(apiClassName);
        // Anything after '@' is dropped, so "getUser@x" calls getUser.
        String targetMethodName=apiMethodName.split("@")[0];
        // For example, field users, method getUser and params {"id","page"} give users=<imported
        // API type>.getRepository().getUser(id,page);.
        String content=fieldVariableName+"="+importType+".getRepository()."+targetMethodName+"("+getParams()+");";
        method.getBody().add(classHandler.createStatementFromText(content,method));
        classHandler.addMethod(method);







    }

    /**
     * Joins the arguments with commas and no spaces: {"a","b"} gives "a,b", and an empty array
     * gives "".
     */
    public String getParams() {
        StringBuilder builder=new StringBuilder();
        for(int i=0;i<params.length;i++)
        {
            builder.append(params[i]);
            if(i<params.length-1)
            {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public boolean longTime()
    {
        return true;
    }
    @Override
    public void command() {
        super.command();
        parseApi();
        String importType= importType(apiClassName);
        String targetMethodName=apiMethodName.split("@")[0];
        String content=importType+".getRepository()."+targetMethodName+"("+getParams()+");";
        addToCallBackMethod(content);

    }
    // desc has the form "ApiClass#method"
    public void parseApi()
    {
        String[] temp=desc.split("#");
        if(temp==null||temp.length<=1)
        {
            return;
        }
        apiClassName=temp[0];
        apiMethodName=temp[1];

    }
}
