/*
 * Marker interface tying BaseView's type parameter to JuheSdPayCallback; it adds no members.
 */
package com.galvelin.sdk.sdk_inter.juhepay.view;

import com.galvelin.sdk.sdk_inter.base.BaseView;
import com.galvelin.sdk.sdk_inter.resultcallback.JuheSdPayCallback;

public interface AppPayView extends BaseView<JuheSdPayCallback> {
}
