/*
 * Shows an AI assistant result only if the activity still holds the same help view and session id
 * that started the request, so a result from an earlier session is dropped.
 */
package browser.ui.activities;

import android.graphics.Bitmap;

class ShowAiAssistantTask implements Runnable {
    final Bitmap bitmap;
    final AiAssistantTask parent;

    ShowAiAssistantTask(final AiAssistantTask task, final Bitmap bitmap) {
        this.parent = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (parent.activity.aiHelpView == parent.helpView && parent.activity.aiSessionId == parent.sessionId) {
            parent.helpView.showAiAssistant(bitmap, parent.label);
        }
    }
}
