/*
 * Base for panels shown in their own window through WindowManager, sliding in from the bottom in
 * portrait or from the left in landscape. Each constructor inflates the subclass layout, makes a
 * tap outside the content close all windows, attaches and sizes the window, hooks an optional
 * iv_back view to dismiss, registers with UConstants, then calls initView and the slide-in.
 * dismiss plays the reverse slide and removes the window only when it ends.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.domain.WindowMessage;
import com.valnonor.sdk.util.DimenUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

public abstract class BaseSlideWindow {

	public Context context;
	/**
	 * Holds the FrameLayout made in the constructor: inflating with attachToRoot true returns the
	 * parent, so the layout's own root is child 0.
	 */
	public View rootView;
	public WindowMessage message;
	public WindowManager windowManager;
	/**
	 * Time in ms of the last click isDoubleClick accepted; 0 lets the first click through.
	 */
	public long lastClickTime = 0;

	public View getRootView() {
		return rootView;
	}

	public BaseSlideWindow(Context context) {
		this.context = context;
		FrameLayout parent = new FrameLayout(context);
		rootView = LayoutInflater.from(context).inflate(
				MResource.getLayoutId(context, getLayoutName()), parent, true);

		// Tapping outside the content closes every open window
		rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UConstants.removeAllWindows();
            }
        });
		
		// Read once, so a later rotation does not change size or slide direction.
		portrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		
		attachToWindow();

		if (findViewByName("iv_back")!=null) {
			findViewByName("iv_back").setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		UConstants.addWindow(this);
		// getLayoutName and initView run inside this base constructor, before subclass field
		// initializers, so they must not rely on those fields.
		initView();
		showAnimation();
	}

	public BaseSlideWindow(Context context, WindowMessage message) {
		this.context = context;
		FrameLayout parent = new FrameLayout(context);
		rootView = LayoutInflater.from(context).inflate(
				MResource.getLayoutId(context, getLayoutName()), parent, true);

		// Tapping outside the content closes every open window
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UConstants.removeAllWindows();
			}
		});

		portrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;


		attachToWindow();

		// Set before initView so subclasses can use it there; the one-argument constructor leaves
		// it null and dismiss then sends nothing.
		this.message = message;

		if (findViewByName("iv_back")!=null) {
			findViewByName("iv_back").setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		UConstants.addWindow(this);
		initView();
		showAnimation();
	}

	public abstract String getLayoutName();

	public abstract void initView();

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewByName(String name) {
		// Resolves the id from its resource name; yields null when the layout has no such view.
		return (V) rootView.findViewById(MResource.getViewId(getRootView().getContext(), name));
	}

	public void setOnClickListeners(View.OnClickListener listener, String... ids) {
		for (String id : ids) {
			findViewByName(id).setOnClickListener(listener);
		}
	}

	public boolean portrait;
	
	/**
	 * Portrait gives a full-width sheet 430dp high, landscape a full-height panel 375dp wide,
	 * matching the slide distances used by both animations.
	 */
	public final void adjustSize(ViewGroup.LayoutParams params) {
		if (portrait) {
			params.height = DimenUtil.dip2px(context, 430);
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = DimenUtil.dip2px(context, 375);
		}
	}
	
	public void showToast(CharSequence cs) {
		if (!TextUtils.isEmpty(cs)) {
			Toast.makeText(context, cs, Toast.LENGTH_SHORT).show();
		}
	}

	public void setViewText(String id, String text) {
		((TextView) findViewByName(id)).setText(text);
	}

	// True when called again less than a second after the last accepted click
	public boolean isDoubleClick(){
		// Worked case: accepted click at 10000 ms, then calls at 10600 and 11200 return true then
		// false; a rejected call does not move lastClickTime.
		boolean flag=false;
		long currentTime= System.currentTimeMillis();
		Logger.msg("currentTime: "+currentTime+"\tlastClickTime: "+lastClickTime);
		if (currentTime-lastClickTime<1000) {
			flag=true;
		}else{
			lastClickTime=currentTime;
		}
		return flag;
	}
	
	public void dismiss() {
		// Cleared first so a tap during the 300 ms slide-out cannot trigger removeAllWindows while
		// this window is closing.
		getRootView().setOnClickListener(null);

		if (message!=null){
			message.sendmessage("1");
		}
		Animation animation;
		if (portrait) {
			// Moves the content down by 430dp or left by 375dp; fill-after holds it off screen
			// until removal.
			animation = new TranslateAnimation(0, 0, 0, DimenUtil.dip2px(context, 430));
		} else {
			animation = new TranslateAnimation(0, -DimenUtil.dip2px(context, 375), 0, 0);
		}
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		
		FrameLayout rv = (FrameLayout)rootView;
		
		rv.getChildAt(0).startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal and UConstants bookkeeping wait for the animation to end, so
				// windowManager stays set until then.
				windowManager.removeView(getRootView());
				windowManager = null;
				UConstants.removeWindow();
			}
		});
	}

	public final void attachToWindow() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(type,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.START | Gravity.TOP;
		windowManager.addView(rootView, params);

		FrameLayout rv = (FrameLayout)rootView;
		View content = rv.getChildAt(0);
		adjustSize((FrameLayout.LayoutParams)content.getLayoutParams());
	}

	public void detachFromWindow() {

		// Removes at once, with no animation, no message and no UConstants update, unlike dismiss.
		windowManager.removeView(getRootView());
		windowManager = null;
	}

	public void showAnimation() {
		Animation animation;
		if (portrait) {
			animation = new TranslateAnimation(0, 0, DimenUtil.dip2px(context, 430), 0);
		} else {
			animation = new TranslateAnimation(-DimenUtil.dip2px(context, 375), 0, 0, 0);
		}
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
	
		FrameLayout rv = (FrameLayout)rootView;
		
		rv.getChildAt(0).startAnimation(animation);
	}
}
