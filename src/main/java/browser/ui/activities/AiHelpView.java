package browser.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The assistant's panel: the part of the page it was asked about, and its label.
 */
class AiHelpView extends LinearLayout {
    final ImageView image;
    final TextView text;

    AiHelpView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        text = new TextView(context);
        addView(text);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void showAiAssistant(Bitmap bitmap, String label) {
        image.setImageBitmap(bitmap);
        text.setText(label);
    }
}
