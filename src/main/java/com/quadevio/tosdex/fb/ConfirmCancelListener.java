/*
 * Handles the Cancel button of the JavaScript confirm dialog that DialogChromeClient builds.
 * Tapping it cancels the pending JsResult, so the page's confirm call returns false.
 */
package com.quadevio.tosdex.fb;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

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
    ConfirmCancelListener(final FBActivity.DialogChromeClient client, final JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int button) {
        this.result.cancel();
    }
}
