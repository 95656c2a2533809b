/*
 * Operators form a tree: dependencyOn records a child in the parent's list and makes the parent
 * that child's caller. bind() and command() walk the list and call onDependecy on each child. By
 * default a child then walks its own list, so one call runs depth-first down the whole tree.
 * success() and failed() run the other way, setting a flag on the operator called and then on each
 * of its callers up to the root. getImportedType and importType turn reflected types into names
 * for generated source, adding imports through the classHandler that setClassHandler supplies.
 */
package com.minedor.ide.struct.op;

import com.minedor.ide.IdeApplication;
import com.minedor.ide.struct.handler.ClassHandler;
import com.minedor.ide.struct.utils.StringUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class Operator<T> {

    public List<Operator> dependecies = new ArrayList<>();
    protected ClassHandler classHandler;

    private Operator caller;

    protected FieldObject source;

    protected boolean successCalled;

    protected boolean failedCalled;

    /**
     * Makes this the caller of op, so op's success() and failed() reach this one; this one listed
     * as its own dependency is not its own caller. Adding the same op twice makes it run twice.
     */
    public Operator dependencyOn(Operator op){
        if (op != this) {
            op.caller = this;
        }
        dependecies.add(op);
        return this;
    }

    public Operator success() {
        successCalled = true;
        if (caller != null){
            caller.success();
        }
        return this;
    }

    public Operator failed() {
        failedCalled = true;
        if (caller != null){
            caller.failed();
        }
        return this;
    }

    public void bind(){
       callDependecy();

    }

    public void command(){
        callDependecy();
    }

    public void callDependecy(){
        for (Operator operator : dependecies){
            // Skipping itself keeps a self-listed operator from recursing into its own onDependecy
            // without end.
            if (operator == this){
                continue;
            }
            operator.onDependecy();
        }
    }

    public Class loadClass(String classname) throws ClassNotFoundException {
        return IdeApplication.getInstance().getCompomentClassLoader().loadClass(classname);
    }

    /**
     * The '$' of a nested binary name becomes '.', so Outer$Inner is imported as Outer.Inner. A
     * parameterized type is built from its raw name, '<', its first type argument rendered the
     * same way recursively, and '>'.
     */
    public String getImportedType(Type type){

        String res = "";

        if (type instanceof ParameterizedType){

            String classname = ((ParameterizedType)type).getRawType().getTypeName().replace("$",".");
            importType(classname);
            res += StringUtil.getSimpleName(classname);
            res += "<"+getImportedType(((ParameterizedType)type).getActualTypeArguments()[0])+">";
        }else {
            String classname = type.getTypeName().replace("$",".");
            importType(classname);
            res += StringUtil.getSimpleName(classname);
        }

        return res;
    }

    public String importType(String fullyClassName){

        try {

            classHandler.addPsiElement(classHandler.createImportFromType(fullyClassName));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return StringUtil.getSimpleName(fullyClassName);
    }

    public void onDependecy() {
        callDependecy();
    }

    public boolean longTime(){
        return false;
    }

    public Operator getCaller() {
        return caller;
    }

    public void setCaller(Operator caller) {
        this.caller = caller;
    }

    public void setClassHandler(ClassHandler classHandler) {
        this.classHandler = classHandler;
    }

    public FieldObject getSource() {
        return source;
    }

    public void setSource(FieldObject source) {
        this.source = source;
    }

    public String replaceVariable(String content, String value){

        // String.replace swaps every literal ${variable} and uses no regex.
        return content.replace("${variable}",value);
    }
}
