/*
 * Binds one system-posted circle dynamic into a RecyclerView row. The creation time is formatted
 * by TimeUtils, and the publisher's alias and the post content are joined into one HTML string in
 * two font colours. The publisher's avatar is loaded through ImageLoader or replaced by a default
 * drawable. Views are looked up once in the constructor, and addDetail runs on each bind.
 */
package com.mimevio.dese.circle.adapter.ViewHolder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.UserSnapshoot;
import com.mimevio.utils.TimeUtils;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 系统往圈子发
 */
public class CircleAddViewHolder extends RecyclerView.ViewHolder {
	private CircularImage sysPerPic;
	private View itemView;
	private TextView sysContentView;
	private TextView sysTimerVal;
	private Activity activity;

	public CircleAddViewHolder(View itemView, Activity activity) {
		super(itemView);
		this.itemView = itemView;
		this.activity = activity;
		sysContentView = (TextView) itemView.findViewById(R.id.sysContentView);
		sysPerPic = (CircularImage) itemView.findViewById(R.id.sysPerPic);
		sysTimerVal = (TextView) itemView.findViewById(R.id.sysTimerVal);
	}

	public void addDetail(CircleDynamicDetail bean) {
		sysTimerVal.setText( TimeUtils.newFormatMsgTime( bean.getCreateTime(), activity));
		UserSnapshoot publishUser = bean.getPublishUser();
		// Without a publisher the content text is not set at all, so the view keeps whatever text
		// it already had.
		if (publishUser != null) {
			sysContentView.setText(Html.fromHtml("<font color=\"#1F8278\">"
					+ publishUser.getUserAlias() + "</font>"
					+ "<font color=\"#666666\">" + bean.getContent() + "</font>"));

		}
		if (publishUser != null) {
			String imageUrl = publishUser.getImgUrl();
			// Null, empty or the literal "null" all fall back to mq_about, as does a missing
			// publisher below.
			if (imageUrl == null || "".equals(imageUrl) || "null".equals(imageUrl)) {
				sysPerPic.setImageResource(R.drawable.mq_about);
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, sysPerPic);
			}
		} else {
			sysPerPic.setImageResource(R.drawable.mq_about);
		}
	}

}
