/*
 * Keeps its own list of comments for a post's detail page and turns each comment into a row with
 * avatar, nickname, time and text. addItem and addDatas only append, so the caller refreshes after
 * them; removeData refreshes at once. Each row keeps a ViewHolder in its tag. Every field is set
 * on every bind, so a reused row shows nothing from its old comment. Call setPublishUserName
 * before the rows are drawn, because it decides which comments get the reply prefix.
 */
package com.mimevio.adapter.square;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevio.bean.dynamic.DynamicCommentBean;
import com.mimevio.dese.R;
import com.mimevio.utils.TimeUtils;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页的评论列表：评论人的头像、昵称、时间和内容；回复的不是发布者时内容前加“回复 某某：”
 */
public class SquareCommentAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Owned by the adapter and never replaced; the constructor copies elements into it, so later
	 * changes to the caller's list do not show here.
	 */
	private final List<DynamicCommentBean> datas = new ArrayList<DynamicCommentBean>();
	private String publishUserName;

	/**
	 * @param datas
	 *            初始数据，可为 null
	 */
	public SquareCommentAdapter(Activity activity, List<DynamicCommentBean> datas) {
		this.activity = activity;
		if (datas != null) {
			this.datas.addAll(datas);
		}
	}

	/**
	 * 发布者的昵称：回复发布者的评论不显示“回复 某某：”
	 */
	public void setPublishUserName(String publishUserName) {
		this.publishUserName = publishUserName;
	}

	public void addItem(DynamicCommentBean item) {
		datas.add(item);
	}

	public void addDatas(List<DynamicCommentBean> items) {
		datas.addAll(items);
	}

	/**
	 * 删除第 position 条（从 0 数）并刷新
	 */
	public void removeData(int position) {
		datas.remove(position);
		// Refreshes right away so the ListView never asks for a position that no longer exists
		// after the removal.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DynamicCommentBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.square_comment_item_layout, parent, false);
			holder = new ViewHolder();
			holder.pic = (CircularImage) convertView.findViewById(R.id.commentPic);
			holder.name = (TextView) convertView.findViewById(R.id.commentName);
			holder.time = (TextView) convertView.findViewById(R.id.commentTime);
			holder.content = (TextView) convertView.findViewById(R.id.commentContent);
			// Storing the holder lets reused rows skip the findViewById lookups in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicCommentBean item = datas.get(position);
		String imgUrl = item.getReplyer() == null ? null : item.getReplyer().getImgUrl();
		// The texts "" and "null" count as no picture, just like null. For example, imgUrl "null"
		// shows the fixed default drawable.
		if (imgUrl != null && !"".equals(imgUrl) && !"null".equals(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.mq_about);
		}
		// A missing replyer gives an empty name rather than keeping the name from a reused row.
		holder.name.setText(item.getReplyer() == null ? "" : item.getReplyer().getUserAlias());
		holder.time.setText(TimeUtils.getActionTimer(item.getReplyTime()));
		String toName = item.getToUser() == null ? null : item.getToUser().getUserAlias();
		// Example: toName "Ann" with publisher "Bob" shows the detail_reply_to string filled with
		// "Ann" and the content, while toName "Bob" or a null toUser shows only the content. If
		// publishUserName is still null, every comment with a toName gets the prefix.
		if (toName != null && !toName.equals(publishUserName)) {
			holder.content.setText(activity.getString(R.string.detail_reply_to, toName, item.getContent()));
		} else {
			holder.content.setText(item.getContent());
		}
		return convertView;
	}

	private static class ViewHolder {
		CircularImage pic;
		TextView name;
		TextView time;
		TextView content;
	}
}
