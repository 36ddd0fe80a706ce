/*
 * Turns XML text from the online file service into TFOnlineFile objects. getDocument strips
 * control characters and parses the text into a DOM, getFileListRoot returns its top node, and
 * generateTFOnlineFile walks one file element's children, mapping each known child element onto a
 * setter. Timestamps go through one shared GMT date format and flags through Boolean.parseBoolean.
 * Nested user elements go through getFirstElementNode and parseUserInfo, which feed the owner,
 * creator and last-editor setters.
 */
package com.tf.thinkdroid.manager.online.tf;

import com.tf.common.util.DomLevel2Utils;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TFOnlineXmlUtil {

    /**
     * Shared by every call; the static block fixes it to GMT, so a timestamp reading 12:00:00 is
     * taken as noon UTC whatever the device's time zone.
     */
    private static SimpleDateFormat format;

    static {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar gmtCal = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
        format.setCalendar(gmtCal);
    }

    /**
     * Builds a TFOnlineFile from the element children of one file node. Text, comment and other
     * non-element children are skipped, and unknown element names are ignored. If a name repeats,
     * the later element overwrites the earlier value. Fields with no matching child keep whatever
     * TFOnlineFile starts with.
     */
    public static TFOnlineFile generateTFOnlineFile(Node fileNode) {
        NodeList fileNodeList = fileNode.getChildNodes();
        TFOnlineFile tfOnlineFile = new TFOnlineFile();

        if(fileNodeList != null) {

            for(int i = 0; i < fileNodeList.getLength(); i++) {
                Node detailNode = fileNodeList.item(i);
                int nodeType = detailNode.getNodeType();
                if(nodeType != Node.ELEMENT_NODE) {
                    continue;
                }

                String detailNodeName = detailNode.getNodeName();
                if(detailNodeName.equals("fid")) {
                    tfOnlineFile.setId(DomLevel2Utils.getTextContent(detailNode));
                }
                else if(detailNodeName.equals("name")) {
                    tfOnlineFile.setName(DomLevel2Utils.getTextContent(detailNode));
                }
                else if(detailNodeName.equals("last_editor")) {
                    setLastEditor(tfOnlineFile, detailNode);
                }
                else if(detailNodeName.equals("modified")) {
                    // An unparseable timestamp is logged and stored as 0, so callers see the epoch
                    // rather than an exception; the created child below follows the same rule.
                    String strLastModified = DomLevel2Utils.getTextContent(detailNode);
                    long lastModified;
                    try {
                        lastModified = format.parse(strLastModified).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        lastModified = 0;
                    }
                    tfOnlineFile.setLastModified(lastModified);
                }
                else if(detailNodeName.equals("owner")) {
                    setOwner(tfOnlineFile, detailNode);
                }
                else if(detailNodeName.equals("directory")) {
                    // Boolean.parseBoolean accepts only "true" in any letter case, so "yes", "1"
                    // or missing text all give false; the flag, shared and public children follow
                    // the same rule.
                    String isDirectoryString = DomLevel2Utils.getTextContent(detailNode);
                    boolean isDirectory = Boolean.parseBoolean(isDirectoryString);
                    tfOnlineFile.setDirectory(isDirectory);
                }
                else if(detailNodeName.equals("created")) {
                    String strCreatedTime = DomLevel2Utils.getTextContent(detailNode);
                    long createdTime;
                    try {
                        createdTime = format.parse(strCreatedTime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        createdTime = 0;
                    }
                    tfOnlineFile.setCreatedTime(createdTime);
                }
                else if(detailNodeName.equals("creator")) {
                    setCreator(tfOnlineFile, detailNode);
                }
                else if(detailNodeName.equals("used_size")) {
                    // The size is kept as the raw text, with no numeric parsing.
                    tfOnlineFile.setSize(DomLevel2Utils.getTextContent(detailNode));
                }
                else if(detailNodeName.equals("flag")) {
                    String strIsLocked = DomLevel2Utils.getTextContent(detailNode);
                    boolean isLocked = Boolean.parseBoolean(strIsLocked);
                    tfOnlineFile.setFlag(isLocked);
                }
                else if(detailNodeName.equals("shared")) {
                    String strIsShared = DomLevel2Utils.getTextContent(detailNode);
                    boolean isShared = Boolean.parseBoolean(strIsShared);
                    tfOnlineFile.setShared(isShared);
                }
                else if(detailNodeName.equals("public")) {
                    String strIsPublic = DomLevel2Utils.getTextContent(detailNode);
                    boolean isPublished = Boolean.parseBoolean(strIsPublic);
                    tfOnlineFile.setPublished(isPublished);
                }
                else if(detailNodeName.equals("url")) {
                    String url = DomLevel2Utils.getTextContent(detailNode);
                    tfOnlineFile.setUrl(url);
                }

            }
        }


        return tfOnlineFile;
    }

    /**
     * Package-private; it removes every character below 0x20 before parsing. Newlines, tabs and
     * carriage returns therefore vanish both between tags and inside text content, while ordinary
     * spaces stay. For example, a newline and a tab between <a> and <b> are dropped, so the text
     * parses as if written <a><b>x</b></a>. Parser and I/O errors propagate to the caller.
     */
    static Document getDocument(String xmlText) throws ParserConfigurationException, SAXException, IOException {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < xmlText.length(); i++ ) {
            char ch = xmlText.charAt(i);
            if ( 0x20 <= ch ) sb.append(ch);
        }
        xmlText = sb.toString();
        StringReader reader = new StringReader(xmlText);
        InputSource source = new InputSource(reader);

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations so external entities are never resolved
        try {
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the parser does not support this feature
        }
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        return builder.parse(source);
    }

    /**
     * Returns the text of the wrapper's first child node whatever its type, so the caller must
     * pass a wrapper whose first child is the id element with no whitespace text in front of it.
     */
    public static String getFileId(Node fileWrapperNode) {
        NodeList children = fileWrapperNode.getChildNodes();
        Node fileNode = children.item(0);
        return DomLevel2Utils.getTextContent(fileNode);
    }

    /**
     * Logs and returns null when the text can't be parsed; otherwise returns the document's first
     * child, which holds the file entries.
     */
    public static Node getFileListRoot(String xmlString) {
        Document doc;
        try {
            doc = getDocument(xmlString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Node firstChild = doc.getFirstChild();

        return firstChild;
    }

    /**
     * Returns the first element child, skipping text and comment nodes, or null when there is
     * none.
     */
    private static Node getFirstElementNode(Node parentNode) {
        NodeList nodeList = parentNode.getChildNodes();

        if(nodeList == null) {
            return null;
        }

        for(int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            int type = node.getNodeType();
            if(type == Node.ELEMENT_NODE) {
                return node;
            }
        }

        return null;
    }

    /**
     * Collects a user element's uid, userid and name children into slots 0, 1 and 2 in that order,
     * and a missing child leaves its slot null. setOwner, setCreator and setLastEditor all rely on
     * this index order.
     */
    private static String[] parseUserInfo(Node userNode) {
        String[] userInfo = new String[3];
        NodeList fileNodeList = userNode.getChildNodes();

        if(fileNodeList != null) {

            for(int i = 0; i < fileNodeList.getLength(); i++) {
                Node detailNode = fileNodeList.item(i);
                int nodeType = detailNode.getNodeType();
                if(nodeType != Node.ELEMENT_NODE) {
                    continue;
                }

                String detailNodeName = detailNode.getNodeName();
                if(detailNodeName.equals("uid")) {
                    userInfo[0] = DomLevel2Utils.getTextContent(detailNode);
                }
                else if(detailNodeName.equals("userid")) {
                    userInfo[1] = DomLevel2Utils.getTextContent(detailNode);
                }
                else if(detailNodeName.equals("name")) {
                    userInfo[2] = DomLevel2Utils.getTextContent(detailNode);
                }
            }
        }

        return userInfo;
    }

    /**
     * The owner child wraps one user element. Its first element child goes to parseUserInfo, and
     * the three slots feed the owner id, user id and name setters.
     */
    private static void setOwner(TFOnlineFile tfOnlineFile, Node ownerDetailNode) {
        Node ownerNameNode = getFirstElementNode(ownerDetailNode);
        String[] parsedOwner = parseUserInfo(ownerNameNode);
        tfOnlineFile.setOwnerId(parsedOwner[0]);
        tfOnlineFile.setOwnerUserId(parsedOwner[1]);
        tfOnlineFile.setOwnerName(parsedOwner[2]);
    }

    /**
     * Same layout as setOwner, for the creator child.
     */
    private static void setCreator(TFOnlineFile tfOnlineFile, Node creatorDetailNode) {
        Node creatorNameNode = getFirstElementNode(creatorDetailNode);
        String[] parsedCreator = parseUserInfo(creatorNameNode);
        tfOnlineFile.setCreatorId(parsedCreator[0]);
        tfOnlineFile.setCreatorUserId(parsedCreator[1]);
        tfOnlineFile.setCreatorName(parsedCreator[2]);
    }

    /**
     * Same layout as setOwner, for the last_editor child.
     */
    private static void setLastEditor(TFOnlineFile tfOnlineFile, Node lastEditorDetailNode) {
        Node lastEditorNode = getFirstElementNode(lastEditorDetailNode);
        String[] parsedLastEditor = parseUserInfo(lastEditorNode);
        tfOnlineFile.setLastEditorId(parsedLastEditor[0]);
        tfOnlineFile.setLastEditorUserId(parsedLastEditor[1]);
        tfOnlineFile.setLastEditorName(parsedLastEditor[2]);
    }
}
