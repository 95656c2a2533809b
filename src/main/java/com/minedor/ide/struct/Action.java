/*
 * Describes what a UI element does when used: jump to a target model, go back, or nothing at all;
 * the static factories build each kind, and a plain Action means no action.
 */
package com.minedor.ide.struct;

import com.minedor.ide.struct.model.UIModel;

/**
 * UI行为
 */
public class Action {
    /**
     * 跳转行为
     */
    public static class GoToAction extends Action{
        UIModel target;
        public GoToAction(UIModel target) {
            this.target = target;
        }
    }

    /**
     * 返回行为
     */
    public static class BackAction extends Action{

    }

    public static Action go(UIModel target){
        return  new GoToAction(target);
    }

    public static Action back(){
        return  new BackAction();
    }

    public static Action emptyAction(){
        return  new Action();
    }
}
