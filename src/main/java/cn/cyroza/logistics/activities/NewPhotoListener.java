package cn.cyroza.logistics.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Lets the user pick a photo from the gallery.
 */
class NewPhotoListener
  implements DialogInterface.OnClickListener
{
  final FindBadActivity activity;

  NewPhotoListener(FindBadActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    // Request code 1 must match the activity's result handling.
    this.activity.startActivityForResult(intent, 1);
  }
}
