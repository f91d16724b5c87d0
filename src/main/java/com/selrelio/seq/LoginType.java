/*
 * Maps each login channel to its integer code; SendCodeRequest sends the telephone value, 1, as
 * "type".
 */
package com.selrelio.seq;

//1：手机号 2：邮箱 3：QQ,4:微信，5：新浪微博
public enum LoginType {
    telephone(1),
    email(2),
    qq(3),
    weixin(4),
    sina_weibo(5);

    private int value = 0;

    private LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
