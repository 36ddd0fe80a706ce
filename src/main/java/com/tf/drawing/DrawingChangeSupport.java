/*
 * Delivers drawing model events to listeners. Listeners added without a key get every event.
 * Listeners added under a shape property key are held in a child instance for that key, and they
 * get only events whose getKey() matches it. The list and the map are created on first
 * registration.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DrawingChangeSupport {
    protected List<DrawingModelListener> listeners;
    /**
     * Maps each property key to its child support. IShape.Key compares by group name and name, so
     * separately built keys that are equal reach the same child. Hashtable rejects null keys.
     */
    protected Map<IShape.Key, DrawingChangeSupport> children;

    public void addModelListener(DrawingModelListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<DrawingModelListener>();
        }
        listeners.add(listener);
    }

    public void addModelListener(IShape.Key key, DrawingModelListener listener) {
        if(children == null) {
            children = new Hashtable<IShape.Key, DrawingChangeSupport>();
        }
        DrawingChangeSupport support = children.get(key);
        if(support == null) {
            support = new DrawingChangeSupport();
            children.put(key, support);
        }
        support.addModelListener(listener);
    }

    /**
     * General listeners run first, in registration order, then the child registered for the
     * event's key, if there is one.
     */
    public void fireModelChange(DrawingModelEvent event) {
        if(listeners != null) {
            for(DrawingModelListener listener: listeners) {
                listener.propertyChanged(event);
            }
        }
        if(children != null) {
            DrawingChangeSupport support = children.get(event.getKey());
            if(support != null) {
                support.fireModelChange(event);
            }
        }
    }

    public void removeModelListener(DrawingModelListener listener) {
        if(listeners != null) {
            listeners.remove(listener);
        }
    }

    public void removeModelListener(IShape.Key key, DrawingModelListener listener) {
        if(children != null) {
            DrawingChangeSupport support = children.get(key);
            if(support != null) {
                support.removeModelListener(listener);
                // Drops the child once its last listener is removed, so the next keyed add creates
                // a new one.
                if(support.listeners.size() == 0) {
                    children.remove(key);
                }
            }
        }
    }
}
