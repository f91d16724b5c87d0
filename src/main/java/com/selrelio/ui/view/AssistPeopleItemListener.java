/*
 * Implemented by whoever owns a UserPhotosView; position is the index of the tapped photo.
 */
package com.selrelio.ui.view;

/**
 * Told by {@link UserPhotosView} which photo (assisting person) was tapped.
 */
public interface AssistPeopleItemListener {
	void onAssistPeopleClick(int position);
}
