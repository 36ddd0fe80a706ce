package com.tf.thinkdroid.manager.action.online.tf.util;

import com.tf.common.util.DomLevel2Utils;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Converts the server's list XML into TFOnlineFile objects.
 */
public class TFOnlineXmlUtil {
	private static java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	static {
		// Offset 0 makes the modified and created times parse as GMT, whatever the device time
		// zone is.
		TimeZone zone = new SimpleTimeZone(0, "GMT");
		Calendar calendar = Calendar.getInstance(zone);
		format.setCalendar(calendar);
	}
	
	/**
	 * Child elements with unknown names are ignored, and missing ones leave TFOnlineFile at its
	 * defaults. This method never returns null.
	 */
	public static TFOnlineFile generateTFOnlineFile(Node node) {
		NodeList nodeList = node.getChildNodes();
		TFOnlineFile online = new TFOnlineFile();
		if(nodeList != null)
		{
			for(int i = 0; i < nodeList.getLength(); i++)
			{
				Node childElement = nodeList.item(i);

				if(childElement.getNodeType() == Node.ELEMENT_NODE) //element node이면.
				{
					String itemName = childElement.getNodeName();

					//공통요소 중 필요한 요소를 설정할 수 있도록 한다.
					if(itemName.equals("fid"))
					{
						online.setId(DomLevel2Utils.getTextContent(childElement));
					}
					else if(itemName.equals("name"))
					{
						online.setName(DomLevel2Utils.getTextContent(childElement));
					}
					else if(itemName.equals("last_editor"))
					{
						setLastEditor(online, childElement);
					}
					else if(itemName.equals("modified"))
					{
						long time = 0;
						String modified = DomLevel2Utils.getTextContent(childElement);
						// A time that cannot be parsed is logged and stored as 0.
						try {
							time = (format.parse(modified)).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						online.setLastModified(time);
					}
					else if(itemName.equals("owner"))
					{
						setOwner(online, childElement);
					}
					else if(itemName.equals("directory"))
					{
						// parseBoolean is true only for "true", ignoring case; any other text,
						// including null, gives false.
						online.setDirectory(Boolean.parseBoolean(DomLevel2Utils.getTextContent(childElement)));
					}
					else if(itemName.equals("created"))
					{
						long time = 0;
						String modified = DomLevel2Utils.getTextContent(childElement);
						try {
							time = (format.parse(modified)).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						online.setCreatedTime(time);
					}
					else if(itemName.equals("creator"))
					{
						setCreator(online, childElement);
					}	
					else if(itemName.equals("used_size"))
					{
						// The size is passed on as the text the server sent.
						online.setSize(DomLevel2Utils.getTextContent(childElement));
					}
					else if(itemName.equals("flag"))
					{
						online.setFlag(Boolean.parseBoolean(DomLevel2Utils.getTextContent(childElement)));
					}
					else if(itemName.equals("shared"))
					{
						online.setShared(Boolean.parseBoolean(DomLevel2Utils.getTextContent(childElement)));
					}
					else if(itemName.equals("public"))
					{
						online.setPublished(Boolean.parseBoolean(DomLevel2Utils.getTextContent(childElement)));
					}
					else if(itemName.equals("url"))
					{
						online.setUrl(DomLevel2Utils.getTextContent(childElement));
					}
				}
			}
		}
		return online;
	}
	
	/**
	 * XML 문서의 텍스트로부터 Document객체를 생성하는 함수.
	 * 제어 문자(코드 32 미만)는 제거한 후 파싱한다.
	 */
	static Document getDocument(String xml) throws ParserConfigurationException, SAXException, IOException { 
		StringBuffer xmlBuffer = new StringBuffer();
		for (int i = 0; i < xml.length(); i++) {
			char ch = xml.charAt(i);
			// Drops every char below 32, including tab, CR and LF, so those characters also vanish
			// from text content.
			if((int)ch >= 32) {
				xmlBuffer.append(ch);
			}
		}
		
		String text = xmlBuffer.toString();
		StringReader source = new StringReader(text); 
		InputSource is = new InputSource(source);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 외부 엔티티 처리를 막기 위해 DOCTYPE 선언을 허용하지 않는다 (지원하지 않는 파서는 무시).
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(is);
		return doc;
	} 
	
	/**
	 * Directory list를 가져오기 위해 보내진 요청결과가 담긴 XML 문서로 부터
	 * 실제 contents의 root node를 추출해 반환하는 메소드<br>
	 */
	public static Node getFileListRoot(String xmlDatas)
	{
		Node rootNode = null;
		Document doc = null;
		try {
			doc = getDocument(xmlDatas);
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure returns null, which requestFileList turns into code 1.
			return null;
		}
		// The document's first child is returned as the list root.
		Node docNode = doc.getFirstChild();
		rootNode = docNode;
		return rootNode;
	}
	
	/**
	 * Parsing때, XML문서에서 XML tag사이에 요소들이 있는 경우<br>
	 * XML node의 getChildNodes Method를 사용하게 되면 chile node에 해당하는 XML text요소들 만큼의 하위 노드들이 추출된다.<br>
	 * 해당 부모 노드의 자식 노드들중 첫번째 노드 타입이 XML tag 즉, ELEMENT_NODE인 child node를 반환하는 메소드.<br>
	 */
	private static Node getFirstElementNode(Node targetNode)
	{
		NodeList childrenList = targetNode.getChildNodes();
		if(childrenList != null)
		{
			for(int i = 0; i < childrenList.getLength(); i++)
			{
				Node childElement = childrenList.item(i);
				if(childElement.getNodeType() == Node.ELEMENT_NODE)
				{
					return childElement;
				}
			}
		}
		return null;
	}
	
	/**
	 * 사용자 정보가 담긴 부모 node에서 uid, userid, 이름 데이터를 추출해 String 배열로 반환하는 메소드<br>
	 * index 0 : uid <br>
	 * index 1 : userid <br>
	 * index 2 : 이름 <br>
	 */
	private static String[] parseUserInfo(Node topNode)
	{
		// Slots stay null when the matching element is missing.
		String[] userInfo = new String[3];
		NodeList childrenList = topNode.getChildNodes();
		if(childrenList != null)
		{
			for(int i = 0; i < childrenList.getLength(); i++)
			{
				Node childItem = childrenList.item(i);

				if(childItem.getNodeType() == Node.ELEMENT_NODE)
				{
					String childItemName = childItem.getNodeName();
					if(childItemName.equals("uid"))
					{
						userInfo[0] = DomLevel2Utils.getTextContent(childItem);
					}
					else if(childItemName.equals("userid"))
					{
						userInfo[1] = DomLevel2Utils.getTextContent(childItem);
					}
					else if(childItemName.equals("name"))
					{
						userInfo[2] = DomLevel2Utils.getTextContent(childItem);
					}
				}
			}
		}
		return userInfo;
	}
	/**
	 * Node로부터 작성자 정보 추출에 대한 Method<br>
	 */
	private static void setCreator(TFOnlineFile remoteFile, Node topNode)
	{
		// Creator data is read from the first element child of the creator node.
		Node uidElementNode = getFirstElementNode(topNode); 
		String[] creatorInfo = parseUserInfo(uidElementNode);
		remoteFile.setCreatorId(creatorInfo[0]);
		remoteFile.setCreatorUserId(creatorInfo[1]);
		remoteFile.setCreatorName(creatorInfo[2]);
	}
	/**
	 * 최후 수정 작업자 정보를 추출하는 메소드.<br>
	 */
	private static void setLastEditor(TFOnlineFile remoteFile, Node topNode) 
	{
		// Like setCreator and setOwner, it reads the first element child.
		Node child = getFirstElementNode(topNode);
		String[] lastEditorInfo = parseUserInfo(child);
		remoteFile.setLastEditorId(lastEditorInfo[0]);
		remoteFile.setLastEditorUserId(lastEditorInfo[1]);
		remoteFile.setLastEditorName(lastEditorInfo[2]);
	}
	/**
	 * 소유자 정보를 추출하는 메소드.<br>
	 */
	private static void setOwner(TFOnlineFile remoteFile, Node topNode) 
	{
		// Owner data is read from the first element child of the owner node.
		Node uidElementNode = getFirstElementNode(topNode); 

		String[] ownerInfo = parseUserInfo(uidElementNode);
		remoteFile.setOwnerId(ownerInfo[0]);
		remoteFile.setOwnerUserId(ownerInfo[1]);
		remoteFile.setOwnerName(ownerInfo[2]);
	}
}
