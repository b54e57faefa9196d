package com.example.xiaoyingjia.adapter.Mine_Adapter;

/**
 * Reply of the personal centre request: the user and the count of unread messages.
 */
public class MineFragmentBean {

    private MessageBean message;
    private UserBean user;
    private int noReadCount;

    public MessageBean getMessage() {
        return message;
    }

    public UserBean getUser() {
        return user;
    }

    public int getNoReadCount() {
        return noReadCount;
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
     * The user; userThumb is an image path relative to the server. province, city and area are
     * the region shown by the personal settings screen (editUserUI.action).
     */
    public static class UserBean {

        private String nickname;
        private String userThumb;
        private String province;
        private String city;
        private String area;

        public String getNickname() {
            return nickname;
        }

        public String getUserThumb() {
            return userThumb;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }
    }
}
