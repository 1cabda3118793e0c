/*
 * Shows one preview cell per filter for the photo at currentPosition and, on a tap, applies that
 * filter to the full-size source image away from the main thread. Previews are built lazily on the
 * first bind after setCurrentPosition clears them, so each page change rebuilds every thumbnail
 * once. A tap decodes, filters and writes a JPEG on a worker thread, then goes back through the
 * shared Handler to update the ChoosedPhotoes entry and send the page message, so the photo's
 * fields are written only on the Handler's thread.
 */
package com.mimevio.dese.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.FileUtils;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.isming.tools.cvfilter.library.ICVFilter;

/**
 * 滤镜列表（横向）：每一格是当前图片加上一种滤镜后的小图。点一格，就把这种滤镜加到当前图片的原图上，
 * 存进编辑中的图片目录（Const.HEAD_PIC_PATH），作为这张图片发布用的图（finalName、finalPathAndName），
 * 再用消息 ConstURLLable.DoImagesActivity_updatePager（306，arg1为页码）通知界面换图。
 */
public class HorizonRecyclerFilterAdapter extends RecyclerView.Adapter<HorizonRecyclerFilterAdapter.FilterHolder> {

	/** 小图的最大边长（像素） */
	private static final int THUMB_SIZE = 160;

	private Context context;
	private Handler handler;
	private List<ChoosedPhotoes> photoes;
	/**
	 * One cell per filter; the cell's position indexes both this array and thumbs.
	 */
	private ICVFilter[] filters;
	/**
	 * Index into photoes of the page whose image is both previewed and filtered.
	 */
	private int currentPosition;
	/** 当前图片加上各滤镜后的小图，换图片时重做 */
	private Bitmap[] thumbs;

	public HorizonRecyclerFilterAdapter(Context context, Handler handler, List<ChoosedPhotoes> photoes, ICVFilter[] filters) {
		this.context = context;
		this.handler = handler;
		this.photoes = photoes;
		this.filters = filters;
	}

	/**
	 * 当前编辑的图片（页码）
	 */
	public void setCurrentPosition(int position) {
		currentPosition = position;
		// Dropping the cache makes the next onBindViewHolder rebuild all thumbnails from the new
		// page's image.
		thumbs = null;
		notifyDataSetChanged();
	}

	@Override
	public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.horizon_filter_item, parent, false));
	}

	@Override
	public void onBindViewHolder(FilterHolder holder, final int position) {
		// Built once per page on the first bind; later binds reuse the array.
		if (thumbs == null) {
			thumbs = makeThumbs();
		}
		holder.image.setImageBitmap(thumbs[position]);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentPosition is read when the click happens, not when the cell was bound.
				applyFilter(currentPosition, filters[position]);
			}
		});
	}

	@Override
	public int getItemCount() {
		return filters.length;
	}

	private Bitmap[] makeThumbs() {
		Bitmap[] out = new Bitmap[filters.length];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		String path = photoes.get(currentPosition).getImagePath();
		BitmapFactory.decodeFile(path, options);
		// Sample size is the longer side divided by THUMB_SIZE, at least 1; e.g. a 4000x3000 image
		// gives 4000/160 = 25, and the decoder may use a power of two at or below that.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
		options.inJustDecodeBounds = false;
		Bitmap small = BitmapFactory.decodeFile(path, options);
		// If the file can't be decoded, every entry stays null and the cells show no image.
		if (small != null) {
			for (int i = 0; i < filters.length; i++) {
				out[i] = filters[i].filter(small);
			}
		}
		return out;
	}

	/**
	 * 在后台线程处理原图并存盘，完成后在主线程记到图片上并通知界面
	 */
	private void applyFilter(final int page, final ICVFilter filter) {
		// The photo object is captured now, and its fields are updated later even if the page has
		// changed meanwhile.
		final ChoosedPhotoes photo = photoes.get(page);
		final String source = photo.getImagePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A full-resolution decode; if it fails, the tap is dropped and no message is
				// sent.
				Bitmap src = BitmapFactory.decodeFile(source);
				if (src == null) {
					return;
				}
				Bitmap result = filter.filter(src);
				// The same name is used for the written file and stored on the photo below.
				final String fileName = FileUtils.getFileName(context);
				File dir = new File(Const.HEAD_PIC_PATH);
				// If the folder still can't be made, the FileOutputStream below fails and the
				// IOException branch returns.
				dir.mkdirs();
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(new File(dir, fileName));
					// Always JPEG at quality 90, whatever the source format was.
					result.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} catch (IOException e) {
					e.printStackTrace();
					// A failed write ends the thread before the photo is touched, so its previous
					// final image fields stay as they were.
					return;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
				// The photo fields and the page message are handled on the Handler's looper rather
				// than on this worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						photo.setChocedDir(Const.HEAD_PIC_PATH);
						photo.setFinalName(fileName);
						photo.setFinalPathAndName(Const.HEAD_PIC_PATH + fileName);
						handler.obtainMessage(ConstURLLable.DoImagesActivity_updatePager, page, 0).sendToTarget();
					}
				});
			}
		}).start();
	}

	/**
	 * Holds a cell's image view; the click listener is set again on every bind.
	 */
	static class FilterHolder extends RecyclerView.ViewHolder {
		ImageView image;

		FilterHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.filterImage);
		}
	}
}
