/*
 * Opens XML sources and readies a pull parser on a shared LoadXmlData holder, downloads images
 * into a Bitmap through Apache HttpClient, and copies a URL's body into a local file. Network
 * methods retry by calling themselves when the host is unknown, the socket fails or a timeout
 * occurs, raising numberOfRepeat by one each time until it equals REPEAT. At that point they call
 * networkAlert and give up. Other failures print a stack trace and return false or null without an
 * alert. The only state passed between calls is the LoadXmlData object the caller supplies.
 */
package kr.co.welrirex.playercore.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import kr.co.welrirex.playercore.ULog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetworkExceptionProcessor {
	
	/**
	 * Compared by equality with numberOfRepeat, so a caller starting at 0 gets attempts 0, 1 and
	 * 2, which is three tries before the alert.
	 */
	private final static int REPEAT = 2;
	/**
	 * Used in milliseconds for both connect and read timeouts on every network path.
	 */
	public final static int TIMEOUT_MS = 4000;
	/**
	 * Every alert raised in this class passes ALERT_TYPE_SELECT.
	 */
	public final static int ALERT_TYPE_SELECT = 1;
	public final static int ALERT_TYPE_CONFIRM = 2;
	
	/**
	 * Constructing an instance only raises an alert with no handler or message. It keeps no state,
	 * since every other member is static.
	 */
	public NetworkExceptionProcessor(Activity activity, int category) {
		networkAlert(activity, null, ALERT_TYPE_SELECT, null, category);
	}
	

	/**
	 * Sets loadXmldata.conn, in, parserCreator and parser in that order, so a true result means
	 * the caller can pull events from parser. A false result can leave some of those fields set
	 * from a partly finished attempt.
	 */
	public static boolean processXml(Activity activity, URL url, LoadXmlData loadXmldata, Handler networkAlertHandler, int numberOfRepeat, String headerKey, String headerData, int category) {
		try{
			loadXmldata.conn = url.openConnection();
			// The header must be added before getInputStream, which makes the connection and sends
			// the request.
			loadXmldata.conn.addRequestProperty(headerKey, headerData);
			loadXmldata.conn.setConnectTimeout(TIMEOUT_MS);
			loadXmldata.conn.setReadTimeout(TIMEOUT_MS);
			loadXmldata.in  = loadXmldata.conn.getInputStream();
			loadXmldata.parserCreator = XmlPullParserFactory.newInstance();
			loadXmldata.parser = loadXmldata.parserCreator.newPullParser();
			// A null encoding leaves the parser to detect the encoding from the stream itself.
			loadXmldata.parser.setInput(loadXmldata.in, null);
			
			return true;
			
		} catch (UnknownHostException e) {
			// ConnectException is a SocketException, so refused connections also retry. Each retry
			// opens a fresh connection and overwrites the holder's fields.
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return processXml(activity, url, loadXmldata, networkAlertHandler, (numberOfRepeat+1), headerKey, headerData, category);
		} catch (SocketException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return processXml(activity, url, loadXmldata, networkAlertHandler, (numberOfRepeat+1), headerKey, headerData, category);
		} catch (SocketTimeoutException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return processXml(activity, url, loadXmldata, networkAlertHandler, (numberOfRepeat+1), headerKey, headerData, category);
		} catch (IOException e) {
			// Plain I/O and parser errors are not retried and raise no alert; they fall through to
			// return false.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	
	
	/**
	 * Follows the same steps and retry rule as processXml but sends no extra request header.
	 */
	public static boolean processXmlInNetwork(Activity activity, URL url, LoadXmlData loadXmldata, Handler networkAlertHandler, int numberOfRepeat, int category)
	{
		try{
			loadXmldata.conn = url.openConnection();
			loadXmldata.conn.setConnectTimeout(TIMEOUT_MS);
			loadXmldata.conn.setReadTimeout(TIMEOUT_MS);
			loadXmldata.in  = loadXmldata.conn.getInputStream();
			loadXmldata.parserCreator = XmlPullParserFactory.newInstance();
			loadXmldata.parser = loadXmldata.parserCreator.newPullParser();
			loadXmldata.parser.setInput(loadXmldata.in, null);
			return true;
		} catch (UnknownHostException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return processXmlInNetwork(activity, url, loadXmldata, networkAlertHandler, (numberOfRepeat+1), category);
		} catch (SocketException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return processXmlInNetwork(activity, url, loadXmldata, networkAlertHandler, (numberOfRepeat+1), category);
		} catch (SocketTimeoutException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return processXmlInNetwork(activity, url, loadXmldata, networkAlertHandler, (numberOfRepeat+1), category);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Reads a local file with no retries. A missing file surfaces as FileNotFoundException, an
	 * IOException, and yields false. On success the stream stays open in loadXmldata.in.
	 */
	public static boolean processXmlInLocal(Activity activity, File file, LoadXmlData loadXmldata, Handler networkAlertHandler, int numberOfRepeat){
		try {
			loadXmldata.in = new FileInputStream(file);
			loadXmldata.parserCreator = XmlPullParserFactory.newInstance();
			loadXmldata.parser = loadXmldata.parserCreator.newPullParser();
			loadXmldata.parser.setInput(loadXmldata.in, null);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Returns the decoded Bitmap. It returns null when retries give up, on any other failure, or
	 * when BitmapFactory cannot decode the bytes.
	 */
	public static Bitmap getImage(Activity activity, URL url, Handler networkAlertHandler, int numberOfRepeat, int category){
		Bitmap bitmap = null;
		InputStream inputStream = null;
		BufferedHttpEntity bufHttpEntity = null;
		HttpEntity httpEntity = null;
		HttpGet httpRequest = null;

		try {
			// create connection for http
			HttpParams httpParameters = new BasicHttpParams();
			// The connection timeout and the socket read timeout both use TIMEOUT_MS.
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MS);
			try {
				httpRequest = new HttpGet(url.toURI());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpclient.execute(httpRequest);
			
			// get buffered entity
			httpEntity = response.getEntity();
			// BufferedHttpEntity holds the whole response body in memory before decoding, so a
			// large image costs that much heap.
			bufHttpEntity = new BufferedHttpEntity(httpEntity);
			
			// decode it
			inputStream = bufHttpEntity.getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		} catch (UnknownHostException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return null;
			}
			return getImage(activity, url, networkAlertHandler, (numberOfRepeat+1), category);
		} catch (SocketException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return null;
			}
			return getImage(activity, url, networkAlertHandler, (numberOfRepeat+1), category);
		} catch (SocketTimeoutException e) {
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return null;
			}
			return getImage(activity, url, networkAlertHandler, (numberOfRepeat+1), category);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ULog.v("NetworkExceptionProcessor", "return null");
		return null;
	}
	
	public static boolean getFile(Activity activity, URL url, Handler networkAlertHandler, int numberOfRepeat, File saveFile, int category){
		URLConnection conexion;
		try {
			// This connection is used only to learn the content length. The body comes through
			// url.openStream, a second connection that does not carry the timeouts set here.
			conexion = url.openConnection();
			conexion.setConnectTimeout(TIMEOUT_MS);
			conexion.setReadTimeout(TIMEOUT_MS);
			conexion.connect();
			
			int lenghtOfFile = conexion.getContentLength();
			
			InputStream input = new BufferedInputStream(url.openStream());
			// Opening saveFile truncates it, so a retry through recursion restarts the download
			// from byte zero.
			OutputStream output = new FileOutputStream(saveFile);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			// Copies in 1 KB chunks until read returns -1. total holds the number of bytes
			// received so far.
			while ((count = input.read(data)) != -1) {
				total += count;
				
				// Long arithmetic keeps total*100 from overflowing on large files; 512 of 2048
				// bytes logs 25. Without a known length (-1) there is no progress to log.
				if (lenghtOfFile > 0)
					Log.e("player4ux", "progress" + ((int)((total*100)/lenghtOfFile)));
				
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			return true;
			
		} catch (UnknownHostException e) {
			// Each network failure here logs which exception ended the attempt before the retry
			// check runs.
			ULog.v("NetworkExceptionProcessor", "Failed in getFile UnknownHostException");
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return getFile(activity, url, networkAlertHandler, (numberOfRepeat+1), saveFile, category);
		} catch (SocketException e) {
			ULog.v("NetworkExceptionProcessor", "Failed in getFile SocketException");
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return getFile(activity, url, networkAlertHandler, (numberOfRepeat+1), saveFile, category);
		} catch (SocketTimeoutException e) {
			ULog.v("NetworkExceptionProcessor", "Failed in getFile SocketTimeoutException");
			if(numberOfRepeat==REPEAT){
				networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, category);
				return false;
			}
			return getFile(activity, url, networkAlertHandler, (numberOfRepeat+1), saveFile, category);
		} catch (IOException e) {
			// Other I/O failures, such as a failed write to saveFile, are not retried and end in
			// false.
			ULog.v("NetworkExceptionProcessor", "Failed in getFile IOException");
			e.printStackTrace();
		} catch (Exception e) {
			ULog.v("NetworkExceptionProcessor", "Failed in getFile Exception");
			e.printStackTrace();
		}

		ULog.v("NetworkExceptionProcessor", "return null");
		return false;
	}

	/**
	 * Reports a network failure; currently only logs it.
	 */
	public static void networkAlert(Activity activity, Handler networkAlertHandler, int type, String msg, int category) {
		// Only a fixed tag and text reach ULog; none of the arguments are read.
		ULog.v("NetworkExceptionProcessor", "alert");
	}
}
