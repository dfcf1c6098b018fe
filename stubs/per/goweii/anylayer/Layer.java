/*
 * Stand-in for AnyLayer (per.goweii.anylayer), which no registry serves: a layer adds its
 * content to the activity's decor view on show(), removes it on dismiss(), reports isShown()
 * and calls its listeners.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Layer {

    public interface AnimatorCreator {
        Animator createInAnimator(View content);

        Animator createOutAnimator(View content);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    protected final Activity activity;
    /** The view added to the decor view: it holds the content. */
    protected final FrameLayout container;
    protected View content;
    protected AnimatorCreator animatorCreator;
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    protected Layer(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
        container = new FrameLayout(activity);
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    /** Places the content inside the container before it is shown. */
    protected void onAttach() {
        if (content.getParent() == null) {
            container.addView(content);
        }
    }

    public void show() {
        if (isShown()) {
            return;
        }
        onAttach();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (animatorCreator != null) {
            Animator in = animatorCreator.createInAnimator(content);
            if (in != null) {
                in.start();
            }
        }
    }

    public void dismiss() {
        if (!isShown()) {
            return;
        }
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissing(this);
        }
        // With no creator set, the layer leaves at once, unlike AnyLayer, whose dialog layer plays
        // a default animation.
        Animator out = animatorCreator == null ? null : animatorCreator.createOutAnimator(content);
        if (out == null) {
            detach();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detach();
            }
        });
        out.start();
    }

    private void detach() {
        ((ViewGroup) container.getParent()).removeView(container);
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissed(this);
        }
    }

    public boolean isShown() {
        return container.getParent() != null;
    }
}
