/*
 * Save button listener that copies the edited profile fields from editedUser onto user, then
 * builds a UserProfileDialog from user and otherInfo and calls its save().
 */
package com.selrelio.ui.maintabs.useredit;

import android.view.View;

import com.selrelio.dialog.UserProfileDialog;

/** 保存用户信息*/
final class SaveProfileClickListener implements View.OnClickListener {

	final UserProfileEditActivity editActivity;
	SaveProfileClickListener(UserProfileEditActivity editActivity) {
		this.editActivity = editActivity;
	}
	@Override
	public final void onClick(View view) {
		// Only these sixteen fields are copied; any other field changed on editedUser does not
		// reach user before saving.
		editActivity.user.nick = editActivity.editedUser.nick;
		editActivity.user.signature = editActivity.editedUser.signature;
		editActivity.user.birthday = editActivity.editedUser.birthday;
		editActivity.user.married = editActivity.editedUser.married;
		editActivity.user.school = editActivity.editedUser.school;
		editActivity.user.education = editActivity.editedUser.education;
		editActivity.user.specialty = editActivity.editedUser.specialty;
		editActivity.user.is_inschool = editActivity.editedUser.is_inschool;
		editActivity.user.company = editActivity.editedUser.company;
		editActivity.user.industry_type = editActivity.editedUser.industry_type;
		editActivity.user.position = editActivity.editedUser.position;
		editActivity.user.annualIncomeType = editActivity.editedUser.annualIncomeType;
		editActivity.user.currentArea = editActivity.editedUser.currentArea;
		editActivity.user.nativePlace = editActivity.editedUser.nativePlace;
		editActivity.user.age = editActivity.editedUser.age;
		editActivity.user.is_secret = editActivity.editedUser.is_secret;
		// The copying above must come first, because the dialog is built from user, not
		// editedUser.
		UserProfileDialog prfDia = new UserProfileDialog(editActivity.context,editActivity.user,editActivity.otherInfo);
		
		prfDia.save();
	}

}
