/*
 * Binds ProductVideoListResponse items to rows showing a cover image, a title and a favourite
 * checkbox. Rows are recycled through a VideoViewHolder kept as the view's tag. Checkbox taps go
 * to an optional OnFavoriteChangeListener with the row position and the new checked state. The
 * adapter never writes to the video objects, so each bind sets the checkbox from isFavor().
 */
package selriren.a0001.main.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import selriren.a0001.utils.apiJsonEntity.response.ProductVideoListResponse;
import selriren.a000101.R;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<ProductVideoListResponse> videos;
    private DisplayImageOptions displayOptions;
    /**
     * Stays null until setListener is called; until then checkbox taps are not reported.
     */
    private OnFavoriteChangeListener listener;

    /**
     * Receives the index into the videos list and the checkbox state after the tap.
     */
    public interface OnFavoriteChangeListener {
        void onFavoriteChanged(int position, boolean isFavorite);
    }

    public void setListener(OnFavoriteChangeListener listener) {
        this.listener = listener;
    }

    public VideoAdapter(Context context, List<ProductVideoListResponse> videos) {
        super();
        this.context = context;
        this.videos = videos;
        // Images are cached in memory and on disk and decoded as RGB_565 to halve bitmap memory
        // compared with ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private class VideoViewHolder {
        View itemView;
        ImageView cover;
        TextView title;
        CheckBox favoriteBox;

        public VideoViewHolder(View itemView) {
            this.itemView = itemView;
            cover = (ImageView) itemView.findViewById(R.id.iv_videoCoverArt);
            title = (TextView) itemView.findViewById(R.id.tv_videoTitle);
            favoriteBox = (CheckBox) itemView.findViewById(R.id.cb_addToFavorite);
        }
    }

    public ProductVideoListResponse getVideo(int position) {
        return videos.get(position);
    }


    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_video, null);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        ProductVideoListResponse video = videos.get(position);
        ImageLoader.getInstance().displayImage(video.getImg(), holder.cover, displayOptions);
        holder.title.setText(video.getName());
        // Detach the recycled row's listener so restoring the state is not reported as a change
        holder.favoriteBox.setOnCheckedChangeListener(null);
        // The checked state always comes from the model, so a recycled row does not keep the
        // previous video's tick.
        holder.favoriteBox.setChecked(video.isFavor());
        holder.favoriteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is read at tap time, so one set after the rows were bound still
                // receives changes.
                if (listener != null) {
                    listener.onFavoriteChanged(position, isChecked);
                }
            }
        });
        return convertView;
    }
}
