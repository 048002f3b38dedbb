/*
 * Builds the home screen as a vertical pager of five pages of menu buttons, with a banner ad and
 * an animated arrow. PagerAdapterClass inflates all five pages up front. It fills the outer
 * fragment's RlBtn_Menu arrays and gives each button a listener that stores its menu number in the
 * activity's currentMenu and then switches to the list fragment. instantiateItem later reads those
 * arrays, so they must already be filled by the constructor. A page-change listener moves and
 * turns the arrow depending on whether the last page is showing.
 */
package com.landanex.lab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.CommonValue;
import com.gif.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.Utils;
import com.utils.VerticalViewPager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainFragment extends BaseFragment {

    /**
     * Button count for each of the first four pages. The fifth page holds only two buttons.
     */
    private static final int MAX_MENU_COUNT_ON_PAGE = 5;

    private VerticalViewPager mPager;
    private GifImageView icArrow;

    /**
     * Each array holds one page's buttons, indexed by their position on that page.
     */
    private LinearLayout[] RlBtn_Menu1;
    private LinearLayout[] RlBtn_Menu2;
    private LinearLayout[] RlBtn_Menu3;
    private LinearLayout[] RlBtn_Menu4;
    private LinearLayout[] RlBtn_Menu5;

    /**
     * Casts the clicked view to Button, so it only suits Button views, and shows its text as a
     * short toast.
     */
    private View.OnClickListener mPagerListener = new View.OnClickListener() {
        public void onClick(View v) {
            String msg = ((Button)v).getText().toString();
            Toast.makeText(getActivity, msg, Toast.LENGTH_SHORT).show();
        }
    };

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        getActivity.setDefaultTopMenu();
        // The home screen uses a white title bar instead of a menu colour.
        getActivity.setTitleBackgroundColor(android.R.color.white);

        mPager = (VerticalViewPager)view.findViewById(R.id.pager);

        // Building the adapter here inflates all five pages and attaches every button listener at
        // once.
        mPager.setAdapter(new PagerAdapterClass(getActivity));

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // On failure, logs fixed lines followed by the actual error code under the tag "shet",
        // then defers to the default handler.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("shet","실패 코드1 :2");
                Log.d("shet","실패 코드2 :1");
                Log.d("shet","실패 코드3 :0");
                Log.d("shet","실패 코드4 :3");
                Log.d("shet","실패 코드 :" + errorCode);
                super.onAdFailedToLoad(errorCode);
            }
        });
        icArrow = (GifImageView)view.findViewById(R.id.iv_arrow);

        AssetManager assets = getContext().getAssets();
        InputStream is = null;

        try {
            is = assets.open("ic_arrow.gif");

            // read bytes
            icArrow.setBytes(inputStreamToByteArray(is));
            is.close();

        } catch (IOException e) {
            // On a read error the stack trace is printed and startAnimation below still runs.
            e.printStackTrace();
        }

        icArrow.startAnimation();

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 4 is the last of the getCount pages. There the arrow is pinned to the
                // top and turned 180 degrees; on other pages it sits just above the ad, unrotated.
                // Each branch removes the other branch's rule first, so the two placement rules
                // are never set together.
                if (position == 4){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icArrow.getLayoutParams();
                    params.removeRule(RelativeLayout.ABOVE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    icArrow.setLayoutParams(params);
                    icArrow.setRotation(180);
                }
                else
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icArrow.getLayoutParams();
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ABOVE, R.id.adView);
                    icArrow.setLayoutParams(params);
                    icArrow.setRotation(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }

    /**
     * Copies the stream into a byte array in chunks of up to 1024 bytes until read returns -1. A
     * 2500-byte asset, for example, is read as 1024, 1024 and 452 bytes. It returns null if an
     * IOException occurs, and it leaves closing the input stream to the caller.
     */
    public byte[] inputStreamToByteArray(InputStream is) {

        byte[] resBytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try {
            int read = -1;
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }

            resBytes = bos.toByteArray();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return resBytes;

    }


    /**
     * Pages are built once and held in fields. The pager gets the same five view objects back each
     * time, rather than fresh inflations.
     */
    private class PagerAdapterClass extends PagerAdapter{
        private LayoutInflater mInflater;

        private View view1;
        private View view2;
        private View view3;
        private View view4;
        private View view5;

        public PagerAdapterClass (Context c){
            super();
            mInflater = LayoutInflater.from(c);

            view1 = mInflater.inflate(R.layout.inflate_menu_one, null);
            // Page 0 covers menus 1 to 5. Button i has id "rl_btn_menu_" + (i + 1) and stores that
            // number in currentMenu before replaceFragment(FRAGMENT_LIST).
            RlBtn_Menu1 = new LinearLayout[MAX_MENU_COUNT_ON_PAGE];
            for (int i = 0; i < MAX_MENU_COUNT_ON_PAGE; i++) {
                // menuNumber is final so each listener keeps its own menu number instead of the
                // loop variable.
                final int menuNumber = i + 1;
                // Utils.getResId resolves the id by its name, so the layout must contain
                // rl_btn_menu_1 to rl_btn_menu_5.
                RlBtn_Menu1[i] = (LinearLayout) view1.findViewById(Utils.getResId(getActivity, "id", "rl_btn_menu_" + menuNumber));
                RlBtn_Menu1[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity.currentMenu = menuNumber;
                        getActivity.replaceFragment(CommonValue.FRAGMENT_LIST);
                    }
                });
            }

            view2 = mInflater.inflate(R.layout.inflate_menu_two, null);
            RlBtn_Menu2 = new LinearLayout[MAX_MENU_COUNT_ON_PAGE];
            for (int i = 0; i < MAX_MENU_COUNT_ON_PAGE; i++) {
                // Page 1 covers menus 6 to 10: i = 0 gives 6 and i = 4 gives 10.
                final int menuNumber = i + 6;
                RlBtn_Menu2[i] = (LinearLayout) view2.findViewById(Utils.getResId(getActivity, "id", "rl_btn_menu_" + menuNumber));
                RlBtn_Menu2[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity.currentMenu = menuNumber;
                        getActivity.replaceFragment(CommonValue.FRAGMENT_LIST);
                    }
                });
            }

            view3 = mInflater.inflate(R.layout.inflate_menu_three, null);
            RlBtn_Menu3 = new LinearLayout[MAX_MENU_COUNT_ON_PAGE];
            for (int i = 0; i < MAX_MENU_COUNT_ON_PAGE; i++) {
                // Page 2 covers menus 11 to 15, the first numbers that ListFragment keeps locked
                // until the review preference is set.
                final int menuNumber = i + 11;
                RlBtn_Menu3[i] = (LinearLayout) view3.findViewById(Utils.getResId(getActivity, "id", "rl_btn_menu_" + menuNumber));
                RlBtn_Menu3[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity.currentMenu = menuNumber;
                        getActivity.replaceFragment(CommonValue.FRAGMENT_LIST);
                    }
                });
            }

            view4 = mInflater.inflate(R.layout.inflate_menu_four, null);
            RlBtn_Menu4 = new LinearLayout[MAX_MENU_COUNT_ON_PAGE];
            for (int i = 0; i < MAX_MENU_COUNT_ON_PAGE; i++) {
                // Page 3 covers menus 16 to 20.
                final int menuNumber = i + 16;
                RlBtn_Menu4[i] = (LinearLayout) view4.findViewById(Utils.getResId(getActivity, "id", "rl_btn_menu_" + menuNumber));
                RlBtn_Menu4[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity.currentMenu = menuNumber;
                        getActivity.replaceFragment(CommonValue.FRAGMENT_LIST);
                    }
                });
            }

            view5 = mInflater.inflate(R.layout.inflate_menu_five, null);
            // The last page has only two buttons, menus 21 and 22. The array length is 2, which is
            // why instantiateItem handles its entries apart from the five-step loop.
            RlBtn_Menu5 = new LinearLayout[2];
            for (int i = 0; i < 2; i++) {
                final int menuNumber = i + 21;
                RlBtn_Menu5[i] = (LinearLayout) view5.findViewById(Utils.getResId(getActivity, "id", "rl_btn_menu_" + menuNumber));
                RlBtn_Menu5[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity.currentMenu = menuNumber;
                        getActivity.replaceFragment(CommonValue.FRAGMENT_LIST);
                    }
                });
            }
        }

        @Override
        public int getCount() {
            // Fixed at five to match view1 through view5 and the position check in onPageSelected.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View pager, Object obj) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return pager == obj;
        }

        @Override public void startUpdate(View arg0) {}
        @Override
        public Object instantiateItem(View pager, int position) {

            View view = null;

            // Any position of 4 or more falls through to view5.
            if (position == 0)
                view = view1;
            else if(position == 1)
                view = view2;
            else if(position == 2)
                view = view3;
            else if(position == 3)
                view = view4;
            else
                view = view5;

            // 버튼에 포커스 안가게
            for (int i = 0; i < MAX_MENU_COUNT_ON_PAGE; i++) {
                // Indexes 0 to 4 are valid only for the first four arrays. RlBtn_Menu5 is handled
                // after the loop.
                RlBtn_Menu1[i].setFocusable(false);
                RlBtn_Menu2[i].setFocusable(false);
                RlBtn_Menu3[i].setFocusable(false);
                RlBtn_Menu4[i].setFocusable(false);
            }
            RlBtn_Menu5[0].setFocusable(false);
            RlBtn_Menu5[1].setFocusable(false);

            ((ViewPager)pager).addView(view, 0);
            // With the buttons not focusable, the page view itself is made to take focus in touch
            // mode.
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            return view;
        }
        @Override
        public void destroyItem(View pager, int position, Object view) {
            ((ViewPager)pager).removeView((View)view);
        }

        @Override public void finishUpdate(View arg0) {}
        @Override public void restoreState(Parcelable arg0, ClassLoader arg1) {}
        /**
         * No pager state is saved or restored. The pages are rebuilt from the layouts with each
         * new adapter.
         */
        @Override public Parcelable saveState() { return null; }
    }
}
