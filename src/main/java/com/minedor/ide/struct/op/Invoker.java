/*
 * Turns annotated reflected fields into code in a generated UI class and into data-binding
 * expressions in its layout. bindAttr points an attribute on the layout tag whose id matches a
 * widget field at the layout variable typed as the class. It then calls createClassField, which
 * emits a class field chosen by annotation: a plain new object, an anonymous interface
 * implementation forwarding to an onX method, an observable wrapper, or an observable filled by a
 * bindX method from another class. Every generation method writes to the shared classHandler,
 * which bindAttr replaces with the field's handler. Types are imported as their names are written.
 */
package com.minedor.ide.struct.op;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.struct.annotation.Attach;
import com.minedor.ide.struct.annotation.NewInterface;
import com.minedor.ide.struct.annotation.NewObject;
import com.minedor.ide.struct.annotation.NewObservable;
import com.minedor.ide.struct.handler.DataBindingXmlHandler;
import com.minedor.ide.struct.handler.UIClassHandler;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

public class Invoker {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static Invoker instance;
    /**
     * The handler all generation methods write to. bindAttr overwrites it, so callers of
     * createClassField or the create methods directly must call setClassHandler first.
     */
    private UIClassHandler classHandler;
    public static Invoker getInstance()
    {
        if(instance==null)
        {
            instance=new Invoker();
        }
        return instance;
    }

    public UIClassHandler getClassHandler() {
        return classHandler;
    }

    public void setClassHandler(UIClassHandler classHandler) {
        this.classHandler = classHandler;
    }

    public void addObservableField(FieldObject fieldObject)
    {

    }

    public void bindAttr(String attr, Widget widget,FieldObject fieldObject)
    {
        // Expects a UIClassHandler whose layout handler is a DataBindingXmlHandler; otherwise a
        // ClassCastException is thrown.
        classHandler=(UIClassHandler)fieldObject.classHandler;
        DataBindingXmlHandler xmlHandler=(DataBindingXmlHandler)classHandler.getLayoutXmlHandler();
        System.out.println("invoke field:"+widget.field);
        // The widget's reflected field name is used as the view id to look up in the layout.
        XmlTag targetTag=xmlHandler.findTagById(widget.field.getName());
        XmlTag variableTag=getVariableTag(classHandler);
        System.out.println("variable tag is null:"+(variableTag==null));
        // When the tag or the variable is missing, no attribute is written, but the class field is
        // still created below.
        if(targetTag!=null&&variableTag!=null)
        {
            String variableName=variableTag.getAttributeValue("name");
            // attributes without a namespace prefix go to the app namespace
            if(attr.contains(":"))
            {
                // For example, attr "android:text", variable vm and field title give
                // android:text="@{vm.title}".
                targetTag.setAttribute(attr,"@{"+variableName+"."+fieldObject.field.getName()+"}");
            }else {
                // For example, attr "text" becomes app:text with the same binding expression.
                targetTag.setAttribute("app:"+attr,"@{"+variableName+"."+fieldObject.field.getName()+"}");
            }
        }
        createClassField(fieldObject.field);

    }
    /**
     * Returns the first variable tag whose type attribute equals the handler's class name, or null
     * if none match. A variable tag without a type attribute throws NullPointerException here.
     * With several matches, the set's iteration order decides which one is returned.
     */
    public XmlTag getVariableTag(UIClassHandler handler)
    {
        DataBindingXmlHandler xmlHandler=(DataBindingXmlHandler)handler.getLayoutXmlHandler();
        Set<XmlTag> variableTags=xmlHandler.getVaribaleTags();

        for(XmlTag variableTag:variableTags)
        {
            if(variableTag.getAttribute("type").getValue().equals(handler.getClassName()))
            {
                return variableTag;
            }
        }
        return null;
    }

    public void createClassField(Field field)
    {
        // The field must have a parameterized declared type, and its first type argument drives
        // what is generated. For example, a field declared FieldObject<Integer> gives Integer.
        ParameterizedType pt=(ParameterizedType)field.getGenericType();
        Type t=pt.getActualTypeArguments()[0];
        Annotation[] annotations=field.getDeclaredAnnotations();
        // Every annotation is checked, so a field carrying several of these gets one generated
        // field per match. Other annotations are ignored.
        for(Annotation annotation:annotations)
        {
            if(annotation instanceof NewObject)
            {
                createNewObjectField(t,field.getName());
            }else if(annotation instanceof NewInterface)
            {
                createNewInterfaceField(t,field.getName());
            }else if(annotation instanceof NewObservable)
            {
                createNewObservableField(t,field.getName());
            }
            else if(annotation instanceof Attach)
            {
                createNewAttachField(t,field.getName(),((Attach) annotation).value());
            }

        }
    }

    /**
     * Builds the type text to write while importing each raw type along the way. '$' in nested
     * class names becomes '.', so a.B$C is imported as a.B.C. For a parameterized type, it writes
     * the simple raw name and recurses into the first type argument inside angle brackets.
     */
    public String getImportedType(Type type)
    {
        String t="";
        if(type instanceof ParameterizedType)
        {
            String btype=((ParameterizedType) type).getRawType().getTypeName().replace("$",".");
            importType(btype);
            t=t+StringUtil.getSimpleName(btype);
            t+="<"+getImportedType(((ParameterizedType) type).getActualTypeArguments()[0])+">";
        }else {
            String btype=type.getTypeName().replace("$",".");
            importType(btype);
            t+=StringUtil.getSimpleName(btype);
        }
        return t;
    }
    public void createNewObjectField(Type t,String name)
    {
        String type=getImportedType(t);

        // Writes, for example, public Foo items= new Foo(); so the type needs a no-argument
        // constructor.
        String content="public "+type+" "+name+"= new "+type+"();";
        PsiField field=classHandler.createFieldFromText(content);
        classHandler.addField(field);
    }
    public void createNewInterfaceField(Type t,String name)
    {
        String btype="";
        if(t instanceof  ParameterizedType)
        {
            btype=((ParameterizedType) t).getRawType().getTypeName().replace("$",".");
        }else {
            btype=t.getTypeName().replace("$",".");
        }
        // The raw type is looked up as a PSI class. If it cannot be found, the isInterface call
        // below throws NullPointerException.
        PsiClass interfaceClass=classHandler.findClass(btype);
        String simpleType=getImportedType(t);
        StringBuilder builder=new StringBuilder();

        builder.append("public "+simpleType+" "+name+"= new "+simpleType+"()");


        // For example, a field named click gives the callback name onClick.
        String executeMethodName="on"+CreateClassUtil.upperFirst(name);

        // implement every interface method by delegating to the generated callback method
        if(interfaceClass.isInterface())
        {
            // Opens an anonymous class body so that the abstract methods can be implemented
            // inline.
            builder.append("{");
            PsiMethod[] methods=interfaceClass.getMethods();
            for(PsiMethod method:methods)
            {
                // Default and static methods keep their own bodies.
                if(!method.hasModifierProperty(PsiModifier.ABSTRACT))
                {
                    continue;
                }
                String text="public "+method.getText();
                // Every ';' in the declaration becomes a body calling the callback, e.g.
                // "void run();" becomes "public void run(){onClick();}".
                builder.append(text.replace(";","{"+executeMethodName+"();}"));
            }
            builder.append("};");
        }else {
            // A class that is not an interface is simply instantiated with no body.
            builder.append(";");
        }



        PsiField field=classHandler.createFieldFromText(builder.toString());
        classHandler.addField(field);
        // The callback every generated method body calls is added empty.
        PsiMethod executeMethod=classHandler.createVoidMethod(executeMethodName);
        classHandler.addMethod(executeMethod);

    }
    public void createNewObservableField(Type t,String name)
    {
        // The wrapper type is chosen by getObservableType from the field's type argument.
        String observableType=getObservableType(t);
        String content="public "+observableType+" "+name+"= new "+observableType+"();";
        PsiField field=classHandler.createFieldFromText(content);
        classHandler.addField(field);
    }

    // desc has the form "TargetClass#targetField"
    public void createNewAttachField(Type t,String filedName,String desc)
    {

        // A desc without '#' throws ArrayIndexOutOfBoundsException at descs[1], which is not
        // caught here.
        String[] descs=desc.split("#");
        String attachClassName=descs[0];
        String attachField=descs[1];
        importType(attachClassName);
        String attachClassVariableName= CreateClassUtil.lowerFirst(StringUtil.getSimpleName(attachClassName));
        // Declares a field of the attached class, named after its simple name with a lowercased
        // first letter, for the bind method to read from.
        String attachClassVariable=StringUtil.getSimpleName(attachClassName)+" "+attachClassVariableName+";";
        classHandler.addField(classHandler.createFieldFromText(attachClassVariable));
        String observableType=getObservableType(t);

        String content="public "+observableType+" "+filedName+"= new "+observableType+"();";
        PsiField field=classHandler.createFieldFromText(content);
        classHandler.addField(field);


        // The full type name, including any generic part, decides between an is or a get accessor
        // in the bind method.
        addbindFieldMethod(StringUtil.getSimpleName(attachClassName),attachField,filedName,t.getTypeName().replace("$","."));

    }

    public void addbindFieldMethod(String className,String attachField,String filedName,String type)
    {

        String methodName="bind"+className;
        // The first existing bindX method is reused, so several fields attached to the same class
        // share one method, and each call appends one statement.
        List<PsiMethod> methods=classHandler.getMethod(methodName);
        PsiMethod bindMethod=null;
        if(methods.size()>0)
        {
            bindMethod=methods.get(0);
        }else {
            bindMethod=classHandler.createVoidMethod(methodName);
            classHandler.addMethod(bindMethod);
        }
        StringBuilder statementBuilder=new StringBuilder();
        statementBuilder.append(filedName);
        statementBuilder.append(".set(");
        statementBuilder.append(CreateClassUtil.lowerFirst(className));
        statementBuilder.append(".");
        // For example, className User, attachField name and a String field title build
        // title.set(user.getName());. A boolean type would use user.isName() instead.
        if(type.equalsIgnoreCase("boolean")||type.equals("java.lang.Boolean"))
        {
            statementBuilder.append("is");
        }else {
            statementBuilder.append("get");
        }
        statementBuilder.append(CreateClassUtil.upperFirst(attachField));

        statementBuilder.append("());");
        // The statement is inserted directly into the method body rather than through a deferred
        // add.
        bindMethod.getBody().add(classHandler.createStatementFromText(statementBuilder.toString(),bindMethod));



    }
    public void importType(String type)
    {
        try {
            // A failure is printed, and generation goes on without that import.
            classHandler.addPsiElement(classHandler.createImportFromType(type));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public String getObservableType(Type t){
        String type="";

        String observableType="";
        // Only the raw type decides the wrapper. For example, int or java.lang.Integer gives
        // ObservableInt, and a String gives ObservableField<String>.
        if(t instanceof ParameterizedType)
        {
            type=((ParameterizedType) t).getRawType().getTypeName().replace("$",".");
        }else {
            type=t.getTypeName().replace("$",".");
        }
        if(type.equals("boolean")||type.equals("java.lang.Boolean"))
        {
            observableType="ObservableBoolean";
        }else if(type.equals("int")||type.equals("java.lang.Integer"))
        {
            observableType="ObservableInt";
        }else if(type.equals("float")||type.equals("java.lang.Float"))
        {
            observableType="ObservableFloat";
        }else if(type.equals("long")||type.equals("java.lang.Long"))
        {
            observableType="ObservableLong";
        }else if(type.equals("double")||type.equals("java.lang.Double"))
        {
            observableType="ObservableDouble";
        }else if(type.equals("char")||type.equals("java.lang.Character"))
        {
            observableType="ObservableChar";
        }else if(type.startsWith("java.util.List")&&t instanceof ParameterizedType)
        {
            Type childType=((ParameterizedType) t).getActualTypeArguments()[0];
            observableType="ObservableArrayList<"+getImportedType(childType)+">";
        }else {
            observableType="ObservableField<"+getImportedType(t)+">";
        }
        return observableType;
    }



}
