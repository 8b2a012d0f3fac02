/*
 * Feeds an expandable list with group titles from a list and child reason strings from a map keyed
 * by group index. Group and child rows each inflate their own layout once, cache their single
 * TextView in a holder stored as the view tag, and rebind the text on reuse. The map must hold a
 * list for every index from 0 to groups.size()-1, because both child methods look it up with no
 * null check.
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

import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams"})
public class BadReasonAdapter extends BaseExpandableListAdapter
{
  private List<String> groups;
  private LayoutInflater inflater;
  private Map<Integer, List<String>> reasonsByGroup;

  public BadReasonAdapter(Context context, List<String> groups, Map<Integer, List<String>> reasonsByGroup)
  {
    this.groups = groups;
    this.reasonsByGroup = reasonsByGroup;
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    // Rows are bound straight from the map, so no child or group object is exposed through these
    // getters.
    return null;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return 0L;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    // The group position is boxed as the map key. For example, group 2 reads
    // reasonsByGroup.get(2), and a missing key throws NullPointerException here.
    return this.reasonsByGroup.get(Integer.valueOf(groupPosition)).size();
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ChildHolder holder;
    // A null convertView means no recycled row is available. Otherwise the tag set when the row
    // was created already holds the TextView.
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
    holder.label.setText(this.reasonsByGroup.get(Integer.valueOf(groupPosition)).get(childPosition));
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

  // Caches a child row's TextView and is stored as that row's tag.
  class ChildHolder
  {
    TextView label;
  }

  class GroupHolder
  {
    TextView label;
  }
}
