package com.tf.common.framework.context;

import com.tf.common.framework.context.persistence.PersistenceContextHandler;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This object manages the module contexts of each user.
 * 
 *
 */
public class TFOContext extends Context {
	/**
	 * The contains of Module Context.
	 */
	private HashMap<Integer, ModuleContext> moduleContextMap = new HashMap<Integer, ModuleContext>();
	
	/**
	 * The static object TFOContext, each user.
	 */
	private static HashMap<String, TFOContext> tfoContextMap = new HashMap<String, TFOContext>();

	/**
	 * While this is null, modules are added and removed without loading or saving persistent
	 * properties.
	 */
	private static PersistenceContextHandler persistenceContextHandler;

	private String user;
	
	public TFOContext(String user) {
		super();
		this.user = user;
	}
	
	/**
	 * This method returns the TFOContext of the default user, creating it on first use.
	 * 
	 *@return TFOContext object.
	 */
	public static TFOContext getContext() {
		// Only the default user's context is created on demand. getContext(String) only looks up a
		// context and never creates one.
		TFOContext context = getContext("DEFAULT_USER");
		
		if (context == null) {
			// The context is put in the map before init, so lookups by user name made during init
			// find it.
			tfoContextMap.put( "DEFAULT_USER", new TFOContext( "DEFAULT_USER" ) );
			context = tfoContextMap.get("DEFAULT_USER");
			// init adds each of its module types once. Running it a second time would throw,
			// because addModuleContext refuses a type that is already present.
			context.init();
		}
			
		return context;
	}
	
	public static TFOContext getContext(String userName) {
		return tfoContextMap.get( userName );
	}
	
	private void init() {
		addModuleContext(11);
		addModuleContext(101);
		addModuleContext(501);
		addModuleContext(102); 
		addModuleContext(103); 
	}
	
	@Override
	public void putProperty(String key, ContextData value) {
		// These overrides read and write the map of the context registered under this user name,
		// and they fire no change event. This context must be in the map before any property call.
		getContext(user).properties.put(key, value);
	}
	
	@Override
	public ContextData getProperty(String key) {
		return getContext(user).properties.get(key);
	}
	
	@Override
	public Iterator<String> getKeyIterator() {
		return getContext(user).properties.keySet().iterator();
	}
	
	/**
	 * This method is added to ModuleContext using office type. 
	 */
	public void addModuleContext(int type) {
		ModuleContext mc = moduleContextMap.get(type);
		
		if (mc != null) {
			// Each office type may have only one module context.
			throw new IllegalStateException("already created a module context. Office type = " + type);
		}
		
		mc = new ModuleContext(type);
		
		if (persistenceContextHandler != null) {
			// Persistent properties are loaded before the module is put in the map, so
			// getModuleContext cannot return it part-way through loading.
			persistenceContextHandler.loadModulePersistenceContext(mc);
		}
		
		moduleContextMap.put(type, mc);
	}

	/**
	 * This method is removed to ModuleContext using office type.
	 */
	public void removeModuleContext(int type) {
		// When a persistence handler is set, the type must already have been added, because the
		// save step reads the module's keys.
		ModuleContext mc = moduleContextMap.remove(type);
		
		if (persistenceContextHandler != null) {
			persistenceContextHandler.saveModulePersistenceContext(mc);
		}
	}
	
	/**
	 * This method is save to ModuleContext using office type.
	 */
	public void saveModuleContext(int type) {
		// When a persistence handler is set, the type must already have been added, for the same
		// reason as in removeModuleContext.
		ModuleContext mc = moduleContextMap.get(type);
		
		if (persistenceContextHandler != null) {
			persistenceContextHandler.saveModulePersistenceContext(mc);
		}
	}

	/**
	 * This method is returned object of ModuleContext.
	 */
	public ModuleContext getModuleContext(int type) {
		return moduleContextMap.get(type);
	}
}
