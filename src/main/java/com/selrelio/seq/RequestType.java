/*
 * Gives each SMS code purpose an integer from 1 to 4, which FindPasswordRequest sends as
 * code_type.
 */
package com.selrelio.seq;

public enum RequestType {

    register_type(1),

    user_find_password_type(2),

    edit_bind_phone(3),             //修改手机绑定的类型

    account_find_password_type(4);

    private int value = 0;

    private RequestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
