/*
 * Forwards message code 1818 to the owning task's onHandlerMessage, which calls submit; every
 * other code is ignored.
 */
package com.selrelio.dialog;

import android.os.Handler;
import android.os.Message;

final class PublishHandler extends Handler {
	final PublishHelpTask owner;
	PublishHandler(PublishHelpTask owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1818:
			owner.onHandlerMessage();
			break;
		}
	}
}
