// Stand-in for the StateViews library: a FrameLayout that swaps its content for loading or message states.
package sakout.mehdi.StateViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView messageView;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void displayLoadingState() {
        ensureStateViews();
        setContentVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This stub shows only a centred text for a tag, taken from the string resource named state_
     * plus the tag, or else the tag itself; the StateViews library shows the title, description
     * and icon set up for that tag.
     */
    public void displayState(String tag) {
        ensureStateViews();
        setContentVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        int id = getResources().getIdentifier("state_" + tag, "string", getContext().getPackageName());
        messageView.setText(id != 0 ? getResources().getString(id) : tag);
        messageView.setVisibility(View.VISIBLE);
    }

    public void hideStates() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        setContentVisibility(View.VISIBLE);
    }

    private void ensureStateViews() {
        if (progressBar != null) {
            return;
        }
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressBar && child != messageView) {
                child.setVisibility(visibility);
            }
        }
    }
}
