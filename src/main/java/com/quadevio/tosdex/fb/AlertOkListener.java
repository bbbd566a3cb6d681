/*
 * Handles the OK button of the native dialog that DialogChromeClient shows for a JavaScript alert.
 * Tapping it confirms the pending JsResult, which lets the page's blocked alert call return.
 */
package com.quadevio.tosdex.fb;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertOkListener implements DialogInterface.OnClickListener {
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
    AlertOkListener(final FBActivity.DialogChromeClient client,
                    final JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int button) {
        this.result.confirm();
    }
}
