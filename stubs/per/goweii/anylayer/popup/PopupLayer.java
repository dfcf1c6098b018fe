/* Stand-in for AnyLayer (see per.goweii.anylayer.Layer). */
package per.goweii.anylayer.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import per.goweii.anylayer.dialog.DialogLayer;

/** A dialog layer whose content opens just below its target view. */
public class PopupLayer extends DialogLayer {

    private final View target;

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
        gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        int[] location = new int[2];
        target.getLocationInWindow(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // Always at the target's left, just below it; AnyLayer instead applies configurable
        // alignment.
        params.leftMargin = location[0];
        params.topMargin = location[1] + target.getHeight();
        content.setLayoutParams(params);
    }
}
