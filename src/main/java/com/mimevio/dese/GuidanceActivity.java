/*
 * First-run guide: a four-page image pager with dot indicators that hands off to MainActivity.
 * onCreate builds the four full-size image views once and serves them to the ViewPager through an
 * inline adapter. A page-change listener keeps the dots and the enter button in step with the
 * selected page. The enter button is only shown and clickable on the last page. Tapping it calls
 * setIfFirst and then opens MainActivity.
 */
package com.mimevio.dese;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.mimevio.dese.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends Activity {

	private ViewPager viewPager;
	private List<View> mListViews;
	private RadioGroup radioGroup;
	private Button enterBtn;
	private SharePreferenceUtils sharePreferenceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance_layout);
		viewPager = (ViewPager) this.findViewById(R.id.guidance_viewpager);
		enterBtn = (Button) this.findViewById(R.id.guidance_btn);
		radioGroup = (RadioGroup) findViewById(R.id.guidance_point);
		radioGroup.setClickable(false);
		enterBtn.setVisibility(View.GONE);
		enterBtn.setClickable(false);
		// These start values match page 0. ViewPager does not call onPageSelected for the initial
		// page, so without them the dots and button would be unset until the first swipe.
		radioGroup.check(R.id.guidance_point1);

		sharePreferenceUtils = new SharePreferenceUtils();

		enterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs before leaving, as the write side of the getIfFirst value that
				// LauncherActivity.startMain reads; there a value of 0 routes to this guide.
				sharePreferenceUtils.setIfFirst(GuidanceActivity.this);
				Intent intent = new Intent();
				intent.setClass(GuidanceActivity.this, MainActivity.class);
				// The manifest keeps this activity out of the history (noHistory), so it leaves
				// the back stack once MainActivity covers it.
				startActivity(intent);
			}
		});

		// The page views are created once and kept here. The adapter hands out these same
		// instances instead of making new ones per position.
		mListViews = new ArrayList<View>();

		ImageView v1 = new ImageView(this);
		v1.setScaleType(ImageView.ScaleType.FIT_XY);
		v1.setImageDrawable(getResources().getDrawable(R.drawable.guidance_1));
		ImageView v2 = new ImageView(this);
		v2.setScaleType(ImageView.ScaleType.FIT_XY);
		v2.setImageDrawable(getResources().getDrawable(R.drawable.guidance_2));
		ImageView v3 = new ImageView(this);
		v3.setScaleType(ImageView.ScaleType.FIT_XY);
		v3.setImageDrawable(getResources().getDrawable(R.drawable.guidance_3));
		ImageView v4 = new ImageView(this);
		v4.setScaleType(ImageView.ScaleType.FIT_XY);
		v4.setImageDrawable(getResources().getDrawable(R.drawable.guidance_4));
		
		mListViews.add(v1);
		mListViews.add(v2);
		mListViews.add(v3);
		mListViews.add(v4);

		viewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				 // Returns the view itself as the page key, which is what the identity check in
				 // isViewFromObject relies on.
				 container.addView(mListViews.get(position), 0);
				 return mListViews.get(position);
			}

			@Override
			public int getCount() {
			    return  mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity comparison is correct because each page's key object is its view.
				return view==object;
			}
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removing the view from the container matters: a view can have only one parent,
				// so the same instance can't be added again later without it.
				container.removeView(mListViews.get(position));
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Position 3 is the last index of the four views. The last page swaps the dots for the
			// enter button, and positions 0 to 2 check dots 1 to 3. Adding or removing pages means
			// changing this index and the dot mapping together.
			@Override
			public void onPageSelected(int position) {

				// 最后一页显示进入按钮,其余页显示指示点
				if (position == 3) {
					radioGroup.setVisibility(View.GONE);
					radioGroup.setClickable(false);
					enterBtn.setVisibility(View.VISIBLE);
					enterBtn.setClickable(true);
				}else{
					enterBtn.setVisibility(View.GONE);
					enterBtn.setClickable(false);
					radioGroup.setVisibility(View.VISIBLE);
					if (position == 0) {
						radioGroup.check(R.id.guidance_point1);
					} else if (position == 1) {
						radioGroup.check(R.id.guidance_point2);
					} else if (position == 2) {
						radioGroup.check(R.id.guidance_point3);
					}
				}
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

}
