/*
 * Reads and rebuilds a drawing property table. setChildren splits the raw record bytes into
 * six-byte entries, each holding flags, a property id and a 32-bit value. It then passes the
 * remaining bytes to setComplexValues, which decodes the payloads of complex entries into strings,
 * nested records, arrays or raw bytes keyed by property id. Each edit goes through setOPT, which
 * recomputes the header's instance count and length, drops the raw bytes and sorts the entries by
 * property id. Entries and complexTable are updated separately, and the header length counts
 * whatever complexTable holds.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.drawing.filter.ComplexHeader;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.RecordReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class MsofbtOPT extends MAtom
{
	/**
	 * Property entries, in read order or, after any edit, sorted by PID; null until setChildren or
	 * an edit fills it.
	 */
	protected Fopte[] opt = null;
	/**
	 * Decoded complex payloads keyed by PID; a later payload with the same PID replaces the
	 * earlier one.
	 */
	protected HashMap<Integer,Object> complexTable = new HashMap<Integer,Object>();
	protected DocumentSession session;

	public MsofbtOPT(MHeader header, DocumentSession session)
	{
		super(header);
		this.session = session;
	}

	public MsofbtOPT(DocumentSession session)
	{
		// Starts an empty record from a header built with a fixed type value, so opt stays null
		// until attributes are set.
		super(DFUtil.createHeader(61451));
		this.session = session;
	}

	public void setChildren()
	{
		if(data != null)
		{
			// The header instance holds the entry count and is clamped to what the data can hold.
			// For example, instance 5 with 20 data bytes gives 20/6 = 3 entries at offsets 0, 6
			// and 12, and the payloads start at 18.
			int attrArraySize = getRecordInstance();
			if(attrArraySize < 0)
			{
				attrArraySize = 0;
			}
			if(attrArraySize > data.length / 6)
			{
				attrArraySize = data.length / 6;
			}
			int position = 0;
			opt = new Fopte[attrArraySize];
			for(int i=0; i<attrArraySize; i++)
			{
				opt[i] = new Fopte();
				// The word is read as signed, but the masks still work: a raw word of 0x8104 gives
				// fComplex true, fBid false and PID 0x104 = 260.
				int fopte = DFUtil.readSInt2(data, position);
				// high bit: complex, next bit: blip id, low 14 bits: property id
				opt[i].fComplex = (0x8000 & fopte ) != 0; 
				opt[i].fBid = (0x4000 & fopte ) != 0; 
				opt[i].PID = 0x3fff & fopte;	
				// For complex entries, this value is the payload length in bytes that
				// setComplexValues consumes.
				opt[i].op = DFUtil.readUInt4(data, position+2);
				position += 6;
			}
			setComplexValues(position);
		}
	}

	protected void setComplexValues(int currentPos)
	{
		// Payloads follow the entry table back to back in entry order. Each complex entry with a
		// positive op consumes the next op bytes, and other entries consume nothing.
		int dataIndex = currentPos;
		for(int inx=0; inx<opt.length; inx++)
		{
			if(opt[inx].fComplex)
			{
				int complexValues = (int)opt[inx].op;
				if(complexValues > 0)
				{
					// A payload longer than the bytes left stops decoding of it and of every later
					// payload, keeping what is already stored.
					if(complexValues > data.length - dataIndex)
					{
						break;
					}
					switch(opt[inx].PID)
					{
					case 192:
					case 197:
					case 261:
					case 272:
					case 391:
					case 454:
					case 896:
					case 897:
					{
						// UTF-16LE string with a trailing 2-byte terminator
						byte[] temp = new byte[Math.max(complexValues-2, 0)];
						// The two dropped bytes are still counted when dataIndex advances. For
						// example, op 10 yields 8 bytes, a 4-character string, while op 1 or 2
						// yields an empty string.
						for(int k=0; k<temp.length; k++)
						{
							temp[k] = (byte)data[dataIndex+k];
						}
						String tempString = null;
						try {
							tempString = new String(temp, "UTF-16LE");
						}catch (java.io.UnsupportedEncodingException ex) {
							TFLog.info(TFLog.Category.DRAWING, ex.getMessage(), ex);
							tempString = new String(temp);
						}
						complexTable.put(new Integer(opt[inx].PID), tempString);
						break;
					}
					case 260:
					case 271:
					case 390:
					case 453:
					{
						byte[] temp = new byte[complexValues];
						for(int k=0; k<temp.length; k++)
						{
							temp[k] = (byte)data[dataIndex+k];
						}

						// The payload is parsed as a nested record from an in-memory copy that
						// shares this record's session.
						RoBinary bi = RoBinary.createByteArrayBinary(temp);
						RecordReader reader = new RecordReader(bi.createInputStream(), bi, session);
						
						MRecord mr = null;
						try {
							mr = reader.getRecord();
						} catch (IOException e) {
							TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
						}
						// If the read fails or finds no record, nothing is stored for this PID,
						// but dataIndex still advances by op.
						if(mr != null)
						{
							complexTable.put(new Integer(opt[inx].PID), mr);
						}
						break;
					}
					case 325:
					case 326:
					case 337:
					case 338:
					case 341:
					case 342:
					case 343:
					case 407:
					case 463:
					case 899:
					case 928:
					{
						// For these PIDs, the length comes from the array header in the data
						// rather than from op, and dataIndex advances by that length. If it
						// overruns the data, decoding ends.
						complexValues = ComplexHeader.calculateCountBytesIncludingHeader(data, dataIndex);
						if(complexValues > data.length - dataIndex)
						{
							return;
						}
						if(complexValues > 0)
						{
							int[] temp = new int[complexValues];
							System.arraycopy(data, dataIndex, temp, 0, complexValues);
							IMsoArray array = MsoArray.createMsoArray(opt[inx].PID, temp);
							complexTable.put(new Integer(opt[inx].PID), array);
						}
						break;
					}
					default:
					{
						byte[] temp = new byte[complexValues];
						for(int k=0; k<temp.length; k++)
						{
							temp[k] = (byte)data[dataIndex+k];
						}
						complexTable.put(new Integer(opt[inx].PID), temp);
						break;
					}
					}
					dataIndex += complexValues;
				}
			}
		}
	}

	protected int getComplexValuesByteLength()
	{
		// Sums the payload bytes the header length must cover. Only String, MsoArray and
		// MsofbtBlip values add bytes, and a blip adds its record length plus 8.
		Collection<Object> collection = complexTable.values();
		int result = 0;
		for(Object o : collection)
		{
			if(o instanceof String)
			{
				// strlen * 2 + preceding WORD
				result += ((String) o).length() * 2 + 2;
			}
			else if(o instanceof MsoArray)
			{
				result += ((MsoArray)o).getByteLength();
			}
			else if(o instanceof MsofbtBlip)
			{
				result += 8 + ((MsofbtBlip)o).getRecordLength();
			}
		}

		return result;
	}

	protected void setOPTHeader()
	{
		if(opt != null)
		{
			int optSize = Array.getLength(opt);
			// The instance becomes the entry count, which getRecordInstance then returns. For
			// example, 4 entries and one 3-character string give a length of 4*6 + (3*2+2) = 32.
			setRecordVerInstance(3, optSize);
			setRecordLength(optSize * 6 + getComplexValuesByteLength());
			// With data null, setChildren does nothing on this object until new data is set.
			data = null;
		}
	}

	private void setOPT()
	{
		// recalculate the header size, then sort the entries by PID
		setOPTHeader();

		// Relies on setOPTHeader having just stored the entry count as the instance. The bubble
		// sort is stable, so entries that share a PID keep their order.
		int size = getRecordInstance();
		Fopte p;
		for (int i=0; i<size-1; i++)
		{
			for(int j=0; j<size-1-i; j++)
			{
				if(opt[j].PID > opt[j+1].PID)
				{
					p = opt[j];
					opt[j] = opt[j+1];
					opt[j+1] = p;
				}
			}
		}
	}

	public Fopte[] getAttrArray()
	{
		return opt;
	}

	public void setAttrArray(Fopte[] array)
	{
		// The array is copied shallowly, so the caller's array is not reordered by the sort, but
		// the Fopte objects are shared.
		opt = new Fopte[array.length];
		System.arraycopy(array, 0, opt, 0, array.length);
	
		setOPT();
	}

	public int getAttrArraySize()
	{
		return opt == null ? 0 : Array.getLength(opt);
	}

	public long getAttrValue(long pid)
	{
		// Returns -1 when no entry has the PID; the first match in array order wins.
		long ret = -1;
		Fopte[] opts = opt;

		if(opt != null)
		{
			int size = Array.getLength(opts);
			for(int i=0; i<size; i++)
			{
				if(opts[i] != null)
				{
					if(opts[i].PID == pid)
					{
						ret = opts[i].op;
						break;
					}
				}
			}			
		}

		return ret;
	}

	public void setAttrValue(int pid, long op)
	{
		setAttrValue(pid, op, false, false);
	}

	public void setAttrValue(int pid, long op, boolean fComplex, boolean fBid)
	{
		// With no entries, a one-element array is seeded with the PID, so the loop below finds it
		// and fills in its flags and value.
		if(getAttrArraySize() < 1)
		{
			opt = new Fopte[1];
			opt[0] = new Fopte();
			opt[0].PID = pid;
		}


		boolean chk = false;
		for(int i=0; i<opt.length; i++)
		{
			if(opt[i] != null)
			{
				if(opt[i].PID == pid)
				{
					opt[i].fComplex = fComplex;
					opt[i].fBid = fBid;
					opt[i].op = op;
					chk = true;
					break;
				}
			}
		}

		if(!chk)
		{
			// Appends a new entry. setAttrArray copies and sorts the array, and the setOPT call
			// below repeats the header update.
			Fopte[] temp = new Fopte[opt.length + 1];
			System.arraycopy(opt, 0, temp, 0, temp.length - 1);
			temp[temp.length -1] = new Fopte();
			temp[temp.length -1].PID = pid;
			temp[temp.length -1].fComplex = fComplex;
			temp[temp.length -1].fBid = fBid;
			temp[temp.length -1].op = op;
			setAttrArray(temp);
		}

		setOPT();
	}

	public void removeAttrValue(int pid)
	{
		if(opt == null || opt.length < 1)
		{
			return ;
		}

		// Only the first entry with the PID is removed. For example, with 4 entries and pos 1,
		// entry 0 is copied and entries 2 and 3 shift into slots 1 and 2.
		int pos = -1;
		for(int i=0; i<opt.length; i++)
		{
			if(opt[i].PID == pid)
			{			
				pos = i;
				break;
			}
		}
		if(pos != -1)
		{
			Fopte[] temp = new Fopte[opt.length - 1];
			System.arraycopy(opt, 0, temp, 0, pos);
			if(pos + 1 < opt.length)
			{
				System.arraycopy(opt, pos + 1, temp, pos, opt.length - pos - 1);
			}
			setAttrArray(temp);
		}

		// This runs even when nothing matched, so the header is recomputed either way.
		setOPT();
	}

	public Object getComplexValue(int pid)
	{
		return complexTable.get(new Integer(pid));
	}

	/**
	 * Payloads are kept apart from the entries; removeAttrValue leaves them in place, and the next
	 * setOPT counts them in the header length.
	 */
	public void setComplexValue(int pid, Object data)
	{
		complexTable.put(new Integer(pid), data);
	}

	public void removeComplexValue(int pid)
	{
		complexTable.remove(new Integer(pid));
	}
	
	public int getComplexValueSize()
	{
		return complexTable.size();
	}

	public Object clone()
	{
		MsofbtOPT copy = new MsofbtOPT((MHeader)this.getHeader().clone(), this.session);
		// Entries are copied field by field. Payloads are copied only when opt is non-null:
		// strings, MsoArray values and byte arrays get new copies, while other payloads and the
		// session are shared.
		if(this.opt != null)
		{
			int optSize = Array.getLength(this.opt);
			copy.opt = new Fopte[optSize];
			for(int i = 0; i < optSize; i++)
			{
				copy.opt[i] = new Fopte();
				copy.opt[i].op = this.opt[i].op;
				copy.opt[i].PID = this.opt[i].PID;
				copy.opt[i].fComplex = this.opt[i].fComplex;
				copy.opt[i].fBid = this.opt[i].fBid;
			}
			Iterator<Integer> iter = complexTable.keySet().iterator();
			for(; iter.hasNext();)
			{
				Integer key = iter.next();
				Integer newKey = new Integer(key.intValue());

				Object value = complexTable.get(key);
				Object newValue = null;
				
				if(value instanceof String)
				{
					newValue = new String((String)value);
				}
				else if(value instanceof MsoArray)
				{
					newValue = ((MsoArray)value).clone();
				}
				else if(value instanceof byte[])
				{
					newValue = ((byte[])value).clone();
				}
				else
				{
					newValue = value;
				}

				copy.complexTable.put(newKey, newValue);
			}
		}
		return copy;
	}

	public DocumentSession getDocumentSession()
	{
		return this.session;
	}
}
