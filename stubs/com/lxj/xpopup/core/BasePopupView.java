// Stand-in for XPopup's base popup view (com.lxj.xpopup.core.BasePopupView), written from the app's
// calls only. The popup is a full-screen dimmed FrameLayout shown over the activity in a translucent
// Dialog; on the first show() it inflates getImplLayoutId() into a content box (centred or at the
// bottom, no wider than getMaxWidth() when that is above 0) and calls onCreate() once. A touch
// outside the box and the back key close it when the options allow. isShow() tells whether it shows.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();

    private final FrameLayout contentBox;
    private boolean created;
    private boolean showing;
    private Dialog dialog;

    BasePopupView(Context context, boolean atBottom) {
        super(context);
        setBackgroundColor(Color.parseColor("#7F000000"));
        contentBox = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // No wider than getMaxWidth(); a layout that asks for match_parent gets all of it.
                int maxWidth = getMaxWidth();
                int size = MeasureSpec.getSize(widthMeasureSpec);
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                if (maxWidth > 0 && (mode == MeasureSpec.UNSPECIFIED || size > maxWidth)) {
                    size = maxWidth;
                    if (mode == MeasureSpec.UNSPECIFIED) {
                        mode = MeasureSpec.AT_MOST;
                    }
                }
                if (mode == MeasureSpec.AT_MOST && getChildCount() > 0
                        && getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    mode = MeasureSpec.EXACTLY;
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(size, mode), heightMeasureSpec);
            }
        };
        contentBox.setClickable(true);
        LayoutParams params = atBottom
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
        addView(contentBox, params);
    }

    /** The layout inflated into the popup's box. */
    protected abstract int getImplLayoutId();

    /** The box's greatest width in pixels; 0 leaves it unlimited. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Runs once, after the layout is inflated, before the popup first shows. */
    protected void onCreate() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentBox, true);
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(Boolean.TRUE.equals(popupInfo.dismissOnBackPressed));
        dialog.setCanceledOnTouchOutside(false);
        final Dialog shown = dialog;
        dialog.setOnDismissListener(d -> {
            if (dialog == shown) {
                showing = false;
                dialog = null;
            }
        });
        showing = true;
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        Dialog d = dialog;
        dialog = null;
        if (d != null) {
            d.dismiss();
        }
    }

    /** A tap on the dimmed area outside the box closes the popup when dismissOnTouchOutside is on. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && Boolean.TRUE.equals(popupInfo.dismissOnTouchOutside)) {
            Rect box = new Rect();
            contentBox.getHitRect(box);
            if (!box.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }
}
