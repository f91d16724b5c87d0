/*
 * Changes the login password. The user types the old password and the new one twice, and only the
 * new password is checked locally. When the checks pass, both passwords go to the server as
 * MD5Util hashes in a PUT ResetPasswordRequest, and EditPasswordCallback handles the reply.
 */
package com.selrelio.ui.activitys.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.network.request.ResetPasswordRequest;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;

public class SetEditLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText beforePasswordEdit;
	EditText newPasswordEdit, againPasswordEdit;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:

			String oldPass = beforePasswordEdit.getText().toString();
			String newPass = newPasswordEdit.getText().toString();
			String rePass = againPasswordEdit.getText().toString();
			// The new password must have at least six characters, so "12345" is rejected. The old
			// password is not checked here and may even be empty, leaving the server to judge it.
			if (newPass == null || newPass.equals("") || !(newPass.length() >= 6)) {
				Toast.makeText(context, getResources().getString(R.string.please_set_password), Toast.LENGTH_LONG).show();
			} else if (!newPass.equals(rePass)) {
				Toast.makeText(context, getResources().getString(R.string.please_again_password_error), Toast.LENGTH_LONG).show();
			} else {
				// The callback is given the plain new password while the request carries only
				// hashes. Note the argument order: the new password's hash comes before the old
				// one's.
				ResetPasswordRequest request = new ResetPasswordRequest(new EditPasswordCallback(this, newPass), MD5Util.calc(newPass),
						MD5Util.calc(oldPass));
				request.execute(HttpMethod.put);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_edit_login_password);
		User user = JHDDataManager.getInstance().getUser();
		if (user != null)
			((TextView) findViewById(R.id.phone_number)).setText(user.mobilePhone);
		findViewById(R.id.confirm).setOnClickListener(this);
		beforePasswordEdit = (EditText) findViewById(R.id.before_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		againPasswordEdit = (EditText) findViewById(R.id.again_new_password);
		setHeaderTitle(getResources().getString(R.string.edit_password));
	}
}
