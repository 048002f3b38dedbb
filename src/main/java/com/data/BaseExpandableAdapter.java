/*
 * Feeds an animated expandable list in which each group is a header string and each child is a
 * LanguageData row showing foreign-language text, Korean, pronunciation and an optional
 * explanation. At most one child across all groups carries the checked mark. setSelected moves
 * that mark and may speak the Korean text through TTSManager, and getRealChildView shows the
 * bottom panel and a banner ad only for the checked child. Toggling a row's bookmark box writes y
 * or n through DBManager, then updates the in-memory item. Text sizes scale by a factor that the
 * constructor reads once from the font-size preference.
 */
package com.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.SettingValue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landanex.lab.R;
import com.utils.AnimatedExpandableListView;
import com.utils.PreferencesUtil;
import com.utils.TTSManager;

import java.util.ArrayList;

public class BaseExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{

	/**
	 * Base sizes in sp; they are multiplied by defaultFont only when a row view is first inflated.
	 */
	private static int FONT_SIZE_GROUP_HEADER = 18;
	private static int FONT_SIZE_CHILD_TITLE = 18;
	private static int FONT_SIZE_PRONOUNCE = 16;		//발음표기 폰트 크기
	private static int FONT_SIZE_KOREAN = 16;
	private float defaultFont = 1.0f;
	
	private Context context;
	/**
	 * childList.get(g) holds the children of groupList.get(g). setSelected walks groupList.size()
	 * groups and indexes childList with the same i, so childList needs at least as many entries as
	 * groupList.
	 */
	private ArrayList<String> groupList = null;
	private ArrayList<ArrayList<LanguageData>> childList = null;
	private LayoutInflater inflater = null;
	/**
	 * Refers to the holder of whichever row was bound most recently; each getGroupView and
	 * getRealChildView call reassigns it.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Built once in the constructor and reused for every banner load.
	 */
	private AdRequest adRequest;
	
	public BaseExpandableAdapter(Context context, ArrayList<String> groupList, ArrayList<ArrayList<LanguageData>> childList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
		this.childList = childList;
		
		// For example, TEXT_SIZE_LARGE (3) gives 1.2, so a child title becomes 18 × 1.2 = 21.6sp.
		int setFontSize = PreferencesUtil.getPrefInt(context, PreferencesUtil.PREF_FONT_SIZE, SettingValue.TEXT_SIZE_NORMAL);
		if(SettingValue.TEXT_SIZE_SMALL == setFontSize){
			defaultFont = 0.8f;
		}else if(SettingValue.TEXT_SIZE_NORMAL == setFontSize){
			defaultFont = 1.0f;
		}else if(SettingValue.TEXT_SIZE_LARGE == setFontSize){
			defaultFont = 1.2f;
		}else if(SettingValue.TEXT_SIZE_LARGEST == setFontSize){
			defaultFont = 1.4f;
		}
		
		//구글 배너 관련 
		adRequest = new AdRequest.Builder().build();	
		
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parents) {
		View v = convertView;
        
        // Sizes are set only here, on inflation. Recycled views keep them, which works because
        // defaultFont never changes after construction.
        if(v == null){
        	viewHolder = new ViewHolder();
        	v = inflater.inflate(R.layout.list_group_item, parents, false);
        	viewHolder.tv_GroupTitle = (TextView) v.findViewById(R.id.tv_group_title);
        	viewHolder.tv_GroupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_GROUP_HEADER * defaultFont);
        	viewHolder.iv_Open = (ImageView) v.findViewById(R.id.iv_open);
        	viewHolder.view_Line = v.findViewById(R.id.view_bottom_line);
        	v.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) v.getTag();
        }

    	// An expanded group shows the close icon and hides its bottom divider; a collapsed group
    	// shows the open icon and the divider.
    	if(isExpanded){
			viewHolder.iv_Open.setImageResource(R.drawable.ic_close);
			viewHolder.view_Line.setVisibility(View.GONE);
    	}else{
    		viewHolder.iv_Open.setImageResource(R.drawable.ic_open);	
    		viewHolder.view_Line.setVisibility(View.VISIBLE);
    	}
        
    	viewHolder.tv_GroupTitle.setText(groupList.get(groupPosition));

        return v;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the index within the group, so children at the same index in
		// different groups share an id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parents) {
        View v = convertView;
        
        if(v == null){
            viewHolder = new ViewHolder();
        	v = inflater.inflate(R.layout.list_child_item, null);
        	viewHolder.ll_ParentChild = (LinearLayout) v.findViewById(R.id.ll_parent_item);
        	viewHolder.ll_ChildBottom = (LinearLayout) v.findViewById(R.id.ll_child_bottom);
        	viewHolder.tv_ChildTitle = (TextView) v.findViewById(R.id.tv_child_title);
        	viewHolder.tv_ChildTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_CHILD_TITLE * defaultFont);
        	viewHolder.tv_Korean = (TextView) v.findViewById(R.id.tv_korean);
        	viewHolder.tv_Korean.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_KOREAN * defaultFont);
        	viewHolder.tv_Pronounce = (TextView) v.findViewById(R.id.tv_pronounce);
        	viewHolder.tv_Pronounce.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_PRONOUNCE * defaultFont);
        	viewHolder.tv_Explain = (TextView) v.findViewById(R.id.tv_explain);
        	viewHolder.tv_Explain.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_PRONOUNCE * defaultFont);
			viewHolder.cb_isBookmark = (CheckBox) v.findViewById(R.id.cb_bookmark);
			viewHolder.btn_Speak = (Button) v.findViewById(R.id.btn_speak);
			viewHolder.adView =  (AdView) v.findViewById(R.id.adView_item);
			v.setTag(viewHolder);
		}else{
		   viewHolder = (ViewHolder) v.getTag();
		   //뷰 재사용 시 체크 상태 변경 전에 리스너를 지워야 정상 동작함
		   viewHolder.cb_isBookmark.setOnCheckedChangeListener(null);
		}
        
		//설명이 없을 시 안보이게 함
		if(TextUtils.isEmpty(childList.get(groupPosition).get(childPosition).getExplain())){
			viewHolder.tv_Explain.setVisibility(View.GONE);
		}else{
			viewHolder.tv_Explain.setVisibility(View.VISIBLE);
		}

        //선택된 하단 뷰의 배경색을 다르게 하고 싶을 시
        //이렇게 함
        if(childList.get(groupPosition).get(childPosition).isChecked()){
            //배경색은 선호 리스트색으로 회색으로 정함
            viewHolder.ll_ParentChild.setBackgroundColor(Color.parseColor("#F2F2F2"));

        	// Fades the bottom panel in from alpha 0 to 1 over 500 ms each time a checked row is
        	// bound.
        	Animation animation = new AlphaAnimation(0.0f, 1.0f);
        	animation.setDuration(500);
        	viewHolder.ll_ChildBottom.setVisibility(View.VISIBLE);
        	viewHolder.ll_ChildBottom.setAnimation(animation);

        	//배너 생성
            viewHolder.adView.loadAd(adRequest);
            // The banner load runs on every bind of the checked row, not only the first one.
            viewHolder.adView.setVisibility(View.VISIBLE);
        }else{
            // Unchecked rows get the selector drawable back, because a recycled view may still
            // carry the gray checked background.
            viewHolder.ll_ParentChild.setBackground(getDrawable(context, R.drawable.list_child_selector));
        	viewHolder.ll_ChildBottom.setVisibility(View.GONE);
        	viewHolder.adView.setVisibility(View.GONE);
        }

        //즐겨찾기 color
		if(childList.get(groupPosition).get(childPosition).isBookMark()){
			// Sets the box while no listener is attached: recycled views had theirs cleared above,
			// and new views have none yet. So no database write happens here.
			viewHolder.cb_isBookmark.setChecked(true);
		}else{
			viewHolder.cb_isBookmark.setChecked(false);
		}

		// The listener captures this bind's positions. The in-memory flag changes only when
		// updateBookmark returns true; otherwise the box state and the item's flag can differ.
		viewHolder.cb_isBookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //DB에 즐겨찾기 수정
				boolean result = DBManager.getInstance(context).updateBookmark(childList.get(groupPosition).get(childPosition).getTableName()
                                                   			                  ,childList.get(groupPosition).get(childPosition).getIdx()
                                                   			                  ,isChecked ? "y":"n");

				if(result){
					//즐겨찾기 셋팅에 따른 화면 재갱신
					childList.get(groupPosition).get(childPosition).setBookMark(isChecked ? "y":"n");
				}
			}
		});

        //발음 버튼 클릭시
		viewHolder.btn_Speak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Speaking goes through setSelected, which also moves the checked mark to this
				// row.
				setSelected(groupPosition, childPosition);
			}
		});

		viewHolder.tv_ChildTitle.setText(childList.get(groupPosition).get(childPosition).getCountryLanguage());
		viewHolder.tv_Korean.setText(childList.get(groupPosition).get(childPosition).getKorean());
		viewHolder.tv_Pronounce.setText(childList.get(groupPosition).get(childPosition).getPronounce());
		viewHolder.tv_Explain.setText(childList.get(groupPosition).get(childPosition).getExplain());
		
		//일부 아이템 클릭 시 즐겨찾기 셋팅이 안되 주길 원함
		viewHolder.cb_isBookmark.setFocusable(false);
		viewHolder.btn_Speak.setFocusable(false);

        //디폴트는 expand시 배너도 클릭되는데 그렇지 않게 하기 위해 설정함
        viewHolder.adView.setFocusable(false);
        viewHolder.adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return v;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Gives the child count from childList, while getGroupCount uses groupList.
		return childList.get(groupPosition).size();
	}
	
	/**
	 * Example: with (0,2) checked, setSelected(1,0) unchecks (0,2) and every other child and
	 * checks (1,0). Because (1,0) was not checked before, it speaks only when the auto preference
	 * is on (default true). Calling setSelected(1,0) again speaks in any case, because wasChecked
	 * is now true.
	 */
	public void setSelected(int groupPosition, int childPosition){
        for(int i=0; i<groupList.size(); i++){
            for(int j=0; j<childList.get(i).size(); j++){
                //현재 클릭된 곳만 체크하도록
                if(i == groupPosition && j == childPosition){

                    // Must be read before setChecked(true) below; read afterwards it would always
                    // be true, and the auto-preference branch would never decide.
                    boolean wasChecked = childList.get(i).get(j).isChecked();
                    childList.get(i).get(j).setChecked(true);

                    //자동발음 설정 시 또는 이미 선택된 아이템일 때 발음 재생
                    if(!wasChecked && PreferencesUtil.getPrefBoolean(context, PreferencesUtil.PREF_AUTO, true)){
                        TTSManager.getInstance(context).playTTS(childList.get(i).get(j).getKorean());
                        childList.get(i).get(j).setChecked(true);
                    }else if(wasChecked){
                        TTSManager.getInstance(context).playTTS(childList.get(i).get(j).getKorean());
                        childList.get(i).get(j).setChecked(true);
                    }

                }else{
                    childList.get(i).get(j).setChecked(false);
                }
            }
        }
	}

	@SuppressLint("NewApi")
	public Drawable getDrawable(Context context, int id){
		// Context.getDrawable exists from API 21 on. Older versions fall back to
		// Resources.getDrawable, and the branch is why the NewApi lint warning is suppressed.
		return Build.VERSION.SDK_INT >= 21 ? context.getDrawable(id) : context.getResources().getDrawable(id);
	}

	/**
	 * One holder class serves both group and child rows; each bind fills only the fields found in
	 * the layout it inflated.
	 */
	class ViewHolder {
        public LinearLayout ll_ParentChild;
        public LinearLayout ll_ChildBottom;
		public TextView tv_GroupTitle;
		public TextView tv_ChildTitle;
		public TextView tv_Pronounce;
		public TextView tv_Korean;
		public TextView tv_Explain;
		public CheckBox cb_isBookmark;
		public Button btn_Speak;
		public ImageView iv_Open;
		public AdView adView;
		public View view_Line;
	}
}
