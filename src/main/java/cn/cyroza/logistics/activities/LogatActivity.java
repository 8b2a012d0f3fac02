/*
 * Debug console in which typed commands are echoed into an on-screen log held in logContent. "Log
 * on" and "Log off" set the "locatSwitch" preference, which decides whether the debug log file is
 * shown. "Log clear" empties that file, "Net -d" shows the "baseUrl" preference, "Net <url>"
 * replaces it, and "Ping <host>" reports whether the host answers one ping.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class LogatActivity extends Activity implements View.OnClickListener
{
	private TextView logView;
	private EditText inputText;
	private Button sendButton;
	private SharedPreferences prefs;

	/**
	 * Everything shown in logView; commands append to it and the view is reset from it after each
	 * change.
	 */
	private String logContent="";
	
	private String logOnCommand = "Log on";
	private String logOffCommand = "Log off";
	private String logClearCommand = "Log clear";
	private String pingCommand = "Ping";
	private String netCommand = "Net";
	private String netDebugCommand = "Net -d";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_logat);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.initViews();
	}

	private void initViews()
	{
		this.logView = (TextView)this.findViewById(R.id.lblLocat);
		this.inputText = (EditText)this.findViewById(R.id.txtLocateSend);
		this.sendButton = (Button)this.findViewById(R.id.btnLocateSend);
		sendButton.setOnClickListener(this);
		// The log file is shown on open only if logging was switched on in an earlier session.
		if(prefs.getBoolean("locatSwitch", false)){
			this.logContent=readLogFile();
			this.logView.setText(this.logContent);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnLocateSend:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			
			String command=inputText.getText().toString();
			// The command is echoed before matching, so unknown commands still appear in the log.
			logContent+="\r\n"+command+"\r\n";
			this.logView.setText(logContent);
			// Exact matches are tested before the prefix tests, so "Net -d" is handled here and
			// never saved as a base URL of "-d" by the "Net" branch below.
			if(this.logOnCommand.equals(command)){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("locatSwitch", true);
				editor.commit();
				this.logContent += readLogFile();
				this.logView.setText(this.logContent);
			}else if(this.logOffCommand.equals(command)){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("locatSwitch", false);
				editor.commit();
				// Only the buffer is emptied; the view keeps its text until the next command
				// redraws it.
				logContent="";
			}else if(this.logClearCommand.equals(command)){
				// Resets the buffer to just this command line before the file is truncated.
				logContent=command+"\r\n";
				this.logView.setText(logContent);
				clearLogFile();
			}else if(this.netDebugCommand.equals(command)){
				String base=prefs.getString("baseUrl", "");
				logContent+=base+"\r\n";
				logView.setText(logContent);
			}else if(command.startsWith(this.pingCommand)){
				final String host=command.replace("Ping", "").trim();
				// ping waits for its answer, so it runs off the main thread and posts the result back
				new Thread(new Runnable(){
					public void run(){
						final String pingResult=ping(host);
						runOnUiThread(new Runnable(){
							public void run(){
								logContent+=pingResult+"\r\n";
								logView.setText(logContent);
							}
						});
					}
				}).start();
			}else if(command.startsWith(this.netCommand)){
				command=command.replace("Net", "").trim();
				saveBaseUrl(command);
				logContent+=("server change success!")+"\r\n";
				logView.setText(logContent);
			}
			break;
		}
	}
	public void clearLogFile()
	{
		try
		{
			// Opening a FileWriter without append truncates the file, so writing "" leaves it
			// empty.
			FileWriter fw = new FileWriter(new File(EnvData.debugFile));
			fw.write("");
			fw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	private static String readLogFile()
	{
		File file=new File(EnvData.debugFile);
		FileInputStream fis=null;
		byte[] bytes=null;
		String result="";
		try {
			fis = new FileInputStream(file);
			// Uses the bytes available on open as the file size and reads them in one call,
			// decoding as GB2312; on any IO error the result stays "".
			bytes=new byte[fis.available()];
			fis.read(bytes);
			fis.close();
			result=new String(bytes,"GB2312");
		} catch (IOException e) {
		}
		return result;
	}
	private String ping(String ip){
		try
		{
			String result="";
			// host passed as a single argument so it cannot add further ping options
			Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "100", ip});
			// Sends one packet with a 100-second deadline; ping exits with 0 only when a reply
			// came back.
			if(process.waitFor() == 0){  
				result="Success";
			}else{
				result="Fail: IP addr not reachable";
			}
			return result;
		} catch (IOException e)
		{
			return "Fail: IOException";
		}catch (InterruptedException e)
		{
			return "Fail: InterruptedException";
		}		
	}
	private void saveBaseUrl(String url){
		// commit writes synchronously, so the new URL is stored before the success line is shown.
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString("baseUrl", url);
		editor.commit();
	}
}
