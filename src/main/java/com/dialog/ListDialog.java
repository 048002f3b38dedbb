package com.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of tappable items in LanguageDialog's look: no title, a clear window, 80% of the
 * screen's width.
 */
public abstract class ListDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Inflates the layout and makes this dialog the click listener of the given items.
	 */
	protected View inflateItems(LayoutInflater inflater, ViewGroup container, int layout, int... items) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(layout, container);
		for (int item : items) {
			view.findViewById(item).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
		super.onResume();
	}
}
