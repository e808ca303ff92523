/*
 * Pages through the document images held in MainActivity.documents, one zoomable image per page,
 * and shows a "label n/total" counter in the title bar. The caller must set activity.userLabel and
 * activity.documents before showing this fragment. onActivityCreated writes the first counter;
 * onStart builds the pager adapter from those shared fields and rewrites the counter whenever the
 * selected page changes. The inner DocumentPagerAdapter inflates each page on demand and gives the
 * image URL to Universal Image Loader. The listener passed along drives the page's two progress
 * bars and swaps in a fallback icon if the load fails.
 */
package selriren.a0001.main.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import app.ui.base.BaseFragment;
import selriren.a0001.Views.ZoomImageView;
import selriren.a0001.Views.ZoomViewPager;
import selriren.a0001.main.MainActivity;
import selriren.api.utils.AppLog;
import selriren.a0001.utils.apiJsonEntity.response.ProductDetailResponse;
import selriren.a000101.R;

public class DocumentsFragment extends BaseFragment {
    /**
     * The class's full name, used as the log tag by the page loading listener.
     */
    public final static String TAG = DocumentsFragment.class.getName();

    private ZoomViewPager viewPager;
    /**
     * Rebuilt on every onStart from the activity's current documents array.
     */
    private DocumentPagerAdapter adapter;

    private MainActivity activity;

    /**
     * The counter is written for the first page. After that, onPageSelected keeps it up to date.
     */
    private void showPageCounter() {
        activity.leftButton.setVisibility(View.VISIBLE);

        activity.titleText.setVisibility(View.VISIBLE);
        activity.titleText.setText(activity.userLabel + " " + 1 + "/" + activity.documents.length);
    }

    private void bindViews(View view) {
        viewPager = (ZoomViewPager) view.findViewById(R.id.zvp_documents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_documents, container, false);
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

        this.activity = (MainActivity) super.activity;

        showPageCounter();
    }

    @Override
    public void onStart() {
        super.onStart();

        // activity.documents is read at start time, so it must already be set.
        // ProductDetailFragment sets it together with userLabel.
        adapter = new DocumentPagerAdapter(this.activity, activity.documents);
        viewPager.setAdapter(adapter);

        // keep the page counter in the title in sync with the visible page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int pageID) {
                // pageID counts from zero, hence the +1. With four documents, index 2 reads as the
                // label followed by 3/4.
                String text = activity.userLabel + " " + (pageID + 1) + "/" + activity.documents.length;
                activity.titleText.setText(text);
            }
        });
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Pager adapter that uses the page view itself as the page key. instantiateItem returns the
     * inflated FrameLayout, isViewFromObject compares by identity, and destroyItem removes that
     * same view from the pager.
     */
    private class DocumentPagerAdapter extends PagerAdapter {
        private final Context context;
        private ProductDetailResponse.Documents[] documents;
        /**
         * RGB_565 drops the alpha channel, so a decoded bitmap takes half the memory of ARGB_8888.
         * Pages are cached on disk only; unlike the accessory list, no memory cache is requested
         * here.
         */
        private final DisplayImageOptions options;

        public DocumentPagerAdapter(Context context, ProductDetailResponse.Documents[] documents) {
            this.context = context;
            this.documents = documents;
            this.options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public int getCount() {
            // One page per document; the array is indexed by the page position in createPage.
            return documents.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return createPage(view, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPage(ViewGroup container, int position) {
            ImageView imageView;
            // The page is inflated without attaching it, then added explicitly below at
            // match-parent size so it fills the pager.
            FrameLayout imageLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pager_document, container, false);
            // The cast requires the layout's ziv_document view to be a ZoomImageView. FIT_CENTER
            // scales the whole document to fit inside the page.
            imageView = (ZoomImageView) imageLayout.findViewById(R.id.ziv_document);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.pb_documentLoading);
            final ProgressBar progressBarCycle = (ProgressBar) imageLayout.findViewById(R.id.pb_documentLoadingCycle);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Each page gets its own listener, so its bars belong to that page only. The one
            // object serves as both the load listener and the progress listener.
            DocumentLoadingListener documentLoadingListener = new DocumentLoadingListener(progressBar, progressBarCycle);
            ImageLoader.getInstance().displayImage(documents[position].getURL(), imageView, options, documentLoadingListener, documentLoadingListener);

            container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Returned as the key that isViewFromObject and destroyItem receive later.
            return imageLayout;
        }

        /**
         * Keeps a page's two bars in step with its load. The determinate bar is shown on start,
         * and both bars are hidden on completion, failure or cancellation.
         */
        private class DocumentLoadingListener implements ImageLoadingListener, ImageLoadingProgressListener {
            private final ProgressBar progressBar;
            private final ProgressBar progressBarCycle;

            public DocumentLoadingListener(ProgressBar progressBar, ProgressBar progressBarCycle) {
                this.progressBar = progressBar;
                this.progressBarCycle = progressBarCycle;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
                progressBarCycle.setVisibility(View.GONE);
                AppLog.debug(TAG, "onLoadingCancelled " + imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                progressBarCycle.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
                progressBarCycle.setVisibility(View.GONE);
                AppLog.debug(TAG, "onLoadingFailed " + imageUri);

                ImageView imageView = (ImageView) view;
                // On failure the close icon replaces the document. CENTER shows the icon at its
                // own size instead of scaling it like a document.
                imageView.setImageResource(R.drawable.icon_close);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView imageView = (ImageView) view;
                // The view is blanked while loading. Only the determinate bar is made visible
                // here; the cycle bar keeps whatever visibility the layout gives it.
                imageView.setImageResource(android.R.color.transparent);

                progressBar.setVisibility(View.VISIBLE);
                AppLog.debug(TAG, "onLoadingStarted " + imageUri);
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int bytes_downloaded, int total_bytes) {

                // A zero count gives 0 without dividing. Otherwise the product is computed as a
                // long, so large files cannot overflow int before the division. Example: 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                int percentage = bytes_downloaded == 0 ? 0 : (int) (bytes_downloaded * 100L / total_bytes);
                if (progressBar != null) {
                    progressBar.setProgress(percentage);
                }
                AppLog.debug(TAG, "onProgressUpdate " + percentage + " ;bytes_downloaded:" + bytes_downloaded);

            }
        }
    }
}
