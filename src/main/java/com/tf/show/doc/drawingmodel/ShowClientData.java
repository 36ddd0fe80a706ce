/*
 * Holds the per-shape client data of a slide shape: animation info, placeholder property, an OLE
 * object reference, interactive info, extended bullet info, and hyperlink IDs for click and hover.
 * Most of this state is set through plain setters, but the extended bullet atom is pulled out of a
 * record container by setExBulletInfoAtom. Setting either hyperlink ID also raises the
 * action-button flag, which setActionButton can later set or clear directly. clone deep-copies the
 * non-null atoms but shares the extended bullet atom with the original.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientData;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

public class ShowClientData
    implements IClientData
{
    /**
     * Null until setHyperlinkClickID is called; clone copies it only when it is non-null.
     */
    private Integer hlinkClickID;
    
    private Integer hlinkHoverID;
    
    private AnimationInfoAtom _animation = null;
    private PlaceholderProperty phProp = null;
    private ExObjRefAtom _oleRef = null;
    private InteractiveInfoAtom _interactiveInfo = null;
    private ExBulletInfoAtom _exBullet = null;
    /**
     * Read through isActionButton; turned on by either hyperlink setter and otherwise changed only
     * by setActionButton.
     */
    private boolean _bInteractiveInfo = false;
    
    public ShowClientData() {
    }
    
    public ShowClientData(PlaceholderProperty prop) {
        setPlaceholderProperty(prop);
    }
    
    public AnimationInfoAtom getAnimationInfo() {
        return _animation;
    }
    
    public void setAnimationInfo(AnimationInfoAtom animationInfoAtom) {
        _animation = animationInfoAtom;
    }
    
    public PlaceholderProperty getPlaceholderProperty() {
        return phProp;
    }
    
    public void setPlaceholderProperty(PlaceholderProperty phProp) {
        this.phProp = phProp;
    }
    
    /**
     * just return PlaceholderProperty's ph type.
     * 
     * @return the placeholder type, or 0 if there is no placeholder property
     */
    public int getPlaceholderType() {
        return phProp != null ? phProp.getType() : 0;
    }
    
    /**
     * Looks up the extended bullet info from the version 9 programmable tag
     * of the given container.
     */
    public void setExBulletInfoAtom(MContainer container) {
        // Record type 5000 is looked up on the container; when it is absent the method returns and
        // leaves _exBullet as it was.
        MContainer progTags = (MContainer) container.searchRecord(5000);
        if (progTags != null) {
            MRecord[] children = progTags.getChildren();
            ProgBinaryTag binaryTag;
            BinaryTagData data;
            // Scans the children for type 5002 records and stops at the first one whose version is
            // 9 and that carries tag data; later matching tags are not examined.
            for (int i = 0; i < progTags.getChildCount(); ++i) {
                if (children[i].getRecordType() == 5002) {
                    binaryTag = (ProgBinaryTag) children[i];
                    if (binaryTag.getPPTVersion() == 9) {
                        data = binaryTag.getBinaryTagData();
                        if (data != null) {
                            // Whatever the tag data's search for record type 4012 returns is
                            // stored, and the loop ends even if that search finds nothing.
                            _exBullet = (ExBulletInfoAtom) data.searchRecord(4012);
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * @return the _exBullet
     */
    public ExBulletInfoAtom getExBullet() {
        return _exBullet;
    }
    
    public ExObjRefAtom getOleReference() {
        return _oleRef;
    }
    
    public void setOleReference(ExObjRefAtom oleRef) {
        _oleRef = oleRef;
    }
    
    public boolean hasOleReference() {
        return _oleRef != null;
    }
    
    public void setInteractiveInfoAtom(InteractiveInfoAtom atom) {
        _interactiveInfo = atom;
    }
    
    /**
     * default clone() method.
     * 
     * @return a replica instance.
     */
    public Object clone() {
        // Starts from the no-argument constructor, so every field begins null or false before the
        // non-null ones are copied over.
        ShowClientData shd = new ShowClientData();
        if (_animation != null) {
            shd._animation = (AnimationInfoAtom) _animation.clone();
        }
        if (phProp != null) {
            shd.setPlaceholderProperty((PlaceholderProperty) phProp.clone());
        }
        if (_oleRef != null) {
            shd._oleRef = (ExObjRefAtom) _oleRef.clone();
        }
        if (_interactiveInfo != null) {
            shd._interactiveInfo = (InteractiveInfoAtom) _interactiveInfo.clone();
        }
        // The extended bullet atom is not cloned, so the copy and the original refer to the same
        // object.
        shd._exBullet = _exBullet;
        shd._bInteractiveInfo = new Boolean(_bInteractiveInfo);
        
        // Hyperlink IDs are copied only when set, so null IDs stay null in the copy.
        if (hlinkClickID != null) {
            shd.hlinkClickID = new Integer(hlinkClickID.intValue());
        }
        
        if (hlinkHoverID != null) {
            shd.hlinkHoverID = new Integer(hlinkHoverID.intValue());
        }
        return shd;
    }

    public boolean isActionButton() {
        return _bInteractiveInfo;
    }

    public Integer getHyperlinkClickID() {
        return hlinkClickID;
    }

    public Integer getHyperlinkHoverID() {
        return hlinkHoverID;
    }

    public void setActionButton(boolean actionButton) {
        _bInteractiveInfo = actionButton;
    }

    public void setHyperlinkClickID(Integer hyperlinkClickID) {
        // Passing null still marks the shape as an action button, because the flag is set
        // unconditionally.
        hlinkClickID = hyperlinkClickID;
        _bInteractiveInfo = true;
    }
    
    public void setHyperlinkHoverID(Integer hyperlinkHoverID) {
        hlinkHoverID = hyperlinkHoverID;
        _bInteractiveInfo = true;
    }
}
