/*
 * Hosts a linear child list and a grid child list in one frame and switches between them with a
 * two-button radio group. Both children are added once through the child fragment manager. Each
 * radio change then opens a transaction that hides both children and shows the chosen one, and
 * switching to the grid hands it the linear child's current data. A search icon opens the
 * circle-and-tag search screen, and two public methods slide the top bar out of view and back.
 */
package com.mimevio.dese.trend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.trend.childfragment.GridFragment;
import com.mimevio.dese.trend.childfragment.LinearFragment;

public class TrendFragment extends Fragment {
    private ImageView back;
    private Activity activity;
    private RadioButton radioBtn1;
    private RadioButton radioBtn2;
    private ImageView trend_search;
    private RadioGroup radioGroup;
    /**
     * Top bar moved by hideRelativeLayout and showRelativeLayout; its own height sets how far it
     * moves.
     */
    private RelativeLayout relativeLayout;

    private FragmentManager fragmentManager;
    /**
     * Shared by onCreateView and the radio listener; each use starts a new transaction and commits
     * it, so no transaction stays open between calls.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Both children stay null until the first onCreateView adds them, and hideFragment skips
     * whichever is still null.
     */
    private GridFragment gridFragment = null;
    private LinearFragment linearFragment = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Child transactions go through this fragment's own manager, so the children live and
        // lose their views with this fragment.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trend_layout,container,false);

        radioGroup = (RadioGroup) view.findViewById(R.id.trend_radiogroup);
        radioBtn1 = (RadioButton) view.findViewById(R.id.trend_radiobtn1);
        radioBtn2 = (RadioButton) view.findViewById(R.id.trend_radiobtn2);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.trend_rl1);
        trend_search = (ImageView) view.findViewById(R.id.trend_search);
        back = (ImageView) view.findViewById(R.id.back);

        // Both children are added once, linear first and grid second. A new view of this fragment
        // gets the same children back from the child manager. Later switches only show or hide
        // them and never add or replace.
        if (linearFragment == null) {
            fragmentTransaction = fragmentManager.beginTransaction();

            linearFragment = new LinearFragment();
            fragmentTransaction.add(R.id.trend_framelayout,linearFragment);
            gridFragment = new GridFragment();
            fragmentTransaction.add(R.id.trend_framelayout,gridFragment);
            fragmentTransaction.commit();
        }

        back.setVisibility(View.GONE);
        // The listener is set before the check below so that selecting the second button goes
        // through it and shows the linear list with the grid hidden; RadioGroup.check calls the
        // listener only when the checked id actually changes.
        addListener();
        radioGroup.check(R.id.trend_radiobtn2);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void addListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Every change hides both children first, so only the chosen one is visible
                // afterwards, or none if the new id matches neither button, such as -1 after the
                // group is cleared.
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragment(fragmentTransaction);
                // A child is shown only when the reported id and that button's own checked state
                // agree.
                if (checkedId == R.id.trend_radiobtn1 && radioBtn1.isChecked()) {
                    fragmentTransaction.show(gridFragment);
                    // The grid receives the list object the linear child returns, and
                    // GridFragment.setDatas derives its next page index from that list's size.
                    gridFragment.setDatas(linearFragment.getDatas());
                } else if (checkedId == R.id.trend_radiobtn2 && radioBtn2.isChecked()) {
                    if (linearFragment == null) {
                        linearFragment = new LinearFragment();
                    }
                    fragmentTransaction.show(linearFragment);
                }
                fragmentTransaction.commit();
            }
        });

        // The search icon opens Search4CircleAndTagActivity with no extras.
        trend_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Search4CircleAndTagActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only adds hide operations to the caller's transaction and does not commit it; the caller
     * commits after adding its show.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (linearFragment != null) {
            fragmentTransaction.hide(linearFragment);
        }
        if (gridFragment != null) {
            fragmentTransaction.hide(gridFragment);
        }
    }

    /**
     * Moves the bar up by its current height, accelerating with factor 2; a height of 0 before
     * layout moves it nowhere.
     */
    public void hideRelativeLayout(){
        relativeLayout.animate().translationY(-relativeLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }
    /**
     * Returns the bar to translation 0, its laid-out place, slowing down as it arrives.
     */
    public void showRelativeLayout(){
        relativeLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }
}
