/*
 * Lists the four request verbs that the request classes choose between.
 */
package com.selrelio.seq;

public enum HttpMethod {

    post, put, get, delete

}
