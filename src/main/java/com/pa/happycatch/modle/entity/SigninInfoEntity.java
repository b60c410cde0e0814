/*
 * Holds the is_sign and day_num ints and a Signlist. The outer class and Signlist are both
 * Serializable, so the whole object can go through Java serialization.
 */
package com.pa.happycatch.modle.entity;

import java.io.Serializable;

public class SigninInfoEntity implements Serializable {

    private int is_sign;
    private int day_num;
    private Signlist sign_list;

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public Signlist getSign_list() {
        return sign_list;
    }

    public void setSign_list(Signlist sign_list) {
        this.sign_list = sign_list;
    }

    /**
     * Signlist is an inner, non-static class, so each instance keeps a hidden reference to its
     * enclosing SigninInfoEntity, and Java serialization writes that along with it.
     */
    public class Signlist implements Serializable {

        public int day6;
        public int day3;
        public int day5;
        public int day4;
        public int day1;
        public int day2;
        public int day7;
    }
}
