/*
 * Template for loading and saving module contexts. Subclasses decide whether and how to load a
 * context. When saving, they receive only the entries marked persistent.
 */
package com.tf.common.framework.context.persistence;

import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.ModuleContext;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PersistenceContextHandler {
	
	/**
	 * Load the persistent properties of a module context. 
	 */
	public final void loadModulePersistenceContext(ModuleContext context) {
		// The load implementation runs only if the subclass check accepts this context; otherwise
		// nothing is loaded.
		if (checkModulePersistenceContext(context)) {
			loadModulePersistenceContextImpl(context);
		}
	}
	
	protected abstract boolean checkModulePersistenceContext(ModuleContext context);
	protected abstract void loadModulePersistenceContextImpl(ModuleContext context);
	
	/**
	 * Save module context.
	 */
	public final void saveModulePersistenceContext(ModuleContext context) {
		// Entries are copied into a fresh map keyed as in the context, so the save implementation
		// never walks the context's own map.
		Iterator<String> keyIterator = context.getKeyIterator();
		HashMap<String, ContextData> contextPropertyHashMap = new HashMap<String, ContextData>();

		while ( keyIterator.hasNext() ) {
			String key = keyIterator.next();
			ContextData contextData = context.getProperty(key);
			
			// Entries created with the single-argument ContextData constructor are not persistent,
			// so they are left out of the save.
			if ( contextData.isPersistence() ) {
				contextPropertyHashMap.put(key, contextData);
			}
		}
		
		saveModulePersistenceImpl(context.getOfficeType(), contextPropertyHashMap);
	}

	protected abstract void saveModulePersistenceImpl(int officeType, HashMap<String, ContextData> contextPropertyHashMap);
}
