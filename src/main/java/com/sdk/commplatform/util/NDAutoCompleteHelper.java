package com.sdk.commplatform.util;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.sdk.commplatform.account.AccountPool;

/** Offers the remembered accounts while an account field is typed in. */
public class NDAutoCompleteHelper {
	public static void configAutoComplete(EditText edit) {
		if (edit instanceof AutoCompleteTextView && AccountPool.isSet()) {
			((AutoCompleteTextView) edit).setAdapter(new ArrayAdapter<String>(edit.getContext(),
					android.R.layout.simple_dropdown_item_1line, AccountPool.getList()));
		}
	}
}
