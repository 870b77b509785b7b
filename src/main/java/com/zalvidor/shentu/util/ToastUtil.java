/*
 * Wraps one reusable Toast that uses a custom centered layout found by resource name, with
 * chainable setters for text, colors and duration followed by show. The constructor creates both
 * the Toast and its message view, and no code here sets mToast back to null. As a result, Short,
 * Long and IndefiniteDuration always take their update branch, replacing the text and duration of
 * the existing toast.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.UIUtil;

public class ToastUtil {

	private Toast mToast;
	private Context mContext;
	/**
	 * Looked up by the id name TextMessage in the inflated layout. It is null when the layout has
	 * no such view, and the color and background setters then do nothing.
	 */
	private TextView TextMessage;

	public void setMessage(String message) {
		TextMessage.setText(message);
	}

	public ToastUtil setMessageColor(int color) {
		if (TextMessage != null)
			TextMessage.setTextColor(color);
		return this;
	}

	public ToastUtil setBackgroudColor(int color) {
		if (TextMessage != null)
			TextMessage.setBackgroundColor(color);
		return this;
	}

	public ToastUtil setBackgroundImg(int resId) {
		if (TextMessage != null)
			TextMessage.setBackgroundResource(resId);
		return this;
	}

	public ToastUtil Short(String message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		} else {
			setMessage(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		return this;
	}

	public ToastUtil Long(String message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
		} else {
			setMessage(message);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		return this;
	}

	public ToastUtil IndefiniteDuration(String message,int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, duration);
		} else {
			setMessage(message);
			mToast.setDuration(duration);
		}
		return this;
	}

	/**
	 * Shows the toast and also reports it to VdsAgent.
	 */
	public ToastUtil show() {
		mToast.show();
		VdsAgent.showToast(mToast);
		return this;
	}

	public ToastUtil(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated through the given context, while the Toast itself is created with
		// the application context.
		View v = inflater.inflate(UIUtil.getLayoutId(mContext, "st_toast_view"), null);
		mToast = new Toast(context.getApplicationContext());
		mToast.setView(v);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		TextMessage = v.findViewById(UIUtil.getViewId(mContext, "TextMessage"));
	}

	public Toast getToast() {
		return this.mToast;
	}

	public void cancel() {
		mToast.cancel();
	}
}
