/*
 * Callback that receives the SelfDynamic a comment action is for.
 */
package com.selrelio.adapter;

import com.selrelio.entity.SelfDynamic;

public interface OnCommentListener {

    void onComment(SelfDynamic sd);

}
