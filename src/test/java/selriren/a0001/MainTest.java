/*
 * Robolectric tests of MainActivity after a first login. They cover the product list and its
 * refresh, the product detail with its enabled and dimmed rows, the video list and favorite
 * ticking, the favorites page with opening and deleting, the guide pager title, accessories, the
 * buy link, and tab and back navigation. Failure tests repoint api.url or use the base class's
 * helpers, then check that spinners stop and that a toast or dialog reports the failure. Every
 * step waits for its screen and data before asserting.
 */
package selriren.a0001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selriren.a0001.main.MainActivity;
import selriren.a0001.main.a.a.FavoriteFragment;
import selriren.a0001.main.product.AccessoryFragment;
import selriren.a0001.main.product.DocumentsFragment;
import selriren.a0001.main.product.FavoriteVideoFragment;
import selriren.a0001.main.product.ProductDetailFragment;
import selriren.a0001.main.product.ProductListFragment;
import selriren.a000101.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends StubBackendTest {

    @SuppressWarnings("unchecked")
    static <T extends View> T view(MainActivity main, int id) {
        // Searching only the current fragment's view makes ids used by several screens, such as
        // lv_videos, srl_favorite or progressBar, resolve to the screen now shown.
        return (T) ((Fragment) main.getCurrentFragment()).getView().findViewById(id);
    }

    /** Waits for the screen of that class and the list of its given id to be filled. */
    static ListView list(MainActivity main, Class<?> screen, int id) throws InterruptedException {
        // A non-null adapter means one answer has been applied; FavoriteFragment, for one, sets
        // its adapter only on a result of 1.
        waitFor(() -> screen.isInstance(main.getCurrentFragment()) && ((ListView) view(main, id)).getAdapter() != null);
        return view(main, id);
    }

    /**
     * Logs in afresh, taps the product at that position in the list, and returns once its detail
     * is filled.
     */
    static MainActivity openProduct(int position) throws Exception {
        MainActivity main = firstRun();
        shadowOf(list(main, ProductListFragment.class, R.id.lv_products)).performItemClick(position);
        return waitForDetail(main);
    }

    static MainActivity waitForDetail(MainActivity main) throws InterruptedException {
        // The detail fragment can be current before its answer arrives, so a non-empty product
        // name is the sign that the detail has loaded.
        waitFor(() -> main.getCurrentFragment() instanceof ProductDetailFragment
                && ((TextView) view(main, R.id.tv_productName)).length() > 0);
        return main;
    }

    /** Pulls to refresh the list in the swipe layout of that id and waits for the answer. */
    static void refresh(MainActivity main, int id) throws InterruptedException {
        SwipeRefreshLayout refresh = view(main, id);
        // The indicator is switched on by hand, as a real pull would do, and onRefresh is then
        // called directly on the current fragment, which must implement the listener.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getCurrentFragment()).onRefresh();
        // The screen turns the indicator off when its request ends; FavoriteFragment does so on
        // success, failure, error and no network.
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void productListUsesTheLoginLanguageAndRefreshes() throws Exception {
        MainActivity main = firstRun();
        ListView list = list(main, ProductListFragment.class, R.id.lv_products);
        // The product list request uses the language stored at login, here en-US.
        assertEquals("en-US", main.language);
        assertEquals(2, list.getAdapter().getCount());
        refresh(main, R.id.srl_products);
    }

    static boolean spinnerGone(MainActivity main, Class<?> screen) {
        // A hidden progressBar on the expected screen marks the end of its request, whether it
        // succeeded or not.
        return screen.isInstance(main.getCurrentFragment()) && view(main, R.id.progressBar).getVisibility() == View.GONE;
    }

    /** Opens the favorites tab, then the products tab against the backend at url; the list fails. */
    static void reopenFailingProducts(MainActivity main, String url) throws InterruptedException {
        main.findViewById(R.id.rl_favorite).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof FavoriteFragment);
        // getBaseUrl reads api.url each time a request is built, so only the product reload that
        // follows goes to the new URL.
        System.setProperty("api.url", url);
        // Clears earlier toasts so that the assertion below sees only the one from this reload.
        ShadowToast.reset();
        main.findViewById(R.id.rl_product).performClick();
        waitFor(() -> spinnerGone(main, ProductListFragment.class));
        assertEquals(main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productListFailuresStopTheSpinnersWithAMessage() throws Exception {
        MainActivity main = firstRun();
        String backend = System.getProperty("api.url");
        // First an unknown path under the backend, then a closed port; both reloads must end with
        // the connect_fail toast.
        reopenFailingProducts(main, backend + "Old/");
        pointAtClosedPort();
        reopenFailingProducts(main, System.getProperty("api.url"));
        goOffline();
        // Offline, a refresh shows the network_error alert instead of sending the request.
        refresh(main, R.id.srl_products);
        dialogWith(main.getString(R.string.network_error));
    }

    @Test
    public void productDetailShowsTheDetail() throws Exception {
        MainActivity main = openProduct(0);
        assertEquals("Blender B1", ((TextView) view(main, R.id.tv_productName)).getText().toString());
        assertEquals("A blender with three speeds.", ((TextView) view(main, R.id.tv_productIntroduction)).getText().toString());
        // All five rows of the first product are enabled: videos, guide, instructions, accessories
        // and buy.
        for (int row : new int[]{R.id.ll_videos, R.id.ll_guide, R.id.ll_instructions, R.id.ll_accessory, R.id.ll_buy}) {
            assertTrue(view(main, row).isEnabled());
        }
        assertEquals(View.GONE, view(main, R.id.progressBar).getVisibility());
        // The product icon arrives separately from the text, so the test waits for it.
        waitFor(() -> ((ImageView) view(main, R.id.iv_productIcon)).getDrawable() != null);
    }

    @Test
    public void detailRequestErrorShowsAMessage() throws Exception {
        MainActivity main = firstRun();
        ListView products = list(main, ProductListFragment.class, R.id.lv_products);
        // Repointed before the tap, so the detail request itself fails and shows the connect_fail
        // alert.
        pointAtClosedPort();
        shadowOf(products).performItemClick(0);
        dialogWith(main.getString(R.string.connect_fail));
    }

    static boolean shows(MainActivity main, int id, int drawable) {
        // Two loads of one drawable resource give distinct Drawable objects that share a
        // ConstantState, so the ConstantState is what is compared.
        return ((ImageView) view(main, id)).getDrawable().getConstantState()
                == main.getDrawable(drawable).getConstantState();
    }

    @Test
    public void detailRowsAreDimmedAndLockedAsTheDetailSays() throws Exception {
        MainActivity main = openProduct(1);
        // For the second product, the guide row stays enabled at full alpha but shows the lock
        // icon.
        assertTrue(view(main, R.id.ll_guide).isEnabled());
        assertEquals(1f, view(main, R.id.iv_guideIcon).getAlpha(), 0);
        assertTrue(shows(main, R.id.iv_guide_next, R.drawable.icon_product_lock));
        // Each triple is a row, its icon and its arrow; these rows must be disabled, with their
        // icons at alpha 0.35 and their arrows showing the plain next icon.
        int[][] dimmed = {{R.id.ll_videos, R.id.iv_videosIcon, R.id.iv_videos_next},
                {R.id.ll_instructions, R.id.iv_instructionIcon, R.id.iv_instructions_next},
                {R.id.ll_accessory, R.id.iv_accessoryIcon, R.id.iv_accessory_next}};
        for (int[] row : dimmed) {
            assertFalse(view(main, row[0]).isEnabled());
            assertEquals(0.35f, view(main, row[1]).getAlpha(), 0);
            assertTrue(shows(main, row[2], R.drawable.btn_next_n));
        }
        // The buy row is disabled and dimmed as well.
        assertFalse(view(main, R.id.ll_buy).isEnabled());
        assertEquals(0.35f, view(main, R.id.iv_buyIcon).getAlpha(), 0);
    }

    @Test
    public void videoFavouriteTickedAppearsInFavoritesAndLongPressRemovesIt() throws Exception {
        MainActivity main = openProduct(0);
        view(main, R.id.ll_videos).performClick();
        ListView videos = list(main, FavoriteVideoFragment.class, R.id.lv_videos);
        assertEquals(2, videos.getAdapter().getCount());
        shadowOf(videos).performItemClick(1);
        assertEquals("https://video.example/1102", shadowOf(main).getNextStartedActivity().getDataString());

        // Holding on to the loaded adapter lets the test see the list reload after the tick, when
        // a different adapter appears.
        ListAdapter loaded = videos.getAdapter();
        CheckBox favourite = loaded.getView(0, null, videos).findViewById(R.id.cb_addToFavorite);
        favourite.performClick();
        waitFor(() -> videos.getAdapter() != loaded);
        assertTrue(((CheckBox) videos.getAdapter().getView(0, null, videos).findViewById(R.id.cb_addToFavorite)).isChecked());

        main.findViewById(R.id.rl_favorite).performClick();
        ListView favorites = list(main, FavoriteFragment.class, R.id.lv_videos);
        // The favorites page reloads on resume, so the test waits until the one ticked video is
        // listed.
        waitFor(() -> favorites.getAdapter().getCount() == 1);
        shadowOf(favorites).performItemClick(0);
        assertEquals("https://video.example/1101", shadowOf(main).getNextStartedActivity().getDataString());

        // The long-click listener is called directly; FavoriteFragment's handler uses only the
        // position, so the view and id can be null and 0.
        favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 0, 0);
        // Confirming sends MemberFavoritesUpdate with type 2, and on result 1 the entry is removed
        // from the list that the adapter shares.
        click(dialogWith(main.getString(R.string.confirm_delete)), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> favorites.getAdapter().getCount() == 0);

        // a refresh asks the backend again: the favourite is gone there too
        refresh(main, R.id.srl_favorite);
        assertEquals(0, ((ListView) view(main, R.id.lv_videos)).getAdapter().getCount());
    }

    @Test
    public void videoFailuresEndTheBusyStateWithAMessage() throws Exception {
        MainActivity main = openProduct(0);
        String backend = System.getProperty("api.url");
        view(main, R.id.ll_videos).performClick();
        ListView videos = list(main, FavoriteVideoFragment.class, R.id.lv_videos);
        pointAtClosedPort();
        // With the port closed, ticking a favorite fails; the spinner must stop and connect_fail
        // must be toasted.
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.cb_addToFavorite).performClick();
        waitFor(() -> spinnerGone(main, FavoriteVideoFragment.class));
        assertEquals(main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The video screen's refresh layout also uses the id srl_favorite; refreshing against the
        // closed port toasts connect_fail again.
        refresh(main, R.id.srl_favorite);
        assertEquals(main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());

        System.setProperty("api.url", backend + "Old/");
        refresh(main, R.id.srl_favorite);
        // After an answer from an unknown path, the list still shows two videos.
        assertEquals(2, videos.getAdapter().getCount());

        goOffline();
        // Offline, the refresh must still end with the indicator switched off.
        refresh(main, R.id.srl_favorite);
    }

    @Test
    public void favoritesFailureResultShowsAMessage() throws Exception {
        MainActivity main = firstRun();
        main.findViewById(R.id.rl_favorite).performClick();
        list(main, FavoriteFragment.class, R.id.lv_videos);
        pointAtUnknownPath();
        // Against the unknown path the MemberFavorites reload fails, either with a result other
        // than 1 or through the error listener, and both paths show connect_fail.
        refresh(main, R.id.srl_favorite);
        assertEquals(main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideTitleFollowsThePage() throws Exception {
        MainActivity main = openProduct(0);
        view(main, R.id.ll_guide).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof DocumentsFragment);
        // The title shows the current guide page over the page count, starting at 1.
        assertEquals("Guide 1/3", main.titleText.getText().toString());
        ViewPager pager = view(main, R.id.zvp_documents);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Moving the pager to the last page updates the title to match.
        assertEquals("Guide 3/3", main.titleText.getText().toString());
    }

    @Test
    public void accessoryRowOpensThatAccessorysDetail() throws Exception {
        MainActivity main = openProduct(0);
        view(main, R.id.ll_accessory).performClick();
        // The accessory screen uses the lv_products id, like the product list.
        ListView accessories = list(main, AccessoryFragment.class, R.id.lv_products);
        assertEquals(2, accessories.getAdapter().getCount());
        shadowOf(accessories).performItemClick(0);
        waitForDetail(main);
        // Tapping an accessory opens the same detail screen, showing that accessory's name.
        assertEquals("Blender jar", ((TextView) view(main, R.id.tv_productName)).getText().toString());
    }

    @Test
    public void accessoryFailuresEndTheSpinnerWithAMessage() throws Exception {
        MainActivity main = openProduct(0);
        String backend = System.getProperty("api.url");
        pointAtClosedPort();
        view(main, R.id.ll_accessory).performClick();
        dialogWith(main.getString(R.string.connect_fail));
        // A failed accessory request shows an alert and still hides the spinner.
        waitFor(() -> spinnerGone(main, AccessoryFragment.class));

        // The saved base URL is put back so that the detail can load again after back.
        System.setProperty("api.url", backend);
        main.onBackPressed();
        waitForDetail(main);
        pointAtUnknownPath();
        view(main, R.id.ll_accessory).performClick();
        // An unknown path gives an alert that names the ProductAccessoryList endpoint.
        dialogWith("Unknown endpoint Old/ProductAccessoryList");
        waitFor(() -> spinnerGone(main, AccessoryFragment.class));
    }

    @Test
    public void buyRowOpensTheBuyUrl() throws Exception {
        MainActivity main = openProduct(0);
        view(main, R.id.ll_buy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The buy row hands the product's shop URL to another app with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://shop.example/blender-b1", intent.getDataString());
    }

    @Test
    public void tabsBackButtonAndBackNavigate() throws Exception {
        MainActivity main = openProduct(0);
        // The title bar's left button leads from the detail back to the product list.
        main.leftButton.performClick();
        waitFor(() -> main.getCurrentFragment() instanceof ProductListFragment);
        main.findViewById(R.id.rl_favorite).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof FavoriteFragment);
        assertEquals(main.getString(R.string.favorite), main.titleText.getText().toString());
        main.findViewById(R.id.rl_product).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof ProductListFragment);
        shadowOf(list(main, ProductListFragment.class, R.id.lv_products)).performItemClick(1);
        waitFor(() -> main.getCurrentFragment() instanceof ProductDetailFragment);
        main.onBackPressed();
        waitFor(() -> main.getCurrentFragment() instanceof ProductListFragment);

        // Back on the product list asks whether to leave the app, and confirming finishes the
        // activity.
        main.onBackPressed();
        click(dialogWith(main.getString(R.string.leave_application)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
