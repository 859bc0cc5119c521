/*
 * Fixes BaseView's callback type to JuheSdH5PayCallback; JuhePayH5Presenter implements it through
 * setView and clearView.
 */
package com.galvelin.sdk.sdk_inter.juhepay.view;

import com.galvelin.sdk.sdk_inter.base.BaseView;
import com.galvelin.sdk.sdk_inter.resultcallback.JuheSdH5PayCallback;

public interface JuhePayH5View extends BaseView<JuheSdH5PayCallback> {
}
