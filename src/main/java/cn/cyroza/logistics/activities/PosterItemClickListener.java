/*
 * Opens a poster's image when a grid item is tapped. It looks the poster up by position in the
 * activity's poster list and sends its URL in a view intent.
 */
package cn.cyroza.logistics.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped poster's image.
 */
class PosterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PosterGridView activity;

  PosterItemClickListener(PosterGridView activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    // The tapped position indexes posters directly, so that list must be in the same order as the
    // grid shows it.
    String url = this.activity.posters.get(position).getImageUrl();
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
