/*
 * Describes one bookmark or annotation boundary: its kind, position, name, id and backing BKF.
 * Kinds 1 and 3 are starts and 2 and 4 their matching ends. isPairEnd pairs an end with the start
 * whose BKF ibkl equals the end's own index.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.BKF;

public class AtnInfo {
	private int _antType;
	private int _id;
	private int _fc;
	private String _name = null;
	private BKF _bkf = null;
	private int _index;

	public boolean isStart() {
		return _antType == 1 || _antType == 3;
	}

	/**
	 * Called on an end with a start as ai. The start needs its BKF set, since get_ibkl reads it.
	 */
	public boolean isPairEnd(AtnInfo ai) {
		if(((ai._antType == 1 && _antType == 2) || (ai._antType == 3 && _antType == 4))
				&& ai.get_ibkl() == _index){
			return true;
		}
		return false;
	}


	public int get_antType() {
		return _antType;
	}

	public void set_antType(int antType) {
		if(JDebug.DEBUG){
			switch (antType) {
				case 1:
				case 2:
				case 3:
				case 4:
					break;
				default :
					JDebug.ASSERT(false, "annotation type이 적절하지 않네요.", true);
					break;
			}
		}
	    _antType = antType;
	}

	public boolean isComment(){
		return true;
	}

	public boolean isCommentEnd(){
		return _antType == 4;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}
	public int get_fc() {
		return _fc;
	}

	public void set_fc(int _fc) {
		this._fc = _fc;
	}	
	
	/**
	 * Like get_col_last, is_fCol and get_ibkl, this needs set_bkf to have been called first.
	 */
	public int get_col_first() {
		return _bkf.get_col_first();
	}
	
	public int get_col_last(){
		return _bkf.get_col_last();
	}

	public boolean is_fCol(){
		return _bkf.isCol();
	}

	public void set_index(int index){
		_index = index;
	}

	public int get_ibkl(){
		return _bkf.get_ibkl();
	}

	public void set_bkf(BKF bkf){
		_bkf = bkf;
	}
}
