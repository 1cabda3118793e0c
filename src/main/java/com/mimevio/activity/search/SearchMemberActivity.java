/*
 * Lists a circle's members and lets eligible roles remove them. The circle id, my role, the
 * protected member ids and the title come from intent extras. Every change to the search box sends
 * a new request: the full list when the box is empty, a nickname search otherwise. One handler
 * takes list, search and removal replies. List and search replies replace members and refresh the
 * adapter, and a successful removal re-runs the current query. canRemove decides for each row
 * whether its remove button shows.
 */
package com.mimevio.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleMemberDetail;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理：圈子成员，按昵称搜索；圈主和管理员可移出普通成员（delPermision 里的圈主和管理员不能移出）
 */
public class SearchMemberActivity extends Activity {

	private int circleId;
	private int myRoleId;
	private int userId;
	private List<Integer> delPermision;
	private EditText searchEdit;
	private List<CircleMemberDetail> members = new ArrayList<CircleMemberDetail>();
	private MemberAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_member_layout);
		// "circleId" arrives as a String and is parsed here, so a missing or non-numeric value
		// throws and the screen does not open.
		circleId = Integer.parseInt(getIntent().getStringExtra("circleId"));
		// Without "myRoleID" the role defaults to 3, which canRemove treats as unable to remove
		// anyone.
		myRoleId = getIntent().getIntExtra("myRoleID", 3);
		delPermision = (List<Integer>) getIntent().getSerializableExtra("delPermision");
		// The stored user id must be numeric, because it is parsed here and compared with member
		// ids as an int.
		userId = Integer.parseInt(UserHelper.getUserId(this));
		((TextView) findViewById(R.id.search_member_title)).setText(getIntent().getStringExtra("circleName"));
		findViewById(R.id.search_member_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new MemberAdapter();
		((ListView) findViewById(R.id.search_member_list)).setAdapter(adapter);
		searchEdit = (EditText) findViewById(R.id.search_member_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This fires on every change to the text, so each keystroke starts its own
				// request.
				requestMembers();
			}
		});
		// The first load runs with an empty box, so it takes the full-list branch.
		requestMembers();
	}

	/**
	 * 输入框为空时取全部成员（消息14），否则按昵称搜索（消息15）
	 */
	private void requestMembers() {
		String keyword = searchEdit.getText().toString();
		if (keyword.length() == 0) {
			NetService.getInstance().requestSquareMemData(handler, circleId, this);
		} else {
			NetService.getInstance().requestSquareSearchMemData(handler, circleId, keyword, this);
		}
	}

	private void removeMember(CircleMemberDetail member) {
		// Removal builds its RequestBean directly rather than going through NetService. Its reply
		// comes back on the same handler with CONST_Q_MEMEBER_TAKEOUT as what.
		RequestBean requestBean = new RequestBean();
		requestBean.setServiceURL(Const.Q_MEMEBER_TAKEOUT);
		requestBean.setUserId(String.valueOf(userId));
		try {
			// If building the JSON body throws, the error is printed and no request is sent.
			requestBean.setData(new JSONObject().put("circleId", circleId).put("memberId", member.getMemberId()));
			new RequestFromService(handler, requestBean, ConstURLLable.CONST_Q_MEMEBER_TAKEOUT).execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean canRemove(CircleMemberDetail member) {
		// Example: with myRoleId 2, a row for myself or for a member whose id is in delPermision
		// gets no button, while an ordinary member not in that list gets one. A null delPermision
		// protects nobody.
		return (myRoleId == 1 || myRoleId == 2) && member.getMemberId() != userId
				&& (delPermision == null || !delPermision.contains(member.getMemberId()));
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Returning false leaves any other message code unhandled by this callback.
			if (msg.what != ConstURLLable.CONST_Q_QUARY_MEMEBER && msg.what != ConstURLLable.CONST_Q_SEARCH_MEMEBER
					&& msg.what != ConstURLLable.CONST_Q_MEMEBER_TAKEOUT) {
				return false;
			}
			ResponseBean responseBean = (ResponseBean) msg.obj;
			if (responseBean == null) {
				Toast.makeText(SearchMemberActivity.this, getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
			} else if (!"0000".equals(responseBean.getCode())) {
				Toast.makeText(SearchMemberActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
			} else if (msg.what == ConstURLLable.CONST_Q_MEMEBER_TAKEOUT) {
				requestMembers();
			} else {
				// A null record or a null parse result becomes an empty list, so getCount never
				// sees null.
				List<CircleMemberDetail> list = responseBean.getRecord() == null ? null : new Gson().<List<CircleMemberDetail>>fromJson(
						responseBean.getRecord(), new TypeToken<ArrayList<CircleMemberDetail>>() {}.getType());
				members = list == null ? new ArrayList<CircleMemberDetail>() : list;
				adapter.notifyDataSetChanged();
			}
			return true;
		}
	});

	private class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public CircleMemberDetail getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every field below is set on each call. That includes the
				// remove listener, which captures this row's member.
				convertView = LayoutInflater.from(SearchMemberActivity.this).inflate(R.layout.search_member_item, parent, false);
			}
			final CircleMemberDetail member = members.get(position);
			CircularImage pic = (CircularImage) convertView.findViewById(R.id.search_member_pic);
			String imageUrl = member.getImageUrl();
			// The text "null" is treated the same as a missing URL, and the default avatar is
			// shown.
			if (imageUrl == null || "".equals(imageUrl) || "null".equals(imageUrl)) {
				pic.setImageResource(R.drawable.mq_about);
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, pic);
			}
			ImageView role = (ImageView) convertView.findViewById(R.id.search_member_role);
			// Roles "1" and "2" get badges. Any other role hides the badge so a recycled row does
			// not keep an old one.
			if ("1".equals(member.getRoleId())) {
				role.setVisibility(View.VISIBLE);
				role.setImageResource(R.drawable.main);
			} else if ("2".equals(member.getRoleId())) {
				role.setVisibility(View.VISIBLE);
				role.setImageResource(R.drawable.manager);
			} else {
				role.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.search_member_name)).setText(member.getNickname());
			View remove = convertView.findViewById(R.id.search_member_remove);
			remove.setVisibility(canRemove(member) ? View.VISIBLE : View.GONE);
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeMember(member);
				}
			});
			return convertView;
		}
	}
}
