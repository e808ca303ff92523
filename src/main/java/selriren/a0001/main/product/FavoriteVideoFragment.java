/*
 * Lists a product's videos with a favourite checkbox on each row, opens a video's URL when a row
 * is tapped, and sends favourite changes to the server. Loading posts a JSON body built from the
 * activity's idtCode, productId and language through the app's shared request queue, while
 * favourite updates go through ApiClient. A checkbox change shows the progress bar and, on
 * success, reloads the whole list so every checkbox again reflects the server. mainActivity is set
 * in onActivityCreated and read by every load and callback. Loads run on each onResume and on each
 * swipe.
 */
package selriren.a0001.main.product;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.UTF8StringRequest;

import java.util.Arrays;

import app.ui.base.BaseFragment;
import selriren.a0001.app.AppController;
import selriren.a0001.main.MainActivity;
import selriren.api.utils.ApiClient;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.request.MemberFavoritesUpdateRequest;
import selriren.a0001.utils.apiJsonEntity.request.ProductVideoRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.ProductVideoListResponse;
import selriren.a000101.R;

public class FavoriteVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, VideoAdapter.OnFavoriteChangeListener {

    public static final String TAG = FavoriteVideoFragment.class.getName();

    private View progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private ListView videoList;
    private VideoAdapter adapter;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_favorite, container, false);
        initViews(view);
        return view;
    }
    /**
     * Stores the views that the load and update handlers use directly; this must happen before any
     * load.
     */
    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        videoList = (ListView) view.findViewById(R.id.lv_videos);
        videoList.setOnItemClickListener(this);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_favorite);
        swipeRefresh.setOnRefreshListener(this);
    }
    @Override
    public void onRefresh() {
        loadVideos();
    }
    @Override
    public void handleClick(View view) {

    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast holds only when the host is a MainActivity; any other host throws
        // ClassCastException.
        mainActivity = (MainActivity) activity;
        mainActivity.leftButton.setVisibility(View.INVISIBLE);
        showHeader();
    }
    /**
     * Shows the left header button and the videos title in the activity's shared header.
     */
    private void showHeader() {
        mainActivity.leftButton.setVisibility(View.VISIBLE);
        mainActivity.titleText.setVisibility(View.VISIBLE);
        mainActivity.titleText.setText(getString(R.string.videos));
    }
    @Override
    public void onResume() {
        super.onResume();
        loadVideos();
    }
    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
    private void loadVideos() {
        // Without a connection the user gets an alert and no request is queued.
        if (!SystemUtils.isNetworkConnected(mainActivity)) {
            mainActivity.showAlert(getString(R.string.network_error), null);
            swipeRefresh.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            return;
        }
        String url = ApiClient.getBaseUrl() + "ProductVideoList";
        // The request is built here, not through ApiClient. Its body comes from the getBody
        // override below, and it is queued under the tag "ProductVideoList".
        UTF8StringRequest request = new UTF8StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleVideoListResponse(response);
            }

            private void handleVideoListResponse(String response) {
                AppLog.debug("ProductVideoList", response);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);

                // On result "1" the envelope's data is parsed into a ProductVideoListResponse
                // array, a new adapter is installed and this fragment registers as its favourite
                // listener, so checkbox changes reach onFavoriteChanged. Any other result shows a
                // connect_fail toast and keeps the old list.
                if (baseResponse.getResult().equals("1")) {
                    ProductVideoListResponse[] videos = gson.fromJson(baseResponse.getData(), ProductVideoListResponse[].class);
                    adapter = new VideoAdapter(mainActivity, Arrays.asList(videos));
                    adapter.setListener(FavoriteVideoFragment.this);
                    videoList.setAdapter(adapter);
                    videoList.setOnItemClickListener(FavoriteVideoFragment.this);
                    progressBar.setVisibility(View.GONE);
                } else {
                    Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                }
                // Runs after every parsed reply. When the load follows a favourite update, this
                // also ends the busy state shown by onFavoriteChanged.
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // On failure the spinners stop, a connect_fail toast is shown, the error is logged
                // and pending "ProductVideoList" requests are cancelled.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                AppLog.error("ProductVideoList", error.toString());
                AppController.getInstance().cancelPendingRequests("ProductVideoList");
            }
        }) {
            @Override
            public byte[] getBody() {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String requestData = gson.toJson(new ProductVideoRequest(mainActivity.idtCode, mainActivity.productId, mainActivity.language));
                AppLog.debug("ProductVideoList", "getBody:" + requestData);
                return requestData.getBytes();
            }
        };
        // Sets a 5000 ms timeout, one retry and a backoff multiplier of 0, so the retry also waits
        // 5000 ms. That makes at most two attempts, about 10 s in all.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 0));
        AppController.getInstance().addToRequestQueue(request, "ProductVideoList");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped video's URL, using the adapter from the last successful load.
        SystemUtils.openUrl(mainActivity, adapter.getVideo(position).getURL());
    }

    @Override
    public void onFavoriteChanged(int position, boolean isFavorite) {
        progressBar.setVisibility(View.VISIBLE);
        ProductVideoListResponse video = adapter.getVideo(position);
        ApiClient.getInstance(mainActivity).memberFavoritesUpdate(new MemberFavoritesUpdateRequest(video.getID(), mainActivity.idtCode, video.isFavor() ? 2 : 1, mainActivity.language), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFavoriteResponse(response);
            }

            private void handleFavoriteResponse(String response) {
                AppLog.debug("ProductVideoList", response);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);

                // A successful update triggers a full reload, so each row's checkbox is rebuilt
                // from server data. Otherwise the user sees a connect_fail toast.
                if (baseResponse.getResult().equals("1")) {
                    loadVideos();
                } else {
                    Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed update is logged and reported with a connect_fail toast, and the busy
                // state ends; the rows are not reloaded.
                AppLog.error("MemberFavoritesUpdate", error.toString());
                Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
