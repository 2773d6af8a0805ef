/*
 * Holds the server reply that lists alerts: a BaseResult whose voices list carries one RemindInfo
 * per alert. RemindMainActivity adds those entries to its own list, fills in missing fields and
 * passes single items to the settings screen as Serializable extras. RemindReq.editRemind reads
 * each schedule field back out and posts it under a key of the same name. RemindInfo is a plain
 * bean with no checks, so any of its String fields may be null until a caller sets it.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class GetRemindList extends BaseResult{
    /**
     * Alert entries of the reply; RemindMainActivity adds all of them to its displayed list when
     * the reply arrives with msg.what 0.
     */
    private List<RemindInfo> voices;

    /**
     * One alert. It is Serializable so it can travel as an Intent extra to RemindSettingActivity,
     * and Cloneable so clone() can make a field-by-field copy.
     */
    public static class RemindInfo implements Serializable, Cloneable{
        /**
         * Sent by editRemind as text, so true goes out as "true".
         */
        private boolean enable;
        /**
         * Kept as received; RemindMainActivity replaces null or "" here with "1", while the other
         * schedule strings only get null turned into "".
         */
        private String enable_period;
        private String enable_timespan;
        private String enable_day;
        private String enable_week;
        private String enable_month;
        private String enable_month_week;
        private String enable_year;

        private String id;
        private String voice_id;
        private String voice_name;
        private String voicetime;
        private String file_url;

        /**
         * Start and end stay as the server's strings with no parsing in this class;
         * RemindMainActivity turns null into "" before display.
         */
        private String start_at;
        private String end_at;
        /**
         * Primitive, so it reads 0 when never set; editRemind sends it as text, e.g. 3 becomes
         * "3".
         */
        private  int order;

        public String getVoicetime() {
            return voicetime;
        }

        public void setVoicetime(String voicetime) {
            this.voicetime = voicetime;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }

        public String getStart_at() {
            return start_at;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getEnable_period() {
            return enable_period;
        }

        public void setEnable_period(String enable_period) {
            this.enable_period = enable_period;
        }

        public String getEnable_timespan() {
            return enable_timespan;
        }

        public void setEnable_timespan(String enable_timespan) {
            this.enable_timespan = enable_timespan;
        }

        public String getEnable_day() {
            return enable_day;
        }

        public void setEnable_day(String enable_day) {
            this.enable_day = enable_day;
        }

        public String getEnable_week() {
            return enable_week;
        }

        public void setEnable_week(String enable_week) {
            this.enable_week = enable_week;
        }

        public String getEnable_month() {
            return enable_month;
        }

        public void setEnable_month(String enable_month) {
            this.enable_month = enable_month;
        }

        public String getEnable_month_week() {
            return enable_month_week;
        }

        public void setEnable_month_week(String enable_month_week) {
            this.enable_month_week = enable_month_week;
        }

        public String getEnable_year() {
            return enable_year;
        }

        public void setEnable_year(String enable_year) {
            this.enable_year = enable_year;
        }

        public String getVoice_name() {
            return voice_name;
        }

        public void setVoice_name(String voice_name) {
            this.voice_name = voice_name;
        }

        /**
         * Returns a shallow copy. All the reference fields are immutable Strings, so the copy and
         * the original can then be changed independently through their setters.
         */
        @Override
        public Object clone() {
            RemindInfo s = null;
            try {
                s = (RemindInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                // RemindInfo implements Cloneable, so Object.clone does not throw here; if it did,
                // the trace would be printed and null returned.
                e.printStackTrace();
            }
            return s;
        }
    }

    public List<RemindInfo> getVoices() {
        return voices;
    }

    public void setVoices(List<RemindInfo> voices) {
        this.voices = voices;
    }
}
