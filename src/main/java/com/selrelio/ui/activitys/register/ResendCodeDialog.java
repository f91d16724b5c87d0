/*
 * Dialog shown when a code was already sent. Confirming it asks again with a POST
 * FindPasswordRequest of register type, and the answer goes to the activity's codeResultCallback.
 */
package com.selrelio.ui.activitys.register;

import android.content.Context;

import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestType;
import com.selrelio.network.request.FindPasswordRequest;
import com.selrelio.ui.view.ConfirmDialog;

final class ResendCodeDialog extends ConfirmDialog {
	ResendCodeDialog(VerifyCodeResendListener parent, Context context) {
		super(context);
		this.listener = parent;
	}

	final VerifyCodeResendListener listener;

	@Override
	public final void onConfirm() {
		// The phone number is read at confirm time, not when the dialog was built.
		FindPasswordRequest findPwdRequest = new FindPasswordRequest(listener.activity.codeResultCallback, RequestType.register_type, listener.activity.phoneEdit.getText()
				.toString());
		findPwdRequest.execute(HttpMethod.post);
	}

}
