/*
 * Gson-style model of one coupon goods item, nested inside two field-less wrapper classes that
 * mirror the JSON path. MapDataBean keeps every value as a string, and toString renders the fields
 * as a three-line text. MapDataBean and SmallImagesBean are Serializable, so an item can be passed
 * whole, for example as an extra.
 */
package com.sk.weichat.fragment.taobao;

import java.io.Serializable;
import java.util.List;

/** The coupon goods list of taobao.json: tbk_dg_optimus_material_response.result_list.map_data. */
public class TaoBaoBean {

    /**
     * Holds no fields; it only names the JSON level that the item class sits under.
     */
    public static class TbkDgOptimusMaterialResponseBean {

        /**
         * Also field-less, another level of nesting.
         */
        public static class ResultListBean {

            /** One coupon item. */
            public static class MapDataBean implements Serializable {
                /**
                 * Prices, coupon amounts, counts and sales volume are all strings, so any
                 * arithmetic or comparison needs the caller to parse them first.
                 */
                private String title;
                private String pict_url;
                private String zk_final_price;
                private String coupon_amount;
                private String coupon_start_fee;
                private String volume;
                private String nick;
                private String level_one_category_name;
                private String coupon_total_count;
                private String coupon_remain_count;
                /**
                 * The list of extra image URLs lives under the JSON key "string" inside this
                 * object. It is set here but not read by any method of the class.
                 */
                private SmallImagesBean small_images;

                /**
                 * Only title, pict_url, zk_final_price and coupon_amount have getters. The other
                 * text fields reach callers only through toString.
                 */
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPict_url() {
                    return pict_url;
                }

                public void setPict_url(String pict_url) {
                    this.pict_url = pict_url;
                }

                public String getZk_final_price() {
                    return zk_final_price;
                }

                public void setZk_final_price(String zk_final_price) {
                    this.zk_final_price = zk_final_price;
                }

                public String getCoupon_amount() {
                    return coupon_amount;
                }

                public void setCoupon_amount(String coupon_amount) {
                    this.coupon_amount = coupon_amount;
                }

                public void setCoupon_start_fee(String coupon_start_fee) {
                    this.coupon_start_fee = coupon_start_fee;
                }

                public void setVolume(String volume) {
                    this.volume = volume;
                }

                public void setNick(String nick) {
                    this.nick = nick;
                }

                public void setLevel_one_category_name(String level_one_category_name) {
                    this.level_one_category_name = level_one_category_name;
                }

                public void setCoupon_total_count(String coupon_total_count) {
                    this.coupon_total_count = coupon_total_count;
                }

                public void setCoupon_remain_count(String coupon_remain_count) {
                    this.coupon_remain_count = coupon_remain_count;
                }

                public void setSmall_images(SmallImagesBean small_images) {
                    this.small_images = small_images;
                }

                @Override
                public String toString() {
                    // Example: title "Cup", price "9.9", coupon "5", start fee "20", remaining
                    // "80" of "100", seller "ShopA", category "Home", volume "300" gives
                    // "Cup\n淘宝¥: 9.9  5元券（满20可用，剩80/100）\nShopA · Home · 销量 300". A null field
                    // prints as "null".
                    return title + "\n淘宝¥: " + zk_final_price + "  " + coupon_amount + "元券（满" + coupon_start_fee
                            + "可用，剩" + coupon_remain_count + "/" + coupon_total_count + "）\n" + nick + " · "
                            + level_one_category_name + " · 销量 " + volume;
                }

                /**
                 * Must be Serializable, because MapDataBean is and holds it. Otherwise serializing
                 * an item with small_images set throws NotSerializableException.
                 */
                public static class SmallImagesBean implements Serializable {
                    private List<String> string;

                    public void setString(List<String> string) {
                        this.string = string;
                    }
                }
            }
        }
    }
}
