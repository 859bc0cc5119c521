/*
 * Scales views to the current screen. Sizes and margins are given in a design layout of ViewSize.W
 * by ViewSize.H and turned into pixels as a ratio of that design size times the DisplayMetrics
 * size. The LinearLayout and RelativeLayout variants differ only in the type their layout params
 * are cast to. The text and button variants then pass the font size to ScreenUtils.resetTextSize.
 * Each method changes the view's existing layout params object in place.
 * setListViewHeightBasedOnChildren is separate: it sizes a ListView to the sum of its measured
 * rows.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.view.ViewSize;

public class LayoutUtil {

    /**
     * 重置Dialog布局，设置缩放 ， needCircle时高度=宽度
     */
    public static void resetView(View mView, Size size, DisplayMetrics dm, boolean needCircle) {
        // Ratio of the design width to the full design width. For example, a scale of 0.5 on a
        // screen 1080 pixels wide gives 540 pixels.
        float popup_w_scale = size.width / ViewSize.W;
        float popup_h_scale = size.height / ViewSize.H;

        // The view's parent must give LinearLayout params, or this cast throws ClassCastException.
        // The RelativeLayout variants exist for that other parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
        // Zero or negative fields are skipped, so an existing value such as match_parent stays as
        // it is.
        if (size.width > 0) {
            params.width = (int) (dm.widthPixels * popup_w_scale);
        }
        if (size.height > 0) {
            params.height = (int) (dm.heightPixels * popup_h_scale);
        }

        // Overrides any height set above with the width-based value, so the view is square. For
        // example, a scale of 0.5 at 1080 wide gives 540 by 540.
        if (needCircle) {
            //高度=宽度
            params.height = (int) (dm.widthPixels * popup_w_scale);
        }


        // All four margins scale by screen height over ViewSize.H, left and right included. For
        // example, with a topMargin of one tenth of ViewSize.H on a screen 1920 pixels high, the
        // margin becomes 192.
        if (size.topMargin > 0) {
            params.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        }

        if (size.leftMargin > 0) {
            params.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        }

        if (size.rightMargin > 0) {
            params.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        }

        if (size.bottomMargin > 0) {
            params.bottomMargin = (int) (dm.heightPixels * size.bottomMargin / ViewSize.H);
        }

    }


    /**
     * 重置Dialog布局，设置缩放 ， needCircle时高度=宽度
     */
    public static void resetViewByRelativeParent(View mView, Size size, DisplayMetrics dm, boolean needCircle) {
        float popup_w_scale = size.width / ViewSize.W;
        float popup_h_scale = size.height / ViewSize.H;

        // Same steps as resetView, but this cast needs a RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        if (size.width > 0) {
            params.width = (int) (dm.widthPixels * popup_w_scale);
        }
        if (size.height > 0) {
            params.height = (int) (dm.heightPixels * popup_h_scale);
        }

        // Square override, as in resetView: the height becomes the width-based pixel value.
        if (needCircle) {
            //高度=宽度
            params.height = (int) (dm.widthPixels * popup_w_scale);
        }


        if (size.topMargin > 0) {
            params.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        }

        if (size.leftMargin > 0) {
            params.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        }

        if (size.rightMargin > 0) {
            params.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        }

        if (size.bottomMargin > 0) {
            params.bottomMargin = (int) (dm.heightPixels * size.bottomMargin / ViewSize.H);
        }

    }


    /**
     * 重置TextView
     */
    public static void resetText(View view, Context mContext, Size size, float textSize, DisplayMetrics dm) {
        // A null size skips all sizing, but the text size is still applied below. View sizing is
        // optional here, unlike in resetView.
        if (size != null) {
            //原始版面的缩放比例
            float popup_w_scale = size.width / ViewSize.W;
            float popup_h_scale = size.height / ViewSize.H;

            //设置尺寸
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

            if (size.width > 0) {
                params.width = (int) (dm.widthPixels * popup_w_scale);
            }

            if (size.height > 0) {
                params.height = (int) (dm.heightPixels * popup_h_scale);
            }

            if (size.topMargin > 0) {
                params.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
            }

            if (size.leftMargin > 0) {
                params.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
            }

            if (size.rightMargin > 0) {
                params.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
            }

            if (size.bottomMargin > 0) {
                params.bottomMargin = (int) (dm.heightPixels * size.bottomMargin / ViewSize.H);
            }
        }

        // The view must be a TextView, or a subclass such as Button, because of the cast in this
        // call.
        ScreenUtils screenUtils = new ScreenUtils();
        screenUtils.resetTextSize(mContext, dm, (TextView) view, textSize);
    }

    /**
     * 重置TextView
     */
    public static void resetTextByRelativeParent(View view, Context mContext, Size size, float textSize, DisplayMetrics dm) {
        // RelativeLayout counterpart of resetText. It also applies the text size when size is
        // null.
        if (size != null) {
            //原始版面的缩放比例
            float popup_w_scale = size.width / ViewSize.W;
            float popup_h_scale = size.height / ViewSize.H;

            //设置尺寸
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            if (size.width > 0) {
                params.width = (int) (dm.widthPixels * popup_w_scale);
            }

            if (size.height > 0) {
                params.height = (int) (dm.heightPixels * popup_h_scale);
            }

            if (size.topMargin > 0) {
                params.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
            }

            if (size.leftMargin > 0) {
                params.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
            }

            if (size.rightMargin > 0) {
                params.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
            }

            if (size.bottomMargin > 0) {
                params.bottomMargin = (int) (dm.heightPixels * size.bottomMargin / ViewSize.H);
            }
        }

        ScreenUtils screenUtils = new ScreenUtils();
        screenUtils.resetTextSize(mContext, dm, (TextView) view, textSize);
    }


    /**
     * 重置Button大小
     */
    public static void resetButtonSize(Button mButton, Context mActivity, Size size, float textSize, DisplayMetrics dm) {

        // size is read at once here, so unlike the resetText methods it must not be null.
        float popup_w_scale = size.width / ViewSize.W;
        float popup_h_scale = size.height / ViewSize.H;

        ScreenUtils screenUtils = new ScreenUtils();
        //设置按钮尺寸
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButton.getLayoutParams();

        if (size.width > 0) {
            params.width = (int) (dm.widthPixels * popup_w_scale);
        }

        if (size.height > 0) {
            params.height = (int) (dm.heightPixels * popup_h_scale);
        }

        if (size.topMargin > 0) {
            params.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        }

        if (size.leftMargin > 0) {
            params.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        }

        if (size.rightMargin > 0) {
            params.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        }

        if (size.bottomMargin > 0) {
            params.bottomMargin = (int) (dm.heightPixels * size.bottomMargin / ViewSize.H);
        }

        //设置按钮文字尺寸
        if (textSize > 0) {
            screenUtils.resetTextSize(mActivity, dm, mButton, textSize);
        }
    }

    /**
     * 重置Button大小
     */
    public static void resetButtonSizeByRelativeParent(Button mButton, Context mActivity, Size size, float textSize, DisplayMetrics dm) {

        float popup_w_scale = size.width / ViewSize.W;
        float popup_h_scale = size.height / ViewSize.H;

        // The RelativeLayout counterpart of resetButtonSize, with the same rule that sizing and
        // text size are skipped when not positive.
        ScreenUtils screenUtils = new ScreenUtils();
        //设置按钮尺寸
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mButton.getLayoutParams();

        if (size.width > 0) {
            params.width = (int) (dm.widthPixels * popup_w_scale);
        }

        if (size.height > 0) {
            params.height = (int) (dm.heightPixels * popup_h_scale);
        }

        if (size.topMargin > 0) {
            params.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        }

        if (size.leftMargin > 0) {
            params.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        }

        if (size.rightMargin > 0) {
            params.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        }

        if (size.bottomMargin > 0) {
            params.bottomMargin = (int) (dm.heightPixels * size.bottomMargin / ViewSize.H);
        }

        //设置按钮文字尺寸
        if (textSize > 0) {
            screenUtils.resetTextSize(mActivity, dm, mButton, textSize);
        }
    }


    /**
     * 动态Listview高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // get listview's adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // getView gets a null convertView, so each row is built fresh. measure(0, 0) passes
        // UNSPECIFIED specs, so every row reports its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的条目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符的高度
        params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        // Setting the params again makes the ListView lay itself out with the new height.
        listView.setLayoutParams(params);
    }
}
