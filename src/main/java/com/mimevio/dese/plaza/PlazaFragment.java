/*
 * Hosts two child fragments in one container under a tab bar. The default list is added when the
 * view is first created. The second one is created and added only on its first selection, in the
 * same transaction that shows it. After that, switching tabs only hides one and shows the other,
 * so neither is rebuilt and each keeps its scroll position and loaded data.
 */
package com.mimevio.dese.plaza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mimevio.dese.R;
import com.mimevio.dese.plaza.childfragment.DeSeFragment;
import com.mimevio.dese.plaza.childfragment.LiangDianFragment;

/**
 * 发现页签：顶部两个页签，“德色”（全部动态）和“亮点”（带光圈的动态），下面显示选中的那一页。
 * 亮点页第一次选中时才创建；切换只是显示/隐藏，两页的列表都保留。
 */
public class PlazaFragment extends Fragment {

	private DeSeFragment deSeFragment;
	private LiangDianFragment liangDianFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plaza_layout, container, false);
		// The field survives view recreation on the same instance. Without this check a second
		// copy would be added to the container.
		if (deSeFragment == null) {
			deSeFragment = new DeSeFragment();
			getChildFragmentManager().beginTransaction().add(R.id.plaza_container, deSeFragment).commit();
		}
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.plaza_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				if (checkedId == R.id.plaza_tab_liangdian) {
					if (liangDianFragment == null) {
						liangDianFragment = new LiangDianFragment();
						// Adding and showing in one transaction means it appears in the same
						// commit.
						transaction.add(R.id.plaza_container, liangDianFragment);
					}
					transaction.hide(deSeFragment).show(liangDianFragment);
				} else if (liangDianFragment != null) {
					transaction.hide(liangDianFragment).show(deSeFragment);
				}
				transaction.commit();
			}
		});
		return view;
	}
}
