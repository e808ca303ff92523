/*
 * Supplies a ListView with one row per ProductListResponse, showing the product's icon through
 * Universal Image Loader and its name. Rows are inflated once and then recycled. A
 * ProductViewHolder kept as the row's tag holds the looked-up child views, so getView only rebinds
 * data. The list given to the constructor is held by reference, not copied. getProduct lets
 * callers such as click handlers reach the item behind a position.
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

import selriren.a0001.utils.apiJsonEntity.response.ProductListResponse;
import selriren.a000101.R;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductListResponse> products;
    private DisplayImageOptions displayOptions;

    /**
     * Keeps the icon and name views of one inflated row so a recycled row needs no further
     * findViewById calls.
     */
    public class ProductViewHolder {
        View itemView;
        ImageView icon;
        TextView name;

        public ProductViewHolder(View itemView) {
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_productIcon);
            name = (TextView) itemView.findViewById(R.id.tv_productName);
        }
    }
    public ProductAdapter(Context context, List<ProductListResponse> products) {
        this.context = context;
        this.products = products;
        // One options object is shared by every row. Images are cached in memory and on disk and
        // decoded as RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * Follows List.get, so a position outside 0..getCount()-1 throws IndexOutOfBoundsException.
     */
    public ProductListResponse getProduct(int position) {
        return products.get(position);
    }
    @Override
    public int getCount() {
        return products.size();
    }
    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        // convertView is null only when the ListView has no row to recycle. In that case a row is
        // inflated and its holder stored as the tag; otherwise the holder stored earlier is read
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        ProductListResponse product = products.get(position);
        // Both the image and the text are rebound on every call, since a recycled row still shows
        // the previous product until overwritten.
        ImageLoader.getInstance().displayImage(product.getIcon(), holder.icon, displayOptions);
        holder.name.setText(product.getName());
        return convertView;
    }
}
