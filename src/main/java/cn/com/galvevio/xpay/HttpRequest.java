package cn.com.galvevio.xpay;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP request class, used to perform a HTTP request in a new thread.<br>
 * 
 * The HTTP request can be a GET or POST method. User can add HTTP header to this request through addHeader().<br>
 * After completing the request, user's CallBack will be called, and the call-back parameter is a string that contains 
 * the response body, or null if the request failed.<br>
 * 
 * <b>Note</b>: The Content-Length header will be set automatically so the user does not need to set it.
 *
 */

public class HttpRequest extends Thread {
	private String m_method = "GET";
	
	private final String m_para;
	
	private Hashtable m_head;
	
	private CallBack m_callback;
	
	private String m_url;
	
	private String m_heads;
	
	/**
	 * HTTP request constructor function, creates a new HTTP request. The HTTP request will be performed in a new thread. <br>
	 * When the HTTP request finishes, the CallBack will be called. The call-back parameter is a String text that contains 
	 * the response text, or null when the request fails.
	 * 
	 * @param url User GET/POST request url
	 * @param para User GET/POST parameter/content text
	 * @param callback user call-back
	 * @param method request method, 0 for GET, anything else for POST
	 */
	public HttpRequest(String url, String para, CallBack callback, int method) {
		m_url = url;
		m_para = para;
		m_head = new Hashtable();
		m_callback = callback;
		if (method == 0) {
			m_method = "GET";
		} else {
			m_method = "POST";
		}
	}
	
	/**
	 * Adds HTTP header information for the request. HTTP header is in name/value pairs style.
	 * 
	 * 
	 * @param name HTTP header name
	 * @param value HTTP header value
	 */
	public void addHeader(String name, String value) {
		m_head.put(name, value);
	}
	
	/**
	 * Start a new thread to perform the request. This method is from Runnable interface.
	 */
	public void run() {
		openRequest();
	}
	
	String getUrl() {
		return m_url;
	}
	
	/**
	 * Get all HTTP response header.
	 * 
	 * @return HTTP response header in name/value style.
	 */
	public String getHeaders() {
		return m_heads;
	}
	
	/**
	 * Runs on the calling thread; run() calls it. The callback gets the body as a String, or null
	 * when an exception occurs.
	 */
	private void openRequest() {
		HttpConnection http = null;
		InputStream is = null;
		OutputStream os = null;
		byte[] data = null;
		String host = null;
		String url = m_url;
		// The host between "//" and the next "/" goes into x-online-host, and the remaining path
		// is appended to the fixed gateway address. URLs without "//" are opened unchanged and get
		// no x-online-host.
		int idxb = url.indexOf("//");
		// route through the WAP gateway, passing the real host in x-online-host
		if (idxb != -1) {
			idxb += 2;
			int idxe = url.indexOf('/', idxb);
			if (idxe != -1) {
				host = url.substring(idxb, idxe);
				url = "http://10.0.0.172:80" + url.substring(idxe);
			} else {
				host = url.substring(idxb);
				url = "http://10.0.0.172:80";
			}
		}
		
		try {
			if (m_method.equals("GET")) {
				// m_para must not be null. An empty m_para adds no query string, and it is
				// appended without encoding.
				if (m_para.length() > 0) {
					url = new StringBuffer(url).append('?').append(m_para).toString();
				}
				http = (HttpConnection) Connector.open(url);
				if (host != null) {
					http.setRequestProperty("x-online-host", host);
				}
				http.setRequestMethod(m_method);
				
				Enumeration names = m_head.keys();
				while (names.hasMoreElements()) {
					String name = (String) names.nextElement();
					String value = (String) m_head.get(name);
					http.setRequestProperty(name,value);
				}
			} else if (m_method.equals("POST")) {
				byte[] body = m_para.getBytes("UTF-8");
				int len = body.length;
				http = (HttpConnection) Connector.open(url);
				if (host != null) {
					http.setRequestProperty("x-online-host", host);
				}
				http.setRequestMethod(m_method);
				
				Enumeration names = m_head.keys();
				while (names.hasMoreElements()) {
					String name = (String) names.nextElement();
					String value = (String) m_head.get(name);
					http.setRequestProperty(name,value);
				}
				
				// The body is m_para in UTF-8, the charset the response is read in, and
				// Content-Length counts its bytes.
				http.setRequestProperty("Content-Length",Integer.toString(len));
				os = http.openOutputStream();
				
				for (int i = 0; i < len; i++) {
					os.write(body[i]);
				}
			} else {
				return;
			}
			
			is = http.openInputStream();
			
			{
				String heads = "";
				// Header indexes are read until getHeaderFieldKey returns null. Each header
				// becomes a "key:value" line.
				for (int i = 0; ; i++) {
			    	String key = http.getHeaderFieldKey(i);
			    	if (key == null) {
			    		break;
			    	}
			    	heads += key + ":" + http.getHeaderField(key) + "\n";
				}
				m_heads = heads;
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			int count = 0;
			int ch;
			try {
				// The read happens before the count check, so at most 5000 bytes are kept. Byte
				// 5001 is consumed and dropped, and a longer body can be cut inside a UTF-8
				// sequence.
				while (((ch = is.read()) != -1) && (count++) < 5000) {
					dos.writeByte(ch);
				}
				data = baos.toByteArray();
			} catch (IOException e) {
				// A null data array makes the String constructor below throw, which the outer
				// catch turns into callBack(null).
				data = null;
			} finally {
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e) {
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
					}
				}
			}
			
			if (m_callback != null) {
				m_callback.callBack(new String(data, "UTF-8"));
			}
		} catch (Exception e) {
			// The stack trace is printed only when a callback is set.
			if (m_callback != null) {
				e.printStackTrace();
				m_callback.callBack(null);
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (http != null) {
					http.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
