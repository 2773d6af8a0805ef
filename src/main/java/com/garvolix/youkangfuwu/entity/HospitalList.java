/*
 * Holds a hospital order list result. HospitalList carries whatever BaseResult defines, plus a
 * data list of Order records. Each Order holds a single itemMap product record, a list of
 * LtItemTicket ticket records and a separate int ticketSize. Every getter returns the stored field
 * and every setter replaces it, with no validation, copying or conversion, so amounts, statuses,
 * flags and times travel as raw Strings. The nested classes are static and, like HospitalList,
 * implement Serializable.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 医院订单列表
 */
public class HospitalList extends BaseResult implements Serializable {
    /**
     * Null until setData is called. getData returns this same list and setData keeps the caller's
     * reference, so list edits made on either side are shared.
     */
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }

    public void setData(List<Order> data) {
        this.data = data;
    }


    /**
     * One hospital order. Unlike GeneList.Order, it holds one itemMap instead of an item list and
     * adds num, is_return, used_status and the ticket data; it has no express or report fields.
     */
    public static class Order implements Serializable {
        private String order_id; //订单ID
        private String order_no; //订单编号
        /**
         * The three amounts are independent Strings. No code here derives actual_amount from
         * order_amount and discount_amount, so whoever fills the order must keep them consistent,
         * and callers must parse them before arithmetic.
         */
        private String order_amount; //总价
        private String actual_amount; //实际总价
        private String discount_amount; //折扣总价
        /**
         * order_status and used_status are separate codes with separate accessors. Nothing here
         * keeps them in step, so a caller reading both must decide which one governs.
         */
        private String order_status; //订单状态
        private String fk_order_address_id; //收货人ID
        private String invoice_content; //发票内容
        /**
         * invoice_type uses a lower-case t here, while GeneList.Order spells it invoice_Type; the
         * accessors follow each field's own spelling.
         */
        private String invoice_type; //发票类型 1是不需开发票，0是需要开发票
        private String appraise_status; //评论状态
        private String refund_status; //退款状态
        private String fcu; //创建人
        private String lmu; //修改人
        private String fcd; //创建时间
        private String lmd; //修改时间
        private String remark; //备注
        private String fk_payinfo_id; //订单支付信息ID
        private String fk_order_user; //用户昵称
        private String fk_order_user_phone; //用户手机号
        /**
         * price and num are both Strings and no total is computed here. A caller deriving a line
         * total must parse both (price "99.5" with num "2" gives 199.0) and must expect null or
         * non-numeric text.
         */
        private String price; //商品单价
        private String toDate;
        private String fk_supplier_id; //供应商ID
        private String deadline;
        private String fk_item_id; //商品ID
        private String num; //同一项商品的数量
        /**
         * is_return is held as text, so a check like "1".equals(is_return) treats null and every
         * value other than "1" as not refundable.
         */
        private String is_return; //是否可以退款1：是 0：否
        private String used_status; //订单状态（1：已使用；0：未使用）
        /**
         * Null until setLtItemTicket is called. The getter returns the stored list itself and the
         * setter keeps the caller's reference.
         */
        private List<LtItemTicket> ltItemTicket; //卡券列表
        /**
         * ticketSize is an int set on its own and defaults to 0. Nothing ties it to
         * ltItemTicket.size(), so after replacing the ticket list a caller must update it
         * separately if the two are meant to match.
         */
        private int ticketSize; //卡券数量
        /**
         * This field has the same name as its nested type itemMap. Java resolves the name by
         * context, and inside Order a bare itemMap in an expression means this field, so static
         * members of the type need the qualified name Order.itemMap.
         */
        private itemMap itemMap;

        public String getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(String invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getFk_order_user_phone() {
            return fk_order_user_phone;
        }

        public void setFk_order_user_phone(String fk_order_user_phone) {
            this.fk_order_user_phone = fk_order_user_phone;
        }

        public String getFk_order_address_id() {
            return fk_order_address_id;
        }

        public void setFk_order_address_id(String fk_order_address_id) {
            this.fk_order_address_id = fk_order_address_id;
        }

        public String getFk_order_user() {
            return fk_order_user;
        }

        public void setFk_order_user(String fk_order_user) {
            this.fk_order_user = fk_order_user;
        }

        public int getTicketSize() {
            return ticketSize;
        }

        public void setTicketSize(int ticketSize) {
            this.ticketSize = ticketSize;
        }

        public String getIs_return() {
            return is_return;
        }

        public void setIs_return(String is_return) {
            this.is_return = is_return;
        }

        public List<LtItemTicket> getLtItemTicket() {
            return ltItemTicket;
        }

        public void setLtItemTicket(List<LtItemTicket> ltItemTicket) {
            this.ltItemTicket = ltItemTicket;
        }

        public String getUsed_status() {
            return used_status;
        }

        public void setUsed_status(String used_status) {
            this.used_status = used_status;
        }

        public String getFk_item_id() {
            return fk_item_id;
        }

        public void setFk_item_id(String fk_item_id) {
            this.fk_item_id = fk_item_id;
        }

        public String getFcu() {
            return fcu;
        }

        public void setFcu(String fcu) {
            this.fcu = fcu;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getLmd() {
            return lmd;
        }

        public void setLmd(String lmd) {
            this.lmd = lmd;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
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

        public String getInvoice_content() {
            return invoice_content;
        }

        public void setInvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }

        public String getAppraise_status() {
            return appraise_status;
        }

        public void setAppraise_status(String appraise_status) {
            this.appraise_status = appraise_status;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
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

        public itemMap getItemMap() {
            return itemMap;
        }

        /**
         * Keeps the caller's object itself, so later changes made to it through another reference
         * are visible from this order.
         */
        public void setItemMap(itemMap itemMap) {
            this.itemMap = itemMap;
        }


        /**
         * Product record for a hospital order. It has every field of GeneList.Order.itemMap plus
         * eight freight-tier and ticket-time fields, but the two are unrelated types and cannot be
         * swapped for each other.
         */
        public static class itemMap implements Serializable {
            private String item_id; //商品ID
            private String fk_supplier_id; //供应商ID
            private String item_type; //商品分类
            private String item_name; //商品名称
            private String thumbnail; //缩略图片
            /**
             * sales_volume, score and stock are numbers in String form. Comparing them as text
             * orders "100" before "20", so parse them before sorting or checking stock.
             */
            private String sales_volume; //销量
            private String packing; //包装规格
            private String property; //属性
            private String score; //评分
            private String freight; //免邮价格
            private String stock; //商品库存
            private String actual_price; //实际价格
            private String img_url; //详情图片
            private String item_tag; //商品标签
            private String refund_Type;  //售后类型
            private String market_price; //商品价格
            private String item_type_type; //商品分类title
            private String fk_item_type_id; //商品分类id
            /**
             * freight_deliver_type, freight_free_fee and the first/next fee and count fields are
             * held only as text. No shipping charge is computed in this class, so any calculation
             * must parse them and handle null for items that lack these values.
             */
            private String freight_deliver_type; //免邮类型：0：总价免邮 1：每种商品免邮
            /**
             * ticket_startTiem and ticket_endTiem are reached through getTicket_startTiem and
             * getTicket_endTiem. They are Strings with no format check and no check that the start
             * comes before the end.
             */
            private String ticket_endTiem; //结束时间
            private String ticket_startTiem; //开始时间
            private String freight_free_fee; //免邮金额
            private String freight_first_time; //首批商品数量
            private String freight_first_fee; //首批商品运费
            private String freight_next_fee; //其他商品运费
            private String freight_next_time; //其他商品数量
            private String fk_freight_id; //邮费id

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getSales_volume() {
                return sales_volume;
            }

            public void setSales_volume(String sales_volume) {
                this.sales_volume = sales_volume;
            }

            public String getFk_freight_id() {
                return fk_freight_id;
            }

            public void setFk_freight_id(String fk_freight_id) {
                this.fk_freight_id = fk_freight_id;
            }

            public String getFreight_next_time() {
                return freight_next_time;
            }

            public void setFreight_next_time(String freight_next_time) {
                this.freight_next_time = freight_next_time;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getFreight_free_fee() {
                return freight_free_fee;
            }

            public void setFreight_free_fee(String freight_free_fee) {
                this.freight_free_fee = freight_free_fee;
            }

            public String getActual_price() {
                return actual_price;
            }

            public void setActual_price(String actual_price) {
                this.actual_price = actual_price;
            }

            public String getFreight_first_time() {
                return freight_first_time;
            }

            public void setFreight_first_time(String freight_first_time) {
                this.freight_first_time = freight_first_time;
            }

            public String getItem_type_type() {
                return item_type_type;
            }

            public void setItem_type_type(String item_type_type) {
                this.item_type_type = item_type_type;
            }

            public String getFreight_next_fee() {
                return freight_next_fee;
            }

            public void setFreight_next_fee(String freight_next_fee) {
                this.freight_next_fee = freight_next_fee;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getFreight_first_fee() {
                return freight_first_fee;
            }

            public void setFreight_first_fee(String freight_first_fee) {
                this.freight_first_fee = freight_first_fee;
            }

            public String getPacking() {
                return packing;
            }

            public void setPacking(String packing) {
                this.packing = packing;
            }

            public String getItem_type() {
                return item_type;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public String getFk_item_type_id() {
                return fk_item_type_id;
            }

            public void setFk_item_type_id(String fk_item_type_id) {
                this.fk_item_type_id = fk_item_type_id;
            }

            public String getTicket_endTiem() {
                return ticket_endTiem;
            }

            public void setTicket_endTiem(String ticket_endTiem) {
                this.ticket_endTiem = ticket_endTiem;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getFreight_deliver_type() {
                return freight_deliver_type;
            }

            public void setFreight_deliver_type(String freight_deliver_type) {
                this.freight_deliver_type = freight_deliver_type;
            }

            public String getTicket_startTiem() {
                return ticket_startTiem;
            }

            public void setTicket_startTiem(String ticket_startTiem) {
                this.ticket_startTiem = ticket_startTiem;
            }

            public String getItem_tag() {
                return item_tag;
            }

            public void setItem_tag(String item_tag) {
                this.item_tag = item_tag;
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

            public String getRefund_Type() {
                return refund_Type;
            }

            public void setRefund_Type(String refund_Type) {
                this.refund_Type = refund_Type;
            }
        }

        //订单下的卡券
        public static class LtItemTicket implements Serializable {
            /**
             * isDelete and status are text codes with no range check. A test such as
             * "1".equals(isDelete) puts null and every other string, including "01", on the usable
             * side.
             */
            private String isDelete; //是否逻辑删除（1:逻辑删除 / !1:可用）
            private String status; //状态 (1:使用 / 2:消券取消 / 3:退款)
            private String lmd; //修改日期
            /**
             * fkItemOrderId, fkItemId and fkSupplierId are plain Strings. A ticket holds no
             * reference to the Order that lists it, and nothing checks that these ids match that
             * order's order_id, fk_item_id or fk_supplier_id.
             */
            private String fkItemOrderId; //订单id
            private String ticketCode; //票码
            private String fkItemId; //商品id
            /**
             * refundType is camelCase here, while Order.itemMap uses refund_Type. The two are not
             * linked, so a ticket's value may differ from its product's.
             */
            private String refundType; //售后 0, 无理由退货; 1,货到付款
            /**
             * endTime and startTime are unparsed Strings. Nothing checks that startTime precedes
             * endTime, and any expiry test must parse them first.
             */
            private String endTime; //过期时间
            private String startTime; //生效时间
            private String fcd; //创建日期
            private String lmu; //修改人
            /**
             * No equals or hashCode is defined for tickets, so two ticket objects with the same id
             * compare unequal and both stay in a HashSet.
             */
            private String id; //主键id
            private String fkSupplierId; //供应商id
            private String fcu; //创建人

            public String getRefundType() {
                return refundType;
            }

            public void setRefundType(String refundType) {
                this.refundType = refundType;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTicketCode() {
                return ticketCode;
            }

            public void setTicketCode(String ticketCode) {
                this.ticketCode = ticketCode;
            }

            public String getFkItemOrderId() {
                return fkItemOrderId;
            }

            public void setFkItemOrderId(String fkItemOrderId) {
                this.fkItemOrderId = fkItemOrderId;
            }

            public String getFkSupplierId() {
                return fkSupplierId;
            }

            public void setFkSupplierId(String fkSupplierId) {
                this.fkSupplierId = fkSupplierId;
            }

            public String getFkItemId() {
                return fkItemId;
            }

            public void setFkItemId(String fkItemId) {
                this.fkItemId = fkItemId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getFcd() {
                return fcd;
            }

            public void setFcd(String fcd) {
                this.fcd = fcd;
            }

            public String getFcu() {
                return fcu;
            }

            public void setFcu(String fcu) {
                this.fcu = fcu;
            }

            public String getLmd() {
                return lmd;
            }

            public void setLmd(String lmd) {
                this.lmd = lmd;
            }

            public String getLmu() {
                return lmu;
            }

            public void setLmu(String lmu) {
                this.lmu = lmu;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }
        }
    }

}
