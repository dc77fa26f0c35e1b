// Stand-in for the search view's SearchSuggestionsAdapter (`a_2`): its bind callback.
package com.arlib.floatingsearchview.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class a_2 {

    /** OnBindSuggestionCallback */
    public interface b {
        void a(View suggestionView, ImageView leftIcon, TextView textView, com.arlib.floatingsearchview.a.a.a item, int itemPosition);
    }
}
