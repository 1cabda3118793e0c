/*
 * Backs a grid for picking images from one directory, with a limit of ten that also counts images
 * the caller already holds. A selection is kept in two places: the static selectImagePah list of
 * full paths, which getView draws from, and each item's select flag, which updateItem toggles and
 * getChoosedPics reads. Taps change both. Thumbnails load as file URIs through Universal Image
 * Loader, which the constructor initialises. getChoosedPics and getLastPics turn the selection
 * into ChoosedPhotoes for the caller.
 */
package com.mimevio.images.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimevio.activity.dynamic.ChooseImagesActivity;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PickImageAdapter extends BaseAdapter {
	protected Activity  mContext;
	protected List<ChoosedPhotoes> mDatas;
	protected LayoutInflater mInflater;
	/**
	 * Full paths (directory plus name) of the selected images, shared by every instance because
	 * the field is static. It starts null and must be given a list before any cell is bound, since
	 * getView calls contains on it.
	 */
	public static List<String> selectImagePah=null;
	private int totalCount=0;
	/**
	 * count and selectedCount come from the caller, and both add to the ten-image total checked on
	 * each tap.
	 */
	private int count;
	private int selectedCount;
	private String dirPath;
	/**
	 * 保存选中的图片列表
	 */
	public List<ChoosedPhotoes> selectedDatas=new ArrayList<ChoosedPhotoes>();
	/**
	 * EXACTLY_STRETCHED scales the decoded image to the target view's size, and considerExifParams
	 * honours EXIF rotation.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.considerExifParams(true)
	.build();
	private ImageLoaderConfiguration config;


	public PickImageAdapter(Activity context, List<ChoosedPhotoes> mSelectedImage,String dirPath,int count,int selectedCount)
	{
		// Initialises the shared Universal Image Loader singleton. memoryCacheExtraOptions(100,
		// 100) caps images kept in the memory cache at 100 by 100 pixels.
		config=new ImageLoaderConfiguration
				.Builder(context)
				.memoryCacheExtraOptions(100, 100)
				.defaultDisplayImageOptions(options)
				.build();
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance().init(config);
		this.count=count;
		this.selectedCount=selectedCount;
		this.dirPath=dirPath;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
			convertView = mInflater.inflate(R.layout.grid_item, parent, false);
			holder.selectedButton=(ImageView) convertView
					.findViewById(R.id.selectedButton);
			holder.selectButton=(ImageView) convertView
					.findViewById(R.id.selectButton);
			holder.id_item_image = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			convertView.setTag(holder);
		} else
		{
			holder = (HoldView) convertView.getTag();
		}
		final ChoosedPhotoes item = mDatas.get(position);
		String dirUrl =  ImageDownloader.Scheme.FILE.wrap(dirPath.concat(item.getImageName()));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(dirUrl, holder.id_item_image, options);
		holder.id_item_image.setColorFilter(null);		 
		// Taps cast the context to ChooseImagesActivity and hand it the shared path list after
		// each change.
		holder.id_item_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The total is recomputed on every tap. With count 3, selectedCount 0 and 6 paths
				// chosen, the total is 9, and 9 + 1 <= 10 lets the tap select or deselect. With 7
				// paths chosen the total is 10, so only the else-if branch can deselect, and
				// tapping an unselected image shows the limit toast.
				totalCount=count+selectImagePah.size()+selectedCount;
				if(totalCount+1<=10){
					if(selectImagePah.contains(dirPath.concat(item.getImageName()))){
						 //点击时，如果勾取要删除的图片
						  selectImagePah.remove(dirPath.concat(item.getImageName()));
						  item.setSelect(false);
						  holder.id_item_image.setColorFilter(null);
						  holder.selectButton.setVisibility(View.VISIBLE);
						  holder.selectedButton.setVisibility(View.GONE);
						  ((ChooseImagesActivity)mContext).setmSelectedImage(selectImagePah);
						  notifyDataSetChanged();
					  }else{
						  selectImagePah.add(dirPath.concat(item.getImageName()));
						  item.setSelect(true);
						  holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));
						  holder.selectButton.setVisibility(View.GONE);
						  holder.selectedButton.setVisibility(View.VISIBLE);
						  ((ChooseImagesActivity)mContext).setmSelectedImage(selectImagePah);
						  notifyDataSetChanged();
					  }
				}else if(selectImagePah.contains(dirPath.concat(item.getImageName()))){
					 //点击时，如果勾取要删除的图片
					  selectImagePah.remove(dirPath.concat(item.getImageName()));
					  item.setSelect(false);
					  holder.id_item_image.setColorFilter(null);
					  holder.selectButton.setVisibility(View.VISIBLE);
					  holder.selectedButton.setVisibility(View.GONE);
					  ((ChooseImagesActivity)mContext).setmSelectedImage(selectImagePah);
					  notifyDataSetChanged();
				}else{
					// 当图片是未选中状态且已经达到十张时，提示最多只能选择10张图片
					((ChooseImagesActivity)mContext).setmSelectedImage(selectImagePah);
					if(totalCount+1>10){
						Toast.makeText(mContext,"最多选择10张图片！", Toast.LENGTH_SHORT).show();
					}
					notifyDataSetChanged();
				}

			}
		});
		// 设置是否选中
		if (selectImagePah.contains(dirPath.concat(item.getImageName())))
		{
			// #77000000 is black at alpha 0x77, laid over selected thumbnails. Unselected cells
			// get no filter, which also clears one left over from a recycled cell.
			holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));
			holder.selectButton.setVisibility(View.GONE);
			holder.selectedButton.setVisibility(View.VISIBLE);
		} else
		{
			holder.selectButton.setVisibility(View.VISIBLE);
			holder.selectedButton.setVisibility(View.GONE);
			holder.id_item_image.setColorFilter(null);
		}

		return convertView;
	}
	/**
	 * Adds count to the number of chosen paths. Unlike the tap handler it leaves out
	 * selectedCount, which ImagesChooser passes as 0.
	 */
	public int getTotalCount(){
		totalCount=count+selectImagePah.size();
		return totalCount;
	}
	public List<ChoosedPhotoes> getChoosedPics(){
		// Reads each item's select flag, not selectImagePah, then fills in the path and directory
		// and clears labels and lighters. It appends to selectedDatas without clearing it, so each
		// call adds the matches again.
		for(ChoosedPhotoes item:mDatas){
			if(item.isSelect()){
				item.setImagePath(dirPath.concat(item.getImageName()));
				item.setImageName(item.getImageName());
				item.setChocedDir(dirPath);
				item.setLables(null);
				item.setLighters(null);
				selectedDatas.add(item);
			}
		}
		return selectedDatas;	
	}
	public List<ChoosedPhotoes> getLastPics(){
		// Starts a fresh list and rebuilds the items from the shared paths. The name is the text
		// after the last slash, so "dir/a.jpg" gives "a.jpg", and a path with no slash is kept
		// whole.
		selectedDatas=new ArrayList<ChoosedPhotoes>();
		for(int i=0;i<selectImagePah.size();i++){
			String tmpPath = selectImagePah.get(i);
			ChoosedPhotoes item=new ChoosedPhotoes();
			item.setImagePath(tmpPath);
			String tmp=tmpPath.substring(tmpPath.lastIndexOf("/")+1);
			item.setImageName(tmp);
			item.setChocedDir(dirPath);
			item.setLables(null);
			item.setLighters(null);
			selectedDatas.add(item);
		}
		return selectedDatas;
		
	}

	class HoldView
	{
		ImageView id_item_image;
		ImageView selectedButton;
		ImageView selectButton;
	}

	public final void addItem(ChoosedPhotoes item)
	{
		// Skips an item equal to one already present. Unlike ChoosedImageAdapter there is no size
		// cap, and nothing is redrawn.
		if (!mDatas.contains(item))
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
	/**
	 * Flips the flag on every item with the same image name and leaves selectImagePah unchanged.
	 * getView draws selection from that list, so this changes what getChoosedPics returns but not
	 * how the cell looks.
	 */
	public void updateItem(ChoosedPhotoes item){
		for(int i=0;i<mDatas.size();i++){
			if (mDatas.get(i).getImageName().equals(item.getImageName())) {
				if(mDatas.get(i).isSelect()){
					mDatas.get(i).setSelect(false);		
				}else{
					mDatas.get(i).setSelect(true);
				}	
			}	
		}
		notifyDataSetChanged();
	}
}
