package com.example.xiaoyingjia.Bean.homeBean;

/**
 * Payload of a part-time job QR code, e.g. {"jobId":12}; scanned at the job to sign in.
 */
public class ErweimaBean {

    /**
     * Stays 0 when never assigned, as with a payload that has no jobId.
     */
    private int jobId;

    public int getJobId() {
        return jobId;
    }
}
