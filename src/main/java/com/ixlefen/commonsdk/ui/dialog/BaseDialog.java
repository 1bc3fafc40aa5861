/*
 * Subclasses supply a layout id and bind their views in dialogCreated, which runs inside the base
 * constructor, so subclass views exist before any subclass constructor body runs. Sizing beyond
 * wrap-content happens only in show: when scaling is on, the window is centered and set to a
 * fraction of the display chosen by the landscape flag.
 */
package com.ixlefen.commonsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixlefen.commonsdk.util.LogUtil;
import com.ixlefen.commonsdk.util.YWResource;

/**
 * Dialog that builds its content from the subclass layout inside the constructor and sizes the
 * window to wrap that content, or, after enableWindowsSaleFit(true), to a share of the screen
 * on show.
 */
public abstract class BaseDialog extends Dialog {

    private String title;

    protected Context context;

    private View.OnClickListener leftBtnOnclickListener;

    private View.OnClickListener rightBtnOnclickListener;

    /**
     * Read only when scaling is enabled, at show time.
     */
    private boolean isLandscape = true;

    private DisplayMetrics displayMetrics;

    private boolean enableWindowsSale = false;

    protected YWResource R;


    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // R must be set before init, because getLayoutForId and the subclass lookups in
        // dialogCreated use it.
        R = YWResource.getInstance(context);
        this.context = context;
        init();
    }

    public BaseDialog(Context context) {
        // The theme is the style named "Dialog"; the delegated constructor already sets R and runs
        // init.
        this(context, YWResource.getInstance(context).getStyleForId("Dialog"));
        R = YWResource.getInstance(context);
    }

    protected void init() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        initDialogWindows();
        View dlgView = R.getLayoutForId(getLayoutId());
        // dialogCreated runs before setContentView and before any subclass field initializers or
        // constructor body.
        dialogCreated(dlgView);
        getWindow().setContentView(dlgView);
        // The size is reset to WRAP_CONTENT after setContentView, so the layout's own dimensions
        // decide the window size unless scaling is enabled.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            // Sizing runs just before showing, so setters called after construction, such as
            // setLandscape, take effect; an exception from sizing or showing is printed and logged
            // instead of reaching the caller.
            setWidthHeight();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    private void initDialogWindows() {
    }


    private void setWidthHeight() {
        if (!enableWindowsSale) {
            return;
        }
        enableWindowScale();
    }

    private void enableWindowScale() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.gravity = Gravity.CENTER;
            // Landscape example on a 1920x1080 display: width 1920*0.85=1632, height 1080*0.7=756.
            params.width = (int) (displayMetrics.widthPixels * 0.85);
            if (isLandscape) {
                //is landscape
                params.height = (int) (displayMetrics.heightPixels * 0.7);
            } else {
                //竖屏
                params.width = displayMetrics.widthPixels;
                // Portrait replaces the 0.85 width with the full width; on a 1080x1920 display the
                // window is 1080 by 1920*0.5=960.
                params.height = (int) (displayMetrics.heightPixels * 0.5);
            }
        }

        window.setAttributes(params);
    }


    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setLeftBtnOnclickListener(View.OnClickListener leftBtnOnclickListener) {
        this.leftBtnOnclickListener = leftBtnOnclickListener;
    }

    public void setRightBtnOnclickListener(View.OnClickListener rightBtnOnclickListener) {
        this.rightBtnOnclickListener = rightBtnOnclickListener;
    }

    /**
     * Takes effect on the next call to show.
     */
    public void enableWindowsSaleFit(boolean enableWindowsSale) {
        this.enableWindowsSale = enableWindowsSale;
    }

    protected abstract int getLayoutId();

    protected abstract void dialogCreated(View view);

}
