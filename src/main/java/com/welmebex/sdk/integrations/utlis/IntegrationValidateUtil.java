/*
 * Static helpers for payment values: request ids, a character check for numeric strings, and
 * conversions between cents and yuan strings.
 */
package com.welmebex.sdk.integrations.utlis;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Pattern;

public class IntegrationValidateUtil {

    /**
     * 生成唯一交易请求号
     */
    public static String createRequestId() {
        Random random = new Random();
        // num ranges from 0 to 9999 without padding, so the id length varies.
        int num = (random.nextInt(10000) % 10001);
        return System.currentTimeMillis() + String.valueOf(num);
    }

    /**
     * 验证数字
     */
    public static boolean isDoubleOrFloat(String str) {
        // Checks characters only: an optional sign followed by any mix of digits and dots,
        // including none.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 分转元
     */
    public static String pointToYuan(String point) {
        BigDecimal bigDecimal = new BigDecimal(point);
        // Dividing by 100 always ends exactly, so no rounding mode is needed here. For example,
        // "12345" becomes 123.45 and is formatted as "123.45".
        BigDecimal divide = bigDecimal.divide(new BigDecimal("100"));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        return decimalFormat.format(divide);
    }

    /**
     * 元转分
     */
    public static String yuanToPoint(String yuan) {
        // Truncates toward zero after scaling, so "1.239" yields "123".
        return String.valueOf(new BigDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, RoundingMode.DOWN));
    }

}
