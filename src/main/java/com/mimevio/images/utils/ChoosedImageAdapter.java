/*
 * Backs a grid of photos already chosen, each cell with a delete icon, and keeps a running count
 * beside the list. Thumbnails load by image path through the package's ImageLoader. Tapping a
 * cell's delete icon removes that photo, lowers the count and redraws the grid.
 */
package com.mimevio.images.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosedImageAdapter extends BaseAdapter
{
	protected Context mContext;
	protected List<ChoosedPhotoes> mDatas;
	protected LayoutInflater mInflater;
	/**
	 * A count set by the caller. Inside the adapter only the delete click changes it, and it is
	 * not tied to mDatas.size().
	 */
	private int totalNum=0;




	public ChoosedImageAdapter(Context context, List<ChoosedPhotoes> mSelectedImage,int num)
	{
		this.totalNum=num;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// A null list becomes an empty one. Otherwise the caller's own list object is held, so
		// deletes and adds made here change it too.
		if(mSelectedImage==null){
			mDatas=new ArrayList<ChoosedPhotoes>();
		}else{
			mDatas = mSelectedImage;
		}
	
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public ChoosedPhotoes getItem(int position)
	{
		return mDatas.get(position);
	}
	public List<ChoosedPhotoes> getDatas(){
		return mDatas;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final HoldView holder;

		if (convertView == null)
		{
			holder = new HoldView();
			convertView = mInflater.inflate(R.layout.grid_item_choice, parent, false);
			holder.deleteIcon=convertView
					.findViewById(R.id.deleteIcon);
			holder.id_item_image = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			convertView.setTag(holder);
		} else
		{
			holder = (HoldView) convertView.getTag();
		}
		final ChoosedPhotoes item = mDatas.get(position);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(item.getImagePath(),
				holder.id_item_image);
		// The listener is set on every bind because cells are recycled. notifyDataSetChanged
		// rebinds all cells, so after a removal each captured position matches the list again.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				totalNum--;
				mDatas.remove(position);
				ChoosedImageAdapter.this.notifyDataSetChanged();			
			}
		});
		

		return convertView;
	}

	class HoldView
	{
		ImageView id_item_image;
		View deleteIcon;
	}

	public final void addItem(ChoosedPhotoes item)
	{
		// Skips an item already present by equals and stops at ten. It adds while the size is 0 to
		// 9, so the tenth item lands at size 9 and an eleventh is refused. Nothing is redrawn
		// here.
		if (!mDatas.contains(item)&&mDatas.size()<=9)
		{
			mDatas.add(item);
		}
	}
	public void clearDatas(){
		mDatas.clear();
	}
	public void addDatas(List<ChoosedPhotoes> result) {
		if(result==null||result.isEmpty()){
			return;
		}
		for(ChoosedPhotoes item:result){
			addItem(item);
		}
	}
}
