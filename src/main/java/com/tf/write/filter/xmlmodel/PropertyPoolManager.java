package com.tf.write.filter.xmlmodel;

import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;

/**
 * OOXML 요소들의 property 를 관리.
 * ex) W_pPr, W_rPr
 */
public class PropertyPoolManager {
	
	private static PropertyPoolManager instance;
	
	/** W_pPr문단 속성에 대한 ObjectPool */
	private ObjectPool pPrPool;
	
	/** W_rPr Run 속성에 대한 ObjectPool */
	private ObjectPool rPrPool;
	
	/**
	 * 생성자.
	 */
	public PropertyPoolManager(){
		pPrPool = new ObjectPool();
		rPrPool = new ObjectPool();
	}
	
	/**
	 * Creates the shared instance on the first call.
	 */
	public static PropertyPoolManager getInstance(){	
		
		if(instance == null) {
			createInstance();
		}
		return instance;
	}
	
	
	private synchronized static void createInstance() {
		instance = new PropertyPoolManager();
	} 
	
	/**
	 * Callers get back the same object they pass in; the pools are not consulted.
	 */
	public W_pPr get_pPrInstance(W_pPr src){
		return src;
	}
	
	public W_rPr get_rPrInstance(W_rPr src){
		return src;
	}
	
}
