/*
 * Holds four environment name strings and a lookup table from transaction type codes to Chinese
 * display labels, filled once in the static initializer when the class loads.
 */
package galdalin.sdk.integrations;

import java.util.HashMap;
import java.util.Map;

/**
 * 环境配置及交易类型描述
 */
public class EnvironmentConfig {
    public static String devEnv = "dev";
    public static String qaEnv  = "qa";
    public static String uatEnv = "uat";
    public static String proEnv = "pro";

    /**
     * Codes not in the table return null from get. Several codes share a label: WEBOX_ONLINEPAY
     * and WEBOX_APP_PAY map to the same order payment text, and their refund codes to the same
     * refund text.
     */
    public static final Map<String,String > typeDescriptions =
                    new HashMap<>();

    static {
        typeDescriptions.put("WEBOX_RECHARGE",            "充值");
        typeDescriptions.put("WEBOX_REDPACKET",           "红包");
        typeDescriptions.put("WEBOX_TRANSFER",            "转账");
        typeDescriptions.put("WEBOX_WITHHOLDING",         "提现");
        typeDescriptions.put("WEBOX_REDPACKET_REFUND",    "红包退款");
        typeDescriptions.put("WEBOX_TRANSFER_REFUND",     "转账退款");
        typeDescriptions.put("WEBOX_ONLINEPAY",           "订单支付");
        typeDescriptions.put("WEBOX_ONLINEPAY_REFUND",    "订单退款");

        // The finer red packet kinds get their own labels beside the general WEBOX_REDPACKET
        // entry.
        typeDescriptions.put("WEBOX_REDPACKET_ONE_TO_ONE", "一对一红包");
        typeDescriptions.put("WEBOX_REDPACKET_GROUP_NORMAL", "普通群红包");
        typeDescriptions.put("WEBOX_REDPACKET_GROUP_LUCK", "拼手气红包");

        typeDescriptions.put("WEBOX_MERCHANT_RECHARGE", "企业付款");

        typeDescriptions.put("WEBOX_APP_PAY",           "订单支付");
        typeDescriptions.put("WEBOX_APP_PAY_REFUND",    "订单退款");
        typeDescriptions.put("SPLIT_PAYMENT",           "分账入账");
        typeDescriptions.put("SPLIT_REFUND_PAYMENT",    "分账退款");

    }

}
