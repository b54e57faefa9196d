package com.example.xiaoyingjia.Bean.homeBean;

/**
 * Reply of the part-time job detail request; the apply reply is read with it too (status only).
 */
public class PartJobDetailBean {

    /**
     * Null when never assigned; check it before reading returnCode.
     */
    private MsgBean msg;
    /**
     * Stays null when this bean reads the apply reply, which carries status only.
     */
    private JobBean job;

    public MsgBean getMsg() {
        return msg;
    }

    public JobBean getJob() {
        return job;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
    public static class MsgBean {

        private int returnCode;
        private String msg;

        public int getReturnCode() {
            return returnCode;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * The job. beginTime is in epoch milliseconds; gender 1 male, 2 female;
     * payment 1, 7 or 30 days.
     */
    public static class JobBean {

        private String name;
        private String description;
        private String address;
        private String addrDetail;
        /**
         * Adding days to it needs long arithmetic: 25 * 86400000 is 2,160,000,000, past the int
         * limit of 2,147,483,647.
         */
        private long beginTime;
        private int days;
        private double salary;
        /**
         * Stays 0 when never assigned, which is neither male nor female.
         */
        private int gender;
        private int payment;
        private int hasCount;
        /**
         * Both counts stay 0 when never assigned.
         */
        private int empCount;
        private String realName;
        private String contact;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getAddress() {
            return address;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public int getDays() {
            return days;
        }

        public double getSalary() {
            return salary;
        }

        public int getGender() {
            return gender;
        }

        public int getPayment() {
            return payment;
        }

        public int getHasCount() {
            return hasCount;
        }

        public int getEmpCount() {
            return empCount;
        }

        public String getRealName() {
            return realName;
        }

        public String getContact() {
            return contact;
        }
    }
}
