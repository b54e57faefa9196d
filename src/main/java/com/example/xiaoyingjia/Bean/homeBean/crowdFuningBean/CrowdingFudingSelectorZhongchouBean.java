package com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean;

import java.util.List;

/**
 * Reply listing the crowdfunding classes, each with its categories; the first category of a
 * class stands for the whole class.
 */
public class CrowdingFudingSelectorZhongchouBean {

    /**
     * Nothing in this class assigns its fields, so a list missing from the reply reads as null,
     * not empty; check it before iterating.
     */
    private List<ClassifyzcsBean> classifyzcs;

    public List<ClassifyzcsBean> getClassifyzcs() {
        return classifyzcs;
    }

    /**
     * One class and its categories.
     */
    public static class ClassifyzcsBean {

        /**
         * An id missing from the reply reads as 0.
         */
        private int clId;
        private List<CatesBean> cates;

        public int getClId() {
            return clId;
        }

        public List<CatesBean> getCates() {
            return cates;
        }

        /**
         * One category.
         */
        public static class CatesBean {

            private int caId;
            private String name;

            public int getCaId() {
                return caId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
