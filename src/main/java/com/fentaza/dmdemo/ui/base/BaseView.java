package com.fentaza.dmdemo.ui.base;

/**
 * Marker for the views a presenter drives (a contract View extends it).
 */
public interface BaseView {
}
