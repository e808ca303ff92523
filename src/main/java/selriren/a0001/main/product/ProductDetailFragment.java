/*
 * Shows one product's title, description and image, plus five option rows: videos, guide,
 * instructions, accessories and online purchase. Each row is enabled only when the fetched detail
 * has content for it. onActivityCreated caches MainActivity and builds the image options. Each
 * onStart posts the ProductDetail request, whose body picks activity.itemPosition or
 * activity.itemIndex by back-stack depth. A result of "1" fills the views and hides the blocking
 * overlay. A row tap in handleClick writes what the next screen needs (productId, userLabel,
 * documents) onto the shared MainActivity before showing that fragment, or opens the purchase URL
 * in another app.
 */
package selriren.a0001.main.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.base.BaseFragment;
import selriren.a0001.app.AppController;
import selriren.a0001.main.MainActivity;
import selriren.api.utils.ApiClient;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.request.ProductDetailRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.ProductDetailResponse;
import selriren.a000101.R;

public class ProductDetailFragment extends BaseFragment{
    public static final String TAG = ProductDetailFragment.class.getName();

    /**
     * Overlay with a click listener that does nothing, so taps landing on it go nowhere. Only a
     * result of "1" hides it, which keeps handleClick from running before detail is filled.
     */
    private View progressView;
    private TextView titleView;
    private TextView introView;
    private ImageView iconView;
    private LinearLayout videosLayout;
    private LinearLayout guideLayout;
    private LinearLayout instructionsLayout;
    private LinearLayout accessoryLayout;
    private LinearLayout buyLayout;
    private ImageView videosIcon;
    private ImageView guideIcon;
    private ImageView instructionsIcon;
    private ImageView accessoryIcon;
    private ImageView buyIcon;
    private TextView videosText;
    private TextView guideText;
    private TextView instructionsText;
    private TextView accessoryText;
    private TextView buyText;
    private ImageView videosNext;
    private ImageView guideNext;
    private ImageView instructionsNext;
    private ImageView accessoryNext;

    private MainActivity activity;

    /**
     * Replaced by each response. handleClick reads its detail ID and its document arrays.
     */
    private ProductDetailResponse detail;
    private DisplayImageOptions displayOptions;

    /**
     * A null or empty value disables the buy row, and handleClick checks it again before launching
     * anything.
     */
    private String buyUrl;

    private void showTitle() {
        activity.leftButton.setVisibility(View.VISIBLE);

        activity.titleText.setVisibility(View.VISIBLE);
        activity.titleText.setText(R.string.product);
    }

    private void loadDetail() {
        // Unlike the accessory list, the overlay stays visible when offline, so the rows stay
        // blocked until a later onStart succeeds.
        if (!SystemUtils.isNetworkConnected(activity)) {
            activity.showAlert(getString(R.string.network_error), null);
            return;
        }

        String postURL = ApiClient.getBaseUrl() + "ProductDetail";

        UTF8StringRequest post_request = new UTF8StringRequest(Request.Method.POST, postURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The full response is logged at info level before parsing.
                AppLog.info("ProductDetail", response);

                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                // detail is parsed before the result is checked, so it is replaced on every
                // response, whatever the result.
                detail = gson.fromJson(baseResponse.getData(), ProductDetailResponse.class);


                switch (baseResponse.getResult()) {
                    case "1":
                        titleView.setText(detail.getTitle());
                        introView.setText(detail.getDescription());
                        // Uses the displayOptions built in onActivityCreated, with memory and disk
                        // caching.
                        ImageLoader.getInstance().displayImage(detail.getImg(), iconView, displayOptions);

                        buyUrl= detail.getBuyURL();

                        // 影片點閱
                        videosLayout.setEnabled(detail.isHasVideo());
                        // A disabled row's icon drops to 35% opacity and its text takes the
                        // disabled state. The same test drives all three calls for each row.
                        videosIcon.setAlpha(detail.isHasVideo() ? 1f : 0.35f);
                        videosText.setEnabled(detail.isHasVideo());

                        // 説明書
                        guideLayout.setEnabled(detail.getGuide().length > 0);
                        // The row is enabled when its array has at least one entry. Disabled views
                        // do not fire click listeners from touches, so DocumentsFragment gets a
                        // non-empty array from this row.
                        guideIcon.setAlpha((detail.getGuide().length > 0) ? 1f : 0.35f);
                        guideText.setEnabled(detail.getGuide().length > 0);

                        // 使用説明
                        instructionsLayout.setEnabled(detail.getInstructions().length > 0);
                        instructionsIcon.setAlpha((detail.getInstructions().length > 0) ? 1f : 0.35f);
                        instructionsText.setEnabled(detail.getInstructions().length > 0);

                        // 配件功能
                        accessoryLayout.setEnabled(detail.isHasAccessory());
                        accessoryIcon.setAlpha(detail.isHasAccessory() ? 1f : 0.35f);
                        accessoryText.setEnabled(detail.isHasAccessory());

                        // 線上購買
                        buyLayout.setEnabled(!TextUtils.isEmpty(buyUrl));
                        // TextUtils.isEmpty treats null and "" alike, so a missing URL also
                        // disables the row.
                        buyIcon.setAlpha(!TextUtils.isEmpty(buyUrl) ? 1f : 0.35f);
                        buyText.setEnabled(!TextUtils.isEmpty(buyUrl));

                        // This block reads the isEnabled values set just above, so it must stay
                        // after the enable calls. When registration is needed, each enabled row's
                        // arrow becomes a lock and each disabled row shows the plain arrow.
                        // Example: with hasVideo true, videosNext shows the lock. The buy row has
                        // no arrow, and without registration the arrows keep their layout images.
                        if (detail.isNeedRegister()) {
                            videosNext.setImageResource(videosLayout.isEnabled() ? R.drawable.icon_product_lock : R.drawable.btn_next_n);
                            guideNext.setImageResource(guideLayout.isEnabled() ? R.drawable.icon_product_lock : R.drawable.btn_next_n);
                            instructionsNext.setImageResource(instructionsLayout.isEnabled() ? R.drawable.icon_product_lock : R.drawable.btn_next_n);
                            accessoryNext.setImageResource(accessoryLayout.isEnabled() ? R.drawable.icon_product_lock  : R.drawable.btn_next_n);
                        }

                        progressView.setVisibility(View.GONE);
                        break;
                    default:
                        // Any result other than "1" shows the server's message and leaves the
                        // overlay up.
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
                // As with a failed result, the overlay stays over the rows, which read the detail.
                activity.showAlert(getString(R.string.connect_fail), null);
                // Cancelling by tag also drops any other ProductDetail request still queued.
                AppLog.error("ProductDetail", error.toString());
                AppController.getInstance().cancelPendingRequests("ProductDetail");
            }
        }) {
            @Override
            public byte[] getBody() {
                Gson gsonParser = new Gson();
                // getBody runs at send time. Example: when the product is opened from the
                // accessory list, the stack is deeper than two, so the PID that
                // AccessoryFragment.onItemClick stored in itemPosition is sent. Otherwise
                // itemIndex is sent.
                int itemIndex= 0;
                // with more than two entries on the back stack, the product was picked from a list
                if (activity.getBackStack().size() > 2) {
                    itemIndex= activity.itemPosition;
                } else {
                    itemIndex= activity.itemIndex;
                }
                ProductDetailRequest request = new ProductDetailRequest(itemIndex, activity.idtCode, activity.language);

                String jsonRequestString = gsonParser.toJson(request);

                AppLog.debug("ProductDetail", "getBody:" + jsonRequestString);
                // String.getBytes() encodes with the platform's default charset.
                return jsonRequestString.getBytes();
            }
        };
        // Same policy as the accessory list: 5000 ms per attempt, one retry, and a multiplier of 0
        // so the retry timeout does not grow.
        post_request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                0.0f));
        // Tagged with the endpoint name so onErrorResponse can cancel by it.
        AppController.getInstance().addToRequestQueue(post_request, "ProductDetail");
    }

    private void bindViews(View view) {
        progressView= view.findViewById(R.id.progressBar);
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Visible from inflation onward, so the rows are covered until the first successful load.
        progressView.setVisibility(View.VISIBLE);

        titleView= (TextView) view.findViewById(R.id.tv_productName);
        introView= (TextView) view.findViewById(R.id.tv_productIntroduction);
        iconView= (ImageView) view.findViewById(R.id.iv_productIcon);

        videosLayout= (LinearLayout) view.findViewById(R.id.ll_videos);
        // Clicks go to the base fragment, which sends them to handleClick.
        videosLayout.setOnClickListener(this);
        videosNext= (ImageView) view.findViewById(R.id.iv_videos_next);
        videosIcon= (ImageView) view.findViewById(R.id.iv_videosIcon);

        guideLayout= (LinearLayout) view.findViewById(R.id.ll_guide);
        guideLayout.setOnClickListener(this);
        guideNext= (ImageView) view.findViewById(R.id.iv_guide_next);
        guideIcon= (ImageView) view.findViewById(R.id.iv_guideIcon);

        instructionsLayout= (LinearLayout) view.findViewById(R.id.ll_instructions);
        instructionsLayout.setOnClickListener(this);
        instructionsNext= (ImageView) view.findViewById(R.id.iv_instructions_next);
        instructionsIcon= (ImageView) view.findViewById(R.id.iv_instructionIcon);

        accessoryLayout= (LinearLayout) view.findViewById(R.id.ll_accessory);
        accessoryLayout.setOnClickListener(this);
        accessoryNext= (ImageView) view.findViewById(R.id.iv_accessory_next);
        accessoryIcon= (ImageView) view.findViewById(R.id.iv_accessoryIcon);

        buyLayout= (LinearLayout) view.findViewById(R.id.ll_buy);
        buyLayout.setOnClickListener(this);
        buyIcon= (ImageView) view.findViewById(R.id.iv_buyIcon);
        videosText= (TextView) view.findViewById(R.id.tv_videos);
        guideText= (TextView) view.findViewById(R.id.tv_guide);
        instructionsText= (TextView) view.findViewById(R.id.tv_instructions);
        accessoryText= (TextView) view.findViewById(R.id.tv_accessory);
        buyText= (TextView) view.findViewById(R.id.tv_buy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_product, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void handleClick(View v) {

        // Each case passes data through shared MainActivity fields before calling showFragment,
        // because the target fragment reads them once it starts.
        switch (v.getId()) {
            case R.id.ll_videos: // 影音
                // productId carries the detail ID to the video screen.
                activity.productId= detail.getDetailID();
                activity.showFragment(FavoriteVideoFragment.class, true);
                break;
            case R.id.ll_guide: // 簡易說明
                // userLabel and documents must both be set before showFragment, because
                // DocumentsFragment builds its title from the label and its pages from the array.
                activity.userLabel= getString(R.string.guide);
                activity.documents= detail.getGuide();
                activity.showFragment(DocumentsFragment.class, true);
                break;
            case R.id.ll_instructions: // 使用説明
                activity.userLabel= getString(R.string.instructions);
                activity.documents= detail.getInstructions();
                activity.showFragment(DocumentsFragment.class, true);
                break;
            case R.id.ll_accessory: // 配件功能
                // Nothing is written here; AccessoryFragment's request reads activity.itemIndex.
                activity.showFragment(AccessoryFragment.class, true);
                break;
            case R.id.ll_buy: // 線上購買
                if (!TextUtils.isEmpty(buyUrl)) {
                    // ACTION_VIEW lets the system choose an installed app to open the purchase
                    // URL.
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));
                    activity.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here, before onStart calls loadDetail, so the response handler always finds it
        // set.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Cast the same way as in the other product fragments. Every later method reaches the
        // title bar and shared fields through this field.
        this.activity= (MainActivity) super.activity;

        showTitle();
    }

    @Override
    public void onStart() {
        super.onStart();

        loadDetail();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
