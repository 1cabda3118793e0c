/*
 * Lets the user pick or add a topic and returns it as the result. Every edit stores the trimmed
 * text in word and asks the server for topics. The reply in handleMessage rebuilds subjects, the
 * list the adapter wraps, from local topics containing word followed by new matching server
 * topics. The add row appears only for non-empty text not already listed, and it saves the text
 * locally before returning it.
 */
package com.mimevio.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.SingleParmasEngine;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选话题：列出用过的话题（本地的和服务器上动态的），输入文字时只列含有它的；点一个话题或添加输入的新话题，
 * 以 RESULT_OK 和 "resultObject"（话题文字）返回。标题为传入的 "flag"。
 */
public class SearchSubjectActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener,
		Handler.Callback {

	private EditText edit;
	private View addView;
	private TextView newView;
	private List<String> subjects = new ArrayList<String>();
	/**
	 * Wraps subjects itself, so in-place changes followed by notifyDataSetChanged refresh the
	 * list.
	 */
	private ArrayAdapter<String> adapter;
	/** 输入的文字 */
	private String word = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_subject_layout);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("flag"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit = (EditText) findViewById(R.id.subjectEdit);
		addView = findViewById(R.id.subjectAdd);
		newView = (TextView) findViewById(R.id.subjectNew);
		ListView listView = (ListView) findViewById(R.id.subjectList);
		adapter = new ArrayAdapter<String>(this, R.layout.search_lable_item, R.id.searchItemName, subjects);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		edit.addTextChangedListener(this);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SingleParmasEngine.insertSubject(SearchSubjectActivity.this, word);
				// Uses word as of the tap, while the row's visibility is updated only when a reply
				// arrives.
				finishWith(word);
			}
		});
		// The first load runs with an empty word, and every string contains the empty string, so
		// every server topic passes the filter.
		loadSubjects();
	}

	private void loadSubjects() {
		RequestBean item = new RequestBean();
		try {
			// searchName carries the current trimmed text; every edit sends a new request.
			item.setData(new JSONObject().put("searchName", word));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.SUBJECT_QUARY);
		item.setUserId(UserHelper.getUserId(this));
		new RequestFromService(new Handler(this), item, ConstURLLable.SUBJECT_QUARY).execute();
	}

	/**
	 * 服务器的话题到了：与本地的合在一起，只留含有当前输入的
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == ConstURLLable.SUBJECT_QUARY) {
			subjects.clear();
			// subjects is cleared first so each reply replaces the list instead of adding to it;
			// local topics come first, then server ones.
			subjects.addAll(SingleParmasEngine.quarySubject(this, word));
			ResponseBean data = (ResponseBean) msg.obj;
			// A null reply, a non-"0000" code or a missing record still shows the local topics.
			if (data != null && "0000".equals(data.getCode()) && data.getRecord() != null) {
				try {
					JSONArray array = new JSONArray(data.getRecord());
					for (int i = 0; i < array.length(); i++) {
						String subject = array.getString(i);
						// Filtering uses word at reply time, so a late reply for older text is
						// matched against the current text. The contains check also drops
						// duplicates; for example [run, fun, run] with word "ru" adds run once.
						if (subject.contains(word) && !subjects.contains(subject)) {
							subjects.add(subject);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
			// An exact match hides the add row; for example word "run" with run listed hides it,
			// while "ru" still shows it.
			addView.setVisibility(word.length() > 0 && !subjects.contains(word) ? View.VISIBLE : View.GONE);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		finishWith(subjects.get(position));
	}

	private void finishWith(String subject) {
		Intent intent = new Intent();
		intent.putExtra("resultObject", subject);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		word = s.toString().trim();
		// The new-topic row shows the text wrapped in '#', for example "#run#".
		newView.setText("#" + word + "#");
		loadSubjects();
	}
}
