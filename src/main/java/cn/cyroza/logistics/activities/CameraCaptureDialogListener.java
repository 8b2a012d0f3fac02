/*
 * Dialog button handler that closes the dialog and starts the system camera for FindBadActivity,
 * asking it to save the photo to a new file on external storage.
 */
package cn.cyroza.logistics.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

class CameraCaptureDialogListener
  implements DialogInterface.OnClickListener
{
  final FindBadActivity activity;

  CameraCaptureDialogListener(FindBadActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    // The path is stored on the activity before the capture starts, and the millisecond timestamp
    // makes each name new: millis 12345 gives the storage root plus /bad12345.jpg.
    this.activity.picturePath = (Environment.getExternalStorageDirectory() + "/bad" + System.currentTimeMillis() + ".jpg");
    intent.putExtra("output", Uri.fromFile(new File(this.activity.picturePath)));
    // The capture result returns to FindBadActivity under request code 2.
    this.activity.startActivityForResult(intent, 2);
  }
}
