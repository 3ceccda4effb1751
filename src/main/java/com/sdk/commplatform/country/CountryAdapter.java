/*
 * Binds a list of Content entries to list rows: each row shows the dialing code after a plus sign
 * and the name, with an optional case-insensitive match coloured. The letter header shows only on
 * the first row of each run of equal letters, so the list should already be sorted by letter.
 * getPositionForLetter lets a side index jump to a letter's first row. setHighLightChars only
 * changes later getView calls, so callers must refresh the list for rows already shown to change.
 */
package com.sdk.commplatform.country;

import java.util.List;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

/** The country rows: the index letter at the first row of each letter, the name, "+code". */
public class CountryAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Content> mList;
	private String mHighLight = "";

	public CountryAdapter(Context context, List<Content> list) {
		mContext = context;
		mList = list;
	}

	public void setHighLightChars(String chars) {
		// Null is stored as empty so highlight can call length() without a check.
		mHighLight = chars == null ? "" : chars;
	}

	/** The first position whose index letter is the given one, or -1. */
	public int getPositionForLetter(String letter) {
		for (int i = 0; i < mList.size(); i++) {
			// equalsIgnoreCase returns false for a null row letter instead of throwing.
			if (letter.equalsIgnoreCase(mList.get(i).getLetter())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nd_country_item, parent, false);
		}
		Content c = mList.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.nd_country_catalog);
		// String.valueOf turns a null letter into "null" so equals cannot throw; e.g. letters A,
		// A, B give headers at positions 0 and 2.
		boolean first = position == 0 || !String.valueOf(c.getLetter()).equals(mList.get(position - 1).getLetter());
		// Recycled rows keep their last visibility, so it is set on every call in both cases.
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(c.getLetter());
		((TextView) convertView.findViewById(R.id.nd_country_name)).setText(highlight(c.getName()));
		((TextView) convertView.findViewById(R.id.nd_country_code)).setText("+" + c.getCode());
		return convertView;
	}

	private CharSequence highlight(String name) {
		// An empty filter gives -1 and skips the search; otherwise the first case-insensitive
		// occurrence is used.
		int at = mHighLight.length() == 0 ? -1 : name.toLowerCase().indexOf(mHighLight.toLowerCase());
		if (at < 0) {
			return name;
		}
		SpannableString s = new SpannableString(name);
		// The span runs from the match for the filter's length, e.g. "chi" in "China" colours
		// indices 0 to 3.
		s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.hw_agreement_text_color)), at,
				at + mHighLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
