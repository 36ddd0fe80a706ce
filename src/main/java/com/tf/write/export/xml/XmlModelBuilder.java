/*
 * Declares a class holding two empty inner classes and no other members.
 */
package com.tf.write.export.xml;

public class XmlModelBuilder {
    
    class StoryCapture {

    }
    
    class TableInfo {

    }
}
