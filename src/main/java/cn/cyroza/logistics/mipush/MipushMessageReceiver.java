/*
 * Handles callbacks from the Xiaomi push SDK. When a notification arrives, it builds a PushMessage
 * from the current user id, title, description and a timestamp, stores it through the
 * application's push-message database, and broadcasts EnvData.ACTION_MESSAGE with a msgType extra.
 * Tapping a notification opens LoginActivity. Command results are only turned into log text, and
 * the pass-through and registration callbacks just defer to the SDK base class.
 */
package cn.cyroza.logistics.mipush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.cyroza.logistics.LogisticsApplication;
import cn.cyroza.logistics.activities.LoginActivity;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.AppLog;

import com.lidroid.xutils.exception.DbException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MipushMessageReceiver extends PushMessageReceiver {

	/**
	 * Pass-through messages are neither stored nor broadcast; only notification arrivals are.
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), LoginActivity.class);
		// The application context is not an Activity. Starting an Activity from such a context
		// without FLAG_ACTIVITY_NEW_TASK makes Android throw, so the flag is required here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}

	/**
	 * 接收服务器消息回调
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.d("mmm", "接收到信息了 啊onNotificationMessageArrived");
		Log.d("mmm", "接收到信息了 啊" + message.toString());
		// messageId is left at its default 0; only userId, title, description and time are filled
		// before the row is saved.
		PushMessage pushMessage = new PushMessage();
		pushMessage.setUserId(EnvData.getjUser(context).getId());
		pushMessage.setTitle(message.getTitle());
		pushMessage.setDescription(message.getDescription());
		pushMessage.setTime(formatCurrentTime());
		// Storage and query failures are only printed. The broadcast below still goes out when
		// either call throws DbException.
		try {
			AppLog.debug("mmm","存储信息======"+LogisticsApplication.getInstance().getPushMessageDb().saveBindingId(pushMessage));
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			// Each row's text in this log line comes from PushMessage.toString through the list's
			// own toString.
			AppLog.debug("mmm","查询全部======"+LogisticsApplication.getInstance().getPushMessageDb().findAll(PushMessage.class).toString());
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The title only has to contain 订单 somewhere to select the bill type; every other title
		// stays system. For example "您有新订单" gives MESSAGE_TYPE_BILL, while "系统升级" gives
		// MESSAGE_TYPE_SYSTEM.
		int msgType = EnvData.MESSAGE_TYPE_SYSTEM;
		if (message.getTitle().contains("订单")) {
			msgType = EnvData.MESSAGE_TYPE_BILL; 
		}
		
		// The broadcast carries only the msgType int under the key "msgType". Title and
		// description are not attached to it.
		Intent intent = new Intent(EnvData.ACTION_MESSAGE);
		intent.putExtra("msgType", msgType);
		context.sendBroadcast(intent);
		// The base-class handler runs last, so if an unchecked exception is thrown anywhere above,
		// it is skipped.
		super.onNotificationMessageArrived(context, message);
	}

	/**
	 * 信息返回回调
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage command) {
		// Command names are matched exactly and case-sensitively, and a result code of 0 counts as
		// success. An unlisted name logs command.getReason(), and branches that set nothing log an empty
		// string.
		String commandName = command.getCommand();
		String message = "";
		if ("register".equals(commandName)) {
			if (command.getResultCode() == 0) {
				message = "注册成功";
				// After a successful registration, the regId that MiPushClient now reports is
				// written to the debug log.
				Log.d("mmm", MiPushClient.getRegId(context));
			} else {
				message = "这次失败";
			}
		} else if ("set-alias".equals(commandName)) {
			if (command.getResultCode() == 0) {
				message = "设置别名成功";
			} else {
				message = "设置别名失败";
			}
		} else if ("unset-alias".equals(commandName)) {
			if (command.getResultCode() == 0) {
				message = "取消别名成功";
			} else {
				message = "取消别名失败";
			}
		} else if ("set-account".equals(commandName)) {
			if (command.getResultCode() == 0) {
				message = "";
			} else {
				message = "";
			}
		} else if ("unset-account".equals(commandName)) {
			if (command.getResultCode() == 0) {
			} else {
			}
		} else if ("subscribe-topic".equals(commandName)) {
			if (command.getResultCode() == 0) {
			} else {
			}
		} else if ("unsubscibe-topic".equals(commandName)) {
			if (command.getResultCode() == 0) {
			} else {
			}
		} else if ("accept-time".equals(commandName)) {
			if (command.getResultCode() == 0) {

			} else {
			}
		} else {
			message = command.getReason();
		}
		AppLog.debug("mmm", message);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
		super.onReceiveRegisterResult(context, command);
	}

	/**
	 * A new SimpleDateFormat is made per call because instances are not thread-safe. The pattern
	 * has no year and uses a 24-hour clock: 14:05:09 on 7 March gives "03-07 14:05:09".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatCurrentTime() {
		return new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
	}

}
