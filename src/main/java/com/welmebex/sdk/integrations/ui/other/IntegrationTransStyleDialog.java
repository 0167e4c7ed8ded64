/*
 * A bottom popup that shows trade styles in a three-column grid and reports the chosen position to
 * an IntegrationStyleInterface. show places it at the bottom and dims the given window to 0.7
 * alpha, and the dismiss listener puts that window back to 1. A tap marks only that entry
 * selected, refreshes the adapter and posts mRunnable with a 400 ms delay. The runnable sends
 * STYLE_MSG to mHandle, whose handler calls callBack; callBack drops any still-queued posts,
 * reports selectStylePosition and dismisses. Selection flags live on the TradeStyle objects of the
 * list passed in.
 */
package com.welmebex.sdk.integrations.ui.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.ui.adapter.IntegrationStyleSelectAdapter;

import java.util.ArrayList;

public class IntegrationTransStyleDialog extends PopupWindow {

    public View dialogView;
    public Window mWindow;
    /**
     * Message code linking mRunnable to mHandle; messages with any other what value are ignored.
     */
    public static final int STYLE_MSG = 0x10;
    public IntegrationStyleInterface listener = null;             //传递进来选中的Type

    public ArrayList<IntegrationResponseBeans.TradeStyle> styleList = null;
    public IntegrationStyleSelectAdapter styleAdapter;
    /**
     * Index into styleList; it must be in range when the constructor and show mark it selected.
     */
    public int selectStylePosition = 0;

    public IntegrationTransStyleDialog(Context context, ArrayList<IntegrationResponseBeans.TradeStyle> list, int stylePosition, IntegrationStyleInterface listener) {

        this.listener = listener;
        this.styleList = list;
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_integration_style_select, null);

        setContentView(dialogView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().setBackgroundColor(context.getResources().getColor(R.color.white));

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        selectStylePosition = stylePosition;

        setAnimationStyle(R.style.popWinAnimBot);

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // mWindow is assigned only in show, so this listener expects show to have run; it undoes
        // the dimming that show applied.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params= mWindow.getAttributes();
                params.alpha=1f;
                mWindow.setAttributes(params);
            }
        });

        Button closeBtn = dialogView.findViewById(R.id.dialog_style_display_close_id);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // stylePosition must be a valid index or get throws IndexOutOfBoundsException; other
        // entries keep their flags until show or a tap resets them all.
        styleList.get(selectStylePosition).setSelected(true);            //设置初始值

        RecyclerView styleRecycle = dialogView.findViewById(R.id.dialog_style_select_recyclerview);
        styleRecycle.setLayoutManager(new GridLayoutManager(context, 3));       //一行三列
        // 40 px gaps; see StyleSpaceItemDecoration for which edges get them.
        styleRecycle.addItemDecoration(new StyleSpaceItemDecoration(40));
        styleAdapter = new IntegrationStyleSelectAdapter(context, styleList, new IntegrationDialogInterface() {
            @Override
            public void onItemCLicked(int position) {

                getSelectedStylePosition(position);      //设置和获取选中的style
            }
        });
        styleRecycle.setAdapter(styleAdapter);
    }



    /**
     * 回调，即选中相应的Style后进行回调相关Activity进行设置
     */
    private void callBack() {

        // Removing queued posts of mRunnable means that, after two taps within 400 ms, the second
        // post no longer reaches the listener; the listener gets the latest position.
        mHandle.removeCallbacks(mRunnable);
        listener.onSelectedStyleItem(selectStylePosition);      //进行回调, 被进行listener实现
        dismiss();
    }

    /**
     * 选中一个Item值的时候进行的改变
     */
    private void getSelectedStylePosition(int position) {

        selectStylePosition = position;
        changeStyleSelectedList(true);
    }


    /**
     * 进行选中样式的改变, 需要时延迟发送消息
     */
    private void changeStyleSelectedList(Boolean isDelay) {

        // The loop leaves exactly one entry selected: with five styles and position 2, only index
        // 2 is true.
        for (int i = 0; i < styleList.size(); i++) {

            IntegrationResponseBeans.TradeStyle count = styleList.get(i);
            if (i == selectStylePosition) {
                count.setSelected(true);   //选中位置
            }
            else {
                count.setSelected(false);
            }
        }
        styleAdapter.notifyDataSetChanged();

        // Only taps pass true; show passes false, so opening the dialog refreshes the marks
        // without reporting.
        if (isDelay) {                            //发送
            mHandle.postDelayed(mRunnable, 400);
        }

    }


    /**
     * 进行handle和runnable的定义
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandle = new Handler() {
        // mHandle is built without a Looper argument, so it binds to the Looper of the thread that
        // creates the dialog, and that thread must have one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (STYLE_MSG == msg.what) {
                callBack();
            }
        }
    };
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The callback is not called directly but goes through a message to mHandle, which
            // calls callBack.
            mHandle.sendEmptyMessage(STYLE_MSG);
        }
    };


    /**
     * 设置选中的样式位置
     */
    public void setSelectStylePosition(int position) {

        // Only stores the index; the flags follow it the next time show runs.
        this.selectStylePosition = position;
    }



    /**
     * 进行整个的Style的设置
     */
    public void show(View contentView, Window presentWindow) {

        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);             //显示在底部
        mWindow = presentWindow;

        WindowManager.LayoutParams params= mWindow.getAttributes();
        params.alpha = 0.7f;
        mWindow.setAttributes(params);


        // Reapplies the marks from selectStylePosition without scheduling a callback.
        changeStyleSelectedList(false);
    }


    /**
     * 定义样式默认的Space,主要进行rectview的划分
     */
    public class StyleSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel gap applied on the left and bottom of items.
         */
        public int space;              //所有间距

        public StyleSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            // Each item gets the gap at left and bottom, then positions divisible by 3 (0, 3,
            // 6...), the first column, lose the left gap.
            outRect.left = outRect.bottom = space;       //每个视图都需要

            if (parent.getChildLayoutPosition(view) % 3 == 0) {     //左边排除,
                outRect.left = 0;
            }

        }
    }
}
