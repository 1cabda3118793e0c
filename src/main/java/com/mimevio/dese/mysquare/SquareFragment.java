/*
 * Holds two panes in one layout and switches between them with a RadioGroup: the TrendFragment
 * container and a plain list of joined circles. When the checked button changes, showPart writes
 * AppContext.squareFragmentFlag, toggles the panes and, for the circle pane, sends a request whose
 * reply comes back to the Handler as QUARY_MY_CIRCLE. Each reply replaces the circles list, and
 * row clicks index into that list because the ArrayAdapter holds only names.
 */
package com.mimevio.dese.mysquare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.dynamic.SyncCircleBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.trend.TrendFragment;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子页签（登录后才显示）：“动态”显示 TrendFragment（动态的列表/九宫格），“我的圈子”列出用户加入的圈子，
 * 点一个圈子进入圈子主页。切换时记在 AppContext.squareFragmentFlag（SquareTrend / SearchMyCircle），
 * 悬浮菜单只在“动态”中显示。
 */
public class SquareFragment extends Fragment {

	/**
	 * Created and added to the child fragment manager in onCreateView, and exposed through
	 * getChildFragment.
	 */
	private TrendFragment trendFragment;
	private RadioGroup radioGroup;
	private View trendView;
	private ListView circleListView;
	private View circleEmptyView;
	/**
	 * Kept parallel to the rows of circleListView, so row i is circles.get(i).
	 */
	private List<SyncCircleBean> circles = new ArrayList<SyncCircleBean>();

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The getActivity check drops replies that arrive after the fragment is detached,
			// since Toast and the adapter need a context.
			if (msg.what == ConstURLLable.QUARY_MY_CIRCLE && getActivity() != null) {
				ResponseBean data = (ResponseBean) msg.obj;
				// A null response is shown as a request failure, and any code other than "0000"
				// shows the server's message.
				if (data == null) {
					Toast.makeText(getActivity(), R.string.request_faith, Toast.LENGTH_SHORT).show();
				} else if (!"0000".equals(data.getCode())) {
					Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					showCircles(data.getRecord());
				}
			}
			// Returning false lets Handler.handleMessage run as well; it does nothing here because
			// Handler is not subclassed.
			return false;
		}
	});

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.square_layout, container, false);
		radioGroup = (RadioGroup) view.findViewById(R.id.square_radiogroup);
		trendView = view.findViewById(R.id.square_trend_container);
		circleListView = (ListView) view.findViewById(R.id.square_circlelist);
		circleEmptyView = view.findViewById(R.id.square_circle_empty);

		trendFragment = new TrendFragment();
		// The child fragment lives in square_trend_container, whose visibility showPart toggles;
		// it is not removed when the circle list is shown.
		getChildFragmentManager().beginTransaction().add(R.id.square_trend_container, trendFragment).commit();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Fires only when the checked button actually changes, including the check made in
				// onResume.
				showPart(checkedId);
			}
		});
		circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openCircle(circles.get(position));
			}
		});
		return view;
	}

	/**
	 * If the flag already matches the checked button, RadioGroup.check changes nothing, so
	 * showPart does not run and no new circle request is sent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 其他界面可能改了要显示的部分（如发表动态后回到“动态”）
		radioGroup.check(AppContext.squareFragmentFlag == StaticIntegerFlags.SearchMyCircle
				? R.id.square_mycircle : R.id.square_trend);
	}

	/**
	 * 列表和九宫格滚动时收起、放回其顶部栏的 TrendFragment
	 */
	public TrendFragment getChildFragment() {
		return trendFragment;
	}

	private void showPart(int checkedId) {
		boolean trend = checkedId == R.id.square_trend;
		AppContext.squareFragmentFlag = trend ? StaticIntegerFlags.SquareTrend : StaticIntegerFlags.SearchMyCircle;
		// The floating button is changed only while this fragment is not hidden, and the cast
		// requires MainActivity as the host.
		if (!isHidden()) {
			((MainActivity) getActivity()).getFloatMenuBtn().setVisibility(trend ? View.VISIBLE : View.GONE);
		}
		trendView.setVisibility(trend ? View.VISIBLE : View.GONE);
		circleListView.setVisibility(trend ? View.GONE : View.VISIBLE);
		// The empty view stays hidden until showCircles decides from a fresh reply.
		circleEmptyView.setVisibility(View.GONE);
		if (!trend) {
			// Every switch to the circle pane fetches the list again.
			requestCircles();
		}
	}

	/**
	 * 取用户加入的圈子，应答为消息 QUARY_MY_CIRCLE
	 */
	private void requestCircles() {
		RequestBean item = new RequestBean();
		try {
			// userId goes both into the JSON body and onto the request bean.
			item.setData(new JSONObject().put("userId", UserHelper.getUserId(getActivity())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.QUARY_MY_CIRCLE);
		item.setUserId(UserHelper.getUserId(getActivity()));
		new RequestFromService(handler, item, ConstURLLable.QUARY_MY_CIRCLE).execute();
	}

	private void showCircles(String record) {
		// A null record gives an empty list, and so does a record that Gson turns into null.
		List<SyncCircleBean> list = record == null ? null
				: new Gson().<List<SyncCircleBean>>fromJson(record, new TypeToken<List<SyncCircleBean>>() {}.getType());
		circles = list == null ? new ArrayList<SyncCircleBean>() : list;
		List<String> names = new ArrayList<String>();
		for (SyncCircleBean circle : circles) {
			names.add(circle.getCircleName());
		}
		circleListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		// The empty view is shown only if the circle pane is still selected, so a reply arriving
		// after a switch back to the trend pane doesn't show it.
		if (radioGroup.getCheckedRadioButtonId() == R.id.square_mycircle) {
			circleEmptyView.setVisibility(circles.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 进入圈子主页，附带的内容同动态行上点圈子时
	 */
	private void openCircle(SyncCircleBean circle) {
		Intent intent = new Intent(getActivity(), CircleJoinedActivity.class);
		intent.putExtra("circleLog", circle.getLogoPhotoUrl());
		// circleType is "1" only when String.equals matches the id to the decimal text of
		// StaticIntegerFlags.CIRCLE_ID.flag, and "0" otherwise.
		intent.putExtra("circleType", String.valueOf(StaticIntegerFlags.CIRCLE_ID.flag).equals(circle.getId()) ? "1" : "0");
		intent.putExtra("id", circle.getId());
		intent.putExtra("title", circle.getCircleName());
		startActivity(intent);
	}
}
