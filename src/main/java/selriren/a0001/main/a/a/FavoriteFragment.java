/*
 * Shows the member's favorites in a pull-to-refresh list, loading them with a Volley POST to
 * MemberFavorites on every resume and on each pull. A successful response replaces the list and
 * the adapter. Tapping a row opens the entry's URL, and long-pressing it asks to delete the entry,
 * calls memberFavoritesUpdate and removes the row on success. The fragment reads the title views
 * and request values (idtCode, productId, language) from MainActivity, and once the activity is
 * created it resets the back stack to hold only this class.
 */
package selriren.a0001.main.a.a;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.UTF8StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.base.BaseFragment;
import selriren.a0001.app.AppController;
import selriren.a0001.main.MainActivity;
import selriren.api.utils.ApiClient;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.request.MemberFavoritesUpdateRequest;
import selriren.a0001.utils.apiJsonEntity.request.ProductVideoRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.MemberFavoritesResponse;
import selriren.a000101.R;

public class FavoriteFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * MainActivity compares this string to the current fragment name to skip re-showing the page,
     * so it is this class's full name.
     */
    public static final String FRAGMENT_CLASS_NAME = FavoriteFragment.class.getName();

    /**
     * Set in onCreateView from the base class's activity; every network call and title change goes
     * through it.
     */
    private MainActivity mainActivity;
    private View progressBar;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private FavoriteAdapter adapter;
    /**
     * Null until the first successful load; each success replaces it with a new mutable ArrayList
     * that the adapter shares.
     */
    private List<MemberFavoritesResponse> favorites;

    private void showTitle() {
        mainActivity.leftButton.setVisibility(View.INVISIBLE);
        mainActivity.titleText.setVisibility(View.VISIBLE);
        mainActivity.titleText.setText(getString(R.string.favorite));
    }

    private void loadFavorites() {
        // Without a connection the request is not sent, an alert is shown and the spinners stop.
        if (!SystemUtils.isNetworkConnected(mainActivity)) {
            mainActivity.showAlert(getString(R.string.network_error), null);
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            return;
        }

        UTF8StringRequest request = new UTF8StringRequest(Request.Method.POST,
                ApiClient.getBaseUrl() + "MemberFavorites",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLog.debug("MemberFavorites", response);

                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);

                // Only result "1" counts as success; any other value keeps the previous list and
                // adapter and shows a failure toast.
                if (baseResponse.getResult().equals("1")) {
                    // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList;
                    // favorites.remove after a delete would throw UnsupportedOperationException on
                    // the fixed-size list.
                    favorites = new ArrayList<MemberFavoritesResponse>(Arrays.asList(gson.fromJson(baseResponse.getData(), MemberFavoritesResponse[].class)));
                    adapter = new FavoriteAdapter(mainActivity, favorites);
                    listView.setAdapter(adapter);
                } else {
                    Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                }

                // Both spinners stop whether or not the result was 1.
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                AppLog.error("MemberFavorites", error.toString());
                // Cancels whatever is still queued under the same MemberFavorites tag used when
                // this request was added.
                AppController.getInstance().cancelPendingRequests("MemberFavorites");
            }
        }) {
            @Override
            public byte[] getBody() {
                Gson gson = new Gson();
                String jsonString = gson.toJson(new ProductVideoRequest(
                        mainActivity.idtCode,
                        mainActivity.productId,
                        mainActivity.language
                ));
                AppLog.debug("MemberFavorites", "getBody:" + jsonString);
                return jsonString.getBytes();
            }
        };

        // A 5000 ms timeout with one retry, and the 0 backoff multiplier keeps the retry's timeout
        // at 5000 ms, so a silent server fails after about 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));
        AppController.getInstance().addToRequestQueue(request, "MemberFavorites");
    }

    /**
     * Called from onCreateView before the view is returned; refresh, item click and long click all
     * route back to this fragment.
     */
    private void bindViews(View parent) {
        progressBar = parent.findViewById(R.id.progressBar);
        listView = (ListView) parent.findViewById(R.id.lv_videos);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.srl_favorite);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parent = inflater.inflate(R.layout.frag_favorite, container, false);

        // Stored here, so it is already set when onActivityCreated and onResume use it.
        mainActivity = (MainActivity) activity;
        bindViews(parent);
        return parent;
    }

    @Override
    public void onRefresh() {
        // Runs the same load as onResume; every outcome of loadFavorites stops the refresh
        // spinner.
        loadFavorites();
    }

    @Override
    public void handleClick(View view) {}

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mainActivity.leftButton.setVisibility(View.INVISIBLE);
        showTitle();

        // Clearing the back stack and adding only this class makes the favorites page its sole
        // entry.
        activity.getBackStack().clear();
        activity.getBackStack().add(getClass());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the page fetches fresh data; with no connection
        // it shows the network alert instead.
        loadFavorites();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes favorites, the same list the adapter draws, so the tapped row maps
        // to its own entry's URL.
        SystemUtils.openUrl(mainActivity, favorites.get(position).getURL());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Captured before the dialog, so the delete targets this entry even if the list changes
        // before the user confirms.
        final MemberFavoritesResponse favorite = favorites.get(position);
        mainActivity.showConfirmDialog(getString(R.string.confirm_delete),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The spinner stays visible until the update answers, whether it succeeds
                        // or fails.
                        progressBar.setVisibility(View.VISIBLE);
                        ApiClient.getInstance(mainActivity).memberFavoritesUpdate(new MemberFavoritesUpdateRequest(
                                favorite.getID(),
                                mainActivity.idtCode,
                                2,
                                mainActivity.language
                        ), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                AppLog.debug("MemberFavoritesUpdate", response);

                                Gson gson = new Gson();
                                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                                if (baseResponse.getResult().equals("1")) {
                                    // The entry long-pressed is removed, even if the list was
                                    // reloaded meanwhile; notifyDataSetChanged keeps the adapter,
                                    // which holds this same list, in sync.
                                    favorites.remove(favorite);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                AppLog.error("MemberFavoritesUpdate", error.toString());
                                Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                },
                null);

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onDestroy() {
        // Resources are released before the base class's onDestroy runs.
        releaseResources();
        super.onDestroy();
    }
}
