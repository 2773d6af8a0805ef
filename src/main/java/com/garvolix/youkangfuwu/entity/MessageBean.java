package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private MessageData data;

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }

    // COUPONMESSAGE_COUNT 优惠卷的条数
    // NOTICEMESSAGE_COUNT 公告消息条数
    // SYSMESSAGE_COUNT 最新消息条数
    public class MessageData {
        private int NOTICEMESSAGE_COUNT = 0;
        private int COUPONMESSAGE_COUNT = 0;
        private int SYSMESSAGE_COUNT = 0;
        private int FENCEMESSAGE_COUNT = 0;
        private int LOWPOWERMESSAGE_COUNT = 0;
        private int STATUSMESSAGE_COUNT = 0;
        private int LRB_MSG_COUNT =  0; //大胃王指路单

        public int getNOTICEMESSAGE_COUNT() {
            return NOTICEMESSAGE_COUNT;
        }

        public void setNOTICEMESSAGE_COUNT(int NOTICEMESSAGE_COUNT) {
            this.NOTICEMESSAGE_COUNT = NOTICEMESSAGE_COUNT;
        }

        public int getCOUPONMESSAGE_COUNT() {
            return COUPONMESSAGE_COUNT;
        }

        public void setCOUPONMESSAGE_COUNT(int COUPONMESSAGE_COUNT) {
            this.COUPONMESSAGE_COUNT = COUPONMESSAGE_COUNT;
        }

        public int getSYSMESSAGE_COUNT() {
            return SYSMESSAGE_COUNT;
        }

        public void setSYSMESSAGE_COUNT(int SYSMESSAGE_COUNT) {
            this.SYSMESSAGE_COUNT = SYSMESSAGE_COUNT;
        }

        public int getFENCEMESSAGE_COUNT() {
            return FENCEMESSAGE_COUNT;
        }

        public void setFENCEMESSAGE_COUNT(int FENCEMESSAGE_COUNT) {
            this.FENCEMESSAGE_COUNT = FENCEMESSAGE_COUNT;
        }

        public int getLOWPOWERMESSAGE_COUNT() {
            return LOWPOWERMESSAGE_COUNT;
        }

        public void setLOWPOWERMESSAGE_COUNT(int LOWPOWERMESSAGE_COUNT) {
            this.LOWPOWERMESSAGE_COUNT = LOWPOWERMESSAGE_COUNT;
        }

        public int getSTATUSMESSAGE_COUNT() {
            return STATUSMESSAGE_COUNT;
        }

        public void setSTATUSMESSAGE_COUNT(int STATUSMESSAGE_COUNT) {
            this.STATUSMESSAGE_COUNT = STATUSMESSAGE_COUNT;
        }

        public int getLRB_MSG_COUNT() {
            return LRB_MSG_COUNT;
        }

        public void setLRB_MSG_COUNT(int LRB_MSG_COUNT) {
            this.LRB_MSG_COUNT = LRB_MSG_COUNT;
        }
    };
}
