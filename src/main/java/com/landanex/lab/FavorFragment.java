/*
 * Builds the favourites screen. For every menu from 1 to SettingValue.MAX_MENU it reads that
 * menu's header list, then reads the favourite entries of each header in the current language.
 * Only sections that have at least one entry are kept. The resulting section titles and entry
 * lists feed a BaseExpandableAdapter shown in an AnimatedExpandableListView. Group clicks animate
 * expanding or collapsing, and child clicks mark the selected entry. The shared top bar switches
 * to white icons with the menu 1 colour, and the back button goes through the activity's
 * onBackPressed.
 */
package com.landanex.lab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.SettingValue;
import com.data.BaseExpandableAdapter;
import com.data.DBManager;
import com.data.LanguageData;
import com.utils.AnimatedExpandableListView;

import java.util.ArrayList;

/**
 * 즐겨찾기 화면
 */
public class FavorFragment extends BaseFragment {

	private TextView tv_Title;
	private ImageButton ibtn_Back;

	private RelativeLayout rl_Title;

	private AnimatedExpandableListView elvList;
	private BaseExpandableAdapter adapter;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favor, container, false);

		ibtn_Back = (ImageButton) view.findViewById(R.id.btn_back);
		tv_Title = (TextView) view.findViewById(R.id.tv_menu_title);

		elvList = (AnimatedExpandableListView) view.findViewById(R.id.elv_list);
		// This restyling happens while the view is created and depends on getActivity having been
		// set in BaseFragment.onCreate.
		getActivity.setTopMenu();
		getActivity.setTitleBackgroundColor(getColor(1));

		ibtn_Back.setOnClickListener(this);

		ArrayList<String> subTitleList = new ArrayList<>();
		ArrayList<ArrayList<LanguageData>> contentList = new ArrayList<>();

		String setLanguage = getLanguage();

		// The loops are 0-based but the table names are 1-based. For example, i=0 and j=1 read the
		// header table "menu_1_header" and the content table "menu_1_2".
		for (int i = 0; i < SettingValue.MAX_MENU; i++) {
			ArrayList<String> subMenuList = DBManager.getInstance(getActivity)
					.selectHeaderList("menu_" + (i + 1) + "_header",
							setLanguage);
			for (int j = 0; j < subMenuList.size(); j++) {
				ArrayList<LanguageData> subContentList = DBManager
						.getInstance(getActivity).selectFavorList(
								"menu_" + (i + 1) + "_" + (j + 1), setLanguage);

				// Empty sections are skipped for both lists at once, so subTitleList and
				// contentList stay the same length and aligned index by index.
				if (subContentList.size() != 0) {
					subTitleList.add(subMenuList.get(j));
					contentList.add(subContentList);
				}
			}
		}

		adapter = new BaseExpandableAdapter(getActivity, subTitleList,
				contentList);

		elvList.setAdapter(adapter);
		elvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (elvList.isGroupExpanded(groupPosition)) {
					elvList.collapseGroupWithAnimation(groupPosition);
				} else {
					elvList.expandGroupWithAnimation(groupPosition);
				}

				// Returning true consumes the click, so the list's own non-animated toggle does
				// not also run.
				return true;
			}

		});
		
		elvList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// The adapter records the selected child and then redraws the list.
				adapter.setSelected(groupPosition, childPosition);
				adapter.notifyDataSetChanged();
				
				return true;
			}
		});
		
		

		// Every group starts expanded, without animation. When no favourites exist the group count
		// is zero and nothing expands.
		for (int i = 0; i < adapter.getGroupCount(); i++)
			elvList.expandGroup(i);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (ibtn_Back == v) {
			getActivity.onBackPressed();
		}
	}
}
