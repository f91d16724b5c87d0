package com.selrelio.seq;

import com.a.a.b.b_2;
import com.a.a.c.h;

public interface RequestCallback {

    void requestStart();

    void requestLoading(long count, long current, boolean update);

    void requestResultFailure(b_2 requestError, String response);

    void requestResultSuccess(h<String> response);

}
