package com.fentaza.dmdemo.ui.base;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Common part of the presenters: the view they drive and the lifecycle of the screen that owns it.
 */
public class BasePresenterParent {
    public BasePresenterParent(BaseView view, LifecycleProvider lifecycleProvider) {
    }
}
