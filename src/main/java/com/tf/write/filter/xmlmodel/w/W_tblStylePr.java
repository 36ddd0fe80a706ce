/*
 * Models a conditional table-style override: a type code plus optional paragraph, run, table, row
 * and cell properties. exportXML opens w:tblStylePr, writes the w:type attribute from the type
 * code, then exports each property block that is set. The blocks always follow the order pPr, rPr,
 * tblPr, trPr, tcPr, whatever order the setters were called in.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * This class represents a '<w:tblStylePr>' element.
 *
 */
public class W_tblStylePr implements IStyleOverrideTypeValue,IXMLExporter 
{   
	// Element Vars.
	private int _type;
	/**
	 * Each property block is optional, and null blocks are skipped at export.
	 */
	private W_pPr _pPr 		= null;
	private W_rPr _rPr		= null;
	private W_tblPr _tblPr 	= null;
	private W_trPr _trPr 	= null;
	private W_tcPr _tcPr 	= null;
	
	/*
	 * write start-element
	 */  
	@Override
	public void exportXML(W_wordDocument wDoc, 
			SimpleXmlSerializer rSerializer) throws InvalidFormatException, IOException
	{
		// The attribute has to follow the start tag directly, before any child element is written.
		rSerializer.writeStartElement("w:tblStylePr");
		
		/* write attribute */
		_writeAttribute(wDoc, rSerializer);
		
		/* write elements */
		if(_pPr != null) 	this._pPr.exportXML(wDoc, rSerializer,null);
		if(_rPr != null) 	this._rPr.exportXML(wDoc, rSerializer);
		
		if(_tblPr != null) 	this._tblPr.exportXML(wDoc, rSerializer);
		if(_trPr != null) 	this._trPr.exportXML(wDoc, rSerializer);
		if(_tcPr != null) 	this._tcPr.exportXML(wDoc, rSerializer);
		
		rSerializer.writeEndElement();
	}
	
	/*
	 * write attribute
	 * 	- attribute type
	 */
	private void _writeAttribute(W_wordDocument wDoc, SimpleXmlSerializer rSerializer) throws IOException
	{
		// Codes 1 to 12 map to type names. Any other value, including the field's default 0,
		// writes no w:type attribute and reaches the assertion.
		switch(get_type())
		{
			case 1:
				rSerializer.writeAttribute("w:type","firstRow");break;
			case 2:
				rSerializer.writeAttribute("w:type","lastRow");break;
			case 3:
				rSerializer.writeAttribute("w:type","firstCol");break;
			case 4:
				rSerializer.writeAttribute("w:type","lastCol");break;
			case 5:
				rSerializer.writeAttribute("w:type","band1Vert");break;
			case 6:
				rSerializer.writeAttribute("w:type","band2Vert");break;
			case 7:
				rSerializer.writeAttribute("w:type","band1Horz");break;
			case 8:
				rSerializer.writeAttribute("w:type","band2Horz");break;
			case 9:
				rSerializer.writeAttribute("w:type","neCell");break;
			case 10:
				rSerializer.writeAttribute("w:type","nwCell");break;
			case 11:
				rSerializer.writeAttribute("w:type","seCell");break;
			case 12:
				rSerializer.writeAttribute("w:type","swCell");break;
			default:
				// Unlike assertions guarded by JDebug.DEBUG, this one runs on every invalid type.
				JDebug.ASSERT(false,"Invalid Value", true);break;
		}
	}
	
	// GETTER / SETTER
	public W_pPr get_pPr(){
		return this._pPr;
	}
	public void set_pPr(W_pPr pPr_){
		this._pPr =  pPr_;
	}	
	public W_rPr get_rPr(){
		return this._rPr;
	}
	public void set_rPr(W_rPr rPr_){
		this._rPr = rPr_;
	}
	public W_tblPr get_tblPr (){
		return this._tblPr;
	}
	public void set_tblPr(W_tblPr tblPr_){
		this._tblPr = tblPr_;
	}
	public W_tcPr  get_tcPr(){ 
		return  this._tcPr; 
	}
	public void	  set_tcPr(W_tcPr tcPr){
		this._tcPr = tcPr;
	}
	public W_trPr  get_trPr(){ 
		return  this._trPr; 
	}
	public void	  set_trPr(W_trPr trPr){
		this._trPr = trPr;
	}
	public int	get_type(){ 
		return  this._type; 
	}
	/**
	 * No range check is made here; an invalid code only shows up at export.
	 */
	public void	set_type(int type_){
		this._type = type_;
	}
}
