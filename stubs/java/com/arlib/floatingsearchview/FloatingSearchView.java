// Stand-in for FloatingSearchView: a menu button, a field that reports each change of its text, and a row
// of icon and body per suggestion.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arlib.floatingsearchview.a.a_2;

import java.util.List;

public class FloatingSearchView extends LinearLayout {

    /** OnQueryChangeListener */
    public interface g {
        /** onSearchTextChanged */
        void a(String oldQuery, String newQuery);
    }

    private final Button menuButton;
    private final LinearLayout suggestionRows;
    private g queryListener;
    private a_2.b bindCallback;
    private String query = "";

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        menuButton = new Button(context);
        menuButton.setText("Menu");
        bar.addView(menuButton);
        EditText field = new EditText(context);
        field.setHint("Search...");
        bar.addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar);
        suggestionRows = new LinearLayout(context);
        suggestionRows.setOrientation(VERTICAL);
        addView(suggestionRows);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldQuery = query;
                query = s.toString();
                if (queryListener != null && !query.equals(oldQuery)) {
                    queryListener.a(oldQuery, query);
                }
            }
        });
    }

    /** attachNavigationDrawerToMenuButton */
    public void a(DrawerLayout drawer) {
        menuButton.setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
    }

    public void setOnQueryChangeListener(g listener) {
        queryListener = listener;
    }

    /** swapSuggestions */
    public void a(List<? extends com.arlib.floatingsearchview.a.a.a> newSuggestions) {
        // Rows are rebuilt on each swap and never recycled, unlike the library, which lists
        // suggestions in a RecyclerView; the bind callback always gets fresh views.
        suggestionRows.removeAllViews();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < newSuggestions.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setBackgroundColor(0xFFB0BEC5);
            row.addView(icon, size, size);
            TextView text = new TextView(getContext());
            text.setText(newSuggestions.get(i).getBody());
            row.addView(text);
            suggestionRows.addView(row);
            if (bindCallback != null) {
                bindCallback.a(row, icon, text, newSuggestions.get(i), i);
            }
        }
    }

    public void setOnBindSuggestionCallback(a_2.b callback) {
        bindCallback = callback;
    }
}
