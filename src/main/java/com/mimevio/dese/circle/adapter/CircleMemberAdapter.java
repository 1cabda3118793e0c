/*
 * Backs a list of circle members. Each row shows the member's nickname, avatar and a role badge.
 * Tapping any row other than the current user's opens one of four manipulation dialogs, chosen by
 * the viewer's role in CircleJoinedActivity.myRoleId and by the tapped member's role. The tapped
 * member is kept in flagBean, so a later setDialog1 or setDialog2 call can rewrite that member's
 * role to "2" or "3" and redraw. Dialogs receive the circleId set by addCircleId, which is 0 until
 * that is called.
 */
package com.mimevio.dese.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevio.activity.circle.dialog.ManipulateDialog;
import com.mimevio.activity.circle.dialog.ManipulateDialog1;
import com.mimevio.activity.circle.dialog.ManipulateDialog2;
import com.mimevio.activity.circle.dialog.ManipulateDialog3;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleMemberDetail;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CircleMemberAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CircleMemberDetail> list;
	/**
	 * Parsed once with Integer.valueOf, so a non-numeric user id throws in the constructor; it is
	 * compared with each member's id to keep the user's own row from opening a dialog.
	 */
	private int currUserId;

	private Handler handler;
	/**
	 * Member from the most recent row tap; it stays null until a row is clicked, and
	 * setDialog1/setDialog2 match against it.
	 */
	private CircleMemberDetail flagBean;
	// 弹出对话框
	private ManipulateDialog dialog;
	private ManipulateDialog1 dialog1;
	private ManipulateDialog2 dialog2;
	private ManipulateDialog3 dialog3;
	private int circleId;

	public CircleMemberAdapter(Context context, List<CircleMemberDetail> list,
			Handler handler) {
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.currUserId = Integer.valueOf(UserHelper.getUserId(context));
		// A null list becomes an empty one so getCount and the add methods never see null; a
		// non-null list is stored by reference, so the caller's list and the adapter change
		// together.
		if (list == null) {
			this.list = new ArrayList<CircleMemberDetail>();
		} else {
			this.list = list;
		}
	}

	private class ViewHolder {
		CircularImage memberPic;
		TextView memberName;
		TextView alpha;
		ImageView choiceImage;
		// 圈子角色
		ImageView circleMemRole;
	}

	/**
	 * Returns an uppercase initial. For a character pinyin4j recognizes, it takes the first letter
	 * of the first reading and subtracts 32, so a reading starting with 'z' gives "Z". A Latin
	 * letter is uppercased the same way, and anything else, such as digits or symbols, gives "".
	 * An empty input throws from charAt(0).
	 */
	public String getFirstChar(String chineseStr) {

		char char1 = chineseStr.charAt(0);
		String[] print = PinyinHelper.toHanyuPinyinStringArray(char1);

		String result_add;
		if (print == null) {
			// 非汉字：小写字母转大写，其他字符返回空串
			if (char1 >= 'a' && char1 <= 'z') {
				// Lowercase and uppercase ASCII letters are 32 apart, so 'q' (113) becomes 'Q'
				// (81).
				char1 -= 32;
			}
			if (char1 >= 'A' && char1 <= 'Z') {
				result_add = String.valueOf(char1);
			} else {
				result_add = "";
			}
		} else {
			result_add = String.valueOf((char) (print[0].charAt(0) - 32));
		}
		if (result_add == null) {
			result_add = "";
		}
		return result_add;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CircleMemberDetail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so rows have no stable ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only mqPic, circleMemRole and userAlias are looked up; alpha and choiceImage remain
			// null in the holder.
			convertView = inflater.inflate(R.layout.circle_member_item_1, null);
			holder = new ViewHolder();
			holder.memberPic = (CircularImage) convertView.findViewById(R.id.mqPic);
			holder.circleMemRole = (ImageView) convertView.findViewById(R.id.circleMemRole);
			holder.memberName = (TextView) convertView.findViewById(R.id.userAlias);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleMemberDetail cv = list.get(position);
		// Because views are recycled, a role outside "1", "2" and "3" keeps whatever badge state
		// the reused view last had.
		if ("1".equals(cv.getRoleId())) {
			holder.circleMemRole.setVisibility(View.VISIBLE);
			holder.circleMemRole.setImageResource(R.drawable.main);
		} else if ("2".equals(cv.getRoleId())) {
			holder.circleMemRole.setVisibility(View.VISIBLE);
			holder.circleMemRole.setImageResource(R.drawable.manager);
		} else if ("3".equals(cv.getRoleId())) {
			holder.circleMemRole.setVisibility(View.GONE);
		}

		holder.memberName.setText(cv.getNickname());
		String imageUrl = cv.getImageUrl();
		// The literal string "null" is treated like a missing URL and gets the default avatar.
		if (imageUrl == null || "null".equals(imageUrl) || "".equals(imageUrl)) {
			holder.memberPic.setImageResource(R.drawable.mq_about);
		} else {
			//加载图片
			ImageLoader.getInstance().displayImage(imageUrl,
					holder.memberPic);
		}

		// A new listener is attached on every bind, so the captured position always matches the
		// row's current item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CircleMemberDetail bean = list.get(position);
				flagBean = bean;
				if (currUserId != bean.getMemberId()) {
					// An owner gets ManipulateDialog1 for role "2" and ManipulateDialog for role
					// "3", and nothing for another role "1" member; admins and ordinary users get
					// one dialog whatever the target's role.
					if (CircleJoinedActivity.myRoleId == 1) { // 圈子主人
						if ("2".equals(bean.getRoleId())) {
							dialog1 = new ManipulateDialog1(context, R.style.circle_mani_dialog_style, bean,
									circleId, handler);
							dialog1.show();
						} else if ("3".equals(bean.getRoleId())) {
							dialog = new ManipulateDialog(context, R.style.circle_mani_dialog_style, bean, circleId,
									handler);
							dialog.show();
						}
					} else if (CircleJoinedActivity.myRoleId == 2) {// 圈资管
						// 圈资管点击头像信息
						dialog2 = new ManipulateDialog2(context, R.style.circle_mani_dialog_style, bean, circleId,
								handler);
						dialog2.show();
					} else if (CircleJoinedActivity.myRoleId == 3) { // 普通用户
						dialog3 = new ManipulateDialog3(context, R.style.circle_mani_dialog_style, bean, circleId,
								handler);
						dialog3.show();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Sets every entry whose memberId equals the last tapped member's to role "2" and redraws;
	 * this needs a prior row click.
	 */
	public void setDialog1() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMemberId() == flagBean.getMemberId()) {
				list.get(i).setRoleId("2");
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same match as setDialog1, but it sets role "3".
	 */
	public void setDialog2() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMemberId() == flagBean.getMemberId()) {
				list.get(i).setRoleId("3");
			}
		}
		this.notifyDataSetChanged();
	}

	public final void addItem(CircleMemberDetail item) {
		// Duplicates are detected with List.contains, which uses CircleMemberDetail.equals;
		// without an override, only the same instance counts as a duplicate.
		if (!list.contains(item)) {
			list.add(item);
		}
	}

	/**
	 * 清空数据
	 */
	public void clearDatas() {
		// Does not notify the list view, so the caller must refresh it.
		this.list.clear();
	}

	/**
	 * 新增数据
	 * 
	 * @param result
	 */
	public void addlist(List<CircleMemberDetail> result) {
		// Null or empty input is ignored; like clearDatas, this triggers no redraw.
		if (result != null && !result.isEmpty()) {
			for (CircleMemberDetail item : result) {
				this.addItem(item);
			}
		}
	}

	public void addCircleId(int circleId) {
		this.circleId = circleId;
	}

}
