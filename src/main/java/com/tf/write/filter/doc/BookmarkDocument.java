/*
 * Collects bookmark and annotation-bookmark tables from a Struct and turns them into a flat list
 * of AtnInfo boundaries. The setData methods run before setAtnInfo, which builds start and end
 * entries from whichever lists are non-null. Callers then take boundaries out by position with
 * get_AtnInfo. Each entry taken leaves the list and gets an id from the shared counter, and the
 * ids of annotation ends queue for get_lastCmtId.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.BKF;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.ArrayList;
import java.util.Vector;

public class BookmarkDocument {

    private Vector<BKF>     _BKFs;
    private Vector<Integer> _BKF_FCs;
    private Vector<Integer> _BKL_FCs;

    private Vector<Integer> _atnBKF_FCs;
    private Vector<BKF>		_atnBKFs;
    private Vector<Integer>	_atnBKL_FCs;

    // Bkmk나 Annotation을 구분하기 위한 id
    private int _id = 0;
    /**
     * FIFO queue of the ids of annotation ends taken by get_AtnInfo. set_lastCmtId fills it and
     * get_lastCmtId drains it.
     */
    private ArrayList<Integer> _lastCmtId;

    private Vector<String> _sttbfbkmk;

    private ArrayList<AtnInfo> _atnInfos = new ArrayList<AtnInfo>();

    public void setDataSTTBF(Struct s, int initPosition ){
        _sttbfbkmk = Util.getSTTBF(s, initPosition);
    }

    /**
     * The position table has listCount+1 entries of 4 bytes, the last marking the end. It is
     * followed by listCount BKF records of 4 bytes each.
     */
    public void setDataBKF(Struct s, int initPosition, int listCount ){
        _BKF_FCs = new Vector<Integer>(listCount+1);
        int currPosition = initPosition;

        for(int i=0;i<listCount+1;i++){
            int fc = (int)s.getUINT32At(currPosition);
            currPosition += 4;
            _BKF_FCs.addElement(fc);
        }

        _BKFs = new Vector<BKF>(listCount);
        for(int i=0;i<listCount;i++){
            BKF tempBKF = new BKF();
            tempBKF.setData(s, currPosition);
            _BKFs.addElement(tempBKF);
            currPosition += 4;
        }
    }

    public void setDataBKL(Struct s, int initPosition, int listCount  ){
        _BKL_FCs = new Vector<Integer>(listCount);

        int fc;
        int currPosition = initPosition;
        for(int i=0;i<listCount;i++){
            fc = (int)s.getUINT32At(currPosition);
            currPosition += 4;
            _BKL_FCs.addElement(fc);
        }
    }

    public void setDataAtnBKF(Struct s, int initPosition, int listCount ){
        _atnBKF_FCs = new Vector<Integer>(listCount+1);
        _atnBKFs	= new Vector<BKF>(listCount);

        int currPosition = initPosition;

        for(int i=0;i<listCount+1;i++){
            int fc = (int)s.getUINT32At(currPosition);
            currPosition += 4;
            _atnBKF_FCs.addElement(fc);
        }

        for(int i=0;i<listCount;i++){
            BKF tempBKF = new BKF();
            tempBKF.setData(s, currPosition);
            _atnBKFs.addElement(tempBKF);
            currPosition += 4;
        }
    }

    public void setDataAtnBKL(Struct s, int initPosition, int listCount  ){
        _atnBKL_FCs = new Vector<Integer>(listCount);

        int fc;
        int currPosition = initPosition;

        for(int i=0;i<listCount;i++){
            fc = (int)s.getUINT32At(currPosition);
            currPosition += 4;
            _atnBKL_FCs.addElement(fc);
        }
    }

    /**
     * Entries are added in table order: bookmark starts (type 1), bookmark ends (2), annotation
     * starts (3) and annotation ends (4). Each loop's index begins at the running total and
     * subtracts start to index its own table. With 3 bookmarks the position table holds 4 values,
     * and only i=0..2 become starts, so the final end marker is skipped.
     */
    public void setAtnInfo(){
    	int size, start, end;
    	BKF prevBkf = null;
    	size = 0;
    	if(_BKF_FCs != null) {
			size = _BKF_FCs.size();
			for(int i = 0 ; i < size-1; i++){
				prevBkf = get_BKFs().get(i);
				AtnInfo atnInfo = new AtnInfo();
				atnInfo.set_index(i);
				atnInfo.set_antType(1);
				// Only bookmark starts get a name, taken from the string table at the same index.
				atnInfo.set_name(elementAt_sttbfbkmk(i));
				atnInfo.set_fc(elementAt_BKF_FCs(i));
				atnInfo.set_bkf(prevBkf);
				_atnInfos.add(atnInfo);
			}
		}

    	end = 0;
    	if(_BKL_FCs != null) {
			start = size;
			end = start + _BKL_FCs.size();
			for(int i = start; i < end-1; i++){
				AtnInfo atnInfo = new AtnInfo();
				atnInfo.set_index(i-start);
				atnInfo.set_antType(2);
				atnInfo.set_fc(elementAt_BKL_FCs(i-start));
				atnInfo.set_bkf(prevBkf);
				_atnInfos.add(atnInfo);
			}
			
		} else {
			end = size;
		}

		size = end;
		if(_atnBKF_FCs != null) {
			start = size;
			end += _atnBKF_FCs.size();
			for(int i = start; i < end-1; i++){
				prevBkf = get_atnBKFs().get(i-start);
				AtnInfo atnInfo = new AtnInfo();
				atnInfo.set_index(i-start);
				atnInfo.set_antType(3);
				atnInfo.set_fc(elementAt_atnBKF_FCs(i-start));
				atnInfo.set_bkf(prevBkf);
				_atnInfos.add(atnInfo);
			}
		}

		if(_atnBKL_FCs != null) {
			start = end;
			end += _atnBKL_FCs.size();
			for(int i = start; i<end-1; i++) {
				AtnInfo atnInfo = new AtnInfo();
				atnInfo.set_index(i-start);
				atnInfo.set_antType(4);
				atnInfo.set_fc(elementAt_atnBKL_FCs(i-start));
				atnInfo.set_bkf(prevBkf);
				_atnInfos.add(atnInfo);
			}
		}
    }

    public String elementAt_sttbfbkmk(int index){
        return _sttbfbkmk.get(index);
    }

    public int elementAt_BKF_FCs(int index){
        return _BKF_FCs.elementAt(index).intValue();
    }

    public Vector<BKF> get_BKFs() {
        return _BKFs;
    }

    public int elementAt_BKL_FCs(int index){
        return _BKL_FCs.elementAt(index).intValue();
    }

    public int elementAt_atnBKF_FCs(int index){
    	return _atnBKF_FCs.elementAt(index).intValue();
    }

    public Vector<BKF> get_atnBKFs() {
    	return _atnBKFs;
    }

    public void increaseId(){
		_id++;
	}

    public int getId(){
    	return _id;
    }

    public void set_lastCmtId(int id){
    	if(_lastCmtId == null){
    		_lastCmtId = new ArrayList<Integer>();
    	}

    	_lastCmtId.add(id);
    }

    /**
     * Removes and returns the oldest queued id. It fails if nothing was queued, since the list is
     * then null or empty.
     */
    public int get_lastCmtId(){
		return _lastCmtId.remove(0);
    }

    public int elementAt_atnBKL_FCs(int index) {
    	return _atnBKL_FCs.elementAt(index).intValue();
	}

    /**
     * Takes the first boundary at exactly fc out of the list, so a second call with the same fc
     * finds the next one.
     */
    public AtnInfo get_AtnInfo(int fc){
    	for(int i=0;i<_atnInfos.size();i++){
    		if(_atnInfos.get(i).get_fc() == fc){
    			AtnInfo removedInfo = _atnInfos.remove(i);
    			setId(removedInfo);
    			return removedInfo;
    		}
    	}

    	return null;
    }
    /**
     * Picks the boundary with the lowest position in [start, end), and the earliest in the list on
     * a tie. fcMin starts at end+1 so any in-range position wins. For positions 7, 5, 9 and range
     * [5, 9) it returns the one at 5.
     */
    public AtnInfo get_AtnInfo(int start, int end){
    	int diffMin = -1;
    	int fcMin = end + 1;
    	for(int i=0;i<_atnInfos.size();i++){
    		int atnFC = _atnInfos.get(i).get_fc();
    		if(atnFC >= start && atnFC < end){
    			if(fcMin > atnFC){
    				diffMin = i;
    				fcMin = atnFC;
    			}
    		}
    	}

    	if(diffMin != -1){
    		AtnInfo removedInfo = _atnInfos.remove(diffMin);
    		setId(removedInfo);
    		return removedInfo;
    	}

    	return null;
    }

	/**
	 * An end taken before its start keeps id 0, because a start passes its id only to a matching
	 * end still in the list.
	 */
	private void setId(AtnInfo ai) {
		// annitation이 start인 경우 id를 넣어 준다.
		// end인 경우 어떤 id가 start인지 알 수가 없다. 그러므로 내 뒤에 있는 것들중에
		// my index에 매핑되는 start의 id일 것이다.. 그걸로 해주면 될거 같다.
		if(ai.isCommentEnd()){
			// 설정된 last comment를 저장해 놓는다.
			set_lastCmtId(ai.get_id());
		}
		if(ai.isStart()){
			ai.set_id(getId());

			// Only the first matching end still in the list gets the id. The counter then
			// advances, so the next start gets a new one.
			for(int i=0;i<_atnInfos.size();i++){
				AtnInfo nextAI = _atnInfos.get(i);
				if(nextAI.isPairEnd(ai)){
					nextAI.set_id(getId());
					break;
				}
			}
			increaseId();
		}
	}
}
