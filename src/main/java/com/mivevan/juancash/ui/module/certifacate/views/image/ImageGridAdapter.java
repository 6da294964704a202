/*
 * Grid adapter for picked image paths, capped at maxCount tiles. Each path loads through Glide
 * with deleteButton shown, and while fewer than maxCount paths are held a trailing tile shows the
 * add icon instead. Taps go to the ImageActionListener, skipped when DoubleUtils.isFastDoubleClick
 * reports true: deleteButton calls onPreview, while the image calls add on the add tile and
 * onDelete with the list on a photo. setImages swaps the list and rebinds every row.
 */
package com.mivevan.juancash.ui.module.certifacate.views.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.GlideApp;
import com.mivevan.juancash.R;
import com.mivevan.juancash.util.DoubleUtils;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Kept as the given reference, not copied, and null until setImages is called; null is treated
     * the same as an empty list.
     */
    private List<String> images;
    /**
     * Caps the row count, and the add tile can only sit at positions 0 to maxCount - 1.
     */
    private int maxCount;
    /**
     * Called without a null check, so setActionListener must run before any tap reaches the
     * adapter.
     */
    private ImageActionListener listener;

    public ImageGridAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * 删除按钮点击响应
     *
     * @param position 索引
     */
    private void onImageClick(int position,View view) {
        //多次点击失效问题
        if (!DoubleUtils.isFastDoubleClick()){
            listener.onPreview(position);
        }
    }

    /**
     * 图片点击：添加图片或查看图片
     *
     * @param position 索引
     */
    private void onAddClick(int position,View view) {
        //多次点击失效问题
        if (!DoubleUtils.isFastDoubleClick()){
            // Uses the same test as onBindViewHolder, so the action matches what the tile shows:
            // the add tile calls add, and a photo tile calls onDelete.
            if ((null == images || position >= images.size()) && position <= maxCount - 1) {
                listener.add();
            } else {
                listener.onDelete(position, images);
            }
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        // Example with maxCount 3 and two images: position 2 passes both tests and gets the add
        // icon, while positions 0 and 1 show photos.
        if ((null == images || position >= images.size()) && position <= maxCount - 1) {
            holder.image.setImageResource(R.drawable.ic_add);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // Clearing first keeps a recycled view from showing its previous picture while Glide
            // loads the new one; the size check below skips loading for a null or empty list.
            holder.image.setImageDrawable(null);
            if (null != images && images.size() > 0) {
                // 通过Glide显示图片
                GlideApp.with(holder.image).load(images.get(position)).into(holder.image);
            }

            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The lambdas capture the bound position, and setImages calls notifyDataSetChanged, so
        // every row rebinds and the positions stay current.
        holder.deleteButton.setOnClickListener(view -> onImageClick(position,view));

        holder.image.setOnClickListener(view -> onAddClick(position,view));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_image_item, parent, false));
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Even with no images there is one row: the add tile.
        if (null == images || images.size() == 0) {
            return 1;
        }

        // Example with maxCount 3: two images give 3 rows (two photos plus add), and three or more
        // give exactly 3 rows with no add tile, so any images past the third are not shown.
        return images.size() < maxCount ? images.size() + 1 : maxCount;
    }


    public void setActionListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {
        void onPreview(int position);

        void add();

        void onDelete(int position, List<String> images);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteBtn);
        }
    }
}
