/*
 * Activity that shows the images of one directory for picking and returns the picks to its caller.
 * onCreate must run initView first, because it fetches the ChoosedPhotoes that supplies the
 * directory and image names from CommonThreadPool. initDatas then builds the grid items on a
 * background thread and posts a message. The handler builds the PickImageAdapter on the UI thread.
 * The done button returns the chosen photos as a FixPhotoes together with a total count.
 */
package com.mimevio.images.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.utils.CommonThreadPool;

import java.util.ArrayList;
import java.util.List;

public class ImagesChooser extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private List<ChoosedPhotoes> datas;
	private PickImageAdapter mAdapter;
	private GridView mGirdView;
	private View back;
	private TextView title, nextButton;
	private ChoosedPhotoes cpImages;
	/**
	 * Photos the caller already holds, read from the "count" extra and passed to the adapter for
	 * its ten-image limit.
	 */
	private int count;
	
	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs there. The
	 * message code is never read.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The directory gets a trailing slash because the adapter appends image names to it
			// directly.
			mAdapter=new PickImageAdapter(ImagesChooser.this,datas,cpImages.getChocedDir().concat("/"),count,0);
			mGirdView.setAdapter(mAdapter);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_loader_layout);
		initView();
		initListesers();
		initDatas();
	}
	private void initListesers() {
		mGirdView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	/**
	 * 初始化数据源
	 */
	private void initDatas() {
		count=getIntent().getIntExtra("count", 0);
		datas=new ArrayList<ChoosedPhotoes>();
		// Each image name becomes an unselected item. datas reaches the adapter only after the
		// loop ends and the message is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> images=cpImages.getmImgs();
				for(String imageName:images){
					ChoosedPhotoes photo=new ChoosedPhotoes();
					photo.setSelect(false);
					photo.setImageName(imageName);
					datas.add(photo);
				}
				mHandler.sendEmptyMessage(0x110);
			}
		}).start();
		
		
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		mGirdView=(GridView)findViewById(R.id.id_gridView);
		back=findViewById(R.id.back);
		title=(TextView)findViewById(com.example.xhs.R.id.title);
		nextButton=(TextView)findViewById(R.id.createCommunity);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("完成");
		title.setText("添加相片");	
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		cpImages=(ChoosedPhotoes)CommonThreadPool.getTransferedObject(bundle.getString("bean"), 10000L);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
		}else{
			if(v.getId()==R.id.createCommunity){
				List<ChoosedPhotoes> choosedPics=mAdapter.getChoosedPics();
				// With nothing chosen the activity closes without setResult, so the caller sees
				// RESULT_CANCELED.
				if(choosedPics.size()==0){
					finish();
				}else {
				fBean=new FixPhotoes();
				fBean.setFixPhotoes(choosedPics);
				Intent intent=new Intent();
				intent.putExtra("resultObject", fBean);
				intent.putExtra("count", mAdapter.getTotalCount());
				setResult(Activity.RESULT_OK, intent);
				finish();
				}
			}
		}
	}

	
	private FixPhotoes fBean;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			// Toggles the select flag of every item with this image name. getChoosedPics reads
			// that flag when the done button is clicked.
			mAdapter.updateItem(mAdapter.getItem(position));

		
	}
}
