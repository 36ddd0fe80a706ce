/*
 * Regroups a flat child list into per-slide text. setChildren splits the children at each
 * type-1011 record, and createSlideText splits each slide's records at each type-3999 record; the
 * results fill _slideList for getSlideCount and getSlide. getPersistAtom reads the 1011 records
 * straight from the children. setChildren must run after the children are added, and it appends to
 * _slideList without clearing it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.util.FilterUtilities;

import java.util.ArrayList;

public class SlideListWithText extends MContainer {
    /**
     * One entry per slide, each an ArrayList of MContainer groups built by createSlideText.
     */
    private ArrayList _slideList = new ArrayList();

    public SlideListWithText(MHeader header) {
        super(header);
    }

    public void setChildren() {
        //get children about TextOfThisSlide
        int TextOfThisSlideNum = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.children[i].getRecordType() == 1011) {
                TextOfThisSlideNum++;
            }
        }
        // Counts the records after each 1011 record. The first child must be a 1011 record, since
        // an earlier record would index slot -1.
        int[] TextHeaderNum = new int[TextOfThisSlideNum];
        int slideindex = -1;
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.children[i].getRecordType() == 1011) {
                slideindex = slideindex + 1;
                TextHeaderNum[slideindex] = 0;
            } else {
                TextHeaderNum[slideindex]++;
            }
        }

        ArrayList arrayContainer = new ArrayList();
        int number = -1;
        // number walks the children, stepping over each 1011 record and adding the records after
        // it to a new container. For children [1011, 3999, 4001, 1011, 3999], TextHeaderNum is [2,
        // 1], so the groups hold children 1-2 and child 4.
        for (int i = 0; i < TextOfThisSlideNum; i++) {
            number = number + 1;
            MContainer _TextOfThisSlide = new MContainer(new MHeader());
            for (int j = 0; j < TextHeaderNum[i]; j++) {
                number = number + 1;
                _TextOfThisSlide.addChild(this.children[number]);
            }
            arrayContainer.add(_TextOfThisSlide);
        }

        for (int i = 0; i < arrayContainer.size(); i++) {
            ArrayList partslideTexts = createSlideText((MContainer) arrayContainer.get(i));
            _slideList.add(partslideTexts);
        }
    }

    /**
     * Works like setChildren one level down: each group starts at a 3999 record and takes the
     * records after it up to the next 3999. An empty container yields an empty list.
     */
    private ArrayList createSlideText(MContainer slide) {
        int numberOfTxPFRun = 0;
        ArrayList StyleTextPropList = new ArrayList();
        MRecord[] slideChild = slide.getChildren();
        for (int i = 0; i < slide.getChildCount(); i++) {
            if (slideChild[i].getRecordType() == 3999) {
                numberOfTxPFRun++;
            }
        }
        if (slide.getChildCount() != 0) {
            int[] EachnumberOfTxPFRun = new int[slide.getChildCount()];
            int slideindex = -1;
            for (int i = 0; i < slide.getChildCount(); i++) {
                if (slideChild[i].getRecordType() == 3999) {
                    slideindex = slideindex + 1;
                    EachnumberOfTxPFRun[slideindex] = 0;
                } else {
                    EachnumberOfTxPFRun[slideindex]++;
                }
            }

            int index = -1;
            for (int i = 0; i < numberOfTxPFRun; i++) {
                index++;
                MContainer partslideText = new MContainer(new MHeader());
                // Unlike in setChildren, the 3999 record itself is kept as the group's first
                // child.
                partslideText.addChild(slideChild[index]);
                for (int j = 0; j < EachnumberOfTxPFRun[i]; j++) {
                    index++;
                    partslideText.addChild(slideChild[index]);
                }
                StyleTextPropList.add(partslideText);
            }
        }
        return StyleTextPropList;
    }

    public int getSlideCount() {
        return _slideList.size();
    }

    public ArrayList getSlide(int slideIndex) {
        return (ArrayList) _slideList.get(slideIndex);
    }

    /**
     * Returns the 1011 child at position slideIndex, counting only 1011 children, or null when
     * there are fewer.
     */
    public SlidePersistAtom getPersistAtom(int slideIndex) {
        //get slide from children
        int SlideNum = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.children[i].getRecordType() == 1011) {
                if (SlideNum == slideIndex) {
                    return (SlidePersistAtom) this.children[i];
                } else {
                    SlideNum++;
                }
            }
        }
        return null;
    }

    public Object clone() {
        // Children of other types are not copied, so they are absent from the clone and from its
        // rebuilt groups.
        SlideListWithText slideListWithText = (SlideListWithText) FilterUtilities.createRecord(4080);
        for (int i = 0; i < this.getChildCount(); i++) {
            switch (this.children[i].getRecordType()) {
            case 1011:
                slideListWithText.addChild((SlidePersistAtom) ((SlidePersistAtom) children[i]).clone());
                break;
            case 3999:
                slideListWithText.addChild((TextHeaderAtom) ((TextHeaderAtom) children[i]).clone());
                break;
            case 4001:
                slideListWithText.addChild((StyleTextPropAtom) ((StyleTextPropAtom) children[i]).clone());
                break;
            default:
                break;
            }
        }
        slideListWithText.setChildren();
        return slideListWithText;
    }
}
