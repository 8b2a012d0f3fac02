/*
 * Lists stored push messages and lets a row be deleted from both the database and the display. The
 * database handle comes from the application's lazily created push-message store, so construction
 * needs the application's onCreate to have run. Messages start as an empty list and are replaced
 * wholesale by setMessages. removeMessage reads the entry by position to delete its record, and
 * only then removes it from the list and refreshes.
 */
package cn.cyroza.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyroza.logistics.LogisticsApplication;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.mipush.PushMessage;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Starts empty, so getCount is 0 until setMessages is called.
   */
  private List<PushMessage> messages = new ArrayList<>();
  private DbUtils pushMessageDb;

  public MessageAdapter(Context context)
  {
    this.pushMessageDb = LogisticsApplication.getInstance().getPushMessageDb();
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return this.messages.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    PushMessage message = this.messages.get(position);
    ViewHolder holder;
    if (convertView != null)
    {
      holder = (ViewHolder)convertView.getTag();
    }
    else
    {
      convertView = View.inflate(this.context, R.layout.item_list_message, null);
      holder = new ViewHolder();
      holder.title = ((TextView)convertView.findViewById(R.id.lblItemMessageTitle));
      holder.content = ((TextView)convertView.findViewById(R.id.lblItemMessageContent));
      holder.time = ((TextView)convertView.findViewById(R.id.tv_time));
      convertView.setTag(holder);
    }
    holder.title.setText(message.getTitle());
    holder.content.setText(message.getDescription());
    holder.time.setText(message.getTime());
    return convertView;
  }

  public void removeMessage(int position)
  {
    try
    {
      // If a DbException occurs, the trace is printed and the entry still leaves the list. The
      // message then disappears from the screen even though the stored row remains.
      this.pushMessageDb.delete(this.messages.get(position));
    }
    catch (DbException exception)
    {
      exception.printStackTrace();
    }
    this.messages.remove(position);
    notifyDataSetChanged();
  }

  public void setMessages(List<PushMessage> messages)
  {
    // The caller's list is kept as is, not copied. removeMessage later removes entries from it, so
    // it must be modifiable, or List.remove throws UnsupportedOperationException.
    this.messages = messages;
    notifyDataSetChanged();
  }

  static class ViewHolder
  {
    TextView content;
    TextView time;
    TextView title;
  }
}
