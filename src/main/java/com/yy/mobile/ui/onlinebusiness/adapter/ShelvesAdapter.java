/*
 * Binds a list of goods to shelf rows, using one row layout for both orientations, and routes taps
 * on each row's recommend button to a listener. The list is used as given, so changes to it show
 * only after the adapter is told to refresh. Rows are recycled through convertView and fully
 * rebound each time, including a new click listener that carries the row's current position.
 */
package com.yy.mobile.ui.onlinebusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.business.BusinessGoodsInfo;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.onlinebusiness.BookButtonClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The items of the live shop's shelf: picture, title, price and the recommend button (which reads
 * "withdraw" while the item is recommended, and is off for items not on sale). The same adapter
 * serves the vertical list (portrait) and the horizontal one (landscape).
 */
public class ShelvesAdapter extends BaseAdapter {

    private final Context context;
    private final List<BusinessGoodsInfo> goods;
    private final boolean landscape;
    /**
     * Starts as an empty reference, so get() is always safe to call before a listener is set. Taps
     * are ignored until a listener is set, and again once it has been collected.
     */
    private WeakReference<BookButtonClickListener> clickListener = new WeakReference<>(null);

    public ShelvesAdapter(Context context, List<BusinessGoodsInfo> goods, boolean landscape) {
        this.context = context;
        this.goods = goods;
        this.landscape = landscape;
    }

    /** The listener of the recommend buttons; held weakly, so the shelf's life bounds it. */
    public void setClickListenerWeakReference(BookButtonClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is not reached.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public BusinessGoodsInfo getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_shelves_item, parent, false);
        }
        BusinessGoodsInfo info = getItem(position);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.shelves_item_img), info.picUrl);
        ((TextView) view.findViewById(R.id.shelves_item_title)).setText(info.title);
        ((TextView) view.findViewById(R.id.shelves_item_price))
                .setText(context.getString(R.string.shelves_item_price, info.price));
        TextView book = view.findViewById(R.id.shelves_item_book);
        // Only status 1 counts as on sale. Example: status 1 with recommending true shows the
        // cancel text on an enabled button, and status 1 with recommending false shows the
        // recommend text. Any other status shows the sold-out text on a disabled button, whatever
        // recommending says.
        boolean onSale = info.status == 1;
        book.setEnabled(onSale);
        book.setText(!onSale ? R.string.shelves_item_sold_out
                : info.isRecommending() ? R.string.shelves_item_recommend_cancel : R.string.shelves_item_recommend);
        // Replaced on each bind because a recycled row may have shown another position. The weak
        // reference is read when the tap happens, not when the row is bound.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookButtonClickListener listener = clickListener.get();
                if (listener != null) {
                    listener.onBookButtonClick(v, position);
                }
            }
        });
        return view;
    }
}
