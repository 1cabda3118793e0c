/*
 * Shows the stickers in a horizontal RecyclerView and keeps the index of the selected sticker. A
 * tap either selects a sticker or clears the selection. The change is reported to the screen
 * through the Handler it was given. Then every row is rebound so only the selected row looks
 * selected. The list is read but never changed here.
 */
package com.mimevio.dese.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimevio.bean.dynamic.PaperBean;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸列表（横向）。点一张贴纸，以消息 ISSUE_AddMark（obj 为贴纸地址）让界面把它加到图片上；
 * 再点选中的那张，以消息 ISSUE_removeMark 去掉。一次只选一张。
 */
public class HorizonRecyclerAdapter extends RecyclerView.Adapter<HorizonRecyclerAdapter.PaperHolder> {

	private Context context;
	private List<PaperBean> datas;
	private Handler handler;
	/**
	 * -1 means no sticker is selected; any other value is the adapter position of the selected
	 * row.
	 */
	private int selected = -1;

	/**
	 * @param datas
	 *            贴纸，还没加载到时为 null
	 * @param fBean
	 *            编辑中的图片
	 * @param page
	 *            贴纸加到的页（第一页）
	 */
	public HorizonRecyclerAdapter(Context context, List<PaperBean> datas, FixPhotoes fBean, int page, Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getItemCount returns 0 until real stickers are
		// supplied.
		this.datas = datas == null ? new ArrayList<PaperBean>() : datas;
		this.handler = handler;
	}

	@Override
	public PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PaperHolder(LayoutInflater.from(context).inflate(R.layout.horizon_paper_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PaperHolder holder, final int position) {
		final PaperBean item = datas.get(position);
		ImageLoader.getInstance().displayImage(item.getPasterUrl(), holder.image);
		// Set on every bind because holders are reused; otherwise a recycled row could keep the
		// old highlight.
		holder.itemView.setSelected(position == selected);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: selected is 2. Tapping row 2 sets it to -1 and sends ISSUE_removeMark.
				// Tapping row 5 instead sets it to 5 and sends ISSUE_AddMark with row 5's sticker
				// address.
				if (position == selected) {
					selected = -1;
					handler.sendEmptyMessage(StaticIntegerFlags.ISSUE_removeMark.flag);
				} else {
					selected = position;
					handler.obtainMessage(StaticIntegerFlags.ISSUE_AddMark.flag, item.getPasterUrl()).sendToTarget();
				}
				// Rebinds every row so the previous selection loses its highlight as the new one
				// gains it.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	static class PaperHolder extends RecyclerView.ViewHolder {
		ImageView image;

		PaperHolder(View itemView) {
			super(itemView);
			// Looked up once per holder, so binds reuse the view instead of searching again.
			image = (ImageView) itemView.findViewById(R.id.paperImage);
		}
	}
}
