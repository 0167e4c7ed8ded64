/*
 * Lists trade records for a chosen month and trade type across three tabs: all, income and
 * expense. initResponseEvent builds the type list, the month cell, the type cell and then the
 * tabs, in that order, because the tabs read the first type id and the month text when they create
 * their fragments. The month picker and the type dialog are both created on first tap and then
 * reused. Each selection updates its label and calls changeValueToFragment, which pushes the
 * current type id and month text to every fragment. The month label's text is the only store of
 * the selected month.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.ui.fragment.IntegrationTransRecordFragment;
import com.welmebex.sdk.integrations.ui.other.IntegrationStyleInterface;
import com.welmebex.sdk.integrations.ui.other.IntegrationTransStyleDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import galdalin.sdk.integrations.TimePickerBuilder;
import galdalin.sdk.integrations.TimePickerView;
import galdalin.sdk.integrations.TimeSelectListener;

public class IntegrationTransRecordActivity extends IntegrationBaseActivity {

    /**
     * Year-month pattern used both to show the month and to parse it back when the picker reopens,
     * so the label text must keep this shape.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
    /**
     * Built on the first month tap and reused afterwards; null means it has not been built yet.
     */
    public TimePickerView pvTime;
    public LinearLayout styleLayout;
    public TextView styleView;
    public TextView timeV;
    /**
     * The three fragments in tab order (all, income, expense); changeValueToFragment indexes into
     * this list.
     */
    public ArrayList<IntegrationTransRecordFragment> tabFragmentList;
    /**
     * Selectable trade types; index 0 has an empty id, which means no type filter.
     */
    public ArrayList<IntegrationResponseBeans.TradeStyle> styleList;
    public IntegrationTransStyleDialog styleDialog;

    /**
     * Index into styleList of the chosen type; it starts at 0 to match the empty-id entry the
     * fragments are created with.
     */
    public int styleSelected = 0;

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_integration_trans_record);
        initCommonToolBar("交易记录");
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        // initData must run before initTabLayoutAndViewPager reads styleList, and initTimeSelected
        // must run before it reads timeV.
        initData();
        initTimeSelected();
        initStyleSelected();
        initTabLayoutAndViewPager();
    }

    private void initData() {
        styleList = new ArrayList<>();
        // This order is the order shown in the type dialog and the index kept in styleSelected;
        // reordering changes which id a stored index maps to.
        styleList.add(new IntegrationResponseBeans.TradeStyle("全部", "", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("充值", "WEBOX_RECHARGE", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("转账", "WEBOX_TRANSFER", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("红包", "WEBOX_REDPACKET", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("提现", "WEBOX_WITHHOLDING", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("消费", "WEBOX_EXPENSE", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("退款", "WEBOX_REFUND", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("企业付款", "WEBOX_MERCHANT_RECHARGE", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("分账入账", "SPLIT_PAYMENT", false));
        styleList.add(new IntegrationResponseBeans.TradeStyle("分账退款", "SPLIT_REFUND_PAYMENT", false));


    }

    private void showTimeSelectedView() {
        // On the first tap the picker is built with its range, and the current month as default,
        // and shown.
        if (pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so month 0 here is the first month of the year.
            startDate.set(2020, 0, 1);
            Calendar endDate = Calendar.getInstance();

            //时间选择器
            TimePickerBuilder options = new TimePickerBuilder(2);
            options.context = this;
            options.timeSelectListener = new TimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date is reduced to its yyyy-MM text, so any day in a month gives
                    // the same label; all fragments are then queried again.
                    String time = formatter.format(date);
                    timeV.setText(time);
                    changeValueToFragment("");
                }
            };
            // Only the first two of the six picker fields are enabled, matching the year-month
            // format.
            options.visibleFields = new boolean[]{true, true, false, false, false, false};
            options.isDialog = true;
            // The picker buttons take the same configured color as the tabs; parseColor throws if
            // the configured string is not a valid color.
            options.buttonColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());
            options.labelYear = "";
            options.labelMonth = "";
            options.labelDay = "";
            options.labelHours = "";
            options.labelMinutes = "";
            options.labelSeconds = "";
            // The default and the end are the same instant, so the picker opens on the current
            // month and cannot go past it.
            options.defaultDate = endDate;
            options.startDate = startDate;
            options.endDate = endDate;
            pvTime = new TimePickerView(options);
            pvTime.show();
        } else {
            try {
                // Later taps rebuild the default date from the label text, so the picker reopens
                // on the last chosen month; if parsing fails, the trace is printed and the picker
                // is not shown.
                Date date = formatter.parse(timeV.getText().toString());
                Calendar calender = Calendar.getInstance();
                calender.setTime(date);
                pvTime.options.defaultDate = calender;
                pvTime.refreshTime();
                pvTime.show();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void showStyleSelectedView() {
        if (styleDialog == null) {
            // Created once with initial position 0, matching styleSelected's default.
            styleDialog = new IntegrationTransStyleDialog(getApplicationContext(), styleList, 0, new IntegrationStyleInterface() {
                @Override
                public void onSelectedStyleItem(int position) {
                    styleSelected = position;
                    styleView.setText(styleList.get(styleSelected).getTitle());
                    changeValueToFragment("");
                }
            });
        } else {
            // On reuse the current index is passed so the dialog marks the last choice.
            styleDialog.setSelectStylePosition(styleSelected);
        }
        // The dialog is shown relative to styleLayout in this activity's window.
        styleDialog.show(styleLayout, getWindow());
    }

    /**
     * 初始时间选择框并且设置为当前时间
     */
    public void initTimeSelected() {
        // The label starts at the current month; this text is also the month the fragments are
        // created with.
        String time = formatter.format(new Date());
        timeV = (TextView) findView(R.id.integration_order_time_value);
        timeV.setText(time);

        LinearLayout cell = (LinearLayout) findView(R.id.integration_order_time_layout);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelectedView();
            }
        });
    }

    public void initStyleSelected() {
        styleLayout = (LinearLayout) findView(R.id.integration_order_style_layout);
        styleView = (TextView) findView(R.id.integration_order_style_value);
        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStyleSelectedView();
            }
        });
    }

    public void initTabLayoutAndViewPager() {
        // Always index 0 here, so every tab starts with no type filter, whatever styleSelected
        // holds.
        String tradeType = styleList.get(0).getStyleId();
        String[] titles = new String[]{"全部", "收入", "支出"};
        // Direction filter for each tab, matched to titles by index: "" for all, then INCREASE and
        // DECREASE.
        String[] types = new String[]{"", "INCREASE", "DECREASE"};
        tabFragmentList = new ArrayList<>();

        TabLayout tabLayout = (TabLayout) findView(R.id.integration_order_tab_layout);
        int themeColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());
        tabLayout.setSelectedTabIndicatorColor(themeColor);
        tabLayout.setTabTextColors(Color.parseColor("#888888"), themeColor);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewPager viewPager = (ViewPager) findView(R.id.integration_order_view_pager);
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            // Each fragment gets its direction, the current month label and the first type id.
            IntegrationTransRecordFragment fragment = IntegrationTransRecordFragment.newInstance(types[i], timeV.getText().toString(), tradeType);
            tabFragmentList.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of 3 with three pages keeps every page alive while swiping, so no page is
        // rebuilt between tab changes.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 把选择时间或者交易类型的值传给fragment
     */
    public void changeValueToFragment(String typePosition) {
        // An empty typePosition sends the current type id and month to all three fragments.
        // Otherwise it is parsed as a tab index and only that fragment updates; for example, "2"
        // updates only the expense tab. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String tradeType = styleList.get(styleSelected).getStyleId();
        String time = timeV.getText().toString();
        if (TextUtils.isEmpty(typePosition)) {
            for (int i = 0; i < tabFragmentList.size(); i++) {
                tabFragmentList.get(i).changeQueryMonthOrTradeType(tradeType, time);
            }
        } else {
            int position = Integer.parseInt(typePosition);
            tabFragmentList.get(position).changeQueryMonthOrTradeType(tradeType, time);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
