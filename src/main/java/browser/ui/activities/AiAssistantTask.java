package browser.ui.activities;

import android.graphics.Bitmap;

import webview.BrowserView;

/**
 * Asks the assistant about the page as it shows now; the answer is shown only while this request
 * is still the current one.
 */
class AiAssistantTask implements BrowserView.BitmapCaptureWithDataCallback {
    final HomeActivity activity;
    final AiHelpView helpView;
    final int sessionId;
    final String label;

    AiAssistantTask(final HomeActivity activity, AiHelpView helpView, int sessionId, String label) {
        this.activity = activity;
        this.helpView = helpView;
        this.sessionId = sessionId;
        this.label = label;
    }

    void start() {
        activity.browserView.captureBitmap(this, sessionId);
    }

    @Override
    public void onCaptured(Bitmap bitmap, Object data) {
        activity.runOnUiThread(new ShowAiAssistantTask(this, bitmap));
    }
}
