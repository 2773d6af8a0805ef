/*
 * Carries per-status order counts for hospital orders. HospitalCount holds one Count in data next
 * to whatever BaseResult supplies, and Count only stores and returns its values.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

/**
 * 医院订单状态总数
 */
public class HospitalCount extends BaseResult{

    /**
     * Null until setData is called, so readers must check it before reading any count.
     */
    private Count data;

    public Count getData() {
        return data;
    }

    public void setData(Count data) {
        this.data = data;
    }

    /**
     * Count is an inner, non-static class, so each instance is tied to an enclosing HospitalCount
     * and must be created through one, as in outer.new Count().
     */
    public class Count implements Serializable{

        /**
         * The int counters default to 0, so a count that was never set cannot be told apart from a
         * real zero. refund is a String and stays null instead.
         */
        private int count; //全部
        private String refund; //退款
        private int payments_Posted; //待付款
        private int wait_appraise; //待评价
        private int unused; //待使用

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getRefund() {
            return refund;
        }

        public void setRefund(String refund) {
            this.refund = refund;
        }

        public int getPayments_Posted() {
            return payments_Posted;
        }

        public void setPayments_Posted(int payments_Posted) {
            this.payments_Posted = payments_Posted;
        }

        public int getWait_appraise() {
            return wait_appraise;
        }

        public void setWait_appraise(int wait_appraise) {
            this.wait_appraise = wait_appraise;
        }

        public int getUnused() {
            return unused;
        }

        public void setUnused(int unused) {
            this.unused = unused;
        }
    }

}
