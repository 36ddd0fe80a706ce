/*
 * Pairs a string key with a content object for column filter lists; equality and toString use the
 * key, while ordering uses the content.
 */
package com.tf.cvcalc.doc;

/** 
 *  The filter item that is supported by column filter. <br>
 * 
 */
public class FilterItem implements Comparable{
    String key;
    Object content; 
    
    public FilterItem(String key, Object content){
        this.key = key;
        this.content = content;
    }
    
    public int compareTo(Object o) {
       FilterItem item = (FilterItem)o;
       // The content must be Comparable and of a type that accepts the other item's content, or
       // the casts throw ClassCastException.
       return (((Comparable)content).compareTo(item.getContent()));
    }    
    
    public boolean equals(Object o){
        if (o instanceof FilterItem){
            FilterItem item = (FilterItem)o;
            return (item.getKey().equals(key));
        }
        else{
            return false;
        }
    }
    
    public Object getContent(){
        return content;
    }
    
    
    public String getKey(){
        return this.key;
    }

    public String toString(){
        return this.key;
    }       
}
