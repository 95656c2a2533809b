/*
 * Static entry points that run an Operator against a FieldObject. Each one wires in the field's
 * handler and the field itself as the source, then runs command or bind. It then calls success
 * unless the operator has already reported success or failure.
 */
package com.minedor.ide.struct.op;

public class Op {

    public static void command(FieldObject fieldObject,Operator operator)
    {
        System.out.println("command called");
        // These setters must run first, because operators such as GoToOp read the handler and
        // ApiOp reads the source field.
        operator.setClassHandler(fieldObject.classHandler);
        operator.setSource(fieldObject);
        operator.command();
        // report success when the operator has not reported a result itself
        if(!operator.successCalled&&!operator.failedCalled)
        {
            operator.success();
        }

    }
    public static void bind(FieldObject fieldObject,Operator operator)
    {
        System.out.println("bind called");
        operator.setClassHandler(fieldObject.classHandler);
        operator.setSource(fieldObject);
        operator.bind();
        // As in command, success is called here only when the operator reported no result itself.
        if(!operator.successCalled&&!operator.failedCalled)
        {
            operator.success();
        }
    }



}
