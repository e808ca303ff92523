/*
 * Hosts the main screen: a title bar, a content frame and a two-tab bar that switches between the
 * product list and favorites fragments. onCreate resolves the language and applies it before
 * inflating the layout. It then binds views, sets up fragments with the product list first, reads
 * the login ID code and user ID from store, and marks the product tab selected. Fragments reach
 * back into its public fields for the title views and for shared values such as idtCode, productId
 * and language.
 */
package selriren.a0001.main;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import selriren.a0001.main.a.a.FavoriteFragment;
import selriren.a0001.main.product.ProductListFragment;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.response.ProductDetailResponse;
import selriren.a000101.R;

/**
 * 首頁
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Names the two tabs; setCurrentPage styles the tab bar for one of them and records it.
     */
    public static enum PageType {ProductPage, FavoritePage;}

    /**
     * Written only by setCurrentPage, after the tab colours and icons have been changed.
     */
    private PageType currentPage;

    // Title bar
    public RelativeLayout titleBar;
    /**
     * Public so fragments can change the title bar; FavoriteFragment hides the left button and
     * sets the title text.
     */
    public ImageView leftButton;
    public TextView titleText;

    // Tab bar
    public LinearLayout tabBar;
    private RelativeLayout productTab;
    private TextView productTabText;
    private ImageView productTabIcon;

    private RelativeLayout favoriteTab;
    private TextView favoriteTabText;
    private ImageView favoriteTabIcon;

    /**
     * These stay -1 or empty until a page assigns them; FavoriteFragment reads productId when it
     * builds its request body.
     */
    public int itemIndex = -1;
    public int itemPosition = -1;
    public int productId = -1;
    public String searchKeyword = "";

    /**
     * Set in onCreate from the stored login language, or from the device locale string when that
     * is missing, and sent by FavoriteFragment with its requests.
     */
    public String language;
    /**
     * onCreate overwrites idtCode and userId with whatever store returns for LOGIN_IDTCODE and
     * LOGIN_USER_ID.
     */
    public String idtCode = "00000000-0000-0000-0000-000000000000";
    public String userLabel;
    public String userId = "9999";
    public ProductDetailResponse.Documents[] documents;

    /**
     * True only while onClick is handling a click; a click that arrives while it is set is
     * ignored, and it is reset after every handled click, including the early breaks.
     */
    private boolean clickLocked = false;

    /**
     * Must run after setContentView, since every lookup reads the inflated layout, and before
     * setCurrentPage, which uses the tab views stored here.
     */
    private void initViews() {
        // The status bar is coloured mainGreen only from API 21. The translucent flag is cleared
        // and the system-bar-background flag added because setStatusBarColor has no effect without
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.mainGreen));
        }

        // Title bar
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        leftButton = (ImageView) titleBar.findViewById(R.id.iv_leftButton);
        leftButton.setOnClickListener(this);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);

        // Tab bar
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);

        productTab = (RelativeLayout) tabBar.findViewById(R.id.rl_product);
        productTab.setOnClickListener(this);
        productTabText = (TextView) tabBar.findViewById(R.id.tv_product);
        productTabIcon = (ImageView) tabBar.findViewById(R.id.iv_product);

        favoriteTab = (RelativeLayout) tabBar.findViewById(R.id.rl_favorite);
        favoriteTab.setOnClickListener(this);
        favoriteTabText = (TextView) tabBar.findViewById(R.id.tv_favorite);
        favoriteTabIcon = (ImageView) tabBar.findViewById(R.id.iv_favorite);
    }

    /**
     * The selected tab gets a mainGreen background, white text and its _s icon, and the other tab
     * gets a white background, mainGreen text and its _n icon. For example, FavoritePage turns the
     * product tab white with tab_icon_product_n.
     */
    public void setCurrentPage(PageType pageType) {
        switch (pageType) {
            case ProductPage:
                productTab.setBackgroundColor(ContextCompat.getColor(this, R.color.mainGreen));
                favoriteTab.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

                productTabText.setTextColor(ContextCompat.getColor(this, R.color.white));
                favoriteTabText.setTextColor(ContextCompat.getColor(this, R.color.mainGreen));

                productTabIcon.setImageResource(R.drawable.tab_icon_product_s);
                favoriteTabIcon.setImageResource(R.drawable.tab_icon_favorite_n);
                break;

            case FavoritePage:
                productTab.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                favoriteTab.setBackgroundColor(ContextCompat.getColor(this, R.color.mainGreen));

                productTabText.setTextColor(ContextCompat.getColor(this, R.color.mainGreen));
                favoriteTabText.setTextColor(ContextCompat.getColor(this, R.color.white));

                productTabIcon.setImageResource(R.drawable.tab_icon_product_n);
                favoriteTabIcon.setImageResource(R.drawable.tab_icon_favorite_s);
                break;
        }
        currentPage = pageType;
    }

    /**
     * When there is nothing left to go back to, asks before leaving: confirming calls finish(),
     * and null is passed as the second listener.
     */
    @Override
    public void onBackStackEmpty() {
        showConfirmDialog(
                getString(R.string.leave_application),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                },
                null
        );
    }

    @Override
    public void onClick(View view) {
        // iv_leftButton pops the current fragment. A tab click does nothing if its fragment is
        // already current; otherwise it shows that fragment with false and restyles the tabs. The
        // product check compares against ProductListFragment.TAG and the favorites check against
        // FavoriteFragment.FRAGMENT_CLASS_NAME, so each works only while its constant matches what
        // getCurrentFragmentName returns.
        if (!clickLocked) {
            clickLocked = true;
            switch (view.getId()) {
                case R.id.iv_leftButton:
                    popFragment(true);
                    break;

                case R.id.rl_product:
                    if (getCurrentFragmentName().equals(ProductListFragment.TAG)) {
                        break;
                    }
                    showFragment(ProductListFragment.class, false);

                    setCurrentPage(PageType.ProductPage);

                    break;

                case R.id.rl_favorite:
                    if (getCurrentFragmentName().equals(FavoriteFragment.FRAGMENT_CLASS_NAME)) {
                        break;
                    }
                    showFragment(FavoriteFragment.class, false);

                    setCurrentPage(PageType.FavoritePage);

                    break;
            }
            clickLocked = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, is logged as landscape.
        AppLog.error("onConfigurationChanged",
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "ORIENTATION_PORTRAIT" : "ORIENTATION_LANDSCAPE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TextUtils.isEmpty covers both a null and an empty stored value, so either one falls back
        // to the device locale string.
        language = store.get("LOGIN_USER_LANGUAGES");
        if (TextUtils.isEmpty(language)) {
            language = SystemUtils.getLocaleString();
        }
        // Applied before setContentView, so the layout is inflated after the chosen locale has
        // been set on the resources.
        SystemUtils.setLocale(getResources(), SystemUtils.parseLocale(language));
        AppLog.info(this.getClass().getSimpleName(), "Languages:" + language);

        setContentView(R.layout.activity_main);

        initViews();

        // ProductListFragment is the starting fragment, which matches the ProductPage tab selected
        // at the end of onCreate.
        setupFragments(savedInstanceState, R.id.content_frame, ProductListFragment.class);

        idtCode = store.get("LOGIN_IDTCODE");
        userId = store.get("LOGIN_USER_ID");

        setCurrentPage(PageType.ProductPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
