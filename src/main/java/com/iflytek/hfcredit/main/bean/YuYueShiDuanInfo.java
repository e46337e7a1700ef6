/*
 * Reservation slots for one period. Each ListBean is one date, with its remaining count, whether
 * it can be booked, and a UI-only selection flag that nothing sets from the data.
 */
package com.iflytek.hfcredit.main.bean;

import java.util.List;

/**
 * 预约时段：上午或下午，及其各日期的名额
 */
public class YuYueShiDuanInfo {

    /**
     * The period label for the whole group. Each ListBean also carries its own reservePeriod.
     */
    private String period;
    private List<ListBean> list;

    public String getPeriod() {
        return period;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested class, so a parser can build it without an outer instance.
     */
    public static class ListBean {

        /**
         * yyyyMMdd
         */
        private String reserveTime;
        private ReservePeriodBean reservePeriod;
        /**
         * 剩余名额
         */
        private double num;
        /**
         * 可否预约
         */
        private boolean flag;
        /**
         * 界面上是否选中，不由服务端给出
         */
        private boolean xuanzhong;

        public String getReserveTime() {
            return reserveTime;
        }

        public ReservePeriodBean getReservePeriod() {
            return reservePeriod;
        }

        /**
         * A double, so a count of 5 comes back as 5.0 and must be cast to show as a whole number.
         */
        public double getNum() {
            return num;
        }

        /**
         * Whether the date can be booked is given by this flag, not by num being above 0.
         */
        public boolean isFlag() {
            return flag;
        }

        public boolean isXuanzhong() {
            return xuanzhong;
        }

        /**
         * The only setter. It lets the list mark one date as chosen, and the other dates have to
         * be cleared by the caller.
         */
        public void setXuanzhong(boolean xuanzhong) {
            this.xuanzhong = xuanzhong;
        }

        /**
         * Holds only the display text of the period.
         */
        public static class ReservePeriodBean {

            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
