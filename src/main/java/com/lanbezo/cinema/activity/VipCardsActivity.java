/*
 * Shows two tabs of cards, one backed by EffectiveCardFragment and one by InvalidCardFragment,
 * which share the single R.id.container. A tap on a tab header goes through onClick to
 * changeIndexBg. That method swaps the visible fragment through addFragment and recolours the
 * headers and cursors. Each fragment instance is created once with the activity, added the first
 * time it is selected, and only hidden or shown after that. currentFragment records which one is
 * on screen.
 */
package com.lanbezo.cinema.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.fragment.EffectiveCardFragment;
import com.lanbezo.cinema.fragment.InvalidCardFragment;

public class VipCardsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Both instances live as long as the activity, and addFragment tells them apart from
     * currentFragment by reference identity.
     */
    private EffectiveCardFragment newRightsFragment = new EffectiveCardFragment();
    private InvalidCardFragment oldRightsFragment = new InvalidCardFragment();
    /**
     * Null until the first addFragment call. After that it always holds whichever of the two
     * fragments above was last put on screen.
     */
    private Fragment currentFragment = null;


    private TextView titleName;
    private View titleBack;
    private View delete;
    private TextView wancheng;
    private TextView newRights;
    private TextView oldRights;
    private View newLL;
    private View oldLL;
    private ImageView cursor;
    private ImageView cursor2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_rights);
        titleName = (TextView) findViewById(R.id.tv_page_title);
        titleBack = findViewById(R.id.iv_page_back);
        delete = findViewById(R.id.iv_page_delete);
        wancheng = (TextView) findViewById(R.id.iv_page_wancheng);

        newRights = (TextView) findViewById(R.id.tv_new_rights);
        oldRights = (TextView) findViewById(R.id.tv_old_rights);
        newLL = findViewById(R.id.ll_new_right);
        oldLL = findViewById(R.id.ll_old_right);
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor2 = (ImageView) findViewById(R.id.cursor2);


        titleName.setText("会员卡");


        titleBack.setOnClickListener(this);

        newLL.setOnClickListener(this);
        oldLL.setOnClickListener(this);
        delete.setOnClickListener(this);
        wancheng.setOnClickListener(this);

        if (savedInstanceState != null) {
            // Fragments restored into the container are dropped so that initData adds the current instances alone.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                // The null check skips empty slots that the manager's fragment list can hold.
                if (f != null && f.getId() == R.id.container) ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }

        initData();

    }

    public void initData() {


        // changeIndexBg(0) calls addFragment(0) again. By then currentFragment is already
        // newRightsFragment, so that second call commits nothing and only sets the tab colours and
        // cursor.
        addFragment(0);
        changeIndexBg(0);


    }

    int type = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.ll_new_right:
                // Selecting the first tab hides the delete control with INVISIBLE, which keeps its
                // layout space, and the done control with GONE. Selecting the second tab leaves
                // both as they are.
                delete.setVisibility(View.INVISIBLE);
                wancheng.setVisibility(View.GONE);
                changeIndexBg(0);
                break;
            case R.id.ll_old_right:
                changeIndexBg(1);
                break;
        }
    }

    /**
     * Tab 0 is the first and tab 1 the second; any other value does nothing. The selected header
     * gets ppcolour and its own cursor, and the other header gets ligcolour with its cursor
     * hidden.
     */
    public void changeIndexBg(int p) {
        switch (p) {
            case 0:
                addFragment(0);
                oldRights.setTextColor(getResources().getColor(R.color.ligcolour));
                newRights.setTextColor(getResources().getColor(R.color.ppcolour));
                cursor2.setVisibility(View.INVISIBLE);
                cursor.setVisibility(View.VISIBLE);
                break;
            case 1:
                addFragment(1);
                oldRights.setTextColor(getResources().getColor(R.color.ppcolour));
                newRights.setTextColor(getResources().getColor(R.color.ligcolour));
                cursor2.setVisibility(View.VISIBLE);
                cursor.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Three cases. With nothing shown, the target is added. If the target is already current, the
     * transaction is never committed and nothing changes. Otherwise the current fragment is hidden
     * and the target is added (first time) or shown. Example: addFragment(0) adds the first
     * fragment, addFragment(1) hides it and adds the second, and a later addFragment(0) hides the
     * second and shows the first, which is already added.
     */
    private void addFragment(int x) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (x) {
            case 0:
                if (currentFragment != null) {
                    if (currentFragment != newRightsFragment) {
                        if (!newRightsFragment.isAdded()) {
                            // commitAllowingStateLoss lets the swap go through even after state
                            // has been saved, at the cost of the change possibly not being
                            // restored.
                            ft.hide(currentFragment).add(R.id.container, newRightsFragment).commitAllowingStateLoss();
                        } else
                            ft.hide(currentFragment).show(newRightsFragment).commitAllowingStateLoss();
                        currentFragment = newRightsFragment;
                    }
                } else {
                    ft.add(R.id.container, newRightsFragment).commitAllowingStateLoss();
                    currentFragment = newRightsFragment;

                }
                break;
            case 1:
                if (currentFragment != null) {
                    if (currentFragment != oldRightsFragment) {
                        if (!oldRightsFragment.isAdded()) {
                            ft.hide(currentFragment).add(R.id.container, oldRightsFragment).commitAllowingStateLoss();
                        } else
                            ft.hide(currentFragment).show(oldRightsFragment).commitAllowingStateLoss();
                        currentFragment = oldRightsFragment;
                    }
                } else {
                    ft.add(R.id.container, oldRightsFragment).commitAllowingStateLoss();
                    currentFragment = oldRightsFragment;
                }
                break;
        }

    }

    /**
     * Uses GONE for both controls, unlike the first-tab tap, and puts type back to 1.
     */
    public void hideDelete() {
        delete.setVisibility(View.GONE);
        wancheng.setVisibility(View.GONE);
        type = 1;
    }

}
