/*
 * Reacts to edits of the login username field. The username clear button shows only while the
 * field has text, and the password clear button is hidden. The action button's text is chosen by
 * whether both fields are empty. It matches the password field's watcher with the roles swapped.
 */
package com.velravik.dvr.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginUserWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginUserWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		int visibility = 0 < editable.length() ? View.VISIBLE : View.INVISIBLE;
		activity.usernameClearButton.setVisibility(visibility);
		// Hiding the other field's clear button leaves at most the field being edited showing one.
		activity.passwordClearButton.setVisibility(View.INVISIBLE);
		// The button offers local login only when both fields are empty.
		if (0 == editable.length() && 0 == activity.passwordEdit.length()) {
			activity.actionButton.setText(2131361857);
		} else {
			activity.actionButton.setText(2131361856);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

}
