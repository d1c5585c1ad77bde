/*
 * Builds the student task screen: a tab strip over a ViewPager whose pages are task fragments,
 * plus two checkbox-driven drop-down filters. The stage string taken from AppConfig.deviceCode
 * picks the layout: "primary" gets a top title bar, two tabs and viewpager2, and any other value
 * gets the regular tab layout, three tabs and viewpager1. initViews switches visibility, and
 * initData builds the tab arrays, sets the heading from cached preferences and wires the filter
 * checkboxes. Filter choices go into static AppConfig fields and the primary pager is rebuilt;
 * both pagers restore and save the selected tab through one "pageNum" preference.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.TabAfterClassHistoryRspFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.TabAfterClassNowFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.TabToBeRevisedFragment;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;

public class ZYAfterclassFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.tv_setTile)
    TextView tv_userTitle;
    @BindView(R.id.viewpager1)
    ViewPager viewpager1;
    @BindView(R.id.viewpager2)
    ViewPager viewpager2;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.primary_toptitle)
    LinearLayout primary_toptitle;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.primary_tablayout)
    TabLayout primarytablayout;
    @BindView(R.id.sizer_time)
    CheckBox sizer_time;
    @BindView(R.id.sizer_type)
    CheckBox sizer_type;

    /**
     * Created once per initData and handed out by TabPagerAdapter by index; the array always holds
     * three fragments, even when only two titles exist.
     */
    private Fragment[] tabFragments;
    private int tabIndex;

    /**
     * Read once when the fragment is constructed, so a later change to AppConfig.deviceCode does
     * not affect this instance.
     */
    private String stageType = AppConfig.deviceCode;
    /**
     * The adapter takes the number of pages from this array's length, not from
     * tabFragments.length.
     */
    private String[] tabTitles;
    /**
     * Each popup is created anew every time its checkbox is checked, so it stays null until the
     * first check.
     */
    private PopupWindow timePopup;
    private PopupWindow typePopup;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Only the exact string "primary" selects the compact layout; null or any other value
        // takes the else branch.
        if ("primary".equals(stageType)) {
            ll_title.setVisibility(View.GONE);
            tablayout.setVisibility(View.GONE);
            primary_toptitle.setVisibility(View.VISIBLE);
        } else {
            tablayout.setVisibility(View.VISIBLE);
            primary_toptitle.setVisibility(View.GONE);
            ll_title.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // INVISIBLE keeps the back button's space in the layout while hiding it, unlike GONE.
        llBack.setVisibility(View.INVISIBLE);
        tabFragments = new Fragment[]{new TabAfterClassNowFragment(), new TabAfterClassHistoryRspFragment(),
                new TabToBeRevisedFragment()};

        // With two titles the pager exposes only the first two fragments, so
        // TabToBeRevisedFragment cannot be reached in primary mode.
        if ("primary".equals(stageType)) {
            tabTitles = new String[]{"未完成任务", "已完成任务"};
        } else {
            tabTitles = new String[]{"未完成任务", "已完成任务", "作业互评"};
        }

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String usetype = (String) SharedPrefs.get("usetype", "");
        String tasktype = (String) SharedPrefs.get("taskmodule", "");
        // A missing or non-numeric usetype maps to 0, which matches no case and leaves the heading
        // text unchanged; e.g. usetype "3" with taskmodule "4" ends on 错题任务, while "3" with
        // taskmodule "" keeps 课后任务.
        switch (StrUtils.isDigits(usetype) ? Integer.parseInt(usetype) : 0) {
            case 1:
                tv_userTitle.setText("学习园地");
                break;
            case 2:
                tv_userTitle.setText("课中任务");
                break;
            case 3:
                // Default for usetype 3; taskmodule "2", "3" or "4" replaces it, and any other
                // value keeps it.
                tv_userTitle.setText("课后任务");

                if ("2".equals(tasktype)) {
                    tv_userTitle.setText("作业");
                } else if ("3".equals(tasktype)) {
                    tv_userTitle.setText("测试");
                } else if ("4".equals(tasktype)) {
                    tv_userTitle.setText("错题任务");
                }
                break;
        }
        if ("primary".equals(stageType)) {
            setupViewPager2();
        } else {
            setupViewPager1();
        }

        sizer_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking turns the arrow up and opens a new popup under the checkbox; unchecking
                // only closes a popup that is showing. The arrow goes back down in the popup's
                // dismiss listener, not here.
                if (isChecked) {
                    sizer_time.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sizer_up), null);
                    showTimePopup(buttonView);
                } else {
                    if (timePopup != null && timePopup.isShowing()) {
                        timePopup.dismiss();
                    }
                }
            }
        });

        sizer_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sizer_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sizer_up), null);
                    showTypePopup(buttonView);
                } else {
                    if (typePopup != null && typePopup.isShowing()) {
                        typePopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Inflates the time filter list and shows it as a drop-down shifted 50 px left and 15 px below
     * the anchor. Each entry writes its code into AppConfig.loginState and then calls
     * setupViewPager2, which closes this popup and installs a new pager adapter.
     */
    private void showTimePopup(View anchor) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_sizer, null, false);
        TextView icon_sizer_time_today = popupView.findViewById(R.id.icon_sizer_time_today);
        TextView icon_sizer_time_three = popupView.findViewById(R.id.icon_sizer_time_three);
        TextView icon_sizer_time_seven = popupView.findViewById(R.id.icon_sizer_time_seven);
        TextView icon_sizer_time_allday = popupView.findViewById(R.id.icon_sizer_time_allday);

        // Focusable (last argument true), so the window takes touches and keys while open; a new
        // window replaces the field on every call.
        timePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setTouchable(true);
        timePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置Background ,这样才可以dismiss!
        timePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timePopup.showAsDropDown(anchor, -50, 15);

        icon_sizer_time_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is kept as a string in a static field, so it outlives this fragment and
                // its views.
                AppConfig.loginState = "1";
                setupViewPager2();
            }
        });

        icon_sizer_time_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.loginState = "3";
                setupViewPager2();
            }
        });

        icon_sizer_time_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.loginState = "7";
                setupViewPager2();
            }
        });

        icon_sizer_time_allday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.loginState = "0";
                setupViewPager2();
            }
        });

        // Any dismissal, by an outside tap or by an entry click through dismissPopups, unchecks
        // both checkboxes and resets the time arrow; unchecking re-enters the checked-change
        // listeners, whose isShowing check stops them from dismissing again.
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sizer_time.setChecked(false);
                sizer_type.setChecked(false);
                sizer_time.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sizer_down), null);
            }
        });
    }

    /**
     * Same pattern as showTimePopup for the type filter: each of the five entries writes its code
     * into AppConfig.sceneState before the primary pager is rebuilt.
     */
    private void showTypePopup(View anchor) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_sizer_type, null, false);
        TextView icon_sizer_type_xt = popupView.findViewById(R.id.icon_sizer_type_xt);
        TextView icon_sizer_type_zy = popupView.findViewById(R.id.icon_sizer_type_zy);
        TextView icon_sizer_type_yt = popupView.findViewById(R.id.icon_sizer_type_yt);
        TextView icon_sizer_type_sc = popupView.findViewById(R.id.icon_sizer_type_sc);
        TextView icon_sizer_type_all = popupView.findViewById(R.id.icon_sizer_type_all);


        typePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.setTouchable(true);
        typePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        icon_sizer_type_xt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.sceneState = "2";
                setupViewPager2();
            }
        });

        icon_sizer_type_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.sceneState = "1";
                setupViewPager2();
            }
        });

        icon_sizer_type_yt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.sceneState = "4";
                setupViewPager2();
            }
        });

        icon_sizer_type_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.sceneState = "7";
                setupViewPager2();
            }
        });

        icon_sizer_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.sceneState = "0";
                setupViewPager2();
            }
        });

        // 设置Background ,这样才可以dismiss!
        typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        typePopup.showAsDropDown(anchor, -50, 15);

        // Attached after the window is shown, which still works because dismissal only comes from
        // a later touch or click; this one resets the type arrow rather than the time arrow.
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sizer_time.setChecked(false);
                sizer_type.setChecked(false);
                sizer_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sizer_down), null);
            }
        });
    }

    /**
     * Does nothing when neither popup was ever created or neither is showing.
     */
    private void dismissPopups() {
        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    /**
     * Used outside primary mode. Restores the tab saved under "pageNum", using 0 when it is
     * missing or non-numeric, and ViewPager clamps a position past the end to the last page, e.g.
     * a saved "2" becomes 1 with two pages.
     */
    private void setupViewPager1() {
        viewpager1.setVisibility(View.VISIBLE);

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String pageNum = (String) SharedPrefs.get("pageNum", "");
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewpager1.setAdapter(tabPagerAdapter);
        // The tabs are filled from the adapter's getPageTitle, so the adapter is set before
        // linking.
        tablayout.setupWithViewPager(viewpager1);
        if (StrUtils.isDigits(pageNum)) {
            viewpager1.setCurrentItem(Integer.parseInt(pageNum));
        } else {
            viewpager1.setCurrentItem(0);
        }
        // Only onPageSelected acts; it stores the position as a decimal string, which the isDigits
        // and parseInt read above accepts.
        viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("pageNum", position + "");
            }
        });
    }

    /**
     * Runs at start in primary mode and again after each filter choice; it closes any open filter
     * popup first, then installs a new adapter over the same fragment instances and returns to the
     * tab last saved.
     */
    private void setupViewPager2() {
        dismissPopups();
        viewpager2.setVisibility(View.VISIBLE);

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String pageNum = (String) SharedPrefs.get("pageNum", "");
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewpager2.setAdapter(tabPagerAdapter);
        // A zero height hides the selection underline on the primary tab strip.
        primarytablayout.setSelectedTabIndicatorHeight(0);
        primarytablayout.setupWithViewPager(viewpager2);
        if (StrUtils.isDigits(pageNum)) {
            viewpager2.setCurrentItem(Integer.parseInt(pageNum));
        } else {
            viewpager2.setCurrentItem(0);
        }
        viewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("pageNum", position + "");
            }
        });
    }


    /**
     * Layout containing every view bound by ZYAfterclassFragment_ViewBinding, including both
     * pagers and both tab strips.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_zy;
    }


    /**
     * tab界面管理
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Given the child fragment manager by both setup methods, so the page fragments are nested
         * inside this fragment.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared instance from tabFragments, so every rebuilt adapter reuses the
            // same fragment objects; position stays below getCount, which is at most 3.
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            // Gives 0 pages while tabTitles is still null before initData, and afterwards 2 in
            // primary mode or 3 otherwise.
            return tabTitles == null ? 0 : tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
