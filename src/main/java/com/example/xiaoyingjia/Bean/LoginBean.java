/*
 * Reads the login reply into a status object and the signed-in user with phone number, login token
 * and alias. user stays null when the reply has no user key, so check the return code and user
 * before reading the token.
 */
package com.example.xiaoyingjia.Bean;

/**
 * Reply of login.action: message carries the return code and text, user the account that logged in.
 */
public class LoginBean {

    private MessageBean message;
    private UserBean user;

    public MessageBean getMessage() {
        return message;
    }

    public UserBean getUser() {
        return user;
    }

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

    public static class UserBean {

        private String phoneNum;
        private String loginToken;
        private String userAlias;

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public String getUserAlias() {
            return userAlias;
        }
    }
}
