package com.rendarex.common.widget;

/**
 * What a widget shows: a presenter that fills the widget's list or carousel with items.
 */
public abstract class WidgetContent extends ItemListPresenter {
}
