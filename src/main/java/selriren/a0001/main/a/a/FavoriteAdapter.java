/*
 * Binds a list of member favorites to rows of the item_favorite_video layout, loading each entry's
 * image through Universal Image Loader and showing its name as the title.
 */
package selriren.a0001.main.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import selriren.a0001.utils.apiJsonEntity.response.MemberFavoritesResponse;
import selriren.a000101.R;

public class FavoriteAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so removals made by the caller show up after
     * notifyDataSetChanged.
     */
    private List<MemberFavoritesResponse> favorites;
    /**
     * Built once per adapter: images are cached in memory and on disk and decoded as RGB_565,
     * which uses two bytes per pixel where ARGB_8888 uses four.
     */
    private DisplayImageOptions imageOptions;

    private class ViewHolder {
        View itemView;
        ImageView coverImage;
        TextView titleView;
        CheckBox favoriteCheckBox;

        public ViewHolder(View view) {
            itemView = view;
            coverImage = (ImageView) view.findViewById(R.id.iv_videoCoverArt);
            titleView = (TextView) view.findViewById(R.id.tv_videoTitle);
            favoriteCheckBox = (CheckBox) view.findViewById(R.id.cb_addToFavorite);
            // The row layout includes an add-to-favorite checkbox, and it is hidden in every row
            // built here.
            favoriteCheckBox.setVisibility(View.GONE);
        }
    }

    public FavoriteAdapter(Context context, List<MemberFavoritesResponse> favorites) {
        this.context = context;
        this.favorites = favorites;

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public MemberFavoritesResponse getFavorite(int position) {
        return favorites.get(position);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. Only a new row is inflated, with a
        // null parent, and given a fresh holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_video, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MemberFavoritesResponse favorite = favorites.get(position);

        ImageLoader.getInstance().displayImage(favorite.getImg(), holder.coverImage, imageOptions);
        holder.titleView.setText(favorite.getName());

        return convertView;
    }
}
