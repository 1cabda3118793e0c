/*
 * Adapts a list of dynamics to a RecyclerView whose first three positions are header rows and
 * whose later positions each show one dynamic's first photo. The constructor fixes which header
 * layout is used and the image display options. onCreateViewHolder picks a layout by view type,
 * and onBindViewHolder maps a position to its list entry through the holder's addDetail. Tapping a
 * photo row opens the detail screen for that dynamic's id.
 */
package com.mimevio.dese.trend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.dese.R;
import com.mimevio.download.AsynImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Context context;
    /**
     * Held by reference, so the adapter shows changes to this list or a replacement only after it
     * is notified.
     */
    private List<DynamicBean> datas;
    private AsynImageLoader asynImageLoader;
    /**
     * Chooses between the two header layouts; it affects only positions 0 to 2.
     */
    private boolean changeHeader = false;
    public List<String> selectDynamic = new LinkedList<>();

    /**
     * View-type values from getItemViewType: HEADER for positions 0 to 2, NORMAL for the rest.
     */
    public static int HEADER =1;
    public static int NORMAL =2;

    public GridAdapter(Context context, List<DynamicBean> datas, boolean changeHeader){
        this.context = context;
        this.changeHeader = changeHeader;
        this.imageLoader = ImageLoader.getInstance();
        // Loading, empty-URL and failed loads all show the same placeholder; images are cached in
        // memory and on disk and decoded as RGB_565, two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mq_about)
                .showImageForEmptyUri(R.drawable.mq_about)
                .showImageOnFail(R.drawable.mq_about)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // A null list becomes an empty one, so getItemCount gives 3 and only the headers show.
        if(datas == null){
            this.datas = new ArrayList<>();
        }else {
            this.datas = datas;
        }
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        GridViewHolder gridViewHolder;
        View view;
        if (viewType == HEADER) {
            if (changeHeader) {
                view = LayoutInflater.from(context).inflate(R.layout.trendgridheadernew, viewGroup, false);
                gridViewHolder = new GridViewHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.trendgridheader, viewGroup, false);
                gridViewHolder = new GridViewHolder(view);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_grid_item, viewGroup, false);
            gridViewHolder = new GridViewHolder(view);
        }
        return gridViewHolder;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder gridViewHolder, final int position) {
        // Headers get no binding. For position 5, addDetail(3) runs and reads datas.get(2), so
        // position p shows entry p - 3.
        if (position > 2) {
            gridViewHolder.addDetail(position - 2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 3) {
            return HEADER;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Three header rows come before the data; 10 dynamics give 13 positions.
        return datas.size() + 3;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
     * GridFragment does.
     */
    public void setDatas(List<DynamicBean> result) {
        datas = result;
    }

    class GridViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private View isManyImages;
        private ImageView id_item_image;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            isManyImages = itemView.findViewById(R.id.isManyImages);
            id_item_image = (ImageView) itemView.findViewById(R.id.id_item_image);
        }

        public void addDetail(int i) {
            // i counts from 1 here; onBindViewHolder passes only values of 1 or more, so every
            // data row passes this check.
            if (i != 0) {
                final DynamicBean item = datas.get(i - 1);
                if (item.getDynamicPhotos() != null) {
                    // More than one photo shows the multi-image marker, one or none hides it. Only
                    // the first photo is loaded, and an empty photo list leaves the image view as
                    // it was.
                    if (item.getDynamicPhotos().size() > 1) {
                        isManyImages.setVisibility(View.VISIBLE);
                    } else {
                        isManyImages.setVisibility(View.GONE);
                    }
                    if (item.getDynamicPhotos().size() > 0) {
                        id_item_image.setVisibility(View.VISIBLE);
                        String imgUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
                        imageLoader.displayImage(imgUrl, id_item_image, options);
                    }
                } else {
                    // With no photo list at all the placeholder is set directly.
                    id_item_image.setImageResource(R.drawable.mq_about);
                }
                // The listener captures this row's item, so rebinding a recycled view replaces it
                // with the new row's dynamic.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        // The id travels to the detail screen as an Integer extra under the key
                        // "id".
                        intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
                        intent.setClass(context, SquareDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
