/*
 * Builds the settings screen and keeps its controls in step with values saved through
 * PreferencesUtil. onCreateView inflates the layout and looks up the views. It fills the language
 * and font-size labels from stored preferences and restores the speech-speed slider and auto-play
 * checkbox, then attaches listeners that write every change straight back. onClick routes taps
 * from the back button and the setting rows, opening dialog fragments for language, font size and
 * feedback; the language and font-size dialogs refresh their labels when dismissed. onCreateView
 * must run first, since checkLanguage and checkFontSize write into views it assigns.
 */
package com.landanex.lab;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.SettingValue;
import com.dialog.FeedBackDialog;
import com.dialog.FontSizeDialog;
import com.dialog.LanguageDialog;
import com.utils.PreferencesUtil;
import com.utils.Utils;

/**
 * Acts as its own click listener: onCreateView registers this fragment on the back button and five
 * rows, and onClick matches the clicked view by identity against those fields.
 */
public class SettingFragment extends BaseFragment {

    /**
     * Holds the inflated root once onCreateView finishes; the method works through a local of the
     * same name and assigns the field only at the end.
     */
    private View view;

    private ImageButton ibtn_Back;
    private TextView tv_Title_Setting;
    private TextView tv_Title_Language;
    private TextView tv_SelectLang;
    private TextView tv_Title_Speed;
    private TextView tv_Title_Auto_Play;
    private TextView tv_Title_Font_Size;
    private TextView tv_Title_Share;
    private TextView tv_Title_FeedBack;
    private TextView tv_Version;

    /**
     * Shows the name of the saved font size, set by checkFontSize; tv_SelectLang likewise shows
     * the saved language, set by checkLanguage.
     */
    private TextView tv_FontSize;

    private RelativeLayout rbtn_Language;
    private RelativeLayout rbtn_PlayAuto;
    private RelativeLayout rbtn_FontSize;
    private RelativeLayout rbtn_Share;
    private RelativeLayout rbtn_Feedback;

    private SeekBar sb_Speed;
    private CheckBox cb_AutoPlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        // getActivity is a field inherited from BaseFragment, used here and below both as the host
        // activity and as the Context for preference reads.
        getActivity.setTopMenu();
        getActivity.setTitleBackgroundColor(getColor(1));

        ibtn_Back = (ImageButton)view.findViewById(R.id.btn_setting_back);
        tv_Title_Setting = (TextView)view.findViewById(R.id.tv_menu_setting_title);
        tv_Title_Language = (TextView)view.findViewById(R.id.tv_title_language);
        tv_Title_Speed = (TextView)view.findViewById(R.id.tv_title_speed);
        tv_Title_Auto_Play = (TextView)view.findViewById(R.id.tv_title_play_auto);
        tv_Title_Font_Size = (TextView)view.findViewById(R.id.tv_title_font_size);
        tv_Title_Share = (TextView)view.findViewById(R.id.tv_title_share);
        tv_Title_FeedBack = (TextView)view.findViewById(R.id.tv_title_feedback_support);

        rbtn_Language = (RelativeLayout)view.findViewById(R.id.rbtn_language);
        rbtn_PlayAuto = (RelativeLayout)view.findViewById(R.id.rbtn_play_auto);
        rbtn_FontSize = (RelativeLayout)view.findViewById(R.id.rbtn_font_size);
        rbtn_Share = (RelativeLayout)view.findViewById(R.id.rbtn_share);
        rbtn_Feedback = (RelativeLayout)view.findViewById(R.id.rbtn_feedback);

        sb_Speed = (SeekBar)view.findViewById(R.id.sb_speed);
        cb_AutoPlay = (CheckBox)view.findViewById(R.id.cb_auto_play);
        tv_Version = (TextView)view.findViewById(R.id.tv_version);

        tv_SelectLang = (TextView)view.findViewById(R.id.tv_select_language);
        tv_FontSize = (TextView)view.findViewById(R.id.tv_font_size);

        // These run only after every findViewById above, because both write into the label and
        // title views just assigned.
        checkLanguage();
        checkFontSize();

        // Setting the maximum before the progress lets setProgress clamp the stored value to
        // 0..MAX_SPEECH_RATE rather than to the SeekBar's default maximum.
        sb_Speed.setMax(SettingValue.MAX_SPEECH_RATE);

        // The default of 5 matches the one TTSManager.getSpeedRate uses, so an unset preference
        // puts the slider on the same step the speech engine plays at, rate 0.98.
        int speedRate = PreferencesUtil.getPrefInt(getActivity, PreferencesUtil.PREF_SPEED, 5);
        sb_Speed.setProgress(speedRate);

        // The listener is attached after setProgress, so restoring the stored value does not write
        // it back. From then on every step, including each one during a drag, is saved at once
        // with a synchronous commit.
        sb_Speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferencesUtil.setPrefInt(getActivity, PreferencesUtil.PREF_SPEED, progress);
            }
        });

        // Auto-play counts as on when the key has never been written. setChecked runs before the
        // listener below is attached, so restoring the value causes no write.
        boolean isAutoPlay = PreferencesUtil.getPrefBoolean(getActivity, PreferencesUtil.PREF_AUTO, true);
        cb_AutoPlay.setChecked(isAutoPlay);

        ibtn_Back.setOnClickListener(this);
        rbtn_Language.setOnClickListener(this);
        rbtn_PlayAuto.setOnClickListener(this);
        rbtn_FontSize.setOnClickListener(this);
        rbtn_Share.setOnClickListener(this);
        rbtn_Feedback.setOnClickListener(this);
        cb_AutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.setPrefBoolean(getActivity, PreferencesUtil.PREF_AUTO, isChecked);
            }
        });

        tv_Version.setText("Ver " + Utils.getVersion(getActivity));

        this.view = view;
        return view;
    }

    /**
     * Sets the language label from the stored code and re-reads every title string. A null or
     * empty code shows English; a code matching none of the branches leaves the label as it was.
     * The titles are set again on each call so that, when the language dialog closes, they pick up
     * whatever the fragment's resources return at that moment.
     */
    public void checkLanguage() {

        String setLanguage = PreferencesUtil.getPrefString(getActivity, PreferencesUtil.PREF_LANGUAGE);
        if(TextUtils.isEmpty(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_en));
        }
        else if("en".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_en));
        }
        else if("zh_CN".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_man));
        }
        else if("zh_TW".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_kwang));
        }
        else if("jp".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_jp));
        }
        else if("th".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_tai));
        }
        else if("ms".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_mal));
        }
        else if("tl".equals(setLanguage)) {
            tv_SelectLang.setText(getString(R.string.text_language_pil));
        }

        tv_Title_Setting.setText(getString(R.string.text_menu_setting));
        tv_Title_Language.setText(getString(R.string.text_menu_language));
        tv_Title_Speed.setText(getString(R.string.text_menu_speed));
        tv_Title_Auto_Play.setText(getString(R.string.text_menu_play_auto));
        tv_Title_Font_Size.setText(getString(R.string.text_menu_font_size));
        tv_Title_Share.setText(getString(R.string.text_menu_share));
        tv_Title_FeedBack.setText(getString(R.string.text_menu_feedback_support));
    }

    /**
     * Follows the same pattern for font size. The stored value defaults to TEXT_SIZE_NORMAL when
     * unset, and a value equal to none of the four constants leaves the label unchanged.
     */
    public void checkFontSize()
    {
        int setFontSize = PreferencesUtil.getPrefInt(getActivity, PreferencesUtil.PREF_FONT_SIZE, SettingValue.TEXT_SIZE_NORMAL);
        if(SettingValue.TEXT_SIZE_SMALL == setFontSize) {
            tv_FontSize.setText(getString(R.string.text_font_small));
        }
        else if(SettingValue.TEXT_SIZE_NORMAL == setFontSize) {
            tv_FontSize.setText(getString(R.string.text_font_normal));
        }
        else if(SettingValue.TEXT_SIZE_LARGE == setFontSize) {
            tv_FontSize.setText(getString(R.string.text_font_large));
        }
        else if(SettingValue.TEXT_SIZE_LARGEST == setFontSize) {
            tv_FontSize.setText(getString(R.string.text_font_largest));
        }
    }

    @Override
    public void onClick(View v) {
        if(ibtn_Back == v) {
            getActivity.onBackPressed();
        }
        else if(rbtn_Language == v) {
            // show only schedules a fragment transaction; executePendingTransactions runs it now,
            // so the dialog has already been created when getDialog is called below.
            FragmentManager fm = getActivity.getSupportFragmentManager();
            final LanguageDialog dialogFragment = new LanguageDialog ();
            dialogFragment.show(fm, "tag");
            fm.executePendingTransactions();
            // Giving the Dialog its own dismiss listener takes the place of the one the
            // DialogFragment set, which is why the handler below hands the event back to
            // dialogFragment.onDismiss.
            dialogFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Re-reads the preference the dialog may have changed and refreshes the label
                    // and titles; the dialog fragment's own handling then removes it.
                    checkLanguage();
                    dialogFragment.onDismiss(dialog);
                }
            });
        }
        else if(rbtn_PlayAuto == v) {
            // Toggling the checkbox fires its change listener, so a tap anywhere on the row is
            // saved the same way as a tap on the box itself.
            cb_AutoPlay.setChecked(!cb_AutoPlay.isChecked());
        }
        else if(rbtn_FontSize == v) {
            FragmentManager fm = getActivity.getSupportFragmentManager();
            final FontSizeDialog dialogFragment = new FontSizeDialog ();
            dialogFragment.show(fm, "tag");
            fm.executePendingTransactions();
            // Uses the same sequence as the language row. checkFontSize runs before the event is
            // forwarded to the fragment, so the label shows the size the dialog may have saved.
            dialogFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkFontSize();
                    dialogFragment.onDismiss(dialog);
                }
            });
        }
        else if(rbtn_Share == v) {
            // Builds a plain-text ACTION_SEND whose message ends in a store link made from this
            // app's package name, and lets the user pick the target app through a chooser.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "Let’s KOKO! 100% FREE Basic+Trendy Korean learning app.\nhttps://play.google.com/store/apps/details?id=" + getActivity.getPackageName());
            startActivity(Intent.createChooser(i, "KIMKOKO"));
        }
        else if(rbtn_Feedback == v) {
            // Unlike the other two dialogs, this one gets no dismiss listener, so nothing on this
            // screen is refreshed when it closes.
            FragmentManager fm = getActivity.getSupportFragmentManager();
            FeedBackDialog dialogFragment = new FeedBackDialog ();
            dialogFragment.show(fm, "tag");
            fm.executePendingTransactions();
        }
    }

}
