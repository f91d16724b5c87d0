package com.selrelio.ui.maintabs;

/**
 * Every callback is empty, so the response and any failure are dropped.
 */
final class MainTabResponseHandler extends com.a.a.c.a.d<String> {
    final MainTabActivity activity;

    MainTabResponseHandler(MainTabActivity aty) {
        activity = aty;
    }

    @Override
    public    final void a(long l, long l1, boolean flag){
    }
    @Override
    public    final void a(com.a.a.b.b_2 requesterror, String s){
    }
    @Override
    public    final void b(){
        super.b();
    }
    @Override
    public    final void onSuccess(com.a.a.c.h<String> httpresponse2){
    }
}
