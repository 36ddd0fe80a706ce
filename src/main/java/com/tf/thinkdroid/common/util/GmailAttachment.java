package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

/**
 * Encapsulation of GMail Attachment URI.<br>
 *
 * The URI parts is of the following form<br>
 * <code>
 * content://gmail-ls/messages/{account}/{messageId}/attachments/{partId}/{rendition}/{saveToSd}
 * </code>
 * 
 */
public class GmailAttachment {
	
	/**
	 * Names for the uri path segments in order: segment i is stored under URI_PARTS[i].
	 */
	private static final String[] URI_PARTS = new String[]{
		"messages",
		"account",
		"messageId",
		"attachments",
		"partId",
		"rendition",
		"saveToSd"
	};
	
	private static final String[] ATTACHMENT_INFO_PARTS = {
		"partId",
		"name",
		"contentType",
		"size",
		"simpleContentType",
		"origin",
		"originExtras"
	};
	
	private static final String[] QUERY_PROJECTION = {
		"messageId",
		"conversation",
		"joinedAttachmentInfos",
	};
	
	private ContentResolver resolver;
	private Uri uri;
	private AbstractMap<String, String> uriMap;
	private Uri query;
	private AbstractMap<String, String> attachmentMap;
	
	private boolean fetched;
	/**
	 * Stays -1 until fetchInfo reads a row.
	 */
	private int size = -1;
	private long conversationId = -1;
	private long messageId = -1;
	
	private GmailAttachment (ContentResolver resolver, Uri uri, AbstractMap<String, String> uriMap, Uri query){
		this.resolver = resolver;
		this.uri = uri;
		this.uriMap = uriMap;
		this.query = query;
		
		attachmentMap = new HashMap<String, String>();
	}
	
	/**
	 * Returns a new GmailAttachment from the given URI.<br>
	 * URI should be in {@link #isGmailUri(Uri)}.<br>
	 * The following is an example of URI<br>
	 * <code>
	 * content://gmail-ls/messages/{account}/{messageId}/attachments/{partId}/{rendition}/{saveToSd}
	 * </code>
	 * @param resolver		a content resolver 
	 * @param uri			a gmail attachment uri
	 * @return				new instance of GmailAttachment
	 * @throws IllegalArgumentException if uri is not Gmail Attachment
	 */
	public static GmailAttachment create(ContentResolver resolver, Uri uri){
		// Throws IllegalArgumentException unless the uri is a gmail-ls content uri with at least
		// the account and messageId segments.
		if(!isGmailUri(uri)){
			throw new IllegalArgumentException("not a gmail attachment uri: " + uri);
		}

		AbstractMap<String, String> uriMap = new HashMap<String, String>();
		fillUriMap(uriMap, uri);
		Uri query = makeQuery(uriMap);
		if(query == null){
			throw new IllegalArgumentException("failed to make query from: " + uri);
		}
		
		return new GmailAttachment(resolver, uri, uriMap, query);
	}
	
	/**
	 * Fill the uriMap from the given uri.
	 * URI is in the following form
	 * <code>
	 * content://gmail-ls/messages/{account}/{messageId}/attachments/{partId}/{rendition}/{saveToSd}
	 * </code>
	 * @param uriMap a map to be filled with URI elements
	 * @param uri a gmail content uri
	 */
	private static void fillUriMap(AbstractMap<String, String> uriMap, Uri uri){
		List<String> segments = uri.getPathSegments();
		
		// Segments beyond the seven names are dropped. A shorter path leaves the later keys
		// absent, so getPartId may return null.
		for(int i = 0, size = segments.size(), len = URI_PARTS.length; i < size && i < len; ++i){
			uriMap.put(URI_PARTS[i], segments.get(i));
		}
	}
	
	/**
	 * Make a query from URI element map.
	 * The query URI is in the following form
	 * <code>
	 * content://gmail-ls/messages/{account}/{messageId}
	 * </code>
	 * @param uriMap a map filled with URI elements
	 */
	private static Uri makeQuery(AbstractMap<String, String> uriMap){
		Uri query = null;
		// Needs both account and messageId; otherwise null is returned, which create turns into an
		// exception.
		if(uriMap.get("account") != null && uriMap.get("messageId") != null){
			StringBuilder sb = new StringBuilder();
			
			sb.append("content://gmail-ls/messages");
			sb.append('/').append(uriMap.get("account"));
			sb.append('/').append(uriMap.get("messageId"));
			
			query = Uri.parse(sb.toString());
		}
		return query;
	}
	
	/**
	 * Returns whether the given uri is a content uri of the gmail-ls provider.
	 */
	public static boolean isGmailUri(Uri uri){
		// Scheme and host are compared case-sensitively.
		return uri != null && 
			uri.getScheme().equals("content") && 
			uri.getHost().equals("gmail-ls");
	}
	
	/**
	 * Call fetchInfo if that is not yet called.
	 */
	private void ensureFetchInfo(){
		// fetchInfo always returns true, so the provider is queried at most once per instance,
		// even when no row comes back.
		if(!fetched){
			fetched = fetchInfo();
		}
	}
	
	/**
	 * Retrieve the display name and size of the attachment from its ContentProvider.
	 * @return always <code>true</code>
	 */
	public boolean fetchInfo(){
		try {
			messageId = Long.parseLong(uriMap.get("messageId"));
		} catch (NumberFormatException e) {
			// an id that is not a number leaves -1
		}
		// Queries the attachment uri itself, not the message query. Integer.parseInt throws
		// NumberFormatException when _size is null or not numeric.
		Cursor cursor = resolver.query(uri, new String[]{"_display_name", "_size"}, null, null, null);
		if(cursor != null){
			AbstractMap<String, String> map = attachmentMap;
			try{
				if(cursor.moveToFirst()){
					map.put("name", cursor.getString(cursor.getColumnIndex("_display_name")));
					map.put("size", cursor.getString(cursor.getColumnIndex("_size")));
					size = Integer.parseInt(map.get("size"));
				}
			}finally{
				cursor.close();
			}
		}
		
		return true;
	}

	public String getAccount() {
		return uriMap.get("account");
	}

	public String getPartId() {
		return uriMap.get("partId");
	}

	public long getMessageId() {
		ensureFetchInfo();
		return messageId;
	}
	
	@Override
	public String toString(){
		// The first call queries the content provider.
		ensureFetchInfo();
		
		StringBuilder sb = new StringBuilder();
		sb.append("uri=").append(uri.toString());
		sb.append(", query=").append(query.toString());
		sb.append(", attachmentInfo=").append(attachmentMap.toString());
		
		return sb.toString();
	}
}
