package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

public class HospitalReturn extends BaseResult implements Serializable {

    private List<Order> data;

    public List<Order> getData() {
        return data;
    }

    public void setData(List<Order> data) {
        this.data = data;
    }

    public static class Order implements Serializable{
        private String status;//退货审核状态，0申请退货，1医院审核通过退货，2完成退货，3医院驳回退货
        private String refundNo;//退货编号
        private String refundId;//退货主键
        private String item_id;//商品主键
        private String refund_reason;//退货原因
        private String fcd;//创建时间
        private OrderItem order_list;
        private String fcu;//用户手机号
        private String supplier_id;//医院主键
        private String item_num;//商品退货数量
        private String back_amount;//商品退费金额
        private String refuse_reason;//退货驳回原因

        public String getBack_amount() {
            return back_amount;
        }

        public void setBack_amount(String back_amount) {
            this.back_amount = back_amount;
        }

        public String getItem_num() {
            return item_num;
        }

        public void setItem_num(String item_num) {
            this.item_num = item_num;
        }

        public String getFcu() {
            return fcu;
        }

        public void setFcu(String fcu) {
            this.fcu = fcu;
        }

        public String getRefundNo() {
            return refundNo;
        }

        public void setRefundNo(String refundNo) {
            this.refundNo = refundNo;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getRefundId() {
            return refundId;
        }

        public void setRefundId(String refundId) {
            this.refundId = refundId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public String getFcd() {
            return fcd;
        }

        public void setFcd(String fcd) {
            this.fcd = fcd;
        }

        public OrderItem getOrder_list() {
            return order_list;
        }

        public void setOrder_list(OrderItem order_list) {
            this.order_list = order_list;
        }

        public static class OrderItem implements Serializable{
            private String invoice_type;
            private String group_price;
            private String couponName;
            private String couponType;
            private String fk_order_user_gender;
            private ItemMap itemMap;//商品具体描述
            private String remark;//订单备注
            private String order_amount;//订单金额
            private String appraise_status;//医院评价状态
            private String refund_status;//名医指路退款状态
            private String fk_order_user;//用户真实姓名
            private String fcd;//创建时间
            private String toDate;
            private String order_id;//订单的Id
            private String num;//商品数量
            private LtItemTicket LtItemTicket;//指路单描述
            private String deadline;//支付截止日
            private String fk_supplier_id;//医院主键
            private String actual_amount;//结算金额
            private String discount_amount;//优惠
            private String price;//商品单价
            private String order_no;//订单编号
            private String fcu;//用户手机号
            private String fk_order_user_phone;//订单联系电话
            private String fk_order_address_id;//地址主键
            private String fk_item_id;//商品主键
            private String need_report;//检查报告
            private String lmd;
            private String lmu;
            private String fk_payinfo_id;//支付方式
            private String order_status;//订单状态
            private String invoice_content;//发票内容
            private String activityType;

            public String getGroup_price() {
                return group_price;
            }

            public void setGroup_price(String group_price) {
                this.group_price = group_price;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public String getFk_order_user_gender() {
                return fk_order_user_gender;
            }

            public void setFk_order_user_gender(String fk_order_user_gender) {
                this.fk_order_user_gender = fk_order_user_gender;
            }

            public String getInvoice_type() {
                return invoice_type;
            }

            public void setInvoice_type(String invoice_type) {
                this.invoice_type = invoice_type;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public String getCouponType() {
                return couponType;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public String getNeed_report() {
                return need_report;
            }

            public void setNeed_report(String need_report) {
                this.need_report = need_report;
            }

            public String getFk_item_id() {
                return fk_item_id;
            }

            public void setFk_item_id(String fk_item_id) {
                this.fk_item_id = fk_item_id;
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

            public String getRefund_status() {
                return refund_status;
            }

            public void setRefund_status(String refund_status) {
                this.refund_status = refund_status;
            }

            public String getFcu() {
                return fcu;
            }

            public void setFcu(String fcu) {
                this.fcu = fcu;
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

            public String getAppraise_status() {
                return appraise_status;
            }

            public void setAppraise_status(String appraise_status) {
                this.appraise_status = appraise_status;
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

            public ItemMap getItemMap() {
                return itemMap;
            }

            public void setItemMap(ItemMap itemMap) {
                this.itemMap = itemMap;
            }

            public LtItemTicket getLtItemTicket() {
                return LtItemTicket;
            }

            public void setLtItemTicket(LtItemTicket ltItemTicket) {
                LtItemTicket = ltItemTicket;
            }

            public static class LtItemTicket implements  Serializable{
                private String fkItemId;//商品主键号
                private String fcd;
                private String fcu;
                private String fkItemOrderId;//所属订单主键号
                private String status;//指路单类型：0:未使用,1:已使用
                private String isDelete;//记录是否被删除.0:正常（默认） 1：被删除
                private String id;//主键
                private String fkSupplierId;//所属医院主键号
                private String refundType;//名医指路的退款类型:指路单退款状态，0、指路单未申请退款，1、已申请退款，2、退款成功。3、退款失败
                private String startTime;//可使用开始时间（距离服务日期几天）
                private String endTime;//可使用结束时间（距离服务日期几天）
                private String lmd;
                private String lmu;
                private String ticketCode;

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

            public static class ItemMap implements Serializable{
                private String fk_item_type_id;
                private String thumbnail;//商品缩略图
                private String market_price;//市场价
                private String item_name;//商品名称
                private String packing;//商品计量单位
                private String item_id;//商品主键
                private String item_tag;//商品标签
                private String freight_deliver_type;
                private String fk_freight_id;
                private String freight_free_fee;//免邮金额
                private String stock;//库存
                private String freight_next_fee;//续费
                private String item_type;//商品类型 0:普通商品；1:优康优选；2:名医服务
                private String freight_first_time;
                private String freight_next_time;
                private String score;//积分
                private String freight_first_fee;//初始费
                private String actual_price;//优康价
                private String refund_Type;
                private String ticket_startTiem;//指路单使用时间
                private String item_type_type;
                private String property;
                private String fk_supplier_id;//所属医院主键
                private String ticket_endTiem;//指路单使用时间
                private String freight;
                private String sales_volume;
                private String img_url;//商品图片集合(用,分割)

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

                public String getFk_item_type_id() {
                    return fk_item_type_id;
                }

                public void setFk_item_type_id(String fk_item_type_id) {
                    this.fk_item_type_id = fk_item_type_id;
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
        }
    }
}
