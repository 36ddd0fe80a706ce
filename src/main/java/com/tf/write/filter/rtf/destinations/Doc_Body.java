package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.comment.Dst_ANNOTATION;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATNAUTHOR;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATNID;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATRFEND;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATRFSTART;
import com.tf.write.filter.rtf.destinations.field.Dst_XE;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FOOTNOTE;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

/**
 * Destination of the document body; collects paragraphs and tables into sections.
 */
public class Doc_Body extends ParaAddableDst
{
    /** section properties */
    private SEP sep = null;

    /** current section */
    private WX_sect curSect = null;

    /** number of sections created */
    private int sectionCount = 0;

    /** last section added to the document */
    private WX_sect lastEndedSection = null;

    /** comment. */
    private HRunContentComment comment = null;

    /** suppressRef flag passed to new footnotes. */
    private boolean footnoteSuppressRef = true;

    /**
     * Creates a new Doc_Body.
     * 
     * @param reader RTFReader
     */
    public Doc_Body(RTFReader reader)
    {
        // par comes from the superclass, so super() must run before SEP is built from its border
        // settings.
        super(reader);
        sep = new SEP(reader, par.getBRC());
        // newSection() needs sep, so it must follow the SEP construction; this makes sectionCount
        // at least 1.
        newSection();
    }

    /**
     * get the current section property return.
     * 
     * @return the current section properties.
     */
    public SEP getSEP()
    {
        return sep;
    }

    /**
     * Starts a new section.
     */
    public void newSection()
    {
        // The new section is only added to the document by endSection().
        curSect = new WX_sect();

        W_sectPr sectPr = sep.newSectionProperties();
        curSect.set_sectPr(sectPr);
        sectionCount++;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleControlWord(ControlWord word)
    {
        boolean handled = false;
        int cwKey = word.getKey();
        switch (cwKey)
        {
            // section properties
            case 1050: // section
            {
                // endSection() flushes the pending table and paragraph first, so the empty check
                // below counts them; a section left with no elements gets an empty paragraph.
                this.endSection();
                if (0 == curSect.countOfParas()) // a section needs at least one paragraph
                    curSect.addParaLevelElement(new W_p());
                newSection();
            }
                handled = true;
                break;
            case 1051: // restore the section properties default values
                // Resets the section properties and rebinds the current section to the fresh
                // properties.
                this.initCurSectionProps();
                handled = true;
                break;
                
            case 483: // footnote {\footnote...}
            {
                Dst_FOOTNOTE footnote = new Dst_FOOTNOTE(getReader());
                // New footnotes take the current flag, which only setFootnoteSuppressRef() sets
                // back to true after case 200 clears it.
                footnote.set_suppressRef(footnoteSuppressRef);
                getReader().changeDestination(footnote);
                handled = true;
                break;
            }

            case 200:
                footnoteSuppressRef = false;
                handleText(null);
                handled = true;
                break;
                
            case 838:
                // Inside a field instruction the whole group goes to Dst_IGNORE; otherwise this is
                // handled like the default case.
                if (par.getFieldNestLevel() > 0) {
                    // ignored inside a field instruction
                    Dst_IGNORE d = new Dst_IGNORE(getReader());
                    getReader().changeDestination(d);
                    handled = true;
                }
                else if (sep.handleControlWord(word))
                {
                    handled = true;
                }
                else if (par.handleControlWord(word))
                {
                    handled = true;
                }
                break;

            case 65: // annotation body part
            {
                // make_comment() returns the same pending object until comment is cleared below,
                // so the annotation destination, the run and any earlier author or id destinations
                // all share one comment.
                Dst_ANNOTATION dst_ANNOTATION = new Dst_ANNOTATION(getReader(),
                    make_comment());
                par.getLastRun().set_annotationRef(false);
                HRunContentComment cmt = make_comment();
                W_r r = (W_r)par.makeRUN();
                r.setContent(cmt);
                par.addCurrentRun();
                // The next annotation starts with a fresh comment.
                comment = null;
                getReader().changeDestination(dst_ANNOTATION);
                handled = true;
                break;
            }

            case 77: // annotation's author
                getReader().changeDestination(new Dst_ATNAUTHOR(getReader(), make_comment()));
                handled = true;
                break;

            case 80: // annotation's id
                getReader().changeDestination(new Dst_ATNID(getReader(), make_comment()));
                handled = true;
                break;

            case 85: // commentReference start
            {
                Dst_ATRFSTART start = new Dst_ATRFSTART(getReader());
                // Ensures a paragraph exists and makes it the run parent, so the start marker
                // lands in the current paragraph.
                par.makePARA();
                par.setRunParent(par.getPARA());
                par.getRunParent().addRunLevelElement(start.get_commentStart());
                getReader().changeDestination(start);
                handled = true;
            }
                break;

            case 84: // commentReference end
            {
                Dst_ATRFEND end = new Dst_ATRFEND(getReader());
                // The end marker goes into whatever run parent the start marker set.
                par.getRunParent().addRunLevelElement(end.get_commentEnd());
                getReader().changeDestination(end);
                handled = true;
            }
                break;
                
            case 1382: // index entry
                getReader().changeDestination(new Dst_XE(getReader(), par.makePARA()));
                handled = true;
                break;

            default:

                if (sep.handleControlWord(word))
                {
                    handled = true;
                }
                else if (par.handleControlWord(word))
                {
                    handled = true;
                }
                break;
        }

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleControlWord(ControlWord word, int parameter)
    {
        // The superclass gets the first chance; section properties handle only what it rejects.
        if (super.handleControlWord(word, parameter))
            return true;

        return sep.handleControlWord(word, parameter);
    }

    /**
     * Sets the footnote of the last run.
     * 
     * @param footnote wFootnote
     */
    public void add_footnote(W_footnote footnote)
    {
        W_r r = (W_r) par.getLastRun();
        // With no last run the footnote is dropped.
        if (r != null) {
            r.set_footnote(footnote);
        }
    }
    
    /**
     * Sets the endnote of the last run.
     * 
     * @param endnote wEndnote
     */
    public void add_endnote(W_endnote endnote)
    {
        W_r r = (W_r) par.getLastRun();
        if (r != null) {
            r.set_endnote(endnote);
        }
    }

    /**
     * Returns the pending comment, creating it if needed.
     * 
     * @return comment
     */
    private HRunContentComment make_comment()
    {
        if (comment == null)
        {
            comment = new HRunContentComment();
        }
        return comment;
    }

    /**
     * Finishes the last section; on clipboard import marks the start and end of the fragment.
     * 
     * {@inheritDoc}
     */
    @Override
    public void close()
    {
    	// On clipboard import, when no paragraph is open and the section ends with a paragraph, an
    	// empty paragraph is appended.
    	if (((RTFReader)getReader()).isClipboardImport()) {
    		if (par.getPARA() == null) {
    			if (this.curSect.getLastParagraph() instanceof W_p) {
    				W_p p = new W_p();
    				this.curSect.addParaLevelElement(p);
    			}
    		}
    	}
    	
        par.close();

        // A section with no elements is not added to the document.
        if (this.curSect.countOfParas() > 0) {
            this.endSection();
        }

        WX_sect firstSection = getReader().getWordDocument().getFirstSection();
        
        // set start/end fragment if it need
        if (getReader().isClipboardImport()) {
        	WX_sect lastSection = lastEndedSection;
        	Object entity = null;
        	
        	/* set start fragment */
        	if (sectionCount > 1) {
        		firstSection.setStartFragment(true);
        	} else if (sectionCount == 1) {
        		if (firstSection.countOfParas() > 1) {
        			firstSection.getFirstParagraph().setStartFragment(true);
        		} else {
        			entity = firstSection.getFirstParagraph();
        			if (entity instanceof W_p) {
        				W_p tmp = (W_p)entity;
        				if (tmp.countOfRun() == 0) {
        					// An empty single paragraph returns early, so no end marker is set
        					// either.
        					return;
        				}
        				W_r r = ((W_p)entity).getFirstRun();
        				r.setStartFragment(true);
        			} else {
        				((W_tbl)entity).setStartFragment(true);
        			}
        		}
        	} else {
        		// sectionCount is at least 1 after the constructor, so this branch is not reached.
        		if (Debug.DEBUG) {
        			Debug.ASSERT(false, "section이 하나 이상 있어야 합니다..", true);
        		}	
        		
        		return;
        	}
        	
        	/* set end fragment */
        	entity = lastSection.getLastParagraph();
        	if (entity instanceof W_p) {
        		if (((W_p)entity).countOfRun() == 0) {
        		    ((W_p)entity).setEndFragment(true);	
        		} else {
        		    W_r r = (W_r)((W_p)entity).getLastRun();
        		    r.setEndFragment(true);
        		}
        	} else {
        		((W_tbl)entity).setEndFragment(true);
        	}
        }
    }

    /**
     * by overriding method.
     */
    @Override
    public void addParagraph()
    {
        if (par.isInTbl())
        {
        	par.handleTblPara();
        }
        else
        {
        	// Inside a table the paragraph goes to the table; otherwise it is added to the section
        	// when one exists.
        	if (par.getPARA() != null)
        		curSect.addParaLevelElement(par.getPARA());
        }
        // Cleared in both cases so the next text starts a new paragraph.
        par.setPARA(null);
    }

    /**
     * by overriding method.
     */
    @Override
    public void initParagraph()
    {
    }

    /**
     * by overriding method.
     */
    @Override
    public void addTable()
    {
        // in the body the table is added directly to the section
        curSect.addParaLevelElement(par.get_table());
        // Cleared after adding so the same table is not added twice.
        par.set_table(null);
    }

    /**
     * it's not header and footer. return false.
     * 
     * @return false
     */
    @Override
    public boolean isHdrFtr()
    {
        return false;
    }

    /**
     * Sets the suppressRef flag passed to new footnotes.
     * 
     * @param needSuppress the flag
     */
    public void setFootnoteSuppressRef(boolean needSuppress)
    {
        this.footnoteSuppressRef = needSuppress;
    }
    
    /**
     * Flushes the remaining table and paragraph and adds the current section to the document.
     */
    private void endSection()
    {
        // The table is flushed before the paragraph, then the section is added to the document.
        par.handleRemainTable();
        par.handleRemainParagraph();
        
        (getReader().getWordDocument()).add_section(curSect);
        lastEndedSection = curSect;
    }
    
    /**
     * initialize the current section properties.
     */
    public void initCurSectionProps() {
        sep.setDefaultProperties();
        curSect.set_sectPr(sep.getCurSectPr());
    }
}
