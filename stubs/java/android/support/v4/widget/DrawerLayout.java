// Stand-in for DrawerLayout: a FrameLayout whose child laid out at a side is a drawer, hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            // Matches layout_gravity exactly, so start and left never match each other here;
            // DrawerLayout resolves both to an absolute side first.
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer at gravity " + gravity);
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
    }

    /** closeDrawer */
    public void f(int gravity) {
        drawer(gravity).setVisibility(GONE);
    }

    /** isDrawerOpen */
    public boolean g(int gravity) {
        return drawer(gravity).getVisibility() == VISIBLE;
    }
}
