/*
 * A PresenterListAdapter typed to WidgetContent; the content goes straight to the superclass.
 */
package com.rendarex.common.widget;

/**
 * A widget that shows its content as rows of the enclosing list.
 */
public class ListWidget extends PresenterListAdapter<WidgetContent> {

    public ListWidget(WidgetContent content) {
        super(content);
    }
}
