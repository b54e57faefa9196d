package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply of the part-time job search: one entry per job with its publisher's thumbnail.
 */
public class FindPartJobBean {

    private MessageBean message;
    /**
     * Null when never assigned; check it before iterating, since a missing list and an empty one
     * differ.
     */
    private List<JusBean> jus;

    public MessageBean getMessage() {
        return message;
    }

    public List<JusBean> getJus() {
        return jus;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
    public static class MessageBean {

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
     * One job of the list and the thumbnail of the user who published it.
     */
    public static class JusBean {

        private JobBean job;
        /**
         * Null when never assigned.
         */
        private String userThumb;

        public JobBean getJob() {
            return job;
        }

        public String getUserThumb() {
            return userThumb;
        }

        /**
         * The job; jobTag 1 marks an enterprise job, any other value a personal one.
         */
        public static class JobBean {

            private int jobId;
            /**
             * Any value but 1 counts as personal, so an unassigned jobTag, which stays 0, reads as
             * a personal job.
             */
            private int jobTag;
            private String name;
            private String description;
            private String address;
            /**
             * A double, so 0.1 + 0.2 comes out as 0.30000000000000004; format it before display.
             */
            private double salary;
            private String shopName;

            public int getJobId() {
                return jobId;
            }

            public int getJobTag() {
                return jobTag;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getAddress() {
                return address;
            }

            public double getSalary() {
                return salary;
            }

            public String getShopName() {
                return shopName;
            }
        }
    }
}
