package com.welnolio.nfvideo.UI.Views.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one fragment of a list in a container, picked by the checked button of a RadioGroup
 * whose child i stands for fragment i. Fragments are added on first show and then only hidden
 * and shown, so each keeps its state. Starts on fragment 0.
 */
public class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener {

    /** Told when a tab is picked (before the switch) and after its fragment is shown. */
    public interface FragmentTabListener {
        void onTabSelected(RadioGroup rgp, int checkedId, int index);

        void onTabChanged(RadioGroup rgp, int checkedId, int index);
    }

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final RadioGroup group;
    private final int containerId;
    private FragmentTabListener tabListener;
    private int current = -1;

    public FragmentSwitcher(FragmentActivity activity, List<Fragment> fragments, RadioGroup group, int containerId) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        this.group = group;
        this.containerId = containerId;
        group.check(group.getChildAt(0).getId());
        show(0);
        group.setOnCheckedChangeListener(this);
    }

    public void setTabListener(FragmentTabListener listener) {
        tabListener = listener;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(current);
    }

    /** Checks tab index, which shows its fragment. */
    public void switchTo(int index) {
        ((RadioButton) group.getChildAt(index)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup rgp, int checkedId) {
        int index = rgp.indexOfChild(rgp.findViewById(checkedId));
        if (index < 0 || index == current) {
            return;
        }
        if (tabListener != null) {
            tabListener.onTabSelected(rgp, checkedId, index);
        }
        show(index);
        if (tabListener != null) {
            tabListener.onTabChanged(rgp, checkedId, index);
        }
    }

    private void show(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(containerId, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        current = index;
    }
}
