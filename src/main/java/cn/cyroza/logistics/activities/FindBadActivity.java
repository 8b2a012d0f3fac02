/*
 * Lets a driver photograph or pick an image of a damaged parcel and report it against the bill
 * passed in the "bill" extra. Tapping the image opens a choice dialog whose listeners start the
 * picker or camera. The results come back through onActivityResult, and each successful path runs
 * compressImage, which copies the file to bad.jpg on external storage, shrinks and re-encodes it,
 * and shows the bitmap. The feedback button builds a JSON request holding the driver id and bill
 * number and opens a reason dialog. uploadImage posts the compressed file with that JSON and
 * decrypts and unzips the reply; while isUploading is set, finish asks for confirmation instead of
 * closing.
 */
package cn.cyroza.logistics.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.CryptoUtil;
import cn.cyroza.logistics.net.GzipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("InflateParams") public class FindBadActivity extends Activity implements View.OnClickListener
{
	private ImageView imvBack;
	private ImageView imvFindBad;
	private Button btnFindBad;
	/**
	 * Read back when request code 2 returns; loadPictureFromIntent uses a local of the same name,
	 * so picking from the gallery leaves this field unchanged.
	 */
	String picturePath;
	/**
	 * Checked by finish, which shows a confirm-exit dialog instead of closing while this is true.
	 */
	boolean isUploading=false;
	/**
	 * Top-level damage categories; the index of each entry is the key of its sub-reasons in
	 * damageDetails.
	 */
	List<String> damageTypes = new ArrayList<String>();
	@SuppressLint("UseSparseArrays")
	Map<Integer,List<String>> damageDetails = new HashMap<Integer,List<String>>();
	JBillMessage bill;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_findbad);
		
		//获取传递过来的包裹信息
		bill = (JBillMessage)this.getIntent().getSerializableExtra("bill");
		
		initViews();
	}

	private void initViews()
	{
		this.imvBack = (ImageView)this.findViewById(R.id.imvBack);
		this.imvFindBad = (ImageView)this.findViewById(R.id.imvFindBad);
		this.btnFindBad = (Button)this.findViewById(R.id.btnFindBad);
		this.imvFindBad.setOnClickListener(this);
		this.btnFindBad.setOnClickListener(this);
		this.imvBack.setOnClickListener(this);
		//包装声音破损
		damageTypes.add(this.getResources().getString(R.string.packing_sound));
		//内件外露破损
		damageTypes.add(this.getResources().getString(R.string.package_in_damaged));
		//包装声音破损分类
		List<String> badSounds = new ArrayList<String>();
		badSounds.add(this.getResources().getString(R.string.look_cut_off_paint));
		badSounds.add(this.getResources().getString(R.string.buge));
		badSounds.add(this.getResources().getString(R.string.broken_screen));
		//内件外露破损分类
		List<String> badContents = new ArrayList<String>();
		badContents.add(this.getResources().getString(R.string.with_parts_damage));
		badContents.add(this.getResources().getString(R.string.different_parts_of_damage));
		
		// Keys 0 and 1 line up with the order the two categories were added to damageTypes above.
		damageDetails.put(0, badSounds);
		damageDetails.put(1, badContents);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imvBack:
			finish();
			break;
		case R.id.imvFindBad://选取图片
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			builder.setTitle(this.getResources().getString(R.string.select_picture))
			.setNegativeButton(this.getResources().getString(R.string.newphoto), new NewPhotoListener(this))
			.setPositiveButton(this.getResources().getString(R.string.photograph), new CameraCaptureDialogListener(this))
			.show();
			break;
		case R.id.btnFindBad://反馈
			showReasonDialog();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Codes 1 and 3 carry the picked image's Uri in data; code 2 means a camera shot written
		// to the path already held in picturePath.
		switch (requestCode)
		{
		case 1:
			if (data != null)
			{
				this.loadPictureFromIntent(data);
			}else{
				// A pick with no data returns here and skips the super call at the end.
				return;
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK)
			{
				// compressImage returns null when copying or decoding fails; setImageBitmap(null)
				// then clears the preview, and the media scan below runs only on success.
				Bitmap bitmap = this.compressImage(picturePath);
				this.imvFindBad.setImageBitmap(bitmap);
				if (bitmap == null) {
					break;
				}
				// Tells the media scanner about the new photo so it shows up in the gallery.
				this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(picturePath))));
			}
			break;
		case 3:
			if (data != null)
			{
				this.loadPictureFromIntent(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 private void loadPictureFromIntent(Intent data){
		 
		 Uri selectedImage = data.getData();
		 String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 // Looks up the file-system path behind the content Uri through the DATA column;
		 // managedQuery ties the cursor to this activity.
		 Cursor cursor = this.managedQuery(selectedImage, filePathColumn, null, null, null);
		 
		 String picturePath = null;
		 if (cursor != null) {
			 int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			 if (cursor.moveToFirst()) {
				 picturePath = cursor.getString(column_index);
			 }
			 // Below Ice Cream Sandwich the cursor is closed here; from that version on it is left
			 // to the activity that manages it.
			 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				 cursor.close();
			 }
		 }
		 try {
			 // With no resolved path or no file on disk the current preview is kept.
			 if(picturePath==null||!new File(picturePath).exists()){
					return;
			 }
			 Bitmap bitmap = this.compressImage(picturePath);
			 this.imvFindBad.setImageBitmap(bitmap);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	 
	 private void showReasonDialog()//显示原因对话框
	 {
		 try
		 {
			 JSONObject jData = new JSONObject();
			 jData.put("jkId", "mtms004");
			 jData.put("mkId", "1005");
			 // sjId is the current time in milliseconds, sent as a string.
			 jData.put("sjId", System.currentTimeMillis()+"");
			 jData.put("driverId",EnvData.getjUser(this.getApplicationContext()).getId());
			 // Needs the bill from the launching intent; without it this line throws and the catch
			 // below means no dialog is shown.
			 jData.put("legNo", this.bill.getYdh());
			 
			 View diaView = LayoutInflater.from(this).inflate(R.layout.dialog_reason, null);
			 EditText txtReason = (EditText) diaView.findViewById(R.id.txtReason);
			 txtReason.setHint(this.getResources().getString(R.string.enter_imperfect));
			 ImageView imvReason = (ImageView) diaView.findViewById(R.id.imvReason);
			 // The dialog's image gets the reason text field, so its listener can act on what the
			 // driver types.
			 imvReason.setOnClickListener(new FindBadReasonClickListener(this, txtReason));
			 
			 new AlertDialog.Builder(this)
			 .setTitle(getResources().getString(R.string.incomplete_receipte))
			 .setView(diaView)
			 .setCancelable(false)
			 .setPositiveButton(this.getResources().getString(R.string.button_ok), new ReasonConfirmListener(this, txtReason, jData))
			 .setNegativeButton("取消", null)
			 .show();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
	 }
	 
	 File compressedImageFile;
	 @SuppressLint("NewApi")
	private Bitmap compressImage(String oldPicturePath)
	 {
		// A fixed path, so each call overwrites the same file and only one report image exists at
		// a time.
		String path=Environment.getExternalStorageDirectory()+"/bad.jpg";
		compressedImageFile = new File(path);
		
		//删除旧文件
		if (compressedImageFile.exists())
		{
			compressedImageFile.delete();
		}
		
        //复制图片至指定目录
		InputStream  in=null;
		OutputStream out=null;
		try {
		     // Works on a copy so the later re-encode never rewrites the user's original photo.
		     in=new FileInputStream(oldPicturePath);
		     byte []buffer=new byte[1024];
		     int len   =   0 ;
		     out  =  new  FileOutputStream(path);
		     while  ((len  =  in.read(buffer)) >  0 ) {
		         out.write(buffer, 0 ,len);
		     } 
		     out.close(); 
		     in.close();
		} catch  (FileNotFoundException e) {
		     e.printStackTrace();
		} catch  (IOException e) {
		     e.printStackTrace();
		 }
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first decode reads only the image size without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		opt.inJustDecodeBounds = false;
		
		int width = opt.outWidth;
		int height = opt.outHeight;
		float maxSize = 480;
		int scale = 1;
		
		if (width > height && width > maxSize)//缩放
	    {
	        scale = (int) (opt.outWidth / maxSize);
	    }
	    else
	        if (width < height && height > 800f)
	        {
	            scale = (int) (opt.outHeight / (float) 800);
	        }
	    
	    // Asks the decoder to subsample by 5; BitmapFactory rounds this down to a power of two, so
	    // a 2000x1500 photo decodes at about 500x375.
	    opt.inSampleSize = 5;
	    Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
	    if (bitmap == null) {//复制或解码失败，没有图片
	    	return null;
	    }
	    
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // Starts at quality 80 and drops by 10 while the JPEG is over 30 KB, e.g. 80 then 70, 60
        // and so on; at most it goes down to 0, and the loop stops there even if the size is still
        // larger.
        int quality=80;
        while (baos.toByteArray().length / 1024 > 30)
        {
        	if(quality<=0){
        		break;
        	}
            baos.reset();
            quality -=10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        
	    // Overwrites bad.jpg with the reduced JPEG so the file that gets uploaded is the small
	    // one; the returned bitmap is the decoded one and not re-read from this file.
	    File bigFilePath = new File(path);
	    try {
       		FileOutputStream fos = new FileOutputStream(bigFilePath);
       		fos.write(baos.toByteArray());
       		fos.flush();
       		fos.close();
            } catch (Exception e) {
            e.printStackTrace();
          }
	    
	    return bitmap;
	 }
	 
	 final	 String uploadImage(File file,String data) {
			String result = null;
			// The JSON text goes into the mtms query parameter, while the image travels as the
			// multipart part "img".
			String postUrl=EnvData.getSEND_BAD_URL(this)+"?mtms="+data;
			try 
			{
				// The request's byte length is kept only for the flow statistics logged after the
				// reply.
				byte[] origin = data.getBytes("UTF8");
				final String url = postUrl;
				final long time = System.currentTimeMillis();
				HttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost post = new HttpPost(postUrl);
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("img", new FileBody(file,"image/jpg"));				
				post.setEntity(entity);
				
				HttpResponse res=null;
				res = client.execute(post);
				if (res.getEntity() != null)
				{
					String responseText = EntityUtils.toString(res.getEntity());
					// The reply is decrypted first and then gunzipped, the reverse of how it was
					// packed, so the two steps cannot swap order.
					responseText = CryptoUtil.decrypt(responseText);
					responseText = GzipUtils.decompressGzip(responseText);
					result = responseText;
					byte[] rsp = responseText.getBytes("UTF8");
					// Logs request and response sizes, then the round-trip time in milliseconds,
					// for this URL.
					EnvData.debugFlow(url, origin.length+"", rsp.length+"");
					final long total=System.currentTimeMillis()-time;
					EnvData.debugSpeed(url, (total)+"");
					client.getConnectionManager().shutdown();
				} else
				{
					client.getConnectionManager().shutdown();
				}
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}	 
			catch(IOException e)
			{
				e.printStackTrace();
			}	 
			catch(Exception e)
			{
				e.printStackTrace();
			}	 
			
			// Null when there was no reply entity or any step threw; otherwise the plain reply
			// text.
			return result;
	 }
	@Override
	public void finish() {
		if(isUploading){
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.confirm_exit_uploading))
			.setPositiveButton(getResources().getString(R.string.button_ok), new BadFailConfirmListener(this))
			.setNegativeButton(getResources().getString(R.string.continue_uploading), null).show();
			// Returning here keeps the activity open; only the dialog's OK listener can take it
			// further.
			return;
		}
		super.finish();
	}
}
