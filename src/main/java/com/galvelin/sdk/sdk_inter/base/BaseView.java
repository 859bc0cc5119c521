/*
 * Attach and detach pair; the presenters here null their callback in clearView.
 */
package com.galvelin.sdk.sdk_inter.base;

public interface BaseView<T> {
    void setView(T view);

    void clearView();
}
