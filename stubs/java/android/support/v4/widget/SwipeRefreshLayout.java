// Stand-in for SwipeRefreshLayout: a pull down on its list at the top starts a refresh and shows the spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    /** OnRefreshListener */
    public interface b {
        /** onRefresh */
        void a();
    }

    private final ProgressBar spinner;
    private b listener;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(b listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        downY = event.getActionMasked() == MotionEvent.ACTION_DOWN ? event.getY() : downY;
        return event.getY() > downY && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refresh fires only on release after a pull over 64dp, with the spinner shown only then;
        // the real widget drags its spinner along during the pull.
        if (onInterceptTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getY() - downY > 64 * getResources().getDisplayMetrics().density && !spinner.isShown()) {
            setRefreshing(true);
            if (listener != null) {
                listener.a();
            }
        }
        return true;
    }
}
