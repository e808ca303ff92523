/*
 * Backs the accessory ListView with a list of ProductAccessoryListResponse items, showing each
 * item's name and its icon fetched through Universal Image Loader. Rows are recycled through a
 * ViewHolder kept in the row's tag, so only newly inflated rows look up their child views.
 * getAccessory is the typed lookup AccessoryFragment uses to read the tapped item.
 */
package selriren.a0001.main.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import selriren.a0001.utils.apiJsonEntity.response.ProductAccessoryListResponse;
import selriren.a000101.R;

public class ProductAccessoryAdapter extends BaseAdapter {
    private Context context;
    private List<ProductAccessoryListResponse> accessories;
    /**
     * Icons are cached in memory and on disk and decoded as RGB_565, so scrolling back to a row
     * reuses the icon already loaded.
     */
    private DisplayImageOptions displayOptions;

    public ProductAccessoryAdapter(Context context, List<ProductAccessoryListResponse> accessories) {
        this.context = context;
        this.accessories = accessories;
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public ProductAccessoryListResponse getAccessory(int position) {
        return accessories.get(position);
    }

    @Override
    public int getCount() {
        return accessories.size();
    }

    @Override
    public Object getItem(int position) {
        return getAccessory(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. Callers must identify rows by position, as getAccessory does.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means no recycled row is available. Otherwise the holder saved in the row's
        // tag is reused, which avoids repeating the findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ProductAccessoryListResponse accessory = accessories.get(position);
        // The icon is requested on every bind, recycled rows included, so the row shows this
        // item's icon rather than the one it last held.
        ImageLoader.getInstance().displayImage(accessory.getIcon(), holder.iconView, displayOptions);
        holder.nameView.setText(accessory.getName());
        return view;
    }

    public class ViewHolder {
        View rowView;
        ImageView iconView;
        TextView nameView;

        public ViewHolder(View row) {
            rowView = row;
            iconView = (ImageView) row.findViewById(R.id.iv_productIcon);
            nameView = (TextView) row.findViewById(R.id.tv_productName);
        }
    }
}
