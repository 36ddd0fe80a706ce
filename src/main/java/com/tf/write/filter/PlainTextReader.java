package com.tf.write.filter;

import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.util.ElementIterator;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class PlainTextReader implements IWriteImporter {
    
    private String encoding;
    
    public PlainTextReader(String enc) {
        this.encoding = enc;
    }

    public void closeImporter() { 
    }
    
    public boolean isPasteMode() { 
        return false;
    }
    
    public boolean isDirectConversion() { 
        return true; 
    } 

    public void setPasteMode(boolean bPasteMode) { 
    } 

    public UCS getUCS() { 
        return null; 
    } 
    public void setUCS(UCS ucs) { 
    }

    public byte[] getXmlContent() throws IOException, InvalidFormatException { 
        return null;
    }
    
    public InputStream getXmlSource() throws IOException, InvalidFormatException { 
        return null; 
    } 

    public Hashtable getDataTable() { 
        return null; 
    } 

    public IDrawingGroupContainer getDrawingGroupContainer() { 
        return null; 
    } 

    public void readContent(RoBinary binary, DocumentSession session, String nameCode, IDocPassword password) throws ImportException {
    }

    public void readContent(RoBinary binary, Document document, IDocPassword password) throws ImportException {
        readContent(binary.createInputStream(), null, document);
    }

    public void readContent(InputStream stream, Document document, IDocPassword password) throws ImportException {
        readContent(stream, null, document);
    }

    public DocumentSession getDocumentSession() {
        return null;
    }

    public void readContent(InputStream stream, DocumentSession session, String nameCode, IDocPassword password) throws ImportException {
    }

    public void readContent(InputStream stream, DocumentSession session, Document document) throws ImportException {
        document.setPlainText(true);

        ParagraphStyle pStyle = new ParagraphStyle();
        pStyle.setDefault(true);
        pStyle.setName("Normal");
        ParagraphProperties pp = new ParagraphProperties();
        pStyle.setParagraphProperties(document.getPropertiesPool().addParagraphProperties(pp));
        RunProperties rp = new RunProperties();
        pStyle.setRunProperties(document.getPropertiesPool().addRunProperties(rp));

        document.getPropertiesPool().addStyle(pStyle);
        
        CharacterStyle cStyle = new CharacterStyle();
        cStyle.setDefault(true);
        cStyle.setName("Default Paragraph Font");
        rp = new RunProperties();
        cStyle.setRunProperties(document.getPropertiesPool().addRunProperties(rp));
        document.getPropertiesPool().addStyle(cStyle);

        TableStyle tStyle = new TableStyle();
        tStyle.setDefault(true);
        tStyle.setName("Normal Table");
        document.getPropertiesPool().addStyle(tStyle);

        ListStyle lStyle = new ListStyle();
        lStyle.setDefault(true);
        lStyle.setName("No List");
        document.getPropertiesPool().addStyle(lStyle);

        Story story = document.getStory(document.newStory(XML.Tag.w_body));
        Story.Element root;
        story.prepareContentRootElement();
        root = story.getContentRootElement();
        
        Story.Element paragraph = null;
        Reader reader = null;
        final int BUFFER_SIZE = 8192;
        char[] buf = new char[BUFFER_SIZE];
        try {
            reader = new BufferedReader(new InputStreamReader(stream, encoding), BUFFER_SIZE);
            int n;
            int start;
            // true while the last character read was a carriage return
            boolean equalNLPreceding = false;
            
            while ((n = reader.read(buf, 0, buf.length)) != -1) {
                start = 0;
                
                for (int i = 0; i < n; i++) {
                    
                    if (buf[i] == '\r') {
                        if (equalNLPreceding) {
                            endParagraph(paragraph, root);
                            endParagraph(null, root);
                            paragraph = null;
                            equalNLPreceding = false;
                        } else {
                            paragraph = flush(start, i, buf, paragraph, root);
                            equalNLPreceding = true;
                        }
                        start = i + 1;
                    } else if (buf[i] == '\n') {
                        if (equalNLPreceding) {
                            paragraph = flush(start, i - 1, buf, paragraph, root);
                        } else {
                            paragraph = flush(start, i, buf, paragraph, root);
                        }
                        endParagraph(paragraph, root);
                        paragraph = null;
                        start = i + 1;
                        equalNLPreceding = false;
                    } else if (isSizeOfSymbolZero(buf[i])) {
                        if (equalNLPreceding) {
                            endParagraph(paragraph, root);
                            paragraph = null;
                            equalNLPreceding = false;
                        }

                        paragraph = flush(start, i, buf, paragraph, root);
                        if (paragraph == null) {
                            paragraph = root.getStory().createBranchElement(XML.Tag.w_p, root);
                            root.add(paragraph);
                        }
                        Story.LeafElement run = paragraph.getStory().createLeafElement(XML.Tag.w_r, paragraph);
                        if (buf[i] == '\t') {
                            addRun(paragraph, run, "\t"); 
                        }
                        start = i + 1;
                    } else {
                        if (equalNLPreceding) {
                            endParagraph(paragraph, root);
                            paragraph = null;
                            start = i;
                            equalNLPreceding = false;
                        }
                    }
                }
                paragraph = flush(start, n, buf, paragraph, root);
            }
            
            if (equalNLPreceding) {
                endParagraph(paragraph, root);
            } else if (root.getElementCount() == 0) {
                endParagraph(null, root);
            } else {
                if (paragraph != null && paragraph.getElementCount() > 0) {
                    Story.Element lastChild = paragraph.getElement(paragraph.getElementCount() - 1);
                    if (!RunPropertiesResolver.isParagraphBreak(lastChild)) {
                        endParagraph(paragraph, root);
                    }
                }
            }
            
            updateElementPosition(story);
        } catch (UnsupportedEncodingException e) {
            throw new ImportException(1);
        } catch (IOException e) {
            throw new ImportException(1);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    } 

    private boolean isSizeOfSymbolZero(char ch) {
        switch (ch) {
            case '\u000c':
            case '\u000b':
            case '\u000e':
            case '\u0009':
                return true;
            default:
                return false;
        }
    }
    
    private Story.Element flush(int start, int end, char[] buf, Story.Element paragraph, Story.Element root) {
        if (end > start) {
            if (paragraph == null) {
                paragraph = root.getStory().createBranchElement(XML.Tag.w_p, root);
                root.add(paragraph);
            }
            Story.LeafElement run = root.getStory().createLeafElement(XML.Tag.w_r, paragraph);
            
            StringBuffer text = new StringBuffer(end - start);
            for (int i = start; i < end; i++) {
                if (isValidXmlCharacter(buf[i])) {
                    text.append(buf[i]);
                }
            }
            addRun(paragraph, run, text.toString());
        }
        return paragraph;
    }

    private boolean isValidXmlCharacter(char ch) {
        return ch == 0x9 
                || ch == 0xA 
                || ch == 0xD 
                || (ch >= 0x20 && ch <= 0xD7FF ) 
                || (ch >= 0xE000 && ch <= 0xFFFD) 
                || (ch >= 0xD800 && ch <= 0xDFFF);
    }

    private void addRun(Story.Element paragraph, Story.LeafElement run, String s) {
        try {
            final int start = paragraph.getStory().getLength();
            paragraph.getStory().addString(s);
            
            final int end = start + s.length();
            run.setStartOffset(start);
            run.setEndOffset(end);
        
            paragraph.add(run);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    private void endParagraph(Story.Element paragraph, Story.Element root) { 

        if (paragraph == null) {
            paragraph = root.getStory().createBranchElement(XML.Tag.w_p, root);
            root.add(paragraph);
        }
        
        Story.LeafElement run = paragraph.getStory().createLeafElement(XML.Tag.w_r, paragraph);
        
        addRun(paragraph, run, IDelimiterSymbols.NEW_LINE_STRING);
        
        run.setAttributes(ParagraphPropertiesResolver.getParagraphProperties(paragraph).getRunProperties(true));
    }

    private void updateElementPosition(Story story) {
        Story.Element ref;
        ElementIterator itr = new ElementIterator(story.getRootElement());
        while (true) {
            ref = itr.next();
            if (ref == null) {
                break;
            }
            if (ref instanceof Story.LeafElement) {
                ((Story.LeafElement) ref).updatePosition();
            }
        }
        story.createElementBuffer(story.getRootElement());
    }

}
