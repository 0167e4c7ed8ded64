/*
 * Declares a Retrofit API for wallet, card, transfer, red packet, online pay, trade record and
 * withdraw calls. Each method POSTs its map as form-encoded fields to a path relative to the base
 * URL and returns an RxJava Flowable. With Retrofit's RxJava adapter, the request is sent only
 * when the Flowable is subscribed. Paths under payEase and skTransfer decode into a BaseResponse
 * wrapping a bean. Paths under webox and onlinepay decode straight into a bean. The interface
 * holds no state, so calls do not depend on each other's order.
 */
package app.monitor.net

import com.welmebex.wepay.net.bean.ResponseBean.BaseResponse
import com.welmebex.wepay.net.bean.ResponseBean.RechargeQuery
import com.welmebex.wepay.net.bean.ResponseBean.Records
import com.welmebex.wepay.net.bean.ResponseBean.Token
import com.welmebex.wepay.net.bean.ResponseBean.TradeStatis
import com.welmebex.wepay.net.bean.ResponseBean.WalletQuery
import io.reactivex.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayService {

    /**
     * Endpoints typed Flowable<Any> leave the body undecoded into a specific bean.
     */
    @POST("webox/withholdingQuery")
    @FormUrlEncoded
    fun queryWithholding(@FieldMap params: HashMap<String, String>): Flowable<RechargeQuery>


    @POST("payEase/wallet/create")
    @FormUrlEncoded
    fun createWallet(@FieldMap params: Map<String, String>): Flowable<BaseResponse<Token>>


    @POST("payEase/clientToken/cardCreate")
    @FormUrlEncoded
    fun createCardToken(@FieldMap params: Map<String, String>): Flowable<BaseResponse<Token>>


    @POST("payEase/recharge/transferCreate")
    @FormUrlEncoded
    fun createTransfer(@FieldMap params: Map<String, String>): Flowable<BaseResponse<Token>>


    @POST("webox/transferQueryOrder")
    @FormUrlEncoded
    fun queryTransferOrder(@FieldMap params: HashMap<String, String>): Flowable<RechargeQuery>

    @POST("webox/rechargeQuery")
    @FormUrlEncoded
    fun queryRecharge(@FieldMap params: Map<String, String>): Flowable<RechargeQuery>

    /**
     * This call uses the same path, map type and response type as queryOrder, so the two send
     * identical requests.
     */
    @POST("webox/onlinePayOrderQuery")
    @FormUrlEncoded
    fun queryOnlinePayOrder(@FieldMap params: HashMap<String, String>): Flowable<RechargeQuery>

    /**
     * The wallet query, unlike the webox queries, comes wrapped in BaseResponse, so WalletQuery
     * has to be unwrapped from it.
     */
    @POST("payEase/wallet/query")
    @FormUrlEncoded
    fun queryWallet(@FieldMap params: Map<String, String>): Flowable<BaseResponse<WalletQuery>>

    @POST("webox/transferRefuseOrder")
    @FormUrlEncoded
    fun refuseTransferOrder(@FieldMap params: HashMap<String, String>): Flowable<Any>


    @POST("skTransfer/sendTransferPayResult")
    @FormUrlEncoded
    fun sendTransferPayResult(@FieldMap params: Map<String, String>): Flowable<BaseResponse<Token>>

    @POST("webox/transferConfirmOrder")
    @FormUrlEncoded
    fun confirmTransferOrder(@FieldMap params: HashMap<String, String>): Flowable<Any>

    /**
     * This call posts to the same path as withdraw, but it takes a map typed with non-null keys
     * and values.
     */
    @POST("payEase/withdraw/create")
    @FormUrlEncoded
    fun createWithdraw(@FieldMap params: Map<String, String>): Flowable<BaseResponse<Token>>


    @POST("webox/onlinePayRefundOrder")
    @FormUrlEncoded
    fun refundOnlinePayOrder(@FieldMap params: HashMap<String, String>): Flowable<Any>


    @POST("skTransfer/transferOut")
    @FormUrlEncoded
    fun transferOut(@FieldMap params: Map<String, String>): Flowable<BaseResponse<Token>>



    @POST("webox/redPacketGrab")
    @FormUrlEncoded
    fun grabRedPacket(@FieldMap params: HashMap<String, String>): Flowable<Any>


    /**
     * The webox and onlinepay creation calls below return a bare Token, so unlike the payEase
     * creations there is no BaseResponse layer to unwrap.
     */
    @POST("webox/transferCreateOrder")
    @FormUrlEncoded
    fun createTransferOrder(@FieldMap params: Map<String, String>): Flowable<Token>

    @POST("webox/redPacketQuery")
    @FormUrlEncoded
    fun queryRedPacket(@FieldMap params: HashMap<String, String>): Flowable<RechargeQuery>

    @POST("webox/onlinePayOrder")
    @FormUrlEncoded
    fun createOnlinePayOrder(@FieldMap params: Map<String, String>): Flowable<Token>

    @POST("webox/redPacket")
    @FormUrlEncoded
    fun createRedPacket(@FieldMap params: HashMap<String, String>): Flowable<Token>


    @POST("onlinepay/order_V3")
    @FormUrlEncoded
    fun createOnlinePayOrderV3(@FieldMap params: Map<String, String>): Flowable<Token>


    /**
     * Trade records and statistics decode into their own beans, Records and TradeStatis, rather
     * than RechargeQuery.
     */
    @POST("webox/tradeRecordQuery")
    @FormUrlEncoded
    fun queryTradeRecords(@FieldMap params: HashMap<String, String>): Flowable<Records>


    @POST("webox/tradeStatis")
    @FormUrlEncoded
    fun queryTradeStatistics(@FieldMap params: HashMap<String, String>): Flowable<TradeStatis>
    @POST("webox/valueAddedCreate")
    @FormUrlEncoded
    fun createValueAdded(@FieldMap params: HashMap<String, String>): Flowable<Token>


    @POST("webox/payPasswordValidateCreate")
    @FormUrlEncoded
    fun validatePayPassword(@FieldMap params: HashMap<String, String>): Flowable<Token>

    @POST("webox/onlinePayOrderQuery")
    @FormUrlEncoded
    fun queryOrder(@FieldMap params: HashMap<String, String>): Flowable<RechargeQuery>

    @POST("payEase/withdraw/create")
    @FormUrlEncoded
    fun withdraw(@FieldMap params: Map<String?, String?>): Flowable<BaseResponse<Token>>

    /**
     * This call targets the recreate path beside withdraw/create and shares that call's map type
     * and response type.
     */
    @POST("payEase/withdraw/recreate")
    @FormUrlEncoded
    fun preOrder(@FieldMap params: Map<String?, String?>): Flowable<BaseResponse<Token>>
}
