/*
 * A compound view that inflates its layout into itself, paints the icon background with the config
 * singleton's home colour, then applies XML attributes for title, icon, icon style and divider.
 * init reads each attribute and passes it to the public setter, so the same setters can change the
 * view later. Icon style 1 shows the card view and hides the plain icon, and any other value does
 * the reverse. The divider shows only for DIVIDE_LINE.
 */
package com.welmebex.sdk.integrations.ui.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;

public class IntegrationHomeItemLayout extends FrameLayout {


    /**
     * Style values for setDivideLine; any int other than DIVIDE_LINE hides the divider.
     */
    public static final int NO_LINE = 0;
    public static final int DIVIDE_LINE = 1;

    public Context mContext;
    public View mView;

    public ImageView iconImg;
    public TextView titleTv;
    public ImageView iconNoImg;

    public String titleText;
    /**
     * Stays 0 until setIconImgId gets an id other than 10000.
     */
    public int iconImgId;

    public int divideLineStyle = 0;   //1 表示显示分割线
    public int noBgImgStyle = 0;      //1 表示显示带卡片的图标


    /**
     * Every constructor ends in the three-argument one, so init runs exactly once whichever is
     * used.
     */
    public IntegrationHomeItemLayout(Context context) {

        this(context, null);
    }

    public IntegrationHomeItemLayout(Context context,AttributeSet attrs) {

        this(context, attrs, 0);
    }


    public IntegrationHomeItemLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the children join this FrameLayout and the returned view is this
        // layout itself, so mView.findViewById searches them.
        mView = inflater.inflate(R.layout.integration_home_red_view, this, true);

        titleTv = mView.findViewById(R.id.menu_item_text);
        iconImg = mView.findViewById(R.id.menu_item_icon_img);
        iconNoImg = mView.findViewById(R.id.menu_item_icon_no_img);


        LinearLayout linearLayout = mView.findViewById(R.id.menu_item_icon_bg);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // config must hold a valid colour before this view is built.
        linearLayout.setBackgroundColor(Color.parseColor(IntegrationConfigSingleton.getInstance().getHomeBGColor()));

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.IntegrationHomeItemLayout);
        setTitleText(typedArray.getString(R.styleable.IntegrationHomeItemLayout_title_text));      //这个存在 null 的情况
        // 10000 is the default when the attribute is missing, and setIconImgId ignores that value,
        // leaving the layout's images untouched.
        setIconImgId(typedArray.getResourceId(R.styleable.IntegrationHomeItemLayout_icon_uri, 10000));

        noBgImgStyle = typedArray.getInt(R.styleable.IntegrationHomeItemLayout_img_card_style, 0);
        setNoBgImgStyleView(noBgImgStyle);

        divideLineStyle = typedArray.getInt(R.styleable.IntegrationHomeItemLayout_divide_line_style, 0);
        // The divider style is saved before recycle and applied afterwards from the field.
        typedArray.recycle();

        setDivideLine(divideLineStyle);
    }

    public void setDivideLine(int newStyle) {

        View lineSepView = findViewById(R.id.integration_divide_line_view);
        // Hiding first and then showing only for DIVIDE_LINE lets repeated calls switch the
        // divider either way.
        lineSepView.setVisibility(View.GONE);


         if (newStyle == DIVIDE_LINE) {

             lineSepView.setVisibility(View.VISIBLE);
         }

    }

    public int getIconImgId() {

        return iconImgId;
    }

    public String getTitleText() {

        return titleText;
    }

    public void setIconImgId(int iconImgId) {

        if (iconImgId != 10000) {         //10000 表示未设置图标
            this.iconImgId = iconImgId;
            // Both image views get the same resource; setNoBgImgStyleView decides which one is
            // visible.
            iconNoImg.setImageResource(iconImgId);
            iconImg.setImageResource(iconImgId);
        }

    }

    public void setNoBgImgStyleView(int newStyle) {

        CardView moreIcon = findViewById(R.id.menu_item_icon_img_card);

        if (newStyle == 1) {

            moreIcon.setVisibility(VISIBLE);
            iconNoImg.setVisibility(GONE);
        }
        else {

            moreIcon.setVisibility(GONE);
            iconNoImg.setVisibility(VISIBLE);
        }

    }

    public void setTitleText(String titleText) {

        // A null title keeps the previous field value and displayed text.
        if (titleText != null) {
            this.titleText = titleText;
            titleTv.setText(titleText);
        }

    }
}
