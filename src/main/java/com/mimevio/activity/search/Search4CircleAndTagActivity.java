/*
 * Searches circles and tags with one keyword by sending both requests at once. Each result set
 * appears under its own tab of a RadioGroup, over a single shared ListView. Both replies come to
 * one main-looper handler: circles are kept in a list, tag names in an ArrayAdapter, and then
 * showTab gives the list the adapter of the checked tab and toggles the no-data view. An item
 * click is routed by which adapter the list holds at that moment.
 */
package com.mimevio.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.bean.search.MyCircleGroupBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleTag;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.popularsearch.adapter.CircleGroupAdapter;
import com.mimevio.dese.populartopics.PopularTopicActivity;
import com.mimevio.utils.ConstURLLable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索平方和标签：输入关键字，平方和标签的结果各在一个页签里；平方点开进首页或浏览页，标签点开看它的动态
 */
public class Search4CircleAndTagActivity extends Activity {

	private EditText editText;
	private RadioGroup tabs;
	private ListView listView;
	private View nodataView;
	private CircleGroupAdapter circleAdapter;
	private ArrayAdapter<String> tagAdapter;
	/**
	 * Kept apart from circleAdapter so showTab can test for emptiness directly. Each circle reply
	 * replaces this list.
	 */
	private List<MyCircleGroupBean> circles = new ArrayList<>();
	/** 有了第一次搜索的结果才显示“没有找到” */
	private boolean searched = false;

	/**
	 * Bound to the main looper so the adapters and views can be changed here. Replies that arrive
	 * once the activity is finishing are dropped.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			// Each reply replaces only its own tab's results and leaves the other tab as it was.
			if (msg.what == ConstURLLable.SEARCH_CIRCLE_ID_CODE) {
				circles = CircleGroupAdapter.parse(Search4CircleAndTagActivity.this, (ResponseBean) msg.obj);
				circleAdapter.setDatas(circles);
			} else if (msg.what == ConstURLLable.SEARCH_TAG_ID_CODE) {
				tagAdapter.clear();
				for (CircleTag tag : parseTags((ResponseBean) msg.obj)) {
					tagAdapter.add(tag.getTagName());
				}
			} else {
				// Unknown message codes return before searched is set, so they neither count as a
				// finished search nor refresh the tab.
				return;
			}
			searched = true;
			showTab();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search4circleandtag_layout);
		editText = (EditText) findViewById(R.id.search_edit);
		tabs = (RadioGroup) findViewById(R.id.search_tabs);
		listView = (ListView) findViewById(R.id.search_list);
		nodataView = findViewById(R.id.nodatayet);
		circleAdapter = new CircleGroupAdapter(this);
		tagAdapter = new ArrayAdapter<String>(this, R.layout.search_tag_item, R.id.search_tag_name, new ArrayList<String>());

		findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checking which adapter the list holds tells which tab was showing when the row
				// was tapped, and position indexes that adapter.
				if (parent.getAdapter() == circleAdapter) {
					circleAdapter.openCircle(position);
				} else {
					Intent intent = new Intent(Search4CircleAndTagActivity.this, PopularTopicActivity.class);
					// The tag name itself is passed as "ringName"; the tag id is not sent.
					intent.putExtra("ringName", tagAdapter.getItem(position));
					startActivity(intent);
				}
			}
		});
		// Checking the circle tab fires the change listener, so showTab runs once while searched
		// is still false. It installs the circle adapter and hides the no-data view.
		tabs.check(R.id.search_tab_circle);
	}

	/**
	 * 平方和标签各发一个请求；关键字为空时不搜
	 */
	private void search() {
		String word = editText.getText().toString().trim();
		if (word.length() == 0) {
			Toast.makeText(this, R.string.search_empty_word, Toast.LENGTH_SHORT).show();
			return;
		}
		// Both requests share the handler, and each reply updates its own tab on its own.
		NetService.getInstance().requestSearchCircleData(handler, word, this);
		NetService.getInstance().requestSearchTagData(handler, word, this);
	}

	/**
	 * 列表换成选中页签的结果，没有结果时显示“没有找到”
	 */
	private void showTab() {
		boolean circleTab = tabs.getCheckedRadioButtonId() == R.id.search_tab_circle;
		// The adapter is replaced only when it differs, because setAdapter rebuilds the list and
		// resets its scroll on every reply.
		if (listView.getAdapter() != (circleTab ? circleAdapter : tagAdapter)) {
			listView.setAdapter(circleTab ? circleAdapter : tagAdapter);
		}
		boolean empty = circleTab ? circles.isEmpty() : tagAdapter.isEmpty();
		// Example: before any reply, searched is false, so an empty tab shows nothing. Once any
		// reply has come in, a tab with zero results shows the no-data view.
		nodataView.setVisibility(searched && empty ? View.VISIBLE : View.GONE);
	}

	private List<CircleTag> parseTags(ResponseBean response) {
		// A null response, a code other than "0000", or a null record each fall through to an
		// empty list after any toast, so the caller never gets null.
		if (response == null) {
			Toast.makeText(this, R.string.request_faith, Toast.LENGTH_SHORT).show();
		} else if (!"0000".equals(response.getCode())) {
			Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (response.getRecord() != null) {
			List<CircleTag> tags = new Gson().fromJson(response.getRecord(), new TypeToken<ArrayList<CircleTag>>() {}.getType());
			if (tags != null) {
				return tags;
			}
		}
		return new ArrayList<>();
	}
}
