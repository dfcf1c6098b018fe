/* Stand-in for AnyLayer (see per.goweii.anylayer.Layer). */
package per.goweii.anylayer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import per.goweii.anylayer.Layer;

/** Content over a coloured background that covers the activity. */
public class DialogLayer extends Layer {

    protected int gravity = Gravity.CENTER;
    private boolean avoidStatusBar;

    /**
     * Touches outside the content and Back do nothing here until the cancelable setters are
     * called, unlike AnyLayer, whose dialog layer enables both by default.
     */
    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(View view) {
        content = view;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer avoidStatusBar(boolean avoid) {
        avoidStatusBar = avoid;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        container.setOnClickListener(cancelable ? v -> dismiss() : null);
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        container.setFocusableInTouchMode(cancelable);
        container.setOnKeyListener(!cancelable ? null : (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        return this;
    }

    @Override
    protected void onAttach() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        if (avoidStatusBar) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            params.topMargin = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
        }
        content.setLayoutParams(params);
        // a click on the content is not a click outside it
        content.setClickable(true);
        super.onAttach();
        container.requestFocus();
    }
}
