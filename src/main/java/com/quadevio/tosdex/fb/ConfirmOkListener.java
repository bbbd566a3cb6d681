/*
 * Handles the OK button of the JavaScript confirm dialog that DialogChromeClient builds. Tapping
 * it confirms the pending JsResult, so the page's confirm call returns true.
 */
package com.quadevio.tosdex.fb;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmOkListener implements DialogInterface.OnClickListener {

    /**
     * js Alert
     */
    final JsResult result;

    /**
     * 浏览器Client
     */
    final FBActivity.DialogChromeClient client;

    /**
     * @param client 浏览器Client
     * @param result js Alert
     */
    ConfirmOkListener(final FBActivity.DialogChromeClient client, final JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int button) {
        this.result.confirm();
    }
}
