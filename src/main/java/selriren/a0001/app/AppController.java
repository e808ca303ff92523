/*
 * Process-wide setup that runs once, when the app starts. onCreate records this object in a static
 * field, configures the shared image loader, builds a SoundPool and creates a Volley request queue
 * that sends its requests through OkHttp. Screens reach this object through getInstance() so they
 * can queue requests under a tag and later cancel them by that tag. getInstance() returns null
 * until onCreate has run.
 */
package selriren.a0001.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.okhttp.OkHttpClient;

import selriren.api.utils.AppLog;

public class AppController extends Application  {

    /**
     * Fallback tag that addToRequestQueue applies when a caller passes a null or empty tag, so
     * cancelPendingRequests(TAG) cancels those requests.
     */
    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;
    /**
     * Assigned in onCreate and never cleared, so it holds the single Application object for the
     * whole process.
     */
    private static AppController instance;

    private SoundPool soundPool;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Sets up the global ImageLoader singleton. Its threads run at NORM_PRIORITY - 2, which is 5 -
     * 2 = 3. Memory holds only one decoded size per image. Disk files are named by an MD5 of the
     * image URI. With LIFO ordering, the most recently requested image loads first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // The same 2 MB figure goes to the LRU cache and to memoryCacheSize, so the two limits
        // match.
        int memoryCacheSize = 2 * 1024 * 1024; // 2MB
        config.memoryCache(new LruMemoryCache(memoryCacheSize));
        config.memoryCacheSize(memoryCacheSize);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * -1 marks that no stream is playing. It is reset whenever a new pool is built.
     */
    private int soundStreamId = -1;
    /**
     * Builds the pool lazily. Later calls return the same pool. Each branch allows five
     * simultaneous streams. API 21 and later use the builder with game and sonification
     * attributes, and older versions use the constructor with STREAM_MUSIC.
     */
    private SoundPool initSoundPool() {
        if (soundPool == null) {
            soundStreamId = -1;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(5)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
            }
        }
        return soundPool;
    }

    /**
     * Goes through getRequestQueue() rather than the field, so a request added before onCreate
     * still gets a queue.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing when no queue has been created yet. Otherwise it cancels every queued request
     * whose tag equals the given object.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            AppLog.info(getClass().getSimpleName(), "cancelPendingRequests" + tag);
            requestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new OkHttpStack(new OkHttpClient()));
        }
        return requestQueue;
    }

    /**
     * Only delegates to initSoundPool, so repeated calls keep the existing pool.
     */
    public void initSounds(Context context) {

        ///Sound Initialize
        initSoundPool();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {

        super.onCreate();
        // Set first, so that anything started later in onCreate can already use getInstance().
        instance = this;
        initImageLoader(getApplicationContext());
        initSounds(getApplicationContext());
        // Creates the queue here, so getRequestQueue() returns it from now on without building a
        // new one.
        requestQueue = Volley.newRequestQueue(getApplicationContext(), new OkHttpStack(new OkHttpClient()));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
