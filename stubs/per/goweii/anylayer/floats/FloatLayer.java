/* Stand-in for AnyLayer (see per.goweii.anylayer.Layer). */
package per.goweii.anylayer.floats;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import per.goweii.anylayer.Layer;

/**
 * A small view floating over the activity at a place given in percent of the free room; it
 * fades to its low-profile look after a delay, and a tap calls its listener. The container lets
 * touches through to the page.
 */
public class FloatLayer extends Layer {

    private float percentX, percentY, normalAlpha = 1f, normalScale = 1f;
    private float defAlpha = 1f, defScale = 1f, lowAlpha = 1f, lowScale = 1f, lowIndent;
    private long lowProfileDelay;
    private int snapEdge;
    private boolean outside;
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];

    public FloatLayer(Context context) {
        super(context);
    }

    public FloatLayer floatView(View view) {
        content = view;
        return this;
    }

    /**
     * This stub never lets the view be dragged and never moves it to these edges; they only decide
     * whether the low-profile indent in onAttach applies. AnyLayer's FloatLayer can be dragged,
     * and when it is let go it snaps to the edges given here.
     */
    public FloatLayer snapEdge(int edges) {
        snapEdge = edges;
        return this;
    }

    public FloatLayer outside(boolean outside) {
        this.outside = outside;
        return this;
    }

    public FloatLayer defPercentX(float percent) {
        percentX = percent;
        return this;
    }

    public FloatLayer defPercentY(float percent) {
        percentY = percent;
        return this;
    }

    public FloatLayer defAlpha(float alpha) {
        defAlpha = alpha;
        return this;
    }

    public FloatLayer defScale(float scale) {
        defScale = scale;
        return this;
    }

    public FloatLayer normalAlpha(float alpha) {
        normalAlpha = alpha;
        return this;
    }

    public FloatLayer normalScale(float scale) {
        normalScale = scale;
        return this;
    }

    public FloatLayer lowProfileDelay(long delay) {
        lowProfileDelay = delay;
        return this;
    }

    public FloatLayer lowProfileAlpha(float alpha) {
        lowAlpha = alpha;
        return this;
    }

    public FloatLayer lowProfileScale(float scale) {
        lowScale = scale;
        return this;
    }

    public FloatLayer lowProfileIndent(float indent) {
        lowIndent = indent;
        return this;
    }

    public FloatLayer paddingLeft(int value) {
        padding[0] = value;
        return this;
    }

    public FloatLayer paddingTop(int value) {
        padding[1] = value;
        return this;
    }

    public FloatLayer paddingRight(int value) {
        padding[2] = value;
        return this;
    }

    public FloatLayer paddingBottom(int value) {
        padding[3] = value;
        return this;
    }

    public FloatLayer marginLeft(int value) {
        margin[0] = value;
        return this;
    }

    public FloatLayer marginTop(int value) {
        margin[1] = value;
        return this;
    }

    public FloatLayer marginRight(int value) {
        margin[2] = value;
        return this;
    }

    public FloatLayer marginBottom(int value) {
        margin[3] = value;
        return this;
    }

    public FloatLayer onFloatClick(OnClickListener listener) {
        content.setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }

    @Override
    protected void onAttach() {
        container.setPadding(margin[0] + padding[0], margin[1] + padding[1],
                margin[2] + padding[2], margin[3] + padding[3]);
        container.setClipToPadding(!outside);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        content.setLayoutParams(params);
        super.onAttach();
        content.setAlpha(defAlpha);
        content.setScaleX(defScale);
        content.setScaleY(defScale);
        container.post(() -> {
            int freeX = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight() - content.getWidth();
            int freeY = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom() - content.getHeight();
            content.setTranslationX(Math.max(0, freeX) * percentX);
            content.setTranslationY(Math.max(0, freeY) * percentY);
            content.animate().alpha(normalAlpha).scaleX(normalScale).scaleY(normalScale).withEndAction(() -> {
                // at an edge it was snapped to, the low-profile view sinks part way into the edge
                float indent = snapEdge != 0 && percentX >= 1f ? content.getWidth() * lowIndent / 2 : 0;
                content.animate().setStartDelay(lowProfileDelay).alpha(lowAlpha)
                        .scaleX(lowScale).scaleY(lowScale).translationXBy(indent);
            });
        });
    }
}
