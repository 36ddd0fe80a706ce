package com.tf.write.model.struct;

import java.util.Objects;

/**
 * The font class model.
 *
 */
public class Font
{

    //-----------------------------------------------------------------------
    //      Member variable list
    //-----------------------------------------------------------------------
    /** Springs from the value "w:name". Specifies the font which is used to display text. */
    private String name;
    
    /** Springs from the value "w:altName". Specifies the alternate name.
     *  The alternate name is the name of an alternate and compatible font to be
     *  used if for some reason the font specified by the "w:name" attribute cannot be used. */
    private String altName;

    /** Springs from the value "w:charset". Specified the group of characters specified by the
     * font's ID (from a base-16 standard). This is available in teh STFCI data structure.*/
    private int charset;

    /** Springs from the valeu "w:family". Specified the family name for the font. */
    private String familyName;

    /** Springs from the value "w:panose1". Specifies a Panose identifier value of a font. */
    private Panose1 panose;
    
    /** Springs from the value "w:sig". Specifies Unicode and Code Page Data for a font value. */
    private Sig sig;
    
    /** Specifies the pitch of the font. */
    private int pitch;

    /** Spring from the value "w:notTrueType". When true, the font is not a TrueType font. */
    private Boolean notTrueType;

    //-----------------------------------------------------------------------
    //      Constructors
    //-----------------------------------------------------------------------
    /**
     * A contructor.
     */
    public Font(String name, String altName, int charSet, String familyName,
                Panose1 panose, int pitch, Sig sig)
    {
        // notTrueType is not set by any constructor and starts as null.
        this.name = name;
        this.altName = altName;
        this.charset = charSet;
        this.familyName = familyName;
        this.panose = panose;
        this.pitch = pitch;
        this.sig = sig;
    }

    /**
     * A constructor.
     */
    public Font()
    {
        // A charset of -1 marks it unset, and toString leaves it out. Pitch starts at 2, not -1,
        // so toString always prints it.
        this(null, null, -1, null, null, 2, null);
    }
    
    //-----------------------------------------------------------------------
    //      Getters
    //-----------------------------------------------------------------------
    public String getAltName(){return altName;}
    public int getCharset(){return charset;}
    public String getFamilyName(){return familyName;}
    public String getName(){return name;}
    
    //-----------------------------------------------------------------------
    //      Setters
    //-----------------------------------------------------------------------
    public void setAltName(String altName){this.altName = altName;}
    public void setCharset(int charset){this.charset = charset;}
    public void setFamilyName(String familyName){this.familyName = familyName;}
    public void setName(String name){this.name = name;}
    public void setPanose(Panose1 panose){this.panose = panose;}
    public void setSig(Sig sig){this.sig = sig;}
    
    public int getPitch(){return this.pitch;}
    public void setPitch(int pitch){this.pitch = pitch;}
    
    public void setNotTrueType(boolean is)
    {
        this.notTrueType = Boolean.valueOf(is);
    }
    public Boolean getNotTrueType()
    {
        return this.notTrueType;
    }

    //-----------------------------------------------------------------------
    //      methods
    //-----------------------------------------------------------------------
    /** @see java.lang.Object#equals(java.lang.Object) */
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        } else if (getClass() == o.getClass()) {
            Font f =(Font)o;
            // Equality covers name, altName, charset, familyName, pitch and notTrueType; panose
            // and sig take no part. A null string field matches only another null.
            if(!Objects.equals(this.getName(), f.getName())) return false;
            if(!Objects.equals(this.getAltName(), f.getAltName())) return false;
            if(this.getCharset() != f.getCharset()) return false;
            if(!Objects.equals(this.getFamilyName(), f.getFamilyName())) return false;
            if(this.getPitch() != f.getPitch()) return false;
            // Autoboxed Boolean values share the cached instances, so identity works; two unset
            // (null) values count as equal.
            return (this.getNotTrueType() == f.getNotTrueType());
            
        } else {
            return false;
        }
    }

    /** @see java.lang.Object#toString() */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        if(name != null)
            buff.append(" name : " + name + "|");
        if(altName != null)
            buff.append(" altName : " + altName + "|");
        // -1 is the unset charset from the no-argument constructor.
        if(charset != -1)
            buff.append(" charset :" + charset + "|");
        if(familyName != null)
            buff.append(" familyName : " + familyName + "|");
        if(panose != null)
            buff.append(" panose : " + panose.toString() + "|");
        // Pitch is skipped only at -1, which no constructor here sets.
        if(pitch != -1)
            buff.append(" pitch : " + pitch + "|");
        if(this.notTrueType != null)
            buff.append(" notTrueType : " + notTrueType + "|");
        if(this.sig != null)
            buff.append(" " + sig.toString());
        
        return buff.toString();
    }
}
