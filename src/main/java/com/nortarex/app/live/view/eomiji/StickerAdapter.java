/*
 * Supplies one page of emoji cells to a GridView. It reads a shared list starting at a fixed
 * offset and shows at most STICKER_PER_PAGE entries, each as a Glide-loaded image plus a name
 * label, reusing inflated cells through a holder stored in the view's tag.
 */
package com.nortarex.app.live.view.eomiji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.EmojiBean;

import java.util.List;

public class StickerAdapter extends BaseAdapter {

    private Context context;

    private List<EmojiBean> emojiBeans;

    /**
     * Offset of this page's first entry in the full list; grid positions are added to it.
     */
    private int startIndex;

    public StickerAdapter(Context context, List<EmojiBean> emojiBeans, int startIndex) {
        super();
        this.context = context;
        this.emojiBeans = emojiBeans;

        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // The last page may be short, e.g. 32 entries from offset 30 give min(2, 15) = 2 cells.
        return Math.min(emojiBeans.size() - startIndex, EmojiView.STICKER_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return emojiBeans.get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the full list, not the position within the page.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder = null;
        // A recycled cell already carries its holder in its tag, so the child views are looked up
        // only on first inflation.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.nim_emoji_picker_view, null);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            holder.descLabel = (TextView) convertView.findViewById(R.id.sticker_desc_label);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        int index = startIndex + position;
        // An index past the end of the list, or a null entry, returns the cell unchanged, without
        // loading an image or setting the label.
        if (index >= emojiBeans.size()) {
            return convertView;
        }

        final EmojiBean bean = emojiBeans.get(index);
        if (null == bean) {
            return convertView;
        }

        // Loads the bean's image id with disk caching disabled and no fade-in animation.
        Glide.with(context).load(bean.getImgId())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate())
                .into(holder.imageView);
        holder.descLabel.setText(bean.getName());
        return convertView;
    }

    /**
     * Sticker页VIew Holder
     */
    static final class StickerViewHolder {

        /**
         * 贴图Icon
         */
        public ImageView imageView;

        /**
         * 贴图描述
         */
        public TextView descLabel;
    }


}
