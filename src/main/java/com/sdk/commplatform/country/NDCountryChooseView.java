/*
 * Displays a searchable country list and returns the chosen country's name and dialing code to the
 * previous view. initView parses the raw XML resource into mListData, sorts it with
 * PinyinComparator, binds it to the list, and wires a SideBar index whose letter overlay floats in
 * its own WindowManager window. Each edit of the header search field filters mListData by name and
 * abbreviation, then rebuilds the adapter with the query as highlight text. Filtering reads
 * mListData, so initListViewData must run before the search listener is attached, as initView
 * does.
 */
package com.sdk.commplatform.country;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class NDCountryChooseView extends NdFrameInnerContent {
	
    private Context mContext;
    private ListView mListView;
    private SideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * Full sorted list from the resource; every search filters this list, never the previous
     * result.
     */
    private List<Content> mListData;
    private CountryAdapter mAdapter;
	/**
	 * Result of the latest search, shown by the adapter that refreshListView builds.
	 */
	private List<Content> mSearchListData;

    private EditText mEditTextSearch;
    /**
     * Current query; it is also passed to the adapter as the characters to highlight.
     */
    private String mStrSearch = "";
    private View mImgClear;
    private android.view.View head;

	/**
	 * Opens this view through the control center using its AccountCountryView id.
	 */
	public static void show(){
		UtilControlView.showView(ConstantView.AccountCountryView, null);
	}

	public NDCountryChooseView(Context context) {
		super(context);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_select_country, null); //选择国家
	}

	@Override
	protected void configureFrameView() {
        mTitleBarEnable = true;
        mLeftBtnEnable = true;
        mIsContentScroll = false;
        mTitle = getContext().getString(R.string.nd_account_select_country_title);
	}

	@Override
	protected void initView(View v) {
        mContext = getContext();

        mListView = (ListView)v.findViewById(R.id.nd_country_list_view);
        // The side bar is looked up on the frame itself, the search views on the list header.
        indexBar = (SideBar)findViewById(R.id.sideBar);
        // Floating letter overlay that the index bar shows while scrolling; it starts invisible
        // and is handed to the bar at setTextView.
        mDialogText = (TextView) LayoutInflater.from(mContext).inflate(R.layout.nd_country_list_position, null);
        head = LayoutInflater.from(mContext).inflate(R.layout.nd_country_head, null);
        // The search box lives in a list header, so list positions include it; the header is added
        // before initListViewData calls setAdapter.
        mListView.addHeaderView(head);
        mDialogText.setVisibility(View.INVISIBLE);
        mEditTextSearch = (EditText)head.findViewById(R.id.nd_editText_search);
        mImgClear = head.findViewById(R.id.img_search_clear);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 75dp square overlay that can take neither focus nor touches, so touches reach the list
        // below; at density 2.0, dip2px gives 150 px per side.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(dip2px(getContext(), 75), dip2px(getContext(), 75),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        // A failed addView is only logged; onAttachedToWindow adds the overlay again when it has
        // no parent but already carries layout params.
        try {
            mWindowManager.addView(mDialogText, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        indexBar.setTextView(mDialogText);

        initListViewData();

        mEditTextSearch.addTextChangedListener(new SearchEditChange());
        mImgClear.setOnClickListener(new ClearListener());

        mListView.setOnItemClickListener(
                new OnItemClick()
            );
	}


    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Re-adds the overlay that onDetachedFromWindow removed, so it survives a detach/attach cycle;
     * the null-parent check keeps it from being added twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDialogText != null && mDialogText.getParent() == null && mDialogText.getLayoutParams() != null) {
            try {
                mWindowManager.addView(mDialogText, mDialogText.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The overlay is removed only while it is attached, and before super so it does not
        // outlive this view's window.
        if (mDialogText != null && mDialogText.getParent() != null) {
            try {
                mWindowManager.removeView(mDialogText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 75 dip at density 1.5 gives
     * 112.5 + 0.5, truncated to 113.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

	private void initListViewData(){

        mListData = new ArrayList<Content>();
		Xmlparser parser = new PullXmlParser();
		// If opening or parsing throws, mListData stays the empty list created just above, and the
		// view shows no countries.
		try (InputStream in = getContext().getResources().openRawResource(R.raw.country)) {
			mListData = parser.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
        Collections.sort(mListData, new PinyinComparator());

        mAdapter = new CountryAdapter(mContext,mListData);
        mListView.setAdapter(mAdapter);
        indexBar.setListView(mListView);
    }

    /**
     * Keeps the first occurrence of each element, judged by Content's equals and hashCode, in the
     * original order; [A, B, A] becomes [A, B].
     */
    private LinkedList<Content> removeDuplicateWithOrder(List<Content> list){
    	Set<Content> set  =   new HashSet<Content>(); 
    	LinkedList<Content> newList  =   new LinkedList<Content>(); 
    	for  (Iterator<Content> iter  =  list.iterator(); iter.hasNext();)   {  
    	     Content element  =  iter.next();  
	         if  (set.add(element)) 
	          newList.add(element); 
    	}   
    	return newList;
    }

    /**
     * Name matches are appended in list order, then abbreviation matches are pushed to the front
     * with addFirst, which reverses their order. Deduplication keeps the first copy, so a country
     * that matches both appears once, in the abbreviation block. With X before Y in mListData and
     * both abbreviations matching, the result starts Y, X. An empty query adds every name, and
     * every non-null abbreviation contains "", so entries with an abbreviation come first in
     * reverse order, followed by those without one.
     */
    private List<Content> countryListFilter(String In) {

        LinkedList<Content> filterList = new LinkedList<Content>();

        // Both the query and each field are lowercased, so matching ignores case.
        String lowCaseIn = In.toLowerCase();

		int i = 0;
		//查找名称
		for (i = 0; i < mListData.size(); i++) {
			Content info = mListData.get(i);
			 if (In.length() == 0 || info.getName().toLowerCase().contains(lowCaseIn)) {
				 filterList.add(info);
			 }
		}
		//查找国家代码
		for (i = 0; i < mListData.size(); i++) {
			Content info = mListData.get(i);
			 if (info.getAbbr() != null && info.getAbbr().toLowerCase().contains(lowCaseIn)) {
				 filterList.addFirst(info);
			 }
		}

        return removeDuplicateWithOrder(filterList);
    }


    /**
     * Reads the tapped item through the adapter passed in, then posts the name and dialing code
     * under NDPhoneCountryInfo and returns to the previous view with showPreView.
     */
    public class OnItemClick  implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mEditTextSearch.clearFocus();
			 Content info = (Content)parent.getAdapter().getItem(position);

             ContentMessage cMsg = new ContentMessage(ConstantMessageId.NDPhoneCountryInfo);
             cMsg.put("CountryName", info.getName());
             cMsg.put("CountryCode", info.getCode());
             UtilControlView.showPreView(cMsg);

		}
	}

    public class ClearListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Setting empty text fires onTextChanged, which hides this button and refilters with
            // an empty query.
            mEditTextSearch.setText("");
        }
    }

    public class SearchEditChange implements TextWatcher {
        @Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit: the clear button shows only while the query is non-empty, and
			// the list is refiltered from the full data each time.
			mStrSearch = String.valueOf(s);
			if(mStrSearch.length() != 0){
				mImgClear.setVisibility(View.VISIBLE);
			}else{
				mImgClear.setVisibility(View.INVISIBLE);
			}
			mSearchListData = countryListFilter(mStrSearch);
			refreshListView();
		}
	}

    /**
     * Builds a fresh adapter for each search instead of changing the old one's data, then rebinds
     * the index bar to the list so it indexes the new contents. Focus then returns to the search
     * field after the list is rebuilt.
     */
    private void refreshListView(){
    	mAdapter = new CountryAdapter(mContext, mSearchListData);
        mAdapter.setHighLightChars(mStrSearch);
        mListView.setAdapter(mAdapter);
        indexBar.setListView(mListView);
        mAdapter.notifyDataSetChanged();

        mEditTextSearch.requestFocus();

    }
    @Override
	protected void _initContent(boolean paramBoolean, int paramInt) {
		
	}

}
