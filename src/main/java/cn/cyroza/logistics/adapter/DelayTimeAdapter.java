/*
 * Lists delay-time choices in an expandable list. Group titles come from a list, each title keys a
 * map of window lists, and each window name keys a second map holding that window's start and end.
 * Both lookups assume the entry exists. A title missing from windowsByGroup, or a window name
 * missing from deineByWindow, throws NullPointerException when the row is counted or drawn. Group
 * and child rows use separate layouts, each with one cached TextView.
 */
package cn.cyroza.logistics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.JDelayTimeDeine;
import cn.cyroza.logistics.domain.JDelayTimeWindows;

import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams"})
public class DelayTimeAdapter extends BaseExpandableListAdapter
{
  private Map<String, JDelayTimeDeine> deineByWindow;
  private List<String> groups;
  private LayoutInflater inflater;
  private Map<String, List<JDelayTimeWindows>> windowsByGroup;

  public DelayTimeAdapter(Context context, List<String> groups, Map<String, List<JDelayTimeWindows>> windowsByGroup, Map<String, JDelayTimeDeine> deineByWindow)
  {
    this.groups = groups;
    this.windowsByGroup = windowsByGroup;
    this.deineByWindow = deineByWindow;
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    return null;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    // The child id is its index inside its group, so the same id repeats across groups.
    return childPosition;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    // Two-step lookup: position 1 gives groups.get(1), and that title selects the window list
    // whose size is returned.
    return this.windowsByGroup.get(this.groups.get(groupPosition)).size();
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    // The window is resolved from the same two-step lookup before the holder is prepared.
    JDelayTimeWindows window = this.windowsByGroup.get(this.groups.get(groupPosition)).get(childPosition);
    ChildHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_expandadapter_child, null);
      holder = new ChildHolder();
      holder.label = ((TextView)convertView.findViewById(R.id.lblItemExpandChild));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ChildHolder)convertView.getTag();
    }
    // The start and end are looked up by window name. For example, a window named "A" with start
    // "09:00" and end "12:00" is labelled "A 09:00-12:00".
    JDelayTimeDeine deine = this.deineByWindow.get(window.getName());
    holder.label.setText(window.getName() + " " + deine.getStart() + "-" + deine.getEnd());
    return convertView;
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return null;
  }

  @Override
  public int getGroupCount()
  {
    return this.groups.size();
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    // The group id is simply the group's position.
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    GroupHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_expandadapter_group, null);
      holder = new GroupHolder();
      holder.label = ((TextView)convertView.findViewById(R.id.lblItemExpandGroup));
      convertView.setTag(holder);
    }
    else
    {
      holder = (GroupHolder)convertView.getTag();
    }
    holder.label.setText(this.groups.get(groupPosition));
    return convertView;
  }

  @Override
  public boolean hasStableIds()
  {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  static class ChildHolder
  {
    TextView label;
  }

  static class GroupHolder
  {
    TextView label;
  }
}
