/*
 * Runs a search screen in one of four modes, chosen by the intent extra "flag" and stored in type:
 * highlight, label, address or topic. Each edit of the search box goes through onTextChanged.
 * Highlight and address text is matched in local stores through SingleParmasEngine. Label text
 * goes to the server as a paged request whose reply arrives in handleMessage, is parsed by
 * getParseDatas and is appended by addDatas. The footer's text doubles as the load state that the
 * footer helpers set and onScrollStateChanged reads. A picked item or added word is either
 * returned to the caller or sent on to DragLableLighterActivity, whose result onActivityResult
 * passes back.
 */
package com.mimevio.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mimevio.adapter.dynamic.SearchLableAdapter;
import com.mimevio.bean.dynamic.DragLableLighterActivity;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.SingleParmasEngine;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the listener for clicks, text edits, item clicks, scrolls and handler messages.
 * The type set once in initDatas decides which branch each callback takes.
 */
public class SearchContentActivity extends Activity implements
		View.OnClickListener, TextWatcher,AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, Handler.Callback {

	// 内容
	private TextView newContent;
	// 添加新内容
	private View addNewContent;
	private View back;
	/**
	 * The empty-state view is shown in place of listView, and the code always toggles the two in
	 * opposite directions.
	 */
	private View actNullDatasView;
	// 区域定位
	private View locationButton;
	/**
	 * This view is made visible only in address mode, alongside locationButton.
	 */
	private View mapBottomView;
	private TextView title;
	// 挂件下一步
	private TextView nextButton;
	// 模糊查询view
	private AutoCompleteTextView sEdit;
	private List<DynamicLableBean> data;
	private SearchLableAdapter adapter;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Holds 1 for highlight, 2 for label, 3 for address and 4 for topic, and stays 0 when the flag
	 * matches none of these.
	 */
	private int type;
	private ListView listView;
	/**
	 * This size is sent with each label request, and a reply shorter than it marks the list full
	 * in addDatas.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * The page number starts at 1, is reset to 1 on every edit and is advanced only in
	 * onScrollStateChanged.
	 */
	private int pageIndex = 1;
	/**
	 * Holds the trimmed text of the last edit, so later pages request the same query that started
	 * the list.
	 */
	private String shortStr;
	// 加入更多动画
	private View mlv_footer_public;
	private TextView mtv_footer_text_public;
	/**
	 * Set by addDatas when a page came back short; while true, scrolling requests no more pages.
	 */
	private boolean listfull;
	private int templeDataSize = 0;
	private ProgressBar mlv_footer_progress_public;
	/**
	 * Set by onScroll when the last adapter position is visible, and read when the scroll state
	 * changes.
	 */
	private boolean hitend;
	// 最近一次标签搜索请求
	private RequestFromService searchTask;
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start/end and resume/pause calls to the analytics SDK are paired with those in
		// onPause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
	     MobclickAgent.onResume(this);
	}

	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("SplashScreen");
	     MobclickAgent.onPause(this);
	}
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_content_layout);
		// Views are looked up first, because initListeners and initDatas both use the fields that
		// initViews fills.
		initViews();
		initListeners();
		initDatas();
	}

	// 定位地址
	private TextView locationValue;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	/**
	 * The location mode and coordinate type are handed to the Baidu client in initBaidu.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";

	// 初始化View
	private void initViews() {

		locationValue = (TextView) findViewById(R.id.locationValue);

		newContent = (TextView) findViewById(R.id.newContent);
		addNewContent = findViewById(R.id.addNewContent);
		back = findViewById(R.id.back);
		actNullDatasView = findViewById(R.id.noDatasView);
		locationButton = findViewById(R.id.locationButton);
		mapBottomView = findViewById(R.id.mapBottomView);
		title = (TextView) findViewById(com.example.xhs.R.id.title);
		nextButton = (TextView) findViewById(R.id.createCommunity);

		listView = (ListView) findViewById(R.id.listView);
		sEdit = (AutoCompleteTextView) findViewById(R.id.searchCity);

		// The footer is inflated once without a parent and is added to or removed from listView by
		// the footer helpers. Its text stays readable after removal.
		mlv_footer_public = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		mtv_footer_text_public = (TextView) mlv_footer_public
				.findViewById(R.id.listview_foot_more);
		mlv_footer_progress_public = (ProgressBar) mlv_footer_public
				.findViewById(R.id.listview_foot_progress);
	}

	// 点击事件
	private void initListeners() {
		back.setOnClickListener(this);
		addNewContent.setOnClickListener(this);
		sEdit.addTextChangedListener(this);
		locationButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnScrollListener(this);
	}

	private void initDatas() {
		nextButton.setVisibility(View.GONE);
		// The literals are compared from the left, so a missing flag simply matches no branch.
		if ("亮点".equals(getIntent().getStringExtra("flag"))) {
			type = 1;
			title.setText("搜索亮点");
			adapter = new SearchLableAdapter(data, this);
			listView.setAdapter(adapter);
		} else if ("标签".equals(getIntent().getStringExtra("flag"))) {
			type = 2;
			title.setText("搜索标签");
			// Label mode opens on stored labels from the local engine, or on the empty view when
			// there are none.
			List<DynamicLableBean> datas = SingleParmasEngine
					.quaryLable20(SearchContentActivity.this);
			if(datas.size()>0){
				adapter = new SearchLableAdapter(datas, SearchContentActivity.this);
				listView.setAdapter(adapter);
				addNewContent.setVisibility(View.GONE);
				actNullDatasView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else{
				adapter = new SearchLableAdapter(data, SearchContentActivity.this);
				listView.setAdapter(adapter);
				actNullDatasView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		} else if ("地址".equals(getIntent().getStringExtra("flag"))) {
			type = 3;
			title.setText("搜索地点");
			// Only address mode shows the location controls and starts the location client.
			locationButton.setVisibility(View.VISIBLE);
			mapBottomView.setVisibility(View.VISIBLE);
			initBaidu();
			List<DynamicLableBean> datas = SingleParmasEngine
					.quaryAddress20(SearchContentActivity.this);
			if(datas.size()>0){
				adapter = new SearchLableAdapter(datas, SearchContentActivity.this);
				listView.setAdapter(adapter);
				addNewContent.setVisibility(View.GONE);
				actNullDatasView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else{
				adapter = new SearchLableAdapter(data, SearchContentActivity.this);
				listView.setAdapter(adapter);
				actNullDatasView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		} else if ("话题".equals(getIntent().getStringExtra("flag"))) {
			// Topic mode always opens on the empty view.
			type = 4;
			title.setText("搜索话题");
			adapter = new SearchLableAdapter(data, this);
			listView.setAdapter(adapter);
			actNullDatasView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		title.setTextColor(getResources().getColor(R.color.green_lightmore));
		
	}

	private void initBaidu() {
		// The listener is registered before start so that the first fix reaches it. With a scan
		// span of 5000 ms, fixes keep arriving every five seconds until onDestroy stops the
		// client.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置返回的坐标类型
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Only the address mode starts the location client.
		if (mLocationClient != null) {
			// The listener is unregistered before stop, so no callback touches views after this
			// point.
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	public void showLocation(String string) {
		// Called from the location listener with the address string of a fix.
		locationValue.setText(string);
	}

	// 开始加载动画
	private void startAnim() {
		// The footer is attached only while the box has text. The load_ing text it sets keeps
		// onScrollStateChanged from sending a second request while one is pending.
		if(!"".equals(sEdit.getText().toString())){
			mtv_footer_text_public.setText(getResources().getString(
					R.string.load_ing));
			mlv_footer_public.setVisibility(View.VISIBLE);
			listView.addFooterView(mlv_footer_public);
		}
	}
	// 无结果加载动画解除
	private void fishNullAnim(){
		// Sets no_result_, unlike falseAnim's no_result. A later scroll therefore still advances
		// pageIndex instead of retrying the same page.
		mtv_footer_text_public.setText(getResources().getString(
				R.string.no_result_));
		mlv_footer_public.setVisibility(View.GONE);
		listView.removeFooterView(mlv_footer_public);
	}
	// 加载失败
	private void falseAnim(){
		// The no_result text left here makes the next scroll at the end request the same pageIndex
		// again.
		mtv_footer_text_public.setText(getResources().getString(
				R.string.no_result));
		mlv_footer_public.setVisibility(View.GONE);
		listView.removeFooterView(mlv_footer_public);
	}
	// 还可以加载更多数据的时候
	private void moreAnim(){
		// The loading_more text lets the next scroll at the end move on to the following page.
		mtv_footer_text_public.setText(getResources().getString(
				R.string.loading_more));
		mlv_footer_public.setVisibility(View.GONE);
		listView.removeFooterView(mlv_footer_public);
	}
	// 加载更多完毕
	private void finishAnim(){
		// isShown is true only while the footer text is attached and visible. Once another helper
		// has removed the footer, this does nothing and the earlier text stays.
		if (mtv_footer_text_public.isShown()) {
			mtv_footer_text_public.setText(getResources().getString(
					R.string.load_full));
			mlv_footer_public.setVisibility(View.GONE);
			listView.removeFooterView(mlv_footer_public);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.addNewContent) {
			// Highlight and label words are saved locally and then opened in the drag screen under
			// request code 0, which onActivityResult handles.
			if (type == 1) {
				// 将新词添加到亮点库中
				SingleParmasEngine.insertLighter(SearchContentActivity.this,
						sEdit.getText().toString().trim());

				Intent intent = new Intent(SearchContentActivity.this,
						DragLableLighterActivity.class);
				intent.putExtra("flag", type);
				intent.putExtra("bgPic", getIntent().getStringExtra("bgPic"));
				intent.putExtra("content", sEdit.getText().toString().trim());
				startActivityForResult(intent, 0);
			} else if (type == 2) {
				// 将新词添加到标签库中
				SingleParmasEngine.insertLable(SearchContentActivity.this,
						sEdit.getText().toString().trim());

				Intent intent = new Intent(SearchContentActivity.this,
						DragLableLighterActivity.class);
				intent.putExtra("flag", type);
				intent.putExtra("bgPic", getIntent().getStringExtra("bgPic"));
				intent.putExtra("content", sEdit.getText().toString().trim());
				startActivityForResult(intent, 0);
			} else if (type == 3) {
				// 将新词添加到地址库中
				SingleParmasEngine.insertAddress(SearchContentActivity.this,
						sEdit.getText().toString().trim());

				// Address and topic words are returned straight to the caller under resultObject.
				Intent intent = new Intent();
				intent.putExtra("resultObject",sEdit.getText().toString().trim());
				this.setResult(RESULT_OK, intent);
				finish();
			} else if(type==4){
				SingleParmasEngine.insertSubject(SearchContentActivity.this,
						sEdit.getText().toString().trim());
				
				Intent intent = new Intent();
				intent.putExtra("resultObject", sEdit.getText().toString().trim());
				this.setResult(RESULT_OK, intent);
				finish();
			}
		}else if(v.getId()==R.id.locationButton){//选中定位地址
			// Returns whatever location text is shown, which is empty until the first fix carrying
			// an address.
			Intent intent = new Intent();
			intent.putExtra("resultObject",locationValue.getText().toString().trim());
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit restarts from page 1, cancels the label search still pending for the earlier
		// text and empties the list before the new search, so results from the earlier text are not
		// mixed in.
		shortStr =  s.toString().trim();
		pageIndex = 1;
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		adapter.clearDatas();
		adapter.notifyDataSetChanged();

		// Topic mode (4) has no branch here, so typing in it starts no search.
		if (shortStr.length() > 0) {
			if (type == 1) {// 亮点
				searchLigter(shortStr);
			} else if (type == 2) {// 标签
				// shortStr is non-empty at this point, so the else branch is the one taken.
				if("".equals(shortStr)||shortStr==null){
					
				}else{
					loadSearchLable(pageIndex, PAGE_SIZE, shortStr);
				}
			} else if (type == 3) {// 地址
				searchAddress(s.toString().trim());
			}
		} else {// 搜索内容为空
			// Clearing the box hides the add button and brings back the empty view.
			newContent.setText("");
			addNewContent.setVisibility(View.GONE);
			actNullDatasView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	// 标签搜索
	private void loadSearchLable(int pageIndex, int pageSize, String shortStr) {
		// Page numbers go out as strings. For example, the first page of "abc" becomes
		// {"pageIndex":"1","pageSize":"10","searchTagName":"abc"}.
		RequestBean item = new RequestBean();
		try {
			item.setData(new JSONObject()
					.put("pageIndex", pageIndex + "")
					.put("pageSize", pageSize + "")
					.put("searchTagName", shortStr));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.LABLE_QUARY_SEARCH);
		item.setUserId(UserHelper.getUserId(this));
		// LABLE_QUARY_SEARCH is the msg.what value matched in handleMessage.
		RequestFromService service = new RequestFromService(SearchContentActivity.this,
				item, ConstURLLable.LABLE_QUARY_SEARCH);
		// The task is kept so that the next edit can cancel it before starting a new search.
		searchTask = service;
		// The footer shows load_ing before the request starts, so it is already in place whenever
		// the reply arrives.
		startAnim();
		service.execute();
	}

	// 在本地地址库中模糊查询
	private void searchAddress(String content) {
		// Fuzzy-matches the local address store. With no match, the typed text is offered as a new
		// entry through addNewContent.
		if (content.length() > 0) {
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
			List<DynamicLableBean> data = SingleParmasEngine.quaryAddress(
					SearchContentActivity.this, content);
			if (data.size() == 0) {
				addNewContent.setVisibility(View.VISIBLE);
				newContent.setText(content);
			} else {
				addNewContent.setVisibility(View.GONE);
				adapter.addDatas(data);
				adapter.notifyDataSetChanged();
			}
		} else {
			addNewContent.setVisibility(View.GONE);
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
		}
	}

	// 在本地标签库中查询，有结果时再请求服务器
	private void searchLable(String content) {
		// Checks the local label store first and asks the server only when there is a local match.
		if (content.length() > 0) {
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
			List<String> data = SingleParmasEngine
					.quaryLable(SearchContentActivity.this, content);
			if (data.size() == 0) {
				addNewContent.setVisibility(View.VISIBLE);
				newContent.setText(content);
			} else {
				loadSearchLable(pageIndex, PAGE_SIZE, shortStr);
				addNewContent.setVisibility(View.GONE);
				actNullDatasView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			addNewContent.setVisibility(View.GONE);
		}
	}

	// 在本地亮点库中模糊查询
	private void searchLigter(String content) {
		if (content.length() > 0) {
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
			// Same flow as searchAddress, but against the local highlight store.
			List<DynamicLableBean> data = SingleParmasEngine.quaryLighter(
					SearchContentActivity.this, content);
			if (data.size() == 0) {// 数据库中没有此亮点
				addNewContent.setVisibility(View.VISIBLE);
				newContent.setText(content);
			} else {
				addNewContent.setVisibility(View.GONE);
				adapter.addDatas(data);
				adapter.notifyDataSetChanged();
			}
		} else {
			addNewContent.setVisibility(View.GONE);
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
		}
		// The adapter is set on the list again after each search, whatever the outcome.
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Highlight and label picks open the drag screen, and only label mode also sends the tag
		// id. Address picks return the item's name, while topic picks return the item itself.
		if (type == 1) {
			Intent intent = new Intent(SearchContentActivity.this,
					DragLableLighterActivity.class);
			intent.putExtra("flag", type);
			intent.putExtra("content", adapter.getItem(position).getName());
			intent.putExtra("bgPic", getIntent().getStringExtra("bgPic"));
			startActivityForResult(intent, 0);
		} else if (type == 2) {
			Intent intent = new Intent(SearchContentActivity.this,
					DragLableLighterActivity.class);
			intent.putExtra("flag", type);
			intent.putExtra("content", adapter.getItem(position).getName());
			intent.putExtra("id", adapter.getItem(position).getId());
			intent.putExtra("bgPic", getIntent().getStringExtra("bgPic"));
			startActivityForResult(intent, 0);
		} else if (type == 3) {
			Intent intent = new Intent();
			intent.putExtra("resultObject", adapter.getItem(position).getName());
			this.setResult(RESULT_OK, intent);
			finish();
		} else if (type == 4) {
			Intent intent = new Intent();
			intent.putExtra("resultObject", adapter.getItem(position));
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, or results without data, are ignored.
		if (RESULT_OK == resultCode && null != data) {
			switch (requestCode) {
			case 0:
				// An "ok" reply passes on the drag position (left and top, 0 when missing), the id
				// and the type. Any other reply sends "cancel" with the type. Both use RESULT_OK
				// and both close this screen.
				if ("ok".equals(data.getStringExtra("resultObject"))) {
					Intent intent = new Intent();
					// 控件距父类左边的距离
					intent.putExtra("left", data.getDoubleExtra("left", 0));
					// 控件距父类顶部的距离
					intent.putExtra("top", data.getDoubleExtra("top", 0));
					intent.putExtra("resultObject", "ok");
					intent.putExtra("type", type);
					intent.putExtra("id", data.getStringExtra("id"));
					this.setResult(RESULT_OK, intent);
					// 返回标签名称
					intent.putExtra("content",
							data.getStringExtra("content"));
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("resultObject", "cancel");
					intent.putExtra("type", type);
					this.setResult(RESULT_OK, intent);
					finish();
				}
				break;

			default:
				break;
			}

			// The superclass is called only for OK results that carry data.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 百度定位，通过接口实现，回调方法里实现收到位置之后的一些处理
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first fix with an address fills the field. A fix whose address is null
			// leaves the text empty, so a later fix can still fill it.
			if ("".equals(locationValue.getText().toString().trim())) {
				showLocation(location.getAddrStr());
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ConstURLLable.LABLE_QUARY_SEARCH:
			// A null reply counts as a failure. On page 1 it shows the empty view; on later pages
			// it keeps the list and calls falseAnim, so the page is retried.
			ResponseBean data = (ResponseBean) msg.obj;
			if (null == data) {
				if(pageIndex==1){
					addNewContent.setVisibility(View.VISIBLE);
					newContent.setText(sEdit.getText().toString().trim());
					actNullDatasView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					addNewContent.setVisibility(View.VISIBLE);
					newContent.setText(sEdit.getText().toString().trim());
					actNullDatasView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					falseAnim();
				}
			} else if ("0000".equals(data.getCode())) {
				try {
					// These four record values count as no results. On a later page, fishNullAnim
					// marks the end without forcing a retry.
					if (null == data.getRecord()
							|| "[]".equals(data.getRecord())
							|| "[null]".equals(data.getRecord())
							|| "null".equals(data.getRecord())) {// 搜索结果为空
						if(pageIndex==1){
							addNewContent.setVisibility(View.VISIBLE);
							actNullDatasView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							newContent.setText(sEdit.getText().toString()
									.trim());
						}else{
							addNewContent.setVisibility(View.VISIBLE);
							actNullDatasView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							newContent.setText(sEdit.getText().toString()
									.trim());
							fishNullAnim();
						}
						
					} else {// 有搜索结果
						actNullDatasView.setVisibility(View.GONE);
						addNewContent.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// A record that does not parse throws JSONException, and the catch below
						// treats it like a failed reply.
						initResponseDatas(data.getRecord());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(pageIndex==1){
						addNewContent.setVisibility(View.VISIBLE);
						actNullDatasView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						newContent.setText(sEdit.getText().toString()
								.trim());
					}else{
						addNewContent.setVisibility(View.VISIBLE);
						actNullDatasView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						newContent.setText(sEdit.getText().toString()
								.trim());
						falseAnim();
					}
				}
			} else {
				// A non-success code is handled like a null reply, split on page 1 versus later
				// pages.
				if(pageIndex==1){
					addNewContent.setVisibility(View.VISIBLE);
					actNullDatasView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					newContent.setText(sEdit.getText().toString()
							.trim());
				}else{
					addNewContent.setVisibility(View.VISIBLE);
						actNullDatasView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						newContent.setText(sEdit.getText().toString()
								.trim());
					falseAnim();
				}
				
			}
			// This runs after every reply with code LABLE_QUARY_SEARCH, whatever branch handled it.
			finishAnim();
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	private void initResponseDatas(String record) throws JSONException {
		// Parses the record and appends it to the list, in that order. A parse error leaves the
		// list unchanged.
		addDatas(getParseDatas(record));
	}

	private void addDatas(List<DynamicLableBean> datas) {
		// With PAGE_SIZE 10, a page of 10 calls moreAnim and leaves paging open. A page of 7 sets
		// listfull and calls finishAnim. A page of 0 also calls fishNullAnim.
		templeDataSize = datas.size();
		if (templeDataSize < PAGE_SIZE) {//宣布加载全部
			listfull = true;
			finishAnim();
		} else {//加载数据全满情况下
			listfull = false;
			moreAnim();
		}
		if (templeDataSize == 0) {
			fishNullAnim();
		}
		// Pages are appended, not replaced, so the list grows across pages until onTextChanged
		// clears it.
		adapter.addDatas(datas);
		adapter.notifyDataSetChanged();
	}

	private List<DynamicLableBean> getParseDatas(String record)
			throws JSONException {
		List<DynamicLableBean> tempDatas = new ArrayList<DynamicLableBean>();
		// Empty or null text gives an empty list. For example, [{"tagId":"7","tagName":"x"}]
		// yields one bean with id "7" and name "x". An element missing either key throws, which
		// discards the whole page.
		if (!TextUtils.isEmpty(record)) {
			JSONArray jsonArray = new JSONArray(record);
			if (jsonArray.length() > 0) {
				int j = jsonArray.length();
				for (int i = 0; i < j; i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					DynamicLableBean item = new DynamicLableBean();
					item.setId(jsonItem.getString("tagId"));
					item.setName(jsonItem.getString("tagName"));
					tempDatas.add(item);
				}
			}
		}
		return tempDatas;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The check counts the footer when it is attached. For example, 10 items plus the footer
		// give totalItemCount 11, and hitend turns true when position 10 is the last one visible.
		if (totalItemCount - 1 == view.getLastVisiblePosition()) {
			hitend = true;
		} else {
			hitend = false;
		}
	}

	// 滚动监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging fires on any scroll state change while at the end, and only in the label mode
		// (the only one whose list pages from the server), while the box is non-empty and the list
		// is not marked full.
		if (hitend && !listfull && type == 2) {
			if (!"".equals(sEdit.getText().toString().trim())) {
				// The footer text doubles as load state. While it reads load_ing (a request in
				// flight) nothing is requested; while it reads no_result (the last page failed),
				// pageIndex is not advanced, so the same page is requested again. Changing which
				// helper sets these strings changes paging.
				if (!getResources().getString(R.string.load_ing)
						.equals(mtv_footer_text_public.getText().toString())) {
					if (!getResources().getString(R.string.no_result)
							.equals(mtv_footer_text_public.getText().toString())) {
						pageIndex++;
					}
					loadSearchLable(pageIndex, PAGE_SIZE, shortStr);
				}
			}
		}
	}
	
	// 模糊查询时将标签保存下来
	public void saveTag() {
		// 获取用户输入的内容
		String text = sEdit.getText().toString();
		// 获取指定文件对应的SharedPreferences
		SharedPreferences mysp = getSharedPreferences("search_history_tag",
				MODE_PRIVATE);
		// 获取SharedPreferences里存放的历史搜索记录
		String old_text = mysp.getString("history_tag", "暂时没有搜索记录");
		// StringBuilder的产生就是为了解决String对象在内存中拼接的缺点。
		// StringBuilder拼接字符串，直接在字符串缓冲区（一个字符串变量）拼接，而String不仅要重新创建对象，还要将字符串池的引用指向最新产生的对象。
		StringBuilder builder = new StringBuilder(old_text);
		// 将用户本次搜索的内容增加到StringBuilder里面
		builder.append(text + ",");
		// The stored history is one comma-terminated string. When nothing is stored yet, the
		// default value becomes its start. For example, "a,b," plus "c" is saved as "a,b,c,",
		// while "a" is reported as already present.
		if (!old_text.contains(text + ",")) {
			// 判断搜索内容是否已经存在，如果存在就不执行下列操作
			// 将含有用户搜素的StringBuilder重新存放到SharedPreferences中
			// 获取编辑器
			SharedPreferences.Editor myeditor = mysp.edit();
			// commit writes synchronously, and the toast follows once the write has been made.
			myeditor.putString("history_tag", builder.toString());
			// 提交刷新数据
			myeditor.commit();
			Toast.makeText(SearchContentActivity.this, text + "添加成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SearchContentActivity.this, text + "已存在",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	// 模糊查询时将地址保存下来
	public void saveAdress() {
		// 获取用户输入的内容
		String text = sEdit.getText().toString();
		// 获取指定文件对应的SharedPreferences
		SharedPreferences mysp = getSharedPreferences("search_history_address",
				MODE_PRIVATE);
		// 获取SharedPreferences里存放的历史搜索记录
		String old_text = mysp.getString("history_address", "暂时没有搜索记录");
		// StringBuilder的产生就是为了解决String对象在内存中拼接的缺点。
		// StringBuilder拼接字符串，直接在字符串缓冲区（一个字符串变量）拼接，而String不仅要重新创建对象，还要将字符串池的引用指向最新产生的对象。
		StringBuilder builder = new StringBuilder(old_text);
		// 将用户本次搜索的内容增加到StringBuilder里面
		builder.append(text + ",");
		// Same logic as saveTag, kept in a separate preferences file under the key
		// history_address.
		if (!old_text.contains(text + ",")) {
			// 判断搜索内容是否已经存在，如果存在就不执行下列操作
			// 将含有用户搜素的StringBuilder重新存放到SharedPreferences中
			// 获取编辑器
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history_address", builder.toString());
			// 提交刷新数据
			myeditor.commit();
			Toast.makeText(SearchContentActivity.this, text + "添加成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SearchContentActivity.this, text + "已存在",
					Toast.LENGTH_SHORT).show();
		}
	}

}
