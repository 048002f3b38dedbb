/*
 * Searches every menu for a keyword and shows the matches in an expandable list. The screen first
 * shows past keywords from KeywordListAdapter and hides the results list. The Enter key, the
 * search button and a tap on a past keyword all end in searchKeyword. searchKeyword stores the
 * keyword in the history, queries each menu's row tables, and builds one group for each table that
 * has matches, titled with the menu's name. Each search replaces the adapter and re-registers the
 * group and child click handlers.
 */
package com.landanex.lab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.common.SettingValue;
import com.data.BaseExpandableAdapter;
import com.data.DBManager;
import com.data.KeywordListAdapter;
import com.data.LanguageData;
import com.utils.AnimatedExpandableListView;
import com.utils.Utils;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    private EditText et_Keyword;
    private ListView lvKeyword;
    private Button btn_Search;
    private ImageButton ibtn_Back;
    private AnimatedExpandableListView elvList;
    private BaseExpandableAdapter adapter;
    private KeywordListAdapter keywordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        getActivity.setTopMenu();
        // No menu is selected on this screen, so the bar uses menu 1's colour.
        getActivity.setTitleBackgroundColor(getColor(1));

        elvList = (AnimatedExpandableListView) view.findViewById(R.id.elv_list);
        lvKeyword = (ListView) view.findViewById(R.id.lv_keyword);
        ibtn_Back = (ImageButton) view.findViewById(R.id.btn_search_back);
        et_Keyword = (EditText) view.findViewById(R.id.et_keyword);
        btn_Search = (Button) view.findViewById(R.id.ibtn_search);

        et_Keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down of Enter is handled, so the matching key-up returns false.
                // Going through performClick sends Enter down the same path as the button,
                // including hiding the keypad.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    btn_Search.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        ibtn_Back.setOnClickListener(this);
        btn_Search.setOnClickListener(this);

        //처음에는 엑스포 리스트를 숨긴다.
        elvList.setVisibility(View.GONE);

        keywordAdapter = new KeywordListAdapter(getActivity);
        lvKeyword.setAdapter(keywordAdapter);
        lvKeyword.setVisibility(View.VISIBLE);
        lvKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The keyword goes into the text field first because searchKeyword reads it from
                // there.
                String keyword = (String) keywordAdapter.getItem(position);
                et_Keyword.setText(keyword);
                searchKeyword();
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        if (btn_Search == v) {
            // The keypad is hidden here; a tap on a history entry skips this call.
            Utils.HideKeypad(getActivity, et_Keyword);
            searchKeyword();
        } else if (ibtn_Back == v) {
            getActivity.onBackPressed();
        }
    }

    private void searchKeyword() {
        // The views swap before the empty check, so an empty keyword still hides the history and
        // shows the results list, which keeps whatever adapter it had before.
        lvKeyword.setVisibility(View.GONE);
        elvList.setVisibility(View.VISIBLE);
        String keyword = et_Keyword.getText().toString();
        if(TextUtils.isEmpty(keyword)) return;

        // Only non-empty keywords reach the history, and each search inserts its keyword.
        DBManager.getInstance(getActivity).insertSearchHistory(keyword);
        ArrayList<String> subTitleList = new ArrayList<>();
        ArrayList<ArrayList<LanguageData>> contentList = new ArrayList<>();

        String setLanguage = getLanguage();

        // Menus run from 1 to SettingValue.MAX_MENU. For each one the header count sets how many
        // row tables to search: menu 3 with two headers searches "menu_3_1" and "menu_3_2".
        for (int i = 0; i < SettingValue.MAX_MENU; i++) {

            ArrayList<String> subMenuList = DBManager.getInstance(getActivity).selectHeaderList("menu_" + (i + 1) + "_header", setLanguage);
            for (int j = 0; j < subMenuList.size(); j++) {
                ArrayList<LanguageData> subContentList = DBManager.getInstance(getActivity).searchKeyword("menu_" + (i + 1) + "_" + (j + 1), setLanguage, keyword);

                // Tables without matches add no group. The group title is the menu's string
                // resource text_menu_<n>, not the header text, so two matching tables in one menu
                // give two groups with the same title.
                if (subContentList.size() != 0) {
                    subTitleList.add(getString(Utils.getResId(getActivity,"string","text_menu_" + String.valueOf(i+1))).replace("\n"," "));
                    contentList.add(subContentList);
                }
            }
        }

        // A new adapter is built for every search, replacing the previous results.
        adapter = new BaseExpandableAdapter(getActivity, subTitleList, contentList);
        elvList.setAdapter(adapter);

        //그룹 클릭 이벤트 처리 설정
        elvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so only the animated expand or collapse runs.
                if (elvList.isGroupExpanded(groupPosition))
                    elvList.collapseGroupWithAnimation(groupPosition);
                else
                    elvList.expandGroupWithAnimation(groupPosition);
                return true;
            }
        });

        //자식 클릭 이벤트 처리 설정
        elvList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tap is recorded in the adapter, and the list is redrawn to show it.
                adapter.setSelected(groupPosition, childPosition);
                adapter.notifyDataSetChanged();
                return true;
            }
        });


        // Every result group opens at once, without animation.
        for (int i = 0; i < adapter.getGroupCount(); i++){
            elvList.expandGroup(i);
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden when the view goes away, so it does not stay open over the next
        // screen.
        Utils.hideKeyboard(getActivity);
        super.onDestroyView();
    }
}
