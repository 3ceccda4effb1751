package com.sdk.commplatform.util;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.sdk.commplatform.account.AccountPool;

/**
 * Offers the accounts used on the device as completions of an account field (when it can complete).
 */
public class NDAutoCompleteHelper {

	static final int MAX_SUGGESTIONS = 10;

	public static void configAutoComplete(EditText field) {
		if (field instanceof AutoCompleteTextView) {
			AutoCompleteTextView view = (AutoCompleteTextView) field;
			view.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_dropdown_item_1line,
					AccountPool.getList(view.getContext(), "", true, MAX_SUGGESTIONS)));
			view.setThreshold(1);
		}
	}
}
