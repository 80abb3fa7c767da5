package com.garrolin.xunyoubao.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches the file that describes the latest version of the app, and as its SAX handler keeps
 * what it says: version, description (HTML, escaped or in CDATA) and apkurl, e.g.
 * &lt;update&gt;&lt;version&gt;1.0.2&lt;/version&gt;&lt;description&gt;...&lt;/description&gt;&lt;apkurl&gt;http://...&lt;/apkurl&gt;&lt;/update&gt;.
 */
public class UpdateChecker extends DefaultHandler {
	public String version;
	public String description;
	public String apkUrl;
	private StringBuilder text = new StringBuilder();

	/**
	 * GETs url and returns the body as UTF-8 text, or null when the request fails. It blocks, so
	 * it must not run on the UI thread.
	 */
	public String fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = "".equals(localName) ? qName : localName;
		if ("version".equals(name)) {
			version = text.toString().trim();
		} else if ("description".equals(name)) {
			description = text.toString().trim();
		} else if ("apkurl".equals(name)) {
			apkUrl = text.toString().trim();
		}
	}
}
