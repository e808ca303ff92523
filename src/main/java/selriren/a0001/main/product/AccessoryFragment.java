/*
 * Lists the accessories of the product chosen in MainActivity and opens a product's detail when a
 * row is tapped. onActivityCreated caches the host MainActivity and sets up its title bar. Each
 * onStart then posts the activity's itemIndex, language and idtCode to the ProductAccessoryList
 * endpoint through the shared Volley queue. A result of "1" is turned into
 * ProductAccessoryListResponse items that back a ProductAccessoryAdapter; any other result, or a
 * network error, ends in an alert. A tap writes the chosen item's PID to activity.itemPosition,
 * which ProductDetailFragment uses when it builds its own request.
 */
package selriren.a0001.main.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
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
import selriren.a0001.utils.apiJsonEntity.request.ProductAccessoryListRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.ProductAccessoryListResponse;
import selriren.a000101.R;

public class AccessoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = AccessoryFragment.class.getName();

    /**
     * Loading indicator from the layout. Every way loadAccessories ends hides it: no network,
     * success, a server message or a Volley error.
     */
    private View progressView;
    private ListView listView;
    /**
     * Stays null until the first successful response. onItemClick depends on it, which works
     * because the list has no rows to tap before then.
     */
    private ProductAccessoryAdapter adapter;
    /**
     * Set in onActivityCreated. The title, request and click code all read the host's shared
     * fields and views through it, so none of them may run earlier.
     */
    private MainActivity activity;

    private void showTitle() {
        activity.leftButton.setVisibility(View.VISIBLE);

        activity.titleText.setVisibility(View.VISIBLE);
        activity.titleText.setText(R.string.accessory);
    }

    /**
     * Runs on every onStart, so coming back to this fragment sends a new request and replaces the
     * adapter.
     */
    private void loadAccessories() {
        // With no network the user sees an alert, progressView is hidden and no request is sent.
        if (!SystemUtils.isNetworkConnected(activity)) {
            activity.showAlert(getString(R.string.network_error), null);
            progressView.setVisibility(View.GONE);
            return;
        }

        // The endpoint name is appended to the base URL. The same name tags the request in the
        // queue and in the log.
        String postURL = ApiClient.getBaseUrl() + "ProductAccessoryList";

        UTF8StringRequest post_request = new UTF8StringRequest(Request.Method.POST, postURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AppLog.debug("ProductAccessoryList", response);

                Gson gson = new Gson();
                // The envelope is parsed first. Its data field is then parsed a second time into
                // the typed array below.
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);


                // Only result "1" fills the list, and only then is the data parsed. Any other code
                // hides the progress view and shows the server's message.
                if (baseResponse.getResult().equals("1")) {
                    ProductAccessoryListResponse[] result = gson.fromJson(baseResponse.getData(), ProductAccessoryListResponse[].class);
                    // Arrays.asList wraps the parsed array as a fixed-size list, which the adapter
                    // reads by position.
                    adapter = new ProductAccessoryAdapter(activity, Arrays.asList(result));
                    listView.setAdapter(adapter);

                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.GONE);
                    activity.showAlert(baseResponse.getMessage(), null);
                }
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
                // Every Volley error type ends the same way: the spinner is hidden, a generic
                // connect-failure alert is shown, the error is logged, and any other request
                // queued under this tag is cancelled.
                progressView.setVisibility(View.GONE);
                activity.showAlert(getString(R.string.connect_fail), null);
                AppLog.error("ProductAccessoryList", error.toString());
                AppController.getInstance().cancelPendingRequests("ProductAccessoryList");
            }
        }) {

            @Override
            public byte[] getBody() {
                Gson gsonParser = new Gson();
                // Volley calls getBody when it sends the request, and again on a retry. The three
                // values are therefore read from the activity at send time, not when
                // loadAccessories ran.
                ProductAccessoryListRequest request = new ProductAccessoryListRequest(activity.itemIndex, activity.language, activity.idtCode);

                String jsonRequestString = gsonParser.toJson(request);

                AppLog.debug("ProductAccessoryList", "getBody:" + jsonRequestString);
                // String.getBytes() encodes with the platform's default charset.
                return jsonRequestString.getBytes();
            }
        };
        // Each attempt may take 5000 ms, with one retry. A backoff multiplier of 0 keeps the
        // retry's timeout at 5000 ms, so two timeouts take about 10 seconds before the error
        // listener runs.
        post_request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                0.0f));
        // The tag is what lets the error listener cancel this endpoint's pending requests.
        AppController.getInstance().addToRequestQueue(post_request, "ProductAccessoryList");
    }

    private void bindViews(View view) {
        progressView= view.findViewById(R.id.progressBar);
        listView= (ListView) view.findViewById(R.id.lv_products);
        // Row taps come back to this fragment's onItemClick.
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_products_main, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void handleClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The base class's activity field is cast to MainActivity. The cast throws if any other
        // activity hosts this fragment.
        this.activity= (MainActivity) super.activity;

        showTitle();
    }

    @Override
    public void onStart() {
        super.onStart();

        loadAccessories();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes straight into the adapter's list. The PID goes into
        // itemPosition, and ProductDetailFragment sends it when the back stack holds more than two
        // entries.
        activity.itemPosition= adapter.getAccessory(position).getPID();
        // true animates the change; the navigator keeps this fragment on the back stack.
        activity.showFragment(ProductDetailFragment.class, true);
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
