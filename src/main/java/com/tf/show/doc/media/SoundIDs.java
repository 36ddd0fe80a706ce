package com.tf.show.doc.media;

/**
 * Built-in sound file names paired with their sound ids.
 */
public enum SoundIDs 
{
    Applause("applause.wav", 108),
    Arrow("arrow.wav", 116),
    Bomb("bomb.wav", 117),
    Breeze("breeze.wav", 118),
    Camera("camera.wav", 105),
    Cash_Register("cashreg.wav", 100),
    Chime("chime.wav", 106),
    Click("click.wav", 119),
    Coin("coin.wav", 120),
    Drum_Roll("drumroll.wav", 110),
    Explosion("explode.wav", 111),
    Hammer("hammer.wav", 121),
    Laser("laser.wav", 104),
    Push("push.wav", 122),
    Suction("suction.wav", 123),
    Typewriter("type.wav", 101),
    Voltage("voltage.wav", 124),
    Whoosh("whoosh.wav", 103),
    Wind("wind.wav", 125);

    
    /** Sound file name **/
    private String fileName;
    
    /** Sound ID **/
    private Integer id;

    SoundIDs(String fileName, Integer id)
    {
        this.fileName = fileName;
        this.id = id;
    }
    
    /**
     * BuiltInSound의 fileName을 받아 builtInSound의 ID를 반환한다.
     * customSound나 일치하는 것이 없을 경우 null을 반환하므로 주의한다.
     * 
     * @param fileName built-in sound file name
     * @return built-in sound id
     */
    public static Integer getBuiltInID(String fileName)
    {
        Integer retID = null;
        // Linear scan in declaration order, where the first exact, case-sensitive match wins. A
        // null or unknown name gives null.
        for(SoundIDs ids :values())
        {
            if(ids.fileName.equals(fileName))
            {
                retID = ids.id;
                break;
            }
        }
        return retID;
    }
}
