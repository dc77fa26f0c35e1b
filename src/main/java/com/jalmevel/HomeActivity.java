/*
 * Runs the home screen: a navigation drawer, a floating search box that asks the server for
 * suggestions whenever the query changes, and a two-column grid of recent items that loads further
 * pages while scrolling and is reloaded on swipe-down. Every server call is handed to
 * NetworkManager.getInstance().getRequestQueue(), and its parameters start from the device map
 * built by buildRequestParams, with a query or timestamp key added per call. onCreate wires every
 * listener and sends the first recent-items fetch and an update check. The scroll and refresh
 * handlers rely on searchAdapter and recentItems, which only that first successful fetch creates.
 * Push broadcast receivers are registered in onCreate and onResume and removed in onPause, and
 * push intents are logged and have their marker extra stripped from the activity's own intent.
 */
package com.jalmevel;

import android.Manifest;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.d;
import android.support.v7.app.e;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.r;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.c.a.t;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pushwoosh.a_2;
import com.pushwoosh.c;
import com.jalmevel.config.NetworkManager;
import com.jalmevel.search.SearchAdapter;
import com.jalmevel.search.items.MovieSearchItem;
import com.jalmevel.search.items.SearchItem;
import com.jalmevel.decoration.GridSpacingItemDecoration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the drawer's item listener, so onNavigationItemSelected below receives
 * every drawer tap, and onCreate registers it with the NavigationView.
 */
public class HomeActivity extends e
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the application context, set in onCreate, so the image-loading and package-name calls
     * in the callbacks do not keep a reference to this activity.
     */
    Context appContext;
    /**
     * Stays null until the first recent-items response arrives; the swipe-refresh handler checks
     * for that null before it touches the list.
     */
    private SearchAdapter searchAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recentList;
    /**
     * Static, so the list is shared by every instance of this activity; it is created in the first
     * fetch's response and is then filled, appended to and cleared in place by the paging and
     * refresh handlers.
     */
    static List<SearchItem> recentItems;
    private SwipeRefreshLayout swipeRefresh;

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    /**
     * Overwritten on each scroll event, and read right after by the load-more test in the same
     * handler.
     */
    int firstVisiblePosition, visibleItemCount, totalItemCount;

    /**
     * Fed with registration-style broadcasts; it passes the received intent to handlePushIntent,
     * which logs which event key it carries.
     */
    BroadcastReceiver registrationReceiver = new com.pushwoosh.b() {
        @Override
        public void a(Context context, Intent intent) {
            handlePushIntent(intent);
        }
    };

    /**
     * Only logs the JSON payload extra of a received push; getExtras() is dereferenced without a
     * null check, so the broadcast must carry extras.
     */
    private BroadcastReceiver pushReceiver = new a_2() {
        @Override
        protected void a(Intent intent) {
            log("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    private void log(String message) {
        Log.i("AndroidBash", message);
    }

    /**
     * Only the first matching key in the else-if chain is logged, so an intent that carries
     * several event keys reports just one of them; a null intent is ignored completely.
     */
    private void handlePushIntent(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                log("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                log("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                log("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                log("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                log("unregister error");
            }

            // Clearing works on getIntent(), not on the argument, so for a broadcast intent it
            // strips the activity's stored intent; onNewIntent calls setIntent first so both refer
            // to the same intent there.
            clearPushExtras();
        }
    }

    /**
     * Removes at most one marker extra per call, taking the keys in the same order
     * handlePushIntent tests them, so the extra that was just logged is the one dropped and the
     * same event is not logged again later for the stored intent.
     */
    private void clearPushExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                intent.removeExtra("PUSH_RECEIVE_EVENT");
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                intent.removeExtra("REGISTER_EVENT");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                intent.removeExtra("UNREGISTER_EVENT");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                intent.removeExtra("REGISTER_ERROR_EVENT");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                intent.removeExtra("UNREGISTER_ERROR_EVENT");
            }

            // Stores the changed intent back so that later getIntent() calls see it without the
            // removed extra.
            setIntent(intent);
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or an empty string if
     * the MD5 algorithm is unavailable; a null argument throws at getBytes.
     */
    public String md5(String s) {
        String digest= "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());

            byte messageDigest[] = md.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension: the byte -1 would give "ffffffff", but
                // 0xFF & -1 is 255, which gives "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so each byte takes exactly two characters: 0x0A gives
                // "a", which becomes "0a", and a 16-byte digest always gives 32 characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            digest = hexString.toString();
            return digest;

        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.contact) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@mail.example" });
            // The device's ANDROID_ID goes into the subject line, so each support mail identifies
            // the device it came from.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Search Movies - "+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "type your query here");
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
            catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Both the shared text and the subject are built from the running package name, so
            // they stay correct if the application id changes.
            String shareBody = "Check out this amazing app for Movies, TV shows etc. https://play.google.com/store/apps/details?id="+appContext.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "market://details?id="+appContext.getPackageName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (id == R.id.nav_send) {
            // Tries the market: scheme first; when no installed app handles it, the
            // ActivityNotFoundException branch opens the same listing as an http address instead.
            Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
            }
        } else if (id == R.id.disclaimer) {
            // The disclaimer dialog has one neutral OK button that only dismisses it.
            final d dialog = new d.a(this).b();
            dialog.setTitle("Disclaimer");
            dialog.a("We do not store any content on our servers. " +
                    "This application is powered by a simple search engine that crawls the web for publicly available content and indexes that.");
            dialog.a(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                }
            });
            dialog.show();

        }

        // Runs after any item, including ids not matched above, calling drawer.f with the start
        // edge before reporting the selection as handled by returning true.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.f(GravityCompat.START);
        return true;
    }

    /**
     * Only the write-storage permission is checked; when it is not granted, four permissions are
     * passed together with request code 1, so onRequestPermissionsResult receives code 1 for this
     * call.
     */
    public void requestStoragePermissions(){
        if (android.support.v4.c.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            android.support.v4.b.a.a(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_NETWORK_STATE},
                    1);
        }
    }

    /**
     * Builds a new map on every call, so each request can add its own query or timestamp key
     * without touching other requests; vcode "2" here is the number the update check compares
     * against min_version.
     */
    public Map<String, String> buildRequestParams(){
        Map<String, String> params = new HashMap<String, String>();
        // ANDROID_ID identifies the device to the server; the same value is also put into the
        // contact mail subject and hashed in onCreate.
        params.put("device_id",Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID));
        params.put("vcode",String.valueOf(2));
        params.put("vname","1.1");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_type", Build.MODEL);
        params.put("os", "android");
        return params;
    }

    /**
     * Unregistering first keeps each receiver registered at most once, which matters because
     * onCreate and the following onResume both call this method.
     */
    public void registerPushReceivers(){
        unregisterPushReceivers();
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        // The permission argument means only senders holding the package's C2D_MESSAGE permission
        // can deliver to pushReceiver.
        registerReceiver(pushReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
        registerReceiver(registrationReceiver, new IntentFilter(getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
    }

    /**
     * Unregistering a receiver that is not registered throws, so each call is wrapped on its own
     * and the exception ignored, letting the second one still run when the first fails.
     */
    public void unregisterPushReceivers(){
        try{
            unregisterReceiver(pushReceiver);
        } catch (Exception e){}

        try{
            unregisterReceiver(registrationReceiver);
        } catch (Exception e){}
    }

    /**
     * Back first goes to the drawer: when drawer.g reports true for the start edge, drawer.f is
     * called for that edge and the activity stays; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.g(GravityCompat.START)) {
            drawer.f(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must be set before any callback below runs, because the image loading and the drawer
        // handlers read appContext.
        appContext = getApplicationContext();

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final FloatingSearchView searchView  = findViewById(R.id.floating_search_view);
        searchView.a(drawer);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        // Each change to the query sends a new suggestion request; responses are applied in the
        // order they arrive, so a slow reply to an older query can replace newer suggestions.
        searchView.setOnQueryChangeListener(new FloatingSearchView.g() {
            @Override
            public void a(String oldQuery, final String newQuery) {
                // A null or empty query sends no request and passes an empty list to searchView.a
                // at the else branch.
                if ((newQuery!=null) && (newQuery.length() > 0)) {
                    // here the autocomplete suggestions are retrieved from the server and then bound on the dropdown list view

                    j searchRequest = new j
                            (1,
                                    NetworkManager.getInstance().getServerUrl() + "/video/search",
                                    new m.b<String>() {
                                        @Override
                                        public void a(String response) {
                                            Gson gson = new Gson();
                                            // Gson maps the response JSON array onto
                                            // MovieSearchItem objects; the loop then copies them
                                            // into a SearchItem list, because searchView.a takes
                                            // that type.
                                            List<MovieSearchItem> rawList = gson.fromJson(response, new TypeToken<List<MovieSearchItem>>(){}.getType());
                                            List<SearchItem> suggestions = new ArrayList<>();
                                            for (MovieSearchItem movie :rawList){
                                                suggestions.add(movie);
                                            }
                                            // now show the suggestions using the updated list
                                            searchView.a(suggestions);
                                        }
                                    }, new m.a() {
                        @Override
                        public void a(r error) {
                            Toast.makeText(HomeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> l() {
                            // The request's parameters are the shared device map plus the current
                            // query text, for example query "batman".
                            Map<String, String> params = buildRequestParams();
                            params.put("query",newQuery);
                            return params;
                        }
                    };

                    // This search request gets 20000, 2 and 1.0F here, while the recent-item,
                    // refresh and update requests use 10000, 1 and 1.0F.
                    searchRequest.a(new com.a.a.d(
                            20000,
                            2,
                            1.0F
                    ));

                    NetworkManager.getInstance().getRequestQueue().a(searchRequest);

                } else {
                    searchView.a(new ArrayList<SearchItem>());
                }
            }
        });

        // The callback casts each suggestion to SearchItem, so every suggestion given to
        // searchView.a must be a SearchItem.
        searchView.setOnBindSuggestionCallback(new com.arlib.floatingsearchview.a.a_2.b() {
            @Override
            public void a(View suggestionView, ImageView leftIcon, TextView textView, com.arlib.floatingsearchview.a.a.a item, int itemPosition) {
                //here bind the left icon of the suggestion item and open the item on click
                SearchItem searchItem = (SearchItem) item;

                // Items without an image url keep whatever left icon the view already shows.
                if (searchItem.getImageUrl()!=null){
                    t.a(appContext)
                            .a(searchItem.getImageUrl())
                            .a(leftIcon);
                }

                suggestionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's id is sent to MovieActivity as the "id" extra, the same key
                        // the recent-items grid click uses.
                        String url = searchItem.getId();
                        Intent movieIntent = new Intent(HomeActivity.this, MovieActivity.class);
                        movieIntent.putExtra("id", url);
                        startActivity(movieIntent);
                    }
                });
            }
        });

        // Runs on every creation; the request goes out only while the write-storage permission is
        // not granted.
        requestStoragePermissions();

        /*Init recent searches here*/
        recentList = findViewById(R.id.recent_searches);
        // Two columns, matching the span count of 2 given to GridSpacingItemDecoration below.
        gridLayoutManager = new GridLayoutManager(HomeActivity.this, 2);
        recentList.setLayoutManager(gridLayoutManager);

        // First page of recent items, keyed by the current time as timestamp; the grid's adapter,
        // spacing and scroll listener are created only when this call succeeds, so a failed call
        // leaves the list empty and refresh does nothing.
        j recentRequest = new j
                (1,
                        NetworkManager.getInstance().getServerUrl() + "/video/fetchRecent",
                        new m.b<String>() {
                            @Override
                            public void a(String response) {
                                Log.d("error",response);
                                Gson gson = new Gson();
                                // A new list replaces any earlier one on each successful first
                                // fetch, and the adapter built right after holds this new list.
                                recentItems= new ArrayList<>();
                                List<MovieSearchItem> rawList = gson.fromJson(response, new TypeToken<List<MovieSearchItem>>(){}.getType());
                                for (MovieSearchItem movie :rawList){
                                    recentItems.add(movie);
                                }
                                // The click handler passes the clicked view to recentList.g and
                                // uses the result as an index into recentItems to pick the item
                                // whose id is sent to MovieActivity.
                                searchAdapter = new SearchAdapter(recentItems, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int pos = recentList.g(v);
                                        SearchItem searchItem = recentItems.get(pos);
                                        String url = searchItem.getId();
                                        Intent movieIntent = new Intent(HomeActivity.this, MovieActivity.class);
                                        movieIntent.putExtra("id", url);
                                        startActivity(movieIntent);
                                    }
                                });
                                // The listener fills each cell: the image is loaded only when an
                                // url exists, while the title is always set from getName.
                                searchAdapter.setListener(new SearchAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, ImageView imageView, TextView textView, SearchItem item, int itemPosition) {
                                        if (item.getImageUrl()!=null){
                                            t.a(appContext)
                                                    .a(item.getImageUrl())
                                                    .a()
                                                    .a(imageView);
                                        }
                                        textView.setText(item.getName());
                                    }
                                });
                                recentList.setAdapter(searchAdapter);
                                // Ten units of spacing between the two columns; the call stands in
                                // the same response callback, so it runs again on each successful
                                // first fetch.
                                recentList.a(new GridSpacingItemDecoration(2, 10, true));

                                // Infinite scroll: each scroll event checks whether the last
                                // loaded items are close enough to the screen and, if so, asks for
                                // the page after the last item.
                                recentList.a(new RecyclerView.m() {
                                    @Override
                                    public void a(final RecyclerView recyclerView, int dx, int dy) {
                                        super.a(recyclerView, dx, dy);

                                        visibleItemCount = recentList.getChildCount();
                                        totalItemCount = gridLayoutManager.E();
                                        firstVisiblePosition = gridLayoutManager.l();

                                        // The loading flag is cleared here once the reported total
                                        // grows past previousTotal. Example: after the first page
                                        // of 20 items, totalItemCount 20 is greater than 0, so
                                        // loading becomes false and previousTotal becomes 20.
                                        if (loading) {
                                            if (totalItemCount > previousTotal) {
                                                loading = false;
                                                previousTotal = totalItemCount;
                                            }
                                        }

                                        // Loads more when the items not on screen are no more than
                                        // the first visible position plus visibleThreshold.
                                        // Example: total 20, 8 visible and first visible 7 gives
                                        // 12 <= 12, so a request is sent; with first visible 6, 12
                                        // > 11 and nothing happens.
                                        if (!loading && (totalItemCount - visibleItemCount)<=(firstVisiblePosition + visibleThreshold)) {
                                            loading = true;
                                            // The next page is requested relative to the last
                                            // item, indexing recentItems by totalItemCount minus
                                            // one, so that count must match the list size.
                                            SearchItem lastItem = recentItems.get(totalItemCount-1);

                                            j nextPageRequest = new j
                                                    (1,
                                                            NetworkManager.getInstance().getServerUrl() + "/video/fetchRecent",
                                                            new m.b<String>() {
                                                                @Override
                                                                public void a(String response) {
                                                                    Gson gson = new Gson();
                                                                    List<MovieSearchItem> rawList = gson.fromJson(response, new TypeToken<List<MovieSearchItem>>(){}.getType());
                                                                    // New items are appended to the list the adapter
                                                                    // holds, so the existing cells keep their positions.
                                                                    recentItems.addAll(rawList);
                                                                    // searchAdapter.e() is queued through the
                                                                    // RecyclerView's post instead of being called inside
                                                                    // this callback.
                                                                    recyclerView.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            searchAdapter.e();
                                                                        }
                                                                    });
                                                                    // Clearing the flag in both the success and the
                                                                    // error path lets a later scroll send another
                                                                    // request; otherwise loading would stay true and no
                                                                    // further pages would load.
                                                                    loading = false;
                                                                }
                                                            }, new m.a() {
                                                @Override
                                                public void a(r error) {
                                                    Toast.makeText(HomeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                                                    loading = false;
                                                }
                                            }) {
                                                @Override
                                                protected Map<String, String> l() {
                                                    Map<String, String> params = buildRequestParams();
                                                    // The paging key is the last item's search
                                                    // timestamp, so the server is asked for items that
                                                    // come after that one.
                                                    params.put("timestamp", lastItem.getLastSearchTimestamp());
                                                    return params;
                                                }
                                            };

                                            nextPageRequest.a(new com.a.a.d(
                                                    10000,
                                                    1,
                                                    1.0F
                                            ));

                                            NetworkManager.getInstance().getRequestQueue().a(nextPageRequest);
                                        }

                                    }
                                });
                            }
                        }, new m.a() {
            @Override
            public void a(r error) {
                // A failed first fetch only shows a fixed message; the grid stays without an
                // adapter, and the refresh handler then stops at its null check.
                Toast.makeText(HomeActivity.this, "error here", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> l() {
                Map<String, String> params = buildRequestParams();
                // The current time in milliseconds marks the first page as starting from now.
                params.put("timestamp",String.valueOf(new Date().getTime()));
                return params;
            }
        };

        recentRequest.a(new com.a.a.d(
                10000,
                1,
                1.0F
        ));

        NetworkManager.getInstance().getRequestQueue().a(recentRequest);

        /*initialize ads*/

        MobileAds.initialize(getApplicationContext(), "YOUR_AD_UNIT_ID");

        // The ad request is built with no extra options and loaded into the banner from the
        // layout.
        AdView adView = findViewById(R.id.adView);
        String androidId = Settings.Secure.getString(HomeActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = md5(androidId).toUpperCase();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // setTaskDescription exists only from API 21, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                    icon,
                    -1));
        }

        /*swipe refresh listener*/
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b() {
            @Override
            public void a() {
                // Pull-to-refresh repeats the first-page request with the current time and
                // replaces the whole list with the result.
                j refreshRequest = new j
                        (1,
                                NetworkManager.getInstance().getServerUrl() + "/video/fetchRecent",
                                new m.b<String>() {
                                    @Override
                                    public void a(String response) {
                                        // A refresh before the first fetch has succeeded has no
                                        // adapter or list to update, so it only stops the spinner.
                                        if (searchAdapter == null) {
                                            swipeRefresh.setRefreshing(false);
                                            return;
                                        }
                                        Gson gson = new Gson();
                                        List<MovieSearchItem> rawList = gson.fromJson(response, new TypeToken<List<MovieSearchItem>>(){}.getType());
                                        // Clearing and refilling the same list object keeps the
                                        // adapter's reference to it valid.
                                        recentItems.clear();
                                        recentItems.addAll(rawList);
                                        recentList.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                searchAdapter.e();
                                            }
                                        });
                                        // The spinner is stopped on success here and on failure in
                                        // the error callback, so it never keeps spinning after a
                                        // reply.
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }, new m.a() {
                    @Override
                    public void a(r error) {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(HomeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> l() {
                        Map<String, String> params = buildRequestParams();
                        // A new timestamp on every refresh, so each refresh asks for the newest
                        // first page.
                        params.put("timestamp",String.valueOf(new Date().getTime()));
                        return params;
                    }
                };

                refreshRequest.a(new com.a.a.d(
                        10000,
                        1,
                        1.0F
                ));

                NetworkManager.getInstance().getRequestQueue().a(refreshRequest);
            }
        });

        /*register for push notifications*/
        registerPushReceivers();

        // The c instance from c.a is used for the two calls below; any exception from b(this) is
        // caught and ignored, so a() still runs.
        c pushManager = c.a(HomeActivity.this);

        try {
            pushManager.b(this);
        } catch (Exception e) {
        }

        pushManager.a();
        // Handles push data that started this activity and strips its marker extra, so the same
        // event is not logged again from the stored intent.
        handlePushIntent(getIntent());

        /*check for app updates*/

        j updateRequest = new j
                (1,
                        NetworkManager.getInstance().getServerUrl() + "/video/update",
                        new m.b<String>() {
                            // The whole update check sits in a try, so bad JSON, a missing key or
                            // a non-numeric min_version ends in printStackTrace with no dialog.
                            @Override
                            public void a(String response) {
                                try {
                                    Gson gson = new Gson();
                                    Map<String, String> resp = gson.fromJson(response, new TypeToken<Map<String, String>>(){}.getType());
                                    // The dialog appears only when "update" is exactly "true" and
                                    // min_version is above the version 2 the app reports. Example:
                                    // min_version "3" shows it, "2" does not, and "abc" throws and
                                    // is caught.
                                    if (resp!=null &&
                                            resp.containsKey("update") &&
                                            resp.get("update").equals("true") &&
                                            resp.containsKey("min_version") &&
                                            Integer.parseInt(resp.get("min_version"))>2){


                                        final d dialog = new d.a(HomeActivity.this).b();
                                        dialog.setTitle("Update Available");
                                        // The dialog cannot be dismissed by back or an outside
                                        // tap, so it closes only through one of its buttons.
                                        dialog.setCancelable(false);
                                        // The server's message is shown when present and non-null;
                                        // otherwise a fixed default text is used.
                                        dialog.a(resp.containsKey("message") && resp.get("message")!= null ? resp.get("message") : "Please update the app to access more shows and new features!");
                                        dialog.a(DialogInterface.BUTTON_POSITIVE, "Update Now", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int i) {
                                                // The download comes from the response's "url"
                                                // value, and the file goes to the public Downloads
                                                // folder under a fixed name, with a notification
                                                // shown during and after the download.
                                                Uri uri = Uri.parse(resp.get("url")); // URL of the update file.
                                                DownloadManager.Request request  = new DownloadManager.Request(uri);
                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Movie Search.apk");  // Name of file
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // Visibility of the download Notification
                                                DownloadManager manager= (DownloadManager) getSystemService (Context.DOWNLOAD_SERVICE);
                                                manager.enqueue(request); // enqueue puts the download request in the queue.
                                            }
                                        });
                                        // The "Update Later" button is added only when "force" is
                                        // exactly "false"; a missing or different value leaves
                                        // "Update Now" as the only button.
                                        if (resp.containsKey("force") && resp.get("force").equals("false")) {
                                            dialog.a(DialogInterface.BUTTON_NEGATIVE, "Update Later", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface di, int i) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                        dialog.show();
                                    }
                                }
                                catch (Exception ex){
                                    // Any failure while reading the response or building the
                                    // dialog is only printed, so the screen keeps working without
                                    // the update prompt.
                                    ex.printStackTrace();
                                }
                            }
                        }, new m.a() {
            @Override
            public void a(r error) {
                Toast.makeText(HomeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> l() {
                // The update check sends only the shared device parameters, including vcode and
                // vname.
                return buildRequestParams();
            }
        };

        updateRequest.a(new com.a.a.d(
                10000,
                1,
                1.0F
        ));

        // Sent last in onCreate; its dialog can appear whenever the reply comes back, independent
        // of the other requests.
        NetworkManager.getInstance().getRequestQueue().a(updateRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Storing the new intent before handling it lets clearPushExtras, which reads getIntent(),
        // remove extras from this intent and not from the earlier one.
        setIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without doing anything; other ids go to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Receivers are dropped while paused, so push broadcasts that arrive during that time
        // reach neither receiver.
        unregisterPushReceivers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 0 is examined here.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, matching the unregister in onPause; the
        // unregister-first step inside avoids a double registration right after onCreate.
        registerPushReceivers();
    }

}
