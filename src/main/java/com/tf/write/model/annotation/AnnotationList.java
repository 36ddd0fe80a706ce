/*
 * Keeps document annotations grouped by type name, with each group mapping an annotation ID to its
 * info and the position ranges it covers. addAnnotation files properties and a range under the
 * matching group, merging ranges for an ID that is already present. updatePosition later moves the
 * first range of every comment and bookmark to match the document's stories. Only the six type
 * names registered in the constructor are stored, and the comment group is the one built to
 * refresh serial numbers on each put or remove.
 */
package com.tf.write.model.annotation;

import com.tf.write.model.Document;
import com.tf.write.model.properties.AnnotationProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AnnotationList{
    private HashMap<String, AnnotationMap> list;
    
    public AnnotationList(){
       // The key set is fixed here; addAnnotation ignores any type not among these names, and
       // updatePosition relies on the comment and bookmark-start groups being present.
       list = new HashMap<String, AnnotationMap>();
       list.put("Word.Insertion", new AnnotationMap(0));
       list.put("Word.Formatting", new AnnotationMap(0));
       list.put("Word.Deletion", new AnnotationMap(0));
       list.put("Word.Bookmark.Start", new AnnotationMap(0));
       list.put("Word.Comment", new AnnotationMap(0, true));
       list.put("Word.Numbering", new AnnotationMap(0));
    }
    
    public void addAnnotation(AnnotationProperties rpr, PositionRange range){
        AnnotationMap annoMap = list.get(rpr.getType(true));
        if(annoMap != null){
            // Locks the group so the check-then-put on one ID happens as one step among threads
            // using this list.
            synchronized(annoMap){
                if(annoMap.containsKey(rpr.getID(true)) && range != null){
                    AnnotationInfo info = annoMap.get(rpr.getID(true));
                    // A range with the same start and end offsets is taken out and the new one
                    // appended, so the newer object replaces it and moves to the end of the list.
                    if(info.hasRange(range)){
                        info.removeRange(range);
                        info.addRange(range);
                    }
                    else {
                        info.addRange(range);
                    }
                }
                else {
                    // Also reached when the ID exists but range is null; in that case the stored
                    // info is replaced by one with no ranges.
                    annoMap.put(rpr.getID(true), new AnnotationInfo(rpr, range));
                }
            }
        }
    }
    
    /*
     *  update positions of comment and bookmark annotations.
     */
    public void updatePosition(Document doc){
        //--- Comment
        for(AnnotationInfo annotation : list.get("Word.Comment").values()){
            // Comments with no range are skipped. Only the first
            // range is updated.
            if(annotation.getRange().length == 0) continue;
            PositionRange range = annotation.getRange()[0];
            // Looks up the story from the range's own story ID, so each range is moved within the
            // story it belongs to.
            range.updatePosition(doc.getStory(range.getStoryID()), true);
        }
        //--- Bookmark
        for(AnnotationInfo annotation : list.get("Word.Bookmark.Start").values()){
            // Bookmarks with no range are skipped too, and only the first is
            // updated.
            if(annotation.getRange().length == 0) continue;
            PositionRange range = annotation.getRange()[0];
            range.updatePosition(doc.getStory(range.getStoryID()), true);
        }
    }
    
    /**
     * HashMap from annotation ID to info; when refreshSerialNumbers is set, every put or remove
     * calls refreshSerialNumber after the change.
     */
    private static class AnnotationMap extends HashMap<String, AnnotationInfo>{
        private boolean refreshSerialNumbers = false;
        public AnnotationMap(int initialCapacity, boolean refreshSerialNumbers){
            super(initialCapacity);
            this.refreshSerialNumbers = refreshSerialNumbers;
        }
        public AnnotationMap(int initialCapacity){
            this(initialCapacity, false);
        }
        public AnnotationInfo put(String key, AnnotationInfo value){
            AnnotationInfo result = super.put(key, value);
            if(this.refreshSerialNumbers){
                refreshSerialNumber();
            }
            return result;
        }
        public AnnotationInfo remove(Object key){
            AnnotationInfo result = super.remove(key);
            if(this.refreshSerialNumbers){
                refreshSerialNumber();
            }
            return result;
        }
        private void refreshSerialNumber(){
        }
    }
    /**
     * Inner class, so each instance belongs to an enclosing AnnotationList; serialNumber starts at
     * 0.
     */
    public class AnnotationInfo{
        List<PositionRange> ranges;
        AnnotationProperties annotation;
        int serialNumber;
        
        public AnnotationInfo(AnnotationProperties annotation, PositionRange range){
            ranges = new ArrayList<PositionRange>();
            serialNumber = 0;
            this.annotation = annotation;
            if(range != null){
                ranges.add(range);
            }
        }
        public PositionRange[] getRange(){
            // Returns a new array on each call, so reordering it leaves the list alone, though the
            // ranges themselves are shared.
            return ranges.toArray(new PositionRange[ranges.size()]);
        }
        public PositionRange[] getSortedRange(){
            PositionRange[] result = getRange();
            // Sorting uses PositionRange's natural order and affects only this copy.
            Arrays.sort(result);
            return result;
        }
        public void addRange(PositionRange range){
            if(range != null){
                ranges.add(range);
            }
        }
        public void removeRange(PositionRange range){
            synchronized(ranges){
                for(PositionRange existRange : ranges){
                    if(existRange.getStartOffset() == range.getStartOffset()
                            && existRange.getEndOffset() == range.getEndOffset()){
                        // Stopping right after the removal matters, because continuing the
                        // for-each over a modified ArrayList would throw
                        // ConcurrentModificationException; only the first range with matching
                        // offsets is removed.
                        ranges.remove(existRange);
                        break;
                    }
                }
            }
        }
        public boolean hasRange(PositionRange range){
            synchronized(ranges){
                // Matching uses start and end offsets only, not object identity.
                for(PositionRange existRange : ranges){
                    if(existRange.getStartOffset() == range.getStartOffset()
                            && existRange.getEndOffset() == range.getEndOffset()){
                        return true;
                    }
                }
            }
            return false;
        }
        public String toString(){
            StringBuffer sb = new StringBuffer();
            // Annotation properties info
            sb.append("annotation=").append(annotation.toString());
            PositionRange[] ranges = getSortedRange();
            if(ranges != null && ranges.length > 0){
                sb.append(" range=");
                for(int i=0; i<ranges.length; i++){
                    // Ranges are appended in sorted order with no separator between them.
                    sb.append(ranges[i].toString());
                }
                sb.append("");
            }
            return sb.toString();
        }
    }
}
