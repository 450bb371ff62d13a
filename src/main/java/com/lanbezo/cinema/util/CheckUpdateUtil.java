/*
 * Checks the server for a newer app version by posting to the update URL through NR. A manual
 * check (isMainActivity false) shows a loading dialog, closes it on either outcome and shows a
 * toast when the app is already current. The check from the main activity stays silent and
 * broadcasts MainActivity.UPDATE_END when no update is needed. In both cases a needed update opens
 * UpdateActivity with the VersionBean. These paths cast the context to Activity, so it must be an
 * Activity.
 */
package com.lanbezo.cinema.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.UpdateActivity;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.VersionBean;
import com.lanbezo.cinema.stack.BaseActivity;

public class CheckUpdateUtil {
	private Context mContext;
	private CustomDialog dialog;
	/**
	 * Holds the most recent instance created by getInstance.
	 */
	public static CheckUpdateUtil checkUpdateUtil = null;

	/**
	 * 创建实例
	 */
	public CheckUpdateUtil(Context context) {
		mContext = context;
	}

	/**
	 * 获取实例
	 */
	public synchronized static CheckUpdateUtil getInstance(Context context) {
		// Each call builds a new instance bound to the given context and replaces the static
		// reference; earlier instances are not reused.
		checkUpdateUtil = new CheckUpdateUtil(context);
		return checkUpdateUtil;
	}

	public void checkUpdate(final boolean isMainActivity) {
		if (!isMainActivity) {
			Loading.show(mContext, "检查更新中...");
		}
		// The anonymous NR subclass receives the parsed VersionBean in success or the failure text
		// in fail; the chain at the end sets the URL and POST and starts the request with doWork.
		new NR<VersionBean>(new TypeReference<VersionBean>() {
		}) {
			@Override
			public void success(VersionBean result, String resultStr, long tag) {
				super.success(result, resultStr, tag);

				if (!isMainActivity) {
					Loading.close();
				}
				// result is dereferenced directly, so a null bean would throw here.
				boolean needUpdate = result.isNeedUpdate();
				if (needUpdate) {
					Intent intent = new Intent(mContext, UpdateActivity.class);
					intent.putExtra("VersionBean", result);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(0, 0);
				} else {
					if (!isMainActivity) {
						Util.Companion.toastMessage((Activity) mContext, "已经是最新版本");
					} else {
						// The UPDATE_END broadcast is sent only on this silent, up-to-date path.
						checkUpdateEnd();
					}
				}

			}

			@Override
			public void fail(String resultStr, long tag) {
				super.fail(resultStr, tag);

				// A failure only closes the loading dialog of a manual check; no message or
				// broadcast follows.
				if (!isMainActivity) {
					Loading.close();
				}
			}

		}.url(Urls.INSTANCE.getURL_CHECKUPDATE()).method(NR.Method.POST).doWork();

	}

	public void checkUpdateEnd() {
		mContext.sendBroadcast(new Intent(
				MainActivity.UPDATE_END));
	}

	private void shoUpdateDialog(boolean isForceUpdate, final String updateUrl, String version,
                                 String releaseInfo) {
		View rootView = null;
		if (mContext instanceof MainActivity) {
			rootView = ((MainActivity)mContext).getRootView();
		}
		if(mContext instanceof BaseActivity)
			rootView = ((BaseActivity) mContext).getRootView();
		if (rootView != null) {
			if (isForceUpdate) {
				GeneralPopOnePopupwindow.showWindow((Activity) mContext, rootView, new GeneralPopOnePopupwindow.OptListener() {
					@Override
					public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
						if (opt) {
							CApplication.getInstance().clearPage();
							CApplication.getInstance().exit();
						} else {
							Uri uri = Uri.parse(updateUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							mContext.startActivity(intent);
						}

					}
				}, "" + releaseInfo, "退出应用", "更新", true);

			} else {
				GeneralPopOnePopupwindow.showWindow((Activity) mContext, rootView, new GeneralPopOnePopupwindow.OptListener() {
					@Override
					public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
						if (opt) {
							Uri uri = Uri.parse(updateUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							mContext.startActivity(intent);
						}
					}
				}, "" + releaseInfo, "更新", "取消", true);

			}
		}
	}

	/**
	 * 屏蔽返回按钮
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

				return true;
			} else
				return false;
		}
	};

	public void resetDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			mContext = null;
			checkUpdateUtil = null;
		}
	}
}
