// Stand-in for AppCompatActivity (`e`), handing on to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
}
