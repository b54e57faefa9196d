/*
 * String helpers for empty checks, date formatting, masking and mapping sex codes to labels.
 */
package com.example.xiaoyingjia.toolClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class StringTool {
    /**
     * Returns true as soon as any argument is null or empty, so isNull("a", "") is true and
     * isNull() with no arguments is false.
     */
    public static boolean isNull(String... strings){
        boolean hasEmpty = false;
        for (int i=0;i<strings.length;i++){
            if (strings[i]==null||strings[i].equals("")||strings[i].length()==0){
                hasEmpty = true;
                break;
            }
        }
        return hasEmpty;
    }
    public static String forMatTime(long date){
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // DateFormat.format treats a Number as epoch milliseconds and formats it in the default
        // time zone.
        return formatter.format(Long.valueOf(date));
    }
    public static String forMatTimeData(long date){
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(Long.valueOf(date));
    }
    public static String forMatTimeDataForYouSelf(long date,DateFormat formatter){
        return formatter.format(Long.valueOf(date));
    }
    public static String dimString(String str,int num){
        // num must lie between 0 and the string's length, or substring throws; for example,
        // dimString("abcdef", 2) keeps "abcd" and returns "abcd**".
        int keepLength = str.length()-num;
        String stars = "";
        for (int i=0;i<num;i++){
            stars += "*";
        }
        return str.substring(0,keepLength)+stars;
    }
    public static String sexRequire(String sex){
        String temp = "";
        // Switching on a null String throws NullPointerException; any code other than 1, 2 or 3
        // returns an empty string.
        switch (sex){
            case "1":
                temp = "男";
                break;
            case "2":
                temp = "女";
                break;
            case "3":
                temp = "不限";
                break;
        }
        return temp;
    }
}
