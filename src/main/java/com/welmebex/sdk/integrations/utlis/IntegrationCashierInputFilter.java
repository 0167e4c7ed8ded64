/*
 * Filters typed or pasted text for a money amount: digits and at most one decimal point, no more
 * than two digits after the point, no leading '.', no second '0' after a lone '0', and no value
 * above a maximum parsed from the constructor string. The value each filter call returns takes the
 * place of the new text. An empty string rejects it, the source accepts it, and any other string
 * is put in its place.
 */
package com.welmebex.sdk.integrations.utlis;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入金额限制
 */
public class IntegrationCashierInputFilter implements InputFilter {

    // 金额输入的最大值
    public static Double MAX_VALUE;

    // 小数点后的数字的位数
    public static final int POINTER_LENGTH = 2;

    public static final String POINTER = ".";

    public static final String ZERO = "0";
    /**
     * Matches any run of digits and dots, including none, so the one-point rule is checked
     * separately below.
     */
    public Pattern mPattern;

    public IntegrationCashierInputFilter(String max) {
        //  输入的最大金额
        mPattern = Pattern.compile("([0-9]|\\.)*");
        // MAX_VALUE is static, so each newly built filter sets the limit used by every instance.
        MAX_VALUE = Double.parseDouble(max);
    }


    /**
     * @param source : 新输入的字符串
     * @param start ： 新输入的字符串起始下标
     * @param end ： 新输入的字符串终点下标（不含）
     * @param dest ：输入之前文本框内容
     * @param dstart ：被替换内容在原文本中的起始下标
     * @param dend ：被替换内容在原文本中的终点下标（不含）
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {//source代表的是正在输入的字符，dest代表输入框已经存在的字符串。

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            //避免输入“.1”
            if (dstart == 0) {
                // Deleting the first character of "5.3" would leave ".3", so "0" is put in its
                // place instead, giving "0.3".
                if (destText.indexOf(POINTER) == 1) {
                    return ZERO;
                } else {
                    return "";
                }
            }

            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) {  //只能输入一个小数点
                    return "";
                }

                //验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // length counts the point itself. For "12.34", index is 2 and length is 3, so 3 -
                // 2 > 0 and typing after the point is refused, while typing before it is still
                // allowed.
                int length = destText.length() - index;//小数点后面的长度
                if (length - POINTER_LENGTH > 0) {//大于2位属于无效
                    if (index < dstart) {//只能输入小数点后面两位
                        return "";
                    }
                }
            }

        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText) && dstart == 0) {//直接输入.的情况
                    // Typing '.' into an empty position turns it into "0.". Like the next check,
                    // this returns early and skips the maximum check.
                    return "0.";
                }

                if (ZERO.equals(sourceText) && dstart == 0) {//整数部分只允许输入一个“0”
                    return ZERO;
                }

                //已有“0”时不再输入“0”
                if (ZERO.equals(destText) && dstart > 0) {
                    if (ZERO.equals(sourceText)) {
                        return "";
                    }
                }
            }
        }

        //验证输入金额的大小
        String sumText = destText.substring(0, dstart) + sourceText + destText.substring(dend, destText.length());
        Double sumDouble = Double.parseDouble(sumText);
        if (sumDouble > MAX_VALUE) {
            // With a maximum of 100, typing "9" at the end of "99" gives 999. The replaced slice
            // of dest (here empty) is returned, so the text stays "99".
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
