/*
 * Holds a gene-test order list result. GeneList carries whatever BaseResult defines, plus a data
 * list of Order records, and each Order can carry an item_list of itemMap product records. The
 * classes only store values: every getter returns the field as held and every setter replaces it,
 * with no validation, copying or conversion. Nearly all values, including amounts, statuses and
 * times, are Strings, so any parsing or numeric comparison is left to callers. All three classes
 * implement Serializable, and both nested classes are static, so they can be built without an
 * enclosing instance.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述: 基因订单列表
 */
public class GeneList extends BaseResult implements Serializable{
    /**
     * Stays null until setData is called, so callers iterating it must handle both null and an
     * empty list. getData returns this same list, so changes made through it are seen by this
     * object.
     */
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference itself, so later edits the caller makes to that list also
     * show up here. Passing null clears the data.
     */
    public void setData(List<Order> data) {
        this.data = data;
    }


    /**
     * One gene order record: a flat set of String fields plus the item_list of products. Nothing
     * here checks that the ids are present or that the amounts agree with each other.
     */
    public static class Order implements Serializable {
        private String order_id; //订单ID
        private String order_no; //订单编号
        /**
         * order_amount, actual_amount and discount_amount are independent Strings. No code here
         * derives one from the others, so whoever fills the object must keep them consistent, and
         * callers must parse them before doing arithmetic.
         */
        private String order_amount; //总价
        private String actual_amount; //实际总价
        private String discount_amount; //折扣总价
        /**
         * order_status, appraise_status and refund_status are raw text codes with no enum or range
         * check here, so an unknown or null value passes through unchanged.
         */
        private String order_status; //订单状态
        private String fk_order_address_id; //收货人ID
        /**
         * The field and its accessors spell the name invoice_Type with a capital T, unlike
         * invoice_type in HospitalList.Order. Code that maps or copies between the two by name has
         * to allow for both spellings.
         */
        private String invoice_Type; //发票类型
        private String invoice_content; //发票内容
        private String appraise_status; //评论状态
        private String refund_status; //退款状态
        /**
         * fcu, lmu, fcd and lmd are plain Strings with no format imposed, so any date values among
         * them arrive as text and need parsing by the caller.
         */
        private String fcu; //创建人
        private String lmu; //修改人
        private String fcd; //创建时间
        private String lmd; //修改时间
        private String remark; //备注
        private String fk_payinfo_id; //订单支付信息ID
        /**
         * There are two express name/code pairs, express_name/express_code and
         * express_bak_name/express_bak_code, each with its own accessors. Nothing here picks one
         * pair over the other.
         */
        private String express_name; //快递名称
        private String express_code; //快递单号
        private String express_bak_name; //快递公司
        private String express_bak_code; //快递单号
        private String fk_order_user; //用户昵称
        private String fk_order_user_phone; //用户手机号
        /**
         * need_report, toDate and deadline are free-form Strings. No flag values, date format or
         * ordering between toDate and deadline is enforced here.
         */
        private String need_report;
        private String toDate;
        private String fk_supplier_id; //供应商ID
        /**
         * report_url and report_img are separate fields with separate accessors, and setting one
         * does not fill the other.
         */
        private String report_url;
        private String report_img; //基因报告
        private String deadline;
        /**
         * price is kept apart from the order totals and from each item's actual_price and
         * market_price. No code here multiplies these values or checks them against each other.
         */
        private String price; //单价
        /**
         * fk_item_id on the order and item_id on the entries of item_list are not linked here, so
         * an order may name one product id while its list holds others.
         */
        private String fk_item_id; //商品ID
        /**
         * Null until setItem_list is called. The getter hands back the stored list itself and the
         * setter keeps the caller's reference, so both sides share one mutable list.
         */
        private List<itemMap> item_list; //商品属性集合

        public String getFk_item_id() {
            return fk_item_id;
        }

        public void setFk_item_id(String fk_item_id) {
            this.fk_item_id = fk_item_id;
        }

        public String getExpress_bak_name() {
            return express_bak_name;
        }

        public void setExpress_bak_name(String express_bak_name) {
            this.express_bak_name = express_bak_name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getInvoice_content() {
            return invoice_content;
        }

        public void setInvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getFk_order_address_id() {
            return fk_order_address_id;
        }

        public void setFk_order_address_id(String fk_order_address_id) {
            this.fk_order_address_id = fk_order_address_id;
        }

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getExpress_code() {
            return express_code;
        }

        public void setExpress_code(String express_code) {
            this.express_code = express_code;
        }

        public String getReport_img() {
            return report_img;
        }

        public void setReport_img(String report_img) {
            this.report_img = report_img;
        }

        public String getFcu() {
            return fcu;
        }

        public void setFcu(String fcu) {
            this.fcu = fcu;
        }

        public String getNeed_report() {
            return need_report;
        }

        public void setNeed_report(String need_report) {
            this.need_report = need_report;
        }

        public String getFk_order_user_phone() {
            return fk_order_user_phone;
        }

        public void setFk_order_user_phone(String fk_order_user_phone) {
            this.fk_order_user_phone = fk_order_user_phone;
        }

        public String getFk_order_user() {
            return fk_order_user;
        }

        public void setFk_order_user(String fk_order_user) {
            this.fk_order_user = fk_order_user;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getLmd() {
            return lmd;
        }

        public void setLmd(String lmd) {
            this.lmd = lmd;
        }

        public String getInvoice_Type() {
            return invoice_Type;
        }

        public void setInvoice_Type(String invoice_Type) {
            this.invoice_Type = invoice_Type;
        }

        public String getAppraise_status() {
            return appraise_status;
        }

        public void setAppraise_status(String appraise_status) {
            this.appraise_status = appraise_status;
        }

        public String getExpress_bak_code() {
            return express_bak_code;
        }

        public void setExpress_bak_code(String express_bak_code) {
            this.express_bak_code = express_bak_code;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getReport_url() {
            return report_url;
        }

        public void setReport_url(String report_url) {
            this.report_url = report_url;
        }

        public String getLmu() {
            return lmu;
        }

        public void setLmu(String lmu) {
            this.lmu = lmu;
        }

        public String getFk_supplier_id() {
            return fk_supplier_id;
        }

        public void setFk_supplier_id(String fk_supplier_id) {
            this.fk_supplier_id = fk_supplier_id;
        }

        public String getFcd() {
            return fcd;
        }

        public void setFcd(String fcd) {
            this.fcd = fcd;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getFk_payinfo_id() {
            return fk_payinfo_id;
        }

        public void setFk_payinfo_id(String fk_payinfo_id) {
            this.fk_payinfo_id = fk_payinfo_id;
        }

        public List<itemMap> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<itemMap> item_list) {
            this.item_list = item_list;
        }


        /**
         * Product record attached to a gene order. It is a different class from
         * HospitalList.Order.itemMap even though many field names match, so an instance of one
         * cannot be used where the other is expected.
         */
        public static class itemMap implements Serializable {
            private String item_id; //商品ID
            /**
             * This supplier id is independent of Order.fk_supplier_id, and the two are not checked
             * for agreement.
             */
            private String fk_supplier_id; //供应商ID
            private String item_type; //商品分类
            private String item_name; //商品名称
            private String thumbnail; //缩略图片
            /**
             * sales_volume, score and stock hold numbers as Strings, so sorting or comparing them
             * as text gives lexical order; for example, "9" sorts after "10".
             */
            private String sales_volume; //销量
            private String packing; //包装规格
            private String property; //属性
            private String score; //评分
            /**
             * freight and fk_freight_id are both kept as text, and no postage is computed in this
             * class.
             */
            private String freight; //免邮价格
            private String stock; //商品库存
            /**
             * actual_price and market_price are separate Strings, so any discount shown by
             * comparing them must be computed by the caller after parsing.
             */
            private String actual_price; //实际价格(优惠价格)
            private String img_url; //详情图片
            private String item_tag; //商品标签
            /**
             * refund_Type is a raw code string. The values named beside it are not enforced, so
             * any other value or null is kept as is.
             */
            private String refund_Type; //是否退款 1：7天无理由退款，0：无理由退款
            private String market_price; //商品价格
            /**
             * item_type, item_type_type and fk_item_type_id are three independent Strings about
             * the product's category, and setting one does not update the others.
             */
            private String item_type_type; //商品分类title
            private String fk_item_type_id; //商品分类id
            private String fk_freight_id; //邮费id

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getFk_freight_id() {
                return fk_freight_id;
            }

            public void setFk_freight_id(String fk_freight_id) {
                this.fk_freight_id = fk_freight_id;
            }

            public String getSales_volume() {
                return sales_volume;
            }

            public void setSales_volume(String sales_volume) {
                this.sales_volume = sales_volume;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getItem_tag() {
                return item_tag;
            }

            public void setItem_tag(String item_tag) {
                this.item_tag = item_tag;
            }

            public String getActual_price() {
                return actual_price;
            }

            public void setActual_price(String actual_price) {
                this.actual_price = actual_price;
            }

            public String getFk_item_type_id() {
                return fk_item_type_id;
            }

            public void setFk_item_type_id(String fk_item_type_id) {
                this.fk_item_type_id = fk_item_type_id;
            }

            public String getItem_type_type() {
                return item_type_type;
            }

            public void setItem_type_type(String item_type_type) {
                this.item_type_type = item_type_type;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getFk_supplier_id() {
                return fk_supplier_id;
            }

            public void setFk_supplier_id(String fk_supplier_id) {
                this.fk_supplier_id = fk_supplier_id;
            }

            public String getPacking() {
                return packing;
            }

            public void setPacking(String packing) {
                this.packing = packing;
            }

            public String getRefund_Type() {
                return refund_Type;
            }

            public void setRefund_Type(String refund_Type) {
                this.refund_Type = refund_Type;
            }

            public String getItem_type() {
                return item_type;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }
        }
    }

}
