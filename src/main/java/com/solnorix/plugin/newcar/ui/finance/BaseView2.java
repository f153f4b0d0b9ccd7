/*
 * Wraps a view that lives inside an Activity and gives subclasses toast and HTTP-task helpers. The
 * constructor takes the Activity from the view's context, rejects any other context, and then
 * calls bindViews followed by setListeners, so views are looked up before listeners are wired.
 * Tasks run with a progress indicator bound to that Activity.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

public abstract class BaseView2
{
	private final View view;
	private final Activity activity;

	/**
	 * Both hooks run inside this constructor, before the subclass's own field initializers run, so
	 * they must not rely on those fields; ApplyDepositView's DecimalFormat fields are still null
	 * at that point.
	 */
	BaseView2(View view)
	{
		this.view = view;
		Context context=view.getContext();
		if (context instanceof Activity)
		{
			this.activity = (Activity)context;
		}
		else
		{
			throw new IllegalArgumentException("this can only use in activity or fragment");
		}
		bindViews(view);
		setListeners();
	}

	abstract void setListeners();

	abstract void bindViews(View view);

	public View getView()
	{
		return view;
	}

	public Activity getActivity()
	{
		return activity;
	}

	protected void showResToast(int messageId)
	{
		ToastHelper.getInstance().show(messageId);
	}

	protected void showToast(CharSequence message)
	{
		// Messages that StringUtils reports as empty are not shown.
		if (StringUtils.isNotEmpty(message))
		{
			ToastHelper.getInstance().show(message);
		}
	}

	protected void executeTask(BasePluginTask task)
	{
		// A progress listener bound to the Activity is attached before the task is started through
		// runTask.
		task.setProgressListener(new DefaultHttpProgress(getActivity()));
		runTask(task);
	}

	protected void runTask(BasePluginTask task)
	{
		task.setProgressListener(new DefaultHttpProgress(getActivity()));
		task.execute();
	}

	/**
	 * Does nothing by default; subclasses override it to receive the results the host forwards.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
