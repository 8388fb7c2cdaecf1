/*
 * Sends form or multipart POST requests through one shared Apache HttpClient and parses each JSON
 * reply into a HashMap. Both public methods build an HttpPost and pass it to execute. execute
 * reads the body, rejects any status other than 200, and maps the body with the shared Jackson
 * ObjectMapper. The client lives in the singleton, so any state it keeps between requests, such as
 * cookies, carries over from call to call. Failures come back as null, not as exceptions.
 */
package com.example.mall.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.HashMap;
import java.util.List;

/**
 * 网络请求工具类。所有请求共用一个客户端，登录后的会话cookie随之保留。
 */
public class HttpUtils {
	private static HttpUtils mInstance = null;
	/** 只用http：Android自带的旧版org.apache.http.conn.ssl类与新版客户端的SSL工厂不兼容 **/
	private final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();
	/**
	 * One mapper is reused for every reply instead of being built per call.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	private HttpUtils() {
	}

	public static synchronized HttpUtils getInstance() {
		if (mInstance == null) {
			mInstance = new HttpUtils();
		}
		return mInstance;
	}

	/** POST表单参数，返回解析后的Map，失败返回null **/
	public HashMap<String, Object> getMapResultByPost(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				// The form body is UTF-8 encoded; null params send a POST with no body.
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			return execute(post);
		} catch (Exception e) {
			return null;
		}
	}

	/** POST文件 **/
	public HashMap<String, Object> sendFilesToServer(String url, MultipartEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> execute(HttpPost post) {
		try {
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			// The body is read before the status check, so the entity is fully consumed and the
			// pooled connection can be released even on error.
			String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			// A JSON array or malformed JSON throws and so comes back as null.
			return mapper.readValue(body, HashMap.class);
		} catch (Exception e) {
			return null;
		}
	}
}
