/*
 * Backs a grid of posts, each cell showing the post's first photo plus a badge when the post has
 * several. Photos load through Universal Image Loader, with one placeholder drawable for every
 * missing case. Tapping a cell opens the detail screen for that post. updateItemChange copies
 * praise and comment counts from an updated copy of a post onto the matching entries and redraws.
 */
package com.mimevio.images.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.dese.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<DynamicBean> mDatas;
	protected LayoutInflater mInflater;


	/**
	 * One drawable covers loading, empty URI and failure. Images are cached in memory and on disk
	 * and decoded as RGB_565, two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;





	/**
	 * Named in full because this package has its own ImageLoader class.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;



	public DynamicImageAdapter(Context context, List<DynamicBean> datas)
	{
		mContext = context;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mq_about)
		.showImageForEmptyUri(R.drawable.mq_about)
		.showImageOnFail(R.drawable.mq_about)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		mInflater = LayoutInflater.from(mContext);
		if(datas==null){
			mDatas=new ArrayList<DynamicBean>();
		}else{
			// The caller's list itself is held, so changes made through this adapter show in it.
			mDatas = datas;
		}
	
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public DynamicBean getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final HoldView holder;

		if (convertView == null)
		{
			holder = new HoldView();
			convertView = mInflater.inflate(R.layout.dynamic_grid_item, parent, false);
			holder.isManyImages = convertView
					.findViewById(R.id.isManyImages);
			holder.id_item_image = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			convertView.setTag(holder);
		} else
		{
			holder = (HoldView) convertView.getTag();
		}
		final DynamicBean item = mDatas.get(position);
		// The many-images badge shows only for two or more photos. A null or empty photo list
		// shows the placeholder drawable.
		if(item.getDynamicPhotos()!=null){
			if(item.getDynamicPhotos().size()>1){
				holder.isManyImages.setVisibility(View.VISIBLE);
			}else{
				holder.isManyImages.setVisibility(View.GONE);
			}				  
			if(item.getDynamicPhotos().size()>0){
				holder.id_item_image.setVisibility(View.VISIBLE);
				String imageUrl=item.getDynamicPhotos().get(0).getPhotoUrl();
				imageLoader.displayImage(imageUrl, holder.id_item_image, options);	
			}else{
				// An empty URI shows the placeholder and drops a load still running for this view.
				imageLoader.displayImage(null, holder.id_item_image, options);
			}
		}else{
			holder.isManyImages.setVisibility(View.GONE);
			// With no photo list at all, the placeholder is set directly instead of going through
			// the image loader.
			holder.id_item_image.setImageResource(R.drawable.mq_about);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// getDynamicId is a String. It must hold a decimal int, or parseInt throws
				// NumberFormatException on the click.
				Intent intent=new Intent();
				// The detail screen reads the post id as an int extra "id".
				intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
				intent.setClass(mContext, SquareDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		


		return convertView;
	}

	class HoldView
	{
		ImageView id_item_image;
		View isManyImages;
	}

	public final void addItem(DynamicBean item)
	{
		// Duplicates are skipped by equals. There is no size limit and no redraw, so
		// notifyDataSetChanged is needed after adding.
		if (!mDatas.contains(item))
		{
			mDatas.add(item);
		}
	}
	public void clearDatas(){
		mDatas.clear();
	}
	public void addDatas(List<DynamicBean> result) {
		if(result==null||result.isEmpty()){
			return;
		}
		for(DynamicBean item:result){
			addItem(item);
		}
	}
	public void updateItemChange(DynamicBean trasferItem){
		// Every entry whose id equals the given one gets the new praise and comment counts, and
		// its other fields stay. For example, an entry with id "7" showing 2 praises shows 3 after
		// the single redraw if the given item has id "7" and 3 praises.
		for(int i=0;i<mDatas.size();i++){
			if(trasferItem.getDynamicId().equals(mDatas.get(i).getDynamicId())){
				mDatas.get(i).setPraiseCount(trasferItem.getPraiseCount());
				mDatas.get(i).setCommentCount(trasferItem.getCommentCount());
			}
		}
		notifyDataSetChanged();
	}
}
