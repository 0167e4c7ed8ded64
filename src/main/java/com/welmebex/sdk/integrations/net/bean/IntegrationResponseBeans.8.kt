package com.welmebex.sdk.integrations.net.bean

/**
 * Container for response types only: it holds no state, and its nested classes are not inner, so
 * they can be built without an instance of this class.
 */
class IntegrationResponseBeans {

	/**
	 * 交易流水详情
	 */
	class TradeRecordDetailResult {

		// 请求号
		lateinit var requestId: String
		// 交易钱包号
		lateinit var walletId: String
		// 发生金额
		lateinit var amount: String
		// 到账金额
		lateinit var arrivalAmount: String
		// 发生金额的币种
		lateinit var currency: String
		// 手续费
		lateinit var feeAmount: String
		// 手续费币种
		lateinit var feeCurrency: String
		// 订单状态
		lateinit var orderStatus: String
		// 状态
		lateinit var status: String
		// 创建日期
		lateinit var createDateTime: String
		// 完成日期
		lateinit var completeDateTime: String
		// 最终日期
		lateinit var finalDateTime: String
		// 交易流水号
		lateinit var serialNumber: String
		// 交易类型编码
		lateinit var tradeType: String
		// 资金流向
		lateinit var direction: String
		// 收款钱包号
		lateinit var targetWalletId: String
		// 收款方式
		lateinit var paymentType: String
		// 卡号
		lateinit var bankCardNumber: String
		// 银行卡名称
		lateinit var bankName: String
		// 银行编码
		lateinit var bankCode: String
		// 退款金额
		lateinit var refundAmount: String
		// 退款币种
		lateinit var refundCurrency: String
		// 红包个数
		lateinit var redPacketCount: String
		// 红包领取个数
		lateinit var redPacketReceiveCount: String
		// 红包领取金额
		lateinit var redPacketReceiveAmount: String
		// 退款类型
		lateinit var refundType: String
		// 源请求号
		lateinit var oriRequestId: String
		// 原交易流水号
		lateinit var oriSerialNumber: String
		// 出款钱包号
		lateinit var originWalletId: String
		// 简述
		lateinit var summary: String
		// 交易备注
		lateinit var remark: String

		/**
		 * Every property here is lateinit, so this throws UninitializedPropertyAccessException if
		 * any one was never assigned, for example a field the response left out. This class is not
		 * a data class, so equals and hashCode stay identity-based, unlike TradeRedBill.
		 */
		override fun toString(): String {
			// This is written by hand in declaration order, so a property added above is missing
			// from the output until it is also added here.
			return "TradeRecordDetailResult(" +
					"requestId=$requestId, " +
					"walletId=$walletId, " +
					"amount=$amount, " +
					"arrivalAmount=$arrivalAmount, " +
					"currency=$currency, " +
					"feeAmount=$feeAmount, " +
					"feeCurrency=$feeCurrency, " +
					"orderStatus=$orderStatus, " +
					"status=$status, " +
					"createDateTime=$createDateTime, " +
					"completeDateTime=$completeDateTime, " +
					"finalDateTime=$finalDateTime, " +
					"serialNumber=$serialNumber, " +
					"tradeType=$tradeType, " +
					"direction=$direction, " +
					"targetWalletId=$targetWalletId, " +
					"paymentType=$paymentType, " +
					"bankCardNumber=$bankCardNumber, " +
					"bankName=$bankName, " +
					"bankCode=$bankCode, " +
					"refundAmount=$refundAmount, " +
					"refundCurrency=$refundCurrency, " +
					"redPacketCount=$redPacketCount, " +
					"redPacketReceiveCount=$redPacketReceiveCount, " +
					"redPacketReceiveAmount=$redPacketReceiveAmount, " +
					"refundType=$refundType, " +
					"oriRequestId=$oriRequestId, " +
					"oriSerialNumber=$oriSerialNumber, " +
					"originWalletId=$originWalletId, " +
					"summary=$summary, " +
					"remark=$remark)"
		}
	}

	/**
	 * 查询交易的红包领取情况
	 */
	data class TradeRedBill(
			// 交易记录号
			var tradeRecordId: String,
			// 请求号
			var requestId: String,
			// 发生金额
			var amount: String,
			// 币种
			var currency: String,
			// 订单状态
			var orderStatus: String,
			// 创建日期
			var createDateTime: String,
			// 完成日期
			var completeDateTime: String,
			// 交易流水号
			var serialNumber: String,
			// 交易类型编码
			var tradeType: String,
			// 资金流向
			var direction: String,
			// 简述
			var summary: String,
			// 红包个数
			var redPacketCount: String,
			// 红包领取个数
			var redPacketReceiveCount: String,
			// 红包领取金额
			var redPacketReceiveAmount: String
	)
}
