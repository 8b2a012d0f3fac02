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
  final PosterGridView view;

  PosterItemClickListener(PosterGridView view)
  {
    this.view = view;
  }

  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    String url = this.view.posters.get(position).getImageUrl();
    this.view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
