/*
 * Lists the built-in sounds, each with the file name of its resource; No_Sound and
 * Stop_Previous_Sound carry no file name. list returns the constants in declaration order as a new
 * array, and indexOf finds a sound by its file name.
 */
package com.tf.show.doc.media;

/**
 * for built-in sounds.
 */
public enum Sounds
{
    No_Sound(null),
    Stop_Previous_Sound(null),
    Bell_Clang("bell-clang.wav"),
    Car_Door_Close_Open("car door-close&open.wav"),
    Cheer_Clap("cheer&clap.wav"),
    Closing1("closing1.wav"),
    Closing2("closing2.wav"),
    Drum_Sound1("drum sound-drum.wav"),
    Drum_Sound2("drum sound2.wav"),
    Hand_Clap_Light("hand clap-light.wav"),
    Hand_Clap_Normal("hand clap-normal.wav"),
    Laugh_Craft("laugh-craft.wav"),
    Laugh_Giggle("laugh-giggle.wav"),
    Laugh_Other("laugh-other.wav"),
    Opening("opening.wav");
    
    /* 참조 자원에 대한 파일명
     * No_Sound와 Stop_Previous_Sound 에는 fileName 이 있을 수 없다.
     */
    private String fileName;

    Sounds(String fileName)
    {
        this.fileName = fileName;
    }
    
    public String getFileName()
    {
        return fileName;
    }
    
    static public Sounds[] list()
    {
        // A new array is built on each call, so a caller can change it without affecting other
        // callers.
        return new Sounds[]{No_Sound, Stop_Previous_Sound, Bell_Clang, Car_Door_Close_Open, Cheer_Clap, Closing1, Closing2, Drum_Sound1, Drum_Sound2, Hand_Clap_Light, Hand_Clap_Normal, Laugh_Craft, Laugh_Giggle, Laugh_Other, Opening};
    }
    
    static public Sounds indexOf(String fileName)
    {
        // A null name is rejected with an IllegalArgumentException, while an unknown name yields
        // null.
        if(fileName==null) 
            throw new IllegalArgumentException("");
        
        Sounds s = null;
        for( Sounds sound : list() )
        {
            // The null check skips No_Sound and Stop_Previous_Sound, so they can never be found by
            // name.
            if( sound.getFileName()!=null && sound.getFileName().equals(fileName) )
            {
                s = sound;
                break;
            }
        }
        return s;
    }
}
