/*
 * Maps the element's numeric picture-bullet reference through the handler's picture-bullet mapper
 * and stores the mapped id on the current list level.
 */
package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lvlPictBulletId extends LvlTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlPictBulletId(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        // The val attribute must be present and numeric; otherwise parseInt throws
        // NumberFormatException.
        int picBulletNum = Integer.parseInt(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
        long id = wordprocessingMLHandler.picBulletMapper.get(picBulletNum).longValue();
        wordprocessingMLHandler.lvl.setLvlPicBulletId((int) id);
    }
}
