/*
 * Loads the current user's push messages of the selected type off the main thread and hands them
 * to the matching adapter. doInBackground runs loadMessages, and onPostExecute passes the result
 * to showMessages.
 */
package cn.cyroza.logistics.bill;

import android.os.AsyncTask;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.mipush.PushMessage;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

class MessageLoadTask extends AsyncTask<Void, Void, List<PushMessage>> {
	
	final MessageFragment fragment;
	
	MessageLoadTask(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<PushMessage> doInBackground(Void... params) {
		return loadMessages(params);
	}
	
	@Override
	protected void onPostExecute(List<PushMessage> result) {
		showMessages(result);
	}
	
	protected List<PushMessage> loadMessages(Void... params) {
		// 仅显示当前用户的消息
		String userId = EnvData.getjUser(fragment.getActivity().getApplicationContext()).getId();
		// Messages are matched by a title that contains the localized tab label, either tab_bill
		// or system.
		String key = fragment.msgType == EnvData.MESSAGE_TYPE_BILL 
				? fragment.getResources().getString(R.string.tab_bill) 
				: fragment.getResources().getString(R.string.system);
		List<PushMessage> result = new ArrayList<PushMessage>();
		try {
			// On a database error the empty list made above is returned, so showMessages changes
			// nothing.
			result = fragment.database.findAll(Selector.from(PushMessage.class)
					.where("userId", "=", userId)
					.and(WhereBuilder.b("title", "like", "%"+key+"%"))
					);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected void showMessages(List<PushMessage> result) {
		super.onPostExecute(result);
		// An empty or null result leaves the adapter's current messages unchanged, so rows from an
		// earlier load stay shown.
		if(result==null||result.size() == 0) {
		} else {
			// show info
			if(fragment.msgType == EnvData.MESSAGE_TYPE_BILL) {
				fragment.billAdapter.setMessages(result);
			} else {				
				fragment.systemAdapter.setMessages(result);
			}
		}
	}
}
