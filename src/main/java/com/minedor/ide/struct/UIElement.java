/*
 * Bundles a view type, an action and a data field into one element; create sets all three on a new
 * instance as given, nulls included.
 */
package com.minedor.ide.struct;

/**
 * UI原子元素抽象，所有UI原子都遵循此规则
 */
public class UIElement {


    //视图类型
    public ViewType viewType;
    //何种行为
    public Action action;
    //数据、字段
    public Data data;

    public static UIElement create(ViewType viewType, Action action, Data data) {
        UIElement element = new UIElement();
        element.viewType = viewType;
        element.action = action;
        element.data = data;
        return element;
    }
}
