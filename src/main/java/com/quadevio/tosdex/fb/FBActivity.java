/*
 * Shows a fixed web page in a WebView and swaps it for an offline layout when ConnectivityUtil
 * reports no network. PageClient records each URL in currentUrl, which the refresh item and
 * ReloadClickListener load again. Two timers guard loading. loadTimer, a LoadWatchdogTimer
 * restarted by each load this class starts, keeps the progress bar up for at most 10 s.
 * timeoutTimer, a PageTimeoutTimer, starts in onPageStarted and is cancelled when the page
 * finishes or fails. DialogChromeClient turns JavaScript alert and confirm calls into native
 * dialogs whose buttons settle the pending JsResult.
 */
package com.quadevio.tosdex.fb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import shared.base.util.net.ConnectivityUtil;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;

public class FBActivity extends BaseActivity {

    /**
     * Package-visible so that the timers and ReloadClickListener can switch it with offlineLayout.
     */
    WebView webView;
    LinearLayout offlineLayout;
    private Button button1;
    /**
     * Loaded by the home item when there is no history, and by onResume once the network returns.
     */
    private String homeUrl = "https://www.facebook.com/example.page";
    /**
     * The last URL PageClient saw, including a failed one, so refresh and the reload button retry
     * the page that failed.
     */
    String currentUrl = homeUrl;
    private ProgressBar progressBar;
    /**
     * The 10 s watchdog, replaced on each startLoadTimer. It is null until the first load this
     * class starts.
     */
    private CountDownTimer loadTimer;
    /**
     * Created once in onCreate and started by each onPageStarted.
     */
    private CountDownTimer timeoutTimer;

    /**
     * The file-chooser callback for request code 1. It receives one value and is then cleared.
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * 開始倒数
     */
    final void startLoadTimer() {
        // Cancelling the old timer first keeps one watchdog running, so a stale one cannot hide
        // the bar during a newer load. Its tick interval equals its duration.
        if (this.loadTimer != null)
            this.loadTimer.cancel();
        this.loadTimer = new LoadWatchdogTimer(this, 10000, 10000).start();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 停止倒数
     */
    final void stopLoadTimer() {
        if (this.loadTimer != null)
            this.loadTimer.cancel();
        // Hides the bar but keeps the timer object; the next startLoadTimer replaces it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 接收文件选择结果
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only request code 1 belongs to the file chooser. Other results, or a missing callback,
        // are ignored.
        if (requestCode != 1)
            return;
        if (this.filePathCallback == null)
            return;

        // A cancelled pick or missing data delivers null. The callback is dropped afterwards
        // because it takes one value.
        Uri result = null;
        if (intent != null && resultCode == RESULT_OK)
            result = intent.getData();

        this.filePathCallback.onReceiveValue(result);
        this.filePathCallback = null;
    }

    /**
     * 创建界面
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.exitOnBack = false;
        setContentView(R.layout.fb);

        // 取得Webview
        webView = findViewById(R.id.webView1);
        // 取得连接失败布局
        offlineLayout = findViewById(R.id.linearLayout2);
        // 重新加载按钮
        button1 = findViewById(R.id.button1);
        // 进度条
        progressBar = findViewById(R.id.progressBar1);


        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 启用 WebView 内建缩放功能
        settings.setBuiltInZoomControls(true);

        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 启用 DOM Storage API
        settings.setDomStorageEnabled(true);
        // 啟用JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置页面客户端
        webView.setWebViewClient(new PageClient());
        // 设置 Chrome 客戶端
        webView.setWebChromeClient(new DialogChromeClient());
        // Both clients are attached before any load, so the first page already reports to
        // PageClient and DialogChromeClient.
        button1.setOnClickListener(new ReloadClickListener(this));

        // Built here but not started. onPageStarted starts it, giving each page load 10.3 s; ticks
        // are ignored.
        this.timeoutTimer = new PageTimeoutTimer(this, 10300, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.web, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (this.loadTimer != null)
            this.loadTimer.cancel();
        // Cancelling both timers stops their onFinish from touching views after the activity is
        // gone. loadTimer is null-checked because it may never have been created.
        this.timeoutTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back walks the WebView history first. Only when no history is left does the key fall
        // through to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack())
            return super.onKeyDown(keyCode, event);
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.home:
                // Offline, the offline layout is shown and nothing loads.
                if (!ConnectivityUtil.isConnected(this)) {
                    this.offlineLayout.setVisibility(View.VISIBLE);
                    this.webView.setVisibility(View.GONE);
                    break;
                }
                // With history, stepping back repeatedly returns to the first page of this
                // session, which need not be homeUrl. loadUrl is used only when there is no
                // history.
                if (this.webView.canGoBack()) {
                    while (this.webView.canGoBack())
                        this.webView.goBack();
                } else {
                    this.webView.loadUrl(this.homeUrl);
                }
                this.startLoadTimer();
                break;

            case R.id.refresh:
                // After a failure, currentUrl is the failing URL, so refresh retries it.
                this.webView.loadUrl(this.currentUrl);
                this.startLoadTimer();
                break;
            case R.id.share:
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the WebView's own reported URL, not currentUrl.
                String url = webView.getUrl(); // 获取WebView的URL
                share.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(share, getString(R.string.share_by)));
                break;
        }
        // Every item reports as handled, including ids not matched above.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the offline view is showing and the network is back, the home page
        // is reloaded.
        if (this.webView.getVisibility() == View.GONE && ConnectivityUtil.isConnected(this)) {
            this.offlineLayout.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadUrl(this.homeUrl);
            this.startLoadTimer();
        }
    }

    /**
     * 页面客户端
     */
    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // A finished load cancels both timers and hides the bar. With no network the offline
            // layout replaces the page. With network, a hidden WebView is shown again, which is
            // how a successful reload restores it.
            FBActivity.this.currentUrl = url;
            FBActivity.this.timeoutTimer.cancel();
            FBActivity.this.stopLoadTimer();
            if (!ConnectivityUtil.isConnected(FBActivity.this)) {
                FBActivity.this.offlineLayout.setVisibility(View.VISIBLE);
                FBActivity.this.webView.setVisibility(View.GONE);
            } else {
                if (FBActivity.this.webView.getVisibility() == View.GONE) {
                    FBActivity.this.offlineLayout.setVisibility(View.GONE);
                    FBActivity.this.webView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // When online, every load, including ones the WebView starts itself, restarts the 10.3
            // s page timeout. loadTimer is not started here.
            FBActivity.this.currentUrl = url;
            if (!ConnectivityUtil.isConnected(FBActivity.this)) {
                FBActivity.this.offlineLayout.setVisibility(View.VISIBLE);
                FBActivity.this.webView.setVisibility(View.GONE);
            } else {
                FBActivity.this.timeoutTimer.start();
            }
        }

        public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failUrl) {
            // With the network up the WebView stays visible and shows its own error page. Only a
            // lost connection switches to the offline layout.
            FBActivity.this.currentUrl = failUrl;
            FBActivity.this.timeoutTimer.cancel();
            FBActivity.this.stopLoadTimer();
            if (!ConnectivityUtil.isConnected(FBActivity.this)) {
                FBActivity.this.offlineLayout.setVisibility(View.VISIBLE);
                FBActivity.this.webView.setVisibility(View.GONE);
            }
        }

        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            FBActivity.this.currentUrl = url;
            // Offline, the offline layout is shown and returning false lets the WebView carry on
            // with the navigation itself. Online, the URL is loaded in this WebView and true marks
            // the navigation as handled, and the watchdog restarts.
            if (!ConnectivityUtil.isConnected(FBActivity.this)) {
                FBActivity.this.offlineLayout.setVisibility(View.VISIBLE);
                FBActivity.this.webView.setVisibility(View.GONE);
                return false;
            }
            view.loadUrl(url);
            FBActivity.this.startLoadTimer();
            return true;
        }
    }

    class DialogChromeClient extends WebChromeClient {

        private DialogChromeClient() {
        }

        public boolean onJsAlert(WebView webView, String url, final String msg, final JsResult result) {
            // While the activity is finishing no dialog is built, and true still reports the alert
            // as handled.
            if (FBActivity.this.isFinishing())
                return true;
            // OK confirms through AlertOkListener, and closing the dialog without a button
            // cancels, so each way of closing it settles the JsResult once.
            new AlertDialog.Builder(FBActivity.this).setMessage(msg).setPositiveButton(R.string.ok, new AlertOkListener(this, result)).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    result.cancel();
                }
            }).show();
            return true;
        }

        public boolean onJsConfirm(final WebView webView, final String url, final String message, final JsResult result) {
            if (FBActivity.this.isFinishing())
                return true;
            // OK confirms, while Cancel or closing without a button cancels, so the page's confirm
            // call returns true only for OK.
            new AlertDialog.Builder(FBActivity.this).setMessage(message).setPositiveButton(R.string.ok, new ConfirmOkListener(this, result)).setNegativeButton(R.string.cancel, new ConfirmCancelListener(this, result)).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    result.cancel();
                }
            }).show();
            return true;
        }
    }
}
