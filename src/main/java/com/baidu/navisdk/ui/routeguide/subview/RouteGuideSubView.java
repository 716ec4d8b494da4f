/*
 * Base for route-guide sub views: show and hide record a visible flag, then call the onShow or
 * onHide hook, empty by default.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public abstract class RouteGuideSubView {
    
    protected SubViewListener listener;
    
    private boolean visible;
    
    public void show() {
        visible = true;
        onShow();
    }
    
    public void hide() {
        visible = false;
        onHide();
    }
    
    protected void onShow() {}
    
    protected void onHide() {}
}
