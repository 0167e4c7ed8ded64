/*
 * Shows red packet totals and lists for one month, split into a received tab and a sent tab.
 * initTimeSelected fills timeTV with the current month before initTabLayoutAndViewPager reads it
 * to create the two list fragments. Picking a month rewrites timeTV, reloads the monthly totals
 * through requestNetWork and passes the month to each fragment. The totals response is kept in
 * totalList, and switchShowRedPacketMsg renders it for whichever tab isReceive points at, both
 * after a reload and when the page changes.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretix.sdk.wepay.net.client.RetrofitClient;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.api.IntegrationRequestApi;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.net.rxjava.FailedConsumer;
import com.welmebex.sdk.integrations.ui.fragment.IntegrationRedFragment;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import app.monitor.net.ResultConsumer;
import app.monitor.net.SchedulerProvider;

import galdalin.sdk.integrations.TimePickerBuilder;
import galdalin.sdk.integrations.OnTimeSelectListener;
import galdalin.sdk.integrations.TimePickerView;

public class IntegrationRedDetailsActivity extends IntegrationBaseActivity {

    /**
     * Shared year-month pattern, used both to write timeTV and to parse it back when the picker
     * reopens, so the written and parsed forms always agree.
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

    /**
     * 日期选择框
     */
    public TimePickerView pvTime;

    /**
     * 选择时间的文本View
     */
    public TextView timeTV;

    /**
     * 本月收到或者发出总共的红包个数和金额文本View
     */
    public TextView redPacketAmountTV, redPacketSendTipTV;

    /**
     * Index 0 holds the received list and index 1 the sent list, matching the tab and page order.
     */
    public ArrayList<IntegrationRedFragment> tabFragmentList;

    /**
     * 是否是收到红包
     */
    public boolean isReceive = true;

    /**
     * 共收到或者共发出的提示文本View
     */
    public TextView redPacketTipTV;

    /**
     * Last totals from requestNetWork; while it is null the header shows zero values.
     */
    public ArrayList<IntegrationResponseBeans.totalStatistics> totalList;

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_integration_red_details);
        initCommonToolBar("红包明细");
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();

        redPacketTipTV = findView(R.id.red_packet_tip);
        redPacketAmountTV = findView(R.id.red_packet_amount);
        redPacketSendTipTV = findView(R.id.red_packet_send_tip);

        // Order matters: the tab setup reads timeTV for each fragment's starting month, so the
        // time view must be filled first.
        initTimeSelected();
        initTabLayoutAndViewPager();
    }

    public void initTabLayoutAndViewPager() {
        final String[] titles = {"我收到的红包","我发出的红包"};
        // INCREASE goes with the received tab and DECREASE with the sent tab; these are the same
        // direction values switchShowRedPacketMsg matches in totalList.
        String[] directions = {"INCREASE","DECREASE"};

        tabFragmentList = new ArrayList<>();

        TabLayout mTabLayout = findView(R.id.integration_red_details_layout);

        int buttonBG = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());

        mTabLayout.setSelectedTabIndicatorColor(buttonBG);

        // Unselected tabs use a fixed grey; the selected tab and the indicator use the configured
        // button colour.
        mTabLayout.setTabTextColors(Color.parseColor("#888888"), buttonBG);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewPager mViewPager = findView(R.id.integration_red_details_viewPager);

        for (int i = 0; i < 2; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
            tabFragmentList.add(IntegrationRedFragment.newInstance(directions[i],timeTV.getText().toString()));
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the received tab and any other page counts as sent; the header is
                // redrawn from the stored totalList without a new request.
                isReceive = position == 0;
                switchShowRedPacketMsg();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setupWithViewPager rebuilds the tabs from the adapter, so their labels come from
        // getPageTitle and the titles array.
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 2 keeps both pages created while either one is on screen.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void initTimeSelected() {
        String currentTime = formatter.format(new Date());

        timeTV = findView(R.id.integration_toolbar_time_value);
        timeTV.setText(currentTime);

        LinearLayout searchLayout = findView(R.id.integration_toolbar_time_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelectedView();
            }
        });
    }

    private void showTimeSelectedView() {

        // The picker is built on the first tap and reused; later taps take the else branch.
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            // Month index 0 is January in Calendar, so the range starts at 2020-01-01.
            selectedDate.set(2020, 0, 1);
            // The end date and the default date are both the current time, so later months cannot
            // be picked and the first opening lands on the current month.
            Calendar endDate = Calendar.getInstance();//设置终点日期

            OnTimeSelectListener listener = new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date is cut to year and month before it is shown and passed on.
                    String dateString = formatter.format(date);
                    timeTV.setText(dateString);

                    changeValueToFragment();
                }
            };

            TimePickerBuilder timePickerBuilder = new TimePickerBuilder(2);
            timePickerBuilder.context = this;
            timePickerBuilder. timeSelectListener = listener;
            timePickerBuilder. visibleFields= new boolean[]{true, true, false, false, false, false};      //类型
            timePickerBuilder. isDialog = true;
            timePickerBuilder. textColorCenter = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());
            timePickerBuilder. labelYear = "";
            timePickerBuilder. labelMonth = "";
            timePickerBuilder. labelDay = "";
            timePickerBuilder. labelHours = "";
            timePickerBuilder. labelMinutes = "";
            timePickerBuilder. labelSeconds = "";
            timePickerBuilder. startDate = selectedDate; //设置开始日期
            timePickerBuilder. defaultDate = endDate;//设置默认时间
            timePickerBuilder. endDate = endDate; //设置终点日期

            pvTime = new TimePickerView(timePickerBuilder);

            pvTime.show();
        } else {
            try {
                Calendar calendar = Calendar.getInstance();
                // Parses the month back from timeTV, so the text must still be in the formatter's
                // pattern.
                calendar.setTime(formatter.parse(timeTV.getText().toString()));
                // On reopening, the picker is moved to the selected month. A parse failure is
                // only logged and the picker is not shown.
                pvTime.options.defaultDate = calendar;
                pvTime.refreshTime();
                pvTime.show();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改所有fragment的月份
     */
    public void changeValueToFragment(){
        // requestNetWork refreshes the header totals, while each fragment receives the same month
        // for its own list.
        String timeString = timeTV.getText().toString();

        requestNetWork();

        for (int i = 0 ; i < tabFragmentList.size() ; i++){
            tabFragmentList.get(i).changeQueryMonth(timeString);
        }
    }

    /**
     * 切换本月红包信息
     */
    private void switchShowRedPacketMsg(){
        // Defaults shown when totalList is null or has no entry for the current direction.
        String showText = "¥ 0.00";
        String redSend = "";
        if(isReceive){
            redPacketTipTV.setText("共收到");
            redSend = "收到红包总数0个";
        }else {
            redPacketTipTV.setText("共发出");
            redSend = "发出红包总数0个";
        }
        if(totalList != null){
            // Each entry whose direction matches the current tab overwrites the text, so with
            // duplicates the last one wins. Example: on the sent tab, a DECREASE entry with
            // totalCount 3 gives 发出红包总数3个, and its totalAmount goes through pointToYuan after "¥
            // ".
            for (int i = 0 ; i < totalList.size() ; i++){
                IntegrationResponseBeans.totalStatistics total = totalList.get(i);
                if(total.getDirection().equals("INCREASE") && isReceive){
                    showText = "¥ " + IntegrationValidateUtil.pointToYuan(total.getTotalAmount());
                    redSend = "收到红包总数" + total.getTotalCount() + "个";
                }else if(total.getDirection().equals("DECREASE") && !isReceive){
                    showText = "¥ " + IntegrationValidateUtil.pointToYuan(total.getTotalAmount());
                    redSend = "发出红包总数" + total.getTotalCount() + "个";
                }
            }
        }

        redPacketAmountTV.setText(showText);
        redPacketSendTipTV.setText(redSend);
    }

    @Override
    public void requestNetWork() {
        // The same month is sent as both ends of the range, so the totals cover that one month.
        String timeString = timeTV.getText().toString();
        super.requestNetWork();

        RetrofitClient.Companion.getInstance().create(this, IntegrationRequestApi.class)
                .tradeRedPacket(new IntegrationRequestBean.TradeRedPacket(timeString,timeString, true))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer<IntegrationResponseBeans.TradeRedPacketResult>() {
                    @Override
                    public void accept(IntegrationResponseBeans.TradeRedPacketResult s) throws Exception {
                        // Stores the totals so a later tab switch can redraw without another
                        // request.
                        totalList = s.getTotalStatistics();
                        switchShowRedPacketMsg();
                    }
                },new FailedConsumer(this, null){
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        // After the standard failure handling the header is still redrawn, from
                        // the earlier totalList or from zeros if none has arrived.
                        super.accept(throwable);
                        switchShowRedPacketMsg();
                    }
                });
    }
}
