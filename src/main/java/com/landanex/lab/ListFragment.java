/*
 * Shows the entries of the menu whose number is held in the activity's currentMenu, as an
 * expandable list with one group per header. onCreateView binds the views, colours and titles the
 * bar for that menu, and wires the back button and the group and child clicks. onViewCreated then
 * loads the headers and their rows from DBManager in the current language, attaches the adapter,
 * and opens every group. The child click handler uses the adapter built in onViewCreated, so it
 * depends on that method having already run. Menus numbered 11 and up stay locked until the
 * "pref_market_review" preference is true.
 */
package com.landanex.lab;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.BaseExpandableAdapter;
import com.data.DBManager;
import com.data.LanguageData;
import com.utils.AnimatedExpandableListView;
import com.utils.PreferencesUtil;
import com.utils.Utils;

import java.util.ArrayList;

public class ListFragment extends BaseFragment {

    private RelativeLayout rl_Title;
    private ImageButton ibtn_Back;
    private TextView tv_Title;
    private AnimatedExpandableListView elvList;
    private BaseExpandableAdapter adapter;

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        //init
        rl_Title = (RelativeLayout) view.findViewById(R.id.rl_title);
        // The ids are fixed resource ids from fragment_list, so these casts assume the layout's
        // view types match.
        ibtn_Back = (ImageButton) view.findViewById(R.id.btn_back);
        tv_Title = (TextView) view.findViewById(R.id.tv_menu_title);
        elvList = (AnimatedExpandableListView) view.findViewById(R.id.elv_list);

        getActivity.setTopMenu();
        // getColor's result for the menu is also passed to setBackgroundResource below, so it has
        // to be a resource id rather than a packed colour value.
        getActivity.setTitleBackgroundColor(getColor(getActivity.currentMenu));

        rl_Title.setBackgroundResource(getColor(getActivity.currentMenu));
        // Titles may hold line breaks; replacing them with spaces keeps the bar title on one line.
        tv_Title.setText(getTitle(getActivity.currentMenu).replace("\n"," "));

        ibtn_Back.setOnClickListener(this);

        elvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list's built-in toggle does not run on
                // top of the animated expand or collapse chosen here.
                if (elvList.isGroupExpanded(groupPosition))
                    elvList.collapseGroupWithAnimation(groupPosition);
                else
                    elvList.expandGroupWithAnimation(groupPosition);
                return true;
            }
        });
        elvList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The lock applies only to menus numbered 11 or more, and only while the
                // preference is false. For example, menu 12 with the flag unset shows the dialog
                // and selects nothing.
                if (getActivity.currentMenu >= 11 && !PreferencesUtil.getPrefBoolean(getActivity,"pref_market_review", false)) {
                    Utils.showAlertDialog(getActivity, "Rate your experience to unlock categories"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is stored before the store page opens, so the next
                                    // tap on any menu of 11 or more goes straight to selection.
                                    PreferencesUtil.setPrefBoolean(getActivity, "pref_market_review", true);
                                    Utils.intentMarket(getActivity, getActivity.getPackageName());
                                }
                            }, null);
                }
                else {

                    // setSelected only records the tapped child. notifyDataSetChanged makes the
                    // list redraw so the selection shows.
                    adapter.setSelected(groupPosition, childPosition);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ArrayList<String> subTitleList = new ArrayList<>();
        ArrayList<ArrayList<LanguageData>> contentList = new ArrayList<>();

        String setLanguage = getLanguage();

        // Header table names come from the menu number, for example "menu_3_header" for menu 3.
        subTitleList = DBManager.getInstance(getActivity).selectHeaderList("menu_" + getActivity.currentMenu + "_header", setLanguage);

        for (int i = 0; i < subTitleList.size(); i++) {
            // Row tables are numbered from 1, so header i reads "menu_<menu>_<i+1>". For menu 3
            // with two headers, that is "menu_3_1" and "menu_3_2". contentList index i therefore
            // lines up with subTitleList index i.
            ArrayList<LanguageData> subContentList = DBManager.getInstance(getActivity).selectKoreanList("menu_" + getActivity.currentMenu + "_" + (i + 1), setLanguage);

            contentList.add(subContentList);
        }

        adapter = new BaseExpandableAdapter(getActivity, subTitleList, contentList);
        elvList.setAdapter(adapter);

        // Views change on the main thread only: the groups open once the list is in place.
        elvList.post(new Runnable() {
            @Override
            public void run() {
                // getGroupCount here equals the number of headers loaded above.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    elvList.expandGroup(i);
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this fragment as its click listener.
        if (ibtn_Back == v) {
            getActivity.onBackPressed();
        }
    }
}
