/*
 * Hands out shape IDs in blocks of 1024, one block per cluster number from 1 up, and records which
 * drawing container owns each cluster. containerMap holds each cluster's owner, shapeCountMap its
 * stored count, and lastClusterNumber the highest cluster seen, which bounds scans and fixes where
 * new clusters open. increaseLastShapeID ties these together: it reads the last ID via
 * getLastShapeID, opens a cluster through put when needed and writes the new count back.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DrawingIDMap {
	
    /**
     * One container may own several clusters.
     */
    protected Map<Integer, IDrawingContainer> containerMap;

    /**
     * Count per cluster; getLastShapeID reads it back as the offset of the last used ID.
     */
    protected Map<Integer, Integer> shapeCountMap;

    protected int lastClusterNumber;

    
    public DrawingIDMap() {
        shapeCountMap = new HashMap<Integer, Integer>();
        containerMap = new HashMap<Integer, IDrawingContainer>();
        lastClusterNumber = 0;
    }

    
    public IDrawingContainer get (Integer id) {
    	
        return containerMap.get(id);
    }
    
    public int put (IDrawingContainer container) {
    	
        // The incremented number always lies past every used cluster, so the container gets a
        // fresh one.
        return putSafely(new Integer(increaseLastClusterNumber()), container);
    }

    public int put (Integer id, IDrawingContainer container) {
    	
        return putSafely(id, container);
    }

    protected int putSafely(Integer id, IDrawingContainer container) {
    	
        int ido = -1;

        if(container != null) {
	        // Clamps to 1..lastClusterNumber+1 so no gaps open: with lastClusterNumber 3, a
	        // request for 10 becomes 4 and 0 becomes 1.
	        int clusterNumber = Math.min(Math.max(id.intValue(), 1), lastClusterNumber + 1);
	        IDrawingContainer c = get(new Integer(clusterNumber));
	
	        if(c != null && !c.equals(container)) {
	            // the slot is taken by another container, so open a new cluster
	            ido = put(container);
	        } else {
	            containerMap.put(new Integer(clusterNumber), container);
	            adjustLastClusterNumber(clusterNumber);
	            ido = clusterNumber;
	        }
        }

        return ido;
    }

    public void remove (IDrawingContainer container) {
    	
    	if(container != null){	        
	        Iterator<Integer> containerKeys = containerMap.keySet().iterator();
	        while(containerKeys.hasNext()) {
	            Integer id = containerKeys.next();
	            if(container.equals(containerMap.get(id))) {
	                // The break is needed because the key-set iterator fails if used after the map
	                // changes; only one of the container's clusters is released, and its count and
	                // lastClusterNumber are kept.
	                containerMap.remove(id);
	                break;
	            }
	        }
    	}
    }

    public void clear () {
    	
        containerMap.clear();
        shapeCountMap.clear();
        lastClusterNumber = 0;
    }

    
    public int increaseLastShapeID (IDrawingContainer container) {
    	
        int id = getLastShapeID(container);

        // A new cluster opens for an unregistered container or when its newest cluster has reached
        // initial + 1023; a registered container with no count restarts at the initial ID.
        if(!containerMap.containsValue(container)) {
            put(container);
            id = getInitialShapeID(container);
        } else if(id >= getInitialShapeID(container) + 1024 - 1) {
            put(container);
            id = getInitialShapeID(container);
        } else if(id < 0) {
            id = getInitialShapeID(container);
        }
        // The first ID in a cluster is initial + 1: in cluster 2 it is 2049, stored as count 2049
        // % 1024 + 1 = 2.
        id++;
        shapeCountMap.put(getLastClusterNumber(container), new Integer(id % 1024 + 1));
        
        return id;
    }

    public int getLastShapeID (IDrawingContainer container) {
    	
        // Scans the container's clusters upward; the first not yet full gives initial + count - 1
        // (2048 + 2 - 1 = 2049), full ones only give their last ID as a fallback, and -1 means no
        // count.
        int ret = -1, clusterNumber = 1, max = Integer.MIN_VALUE;
        while(clusterNumber <= lastClusterNumber) {
            if(container.equals(containerMap.get(new Integer(clusterNumber)))) {
                Integer tmp = shapeCountMap.get(new Integer(clusterNumber));
                if(tmp != null) {
                    int count = tmp.intValue();
                    int before_id = getInitialShapeID(clusterNumber);
                    if(count < 1024) {
                        ret = before_id + count - 1;
                        break;
                    } else {
                        max = Math.max(max, before_id + 1024 - 1);
                        ret = max;
                    }
                }
            }
            clusterNumber++;
        }
        
        return ret;
    }

    public void setShapeIDCount (int clusterID, int count) {
    	
        shapeCountMap.put(new Integer(clusterID), new Integer(count));
        adjustLastClusterNumber(clusterID);
    }


    public int getInitialShapeID (IDrawingContainer container) {
    	
        return getInitialShapeID(getLastClusterNumber(container));
    }

    public static int getInitialShapeID (int clusterNumber) {
    	
        // Cluster 3 starts at 3072.
        return isValidClusterNumber(clusterNumber) ? clusterNumber * 1024 : -1;
    }

    public int getLastClusterNumber () {
		return lastClusterNumber;
	}
    
    public void adjustLastClusterNumber (int newClusterNumber) {
    	
        if(!isValidClusterNumber(newClusterNumber))
            throw new IllegalArgumentException();
        lastClusterNumber = Math.max(lastClusterNumber, newClusterNumber);
    }

    public int[] getClusterNumbers (IDrawingContainer container) {
    	
        List<Integer> list = new ArrayList<Integer>();
        if(container != null)
            for(Iterator<Integer> idsIterator = containerMap.keySet().iterator(); idsIterator.hasNext();) {
                Integer clusterNumber = idsIterator.next();
                if(container.equals(containerMap.get(clusterNumber)))
                    list.add(clusterNumber);
            }

        // Gives {-1} instead of an empty array, so the max taken by getLastClusterNumber is -1 for
        // an unregistered container.
        int result[] = (list.size() < 1) ? (new int[] {-1}) : new int[list.size()];
        for(int i = 0; i < list.size(); i++)
            result[i] = list.get(i).intValue();

        return result;
    }

    protected int getLastClusterNumber (IDrawingContainer container) {
    	
        int ids[] = getClusterNumbers(container);
        int ret = -1;
        for(int i = 0; i < ids.length; i++)
            ret = Math.max(ids[i], ret);

        return ret;
    }

    protected int increaseLastClusterNumber () {
    	
        return ++lastClusterNumber;
    }

    protected static final boolean isValidClusterNumber(int clusterNumber) {
    	
        return clusterNumber >= 1;
    }
}
