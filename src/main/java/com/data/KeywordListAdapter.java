/*
 * Lists the stored search keywords, each row with a delete button. The constructor reads the list
 * once from DBManager; after that only the delete button changes it, removing the keyword from the
 * database first and then from this list. Row text scales with the font-size preference, as in
 * BaseExpandableAdapter. A helper slides a given view horizontally.
 */
package com.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.common.SettingValue;
import com.landanex.lab.R;
import com.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;

public class KeywordListAdapter extends BaseAdapter{

	private float defaultFont = 1.0f;
	
	private Context context = null;
	private ArrayList<String> keywordList = null;
	private LayoutInflater inflater = null;
	private ViewHolder viewHolder = null;
	
	public KeywordListAdapter(Context context) {
		this.context = context;
		// A snapshot: keywords inserted later do not appear until a new adapter is built.
		this.keywordList = DBManager.getInstance(context).selectSearchHistory();
		this.inflater = LayoutInflater.from(context);
		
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
	}

	@Override
	public int getCount() {
		return keywordList.size();
	}

	@Override
	public Object getItem(int position) {
		return keywordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when an earlier keyword is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parents) {
		View v = convertView;
		
		if(null == v){
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.list_keyword_item, parents, false);
			viewHolder.tv_Keyword = (TextView) v.findViewById(R.id.tv_keyword);
			// 18sp times the scale factor; for example, the small setting gives 14.4sp.
			viewHolder.tv_Keyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * defaultFont);
			viewHolder.btn_Delete = (Button) v.findViewById(R.id.btn_delete);
			
			v.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.tv_Keyword.setText(keywordList.get(position));
		
		// The listener is replaced on every bind, so a recycled view's button acts on the row it
		// now shows.
		viewHolder.btn_Delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the keyword by the position captured at bind. notifyDataSetChanged below
				// rebinds the rows after a removal, so the captured positions are current again.
				boolean result = DBManager.getInstance(context).deleteSearchHistory(keywordList.get(position));
			
				if(result){
					// Every entry of this keyword goes, as in the database, and only after the
					// database delete returned true.
					keywordList.removeAll(Collections.singleton(keywordList.get(position)));
					notifyDataSetChanged();
				}
			}
		});
		
		//버튼이 포커스를 가져가지 않도록 해 아이템 클릭이 동작하게 함
		viewHolder.btn_Delete.setFocusable(false);
		
		return v;
	}

	public void slidefromRightToLeft(View view){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
		
		  TranslateAnimation animate;
		  // A height of zero makes the view slide in from half the screen width (540px on a
		  // 1080px-wide display) to its place. Any other height slides it left by a full screen
		  // width.
		  if (view.getHeight() == 0)
		  {
		      animate = new TranslateAnimation(width/2,0,0,0);          
		  }
		  else
		  {
		      animate = new TranslateAnimation(0,-width,0,0);
		  }

	      animate.setDuration(250);
	      // The view keeps its end position after the 250 ms animation.
	      animate.setFillAfter(true);
	      view.startAnimation(animate);
	      
	      view.setVisibility(View.VISIBLE);
	}
	
	class ViewHolder {
        public TextView tv_Keyword;
        public Button btn_Delete;
	}	
}
