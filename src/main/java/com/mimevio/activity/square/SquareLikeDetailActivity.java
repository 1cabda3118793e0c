/*
 * Shows the users who reacted to a dynamic, taken from a serializable extra. Each row has an
 * avatar, an alias and a reaction icon chosen by reply type. The list is read once in onCreate and
 * never reloaded, and every click that reaches onClick closes the screen.
 */
package com.mimevio.activity.square;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.dese.R;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 赞过这条动态的人：头像、昵称和表态。列表由动态详情页放在 extra "priseDatas"（ArrayList<DynamicPriseBean>）
 */
public class SquareLikeDetailActivity extends Activity implements View.OnClickListener {

	private List<DynamicPriseBean> priseDatas;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_like_detail_layout);
		// A missing extra gives null, which getCount turns into an empty list.
		priseDatas = (List<DynamicPriseBean>) getIntent().getSerializableExtra("priseDatas");
		findViewById(R.id.back).setOnClickListener(this);
		((ListView) findViewById(R.id.likeList)).setAdapter(new LikeAdapter());
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so any click here means back.
		finish();
	}

	private class LikeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return priseDatas == null ? 0 : priseDatas.size();
		}

		@Override
		public DynamicPriseBean getItem(int position) {
			return priseDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SquareLikeDetailActivity.this).inflate(R.layout.square_like_item_layout, parent, false);
			}
			// getItem assumes priseDatas is not null. getCount returning 0 keeps this from being
			// called when the list is missing.
			DynamicPriseBean item = getItem(position);
			CircularImage pic = (CircularImage) convertView.findViewById(R.id.likePic);
			String imgUrl = item.getImgUrl();
			// A null URL, an empty one or the text "null" all fall back to the default avatar.
			if (imgUrl != null && !"".equals(imgUrl) && !"null".equals(imgUrl)) {
				ImageLoader.getInstance().displayImage(imgUrl, pic);
			} else {
				pic.setImageResource(R.drawable.mq_about);
			}
			((TextView) convertView.findViewById(R.id.likeName)).setText(item.getUserAlias());
			ImageView type = (ImageView) convertView.findViewById(R.id.likeType);
			// Reply types "2" to "6" each map to an icon. Any other type sets nothing, so a
			// recycled row keeps the icon it showed before.
			if ("2".equals(item.getReplyType())) {
				type.setImageResource(R.drawable.mq_square_type_lick);
			} else if ("3".equals(item.getReplyType())) {
				type.setImageResource(R.drawable.mq_square_type_cool);
			} else if ("4".equals(item.getReplyType())) {
				type.setImageResource(R.drawable.mq_square_type_happy);
			} else if ("5".equals(item.getReplyType())) {
				type.setImageResource(R.drawable.mq_square_type_sad);
			} else if ("6".equals(item.getReplyType())) {
				type.setImageResource(R.drawable.mq_square_type_cheer);
			}
			return convertView;
		}
	}
}
