package com.welmebex.wepay.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The wallet API's answers, as the demo app's PayService decodes them. */
public class ResponseBean {

    /** {resultCode, resultMsg, data}; resultCode 1 is success. */
    public static class BaseResponse<T> {
        /**
         * data holds the answer's payload, typed by each call.
         */
        public int resultCode;
        public String resultMsg;
        public T data;
    }

    public static class Token {
        public String token;
        public String walletId;
        public String secretKey;
    }

    public static class WalletQuery {
        public String nameDesc;
        public String idCardNoDesc;
        public String mobileDesc;
        public String idCardRzStatus;
        public String operatorRzStatus;
    }

    /** One page of trade records. */
    public static class Records {
        public ArrayList<Transaction> records;
    }

    /** One trade record; amount in fen, direction INCREASE or DECREASE. */
    public static class Transaction implements Serializable {
        public String requestId;
        public String amount;
        public String tradeType;
        public String direction;
        public String summary;
        public String serialNumber;
        public String completeDateTime;

        public String getCompleteDateTime() {
            return completeDateTime;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    /** An order's state (PROCESS, SUCCESS, SEND) and its amounts in fen. */
    public static class RechargeQuery {
        /**
         * Both fields are kept as strings; the amount is in fen.
         */
        public String orderStatus;
        public String amount;
    }

    public static class Product {
    }

    public static class TradeStatis {
    }
}
