// Placeholder: filled by the issue "Personal tab, other users' profiles and settings".
package com.mimevio.dese.personal;

public class MineFragment extends android.support.v4.app.Fragment {

	public void updatePersonalUI() {
	}

	public void uploadPersonPic(String path) {
	}
}
