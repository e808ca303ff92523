/*
 * Shows the product catalogue in a pull-to-refresh list and opens the detail screen when a row is
 * tapped. onCreateView inflates the layout and wires the listeners. onActivityCreated records the
 * hosting MainActivity, sets the header and leaves this class as the only entry in the activity's
 * fragment stack. Each call to onResume, and each swipe gesture, fetches the list again through
 * ApiClient. A successful reply installs a fresh ProductAdapter, and every reply or error stops the
 * refresh spinner; a failure also hides the progress bar and shows a toast.
 * mainActivity must be set by onActivityCreated before loadProducts or onItemClick run, because
 * both read it.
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
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Arrays;

import app.ui.base.BaseFragment;
import selriren.a0001.app.AppController;
import selriren.a0001.main.MainActivity;
import selriren.api.utils.ApiClient;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.request.ProductListRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.ProductListResponse;
import selriren.a000101.R;

public class ProductListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public static final String TAG = ProductListFragment.class.getName();

    private View progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private ListView productList;
    private ProductAdapter adapter;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_products_main, container, false);
        initViews(view);
        return view;
    }

    /**
     * Stores the views the response handlers use later. It must run before any load, because those
     * handlers use progressBar, swipeRefresh and productList directly.
     */
    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_products);
        swipeRefresh.setOnRefreshListener(this);
        productList = (ListView) view.findViewById(R.id.lv_products);
        productList.setOnItemClickListener(this);
    }
    @Override
    public void onRefresh() {
        loadProducts();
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
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
        showTitle();
        // Clearing before adding leaves exactly one entry, this fragment's class, however the
        // stack looked before.
        activity.getBackStack().clear();
        activity.getBackStack().add(this.getClass());
    }
    /**
     * Hides the left header button and shows the product title in the activity's shared header.
     */
    private void showTitle() {
        mainActivity.leftButton.setVisibility(View.INVISIBLE);
        mainActivity.titleText.setVisibility(View.VISIBLE);
        mainActivity.titleText.setText(R.string.product);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads after the superclass work on every call, so the list is fetched again each time
        // onResume runs.
        loadProducts();
    }
    private void loadProducts() {
        // Without a connection the user gets an alert and no request is sent.
        if (!SystemUtils.isNetworkConnected(mainActivity)) {
            mainActivity.showAlert(getString(R.string.network_error), null);
            swipeRefresh.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // The request takes the activity's idtCode and language as they are at call time.
        ProductListRequest request = new ProductListRequest(mainActivity.idtCode, mainActivity.language);
        ApiClient.getInstance(mainActivity).productList(request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleProductResponse(response);

            }

            private void handleProductResponse(String response) {
                AppLog.debug("ProductList", response);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);

                // Only result "1" parses the envelope's data into a ProductListResponse array and
                // installs a new adapter. Any other result leaves the previous list on screen and
                // shows a failure toast.
                if (baseResponse.getResult().equals("1")) {
                    ProductListResponse[] products = gson.fromJson(baseResponse.getData(), ProductListResponse[].class);
                    adapter = new ProductAdapter(mainActivity, Arrays.asList(products));
                    productList.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                }
                // Runs for every parsed reply, so the swipe spinner stops whatever the result.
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
                // On failure the error is logged, pending requests tagged "ProductList" are
                // cancelled, the spinners stop and a toast tells of it, while the shown list stays
                // as it was.
                AppLog.error("ProductList", error.toString());
                AppController.getInstance().cancelPendingRequests("ProductList");
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mainActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter from the last successful load. The tapped product's PID is stored on
        // the activity before switching to ProductDetailFragment.
        mainActivity.itemIndex = adapter.getProduct(position).getPID();
        mainActivity.showFragment(ProductDetailFragment.class, true);
    }
    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

}
