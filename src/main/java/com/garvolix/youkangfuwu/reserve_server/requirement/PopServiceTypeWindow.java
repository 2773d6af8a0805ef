/*
 * Shows a popup with a wheel picker of service names, a title and cancel and confirm buttons. The
 * caller sets the data list, title, click listener, background and default index through the
 * setters, then calls show(). show() reads those fields at that moment and builds a new
 * PopupWindow and wheel each time, so setter calls made after it do not change a popup already on
 * screen. Both buttons get the same listener, so the caller tells them apart by view id and reads
 * the choice through getCurrentItem().
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.widget.wheelview.WheelView;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class PopServiceTypeWindow {

    private Context context;
    private View parent;
    private PopupWindow popWindow;
    private int popWidth;
    private WheelView mWheelView;
    private Drawable backGround = null;
    private View.OnClickListener listener;
    private String titleStr;
    /**
     * Index the wheel starts on. show() accepts -1 and turns it into 0.
     */
    private int currentIndex = 0;
    private List<GetServiceList.ServiceInfo> serviceTypeInfos;

    public PopServiceTypeWindow(Context context, View parent, int popWidth) {
        super();
        this.context = context;
        this.parent = parent;
        this.popWidth = popWidth;
    }

    public void setServiceTypeInfos(List<GetServiceList.ServiceInfo> serviceTypeInfos) {
        this.serviceTypeInfos = serviceTypeInfos;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * Reads the wheel built by the latest show(), so it must not be called before show() has run
     * at least once.
     */
    public int getCurrentItem() {
        return mWheelView.getCurrentItem();
    }

    /**
     * Resolved right away from the context's resources. It replaces the black default that show()
     * would otherwise use.
     */
    public void setBackground(int id) {
        backGround = context.getResources().getDrawable(id);
    }

    public void setDefaultSelectedItem(int index) {
        currentIndex = index;
    }

    public void show(int gravity, int x, int y) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.whell_service_type_layout, null);
        // The width is the popWidth given to the constructor and the height wraps the content. The
        // last argument makes the window focusable, so it takes key and touch input while shown.
        popWindow = new PopupWindow(contentView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.wheel_show_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        Button wheel_cancel_btn = (Button) contentView.findViewById(R.id.wheel_cancel_btn);
        wheel_cancel_btn.setOnClickListener(listener);
        TextView wheel_title = (TextView) contentView.findViewById(R.id.wheel_title);
        wheel_title.setText(titleStr);
        Button wheel_comfirm_btn = (Button) contentView.findViewById(R.id.wheel_comfirm_btn);
        wheel_comfirm_btn.setOnClickListener(listener);
        mWheelView = (WheelView) contentView.findViewById(R.id.pur_wv_category);
        // The adapter keeps the list reference given here. A null list gives an empty wheel,
        // because the adapter then reports zero items.
        WheelAdapter mLaAdapter = new WheelAdapter(context, serviceTypeInfos);
        mWheelView.setViewAdapter(mLaAdapter);
        // With -1 the wheel would have no valid starting item, so it falls back to the first
        // entry.
        if (currentIndex == -1) {
            currentIndex = 0;
        }
        mWheelView.setCurrentItem(currentIndex);

        if (backGround == null) {
            popWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.black));
        } else {
            popWindow.setBackgroundDrawable(backGround);
        }
        // gravity -1 shows the popup as a drop-down below the parent
        if (-1 == gravity) {
            popWindow.showAsDropDown(parent, x, y);
        } else {
            popWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popWindow != null) {
            return popWindow.isShowing();
        }
        return false;
    }

    private class WheelAdapter extends AbstractWheelTextAdapter {
        private List<GetServiceList.ServiceInfo> serviceTypeInfos;

        protected WheelAdapter(Context context, List<GetServiceList.ServiceInfo> datas) {
            // Each row is inflated from wheel_line, and the text is written into the row's name
            // view, which setItemTextResource selects.
            super(context, R.layout.wheel_line, 0);
            setItemTextResource(R.id.name);
            this.serviceTypeInfos = datas;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as empty, so the wheel shows no rows and never calls getItemText.
            return serviceTypeInfos == null ? 0 : serviceTypeInfos.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The wheel only asks for indexes below getItemsCount, so get(index) stays in range
            // while the list is unchanged.
            if (serviceTypeInfos == null) {
                return null;
            } else {
                GetServiceList.ServiceInfo serviceTypeInfo = serviceTypeInfos.get(index);
                return serviceTypeInfo.getName();
            }
        }
    }
}
